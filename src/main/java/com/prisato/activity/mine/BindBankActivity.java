/*
 * Adds a bank card in two network steps that share the one callback pair. Each edit of the card
 * number that leaves at least six characters looks up the bank name and writes it into
 * tv_bankName. Submitting checks the holder, then requires a non-empty bank name, and posts
 * holder, card number and name. successResponse and handleExceptionResponse tell the two requests
 * apart by response class.
 */
package com.prisato.activity.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;
import com.prisato.res.AddBankCardRes;
import com.prisato.res.GetBankNameRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

/**
 * 绑定银行卡：输入卡号后查出开户银行，填写持卡人后提交
 */
public class BindBankActivity extends BaseActivity {
    /**
     * Bound by hand in initViews, so they are null until that runs.
     */
    EditText et_holder;
    EditText et_cardNo;
    TextView tv_bankName;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("添加银行卡");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank;
    }

    @Override
    protected void initViews() {
        et_holder = findViewById(R.id.et_holder);
        et_cardNo = findViewById(R.id.et_cardNo);
        tv_bankName = findViewById(R.id.tv_bankName);
        // Runs on every change to the card number, typing and pasting alike.
        et_cardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 卡号前 6 位确定开户银行
                tv_bankName.setText("");
                // Five or fewer characters send nothing, and the name was just cleared, so submit
                // is blocked. Every further change at six or more characters sends a fresh lookup
                // with the full number.
                if (s.length() >= 6) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("cardNo", s.toString());
                    // The result comes back through successResponse as a GetBankNameRes.
                    okHttpClient.getParams("/v10/bankCard/name", map, GetBankNameRes.class);
                }
            }
        });
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is checked first and trimmed, so a name of only spaces counts as
                // empty.
                if (TextUtils.isEmpty(et_holder.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "请输入持卡人姓名");
                } else if (TextUtils.isEmpty(tv_bankName.getText())) {
                    ToastUtil.showToast(mContext, "请输入正确的银行卡号");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("holder", et_holder.getText().toString().trim());
                    // The card number is sent untrimmed, exactly as typed.
                    map.put("cardNo", et_cardNo.getText().toString());
                    map.put("name", tv_bankName.getText().toString());
                    // The dialog is closed either in successResponse or in
                    // handleExceptionResponse.
                    showPostProgressDialog();
                    okHttpClient.postParams("/v10/bankCard", map, AddBankCardRes.class);
                }
            }
        });
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // A name lookup only fills the label; it never closes a dialog or the screen.
        if (baseRes instanceof GetBankNameRes) {
            tv_bankName.setText(((GetBankNameRes) baseRes).data);
        } else {
            dismissPostProgressDialog();
            ToastUtil.showToast(mContext, "银行卡添加成功");
            finish();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        dismissPostProgressDialog();
        // Lookup failures show no toast and leave the name empty, which keeps submit blocked.
        if (baseRes != GetBankNameRes.class) {
            ToastUtil.showToast(mContext, errMssg);
        }
    }

    /**
     * The overload that carries an error code does nothing here.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
