/*
 * Lazily built singleton around one Volley request queue. jsonObjectRequest turns a BaseReq into a
 * multipart, form POST or GET request against the shared server address, tags it and queues it.
 * handleResponse reads the envelope's error field. Zero parses the whole body into the request's
 * response class. Any other value reports msg and the code. A body that cannot be read this way
 * reports its raw text with code 0. Results for a null listener or a finishing Activity are
 * dropped.
 */
package com.prisato.http;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prisato.utils.JsonParser;
import com.prisato.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求队列：BaseGetReq 发 GET，BasePostReq 发 POST（有 getStringParts 时用 MultipartRequestUpLoad），
 * 服务器地址与 MyOkHttpClient 相同，返回的外层 json 按 MyOkHttpClient 的方式解析，结果由 Volley 在主线程交给 RequestListener
 */
public class VolleyService {

    private static VolleyService instance;
    private final RequestQueue queue;

    private VolleyService(Context context) {
        // The application context keeps the long-lived queue from holding on to an Activity.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * 第一次调用时创建，之后共用同一个队列
     */
    public static synchronized VolleyService getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyService(context);
        }
        return instance;
    }

    public void jsonObjectRequest(final RequestListener listener, BaseReq req) {
        final Class<? extends BaseRes> clazz = req.getResClass();
        String url = MyOkHttpClient.SERVICE_URL + req.generateUrl();
        Response.Listener<String> onResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                handleResponse(listener, clazz, data);
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Some Volley errors carry no message, so the error's toString is used instead.
                // Transport errors reach only the two-argument callback, with no code.
                String msg = error.getMessage() != null ? error.getMessage() : error.toString();
                if (isAlive(listener)) {
                    listener.handleExceptionResponse(clazz, msg);
                }
            }
        };

        Request<String> request;
        final Map<String, String> stringParts = req.getStringParts();
        final Map<String, String> postParams = req.getPostParams();
        // Precedence decides the request kind: non-null string parts make a multipart request even
        // if POST params also exist, then POST params make a form POST, otherwise it is a GET.
        if (stringParts != null) {
            // No files are supplied here; an empty file map is passed under the part name "file".
            request = new MultipartRequestUpLoad(url, onResponse, onError, "file", new HashMap<String, File>(), stringParts);
        } else if (postParams != null) {
            request = new StringRequest(Request.Method.POST, url, onResponse, onError) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return postParams;
                }
            };
        } else {
            request = new StringRequest(Request.Method.GET, url, onResponse, onError);
        }
        request.setTag(req.getTag());
        queue.add(request);
        LogUtil.i("vy", "volley 提交URL=" + url);
    }

    /**
     * error 为 0 时按 clazz 解析后 successResponse，否则把 msg 和 error 交给 handleExceptionResponse
     */
    private void handleResponse(RequestListener listener, Class<? extends BaseRes> clazz, String data) {
        if (!isAlive(listener)) {
            return;
        }
        try {
            int status = CodeConstant.RetrunStatus(data);
            if (status == 0) {
                listener.successResponse(JsonParser.fromJson(data, clazz));
            } else {
                JSONObject json = new JSONObject(data);
                String errMsg = json.optString("msg");
                // Both failure callbacks fire for one failure, the code form first, so a listener
                // that acts in both sees the same failure twice.
                listener.handleExceptionResponse(clazz, errMsg, status);
                listener.handleExceptionResponse(clazz, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON, or has no integer error field, reaches listeners as its raw
            // text with code 0. That is the same number that means success in the envelope.
            listener.handleExceptionResponse(clazz, data, 0);
            listener.handleExceptionResponse(clazz, data);
        }
    }

    private boolean isAlive(RequestListener listener) {
        // Only Activity listeners are checked for finishing. Any other non-null listener, such as
        // a fragment or a dialog, is always called.
        return listener != null && !(listener instanceof Activity && ((Activity) listener).isFinishing());
    }
}
