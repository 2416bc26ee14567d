/*
 * Shop certification agreement page whose three buttons share one click handler. Agree opens the
 * shop type chooser with IS_PUBLISH_SHOP set to false, while close and disagree only finish the
 * page. The three fields are injected by ButterKnife in the base onCreate before setOnClickEvents
 * runs, which is why they are non-null there.
 */
package com.prisato.activity.publishResource;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;

import butterknife.BindView;

/**
 * 店铺认证协议：同意后选择要认证的商铺类型
 */
public class ShopAgreementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in the base onCreate, so these must not be read before that call.
     */
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.tv_disagree)
    TextView tv_disagree;
    @BindView(R.id.tv_agree)
    TextView tv_agree;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_agreement;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click finishes this page; only agree starts the chooser first, so the agreement
        // page does not stay on the back stack.
        if (v.getId() == R.id.tv_agree) {
            startActivity(new Intent(mContext, PublishResourceChooseTypeActivity.class).putExtra("IS_PUBLISH_SHOP", false));
        }
        finish();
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
