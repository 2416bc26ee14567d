/*
 * Shows a shop's orders in two tabs, chosen by orderReserve, and loads them page by page from
 * /v10/order/shop using the server's cursor kept in orderNext. The shop can call a customer,
 * refuse, agree to a cancel with a refund amount, or mark receipt. Each of these stores the row in
 * orderSelectIndex and posts a status change through changeOrderStatus. Both list pages and
 * status-change results arrive in successResponse. An empty orderNext means the first page: that
 * reply replaces the list, and a reply with an empty next turns load-more off. Tab clicks,
 * pull-to-refresh and successful status changes all clear orderNext before reloading.
 */
package com.prisato.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.prisato.R;
import com.prisato.adapter.ShopReserveListAdapter;
import com.prisato.base.XGJBaseFragment;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.EventBusBean.EB_CallPhone;
import com.prisato.bean.MyReserveInfo;
import com.prisato.dialog.AgreeCancelOrderDialog;
import com.prisato.dialog.RefuseOrderDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.GetImConfigRes;
import com.prisato.res.GetMyOrderListRes;
import com.prisato.res.UpdateOrderRes;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopOrderFragment extends XGJBaseFragment implements View.OnClickListener, RequestListener {
    TextView tv_edit;
    RecyclerView rv_reserve;
    /**
     * Position in the adapter's data of the row last acted on; dialog callbacks read it when they
     * fire, not when the dialog was opened.
     */
    int orderSelectIndex;
    LinearLayout ll_refuse, ll_reserve;
    TextView tv_refuse, tv_reserve;
    SwipeRefreshLayout srl_order;
    ShopReserveListAdapter shopReserveListAdapter;
    /**
     * Paging cursor returned by the server; an empty value makes the next request fetch the first
     * page, whose reply replaces the list instead of appending.
     */
    String orderNext = "";
    /**
     * True selects the reserve tab, which queries status "1"; false selects the refuse tab, which
     * queries status "7".
     */
    boolean orderReserve = true;
    ArrayList<MyReserveInfo> myReserveInfos = new ArrayList<>();

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.layout_message_3;
    }

    @Override
    protected void initView(View view) {
        tv_edit = view.findViewById(R.id.tv_edit);
        // Sizes the header view to the status bar height so the content starts below the status
        // bar.
        view.findViewById(R.id.head).getLayoutParams().height = BarUtils.getStatusBarHeight();
        rv_reserve = view.findViewById(R.id.rv_reserve);
        ll_refuse = view.findViewById(R.id.ll_refuse);
        ll_reserve = view.findViewById(R.id.ll_reserve);
        tv_refuse = view.findViewById(R.id.tv_refuse);
        tv_reserve = view.findViewById(R.id.tv_reserve);
        srl_order = view.findViewById(R.id.srl_order);
        shopReserveListAdapter = new ShopReserveListAdapter(myReserveInfos, new ShopReserveListAdapter.ShopReserveClickListener() {
            @Override
            public void clickCallPhone(Object object) {
                // The adapter passes the row position boxed as an Object, so this cast expects an
                // Integer.
                orderSelectIndex = (int) object;
                // call() posts only a non-empty phone number, so a row without a phone does
                // nothing.
                call(shopReserveListAdapter.getData().get(orderSelectIndex).getPhone());
            }

            @Override
            public void clickRefuse(Object object) {
                orderSelectIndex = (int) object;
                new RefuseOrderDialog(getActivity(), new RefuseOrderDialog.RefuseOrderListener() {
                    @Override
                    public void refuseReason(String reason) {
                        // The entered reason is sent with status 5 and an empty money field.
                        changeOrderStatus(5, shopReserveListAdapter.getData().get(orderSelectIndex).getOrderId(), reason, "");
                    }
                });
            }

            @Override
            public void clickAgree(Object object) {
                orderSelectIndex = (int) object;
                // The dialog is given the row's total price as a string; the amount it returns is
                // sent with status 4 and an empty reason.
                new AgreeCancelOrderDialog(getActivity(), new AgreeCancelOrderDialog.AgreeCancelOrderListener() {
                    @Override
                    public void returnMoney(String money) {
                        changeOrderStatus(4, shopReserveListAdapter.getData().get(orderSelectIndex).getOrderId(), "", money);
                    }
                }, shopReserveListAdapter.getData().get(orderSelectIndex).getTotalPrice() + "");
            }

            @Override
            public void clickReceipt(Object object) {
                orderSelectIndex = (int) object;
                // Receipt needs no dialog and goes straight to status 2 with empty reason and
                // money.
                changeOrderStatus(2, shopReserveListAdapter.getData().get(orderSelectIndex).getOrderId(), "", "");
            }

            @Override
            public void freshData(Object object) {
                System.out.println("刷新数据————————————————");
                // Forces the reserve tab and the first page, whichever tab was showing before.
                orderNext = "";
                orderReserve = true;
                getOrderListByStatus();
            }
        });
        rv_reserve.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_reserve.setAdapter(shopReserveListAdapter);
        srl_order.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears only the cursor and keeps the current tab, so the tab labels need no
                // update and getShopOrderList is called directly.
                orderNext = "";
                getShopOrderList();
            }
        });
        shopReserveListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the current cursor, so the reply is appended after the rows already shown.
                getShopOrderList();
            }
        }, rv_reserve);
        view.findViewById(R.id.wld_head_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The first load uses the reserve tab, because orderReserve starts as true.
        getOrderListByStatus();
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    protected void setListener(View view) {
        super.setListener(view);
        ll_reserve.setOnClickListener(this);
        ll_refuse.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refuse:
                // Switching tabs restarts paging from the first page so rows from the other status
                // are replaced, not appended to.
                orderNext = "";
                orderReserve = false;
                getOrderListByStatus();
                break;
            case R.id.ll_reserve:
                orderNext = "";
                orderReserve = true;
                getOrderListByStatus();
                break;
            default:
                break;
        }
    }


    private void getShopOrderList() {
        // A reply is shown only while the tab and cursor are still the ones it was asked for, so
        // the reply to a request sent before a tab switch or a refresh is dropped.
        final boolean reserve = orderReserve;
        final String next = orderNext;
        // Replies are forwarded only while the fragment is added, so a reply arriving after detach
        // touches no views. Errors skip the tab and cursor check and always stop the spinners.
        MyOkHttpClient MyOkhttpClient = new MyOkHttpClient(new RequestListener() {
            @Override
            public void successResponse(BaseRes baseRes) {
                if (isAdded() && reserve == orderReserve && TextUtils.equals(next, orderNext)) {
                    ShopOrderFragment.this.successResponse(baseRes);
                }
            }

            @Override
            public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
                if (isAdded()) {
                    ShopOrderFragment.this.handleExceptionResponse(baseRes, errMssg);
                }
            }

            @Override
            public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

            }
        }, getActivity());
        HashMap<String, String> hm = new HashMap<String, String>();
        // The tab is sent as a status code: "1" for reserve, "7" for refuse.
        hm.put("status", orderReserve ? "1" : "7");
        hm.put("next", orderNext);
        MyOkhttpClient.getParams("/v10/order/shop", hm, GetMyOrderListRes.class);
    }

    private void changeOrderStatus(int status, String orderId, String reason, String money) {
        // The fragment itself is the listener here, so the reply reaches successResponse without
        // the tab and cursor check.
        MyOkHttpClient MyOkhttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("status", status + "");
        hm.put("orderId", orderId);
        hm.put("reason", reason);
        hm.put("money", money);
        MyOkhttpClient.postParams("/v10/order/shop/status", hm, UpdateOrderRes.class);
    }


    private void getOrderListByStatus() {
        // The two tab labels always show opposite selected states that mirror orderReserve.
        tv_reserve.setSelected(orderReserve);
        tv_refuse.setSelected(!orderReserve);
        getShopOrderList();
    }

    private void getImConfig() {
        MyOkHttpClient MyOkhttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> hm = new HashMap<String, String>();
        MyOkhttpClient.getParams("/v10/im/info", hm, GetImConfigRes.class);
    }


    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetMyOrderListRes) {
            // The adapter's mode is set from orderReserve, the tab this reply was asked for.
            shopReserveListAdapter.setPreOrder(orderReserve);
            // Each list reply clears the stored MESSAGE_ACCOUNT_OF_ORDER value.
            SPUtils.saveStringSpValue(getContext(), "MESSAGE_ACCOUNT_OF_ORDER", "");
            GetMyOrderListRes getMyOrderListRes = (GetMyOrderListRes) baseRes;
            if (getMyOrderListRes.data != null) {
                // orderNext still holds the cursor this reply was asked with, so empty means a
                // first page: the old rows are dropped and load-more is turned back on.
                if (TextUtils.isEmpty(orderNext)) {
                    shopReserveListAdapter.getData().clear();
                    shopReserveListAdapter.setEnableLoadMore(true);
                }
                // For example, a first page returning next "abc" replaces the list. Load-more then
                // sends next=abc. If that reply's next is empty, its rows are appended and
                // load-more is turned off below.
                orderNext = getMyOrderListRes.data.next;
                if (getMyOrderListRes.data != null && getMyOrderListRes.data.datas != null) {
                    shopReserveListAdapter.addData(getMyOrderListRes.data.datas);
                }
            } else {
                // A reply with no data empties the list and the cursor, so load-more is turned off
                // below.
                orderNext = "";
                shopReserveListAdapter.getData().clear();
                shopReserveListAdapter.notifyDataSetChanged();
            }
            // Both the pull-to-refresh and load-more spinners are stopped on every list reply,
            // whichever of them started it.
            srl_order.setRefreshing(false);
            shopReserveListAdapter.loadMoreComplete();
            if (TextUtils.isEmpty(orderNext)) {
                shopReserveListAdapter.setEnableLoadMore(false);
            }
        } else if (baseRes instanceof UpdateOrderRes) {
            // After any successful status change, the current tab is reloaded from its first page
            // so the changed row shows its new state.
            ToastUtil.showToast(getActivity(), "操作成功");
            orderNext = "";
            getShopOrderList();
        }

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Stops both spinners so a failed refresh or load-more can be retried.
        srl_order.setRefreshing(false);
        shopReserveListAdapter.loadMoreComplete();
        ToastUtil.showToast(getActivity(), errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    protected void call(String telPhone) {
        if (!TextUtils.isEmpty(telPhone)) {
            // Dialing is left to whatever subscribes to EB_CallPhone on the default EventBus.
            EventBus.getDefault().post(new EB_CallPhone(telPhone));
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it asks for it and
     * returns false, and the answer comes back through the activity's permission result callback.
     */
    public boolean checkReadPermission(String string_permission, int request_code) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(getActivity(), string_permission) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{string_permission}, request_code);
        }
        return flag;
    }
}
