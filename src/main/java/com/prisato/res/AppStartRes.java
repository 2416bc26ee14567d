/*
 * Reply whose data holds an int isBindPhone value and the user id as a string.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class AppStartRes extends BaseRes {

    public AppStartData data;
    public class AppStartData{
        public int isBindPhone;
        public String userId;
    }
}
