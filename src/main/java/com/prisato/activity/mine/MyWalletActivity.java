/*
 * Shows the signed-in user's wallet: the balance and a paged list of account records, both fetched
 * through the shared okHttpClient each time the screen resumes. Responses arrive in
 * successResponse, which tells them apart by type. The balance response fills the text view and
 * the balance field. Each history response appends one page and stores its next cursor. Reaching
 * the list end calls onLoadMoreRequested, which sends that cursor back, so paging runs request,
 * response, cursor, request until the server returns no cursor.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.MyWalletAccountDetailsListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.AccountDetailsInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.res.GetMyWalletBalanceRes;
import com.prisato.res.GetWalletHistoryRes;
import com.prisato.utils.StringUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的钱包的界面
 */
public class MyWalletActivity extends BaseActivity implements MyAdapterClickListener,View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.rv_details)
    RecyclerView rv_details;

    /**
     * Wraps detailsInfos itself, the same list object that successResponse appends to and hands
     * back through setNewData.
     */
    MyWalletAccountDetailsListAdapter adapter;
    ArrayList<AccountDetailsInfo> detailsInfos = new ArrayList<>();
    /**
     * Paging cursor taken from the last history response; null or empty means the first page is
     * wanted, or no further page exists.
     */
    String next;
    /**
     * Null until the first balance response is parsed; it is passed as the CASH_MONEY extra when
     * the user withdraws.
     */
    Double balance;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("我的钱包");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews() {
        adapter = new MyWalletAccountDetailsListAdapter(detailsInfos,this);
        rv_details.setLayoutManager(new LinearLayoutManager(this));
        rv_details.setAdapter(adapter);
        // Registers this activity so that scrolling to the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,rv_details);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
        // Clearing the list and resetting the cursor makes each resume reload from the first page;
        // without this, coming back from withdrawal would append page one again after the old
        // records.
        detailsInfos.clear();
        adapter.notifyDataSetChanged();
        next = null;
        getMoneyRecord();
    }

    private void getBalance() {
        okHttpClient.getParams("/v10/wallet", new HashMap<String,String>(),GetMyWalletBalanceRes.class);
    }

    //获取钱包资金记录
    private void getMoneyRecord() {
        HashMap<String,String> map = new HashMap<>();
        // The cursor is sent only when present, so with next null the request has no "next"
        // parameter and asks for the first page.
        if(!TextUtils.isEmpty(next)) map.put("next",next);
        okHttpClient.getParams("/v10/wallet/history", map, GetWalletHistoryRes.class);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void clickItemListener(Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // Only a flag of exactly 1 opens withdrawal; any other value sends the user to set
                // a pay password first.
                if(MyApplication.getUserInfo().getIsSetWalletPassword() == 1){
                    //跳转到提现页面
                    startActivity(new Intent(mContext,CashWalletActivity.class).putExtra("CASH_MONEY",balance));
                }else {
                    //跳转到设置密码页面
                    readyGo(GetVerifyCodeForPayPasswordActivity.class);
                }

                break;
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof GetMyWalletBalanceRes){
            GetMyWalletBalanceRes res = (GetMyWalletBalanceRes) baseRes;
            tv_balance.setText(StringUtils.getMoneyTextFromPercent(res.data.getNum()));
            // This works only while getMoneyTextFromPercent yields a plain number; a currency
            // sign or grouping separator would make parseDouble throw.
            balance = Double.parseDouble(tv_balance.getText().toString());
        }else if (baseRes instanceof GetWalletHistoryRes){
            GetWalletHistoryRes res = (GetWalletHistoryRes) baseRes;
            // The cursor is replaced before the append, so the following load-more asks for the
            // page after this one.
            next = res.data.next;
            if(res.data.history!=null)detailsInfos.addAll(res.data.history);
            adapter.setNewData(detailsInfos);
            // For example, a cursor of "abc" keeps load-more on, while null or "" turns it off and
            // the list stops asking for pages.
            adapter.setEnableLoadMore(!TextUtils.isEmpty(next));
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Ends the adapter's loading state so the list is not left waiting after a failed request,
        // then shows the server's message.
        adapter.loadMoreComplete();
        ToastUtil.showToast(mContext,errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void onLoadMoreRequested() {
        getMoneyRecord();
    }
}
