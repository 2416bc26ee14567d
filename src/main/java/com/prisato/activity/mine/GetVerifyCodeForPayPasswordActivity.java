/*
 * Verifies the user by SMS code before a pay password is set. The phone field is filled from the
 * stored UserInfo. The send button requests a code, and a successful GetVerifyCodeRes starts a
 * 60-second countdown that keeps that button off. Confirm sends phone and code for checking. Any
 * other successful response counts as a passed check, opens SetPayPasswordActivity and closes this
 * screen. The two change*Status methods recompute button state and colour from the current text
 * and isDownTime, and are called by the text watchers and the timer.
 */
package com.prisato.activity.mine;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.http.BaseRes;
import com.prisato.res.CheckVerifyCodeRes;
import com.prisato.res.GetVerifyCodeRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

/**
 * 找回支付密码
 */
public class GetVerifyCodeForPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_phone)
    TextView et_phone;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;
    @BindView(R.id.tv_verifyCode)
    TextView tv_verifyCode;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * True while the countdown runs; onTick sets it, onFinish clears it, and
     * changeVerifyButtonStatus reads it to keep the send button off.
     */
    boolean isDownTime = false;
    /**
     * 60000 ms in total with 1000 ms ticks, so the label steps down from about 59s; the same timer
     * object is reused by each start.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            isDownTime = true;
            // Integer division truncates, so 59400 ms left shows as 59s.
            tv_verifyCode.setText(millisUntilFinished / 1000 + "s");
            changeVerifyButtonStatus();
        }

        @Override
        public void onFinish() {
            isDownTime = false;
            tv_verifyCode.setText("重新发送验证码");
            // Re-enabled here and then re-evaluated below, so it ends up disabled again if the
            // phone field is empty.
            tv_verifyCode.setEnabled(true);
            changeVerifyButtonStatus();
        }
    };

    @Override
    public void successResponse(BaseRes baseRes) {
        // Only a sent code starts the countdown; a failed send goes to handleExceptionResponse and
        // leaves the button usable.
        if (baseRes instanceof GetVerifyCodeRes) {
            timer.start();
        } else {
            readyGo(SetPayPasswordActivity.class);
            finish();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("设置支付密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_verify_for_pay_password;
    }

    @Override
    protected void initViews() {
        // Confirm starts disabled until the code watcher reports a non-empty code.
        tv_sure.setEnabled(false);
        // Confirm needs the code field non-empty; the send button follows the phone and the
        // countdown.
        et_verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeVerifyButtonStatus();
                changeSureButtonStatus();
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureButtonStatus();
            }
        });

        // Needs a stored UserInfo. No watcher is attached to et_phone, so setting it here does not
        // recompute either button.
        et_phone.setText(MyApplication.getUserInfo().getPhone());

        // The send button starts grey even with a phone present; it is only recoloured once the
        // code field changes or the timer ticks.
        tv_verifyCode.setTextColor(mContext.getResources().getColor(R.color.color_cecece));
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        tv_verifyCode.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verifyCode:
                getVerifyCode();
                break;
            case R.id.tv_sure:
                checkVerifyCode();
                break;
        }
    }


    /**
     * The phone is read from the displayed field on each tap.
     */
    private void getVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        map.put("deviceType", "1");

        okHttpClient.getParams("/v10/message/smsCode", map, GetVerifyCodeRes.class);
    }

    /**
     * Progress depends on this call succeeding, not on its contents: successResponse opens
     * SetPayPasswordActivity for any response that is not GetVerifyCodeRes.
     */
    private void checkVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        map.put("code", et_verifyCode.getText().toString());

        okHttpClient.getParams("/v10/smsCode/valid", map, CheckVerifyCodeRes.class);
    }


    private void changeSureButtonStatus() {
        String code = et_verifyCode.getText().toString();
        String phone = et_phone.getText().toString();

        // Only code and phone count; the name field does not affect enabling.
        tv_sure.setEnabled(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone));
    }

    private void changeVerifyButtonStatus() {
        String phone = et_phone.getText().toString();

        // Enabled only when there is a phone to send the code to and no countdown is running, and
        // the colour follows the same condition.
        tv_verifyCode.setEnabled(!TextUtils.isEmpty(phone) && !isDownTime);

        tv_verifyCode.setTextColor((!TextUtils.isEmpty(phone) && !isDownTime) ?
                mContext.getResources().getColor(R.color.color_f4af31) :
                mContext.getResources().getColor(R.color.color_cecece));
    }


}
