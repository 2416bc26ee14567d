/*
 * Static contact screen: initViews sets a two-colour contact message, the close icon finishes the
 * activity, and a phone tap from the layout hands the number to the inherited call method.
 */
package com.prisato.activity.mine;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SpanUtils;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;

//联系我们
public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.img_close)
    ImageView img_close;

    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("联系我们");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initViews() {
        // SpanUtils colours each appended piece separately: the contact details in orange #F4AF32
        // and the closing phrase in grey #707070.
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("客服电话：400-000-0000,或添加微信 example_service").setForegroundColor(Color.parseColor("#F4AF32"))
                .append("，与我们联系。").setForegroundColor(Color.parseColor("#707070"))
                .create();
        // tv_tip2 is looked up directly rather than bound, and it is only used here.
        TextView tv_tip2 = findViewById(R.id.tv_tip2);
        tv_tip2.setText(spannableStringBuilder);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }
    @Override
    protected void setOnClickEvents() {
        // img_close is the only control given a listener here; it ends the activity without any
        // network call.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }



    /**
     * Wired from the layout's onClick attribute, so it must stay public with a View parameter.
     */
    public void onClickPhone(View view) {

        // The number is passed as digits only, without the dashes shown in the message text.
        call("4000000000");
    }
}
