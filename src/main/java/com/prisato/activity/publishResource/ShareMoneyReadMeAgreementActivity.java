/*
 * Shows a fixed revenue-share explanation page whose only action is an agree button. Tapping it
 * posts EB_AgreeReadMe(true) on the default EventBus and closes the page. The page sends no
 * requests, so every response callback is empty.
 */
package com.prisato.activity.publishResource;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_AgreeReadMe;
import com.prisato.http.BaseRes;

import org.greenrobot.eventbus.EventBus;

/**
 * 分成说明：同意后通知资源分享协议页勾选“已阅读”
 */
public class ShareMoneyReadMeAgreementActivity extends BaseActivity {

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("分成说明");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_money_read_me;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so subscribers registered at that moment
                // receive the agreement; leaving with back posts nothing.
                EventBus.getDefault().post(new EB_AgreeReadMe(true));
                finish();
            }
        });
    }

    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
