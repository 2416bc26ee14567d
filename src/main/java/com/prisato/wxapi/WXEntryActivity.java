/*
 * Receives what the SDK routes back to this screen after a login or share request: handleIntent,
 * run on create and on each new intent, calls onReq or onResp, and both finish the screen. Only a
 * successful auth response is forwarded, as an EB_WxLoginCode carrying its code on the default
 * EventBus; failed or cancelled auths and other responses are dropped.
 */
package com.prisato.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_WxLoginCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录、分享的回调：授权成功时把 code 交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent matches the one being handled.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EB_WxLoginCode(((SendAuth.Resp) baseResp).code));
        }
        finish();
    }
}
