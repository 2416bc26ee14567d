/*
 * Runs at process start to set up the WeChat API, a greenDAO session on prisato.db, the IM kit and
 * push, then restores the logged-in user from preferences. Other code reaches these through the
 * static getters and fields, which stay null until onCreate has run. setUserInfo keeps the
 * in-memory user and the stored JSON in step, so after a restart onCreate reads back whatever was
 * last set.
 */
package com.prisato.base;

import android.app.Application;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.Utils;
import com.prisato.R;
import com.prisato.activity.helper.ConfigHelper;
import com.prisato.bean.DaoMaster;
import com.prisato.bean.DaoSession;
import com.prisato.bean.UserInfo;
import com.prisato.utils.JsonParser;
import com.prisato.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局：微信、数据库、IM、推送的初始化，当前定位和登录用户（登录用户保存在本地，重启后仍在）
 */
public class MyApplication extends Application {
    private static final String USER_INFO = "USER_INFO";
    private static MyApplication mInstance;
    private static DaoSession daoSession;
    private static UserInfo userInfo;
    public static IWXAPI api;
    public static AMapLocation aMapLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.init(this);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        api.registerApp(getString(R.string.wx_app_id));
        // One session over prisato.db is opened here and shared by all callers through
        // getDaoInstant.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "prisato.db").getWritableDb()).newSession();
        TUIKit.init(this, getResources().getInteger(R.integer.im_sdk_app_id), new ConfigHelper().getConfigs());
        JPushInterface.init(this);
        String user = SPUtils.getStringSpValue(this, USER_INFO);
        // An empty or null stored string means no one is logged in, so userInfo stays null;
        // otherwise the stored JSON is parsed back into a UserInfo.
        userInfo = TextUtils.isEmpty(user) ? null : JsonParser.fromJson(user, UserInfo.class);
    }

    public static MyApplication getmInstance() {
        return mInstance;
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * null 表示退出登录
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
        // Logging out stores an empty string rather than removing the key, and onCreate reads that
        // as no user.
        SPUtils.saveStringSpValue(mInstance, USER_INFO, info == null ? "" : JsonParser.toJson(info));
    }
}
