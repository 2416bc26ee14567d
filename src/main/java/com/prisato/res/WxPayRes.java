/*
 * WeChat payment response: BaseRes plus nested data holding payment parameters as strings, such as
 * appid, prepayid and sign.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

/**
 * 微信支付返回
 */
public class WxPayRes extends BaseRes {

    public WxPayData data;

    public class WxPayData {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packagex;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String key;
    }
}
