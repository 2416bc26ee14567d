/*
 * Callback that a request owner implements. The three-argument failure form also receives the
 * server's error code.
 */
package com.prisato.http;

/**
 * MyOkHttpClient 在主线程回调请求结果
 */
public interface RequestListener {
    void successResponse(BaseRes baseRes);

    void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg);

    void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code);
}
