/*
 * Reply whose data holds seven public string fields with no accessors: three tags, userId,
 * platform, alias and appKey.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class GetJpushConfigRes extends BaseRes{
    public JpushConfigData data;

    public class JpushConfigData {
        public String tag1;
        public String userId;
        public String tag3;
        public String platform;
        public String alias;
        public String appKey;
        public String tag2;
    }

}
