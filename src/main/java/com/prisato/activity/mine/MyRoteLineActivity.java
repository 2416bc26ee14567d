/*
 * Lists the user's saved route lines, reloading the whole list on every resume and on
 * pull-to-refresh, with no paging. Adapter row callbacks pass the row position, which is kept in
 * selectIndex and then used to start navigation, share, open details or delete after confirmation.
 * A delete reply does not trigger a reload; it removes the row at selectIndex from the local list,
 * so that index must still name the deleted row when the reply arrives.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.activity.home.MapViewNavActivity;
import com.prisato.adapter.RoteLineListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.RoteLineInfo;
import com.prisato.dialog.ShareDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.RoteLineListClickListener;
import com.prisato.res.DeleteAreaRes;
import com.prisato.res.GetRoteLineListRes;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 线路计划
 */
public class MyRoteLineActivity extends BaseActivity implements RoteLineListClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.srl_roteLine)
    SwipeRefreshLayout srl_roteLine;
    @BindView(R.id.rv_roteLine)
    RecyclerView rv_roteLine;

    RoteLineListAdapter adapter;

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetRoteLineListRes) {
            GetRoteLineListRes res = (GetRoteLineListRes) baseRes;
            if (res.data != null) {
                // setNewData replaces all rows. With a null body the list keeps its current rows,
                // which onRefresh will already have emptied.
                adapter.setNewData(res.data);
            }
            srl_roteLine.setRefreshing(false);
        } else if (baseRes instanceof DeleteAreaRes) {
            ToastUtil.showToast(mContext, "删除成功");
            // Removes by selectIndex, so it must still hold the position chosen in
            // onClickDeleteListener when this reply arrives.
            adapter.getData().remove(selectIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // On failure the spinner stops and the server message is shown; the list is left as it
        // was.
        srl_roteLine.setRefreshing(false);
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("线路规划");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_rote_line;
    }

    @Override
    protected void initViews() {
        rv_roteLine.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoteLineListAdapter(new ArrayList<RoteLineInfo>(), this);
        rv_roteLine.setAdapter(adapter);
        srl_roteLine.setOnRefreshListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in the empty initData also refreshes the list when returning
        // from the details or navigation screens.
        getData();
    }


    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters; the whole list comes back in one response.
        okHttpClient.getParams("/v10/line", map, GetRoteLineListRes.class);
    }


    private void deleteLine() {
        HashMap<String, String> map = new HashMap<>();
        // Sends the id of the row at selectIndex. The reply is handled in successResponse, which
        // removes that row.
        map.put("lineId", adapter.getData().get(selectIndex).getId());
        okHttpClient.deleteParams("/v10/line", map, DeleteAreaRes.class);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    /**
     * Position of the row last tapped, shared by all row handlers and by deleteLine.
     */
    int selectIndex = 0;

    //开始导航
    @Override
    public void onClickBeginUseListener(Object object) {
        selectIndex = (int) object;
        // While MainActivity.isFloat is set, starting a new navigation is refused with a toast.
        if (MainActivity.isFloat) {
            ToastUtil.showToast(mContext, "请先结束当前导航，再开始导航");
        } else {
            // Clears the value stored under NAV_AREA_RECORD_INFO, then passes the row's resource
            // list to the navigation screen.
            SPUtils.saveStringSpValue(mContext, "NAV_AREA_RECORD_INFO", null);
            startActivity(new Intent(mContext, MapViewNavActivity.class)
                    .putExtra("HOME_AREA_LISTS", adapter.getData().get(selectIndex).getResources()));
        }
    }

    @Override
    public void onClickShareListener(Object object) {
        selectIndex = (int) object;
        String content = "";
        ArrayList<HomeResourceInfo> listDatas = adapter.getData().get(selectIndex).getResources();
        if (listDatas != null && listDatas.size() > 0) {
            // The share text joins the first and last resource names with "-". For example,
            // resources X, Y, Z give "X-Z", a single resource X gives "X-X", and no resources give
            // an empty string.
            content = listDatas.get(0).getName() + "-" + listDatas.get(listDatas.size() - 1).getName();
        }

        String imgurl = "";
        if (adapter.getData().get(selectIndex).getMedia() != null && adapter.getData().get(selectIndex).getMedia().size() > 0) {
            // Uses the first media item's URL as the share image, or an empty string when there is
            // no media.
            imgurl = adapter.getData().get(selectIndex).getMedia().get(0).getUrl();
        }
        new ShareDialog(mContext, 5,
                adapter.getData().get(selectIndex).getId(), content, imgurl);
    }

    @Override
    public void onClickDeleteListener(Object object) {
        selectIndex = (int) object;
        final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(mContext, "确定要删除该条线路吗？");
        yesOrNoDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLine();
                yesOrNoDialog.dismissDialog();
            }
        });
    }

    @Override
    public void onClickDetailsListener(Object object) {
        selectIndex = (int) object;
        // Opens the details screen for this line with its id and resources, marked with IS_MINE
        // and IS_LINE both true.
        startActivity(new Intent(mContext, RoteBookDetailsActivity.class)
                .putExtra("LINE_ID", adapter.getData().get(selectIndex).getId())
                .putExtra("HOME_AREA_LISTS", adapter.getData().get(selectIndex).getResources())
                .putExtra("IS_MINE", true)
                .putExtra("IS_LINE", true));
    }

    @Override
    public void onRefresh() {
        // Rows are cleared and redrawn before the request, so the list stays empty while loading
        // and also after a failed load.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getData();
    }
}
