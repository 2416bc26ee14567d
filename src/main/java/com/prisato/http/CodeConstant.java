package com.prisato.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回码
 */
public class CodeConstant {
    /**
     * 返回 json 里的 error，0 为成功
     */
    public static int RetrunStatus(String json) throws JSONException {
        // Throws JSONException if the body is not a JSON object or lacks an integer error.
        return new JSONObject(json).getInt("error");
    }
}
