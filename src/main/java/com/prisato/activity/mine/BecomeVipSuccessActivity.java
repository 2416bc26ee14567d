/*
 * Plain confirmation screen shown after a membership is opened. Its only action is the confirm
 * button, which closes the screen. It sends no requests, so the response callbacks are left empty.
 */
package com.prisato.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;

/**
 * 开通会员成功
 */
public class BecomeVipSuccessActivity extends BaseActivity {

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        // The base class hands over the header views; only the title is set.
        mTitle.setText("开通会员");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_become_vip_success;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        // tv_sure has no field here, so it is looked up each time it is needed.
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing is posted from this screen, so no response ever needs handling.
     */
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
