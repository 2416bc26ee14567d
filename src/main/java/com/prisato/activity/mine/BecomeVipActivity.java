/*
 * VIP purchase screen: initData asks the server for the VIP price list, and the first two entries
 * label the two buy buttons. Tapping a button posts an order for that entry's id, and the created
 * order goes to PayChooseDialog. A successful EB_PayResult on the EventBus then opens
 * BecomeVipSuccessActivity and closes this screen. The EventBus registration in initViews is
 * undone in onDestroy.
 */
package com.prisato.activity.mine;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.BecomeVipTipAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.prisato.dialog.PayChooseDialog;
import com.prisato.http.BaseRes;
import com.prisato.res.CreateOrderRes;
import com.prisato.res.GetVipPriceRes;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成为会员
 */
public class BecomeVipActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.gv_menu)
    GridView gv_menu;


    @BindView(R.id.tv_buy1)
    TextView tv_buy1;
    @BindView(R.id.tv_buy2)
    TextView tv_buy2;


    BecomeVipTipAdapter adapter;

    /**
     * Starts empty, so the buy buttons do nothing until a price list with at least two entries has
     * arrived.
     */
    ArrayList<GetVipPriceRes.VipPriceData> vipPriceData = new ArrayList<>();

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetVipPriceRes) {
            GetVipPriceRes vipPriceRes = (GetVipPriceRes) baseRes;

            // With fewer than two entries, both the labels and the old list stay untouched,
            // because the two buttons need indexes 0 and 1.
            if (vipPriceRes.data != null && vipPriceRes.data.size() > 1) {
                vipPriceData = vipPriceRes.data;
                tv_buy1.setText(vipPriceData.get(0).name);
                tv_buy2.setText(vipPriceData.get(1).name);
            }

        } else if (baseRes instanceof CreateOrderRes) {
            CreateOrderRes orderRes = (CreateOrderRes) baseRes;
            // The created order's data goes straight into a new PayChooseDialog; nothing is kept
            // on this activity.
            new PayChooseDialog(mContext, orderRes.data);

        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        adapter = new BecomeVipTipAdapter(this);
        gv_menu.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can start an activity and finish directly. A failed
     * payment result is ignored and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult payResult) {
        if (payResult.success) {
            readyGo(BecomeVipSuccessActivity.class);
            finish();
        }
    }


    @Override
    protected void initData() throws IllegalAccessException {
        getVipPrice();
    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);

        tv_buy1.setOnClickListener(this);
        tv_buy2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_buy1:
                // Same two-entry check as in successResponse, so index 1 is always present when
                // either button acts.
                if (vipPriceData.size() > 1)
                    createOrder(vipPriceData.get(0).id);
                break;
            case R.id.tv_buy2:
                if (vipPriceData.size() > 1)
                    createOrder(vipPriceData.get(1).id);
                break;

        }
    }

    private void getVipPrice() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters; the reply arrives in successResponse as GetVipPriceRes.
        okHttpClient.getParams("/v10/order/vip/goods", map, GetVipPriceRes.class);
    }


    private void createOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        // Only the chosen price entry's id is sent, as goodsId.
        map.put("goodsId", id);
        okHttpClient.postParams("/v10/order/vip", map, CreateOrderRes.class);
    }
}
