/*
 * Acts as the entry screen and routes to MainActivity after a short delay, reading type and value
 * from the query of an incoming VIEW intent's URI. For the roadbook type it first requests that
 * book's details and passes the result on when it succeeds; other links are passed on at once.
 * When MainActivity.isAlive is true the data goes to the running instance as an EventBus
 * EB_LaunchInfo event, otherwise as extras on a new intent. A failed book request shows a toast
 * and opens MainActivity.
 */
package com.prisato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_LaunchInfo;
import com.prisato.http.BaseRes;
import com.prisato.res.GetRootBookDetailsRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LaunchActivity extends BaseActivity {
    /**
     * Values the URI's type parameter is compared against; only PAGE_BOOK is checked in this
     * class.
     */
    public static String PAGE_AREA = "circuitpoint";//景点
    public static String PAGE_PERSON = "personalhomepage";//用户详情
    public static String PAGE_LINE = "routeplanning";//路程规划
    public static String PAGE_BOOK = "roadbook";//路书详情

    /**
     * Start empty and are replaced by the URI's parameters, which become null when a parameter is
     * absent.
     */
    String type = "";
    String value = "";

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // The cast relies on the roadbook lookup being the only request this activity makes.
        GetRootBookDetailsRes getRootBookDetailsRes = (GetRootBookDetailsRes) baseRes;
        if (!MainActivity.isAlive) {
            // IS_LINE is always false, and IS_COLLECT is true only when the book's isFavorite
            // equals 1.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("LAUNCH_TYPE", type)
                    .putExtra("LAUNCH_VALUE", value)
                    .putExtra("HOME_AREA_LISTS", getRootBookDetailsRes.data.getAddrs())
                    .putExtra("IS_LINE", false)
                    .putExtra("IS_COLLECT", getRootBookDetailsRes.data.getIsFavorite() == 1));
        } else {
            // The event carries type, value and the addresses, but no favourite flag.
            EventBus.getDefault().post(new EB_LaunchInfo(type, value,
                    getRootBookDetailsRes.data.getAddrs(), false));
        }
        finish();
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {
        // The toast says the roadbook has been deleted, for any error that arrives with a code.
        ToastUtil.showToast(mContext, "该路书已被删除");
        readyGo(MainActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initViews() {
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        // Only a VIEW intent carries link data; any other launch just opens MainActivity after two
        // seconds.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                type = uri.getQueryParameter("type");
                value = uri.getQueryParameter("value");
            }
            // Calling equals on the constant copes with a missing parameter: a null type is not
            // PAGE_BOOK, so it takes this direct branch.
            if (!PAGE_BOOK.equals(type)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainActivity.isAlive) {
                            startActivity(new Intent(LaunchActivity.this, MainActivity.class)
                                    .putExtra("LAUNCH_TYPE", type)
                                    .putExtra("LAUNCH_VALUE", value));
                        } else {
                            EventBus.getDefault().post(new EB_LaunchInfo(type, value));
                        }
                        finish();
                    }
                }, 2000);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("点击分享路书进来获取路书+++++++++++++++++++++");
                        // Nothing finishes here; the activity stays open until successResponse or
                        // the error handler closes it.
                        getRoteBookDetails();
                    }
                }, 1500);
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    private void getRoteBookDetails() {
        // readyGo with MainActivity runs before the request is sent, while this activity remains
        // to receive the response.
        readyGo(MainActivity.class);
        HashMap<String, String> map = new HashMap<>();
        // The book id goes into the path as value, and the parameter map is empty.
        okHttpClient.getParams("/v10/roadBook/" + value, map, GetRootBookDetailsRes.class);
    }
}
