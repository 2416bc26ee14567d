/*
 * Drives a navigation through the list of stops passed as HOME_AREA_LISTS, and keeps
 * MainActivity.isFloat true while the page exists. Tapping start builds a route from the stored
 * current location through every stop to the last one and opens the AMap route page, which reports
 * back through the INaviInfoCallback methods here. Along the way the camera button hands photos to
 * PublishAreaActivity. The exit button opens PublishRoteBookActivity when NAV_AREA_RECORD_INFO
 * holds something, then closes.
 */
package com.prisato.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.activity.publishResource.PublishAreaActivity;
import com.prisato.activity.publishResource.PublishRoteBookActivity;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.dialog.ShareDialog;
import com.prisato.http.BaseRes;
import com.prisato.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 导航：依次经过 HOME_AREA_LISTS 的地点，途中可拍照记录地点（存到 NAV_AREA_RECORD_INFO），
 * 结束导航后用记录的地点发布路书。页面存在期间 MainActivity.isFloat 为 true
 */
public class MapViewNavActivity extends BaseActivity implements View.OnClickListener, INaviInfoCallback {
    @BindView(R.id.aMapNav)
    AMapNaviView aMapNaviView;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_camera)
    ImageView img_camera;
    @BindView(R.id.img_invitePeople)
    ImageView img_invitePeople;
    @BindView(R.id.img_exit)
    ImageView img_exit;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.img_start)
    ImageView img_start;
    @BindView(R.id.rl_noNetWork)
    RelativeLayout rl_noNetWork;

    /**
     * Ordered stops, whose last element is the destination everywhere it is used: title, share,
     * arrival text and route end. The list must not be empty.
     */
    ArrayList<HomeResourceInfo> areas;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_view_nav;
    }

    @Override
    protected void initViews() {
        // Raised here and lowered in onDestroy, so the flag is true only while this page exists.
        MainActivity.isFloat = true;
        areas = (ArrayList<HomeResourceInfo>) getIntent().getSerializableExtra("HOME_AREA_LISTS");
        // Example: areas [A, B, C] gives the title 前往C and a tip counting 3 places. An empty list
        // throws IndexOutOfBoundsException here.
        tv_title.setText("前往" + areas.get(areas.size() - 1).getName());
        tv_tip.setText("共" + areas.size() + "个地点，点击开始导航");
        // The network check runs once at setup. The banner does not change if connectivity changes
        // later.
        rl_noNetWork.setVisibility(NetworkUtils.isNetworkAvailable(mContext) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        img_invitePeople.setOnClickListener(this);
        img_exit.setOnClickListener(this);
        img_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_start:
                startNavi();
                break;
            case R.id.img_camera:
                showGetPhotoDialog(false);
                break;
            case R.id.img_invitePeople:
                HomeResourceInfo end = areas.get(areas.size() - 1);
                // Shares the destination's id, name and icon. The dialog is only constructed here,
                // and no reference to it is kept.
                new ShareDialog(mContext, 1, end.getId(), "一起去" + end.getName(), end.getIcon());
                break;
            case R.id.img_exit:
                // 有途中记录的地点就用它们发布路书
                if (!TextUtils.isEmpty(SPUtils.getStringSpValue(mContext, "NAV_AREA_RECORD_INFO"))) {
                    // readyGo comes before finish so that the publish page starts as this screen
                    // closes. img_close finishes without this check.
                    readyGo(PublishRoteBookActivity.class);
                }
                finish();
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    private void startNavi() {
        // The start point is MyApplication.aMapLocation, named by its AOI and given an empty id.
        // That location must already be set when start is tapped.
        Poi start = new Poi(MyApplication.aMapLocation.getAoiName(),
                new LatLng(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude()), "");
        List<Poi> wayPoints = new ArrayList<>();
        // Every area becomes a Poi carrying its id, then the last one is removed as the end point.
        // Example: [A, B, C] navigates from the current location via A and B to C. A single area
        // leaves no way points.
        for (HomeResourceInfo area : areas) {
            wayPoints.add(new Poi(area.getName(), new LatLng(area.getLatitude(), area.getLongitude()), area.getId()));
        }
        Poi end = wayPoints.remove(wayPoints.size() - 1);
        // This activity is passed as the callback, so prompts, start and arrival come back through
        // the methods below.
        AmapNaviPage.getInstance().showRouteActivity(this, new AmapNaviParams(start, wayPoints, end, AmapNaviType.DRIVER), this);
    }

    /**
     * 拍的照片带到发布地点页，保存后追加到本次导航的记录
     */
    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        // The photo's file path and FROM_WHERE 1 go to PublishAreaActivity. No result is read back
        // here.
        startActivity(new Intent(mContext, PublishAreaActivity.class).putExtra("FROM_WHERE", 1).putExtra("photo", file.getPath()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initViews, whichever button closed the page.
        MainActivity.isFloat = false;
    }

    @Override
    public void onGetNavigationText(String s) {
        // Each navigation prompt replaces the tip text.
        tv_tip.setText(s);
    }

    @Override
    public void onStartNavi(int i) {
        // Once navigation starts, the start button is hidden, and nothing on this page shows it
        // again.
        img_start.setVisibility(View.GONE);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {
        // The arrival text always names the last area, whatever value the callback's flag has.
        tv_tip.setText("已到达" + areas.get(areas.size() - 1).getName());
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        // Returning null from both custom-view hooks leaves the navigation page with its own
        // views.
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
