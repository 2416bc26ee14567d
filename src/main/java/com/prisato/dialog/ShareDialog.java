/*
 * Bottom-sheet dialog that shares one item as a WeChat web page, either to a chat or to Moments.
 * Constructing it shows the dialog at once and asks the server for a link prefix. successResponse
 * stores that prefix in webUrl, and until it arrives every share tap only shows a wait toast.
 * After that, a tap does one of two things. If an image URL was given but no bitmap, it downloads
 * the image on a worker thread and hands it back through a main-looper Handler, which calls
 * shareApp. Otherwise it calls shareApp directly, and shareApp builds the title and URL, sends the
 * request through the app's WeChat API and closes the dialog.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisato.R;
import com.prisato.base.MyApplication;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.GetShareUrlRes;
import com.prisato.utils.StreamUtils;
import com.prisato.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 分享到微信好友 / 朋友圈。分享类型：1线路点 3个人主页 4路书 5线路规划；
 * 打开时先取分享链接（GET /v10/share），拿到链接后才能分享
 */
public class ShareDialog implements RequestListener {

    private Context context;
    private Dialog dialog;

    String id; //分享的某一条数据id
    int type; //分享类型：1线路点3个人主页4路书5线路规划
    String content = "";
    String imageUrl = "";
    /**
     * Thumbnail source, set by the Bitmap constructor or by a finished download. Once it is
     * non-null, later taps reuse it and skip the download.
     */
    Bitmap shareBitmap;
    /**
     * Target of the last tap. It is kept in a field because the download path reaches shareApp
     * later, through the Handler, not through share.
     */
    boolean isCircle = false;
    /**
     * Empty until the share URL request succeeds. share checks it to block sharing before then.
     */
    String webUrl = "";
    /**
     * Read only for type 3 and for unknown types. Call setTitle before the user taps.
     */
    String title = "";

    public ShareDialog(Context context, int type, String id, String content, String imageUrl) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.content = content;
        this.imageUrl = imageUrl;
        initView();
    }

    public ShareDialog(Context context, int type, String id, String content, Bitmap shareBitmap) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.content = content;
        this.shareBitmap = shareBitmap;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        view.findViewById(R.id.ll_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(false);
            }
        });
        view.findViewById(R.id.ll_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(true);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The window is stretched to full width and pinned to the bottom with no decor padding,
        // and it is shown before the URL request starts, so the dialog is visible while the link
        // loads.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();

        getShareUrl();
    }

    /**
     * 个人主页分享时的昵称，拼成“xx的个人主页”
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void share(boolean isCircle) {
        this.isCircle = isCircle;
        // A tap before the link arrives only toasts. The user has to tap again once it has loaded.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtil.showToast(context, "请求分享数据中，请稍等");
            return;
        }
        // 有图片地址但还没有图片时先下载缩略图
        if (shareBitmap == null && !TextUtils.isEmpty(imageUrl)) {
            returnBitMap(imageUrl);
        } else {
            shareApp();
        }
    }

    protected void shareApp() {
        // With no logged-in user the nickname is empty, so the title starts directly with the
        // fixed phrase.
        String nickName = MyApplication.getUserInfo() == null ? "" : MyApplication.getUserInfo().getNickName();
        String shareTitle = title;
        String shareUrl = webUrl;
        // Types 1, 4 and 5 append id to the server prefix and put the nickname before a fixed
        // phrase. For example, prefix P and id 42 share P42 for a route book. Type 3 keeps the
        // prefix as is and uses the setTitle name. Any other type keeps both the title field and
        // webUrl unchanged.
        switch (type) {
            case 1://线路点
                shareTitle = nickName + "分享了一个线路点";
                shareUrl = webUrl + id;
                break;
            case 3://个人主页，id 已随请求交给服务器
                shareTitle = title + "的个人主页";
                break;
            case 4://路书
                shareTitle = nickName + "分享了路书";
                shareUrl = webUrl + id;
                break;
            case 5://线路规划
                shareTitle = nickName + "分享了线路规划";
                shareUrl = webUrl + id;
                break;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = content;
        if (shareBitmap != null) {
            // The thumbnail is forced to 150 by 150 pixels, so a non-square image is stretched
            // rather than cropped.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            msg.thumbData = StreamUtils.bmpToByteArray(thumbBmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time keeps the transaction id distinct between taps.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The circle button posts to Moments; the friend button goes to a one-to-one chat.
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.api.sendReq(req);
        dismissDialog();
    }

    /**
     * Runs on a new thread because network I/O may not run on the main thread. An IOException is
     * only logged. After a failed download shareBitmap stays null, so the next tap tries the
     * download again.
     */
    private void returnBitMap(final String url) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 下载失败也分享，只是没有缩略图
                Message message = new Message();
                message.obj = bitmap;
                shareBitmapHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Bound to the main looper so that shareApp, which dismisses the dialog, runs on the UI
     * thread. It is created with the field initializers, before the constructor body shows the
     * dialog.
     */
    private Handler shareBitmapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareBitmap = (Bitmap) msg.obj;
            shareApp();
        }
    };

    /**
     * 服务器返回链接前缀；只有个人主页（类型3）把 id 交给服务器，其它类型在 shareApp 里拼上 id
     */
    private void getShareUrl() {
        // The context must be an Activity, since it is cast for the client.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type + "");
        map.put("params", type == 3 ? id : "");
        okHttpClient.getParams("/v10/share", map, GetShareUrlRes.class);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetShareUrlRes) {
            GetShareUrlRes shareUrlRes = (GetShareUrlRes) baseRes;
            // A null data leaves webUrl empty, so sharing stays blocked behind the wait toast.
            webUrl = shareUrlRes.data == null ? "" : shareUrlRes.data;
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Shows the failure text. webUrl stays empty, so later taps keep asking the user to wait.
        ToastUtil.showToast(context, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
