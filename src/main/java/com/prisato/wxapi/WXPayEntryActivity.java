/*
 * Receives the SDK's callbacks for pay requests: handleIntent, run on create and on each new
 * intent, calls onReq or onResp, and both finish the screen at once. A pay response is posted on
 * the default EventBus as an EB_PayResult; any other response type is dropped.
 */
package com.prisato.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调：把支付结果发给等待结果的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // True only for ERR_OK; a cancel and an error both post false, so subscribers cannot
            // tell them apart.
            EventBus.getDefault().post(new EB_PayResult(baseResp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
