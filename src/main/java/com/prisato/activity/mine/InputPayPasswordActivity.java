/*
 * Collects a six-character password and uses it to withdraw money to a bank card or to pay an
 * order from the wallet, as chosen by the INPUT_PASSWORD_TYPE extra. A withdrawal takes its amount
 * and bank info from extras. A payment takes its order id from extras and fetches and shows the
 * wallet balance. The hidden EditText feeds every change to the GridView adapter, and confirm is
 * enabled only at exactly six characters. successResponse dispatches on the response class, and
 * both the withdrawal and payment results finish the screen.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.InputPayPasswordAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.prisato.bean.MyBankInfo;
import com.prisato.http.BaseRes;
import com.prisato.res.CashWalletResultRes;
import com.prisato.res.GetMyWalletBalanceRes;
import com.prisato.res.WalletPayResultRes;
import com.prisato.utils.StringUtils;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InputPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.gv_password)
    GridView gv_password;
    @BindView(R.id.tv_forgetPassword)
    TextView tv_forgetPassword;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.et_password)
    EditText et_password;


    /**
     * Draws the password cells and receives the full typed text on every change.
     */
    InputPayPasswordAdapter adapter;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.ll_balance)
    LinearLayout ll_balance;
    @BindView(R.id.tv_balance)
    TextView tv_balance;

    /**
     * Withdrawal amount from the CASH_MONEY extra, sent as-is in the money parameter.
     */
    String money;
    MyBankInfo bankInfo;

    // 1 提现密码, 2 支付密码
    int payPasswordType;


    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof CashWalletResultRes) {
            startActivity(new Intent(this, PaySuccessActivity.class).putExtra(ConstantsPool.PAY_SUCCESS_TYPE, 1));
            finish();
        } else if (baseRes instanceof WalletPayResultRes) {
            ToastUtil.showToast(mContext, "已支付成功！请到“我的预定”中查看");
            EventBus.getDefault().post(new EB_PayResult(true));
            finish();
        } else if (baseRes instanceof GetMyWalletBalanceRes) {
            GetMyWalletBalanceRes walletBalanceRes = (GetMyWalletBalanceRes) baseRes;
            // Only payment mode fetches the balance, so only that mode shows this row.
            ll_balance.setVisibility(View.VISIBLE);
            tv_balance.setText(StringUtils.getMoneyTextFromPercent(walletBalanceRes.data.getNum()));

            double haveMoney = Double.parseDouble(tv_balance.getText().toString());
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Failures of any of the three requests show the server message and leave the screen open.
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_pay_password;
    }

    @Override
    protected void initViews() {
        tv_sure.setEnabled(false);
        adapter = new InputPayPasswordAdapter(this);
        gv_password.setAdapter(adapter);
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = et_password.getText().toString();
                adapter.setPassword(password);

                // Length alone decides: 5 characters keep confirm disabled, 6 enable it, 7 disable
                // it again.
                tv_sure.setEnabled(!TextUtils.isEmpty(password) && password.length() == 6);
            }
        });
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Without extras, payPasswordType keeps its default 0, nothing is loaded, and onClick
        // treats the screen as payment rather than withdrawal.
        if (getIntent().getExtras() != null) {
            // A missing extra defaults to 1, the withdrawal mode.
            payPasswordType = getIntent().getExtras().getInt("INPUT_PASSWORD_TYPE", 1);

            if (payPasswordType == 1) {
                money = getIntent().getExtras().getString("CASH_MONEY");
                bankInfo = (MyBankInfo) getIntent().getExtras().get("BANK_INFO");
            }

            if (payPasswordType == 2) {
                orderId = (String) getIntent().getExtras().get("ORDER_ID");
                getBalance();
            }
        }
    }

    @Override
    protected void setOnClickEvents() {
        tv_sure.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_sure:
                // Only type 1 withdraws; every other value, including 0, pays from the wallet.
                if (payPasswordType == 1) {
                    cashWallet();
                } else {
                    getWalletPayOrder();
                }
                break;
            case R.id.tv_forgetPassword:
                readyGo(GetVerifyCodeForPayPasswordActivity.class);
                // This screen is closed, so finishing the reset flow does not return here.
                finish();
                break;
        }
    }

    /**
     * 提现
     */
    private void cashWallet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money);
        // bankInfo is set only in type 1 mode, which is the only mode that reaches this call.
        map.put("bankCard", bankInfo.getCardNo());
        map.put("password", et_password.getText().toString());

        okHttpClient.postParams("/v10/cash", map, CashWalletResultRes.class);
    }

    /**
     * Set only in payment mode from the ORDER_ID extra.
     */
    String orderId;

    /**
     * 钱包余额支付
     */
    private void getWalletPayOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", "1");
        map.put("password", et_password.getText().toString());

        okHttpClient.postParams("/v10/pay", map, WalletPayResultRes.class);
    }

    /**
     * 获取钱包余额
     */
    private void getBalance() {
        // Called from initData in payment mode; the reply is handled by the GetMyWalletBalanceRes
        // branch.
        okHttpClient.getParams("/v10/wallet", new HashMap<String, String>(), GetMyWalletBalanceRes.class);
    }




}
