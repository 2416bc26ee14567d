/*
 * Keeps one Alibaba Cloud OSS client in static state and uploads local files through it. init must
 * run first: it stores the application context, the endpoint without a trailing slash and the
 * bucket, then builds the client from the key id, secret and security token. uploadFile2OssByUrl
 * then creates a random object key, computes the resulting URL in advance and starts an
 * asynchronous put. On success that URL goes to the caller; on failure the error is logged and a
 * toast is shown on the main thread.
 */
package com.prisato.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prisato.bean.OssConfigInfo;
import com.prisato.interfacepackage.UploadInterFace;

import java.util.UUID;

/**
 * 阿里云 OSS 上传：init 用 /v10/sts 返回的临时凭证建客户端，之后 uploadFile2OssByUrl 上传本地文件
 */
public class OSSClientUtil {

    /** init 之后不为 null，调用方据此判断能否上传 */
    public static OSS oss;
    private static String bucket;
    private static String endpoint;
    /**
     * This is the application context, not the caller's, so holding it statically does not keep an
     * Activity alive.
     */
    private static Context appContext;

    public static void init(Context context, OssConfigInfo configInfo) {
        appContext = context.getApplicationContext();
        endpoint = configInfo.getEndpoint();
        // Trims one trailing slash; otherwise the URL built later would have "//" before the
        // bucket.
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        bucket = configInfo.getBucket();
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                configInfo.getAccessKeyId(), configInfo.getAccessKeySecret(), configInfo.getSecurityToken());
        // Replaces any earlier client, so calling init again applies new credentials to later
        // uploads.
        oss = new OSSClient(appContext, endpoint, provider);
    }

    /**
     * 异步上传 path 指向的文件。成功时在 SDK 的回调线程里调 cb.uploadResultListener(tag, 文件地址)，
     * 地址为 endpoint/bucket/key；失败时不回调（调用方没有处理失败的分支），只提示"上传失败"
     */
    public static void uploadFile2OssByUrl(String path, final UploadInterFace cb, final Object tag) {
        final String key = newObjectKey(path);
        // Path-style address endpoint/bucket/key, fixed before the upload starts and handed out
        // only on success.
        final String url = endpoint + "/" + bucket + "/" + key;
        PutObjectRequest request = new PutObjectRequest(bucket, key, path);
        // oss and bucket are set only by init, so calling this before init fails on the null
        // client.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This runs on the SDK's callback thread, so cb must switch to the main thread
                // before touching views.
                cb.uploadResultListener(tag, url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtil.i("oss", "上传失败 " + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                // A Toast needs a Looper thread, hence the post to the main looper from the
                // callback thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(appContext, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * 对象名：app/随机串 + 原文件扩展名，如 app/3f2a...9c.jpg
     */
    private static String newObjectKey(String path) {
        // Takes the text after the last '/', or the whole path when there is none (lastIndexOf
        // gives -1, and -1 + 1 = 0).
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The dot stays with the extension, e.g. "a/b.jpg" gives ".jpg"; a name without a dot adds
        // nothing.
        String extension = dot >= 0 ? name.substring(dot) : "";
        // A UUID without dashes is 32 hex characters, which makes key collisions practically
        // impossible.
        return "app/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }
}
