/*
 * Sets the wallet pay password and then refreshes the cached user info. Submit checks that the
 * first entry is exactly six digits and that the second matches it, then posts it. The plain
 * BaseRes success triggers a GET of the user info. When that returns as GetUserInfoRes, the cache
 * in MyApplication is updated and the screen closes. One progress dialog stays open across both
 * requests.
 */
package com.prisato.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.http.BaseRes;
import com.prisato.res.GetUserInfoRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

/**
 * 设置支付密码：两次输入相同的 6 位数字，保存后刷新本地用户信息
 */
public class SetPayPasswordActivity extends BaseActivity {
    /**
     * Bound by hand in initViews.
     */
    EditText et_password;
    EditText et_passwordAgain;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("设置支付密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected void initViews() {
        et_password = findViewById(R.id.et_password);
        et_passwordAgain = findViewById(R.id.et_passwordAgain);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = et_password.getText().toString();
                // matches needs the whole string to fit, so "123456" passes while "12345" and
                // "12345a" are rejected.
                if (!password.matches("\\d{6}")) {
                    ToastUtil.showToast(mContext, "请输入6位数字密码");
                } else if (!password.equals(et_passwordAgain.getText().toString())) {
                    ToastUtil.showToast(mContext, "两次输入的密码不一致");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("password", password);
                    showPostProgressDialog();
                    // BaseRes.class means success arrives as a plain BaseRes, which takes the else
                    // branch below.
                    okHttpClient.postParams("/v10/wallet/password", map, BaseRes.class);
                }
            }
        });
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // The second step: the refreshed user data replaces the cached copy, so later screens see
        // the password as set.
        if (baseRes instanceof GetUserInfoRes) {
            dismissPostProgressDialog();
            MyApplication.setUserInfo(((GetUserInfoRes) baseRes).data);
            ToastUtil.showToast(mContext, "支付密码设置成功");
            finish();
        } else {
            // The first step succeeded; the dialog stays open while the user info is fetched.
            okHttpClient.getParams("/v10/user/info", new HashMap<String, String>(), GetUserInfoRes.class);
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // A failure at either step closes the dialog and shows the server message, and the screen
        // stays open.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
