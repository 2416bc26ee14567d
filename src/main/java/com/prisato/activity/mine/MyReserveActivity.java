/*
 * Shows the user's reservation orders in a paged list with pull-to-refresh and load-more, paging
 * with the server's `next` cursor string. Every network response arrives in successResponse: a
 * list response appends a page, and an order-update or delete response resets the cursor and
 * reloads from the first page. Row buttons from the adapter store the tapped position in
 * selectIndex and then open a dialog, place a call or post a status change for that row. The
 * header's right button first switches the adapter into edit mode, then deletes the chosen orders
 * after confirmation. A successful payment event from EventBus also reloads the list; the
 * subscription lives from initViews to onDestroy.
 */
package com.prisato.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.MyReserveListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.prisato.bean.MyReserveInfo;
import com.prisato.dialog.EvaluateOrderDialog;
import com.prisato.dialog.PayChooseDialog;
import com.prisato.dialog.ReserveOperationBadDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.res.DeleteOrderRes;
import com.prisato.res.GetMyOrderListRes;
import com.prisato.res.UpdateOrderRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 我的预订页面
 */
public class MyReserveActivity extends BaseActivity implements MyReserveListAdapter.ReserveClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.srl_reserve)
    SwipeRefreshLayout srl_reserve;
    @BindView(R.id.rv_reserve)
    RecyclerView rv_reserve;

    MyReserveListAdapter adapter;
    ArrayList<MyReserveInfo> reserveInfos = new ArrayList<>();


    @Override
    public void successResponse(BaseRes baseRes) {
        // An empty cursor before this response means it answers a first-page request (initial
        // load, refresh, or reload after update, delete or payment), so old rows are dropped and
        // load-more is re-enabled before the page is appended.
        if (baseRes instanceof GetMyOrderListRes) {
            GetMyOrderListRes res = (GetMyOrderListRes) baseRes;
            if (TextUtils.isEmpty(next)) {
                adapter.getData().clear();
                adapter.setEnableLoadMore(true);
            }

            if (res.data != null) {
                // The cursor moves only when the body has data; with a null body `next` keeps its
                // old value.
                next = res.data.next;
            }

            if (res.data != null && res.data.datas != null) {
                adapter.addData(res.data.datas);
            }
            // Both spinners are stopped whichever gesture started the request.
            srl_reserve.setRefreshing(false);
            adapter.loadMoreComplete();
            // An empty cursor after the page means the server has no further pages. For example, a
            // first page returning next "" shows that page and turns load-more off.
            if (TextUtils.isEmpty(next)) {
                adapter.setEnableLoadMore(false);
            }
        } else if (baseRes instanceof UpdateOrderRes) {
            // After a status change, clearing the cursor makes getData fetch page one, and the
            // list response then clears the stale rows.
            next = "";
            getData();
        } else if (baseRes instanceof DeleteOrderRes) {
            next = "";
            getData();
        }

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // `next` is left unchanged on failure, so a later load-more asks for the same page again.
        srl_reserve.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, final TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("我的预定");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");
        // While the adapter is not in edit mode, a tap only enters edit mode and relabels the
        // button. Any tap in edit mode asks for confirmation and then deletes the chosen orders.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.isEdit()) {
                    mTvRight.setText("删除");
                    adapter.setEdit(true);
                } else {
                    //删除预定
                    final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(MyReserveActivity.this.mContext, "确认删除所选订单吗？");
                    yesOrNoDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteOrder();
                            yesOrNoDialog.dismissDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_reserve;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        adapter = new MyReserveListAdapter(reserveInfos, this);
        rv_reserve.setLayoutManager(new LinearLayoutManager(this));
        rv_reserve.setAdapter(adapter);
        srl_reserve.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, rv_reserve);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only a successful payment reloads the list from page one so the paid order's new state
     * shows. A failed payment leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult payResult) {
        //支付结果
        if (payResult.success) {
            next = "";
            getData();
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {
        getData();
    }

    /**
     * The `next` parameter is sent only when non-empty; without it the request asks for the first
     * page. The result comes back through successResponse.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(next)) {
            map.put("next", next);
        }
        okHttpClient.getParams("/v10/order", map, GetMyOrderListRes.class);
    }

    /**
     * Joins the order ids of chosen rows with commas. For example, rows A, B and C with A and C
     * chosen give "A,C".
     */
    private void deleteOrder() {
        if (adapter.getData() == null) {
            return;
        }
        String ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isChoose()) {
                if (TextUtils.isEmpty(ids))
                    ids = adapter.getData().get(i).getOrderId();
                else
                    ids = ids + "," + adapter.getData().get(i).getOrderId();
            }
        }

        // With nothing chosen, no request is sent and the user is prompted to pick orders.
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.showToast(mContext, "请选择需要删除的订单");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderIds", ids);
            okHttpClient.deleteParams("/v10/order", map, DeleteOrderRes.class);
        }
    }

    @Override
    protected void setOnClickEvents() {

    }

    /**
     * Position of the row last tapped. It is shared by the click handlers and updateOrderStatus
     * and stays set afterwards.
     */
    int selectIndex = 0;

    @Override
    public void clickUnSubscribe(Object object) {
        //选中item
        selectIndex = (int) object;
        // The adapter passes the row position as the Object. The dialog gets true here and false
        // in clickComplaint, plus the row's order id.
        new ReserveOperationBadDialog(this, true, adapter.getData().get(selectIndex).getOrderId());
    }

    @Override
    public void clickComplaint(Object object) {
        selectIndex = (int) object;
        new ReserveOperationBadDialog(this, false, adapter.getData().get(selectIndex).getOrderId());
    }

    @Override
    public void clickContact(Object object) {
        selectIndex = (int) object;
        call(adapter.getData().get(selectIndex).getShopInfo().getPhone());
    }

    @Override
    public void clickSurePay(Object object) {
        selectIndex = (int) object;
        // Status 0 opens the payment dialog. Any other status posts status 6 for the order and
        // opens the evaluation dialog, and the UpdateOrderRes reply then reloads the list.
        if (adapter.getData().get(selectIndex).getStatus() == 0) {
            //状态为0时点击跳转支付
            new PayChooseDialog(mContext, adapter.getData().get(selectIndex).getOrderId());
        } else {
            updateOrderStatus(6);
            new EvaluateOrderDialog(this, adapter.getData().get(selectIndex).getOrderId());
        }
    }

    /**
     * Reads selectIndex, so callers must set it first.
     */
    private void updateOrderStatus(int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", adapter.getData().get(selectIndex).getOrderId());
        map.put("status", "" + status);
        okHttpClient.postParams("/v10/order/status", map, UpdateOrderRes.class);
    }

    /**
     * Paging cursor from the last list response; empty means the next request fetches page one.
     */
    String next = "";

    @Override
    public void onRefresh() {
        next = "";
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The cursor is kept, so the request continues from where the last page ended.
        getData();
    }
}
