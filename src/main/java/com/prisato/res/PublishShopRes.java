/*
 * Reply whose data carries two id strings, shopId and resourceId.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class PublishShopRes extends BaseRes {

    public PublishShopData data;
    public class PublishShopData{
        public String shopId;
        public String resourceId;
    }
}
