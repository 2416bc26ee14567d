/*
 * Shows driving routes from the current location to a chosen destination on an AMap map, and lets
 * the user pick one of three line slots and add or remove stops on it. initData, or a
 * destination-change event, runs getDataFromPoi, which frames the map and requests
 * recommendations. successResponse draws the markers and starts one asynchronous drive search per
 * line, each answering into its own SearchResult slot. When the expected number of plans has
 * succeeded, changeChoose(0) selects the first line, and setLineSelect redraws every line with the
 * chosen one highlighted. Marker taps and EventBus events work out where a point would be
 * inserted, preview the changed route through markSearchResult, and rebind tv_left to add or
 * remove that point; the line is then planned again and reselected. Index i means the same line in
 * rl_rotes, img_chooses, searchResults and lists, and chooseResources is the list being edited.
 */
package com.prisato.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisato.R;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_AddOrDeleteOnTheLine;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.bean.EventBusBean.EB_NotifyHomeResultIsFinish;
import com.prisato.bean.EventBusBean.EB_QueryMarker;
import com.prisato.bean.EventBusBean.EB_QueryMarkerResult;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.http.BaseRes;
import com.prisato.overlay.DrivingRouteOverlay;
import com.prisato.res.GetRoteListRes;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks and marker taps, and uses mContext, okHttpClient and the progress dialog
 * methods from BaseActivity. It reads MyApplication.aMapLocation as the start point, so a location
 * must be available before getDataFromPoi runs.
 */
public class RoteResultActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener {

    @BindView(R.id.mapView)
    MapView mapView;//地图
    @BindView(R.id.tv_city)
    TextView tv_city;//起点城市
    @BindView(R.id.tv_startAddress)
    TextView tv_startAddress;//起点位置
    @BindView(R.id.tv_destination)
    TextView tv_destination;//终点位置
    @BindView(R.id.img_close)
    ImageView img_close;//right 关闭按钮
    @BindView(R.id.tv_flush)
    TextView tv_flush;
    @BindView(R.id.tv_roteAccount)
    TextView tv_roteAccount;
    @BindView(R.id.tv_left)
    TextView tv_left;//left查看线路详情
    @BindView(R.id.tv_right)
    TextView tv_right;//right完成编辑
    @BindView(R.id.rl_rote1)
    RelativeLayout rl_rote1;//第一条线路
    @BindView(R.id.rl_rote2)
    RelativeLayout rl_rote2;//第二条线路
    @BindView(R.id.rl_rote3)
    RelativeLayout rl_rote3;//第三条线路
    @BindView(R.id.rl_destination)
    RelativeLayout rl_destination;//点击修改目的地
    /**
     * Row views in line order: initViews fills it so entry i is line i's row, matching
     * searchResults and lists.
     */
    ArrayList<RelativeLayout> rl_rotes = new ArrayList<>();//线路rl集合

    @BindView(R.id.img_choose1)
    ImageView img_choose1;//第一条选择
    @BindView(R.id.img_choose2)
    ImageView img_choose2;//第二条选择
    @BindView(R.id.img_choose3)
    ImageView img_choose3;//第三条选择
    /**
     * Check marks in the same line order as rl_rotes; changeChoose clears all of them and then
     * selects the one at the chosen index.
     */
    ArrayList<ImageView> img_chooses = new ArrayList<>();//线路选择集合

    @BindView(R.id.tv_distance)
    TextView tv_distance;//区域距离自己
    @BindView(R.id.tv_commentCount)
    TextView tv_commentCount;//点评数
    @BindView(R.id.img_resourceType)
    ImageView img_resourceType;//区域类型
    @BindView(R.id.img_resource)
    ImageView img_resource;//区域图片
    @BindView(R.id.tv_shopName)
    TextView tv_shopName;//商铺名字
    @BindView(R.id.tv_shopCity)
    TextView tv_shopCity;//商圈名
    @BindView(R.id.tv_expense)
    TextView tv_expense;//消费
    @BindView(R.id.tv_score)
    TextView tv_score;//评分
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.tv_city2)
    TextView tv_city2;//终点城市
    @BindView(R.id.ll_resourceDetails)
    LinearLayout ll_resourceDetails;//区域详情
    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;//底部编辑
    /**
     * Taken from mapView in initViews; initViews and initMapRoteRound check it for null, while the
     * other methods use it directly.
     */
    AMap aMap = null;
    private Marker lastClickMarker;//上一次点击的Marker
    int maxMarker = 0;
    /**
     * Overwritten by SearchResult.setSelected with the drive path's length. setLineSelect selects
     * the chosen line last, so afterwards it holds that line's length.
     */
    int distance = 0;//线路距离
    /**
     * Reassigned on every addMarker call to the head image of the newest inflated marker view; the
     * Glide callback for the own marker sets its image through this field.
     */
    ImageView img_head;//自己的地图head
    PoiItem poiItem;//选择地址POI info
    /**
     * Unselected colour of each of the three line slots, in slot order; a selected line is drawn
     * in a fixed other colour instead.
     */
    String lineColors[] = {"#abe2aa", "#a6ddf3", "#e9a9c3"};//设置线路颜色
    /**
     * Filled with exactly three slots in initViews. Slot i is the listener for line i's drive
     * search and keeps that line's result and overlay.
     */
    ArrayList<SearchResult> searchResults = new ArrayList<>();//线路结果集合
    /**
     * Created in initViews, while both searchRote methods build their own local RouteSearch for
     * each request.
     */
    private RouteSearch mRouteSearch;//路线规划工具
    /**
     * Set by openNewLocation; the details button reads it at click time, so it opens whichever
     * point was shown last.
     */
    HomeResourceInfo resourceInfo;//区域详情是搜索marker匹配的info
    /**
     * Start point of every route request; getDataFromPoi replaces this value and testLon with the
     * current location before any request is sent.
     */
    double testLat = 39.78396753290484;//测试纬度
    double testLon = 116.48644724886039; //测试经度
    /**
     * Slot index, 0 to 2, of the line being edited. Every add, delete and preview replans this
     * slot, and a replan after an edit reselects it.
     */
    int selectLine = 0;//选择了第几条线路
    ArrayList<HomeResourceInfo> homeResourceInfos = new ArrayList<>();//生成行程路线点集合
    /**
     * Last recommendation reply; setRoteButtonVisible reads it to show one row per returned line.
     */
    private GetRoteListRes listRes;
    /**
     * Every marker drawn through drawMaker, in drawing order. removeMarkers scans it by data
     * object, and entries stay in the list after their markers are removed.
     */
    ArrayList<Marker> markers = new ArrayList<>();//所有添加的marker
    /**
     * Also filled by drawMaker with every marker; mineMakerSelectIndex points into it.
     */
    ArrayList<Marker> roteMarkers = new ArrayList<>();//路线规划列表所有marker
    ArrayList<HomeResourceInfo> resourceInfos = new ArrayList<>();//单条路线所有数据
    /**
     * The same list object the server reply holds, assigned in searchRotes; it is null or empty
     * when only the direct route is planned.
     */
    ArrayList<ArrayList<HomeResourceInfo>> lists;//存储服务器返回路线
    /**
     * After changeChoose it is the very list at lists.get(index), so inserting or removing stops
     * here also changes the stored line. The event handlers and marker clicks expect it to be
     * non-null.
     */
    ArrayList<HomeResourceInfo> chooseResources;//选择线路
    /**
     * Updated by drawMaker only when the own marker is drawn and user info exists. Because image
     * loads are asynchronous, the position depends on the order in which loads finish.
     */
    int mineMakerSelectIndex = 0;//自己在roteMarkers中的位置
    /**
     * Position of a tapped point in chooseResources when it is on the line, otherwise reset to 0;
     * the delete and add paths use it as the position to act on.
     */
    int selectIndex;//遍历chooseResources时的遍历中间量
    /**
     * Separate listener for preview routes started by a marker tap. Its overlay shows the chosen
     * line with the tapped point inserted, and it is removed on every line change, edit or new
     * tap.
     */
    private SearchResult markSearchResult = new SearchResult("#642ddc");//搜索marker的线路显示
    /**
     * Whether the last tapped or event-sent point matched a stop; the listener bound in
     * flushLeftButtonClick reads it at click time to choose between adding and deleting.
     */
    boolean isOnLine = false;//搜索marker的点是否为在线路上
    /**
     * Set before an edit's replan. The next successful plan sees it, calls
     * changeChoose(selectLine) to redraw the edited line as selected, and clears it.
     */
    private boolean addPoint = false;//是否为添加点
    /**
     * Counts successful plans since the last recommendation reply; it is compared with the route
     * count label to know when the whole batch has arrived.
     */
    private int finishRote = 0;//已完成的线路规划数

    @Override
    public void successResponse(BaseRes baseRes) {
        //第一次请求推荐路线
        if (baseRes instanceof GetRoteListRes) {
            listRes = (GetRoteListRes) baseRes;
            // A new batch of plans starts, so its count starts again.
            finishRote = 0;
            // The previous reply's lines are emptied. With recommendations, searchRotes then
            // points lists at the new reply's list; without them lists stays empty and
            // changeChoose falls back to chooseResources.
            if (lists != null) {
                lists.clear();
            }
            if (chooseResources != null) {
                chooseResources.clear();
            }
            // Removes all markers and route overlays from the map, so everything shown afterwards
            // is drawn again below.
            aMap.clear();
            //初始化自己的marker
            addMarker(MyApplication.getUserInfo() == null ? null : MyApplication.getUserInfo().getHeadImage(), testLat, testLon, true, null);
            //设置终点marker
            addMarker(null, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), false, null, true);
            if (listRes.data != null) {
                //添加附近区域
                if (listRes.data.extra != null) {
                    addMarkers(listRes.data.extra);
                }
                if (listRes.data.recommend != null && listRes.data.recommend.size() > 0) {
                    tv_roteAccount.setText(String.valueOf(listRes.data.recommend.size()));
                    searchRotes(listRes.data.recommend);
                } else {
                    // Without recommendations the label is 1, so the single direct plan in slot 0
                    // selects itself on success; the details button is hidden because there is no
                    // recommended line to show.
                    tv_roteAccount.setText("1");
                    searchRote(null, 0);
                    tv_left.setVisibility(View.GONE);
                }
            } else {
                searchRote(null, 0);
                tv_roteAccount.setText("1");
                tv_left.setVisibility(View.GONE);
            }
            setRoteButtonVisible(listRes);
        }
    }

    /**
     * 设置路线按钮可见性
     *
     * @param listRes
     */
    private void setRoteButtonVisible(GetRoteListRes listRes) {
        // Rows are shown by index from 0, one per recommended line, out of the three rows in
        // rl_rotes; with no lines, all three rows and the details button are hidden.
        if (listRes.data == null || listRes.data.recommend == null || listRes.data.recommend.size() == 0) {
            rl_rote1.setVisibility(View.GONE);
            rl_rote2.setVisibility(View.GONE);
            rl_rote3.setVisibility(View.GONE);
            tv_left.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < listRes.data.recommend.size(); i++) {
                rl_rotes.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换线路
     *
     * @param index
     */
    private void changeChoose(int index) {
        // A preview route from an earlier marker tap is dropped when a line is chosen.
        if (markSearchResult.drivingRouteOverlay != null) {
            markSearchResult.drivingRouteOverlay.removeFromMap();
        }
        // The last clicked marker was redrawn as highlighted; its markers are replaced by one
        // normal, faded marker here so the highlight does not carry over to the new line.
        if (lastClickMarker != null) {
            HomeResourceInfo lastResourceInfo = (HomeResourceInfo) lastClickMarker.getObject();
            removeMarkers(lastResourceInfo);
            addMarker(lastResourceInfo.getIcon(), lastResourceInfo.getLatitude(), lastResourceInfo.getLongitude(), false, lastResourceInfo, false);
        }
        //重置选中路线
        for (int i = 0; i < img_chooses.size(); i++) {
            img_chooses.get(i).setSelected(false);
        }
        if (lists != null && lists.size() > 0) {
            // index must be below lists.size(); when lists is empty, the direct route keeps the
            // stops added to it, starting from a fresh empty list.
            chooseResources = lists.get(index);
        } else if (chooseResources == null) {
            chooseResources = new ArrayList<>();
        }
        //设置选中条目
        if (img_chooses.size() > 0) {
            // After initViews img_chooses holds three entries, so the index marks the chosen row.
            img_chooses.get(index).setSelected(true);
        }
        // Both edit buttons become visible; tv_left keeps whatever text and listener the caller
        // gave it.
        tv_left.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        setLineSelect(index);
    }

    /**
     * 设置选中条目
     *
     * @param index
     */
    private void setLineSelect(int index) {
        // Every line's overlay and stop markers are removed, then unselected lines are redrawn in
        // their own colour and their stops get normal markers; the selected line is redrawn last
        // so it draws over the others.
        if (lists != null) {
            for (ArrayList<HomeResourceInfo> line : lists) {
                for (HomeResourceInfo stop : line) {
                    removeMarkers(stop);
                }
            }
        }
        // setSelected builds a new overlay only for slots that already have a plan result; slots
        // without one draw nothing.
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).drivingRouteOverlay != null) {
                searchResults.get(i).drivingRouteOverlay.removeFromMap();
            }
            if (i != index) {
                searchResults.get(i).setSelected(false);
                // lists holds the recommended lines, and is null or empty when none came back;
                // searchResults has three slots even when fewer lines were returned.
                if (lists != null && i < lists.size())
                    addMarkers(lists.get(i));
            }
        }
        // The chosen line's stops are drawn with addMarkerPath, which leaves their icons unfaded,
        // while the stops of other lines were drawn faded.
        if (lists != null && index < lists.size())
            addMarkerPath(lists.get(index));
        // Runs after the loop, so the chosen line's overlay is added last; it also leaves the
        // distance field holding this line's length.
        searchResults.get(index).setSelected(true);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // A failed request is reported only as a toast with its message.
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    /**
     * This screen sets up no header.
     */
    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rote_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AMap MapView needs every activity lifecycle call forwarded to it, including the
        // saved state here.
        mapView.onCreate(savedInstanceState);
        // Registers for the destination, query and add/delete events handled by the
        // onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tells other EventBus subscribers that this screen is closing, before the map view is
        // destroyed and this activity unregisters.
        EventBus.getDefault().post(new EB_NotifyHomeResultIsFinish(true));
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 修改目的地
     *
     * @param chooseAddressInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_ChooseAddressInfo chooseAddressInfo) {
        // 3 is the value this screen sends as CHOOSE_ADDRESS_FROM when it opens
        // ChooseAddressActivity, so only picks made for this screen are handled.
        if (chooseAddressInfo.chooseType == 3) {
            poiItem = chooseAddressInfo.poiItem;
            // Line overlays are removed before reloading; getDataFromPoi then requests new
            // recommendations, whose reply clears the map again.
            if (searchResults != null && searchResults.size() > 0) {
                for (int i = 0; i < searchResults.size(); i++) {
                    if (searchResults.get(i).drivingRouteOverlay != null) {
                        searchResults.get(i).drivingRouteOverlay.removeFromMap();
                    }
                }
            }
            getDataFromPoi();
        }
    }

    /**
     * 查询marker点是否在当前线路上
     *
     * @param queryMarker
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_QueryMarker queryMarker) {
        // Answers whether the point matches a stop of the chosen line, by exact equality of
        // latitude and longitude, so coordinates that differ only by rounding do not match.
        // chooseResources must already be set by changeChoose.
        if (queryMarker.homeResourceInfo != null) {
            HomeResourceInfo homeResourceInfo = queryMarker.homeResourceInfo;
            // This local isOnLine hides the field, so the field keeps its value; selectIndex is
            // still updated.
            boolean isOnLine = false;
            selectIndex = 0;
            for (int i = 0; i < chooseResources.size(); i++) {
                if (chooseResources.get(i).getLatitude() == homeResourceInfo.getLatitude() &&
                        chooseResources.get(i).getLongitude() == homeResourceInfo.getLongitude()) {
                    isOnLine = true;
                    selectIndex = i;
                    break;
                }
            }
            EventBus.getDefault().post(new EB_QueryMarkerResult(isOnLine));
        }
    }

    /**
     * 操作线路点
     *
     * @param addOrDeleteOnTheLine
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddOrDeleteOnTheLine addOrDeleteOnTheLine) {
        // Shows the point's details and looks it up on the chosen line, then works out an
        // insertion position and rebinds tv_left. Finally it applies the requested operation and
        // replans slot selectLine.
        if (addOrDeleteOnTheLine.homeResourceInfo != null) {
            HomeResourceInfo homeResourceInfo = addOrDeleteOnTheLine.homeResourceInfo;
            openNewLocation(homeResourceInfo);
            isOnLine = false;
            selectIndex = 0;
            int i;
            for (i = 0; i < chooseResources.size(); i++) {
                if (chooseResources.get(i).getLatitude() == homeResourceInfo.getLatitude() &&
                        chooseResources.get(i).getLongitude() == homeResourceInfo.getLongitude()) {
                    isOnLine = true;
                    selectIndex = i;
                    break;
                }
            }
            // The insertion position is the last index at which a stop's distance value is lower
            // than the value before it, starting from the point's own value. Example: point 5,
            // stops 3, 6, 4: at i=0, 3<5 gives index 0; at i=1, 6<3 fails; at i=2, 4<6 gives index
            // 2. When no value drops, index stays 0.
            int index = 0;
            // This local distance hides the field of the same name.
            int distance = (int) AMapUtil.getDistance(new DPoint(homeResourceInfo.getLatitude(), homeResourceInfo.getLongitude()));
            for (i = 0; i < chooseResources.size(); i++) {
                int stopDistance = (int) AMapUtil.getDistance(new DPoint(chooseResources.get(i).getLatitude(), chooseResources.get(i).getLongitude()));
                if (stopDistance < distance) {
                    index = i;
                }
                distance = stopDistance;
            }
            // A point on the line uses its matched position, any other point the computed
            // insertion position.
            int finalSelectIndex = !isOnLine ? index : selectIndex;
            // Binds tv_left before the switch; each case then overwrites the label text.
            flushLeftButtonClick(!isOnLine ? index : selectIndex, homeResourceInfo);
            switch (addOrDeleteOnTheLine.operationType) {
                // Removes the entry at finalSelectIndex from chooseResources, which is also the
                // stored line in lists, and replans slot selectLine with the remaining stops.
                case EB_AddOrDeleteOnTheLine.DELETE://删除线路点
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText("添加到线路点");
                    isOnLine = false;
                    if (lastClickMarker != null) {
                    }
                    chooseResources.remove(finalSelectIndex);
                    addPoint = true;
                    // The old line overlay is removed before replanning; the slot is expected to
                    // have an overlay because the line was planned before.
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    if (markSearchResult.drivingRouteOverlay != null) {
                        markSearchResult.drivingRouteOverlay.removeFromMap();
                    }
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    // If no stops remain, searchRote sends no waypoints and the direct route is
                    // planned.
                    searchRote(chooseResources, selectLine);
                    ToastUtil.showToast(this, "已删除线路点");
                    break;

                // Inserts the point at the computed position. Example: with stops A, B and
                // position 1 the list becomes A, point, B, and the replan passes the waypoints in
                // that order.
                case EB_AddOrDeleteOnTheLine.ADDED://添加线路点
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText("删除线路点");
                    selectIndex = index;
                    isOnLine = true;
                    chooseResources.add(finalSelectIndex, homeResourceInfo);
                    addPoint = true;
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    searchRote(chooseResources, selectLine);
                    ToastUtil.showToast(this, "线路点已添加，请至首页查看");
                    break;
            }
        }
    }

    /**
     * Must run before any search: creates the three line slots and fills the row and check lists
     * in the same order, so one index picks the same line in each.
     */
    @Override
    protected void initViews() {
        aMap = mapView.getMap();
        mRouteSearch = new RouteSearch(mContext);
        //初始化三条路线
        searchResults.add(new SearchResult(lineColors[0]));
        searchResults.add(new SearchResult(lineColors[1]));
        searchResults.add(new SearchResult(lineColors[2]));
        //存储路线RL线路
        rl_rotes.add(rl_rote1);
        rl_rotes.add(rl_rote2);
        rl_rotes.add(rl_rote3);
        //存储选中imgcheck
        img_chooses.add(img_choose1);
        img_chooses.add(img_choose2);
        img_chooses.add(img_choose3);
        // Turns off the location button, zoom controls, tilt and rotate gestures, and sends marker
        // taps to onMarkerClick.
        if (aMap != null) {//去除地图上的控件和手势
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * 路线中间地区添加
     *
     * @param homeResourceInfos
     */
    private void addMarkers(ArrayList<HomeResourceInfo> homeResourceInfos) {
        // Each point is drawn through the five-argument overload, so end and isSelectMark are
        // false and a loaded icon is faded; each marker is linked to its data object.
        for (int i = 0; i < homeResourceInfos.size(); i++) {
            addMarker(homeResourceInfos.get(i).getIcon(), homeResourceInfos.get(i).getLatitude(),
                    homeResourceInfos.get(i).getLongitude(), false, homeResourceInfos.get(i));
        }
    }

    /**
     * 路线中间地区添加（选中线路）
     *
     * @param homeResourceInfos
     */
    private void addMarkerPath(ArrayList<HomeResourceInfo> homeResourceInfos) {
        // Same as addMarkers but with isSelectMark true, so Glide-loaded icons get no colour
        // filter.
        for (int i = 0; i < homeResourceInfos.size(); i++) {
            addMarker(homeResourceInfos.get(i).getIcon(), homeResourceInfos.get(i).getLatitude(),
                    homeResourceInfos.get(i).getLongitude(), false, homeResourceInfos.get(i), false, true);
        }
    }

    /**
     * 搜索多路线
     *
     * @param results
     */
    private void searchRotes(ArrayList<ArrayList<HomeResourceInfo>> results) {
        // A null or empty list starts nothing. Otherwise the stops of every line are drawn and
        // line i is planned into slot i of searchResults, which has three slots.
        if (results != null && results.size() != 0) {
            lists = results;
            // Each searchRote call also shows the dialog, and each answered plan dismisses it.
            showPostProgressDialog();
            for (int i = 0; i < results.size(); i++) {
                addMarkers(results.get(i));
                searchRote(results.get(i), i);
            }
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Nothing loads without extras; the destination arrives as the POI_INFO extra and must be
        // a PoiItem.
        if (getIntent().getExtras() != null) {
            poiItem = (PoiItem) getIntent().getExtras().get("POI_INFO");
            getDataFromPoi();
        }
    }

    private void getDataFromPoi() {
        // The start labels and start coordinates come from MyApplication.aMapLocation; the map is
        // framed before recommendations are requested.
        tv_city.setText(MyApplication.aMapLocation.getCity());
        tv_startAddress.setText(MyApplication.aMapLocation.getAoiName());
        tv_destination.setText(poiItem.getTitle());
        tv_city2.setText(poiItem.getCityName());
        testLat = MyApplication.aMapLocation.getLatitude();
        testLon = MyApplication.aMapLocation.getLongitude();
        initMapRoteRound();
        getRotes();

    }

    /**
     * 修改地图显示区域
     */
    private void initMapRoteRound() {
        if (aMap != null) {
            // The camera fits both start and destination with 150 pixels of padding on each side.
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            bounds.include(new LatLng(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude()));
            bounds.include(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
        }
    }

    /**
     * 获取路线列表
     */
    private void getRotes() {
        // Coordinates are sent as decimal strings built by concatenation, and the reply class
        // passed here is the one successResponse checks for.
        HashMap<String, String> map = new HashMap<>();
        map.put("srcLat", "" + testLat);
        map.put("srcLon", "" + testLon);
        map.put("dstLat", "" + poiItem.getLatLonPoint().getLatitude());
        map.put("dstLon", "" + poiItem.getLatLonPoint().getLongitude());
        okHttpClient.getParams("/v10/resource/recommend", map, GetRoteListRes.class);
    }

    @Override
    protected void setOnClickEvents() {
        // The tv_left listener set here is replaced by flushLeftButtonClick and onMarkerClick, and
        // a route row tap sets it back to this activity.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        img_close.setOnClickListener(this);
        rl_rote1.setOnClickListener(this);
        rl_rote2.setOnClickListener(this);
        rl_rote3.setOnClickListener(this);
        rl_destination.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.rl_destination:
                // Opens address picking tagged with 3, the value the EB_ChooseAddressInfo handler
                // filters on.
                startActivity(new Intent(mContext, ChooseAddressActivity.class)
                        .putExtra("CHOOSE_ADDRESS_FROM", 3));
                break;
            // Each row sets selectLine together with changeChoose, shows the edit bar, hides the
            // details panel and sets tv_left back to this class's line-details handler.
            case R.id.rl_rote1:
                rl_edit.setVisibility(View.VISIBLE);
                ll_resourceDetails.setVisibility(View.GONE);
                tv_destination.setText("");
                tv_left.setText("查看线路详情");
                tv_left.setOnClickListener(this);
                selectLine = 0;
                changeChoose(0);
                break;
            case R.id.rl_rote2:
                selectLine = 1;
                changeChoose(1);
                rl_edit.setVisibility(View.VISIBLE);
                ll_resourceDetails.setVisibility(View.GONE);
                tv_destination.setText("");
                tv_left.setText("查看线路详情");
                tv_left.setOnClickListener(this);
                break;
            case R.id.rl_rote3:
                selectLine = 2;
                changeChoose(2);
                rl_edit.setVisibility(View.VISIBLE);
                ll_resourceDetails.setVisibility(View.GONE);
                tv_destination.setText("");
                tv_left.setText("查看线路详情");
                tv_left.setOnClickListener(this);
                break;
            // The chosen line's stops are copied and the destination, built from the POI, is
            // appended as the last entry, so the details screen gets the whole trip.
            case R.id.tv_left:// 查看线路详情
                homeResourceInfos.clear();
                if (chooseResources != null && chooseResources.size() > 0) {
                    homeResourceInfos.addAll(chooseResources);
                }
                HomeResourceInfo homeResourceInfo = new HomeResourceInfo();
                homeResourceInfo.setLatitude(poiItem.getLatLonPoint().getLatitude());
                homeResourceInfo.setLongitude(poiItem.getLatLonPoint().getLongitude());
                homeResourceInfo.setName(poiItem.getSnippet());
                homeResourceInfo.setCity(poiItem.getCityName());
                homeResourceInfos.add(homeResourceInfo);
                startActivity(new Intent(mContext, RoteBookDetailsActivity.class)
                        .putExtra("HOME_AREA_LISTS", homeResourceInfos)
                        .putExtra("IS_LINE", true)
                        .putExtra("IS_MINE", false));
                break;
            // Builds the same stops-plus-destination list as tv_left and passes it to
            // RoteFinishActivity.
            case R.id.tv_right://完成编辑
                homeResourceInfos.clear();
                if (chooseResources != null && chooseResources.size() > 0) {
                    homeResourceInfos.addAll(chooseResources);
                }
                HomeResourceInfo destinationInfo = new HomeResourceInfo();
                destinationInfo.setLatitude(poiItem.getLatLonPoint().getLatitude());
                destinationInfo.setLongitude(poiItem.getLatLonPoint().getLongitude());
                destinationInfo.setName(poiItem.getSnippet());
                destinationInfo.setCity(poiItem.getCityName());
                homeResourceInfos.add(destinationInfo);
                startActivity(new Intent(mContext, RoteFinishActivity.class)
                        .putExtra("HOME_AREA_LISTS", homeResourceInfos));
                break;
        }
    }

    /**
     * 添加marker
     *
     * @param url
     * @param lat
     * @param lon
     * @param isMine
     * @param homeResourceInfo
     */
    protected void addMarker(String url, final double lat, final double lon, final boolean isMine, final HomeResourceInfo homeResourceInfo) {
        // end defaults to false.
        addMarker(url, lat, lon, isMine, homeResourceInfo, false);
    }

    /**
     * 添加marker
     *
     * @param url
     * @param lat
     * @param lon
     * @param isMine
     * @param homeResourceInfo
     */
    protected void addMarker(String url, final double lat, final double lon, final boolean isMine, final HomeResourceInfo homeResourceInfo, final boolean end) {
        // isSelectMark defaults to false, so Glide-loaded icons are drawn faded.
        addMarker(url, lat, lon, isMine, homeResourceInfo, end, false);
    }

    /**
     * 添加marker
     *
     * @param url
     * @param lat
     * @param lon
     * @param isMine
     * @param homeResourceInfo
     * @param end
     */
    protected void addMarker(String url, final double lat, final double lon, final boolean isMine, final HomeResourceInfo homeResourceInfo, final boolean end, final boolean isSelectMark) {
        // A fresh marker view is inflated on every call and only turned into a bitmap in
        // drawMaker, so the marker shows the view as it is at that moment.
        View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself, null);
        final ImageView img_small = myselfView.findViewById(R.id.img_small);
        ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        img_head = myselfView.findViewById(R.id.img_head);
        // The own marker shows the head and background; every other marker shows only the small
        // icon.
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);
        }
        // Points with recommend 0 get a small 20x25 dp icon chosen by type and are drawn at once.
        // Types 1 to 4 have their own icons and any other number uses the fifth; a non-numeric
        // type makes Integer.parseInt throw NumberFormatException, and an empty type uses the
        // end-point icon.
        if (homeResourceInfo != null && homeResourceInfo.getRecommend() == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 20);
            params.height = DensityUtil.dip2px(mContext, 25);
            img_small.setLayoutParams(params);
            if (!TextUtils.isEmpty(homeResourceInfo.getType())) {
                switch (Integer.parseInt(homeResourceInfo.getType())) {
                    case 1:
                        img_small.setImageResource(R.drawable.icon_resource_type_1);
                        break;
                    case 2:
                        img_small.setImageResource(R.drawable.icon_resource_type_2);
                        break;
                    case 3:
                        img_small.setImageResource(R.drawable.icon_resource_type_3);
                        break;
                    case 4:
                        img_small.setImageResource(R.drawable.icon_resource_type_4);
                        break;
                    default:
                        img_small.setImageResource(R.drawable.icon_resource_type_5);
                        break;
                }
            } else {
                img_small.setImageResource(R.mipmap.iv_point_end);
                img_small.getDrawable().clearColorFilter();
            }

            img_head.setImageResource(R.drawable.head_photo_default);
            drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
        } else {
            // Other markers, including the own marker and the destination, use a 30x35 dp icon.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 30);
            params.height = DensityUtil.dip2px(mContext, 35);
            img_small.setLayoutParams(params);
            // The destination is drawn at once with the end icon. Every other marker here is drawn
            // only when Glide finishes, so it appears later and in load-finish order.
            if (end) {
                img_small.setImageResource(R.mipmap.iv_point_end);
                img_small.getDrawable().clearColorFilter();
                drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
            } else {
                // Loads a circle-cropped image into a SimpleTarget rather than into a view; the
                // inflated view is changed only in the callbacks.
                Glide.with(mContext.getApplication())
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.head_photo_default)
                        .placeholder(R.drawable.head_photo_default)
                        .transform(new GlideCircleTransform(mContext.getApplication()))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // On failure the marker is still drawn, using the view as inflated
                                // and with no colour filter.
                                super.onLoadFailed(e, errorDrawable);
                                drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
                                System.out.println("加载marker失败");
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                System.out.println("加载marker成功");
                                // The own marker's image goes into img_head; other markers put it
                                // into the small icon.
                                if (isMine) {
                                    img_head.setImageDrawable(resource);
                                } else {
                                    if (end) {
                                        img_small.setImageResource(R.mipmap.iv_point_end);
                                    } else {
                                        img_small.setImageDrawable(resource);
                                    }
                                }
                                // Stops of the selected line and tapped points keep plain icons.
                                // All other icons get a semi-transparent white drawn over them
                                // with SRC_ATOP, which makes them look faded.
                                if (isSelectMark) {
                                    img_small.getDrawable().clearColorFilter();
                                } else {
                                    img_small.getDrawable().setColorFilter(Color.parseColor("#aaffffff"), PorterDuff.Mode.SRC_ATOP);
                                }
                                drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
                            }
                        });
            }
        }
    }

    /**
     * Turns the view into a bitmap icon and adds a fixed, upright marker, then records it in
     * markers and roteMarkers. The data object attached at the end is what removeMarkers and
     * onMarkerClick read back.
     */
    private void drawMaker(View view, double lat, double lon, boolean isMine, HomeResourceInfo homeResourceInfo) {
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(myLocationIcon);// 将自定义View转为BitmapDescriptor对象，添加给此标记
        markerOption.setFlat(false);// 设置marker不平贴地图
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        // Both branches append the marker; only the own marker, with user info present, also
        // records its position.
        if (isMine && MyApplication.getUserInfo() != null) {
            roteMarkers.add(marker);
            mineMakerSelectIndex = roteMarkers.size() - 1;
        } else {
            roteMarkers.add(marker);
        }
        marker.setObject(homeResourceInfo);
    }

    private void cleanMarkers() {
        // Removes every marker and overlay from the map but leaves the markers lists as they are.
        aMap.clear();
    }

    /**
     * Removes every marker drawn for the resource.
     */
    private void removeMarkers(HomeResourceInfo homeResourceInfo) {
        // Matches by object identity, so only markers made for this same HomeResourceInfo instance
        // are removed; an equal copy does not match.
        for (Marker marker : markers) {
            if (marker.getObject() == homeResourceInfo) {
                marker.remove();
            }
        }
    }

    //搜索路线
    private void searchRote(ArrayList<HomeResourceInfo> homeResourceInfos, int index) {
        // Plans a drive from the start coordinates to the destination through the given stops in
        // list order; null or empty stops plan the direct route. The answer goes to
        // searchResults.get(index), so index must be 0 to 2.
        List<LatLonPoint> mPassedByPoints = null;
        LatLonPoint mStartPoint = new LatLonPoint(testLat, testLon);
        LatLonPoint mEndPoint = new LatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());//终点
        if (homeResourceInfos != null && homeResourceInfos.size() > 0) {
            mPassedByPoints = new ArrayList<>();
            for (int i = 0; i < homeResourceInfos.size(); i++) {
                LatLonPoint latLonPoint = new LatLonPoint(homeResourceInfos.get(i).getLatitude(), homeResourceInfos.get(i).getLongitude());
                mPassedByPoints.add(latLonPoint);
            }
        }
        showPostProgressDialog();
        //初始化路径搜索工具类
        RouteSearch mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(searchResults.get(index));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        //驾车路线规划查询：起点终点、驾车模式、途经点、避让区域、避让道路
        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, mPassedByPoints, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);//发送请求
    }

    //搜索路线(marker点击)
    private void searchRote(ArrayList<HomeResourceInfo> homeResourceInfos, SearchResult searchResult) {
        // Sends the same request, but the answer goes to the given listener; marker taps pass
        // markSearchResult so the preview does not replace a line slot's result.
        List<LatLonPoint> mPassedByPoints = null;
        LatLonPoint mStartPoint = new LatLonPoint(testLat, testLon);
        LatLonPoint mEndPoint = new LatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());//终点
        if (homeResourceInfos != null && homeResourceInfos.size() > 0) {
            mPassedByPoints = new ArrayList<>();
            for (int i = 0; i < homeResourceInfos.size(); i++) {
                LatLonPoint latLonPoint = new LatLonPoint(homeResourceInfos.get(i).getLatitude(), homeResourceInfos.get(i).getLongitude());
                mPassedByPoints.add(latLonPoint);
            }
        }
        showPostProgressDialog();
        //初始化路径搜索工具类
        RouteSearch mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(searchResult);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        //驾车路线规划查询：起点终点、驾车模式、途经点、避让区域、避让道路
        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, mPassedByPoints, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);//发送请求
    }

    /**
     * 判断marker点是否在线路上，并设置删除线路点/添加到线路点按钮
     *
     * @param marker
     */
    private void checkPointInPath(Marker marker) {
        // Helper that repeats the click-time lookup and button binding; nothing calls it.
        if (marker != null) {
            HomeResourceInfo homeResourceInfo = (HomeResourceInfo) marker.getObject();
            if (homeResourceInfo != null) {
                isOnLine = false;
                for (int i = 0; i < chooseResources.size(); i++) {
                    if (chooseResources.get(i).getLatitude() == homeResourceInfo.getLatitude() &&
                            chooseResources.get(i).getLongitude() == homeResourceInfo.getLongitude()) {
                        isOnLine = true;
                        selectIndex = i;
                        break;
                    }
                }
                // Uses the same insertion-position rule as the add/delete event handler.
                int index = 0;
                int distance = (int) AMapUtil.getDistance(new DPoint(homeResourceInfo.getLatitude(), homeResourceInfo.getLongitude()));
                for (int i = 0; i < chooseResources.size(); i++) {
                    int stopDistance = (int) AMapUtil.getDistance(new DPoint(chooseResources.get(i).getLatitude(), chooseResources.get(i).getLongitude()));
                    if (stopDistance < distance) {
                        index = i;
                    }
                    distance = stopDistance;
                }
                // isOnLine ? selectIndex : index is the same choice that onMarkerClick writes the
                // other way round.
                flushLeftButtonClick(isOnLine ? selectIndex : index, homeResourceInfo);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Once a line is chosen, markers with data open the point's details and bind tv_left.
        // Markers without data, such as the own marker and the destination, and taps before any
        // line is chosen, show the edit bar instead.
        if (marker.getObject() != null && chooseResources != null) {
            // A repeated tap on the marker stored as lastClickMarker does nothing more.
            if (lastClickMarker == marker) {
            } else {
                HomeResourceInfo homeResourceInfo = (HomeResourceInfo) marker.getObject();
                openNewLocation(homeResourceInfo);
                isOnLine = false;
                selectIndex = 0;
                int i;
                for (i = 0; i < chooseResources.size(); i++) {
                    if (chooseResources.get(i).getLatitude() == homeResourceInfo.getLatitude() &&
                            chooseResources.get(i).getLongitude() == homeResourceInfo.getLongitude()) {
                        isOnLine = true;
                        selectIndex = i;
                        break;
                    }
                }
                // Same insertion-position rule as the add/delete event handler; a point already on
                // the line uses its matched position instead.
                int index = 0;
                int distance = (int) AMapUtil.getDistance(new DPoint(homeResourceInfo.getLatitude(), homeResourceInfo.getLongitude()));
                for (i = 0; i < chooseResources.size(); i++) {
                    int stopDistance = (int) AMapUtil.getDistance(new DPoint(chooseResources.get(i).getLatitude(), chooseResources.get(i).getLongitude()));
                    if (stopDistance < distance) {
                        index = i;
                    }
                    distance = stopDistance;
                }
                flushLeftButtonClick(!isOnLine ? index : selectIndex, homeResourceInfo);
                // For a point not on the line, a copy of the chosen line with the point inserted
                // is planned as a preview, so chooseResources stays unchanged until the add button
                // is pressed.
                if (!isOnLine) {
                    ArrayList<HomeResourceInfo> lineResources = new ArrayList<>();
                    lineResources.addAll(chooseResources);
                    lineResources.add(index, homeResourceInfo);
                    // The chosen line's overlay is hidden while the preview shows; changeChoose or
                    // a replan draws it again.
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    // The preview colour is the same as the selected-line colour, and the preview
                    // is drawn through setSelected(false), which uses lineColor.
                    markSearchResult.lineColor = "#642ddc";
                    if (markSearchResult.drivingRouteOverlay != null) {
                        markSearchResult.drivingRouteOverlay.removeFromMap();
                    }
                    // The previously tapped point loses its highlight before the new one is
                    // marked.
                    if (lastClickMarker != null) {
                        HomeResourceInfo lastResourceInfo = (HomeResourceInfo) lastClickMarker.getObject();
                        removeMarkers(lastResourceInfo);
                        addMarker(lastResourceInfo.getIcon(), lastResourceInfo.getLatitude(), lastResourceInfo.getLongitude(), false, lastResourceInfo, false);
                    }
                    // The tapped marker is replaced by a highlighted copy; lastClickMarker keeps
                    // the removed original, whose data object the later restore uses to remove
                    // the copy as well.
                    marker.remove();
                    addMarker(homeResourceInfo.getIcon(), homeResourceInfo.getLatitude(), homeResourceInfo.getLongitude(), false, homeResourceInfo, false, true);
                    lastClickMarker = marker;
                    Log.e("tag", "selectLine===" + selectLine);
                    searchRote(lineResources, markSearchResult);
                }
                // Also stored for points already on the line, so the delete button can find this
                // point through its data object.
                lastClickMarker = marker;
                return false;
            }
        } else {
            // The details panel closes and tv_left is rebound to open the line details, here with
            // IS_FROM_HOME instead of IS_LINE.
            ll_resourceDetails.setVisibility(View.GONE);
            rl_edit.setVisibility(View.VISIBLE);
            tv_left.setText("查看线路详情");
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeResourceInfos.clear();
                    if (chooseResources != null && chooseResources.size() > 0) {
                        homeResourceInfos.addAll(chooseResources);
                    }
                    HomeResourceInfo homeResourceInfo = new HomeResourceInfo();
                    homeResourceInfo.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    homeResourceInfo.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    homeResourceInfo.setName(poiItem.getSnippet());
                    homeResourceInfo.setCity(poiItem.getCityName());
                    homeResourceInfos.add(homeResourceInfo);
                    startActivity(new Intent(mContext, RoteBookDetailsActivity.class)
                            .putExtra("HOME_AREA_LISTS", homeResourceInfos)
                            .putExtra("IS_MINE", false)
                            .putExtra("IS_FROM_HOME", true));
                }
            });
        }
        // 返回true则表示接口已响应事件，否则返回false
        return false;
    }

    /**
     * Sets tv_left's label from isOnLine now and binds a click that reads isOnLine again when
     * clicked, so after one click the same button switches between add and delete.
     * finalSelectIndex and the point are fixed when the listener is bound.
     */
    private void flushLeftButtonClick(final int finalSelectIndex, final HomeResourceInfo homeResourceInfo) {
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText(!isOnLine ? "添加到线路点" : "删除线路点");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding inserts the point at the bound position in chooseResources, and so in the
                // stored line, then replans; because addPoint is set, the success callback
                // reselects selectLine.
                if (!isOnLine) {
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText("删除线路点");
                    selectIndex = finalSelectIndex;
                    isOnLine = true;
                    chooseResources.add(finalSelectIndex, homeResourceInfo);
                    addPoint = true;
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    searchRote(chooseResources, selectLine);
                } else {
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText("添加到线路点");
                    isOnLine = false;
                    // Deleting works on lastClickMarker's point rather than the bound one: its
                    // highlight is replaced by a normal marker, and the first stop with the same
                    // id is removed.
                    if (lastClickMarker != null) {
                        HomeResourceInfo lastResourceInfo = (HomeResourceInfo) lastClickMarker.getObject();
                        removeMarkers(lastResourceInfo);
                        addMarker(lastResourceInfo.getIcon(), lastResourceInfo.getLatitude(), lastResourceInfo.getLongitude(), false, lastResourceInfo, false);
                        for (HomeResourceInfo info : chooseResources) {
                            if (info.getId().equals(lastResourceInfo.getId())) {
                                chooseResources.remove(info);
                                break;
                            }
                        }
                    }
                    addPoint = true;
                    // Overlays of the line and of any preview are removed before replanning with
                    // the remaining stops.
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    if (markSearchResult.drivingRouteOverlay != null) {
                        markSearchResult.drivingRouteOverlay.removeFromMap();
                    }
                    searchResults.get(selectLine).drivingRouteOverlay.removeFromMap();
                    searchRote(chooseResources, selectLine);
                }
            }
        });
    }

    /**
     * Shows the details panel in place of the edit bar and fills it from the point; the first
     * media URL, or an empty string when there is no media, is the preview image.
     */
    private void openNewLocation(HomeResourceInfo pointInfo) {
        ll_resourceDetails.setVisibility(View.VISIBLE);
        rl_edit.setVisibility(View.GONE);
        this.resourceInfo = pointInfo;
        if (resourceInfo != null) {
            String icon = "";
            if (resourceInfo.getMediaList() != null && resourceInfo.getMediaList().size() > 0) {
                icon = resourceInfo.getMediaList().get(0).getUrl();
            }
            ImageLoaderUtils.loadWithOutDefaultColor(this, icon, img_resource);
            tv_shopName.setText(resourceInfo.getName());
            tv_shopCity.setText(resourceInfo.getCity());
            // The distance comes from AMapUtil.getDistance for the point and is shown as returned,
            // followed by km.
            tv_distance.setText("距离" + AMapUtil.getDistance(new DPoint(pointInfo.getLatitude(), pointInfo.getLongitude())) + "km");
            tv_commentCount.setText(resourceInfo.getCommentCount() + "");
            // A consumption of 0 shows dashes instead of an amount.
            tv_expense.setText("人均消费：" + (resourceInfo.getConsumption() == 0 ? "- -" : (resourceInfo.getConsumption() + "元")));
            tv_score.setText(resourceInfo.getScore() + "分");
            final String finalIcon = icon;
            img_resource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ImagePreviewDialog(mContext,finalIcon);
                }
            });
            ImageLoaderUtils.load(this, resourceInfo.getIcon(), img_resourceType);
        }
        // This listener reads the resourceInfo field when clicked, so it opens the point shown
        // most recently.
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AreaDetailsActivity.class)
                        .putExtra("AREA_ID", resourceInfo.getId()));
            }
        });
    }

    /**
     * One listener per line slot, plus the preview listener. It keeps the last drive result and
     * its first path and draws them when asked; callers remove an earlier overlay before each new
     * setSelected.
     */
    private class SearchResult implements RouteSearch.OnRouteSearchListener {
        DrivePath drivePath;
        DriveRouteResult result;
        DrivingRouteOverlay drivingRouteOverlay;
        String lineColor = "";

        public SearchResult(String lineColor) {
            this.lineColor = lineColor;
        }

        public DrivePath getDrivePath() {
            return drivePath;
        }

        public void setDrivePath(DrivePath drivePath) {
            this.drivePath = drivePath;
        }

        public DrivingRouteOverlay getDrivingRouteOverlay() {
            return drivingRouteOverlay;
        }

        public void setDrivingRouteOverlay(DrivingRouteOverlay drivingRouteOverlay) {
            this.drivingRouteOverlay = drivingRouteOverlay;
        }

        /**
         * Builds and adds a new overlay from the stored path, in the selected colour or the slot's
         * own colour, without removing any earlier overlay, and copies the path length into the
         * activity's distance field. Before a plan has succeeded it draws nothing.
         */
        public void setSelected(boolean isSelected) {
            Log.e("tag", "setSelected===" + isSelected);
            if (result != null && drivePath != null) {
                distance = (int) drivePath.getDistance();
                drivingRouteOverlay = new DrivingRouteOverlay(mContext, aMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(), null, isSelected ? "#642ddc" : lineColor);
                // Hides the overlay's node icons along the path.
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.addToMap();
            }
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            Log.d("路线规划结果：", "" + errorCode);
            // Every answer dismisses the progress dialog that its request showed.
            dismissPostProgressDialog();
            // Any code other than success is reported as a network error.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {//规划成功
                if (result != null && result.getPaths() != null) {
                    this.result = result;
                    // Only the first returned path is used.
                    if (result.getPaths().size() > 0) {
                        drivePath = result.getPaths().get(0);
                        if (drivePath != null) {
                            // The line is first drawn unselected; selection follows once the count
                            // matches or after an edit.
                            setSelected(false);
                            finishRote++;
                            if (finishRote == Integer.parseInt(tv_roteAccount.getText().toString())) {
                                Log.e("tag", "1111");
                                changeChoose(0);
                            }
                            // After an edit the edited slot is reselected and redrawn over the
                            // others; addPoint is cleared so that later plans do not reselect.
                            if (addPoint) {
                                Log.e("tag", "22222");
                                changeChoose(selectLine);
                                addPoint = false;
                            }
                        }
                    } else if (result != null && result.getPaths() == null) {
                        ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据");
                    }
                } else {
                    ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据");
                }
            } else {
                ToastUtil.showToast(mContext, "路线规划出错，请检查网络");
            }
        }

        /**
         * Only drive queries are sent, so the bus, walk and ride callbacks have nothing to handle.
         */
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }

}
