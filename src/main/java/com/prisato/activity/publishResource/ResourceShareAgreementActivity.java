/*
 * Shows the resource revenue-share agreement and lets the user go on to choosing a resource type
 * only after ticking the acceptance box. A stored preference marks earlier acceptance, and in that
 * case the screen forwards straight on. The box state lives in isRead and can change through a tap
 * on img_choose or through an EB_AgreeReadMe event received on the main thread; either way,
 * changeEnabled then syncs both buttons. The trailing words of the acceptance sentence are a link
 * to the detailed terms screen.
 */
package com.prisato.activity.publishResource;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_AgreeReadMe;
import com.prisato.http.BaseRes;
import com.prisato.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资源分成协议
 */

public class ResourceShareAgreementActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.tv_disagree)
    TextView tv_disagree;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.img_choose)
    ImageView img_choose;
    @BindView(R.id.tv_read)
    TextView tv_read;
    /**
     * The last four characters, 分成说明, are the ones initText turns into a link.
     */
    String readText="我已阅读并接受以上条款以及分成说明";
    /**
     * Starts unticked, so both buttons begin disabled.
     */
    boolean isRead = false;
    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resource_share_money_agreement;
    }

    @Override
    protected void initViews() {
        // Any non-empty value counts as accepted; the agree button stores "true" under this key.
        if (!TextUtils.isEmpty(SPUtils.getStringSpValue(mContext,"RESOURCE_AGREEMENT_READ_ME"))){
            readyGo(PublishResourceChooseTypeActivity.class);
            finish();
        }
        // Registered here and unregistered in onDestroy, so the subscriber is attached only while
        // the activity exists.
        EventBus.getDefault().register(this);
        initText();
        img_choose.setSelected(isRead);
        changeEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AgreeReadMe agreeReadMe){
        isRead=agreeReadMe.isAgree;
        img_choose.setSelected(isRead);
        changeEnabled();
    }
    @Override
    protected void initData() throws IllegalAccessException {

    }

    private void initText() {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(readText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.drive_title_selected));
        // readText has 17 characters and 分成说明 starts at index 13, so the span covers indexes 13 to
        // 17, the final four characters.
        spannableBuilder.setSpan(colorSpan, readText.indexOf("分成说明"), readText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clears the highlight that LinkMovementMethod draws on the tapped span.
                tv_read.setHighlightColor(Color.TRANSPARENT);
                readyGo(ShareMoneyReadMeAgreementActivity.class);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_f4af31));
            }
        };
        spannableBuilder.setSpan(clickableSpanTwo, readText.indexOf("分成说明"), readText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method the ClickableSpan would not receive taps.
        tv_read.setMovementMethod(LinkMovementMethod.getInstance());
        tv_read.setText(spannableBuilder);
    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
        img_choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_disagree:
                finish();
                break;
            case R.id.tv_agree:
                readyGo(PublishResourceChooseTypeActivity.class);
                // Persisting acceptance makes initViews forward straight on during later visits.
                SPUtils.saveStringSpValue(mContext, "RESOURCE_AGREEMENT_READ_ME", "true");
                finish();
                break;
            case R.id.img_choose:
                // Tapping the box flips acceptance and re-syncs the buttons the same way the event
                // handler does.
                isRead = !isRead;
                img_choose.setSelected(isRead);
                changeEnabled();
                break;
        }
    }
    private void changeEnabled() {
        // Disagree is gated on the box as well, so neither button responds until the box is
        // ticked.
        tv_disagree.setEnabled(isRead);
        tv_agree.setEnabled(isRead);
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
