/*
 * Reply whose data holds the userId string and an int isBindPhone, the same two fields as
 * AppStartRes.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class LoginByWxRes extends BaseRes {
    public loginByWxResult data;

    public class loginByWxResult {
        public String userId;
        public int isBindPhone;
    }
}
