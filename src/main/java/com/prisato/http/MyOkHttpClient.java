/*
 * Builds HTTP requests on a shared OkHttp client and routes their results back to a listener on
 * the activity's UI thread. The get, put, delete and form-post helpers prefix SERVICE_URL and add
 * a query from getWholeUrl, which carries rand, token, timestamp and an opaque value computed by
 * getOpaque over all parameters sorted by key. The JSON-object helpers send to the given URL
 * as-is. Most helpers first check connectivity and show a toast instead of sending when offline.
 * MyCallBack turns each response into success, error or forced re-login, and every listener call
 * passes through guards that drop it once the listener's activity is finishing or its fragment is
 * detached.
 */
package com.prisato.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prisato.activity.LoginActivity;
import com.prisato.base.MyApplication;
import com.prisato.utils.JsonParser;
import com.prisato.utils.LogUtil;
import com.prisato.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求框架
 */

public class MyOkHttpClient {
    /**
     * Read from a system property once, when the class loads, falling back to the default; later
     * changes to the property are not seen.
     */
    static final String SERVICE_URL = System.getProperty("prisato.service.url", "http://api.service.example");
    /**
     * Taken from OkManager.getInstance().getClient() when this object is built; every request of
     * this object is enqueued on it.
     */
    private OkHttpClient okHttpClient;
    /**
     * Receives parsed results and errors; when null, the guard helpers drop every callback.
     */
    private RequestListener listener;
    /**
     * Needed for the connectivity check, toasts, the hop to the UI thread and starting the login
     * screen, so it must be non-null before any request.
     */
    private Activity activity;

    /**
     * The field is still null at this point, so the client is always fetched from OkManager.
     */
    public MyOkHttpClient(RequestListener listener, Activity activity) {
        this.listener = listener;
        if (okHttpClient == null) {
            okHttpClient = OkManager.getInstance().getClient();
        }
        this.activity = activity;
    }


    //get请求，参数拼接到URL
    public void getParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        // The trailing & is added only when map has entries, ahead of the second UrlDecorator.add
        // call that receives map; with a null or empty map the URL ends at the opaque parameters.
        String httpUrl = SERVICE_URL + getWholeUrl(url, map) + ((map != null && map.size() > 0) ? "&" : "");
        UrlDecorator decorator = new UrlDecorator();
        Request.Builder builder = new Request.Builder();
        builder.url(decorator.add(map, httpUrl));

        final Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new MyCallBack(clazz));
        // decorator.add runs a second time only to build the logged string.
        System.out.println("get:提交URL------------------" + decorator.add(map, httpUrl));
    }

    //delete请求，参数拼接到URL
    public void deleteParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        String httpUrl = SERVICE_URL + getWholeUrl(url, map) + ((map != null && map.size() > 0) ? "&" : "");
        // Same URL layout as getParams: the getWholeUrl parameters first, then map passed to
        // UrlDecorator.
        String newUrl = new UrlDecorator().add(map, httpUrl);
        //form 表单 封装
        FormBody.Builder formBody = new FormBody.Builder();
        // An empty form body is attached to the DELETE; all data travels in the URL.
        RequestBody requestBody = formBody.build();
        Request request = new Request.Builder().delete(requestBody).url(newUrl).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("delete:提交URL--------------" + newUrl);
        System.out.println("delete:提交信息-------------" + map);
    }

    /**
     * 判断网络连接状态
     */
    public boolean isNetworkAvailable(Context context) {

        // Returns true only when an active network exists, reports isConnected and has state
        // CONNECTED; a missing ConnectivityManager or no active network gives false, and the
        // caller then shows a toast and sends nothing.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {

                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get请求不包装
     */
    public void getParamsWithOut(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        // Unlike getParams, there is no SERVICE_URL prefix and no getWholeUrl parameters: url is
        // used as given and only map is passed to UrlDecorator.
        UrlDecorator decorator = new UrlDecorator();
        Request.Builder builder = new Request.Builder();
        builder.url(decorator.add(map, url));

        final Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new MyCallBack(clazz));
        System.out.println("get:提交URL------------------" + decorator.add(map, url));
    }


    //post请求，form表单方式传递
    public void postParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {
        // The getWholeUrl parameters go in the URL while the map's pairs go in the form body, yet
        // the opaque value is still computed over those body pairs. There is no connectivity
        // check, so an offline call ends in MyCallBack.onFailure rather than a toast.
        String urlparams = SERVICE_URL + getWholeUrl(url, map);
        //form 表单 封装键值对
        FormBody.Builder formBody = new FormBody.Builder();

        // map must not be null here, as keySet is called on it; a null value is sent as an empty
        // field.
        for (String key : map.keySet()) {
            if (map.get(key) == null) {
                formBody.add(key, "");
            } else {
                formBody.add(key, map.get(key));
            }
        }
        RequestBody requestBody = formBody.build();

        //请求对象
        Request request = new Request.Builder().post(requestBody).url(urlparams).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + urlparams);
        System.out.println("post:提交信息-------------" + new JSONObject(map).toString());
    }

    //put请求，参数拼接到URL
    public void putParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {
        // Same layout as deleteParams: empty form body, parameters in the URL, and no connectivity
        // check.
        String httpUrl = SERVICE_URL + getWholeUrl(url, map) + ((map != null && map.size() > 0) ? "&" : "");
        String newUrl = new UrlDecorator().add(map, httpUrl);
        //form 表单 封装
        FormBody.Builder formBody = new FormBody.Builder();
        RequestBody requestBody = formBody.build();
        Request request = new Request.Builder().put(requestBody).url(newUrl).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("put:提交URL--------------" + newUrl);
        System.out.println("put:提交信息-------------" + new JSONObject(map).toString());
    }


    //post请求,直接把JSONObject参数传递过去
    public void postJsonParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {

        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }

        // The getWholeUrl parameters are in the URL, and the map is sent again as the JSON body.
        String httpUrl = SERVICE_URL + getWholeUrl(url, map);
        // Every value is a String, so the body is a flat JSON object of strings, e.g. {"id":"7"}.
        JSONObject jsonObject = new JSONObject(map);


        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        //请求对象
        Request request = new Request.Builder().url(httpUrl).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + httpUrl);
        System.out.println("post:提交信息-------------" + jsonObject.toString());
    }

    //post JsonObject 参数请求
    public void postJsonObjectParams(String url, final HashMap<String, Object> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        // Unlike the String-map helpers, url is used as given with no SERVICE_URL prefix or
        // getWholeUrl parameters, and the Object values are serialized by JsonParser.toJson.
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonParser.toJson(map));

        //请求对象
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + JsonParser.toJson(map));
    }

    //post JsonObject 参数请求 自定义CallBack
    public void postJsonObjectParamsForBaseResponse(String url, final HashMap<String, Object> map, final Callback callback) {

        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonParser.toJson(map));

        //请求对象
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(callback);
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + JsonParser.toJson(map));
    }

    /**
     * Json 参数 post二维码获取提交
     */
    public void postJsonAndGetQRImage(String url, final HashMap<String, Object> map) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonParser.toJson(map));

        //请求对象
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {


                System.out.println("获取二维码返回:--------------" + response.body().toString());
                final InputStream in = response.body().byteStream();
                BitmapFactory.decodeStream(in);


            }


        });
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + JsonParser.toJson(map));
    }

    //put JsonObject 参数请求
    public void putJsonObjectParams(String url, final HashMap<String, Object> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonParser.toJson(map));
        //请求对象
        Request request = new Request.Builder().url(url).put(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + JsonParser.toJson(map));
    }

    /**
     * Sends map as a JSON body on a DELETE to url unchanged.
     */
    public void deleteJsonObjectParams(String url, final HashMap<String, Object> map, final Class<? extends BaseRes> clazz) {
        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonParser.toJson(map));
        //请求对象
        Request request = new Request.Builder().url(url).delete(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + JsonParser.toJson(map));
    }

    //delete请求,直接把JSONObject参数传递过去
    public void deletePostJsonParams(String url, final HashMap<String, String> map, final Class<? extends BaseRes> clazz) {

        //网络不可用
        if (!isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "当前网络已断开,请打开网络连接");
            return;
        }

        // String-map variant of deleteJsonObjectParams, serialized with org.json instead of
        // JsonParser.
        JSONObject jsonObject = new JSONObject(map);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        //请求对象
        Request request = new Request.Builder().url(url).delete(requestBody).build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new MyCallBack(clazz));
        System.out.println("post:提交URL--------------" + url);
        System.out.println("post:提交信息-------------" + jsonObject.toString());
    }

    /**
     * Per-request callback that remembers the expected response class; OkHttp calls it off the
     * main thread, so every listener call is posted to the activity's UI thread.
     */
    private class MyCallBack implements okhttp3.Callback {
        Class<? extends BaseRes> clazz;

        public MyCallBack(Class<? extends BaseRes> clazz) {
            this.clazz = clazz;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            // Transport failures reach the listener with the exception message only, with no code.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isErrCallback(listener, clazz, e.getMessage());
                }
            });
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {

            // Captured as final so the UI-thread runnables below can report it.
            final int httpCode = response.code();
            if (response.code() == 200) {//请求成功
                // Read here on the background thread, because the body can be consumed only once
                // and the runnables only receive the String.
                final String data = response.body().string();
                LogUtil.i("vy", "解析信息=" + data);

                int status = 0;
                // An empty 200 body reaches no branch, so the listener gets no callback at all.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // status is declared outside the try so the catch can still report the
                        // value reached before an exception.
                        status = CodeConstant.RetrunStatus(data);
                        LogUtil.i("vy", "json返回状态 " + status);
                        // A zero status parses the whole body into clazz; any other status is read
                        // as an error object.
                        if (status == 0) {
                            final BaseRes res = JsonParser.fromJson(data, clazz);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isSuccessCallback(listener, res);
                                }
                            });
                        } else {
                            // The error body must hold msg and error; if either is missing,
                            // getString or getInt throws JSONException and the catch reports the
                            // raw body instead.
                            JSONObject jsonErres = new JSONObject(data);
                            final String errMsg = jsonErres.getString("msg");
                            final int code = jsonErres.getInt("error");
                            LogUtil.i("vy", "json返回错误信息 " + errMsg + "code=" + code + "data==" + data);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Error 100006 is treated as an expired session: user info is
                                    // cleared, the login screen opened and the current activity
                                    // finished, and the listener is not told.
                                    if (code == 100006) {
                                        ToastUtil.showToast(activity, "登录失效，请重新登录");
                                        MyApplication.setUserInfo(null);
                                        activity.startActivity(new Intent(activity, LoginActivity.class));
                                        activity.finish();
                                    } else {
                                        // Both error callbacks fire, the coded one first.
                                        isErrCodeCallback(listener, clazz, errMsg, code);
                                        isErrCallback(listener, clazz, errMsg);
                                    }

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Example: if RetrunStatus returned 3 and the body lacked msg, the
                        // listener gets the raw body with code 3; if RetrunStatus itself threw,
                        // the code is 0.
                        final int finalStatus = status;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isErrCodeCallback(listener, clazz, data, finalStatus);
                                isErrCallback(listener, clazz, data);
                            }
                        });
                    }
                }

            } else if (response.code() == 401) {
                // HTTP 401 logs out the same way as error 100006, without notifying the listener.
                synchronized (activity) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity, "登录失效，请重新登录");
                            MyApplication.setUserInfo(null);
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();

                        }
                    });

                }


            } else if (response.code() == 504 || response.code() == 408) {
                // Gateway timeout (504) and request timeout (408) show a toast and pass the HTTP
                // status as the code.
                activity.runOnUiThread(new Runnable() {//超时
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "请求超时");
                        isErrCodeCallback(listener, clazz, "请求超时", httpCode);
                        isErrCallback(listener, clazz, "请求超时");
                    }
                });
            } else {
                // Any other status, e.g. 500, reports 请求失败 with that status as the code.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isErrCodeCallback(listener, clazz, "请求失败", httpCode);
                        isErrCallback(listener, clazz, "请求失败");
                    }
                });
            }
            // Closes the response on every path; for 200 the body was already copied into data, so
            // the runnables need nothing from the response.
            response.close();
        }
    }

    /**
     * Drops the result when no listener is set, a listener activity is finishing, or a listener
     * fragment is detached; the getActivity() null check must stay before the isFinishing call to
     * avoid a NullPointerException.
     */
    private void isSuccessCallback(RequestListener listener, BaseRes bean) {
        if (listener == null)
            return;
        if ((listener instanceof Activity) && ((Activity) listener).isFinishing())
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity() == null)
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity().isFinishing())
            return;
        listener.successResponse(bean);
    }

    /**
     * Same guards as isSuccessCallback, then the overload carrying a numeric code, which is the
     * server error value, the parsed status or the HTTP status depending on the branch.
     */
    private void isErrCodeCallback(RequestListener listener, Class<? extends BaseRes> bean, String err, int errcode) {
        if (listener == null)
            return;
        if ((listener instanceof Activity) && ((Activity) listener).isFinishing())
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity() == null)
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity().isFinishing())
            return;
        listener.handleExceptionResponse(bean, err, errcode);
    }

    /**
     * Same guards again, then the message-only overload; in MyCallBack it follows
     * isErrCodeCallback everywhere except onFailure, where it is the only call.
     */
    private void isErrCallback(RequestListener listener, Class<? extends BaseRes> bean, String err) {
        if (listener == null)
            return;
        if ((listener instanceof Activity) && ((Activity) listener).isFinishing())
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity() == null)
            return;
        if (listener instanceof Fragment && ((Fragment) listener).getActivity().isFinishing())
            return;
        listener.handleExceptionResponse(bean, err);
    }

    /**
     * Builds the query for url from rand, token, timestamp and opaque, with opaque computed over
     * those three merged with params. The fixed entries are put after params, so a caller key
     * named rand, token or timestamp is overwritten in the set passed to getOpaque.
     */
    private String getWholeUrl(String url, HashMap<String, String> params) {
        int start = 100000;
        int end = 999999;
        Random random = new Random();
        // Keeps rand in 100000..999999: nextInt(999999) gives 0..999998, taken mod 900000 and
        // shifted, e.g. 950000 % 900000 + 100000 = 150000, and 899999 gives 999999.
        int rand = random.nextInt(end) % (end - start + 1) + start;
        HashMap<String, String> paramTemp = new HashMap<>();
        paramTemp.put("rand", rand + "");
        paramTemp.put("token", "test");
        paramTemp.put("timestamp", System.currentTimeMillis() + "");
        HashMap<String, String> paramAll = new HashMap<>();
        if (params != null)
            paramAll.putAll(params);
        paramAll.putAll(paramTemp);
        String opaque = getOpaque(url, paramAll);
        paramTemp.put("opaque", opaque);
        // Only paramTemp goes into the returned string; the caller's pairs are left for its own
        // UrlDecorator call or request body.
        return new UrlDecorator().add(paramTemp, url + "?");
    }

    /**
     * Returns url unchanged when param is null; otherwise it returns the getMd5Value result of the
     * sorted query string.
     */
    private String getOpaque(String url, HashMap<String, String> param) {
        if (param != null) {
            //把所有的key放入到动态数组中
            ArrayList<String> keys = new ArrayList<>();
            for (String key : param.keySet()) {
                keys.add(key);
            }
            // Keys are sorted by String.compareTo, so uppercase letters sort before lowercase
            // ones; this order fixes the string that is passed to getMd5Value.
            Collections.sort(keys, new MapComparator());
            String urlString = url;
            for (String key : keys) {
                // True only before the first pair is added, so the first key follows ? and the
                // rest follow &, e.g. url u with a=1 and b=2 gives u?a=1&b=2. A null value is
                // concatenated as the text null.
                if (urlString.equals(url)) {
                    urlString += "?";
                } else {
                    urlString += "&";
                }
                urlString = urlString + key + "=" + param.get(key);
            }
            System.out.println("加密前拼接地址：" + urlString);
            // The key suffix is appended after the sorted pairs and becomes part of the
            // getMd5Value input, but it is not among the parameters getWholeUrl returns.
            urlString = urlString + "&key=YOUR_SIGN_KEY";
            url = ParametersUtils.getMd5Value(urlString);
        }
        return url;
    }


    /**
     * Plain lexicographic order, the same as natural String ordering.
     */
    private class MapComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

}
