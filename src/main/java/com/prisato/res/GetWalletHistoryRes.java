/*
 * Reply whose data pairs a next string with a history list of AccountDetailsInfo entries, named
 * history rather than datas.
 */
package com.prisato.res;

import com.prisato.bean.AccountDetailsInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetWalletHistoryRes extends BaseRes {

    public WalletHistoryData data;

    public class WalletHistoryData {
        public String next;
        public ArrayList<AccountDetailsInfo> history;
    }
}
