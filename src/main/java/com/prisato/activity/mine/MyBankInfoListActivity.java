/*
 * Lists the user's bank cards so one can be picked as the withdrawal card, and leads to
 * BindBankActivity to add another. The list is fetched in onResume, so it loads on first show and
 * again after returning from adding a card. Each reply replaces the whole list. Picking a row
 * posts the chosen card on the default EventBus and closes the screen, so the card reaches
 * whichever subscriber listens for EB_ChooseBankCard.
 */
package com.prisato.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.MyBankInfoAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_ChooseBankCard;
import com.prisato.bean.MyBankInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.res.GetBankListRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

//选择银行卡
public class MyBankInfoListActivity extends BaseActivity implements MyAdapterClickListener, View.OnClickListener {
    @BindView(R.id.rv_bank)
    RecyclerView rv_bank;
    @BindView(R.id.tv_bandBank)
    TextView tv_bandBank;

    MyBankInfoAdapter adapter;
    ArrayList<MyBankInfo> bankInfos = new ArrayList<>();

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("选择提现银行卡");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bank_info_list;
    }

    @Override
    protected void initViews() {
        adapter = new MyBankInfoAdapter(bankInfos, this);
        rv_bank.setLayoutManager(new LinearLayoutManager(this));
        rv_bank.setAdapter(adapter);

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a card that was just added in BindBankActivity.
        getBankList();
    }

    @Override
    protected void setOnClickEvents() {
        tv_bandBank.setOnClickListener(this);

    }

    @Override
    public void clickItemListener(Object clickedPosition) {
        int position = (int) clickedPosition;
        // The position indexes bankInfos, which successResponse keeps as the same list it hands to
        // the adapter.
        EventBus.getDefault().post(new EB_ChooseBankCard(bankInfos.get(position)));
        finish();
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetBankListRes) {
            GetBankListRes res = (GetBankListRes) baseRes;
            if (res.data != null) {
                // A null data list leaves the cards already shown in place.
                bankInfos = res.data;
                adapter.setNewData(bankInfos);
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // A failed request only shows its message; the list stays as it was.
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bandBank:
                //添加银行卡
                readyGo(BindBankActivity.class);
                break;
        }
    }

    /**
     * 获取用户所有绑定银行卡列表
     */
    private void getBankList() {
        okHttpClient.getParams("/v10/bankCard", new HashMap<String, String>(), GetBankListRes.class);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
