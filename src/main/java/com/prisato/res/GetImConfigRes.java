/*
 * Reply whose data holds an int sdkappid and two strings, Identifier and usersig. These are
 * private and reached only through the getters and setters, unlike the public fields of the other
 * reply models here.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class GetImConfigRes extends BaseRes {
    public ImConfigData data;

    public class ImConfigData {
        private int sdkappid;
        private String Identifier;
        private String usersig;

        public String getIdentifier() {
            return Identifier;
        }

        public void setIdentifier(String identifier) {
            Identifier = identifier;
        }

        public int getSdkappid() {
            return sdkappid;
        }

        public void setSdkappid(int sdkappid) {
            this.sdkappid = sdkappid;
        }

        public String getUsersig() {
            return usersig;
        }

        public void setUsersig(String usersig) {
            this.usersig = usersig;
        }
    }
}
