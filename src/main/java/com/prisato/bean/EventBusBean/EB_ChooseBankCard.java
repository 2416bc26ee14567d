/*
 * Carries one MyBankInfo reference in a public field, stored unchanged by the constructor.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.MyBankInfo;

import java.io.Serializable;

public class EB_ChooseBankCard implements Serializable {

    public MyBankInfo bankInfo;

    public EB_ChooseBankCard(MyBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }
}
