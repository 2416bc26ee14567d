/*
 * Withdrawal screen: the balance arrives as the CASH_MONEY intent extra, and initData loads the
 * user's bank cards, with the first card as the default. A text watcher trims the typed amount to
 * two decimals. The user can pick another card through MyBankInfoListActivity, and that choice
 * arrives as EB_ChooseBankCard. Confirming checks the card, the amount and the balance, then opens
 * InputPayPasswordActivity with type 1; an EB_PaySuccessSureClick of type 1 closes this screen.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_ChooseBankCard;
import com.prisato.bean.EventBusBean.EB_PaySuccessSureClick;
import com.prisato.bean.MyBankInfo;
import com.prisato.http.BaseRes;
import com.prisato.res.GetBankListRes;
import com.prisato.utils.StringUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 * <p>
 * Withdraw screen: the amount is checked against the balance passed in, and confirming goes on
 * to the pay-password screen.
 */
public class CashWalletActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.img_close)
    ImageView img_close;

    @BindView(R.id.rl_changeBank)
    RelativeLayout rl_changeBank;

    @BindView(R.id.tv_bankNo)
    TextView tv_bankNo;
    @BindView(R.id.et_money)
    EditText et_money;

    @BindView(R.id.tv_wxCharge)
    TextView tv_wxCharge;

    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Replaced wholesale by each bank-list reply; empty until the first reply arrives.
     */
    ArrayList<MyBankInfo> bankInfos = new ArrayList<>();
    /**
     * The card the withdrawal goes to. It stays null until a non-empty list or an
     * EB_ChooseBankCard event sets it, and cashMoney refuses to continue while it is null.
     */
    MyBankInfo myBankInfo;
    /**
     * Set only when the intent carries extras; getDoubleExtra gives 0 when CASH_MONEY itself is
     * missing.
     */
    Double balance;

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetBankListRes) {
            GetBankListRes bankListRes = (GetBankListRes) baseRes;
            if (bankListRes.data != null) {
                bankInfos = bankListRes.data;
                // An empty list leaves the current card and its label unchanged.
                if (bankInfos.size() > 0) {
                    myBankInfo = bankInfos.get(0);
                    updateBankView();
                }
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Request errors are shown as a toast with the message passed in.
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
        return R.layout.activity_cash_wallet;
    }

    @Override
    protected void initViews() {
        if (getIntent().getExtras() != null) {
            balance = getIntent().getDoubleExtra("CASH_MONEY", 0);
        }
        EventBus.getDefault().register(this);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = et_money.getText().toString();

                // keep at most two decimal places
                if (!TextUtils.isEmpty(money) && money.contains(".")) {
                    // endText includes the dot, so a length above 3 means more than two decimals.
                    // For example, "12.345" gives ".345", which is cut to ".34", and the field
                    // becomes "12.34".
                    String endText = money.substring(money.indexOf("."));
                    if (!TextUtils.isEmpty(endText) && endText.length() > 3) {
                        endText = endText.substring(0, 3);
                        money = money.substring(0, money.indexOf(".")) + endText;
                        // setText runs this watcher again, but the new text has only two decimals,
                        // so the second pass changes nothing; the cursor is then moved to the end.
                        et_money.setText(money);
                        et_money.setSelection(money.length());
                    }

                }

                // The field uses size 16 while empty, when the hint shows, and 54 once an amount
                // is typed.
                if (TextUtils.isEmpty(money)) {
                    et_money.setTextSize(16);
                } else {
                    et_money.setTextSize(54);
                }

            }
        });
        et_money.setTextSize(16);
        // The hint shows the balance read above.
        et_money.setHint("可提现金额：￥" + balance);
        et_money.setFocusable(true);
        et_money.setFocusableInTouchMode(true);
        et_money.requestFocus();
        // The keyboard is requested 200 ms later, from the Timer's own thread, rather than at
        // once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_money.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_money, 0);
            }

        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_ChooseBankCard bankCard) {
        // A null event is ignored. Otherwise the event's card replaces the current one.
        if (bankCard != null) {
            myBankInfo = bankCard.bankInfo;
            updateBankView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PaySuccessSureClick successSureClick) {
        // Type 1 is the withdrawal result InputPayPasswordActivity opens PaySuccessActivity with,
        // so only the confirmation of this withdrawal closes it.
        if (successSureClick.payType == 1) {
            finish();
        }
    }

    /**
     * Does nothing while no card is chosen, so the previous label stays.
     */
    private void updateBankView() {
        if (myBankInfo != null)
            tv_bankNo.setText(myBankInfo.getName() + StringUtils.getBankNoText(myBankInfo.getCardNo()));
    }

    @Override
    protected void initData() throws IllegalAccessException {
        getBankList();
    }

    @Override
    protected void setOnClickEvents() {
        tv_sure.setOnClickListener(this);
        rl_changeBank.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.rl_changeBank:
                readyGo(MyBankInfoListActivity.class);
                break;
            case R.id.tv_sure:
                cashMoney();
                break;

        }
    }

    private void getBankList() {
        okHttpClient.getParams("/v10/bankCard", new HashMap<String, String>(), GetBankListRes.class);
    }

    private void cashMoney() {

        String money = et_money.getText().toString();

        // The checks run in order (card, then a well-formed positive amount, then the balance),
        // and only the first failure is shown as a toast.
        if(myBankInfo==null){
            ToastUtil.showToast(mContext,"请选择银行卡");
        }else if(!money.matches("\\d+\\.?\\d*|\\.\\d+")|| Double.parseDouble(money)<=0){
            ToastUtil.showToast(mContext,"提现金额必须大于0");
        }else if(Double.parseDouble(money)>balance){
            ToastUtil.showToast(mContext,"您的钱包余额不足");
        }else{
            // The amount is passed on as the typed string, not the parsed number, together with
            // the selected card.
            startActivity(new Intent(mContext,InputPayPasswordActivity.class).putExtra("INPUT_PASSWORD_TYPE",1).putExtra("BANK_INFO",myBankInfo).putExtra("CASH_MONEY",money));
        }




    }


}
