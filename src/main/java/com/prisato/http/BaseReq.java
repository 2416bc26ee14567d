package com.prisato.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 交给 VolleyService 的请求描述：地址（相对服务器）、返回类型，POST 时还有参数
 */
public abstract class BaseReq {

    /**
     * VolleyService copies this onto the Volley request with setTag; it may be null.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 相对服务器地址的路径，带查询参数
     */
    public abstract String generateUrl();

    public abstract Class<? extends BaseRes> getResClass();

    /**
     * POST 表单参数，GET 请求为 null
     */
    public LinkedHashMap<String, String> getPostParams() {
        // VolleyService checks getStringParts first, so multipart wins when both return non-null.
        return null;
    }

    /**
     * multipart 的文字部分，不为 null 时以 multipart 方式 POST
     */
    public Map<String, String> getStringParts() {
        return null;
    }
}
