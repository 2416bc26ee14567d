/*
 * Runs the home map screen: it follows the device's location, fetches nearby resource points from
 * the server for the range on screen, draws them as markers, and lets a logged-in user collect
 * points into a driving route. The permission check in initViewHaveSaved leads to location(),
 * which sets up the map, a continuous location client, the route search and a camera listener; the
 * first successful fix in onLocationChanged clears the map, fetches resources and fits the camera.
 * The text of et_distance is shared state: the camera listener writes the visible width in km into
 * it, and getMarkersLocation, addMarker and the camera adjustments read it back as a number.
 * Fetched resources pass through successResponse to addMarker and then drawMaker, which records
 * each marker in markers and the own marker in mineMarker. Marker clicks, the add/delete button
 * and EventBus events edit saveResourceInfo and call searchRote, whose asynchronous result
 * onDriveRouteSearched draws as a DrivingRouteOverlay.
 */
package com.prisato.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisato.R;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.home.HomeImageListActivity;
import com.prisato.activity.home.RoteFinishActivity;
import com.prisato.activity.home.RoteResultActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.bean.EventBusBean.EB_AddAreaInfo;
import com.prisato.bean.EventBusBean.EB_AddOrDeleteOnTheLine;
import com.prisato.bean.EventBusBean.EB_AddressLocationChange;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.bean.EventBusBean.EB_LoginSuccess;
import com.prisato.bean.EventBusBean.EB_NotifyHomeResultIsFinish;
import com.prisato.bean.EventBusBean.EB_PublishArea;
import com.prisato.bean.EventBusBean.EB_QueryMarker;
import com.prisato.bean.EventBusBean.EB_QueryMarkerResult;
import com.prisato.bean.EventBusBean.EB_UpdateHeadPhoto;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.overlay.DrivingRouteOverlay;
import com.prisato.res.GetHomeResourceRes;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页——主界面
 */
public class HomeFragment extends XGJBaseFragment
        implements LocationSource, AMapLocationListener, RequestListener,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
        RouteSearch.OnRouteSearchListener,
        View.OnClickListener {
    /**
     * Map view whose lifecycle is forwarded by hand: onCreate in initViewHaveSaved, then onResume,
     * onPause, onSaveInstanceState and onDestroy in the matching fragment callbacks.
     */
    MapView mapView;
    /**
     * Stays null until location() runs, which happens only once the permissions are granted;
     * adjustCamera, the camera listener, drawMaker and hasResourceInView dereference it directly.
     */
    AMap aMap = null;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Supplied by the map through activate and cleared by deactivate; onLocationChanged hands it
     * only the first successful fix.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * True until the first successful fix has done the one-time setup in onLocationChanged (clear,
     * fetch, camera fit).
     */
    private boolean isFirstLoc = true;
    /**
     * Every marker drawMaker adds is appended here; onMapLoaded fits the camera to all of them,
     * and the login handler removes the one at index 0.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    int maxMarker = 0;
    TextView tv_city, tv_startAddress;
    RelativeLayout rl_destination, rl_distanceAccount, rl_imgMode;
    TextView tv_distanceAccount, tv_commentCount, tv_distanceUnit, tv_expense, tv_details, tv_score;
    TextView tv_shopName, tv_distance, tv_shopCity, tv_addOrDeleteRote, tv_finish;
    ImageView img_resource, iv_location, img_resourceType, img_close, img_head;
    LinearLayout ll_resourceDetails, ll_distance;
    RelativeLayout rl_edit;
    EditText et_distance;
    /**
     * The marker for the user's own position. drawMaker removes the previous one whenever a new
     * own marker is drawn, and searchRote uses its position as the route start.
     */
    Marker mineMarker;
    Bitmap myBitmap;
    /**
     * Whether the resource in the detail panel is already in saveResourceInfo; it decides whether
     * the add/delete button removes or appends that resource.
     */
    boolean theSelectMarkerIsSave = false;
    /**
     * Resource currently shown in the detail panel; null after backOld and after the map is reset.
     */
    HomeResourceInfo resourceInfo = null;
    /**
     * Resources fetched from the server and drawn on the map; successResponse uses it to skip ids
     * it has already drawn.
     */
    ArrayList<HomeResourceInfo> homeResourceInfos = new ArrayList<>();
    /**
     * Ordered route points. searchRote uses the last entry as the destination and the earlier ones
     * as waypoints, and the whole list goes to RoteFinishActivity on finish.
     */
    ArrayList<HomeResourceInfo> saveResourceInfo = new ArrayList<>();
    /**
     * Set just before a camera move made from the typed range, so the next onCameraChangeFinish
     * keeps the typed value instead of overwriting it and refetching.
     */
    boolean isScaleByInput = false;
    /**
     * URL of the first media item of the shown resource, opened by the image preview; empty when
     * the resource has no media.
     */
    String icon = "";
    /**
     * True while the route result screen opened from a chosen address is active. The query,
     * add/delete and add-area event handlers ignore their events until EB_NotifyHomeResultIsFinish
     * clears it.
     */
    boolean isGoMapResult = false;
    /**
     * Visible width in km at the last camera stop; 0 means no width has been recorded yet, so the
     * first stop never triggers the big-change clear.
     */
    private float lastRangeKm = 0;
    /**
     * Display type of the last camera stop: 1 for a width up to 25 km, 2 above. A change forces a
     * full redraw so marker labels match the new range.
     */
    private int lastType = 1;//标记显示类型
    /**
     * Length in metres of the first path of the last successful drive route result.
     */
    int distance = 0;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        // Layout inflated for this fragment by the base class.
        return R.layout.fragment_home;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers with EventBus here; the matching unregister is in onDestroy. All views used by
     * backOld and openNewLocation must be looked up before backOld runs at the end.
     */
    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        rl_imgMode = view.findViewById(R.id.rl_imgMode);
        ll_distance = view.findViewById(R.id.ll_distance);
        et_distance = view.findViewById(R.id.et_distance);
        rl_distanceAccount = view.findViewById(R.id.rl_distanceAccount);
        img_close = view.findViewById(R.id.img_close);
        tv_distanceAccount = view.findViewById(R.id.tv_distanceAccount);
        img_resource = view.findViewById(R.id.img_resource);
        tv_shopName = view.findViewById(R.id.tv_shopName);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_shopCity = view.findViewById(R.id.tv_shopCity);
        tv_details = view.findViewById(R.id.tv_details);
        tv_score = view.findViewById(R.id.tv_score);
        tv_commentCount = view.findViewById(R.id.tv_commentCount);
        tv_expense = view.findViewById(R.id.tv_expense);
        tv_addOrDeleteRote = view.findViewById(R.id.tv_addOrDeleteRote);
        tv_finish = view.findViewById(R.id.tv_finish);
        ll_resourceDetails = view.findViewById(R.id.ll_resourceDetails);
        rl_edit = view.findViewById(R.id.rl_edit);
        view.findViewById(R.id.rl_details).setOnClickListener(this);
        img_resourceType = view.findViewById(R.id.img_resourceType);
        tv_distanceUnit = view.findViewById(R.id.tv_distanceUnit);
        iv_location = view.findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        tv_addOrDeleteRote.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        rl_imgMode.setOnClickListener(this);
        // Tapping the resource image previews the URL held in icon, which openNewLocation sets.
        img_resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ImagePreviewDialog(getActivity(), icon);
            }
        });
        // Keyboard search action: the typed value is a width in km, turned into a radius in metres
        // for adjustCamera. For input "10", 10 * 1000 / 2 = 5000 m, so the camera spans about 10
        // km across the own marker.
        et_distance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDeal = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String distance = et_distance.getText().toString();
                    if (TextUtils.isEmpty(distance)) {
                        ToastUtil.showToast(getActivity(), "请输入搜索范围");
                    } else {
                        // Set before the camera move so the camera-finish callback skips rewriting
                        // et_distance and refetching for this move.
                        isScaleByInput = true;
                        adjustCamera(mineMarker.getPosition(), Double.parseDouble(distance) * 1000f / 2);
                    }
                    // Returns true only for the search action so other editor actions keep their
                    // default handling.
                    isDeal = true;
                }
                return isDeal;
            }
        });
        // A tap on a filled field puts the cursor after the last character.
        et_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_distance.getText().toString())) {
                    et_distance.setSelection(et_distance.getText().length());
                }
            }
        });
        // Starts in search mode: no route, no selected resource, range field visible.
        backOld();
    }

    /**
     * 根据圆心LatLng和半径来调用调整地图的缩放级别和中心点(圆心)
     * @param centerLatLng   圆心
     * @param range   半径（米）
     */
    private void adjustCamera(LatLng centerLatLng,double range){
        // Converts the radius in metres to pixels with the current metres-per-pixel scale,
        // projects the centre to the screen, takes points that many pixels left and right,
        // projects them back and moves the camera to a bounds holding both, with 10 px padding.
        // For range 5000 and a scale of 10 m per pixel, pixel is 500, so the bounds span 1000 px
        // of the current view, about 10 km wide. Needs aMap set and the map laid out so the
        // projection is valid.
        Log.e("tag","adjustCamera=====range=="+range);
        float scale = aMap.getScalePerPixel();
        int pixel = (int) Math.round(range / scale);

        Projection projection = aMap.getProjection();

        Point center = projection.toScreenLocation(centerLatLng);
        Point right = new Point(center.x+pixel,center.y);
        Point left = new Point(center.x-pixel,center.y);

        LatLng rightLatlng = projection.fromScreenLocation(right);
        LatLng LeftLatlng = projection.fromScreenLocation(left);
        Log.e("tag","adjustCamera=====range=="+range+"===rightLatlng=="+rightLatlng+"===right==="+right+"===LeftLatlng==="+LeftLatlng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(rightLatlng).include(LeftLatlng).build(), 10));
    }

    @Override
    public void onClick(View v) {
        // Click handler for the map overlay controls registered in initView.
        switch (v.getId()) {
            // Close asks for confirmation first; confirming resets to search mode with backOld,
            // dropping the route and its points.
            case R.id.img_close:
                //单击叉叉
                YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(), "您还没有保存线路，确定退出？");
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backOld();
                        yesOrNoDialog.dismissDialog();
                    }
                });
                break;
            case R.id.iv_location:
                Log.e("tag", "2222");
                // Uses the same km-to-half-width conversion as the search action. It parses
                // whatever et_distance currently holds, which is normally the width written by
                // onCameraChangeFinish; an emptied field gets the same hint as the search action.
                if (TextUtils.isEmpty(et_distance.getText().toString()))
                    ToastUtil.showToast(getActivity(), "请输入搜索范围");
                else
                    adjustCamera(mineMarker.getPosition(), Double.parseDouble(et_distance.getText().toString()) * 1000f / 2);
                break;
            // The details row and the details text both open the detail screen for the shown
            // resource; with no resource selected the click does nothing.
            case R.id.rl_details:
            case R.id.tv_details:
                //点击详情
                if (resourceInfo != null)
                    getActivity().startActivity(new Intent(getActivity(), AreaDetailsActivity.class).putExtra("AREA_ID", resourceInfo.getId()));
                break;
            // Image mode opens only once a location fix has been stored in
            // MyApplication.aMapLocation.
            case R.id.rl_imgMode:
                //沉浸模式
                if (MyApplication.aMapLocation != null) {
                    startActivity(new Intent(getContext(), HomeImageListActivity.class));
                }
                break;
            // Toggles the shown resource in the route. Removing reroutes to the new last point and
            // shows it, or resets to search mode when no points remain. Adding only appends and
            // updates the button; no route search runs here.
            case R.id.tv_addOrDeleteRote:
                //加入线路规划,先判断用户是否登录
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(getActivity(), "请先登录");
                } else {
                    //选择的maker在已选的线路里
                    if (theSelectMarkerIsSave) {
                        // Removes by equals on HomeResourceInfo, the same object that was appended
                        // when it was added.
                        saveResourceInfo.remove(resourceInfo);
                        if (saveResourceInfo.size() > 0) {
                            searchRote(null);
                            openNewLocation(saveResourceInfo.get(saveResourceInfo.size() - 1));
                        } else {
                            backOld();
                        }
                    } else {
                        theSelectMarkerIsSave = true;
                        saveResourceInfo.add(resourceInfo);
                        tv_addOrDeleteRote.setText("删除线路点");
                        ToastUtil.showToast(getActivity(), "已添加到线路规划，请继续点选添加");
                    }
                }
                break;
            // Finish needs a login and at least one route point. The list is handed to
            // RoteFinishActivity before backOld clears it.
            case R.id.tv_finish:
                //点击完成,先判断用户是否登录
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(getActivity(), "请先登录");
                } else {
                    if (saveResourceInfo.size() == 0) {
                        ToastUtil.showToast(getActivity(), "请先添加线路点");
                    } else {
                        startActivity(new Intent(getActivity(), RoteFinishActivity.class).putExtra("HOME_AREA_LISTS", saveResourceInfo));
                        backOld();
                    }
                }
                break;
        }
    }

    /**
     * Returns the screen to search mode: removes the route overlay, clears the selection and route
     * points, hides the route panels, shows the search and range inputs and anchors the location
     * button above the search bar.
     */
    private void backOld() {
        /**
         * 清除线路及终点
         */
        if (drivingRouteOverlay != null)
            drivingRouteOverlay.removeFromMap();
        resourceInfo = null;
        saveResourceInfo.clear();
        // Clearing the saved query stops the camera listener from replaying a route after it
        // clears the map.
        query = null;
        rl_distanceAccount.setVisibility(View.GONE);
        ll_resourceDetails.setVisibility(View.GONE);
        rl_edit.setVisibility(View.VISIBLE);
        ll_distance.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_location.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_edit);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Switches to route mode, the reverse of backOld: shows the distance and details panels,
     * anchors the location button above the details, hides the search inputs and fills the panel
     * from the given resource. A null argument still switches the layout but leaves the previous
     * texts in place.
     */
    private void openNewLocation(HomeResourceInfo newResourceInfo) {
        rl_distanceAccount.setVisibility(View.VISIBLE);
        ll_resourceDetails.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_location.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_resourceDetails);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_edit.setVisibility(View.GONE);
        ll_distance.setVisibility(View.GONE);
        resourceInfo = newResourceInfo;
        if (resourceInfo != null) {
            // Reset first so a resource without media leaves the preview URL empty instead of the
            // previous resource's.
            icon = "";
            if (resourceInfo.getMediaList() != null && resourceInfo.getMediaList().size() > 0)
                icon = resourceInfo.getMediaList().get(0).getUrl();
            ImageLoaderUtils.loadWithOutDefaultColor(getActivity(), icon, img_resource);
            tv_shopName.setText(resourceInfo.getName());
            tv_shopCity.setText(resourceInfo.getCity());
            // Distance text comes from AMapUtil.getDistance for the resource's point, followed by
            // a km suffix.
            tv_distance.setText("距离" + AMapUtil.getDistance(new DPoint(newResourceInfo.getLatitude(), newResourceInfo.getLongitude())) + "km");
            tv_commentCount.setText(resourceInfo.getCommentCount() + "");
            // A consumption of exactly 0.0 is shown as dashes rather than a price.
            tv_expense.setText("人均消费：" + (resourceInfo.getConsumption() == 0.0 ? "- -" : resourceInfo.getConsumption() + "元"));
            tv_score.setText(resourceInfo.getScore() + "分");

            // The small type icon comes from the resource's icon URL.
            ImageLoaderUtils.load(getActivity(), resourceInfo.getIcon(), img_resourceType);
        }
    }


    @Override
    protected void initViewHaveSaved(View view, Bundle savedInstanceState) {
        super.initViewHaveSaved(view, savedInstanceState);
        // HTTP client reporting to this fragment through successResponse and
        // handleExceptionResponse.
        okHttpClient = new MyOkHttpClient(this, getActivity());
        mapView = view.findViewById(R.id.mapView);
        tv_city = view.findViewById(R.id.tv_city);
        tv_startAddress = view.findViewById(R.id.tv_startAddress);
        rl_destination = view.findViewById(R.id.rl_destination);
        // Choosing a destination needs a login; ChooseAddressActivity is opened with source 0, and
        // its answer comes back as EB_ChooseAddressInfo with chooseType 0.
        rl_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(getActivity(), "请先登录");
                } else
                    getActivity().startActivity(new Intent(getActivity(), ChooseAddressActivity.class).putExtra("CHOOSE_ADDRESS_FROM", 0));
            }
        });
        // The map view must get onCreate before location() calls getMap on it.
        mapView.onCreate(savedInstanceState);
        // Location setup starts only when both fine location and storage are granted; otherwise
        // both are requested with code 200 and onRequestPermissionsResult continues.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            location();
        } else {
            this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
        }
    }

    private void initMapStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(2000); //设置连续定位的间隔时间为2000ms。
        myLocationStyle.myLocationType(3);
        myLocationStyle.showMyLocation(true); //设置显示定位小蓝点
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认定位按钮
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
    }

    //onRequestPermissionsResult方法回调告知用户是否允许了权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the request made in initViewHaveSaved with code 200.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode即所声明的权限获取码，在requestPermissions时传入
        switch (requestCode) {
            case 200:
                // Only the first result, the fine location permission by the order of the request,
                // decides whether location setup starts.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到了定位权限，可以做对应的事情
                    Toast.makeText(getActivity(), "已开启定位权限", Toast.LENGTH_LONG).show();
                    location();
                    FileUtil.initPath();
                    // From Android M on, when drawing over other apps is not allowed, a dialog
                    // offers the overlay settings page for this package with request code 100.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                        YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(), "退出导航需要您打开悬浮窗权限");
                        yesOrNoDialog.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, 100);
                                yesOrNoDialog.dismissDialog();
                            }
                        });
                    }
                } else {
                    Toast.makeText(getActivity(), "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    /**
     * Undoes the EventBus registration from initView, stops the location client if location()
     * created one, and destroys the map view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mapView.onDestroy();
    }

    /**
     * After a login, redraws the own marker with the user's head image at the position stored on
     * the first fix. img_head is non-null only once addMarker has inflated at least one marker
     * view, and a stored coordinate of 0 counts as no position yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_LoginSuccess loginSuccess) {
        if (loginSuccess.isLogin) {
            if (img_head != null) {
                if ((MyApplication.getUserInfo() != null) && (selfLat != 0 && selfLon != 0)) {
                    // Removes the first recorded marker before the head-image marker is added;
                    // drawMaker also removes the current mineMarker when the new own marker
                    // arrives.
                    markers.get(0).remove();
                    addMarker(MyApplication.getUserInfo().getHeadImage(), selfLat, selfLon, true, null);
                } else {
                    addMarker(null, selfLat, selfLon, true, null);
                }


            }
        }
    }


    /**
     * Replaces the own marker with one showing the new photo, at the latest stored fix; skipped
     * when the URL is empty or there is no fix yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdateHeadPhoto updateHeadPhoto) {
        //更换图标
        if (!TextUtils.isEmpty(updateHeadPhoto.photoUrl) && MyApplication.aMapLocation != null) {
            mineMarker.remove();
            addMarker(updateHeadPhoto.photoUrl, MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude(), true, null);
        }
    }


    /**
     * 修改目的地根据提交的信息选择路线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_ChooseAddressInfo chooseAddressInfo) {
        // Only answers with chooseType 0 are handled here. Without a login the user is sent to
        // LoginActivity.
        if (chooseAddressInfo.chooseType == 0) {
            if (MyApplication.getUserInfo() == null) {
                readyGo(LoginActivity.class);
            } else {
                // Set before the result screen opens so route events are ignored until
                // EB_NotifyHomeResultIsFinish; it is set even when no POI came back.
                isGoMapResult = true;
                if (!ObjectUtils.isEmpty(chooseAddressInfo.poiItem)) {
                    startActivity(new Intent(getActivity(), RoteResultActivity.class).putExtra("POI_INFO", chooseAddressInfo.poiItem));
                }
            }
        }
    }

    /**
     * 弹窗查询收藏点信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_QueryMarker queryMarker) {
        if (!isGoMapResult) {
            if (queryMarker.homeResourceInfo == null)
                return;
            boolean isHaveOnTheLine = false;
            for (int i = 0; i < saveResourceInfo.size(); i++) {
                if (saveResourceInfo.get(i).getLatitude() == queryMarker.homeResourceInfo.getLatitude() && saveResourceInfo.get(i).getLongitude() == queryMarker.homeResourceInfo.getLongitude()) {
                    isHaveOnTheLine = true;
                    break;
                }
            }
            EventBus.getDefault().post(new EB_QueryMarkerResult(isHaveOnTheLine));
        }

    }


    /**
     * 添加或删除线路点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddOrDeleteOnTheLine addOrDeleteOnTheLine) {
        if (!isGoMapResult) {
            if (addOrDeleteOnTheLine.homeResourceInfo == null)
                return;
            boolean isOnTheMap = false;
            for (int i = 0; i < homeResourceInfos.size(); i++) {
                if (homeResourceInfos.get(i).getLatitude() == addOrDeleteOnTheLine.homeResourceInfo.getLatitude() && homeResourceInfos.get(i).getLongitude() == addOrDeleteOnTheLine.homeResourceInfo.getLongitude()) {
                    resourceInfo = homeResourceInfos.get(i);
                    isOnTheMap = true;
                    break;
                }
            }
            // The event's object is used when no matching map resource was found.
            if (!isOnTheMap)
                resourceInfo = addOrDeleteOnTheLine.homeResourceInfo;
            if (isOnTheMap) {
                switch (addOrDeleteOnTheLine.operationType) {
                    case EB_AddOrDeleteOnTheLine.DELETE:
                        //删除
                        for (int i = 0; i < saveResourceInfo.size(); i++) {
                            if (saveResourceInfo.get(i).getLatitude() == addOrDeleteOnTheLine.homeResourceInfo.getLatitude() && saveResourceInfo.get(i).getLongitude() == addOrDeleteOnTheLine.homeResourceInfo.getLongitude()) {
                                saveResourceInfo.remove(i);
                            }
                        }
                        if (saveResourceInfo.size() > 0) {
                            searchRote(null);
                            openNewLocation(saveResourceInfo.get(saveResourceInfo.size() - 1));
                        } else {
                            backOld();
                        }
                        ToastUtil.showToast(getActivity(), "已删除线路点");
                        break;
                    case EB_AddOrDeleteOnTheLine.ADDED:
                        //添加
                        if (MyApplication.getUserInfo() == null) {
                            ToastUtil.showToast(getActivity(), "请先登录");
                            return;
                        } else {
                            theSelectMarkerIsSave = false;
                            // Appends only when no saved point has the same coordinates; the
                            // added-message toast is shown either way.
                            for (int i = 0; i < saveResourceInfo.size(); i++) {
                                if (saveResourceInfo.get(i).getLatitude() == addOrDeleteOnTheLine.homeResourceInfo.getLatitude() && saveResourceInfo.get(i).getLongitude() == addOrDeleteOnTheLine.homeResourceInfo.getLongitude()) {
                                    theSelectMarkerIsSave = true;
                                    break;
                                }
                            }
                            if (!theSelectMarkerIsSave) {
                                theSelectMarkerIsSave = true;
                                saveResourceInfo.add(resourceInfo);
                                tv_addOrDeleteRote.setText("删除线路点");
                                openNewLocation(resourceInfo);
                                searchRote(null);
                            }
                        }
                        ToastUtil.showToast(getActivity(), "线路点已添加，请至首页查看");
                        break;
                }
            } else {
                // A resource not yet on the map gets its marker, is selected and shown, appended
                // to the route, and the route is recalculated with it as the destination.
                theSelectMarkerIsSave = true;
                openNewLocation(resourceInfo);
                addMarker(addOrDeleteOnTheLine.homeResourceInfo.getIcon(), addOrDeleteOnTheLine.homeResourceInfo.getLatitude(), addOrDeleteOnTheLine.homeResourceInfo.getLongitude(), false, addOrDeleteOnTheLine.homeResourceInfo);
                saveResourceInfo.add(resourceInfo);
                tv_addOrDeleteRote.setText("删除线路点");
                searchRote(null);
            }
        }
    }


    /**
     * 由结果返回，通知HomeFragment单次生成线路 已经完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifyHomeResultIsFinish finish) {
        // isFinish true re-enables the route event handlers; false keeps them paused.
        isGoMapResult = !finish.isFinish;
    }

    /**
     * 添加线路点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddAreaInfo addAreaInfo) {
        // Draws a marker for a resource coming from another screen unless a drawn resource has the
        // same coordinates; a match only becomes the selected resourceInfo.
        if (!isGoMapResult) {
            if (addAreaInfo.homeResourceInfo == null)
                return;
            boolean isOnTheMap = false;
            for (int i = 0; i < homeResourceInfos.size(); i++) {
                if (homeResourceInfos.get(i).getLatitude() == addAreaInfo.homeResourceInfo.getLatitude() && homeResourceInfos.get(i).getLongitude() == addAreaInfo.homeResourceInfo.getLongitude()) {
                    resourceInfo = homeResourceInfos.get(i);
                    isOnTheMap = true;
                    break;
                }
            }

            if (!isOnTheMap) {
                addMarker(addAreaInfo.homeResourceInfo.getIcon(), addAreaInfo.homeResourceInfo.getLatitude(), addAreaInfo.homeResourceInfo.getLongitude(), false, addAreaInfo.homeResourceInfo);
            }
        }
    }

    /**
     * 发布区域返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PublishArea area) {
        //发布地点成功
        if (area.isSuccess) {
            aMap.clear();
            homeResourceInfos.clear();
            saveResourceInfo.clear();
            markers.clear();
            resourceInfo = null;
            addMarker(MyApplication.getUserInfo() != null ? MyApplication.getUserInfo().getHeadImage() : null, MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude(), true, null);
            getMarkersLocation(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Draws the own marker at the last fix (centerLat, centerLon), not at the search centre, then
     * requests resources around lat/lon. The range is read from et_distance, truncated to whole
     * km, capped at 30 and sent in metres: "12.7" becomes 12 and then "12000", "45" becomes 30 and
     * then "30000". The field must hold a number, since it is parsed directly. The answer arrives
     * in successResponse.
     */
    private void getMarkersLocation(double lat, double lon) {
        addMarker(MyApplication.getUserInfo() != null ? MyApplication.getUserInfo().getHeadImage() : null, centerLat, centerLon, true, null);
        int distance = (int) Double.parseDouble(et_distance.getText().toString());
        if (distance > 30)
            distance = 30;
        HashMap<String, String> map = new HashMap<>();
        map.put("distance", distance * 1000 + "");
        map.put("lat", lat + "");
        map.put("lon", lon + "");
        okHttpClient.getParams("/v10/resource/search", map, GetHomeResourceRes.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Wires the map and location services in order: map fetched once, this fragment set as
     * location source so the map calls activate, the location dot hidden, gestures limited, a
     * continuous high-accuracy client started, map and marker listeners attached, and the route
     * search and camera listener created.
     */
    private void location() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings();
            //设置系统定位监听
            aMap.setLocationSource(this);// 设置定位监听
            // Enabling my-location with a location source set lets the map call activate with its
            // listener.
            aMap.setMyLocationEnabled(true);
            // 是否可触发定位并显示定位层
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图缩放按钮显示或隐藏
        aMap.getUiSettings().setTiltGesturesEnabled(false);//设置地图的倾斜手势是否可用
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势
        // 不显示定位蓝点
        aMap.setMyLocationStyle(myLocationStyle);
        // A new location client is created on every call of this method.
        mLocationClient = new AMapLocationClient(this.getActivity());
        mLocationClient.setLocationListener(this);
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(6000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
        // The camera listener keeps et_distance, the fetched resources and the marker style in
        // step with the view after every camera stop.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng target = cameraPosition.target;
                System.out.println("onCameraChange" + target.latitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng target = cameraPosition.target;
                System.out.println("onCameraChangeFinish" + target.latitude);
                System.out.println("当前缩放级别" + aMap.getCameraPosition().zoom);
                // A move started from the typed range only clears the flag, leaving the typed
                // value and skipping the refetch.
                if (isScaleByInput) {
                    isScaleByInput = false;
                    return;
                } else {
                    // The distance between the two far corners of the visible region becomes the
                    // new range in km, written into et_distance where the other methods read it.
                    VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                    LatLng farLeft = visibleRegion.farLeft;
                    LatLng farRight = visibleRegion.farRight;
                    et_distance.setText(AMapUtil.getDistance(new DPoint(farLeft.latitude, farLeft.longitude), new DPoint(farRight.latitude, farRight.longitude)) + "");

                    if (lastRangeKm != 0) {
                        // A change of more than 2 km in the visible width clears the map and
                        // replays the last route query so the route line is redrawn.
                        if (Math.abs(Float.parseFloat(et_distance.getText().toString()) - lastRangeKm) > 2) {
                            aMap.clear();
                            if (mRouteSearch != null && query != null)
                                mRouteSearch.calculateDriveRouteAsyn(query);
                            // Emptying the list makes the following fetch redraw every resource,
                            // since successResponse draws only ids missing from it.
                            homeResourceInfos.clear();
                        }
                    }
                    // Stored after the comparison above so the next stop compares against this
                    // one.
                    lastRangeKm = Float.parseFloat(et_distance.getText().toString());
                    // Resources are fetched around the camera target, using the width just written
                    // as the range.
                    getMarkersLocation(target.latitude, target.longitude);

                    int currentType;

                    // 25 km matches the label rule in addMarker, which adds names only below 25
                    // km. Zooming out from a 20 km to a 30 km width changes the type from 1 to 2,
                    // so the map is cleared, the route replayed, the own marker redrawn and all
                    // known resources drawn again without labels.
                    if (Double.parseDouble(et_distance.getText().toString()) <= 25)
                        currentType = 1;
                    else
                        currentType = 2;
                    if (currentType != lastType) {
                        aMap.clear();
                        if (mRouteSearch != null && query != null)
                            mRouteSearch.calculateDriveRouteAsyn(query);
                        if (MyApplication.aMapLocation != null)
                            addMarker(MyApplication.getUserInfo() != null ? MyApplication.getUserInfo().getHeadImage() : null, MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude(), true, null);
                        addMarkers();
                    }
                    lastType = currentType;
                }
            }
        });
    }

    /**
     * Redraws every known resource from homeResourceInfos, with labels decided by the current
     * range.
     */
    private void addMarkers() {
        for (HomeResourceInfo resourceInfo : homeResourceInfos) {
            addMarker(resourceInfo.getIcon(), resourceInfo.getLatitude(), resourceInfo.getLongitude(), false, resourceInfo);
        }
    }

    long timeDistance = 0;
    /**
     * Latest successful fix, updated on every fix; getMarkersLocation draws the own marker here.
     */
    double centerLat = 0.0;
    double centerLon = 0.0;
    /**
     * Position recorded on the first fix only; the login handler redraws the own marker here.
     */
    double selfLat = 0.0;
    double selfLon = 0.0;

    /**
     * Handles each fix from the continuous client: moves the own marker when the position changed,
     * stores the fix for other screens, updates the city and place texts, and on the first fix
     * resets the map and starts the first fetch. Failed fixes are logged with their code.
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (MyApplication.aMapLocation != null) {
                    // The new fix is compared with the previous stored fix before that fix is
                    // replaced below. The own marker is redrawn when either coordinate differs from
                    // the stored value by more than 0.00001 degrees.
                    if (Math.abs(aMapLocation.getLatitude() - MyApplication.aMapLocation.getLatitude()) > .00001 || Math.abs(aMapLocation.getLongitude() - MyApplication.aMapLocation.getLongitude()) > .00001) {
                        if (mineMarker != null)
                            mineMarker.remove();
                        System.out.println("变动地址");
                        addMarker(MyApplication.getUserInfo() != null ? MyApplication.getUserInfo().getHeadImage() : null, aMapLocation.getLatitude(), aMapLocation.getLongitude(), true, null);
                    }

                }
                /**
                 * 保存定位地址，供提交发布使用
                 */
                MyApplication.aMapLocation = aMapLocation;
                // Tells other EventBus subscribers that a new fix is available in
                // MyApplication.aMapLocation.
                EventBus.getDefault().post(new EB_AddressLocationChange(true));
                int locationType = aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                float accuracy = aMapLocation.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                String address = df.format(date);
                address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String streetNum = aMapLocation.getStreetNum();
                String cityCode = aMapLocation.getCityCode();
                address = aMapLocation.getAdCode();
                // Updated on every fix so later fetches draw the own marker at the newest
                // position.
                centerLat = aMapLocation.getLatitude();
                centerLon = aMapLocation.getLongitude();
                System.out.println("中心点移动：lat:" + centerLat + "\tlon:" + centerLon);
                // City and place texts change only when the fix carries a non-empty value, so a
                // fix without address data keeps the previous texts.
                if (!TextUtils.isEmpty(aMapLocation.getCity()))
                    tv_city.setText(aMapLocation.getCity());
                if (!TextUtils.isEmpty(aMapLocation.getAoiName()))
                    tv_startAddress.setText(aMapLocation.getAoiName());
                if (isFirstLoc) {
                    Log.e("tag", "adjustCamera==111111==");
                    // Radius 12500 m gives a 25 km wide view, the upper edge of display type 1.
                    // The fit is posted to run 200 ms later, after the clear and fetch below have
                    // been issued.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adjustCamera(new LatLng(centerLat, centerLon), 12500f);
                        }
                    }, 200);
                    maxMarker = 1;
                    // Clears everything drawn before the first fix, together with the marker and
                    // route lists that describe it.
                    aMap.clear();

                    homeResourceInfos.clear();
                    saveResourceInfo.clear();
                    markers.clear();
                    resourceInfo = null;
                    getMarkersLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                    selfLat = aMapLocation.getLatitude();
                    selfLon = aMapLocation.getLongitude();
                    // Hands the first fix to the map's listener, which must already have been set
                    // by activate.
                    mListener.onLocationChanged(aMapLocation);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(aMapLocation.getCountry() + aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getProvince() + aMapLocation.getDistrict()
                            + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                    System.out.println(buffer.toString());
                    isFirstLoc = false;
                }
                System.out.println(aMapLocation.getAddress());


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (System.currentTimeMillis() - timeDistance > 600000) {
                    timeDistance = System.currentTimeMillis();
                }
            }
        }

    }

    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                .UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this after setLocationSource and setMyLocationEnabled; the listener is
        // kept for the first fix.
        mListener = listener;


    }

    /**
     * 停止
     */
    @Override
    public void deactivate() {
        // Dropping the listener here means a later first fix would find it null.
        mListener = null;
    }

    /**
     * 添加地点marker
     */
    protected void addMarker(String url, double lat, double lon, boolean isMine, HomeResourceInfo homeResourceInfo) {
        // Builds the marker's view from a fresh layout for every call; the img_head field is
        // overwritten each time, so it points at the most recently inflated view.
        View myselfView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_mark_myself, null);
        ImageView img_small = myselfView.findViewById(R.id.img_small);
        ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        TextView tv_location_name = myselfView.findViewById(R.id.tv_location_name);
        img_head = myselfView.findViewById(R.id.img_head);
        // The own marker shows the head and its background; resource markers show the small icon
        // and an optional name label.
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
            tv_location_name.setVisibility(View.GONE);
        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);
            // The label depends on the current range in et_distance, so the field must hold a
            // number here.
            double distance = Double.parseDouble(et_distance.getText().toString());
            // Names appear only for resources below a 25 km range; isShop 0 tints the label
            // background, any other value uses the alternative background.
            if (homeResourceInfo != null && distance < 25) {
                if (homeResourceInfo.isShop == 0) {
                    tv_location_name.setBackgroundResource(R.mipmap.bg_location);
                    tv_location_name.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0E2C58"), PorterDuff.Mode.SRC_ATOP));
                } else
                    tv_location_name.setBackgroundResource(R.mipmap.bg_location_enable);
                tv_location_name.setVisibility(View.VISIBLE);
                tv_location_name.setText(homeResourceInfo.getName());
            } else {
                tv_location_name.setVisibility(View.GONE);
            }
        }
        // The own marker and recommended resources (recommend not 0) use a larger 40 x 45 dp icon
        // loaded as a circle by Glide; other resources use a 25 x 30 dp local icon chosen by type.
        // The Glide branch draws asynchronously, so such markers are added to markers after the
        // load ends, not in call order.
        if (homeResourceInfo == null || homeResourceInfo.getRecommend() != 0) {
            //收藏的放大图标
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(getActivity(), 40);
            params.height = DensityUtil.dip2px(getActivity(), 45);
            img_small.setLayoutParams(params);

            // Loading through the application context ties the request to the application rather
            // than to this fragment's lifecycle.
            Glide.with(getActivity().getApplication())
                    .load(url)
                    .centerCrop()
                    .error(R.drawable.head_photo_default)
                    .placeholder(R.drawable.head_photo_default)
                    .transform(new GlideCircleTransform(getActivity().getApplication()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The marker is still drawn when loading fails, with the view as it
                            // was inflated.
                            drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
                            System.out.println("加载marker失败");
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            System.out.println("加载marker成功");
                            // isMine decides which image view gets the loaded drawable. The head
                            // view is looked up in this marker's own view, because the img_head
                            // field is reassigned by every addMarker call.
                            if (isMine)
                                ((ImageView) myselfView.findViewById(R.id.img_head)).setImageDrawable(resource);
                            else
                                img_small.setImageDrawable(resource);

                            drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
                        }
                    });
        } else {
            //线路点缩小图标
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(getActivity(), 25);
            params.height = DensityUtil.dip2px(getActivity(), 30);
            img_small.setLayoutParams(params);
            // The type is parsed as an int; 1 to 4 have their own drawable and any other number
            // uses the type-5 one.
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
            // Local icons need no loading, so this marker is drawn immediately.
            drawMaker(myselfView, lat, lon, isMine, homeResourceInfo);
        }
    }

    /**
     * Turns the prepared view into a bitmap icon, adds a fixed, non-flat marker at lat/lon and
     * appends it to markers. The own marker replaces the previous mineMarker with z-index 100;
     * recommended resources (1 or 2) get 50 so they sit above plain ones.
     */
    private void drawMaker(View view, double lat, double lon, boolean isMine, HomeResourceInfo homeResourceInfo) {
        System.out.println("绘制marker:lat:" + lat + "lon:" + lon);
        //使用View构造BitmapDescriptor对象
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(myLocationIcon);
        markerOption.setFlat(false);//不平贴地图
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        if (isMine) {
            if (mineMarker != null)
                mineMarker.remove();
            mineMarker = marker;
            marker.setZIndex(100);
        }
        // The resource is attached as the marker's object; onMarkerClick relies on it to tell
        // resource markers from the own marker, which carries null.
        marker.setObject(homeResourceInfo);
        if (homeResourceInfo != null && homeResourceInfo.getRecommend() == 2) {
            marker.setZIndex(50);
        } else if (homeResourceInfo != null && homeResourceInfo.getRecommend() == 1) {
            marker.setZIndex(50);
        }
        // Resource ids already animated are kept in showList, so redraws after the map is cleared
        // do not replay the animation.
        if (!isMine && !showList.contains(homeResourceInfo.getId())) {
            setScaleMarker(marker);
            showList.add(homeResourceInfo.getId());
        }
    }

    private void cleanMarkers() {
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        for (int i = 0; i < mapScreenMarkers.size(); i++) {
            Marker marker = mapScreenMarkers.get(i);
            if (marker.getObject() instanceof HomeResourceInfo)
                marker.remove();
        }
        aMap.reloadMap();
    }

    private void initMapRoteRound() {
        if (aMap != null) {
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (int i = 0; i < markers.size(); i++) {
                LatLng latLng = new LatLng(markers.get(i).getPosition().latitude, markers.get(i).getPosition().longitude);
                bounds.include(latLng);
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
        }
    }

    /**
     * Draws each fetched resource whose id is not yet in homeResourceInfos and remembers it.
     * Afterwards, if no known resource lies inside the visible map, a hint toast is shown while
     * the fragment is visible: for a non-null list only when it was empty, for a null list always.
     */
    @Override
    public void successResponse(BaseRes baseRes) {
        //刷新线路点集合
        if (baseRes instanceof GetHomeResourceRes) {
            GetHomeResourceRes getHomeResourceRes = (GetHomeResourceRes) baseRes;
            if (getHomeResourceRes.data != null) {
                for (HomeResourceInfo resourceInfo : getHomeResourceRes.data) {
                    boolean isHave = false;
                    for (HomeResourceInfo oldInfo : homeResourceInfos) {
                        if (resourceInfo.getId().equals(oldInfo.getId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        addMarker(resourceInfo.getIcon(), resourceInfo.getLatitude(), resourceInfo.getLongitude(), false, resourceInfo);
                        homeResourceInfos.add(resourceInfo);
                    }
                }

                if (!hasResourceInView() && ObjectUtils.isEmpty(getHomeResourceRes.data) && !isHidden()) {
                    // The toast is placed 200 dp above the bottom for this message only; the -1
                    // values afterwards reset the toast position.
                    ToastUtils.setGravity(Gravity.BOTTOM, 0, ConvertUtils.dp2px(200));
                    ToastUtils.showShort("此范围内无导航点，请缩小或移动地图");
                    ToastUtils.setGravity(-1, -1, -1);
                }
            } else {
                if (!hasResourceInView() && !isHidden()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, 0, ConvertUtils.dp2px(200));
                    ToastUtils.showShort("此范围内无导航点，请缩小或移动地图");
                    ToastUtils.setGravity(-1, -1, -1);
                }
            }
        }
    }

    // 判断当前可见地图范围内是否有导航点
    public boolean hasResourceInView() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        // 获得中间点屏幕坐标
        final int centerX = (int) (mapView.getX() + (right - left) / 2);
        final int centerY = (int) (mapView.getY() + (bottom - top) / 2);
        // 将屏幕坐标转化成经纬度坐标
        Projection projection = aMap.getProjection();
        LatLng lt = projection.fromScreenLocation(new Point(left, top));
        LatLng rb = projection.fromScreenLocation(new Point(right, bottom));
        RectF rectF = new RectF((float) lt.latitude, (float) lt.longitude, (float) rb.latitude, (float) rb.longitude);
        for (HomeResourceInfo item : homeResourceInfos) {
            if ((lt.latitude < (float) item.getLatitude() && item.getLatitude() < rb.latitude)
                    || (lt.latitude > (float) item.getLatitude() && item.getLatitude() > rb.latitude)) {
                if ((lt.longitude > (float) item.getLongitude() && item.getLongitude() > rb.longitude)
                        || (lt.longitude < (float) item.getLongitude() && item.getLongitude() < rb.longitude)) {
                    /**
                     * 判断点是否在矩形的区域内
                     */
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Server errors are shown to the user as a toast with the message.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(getActivity(), errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    /**
     * Selects the clicked resource and, if it is not yet a route point, previews a route ending at
     * it. Without a login, LoginActivity is opened but the selection still goes ahead. Markers
     * with no attached resource, such as the own marker, return false right away. Every path
     * returns false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        theSelectMarkerIsSave = false;
        if (MyApplication.getUserInfo() == null)
            readyGo(LoginActivity.class);
        if (marker.getObject() != null) {
            // Membership is tested by object identity here, unlike the coordinate comparisons used
            // by the EventBus handlers.
            for (int i = 0; i < saveResourceInfo.size(); i++) {
                if (marker.getObject() == saveResourceInfo.get(i)) {
                    theSelectMarkerIsSave = true;
                    break;
                }
            }
            tv_addOrDeleteRote.setText(theSelectMarkerIsSave ? "删除线路点" : "添加到我的线路点");
            if (marker.getObject() != null) {
                openNewLocation((HomeResourceInfo) marker.getObject());
            }
        } else {
            return false;
        }
        if (aMap != null) {
            for (int i = 0; i < markers.size(); i++) {
                // Only the clicked resource marker triggers a search, and only when unsaved;
                // searchRote then routes through every saved point to it.
                if (markers.get(i).getObject() != null && marker.equals(markers.get(i))) {
                    Log.d("地图：", "点击marker" + i);
                    if (!theSelectMarkerIsSave) {
                        searchRote(markers.get(i));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ids of resources whose markers have already been animated, filled by drawMaker.
     */
    ArrayList showList = new ArrayList();

    /**
     * Math.random() * 3 cast to int gives 0, 1 or 2, so roughly two in three new markers get a
     * single one-second scale from 1.0 to 1.5; a result of 1 skips the animation.
     */
    private void setScaleMarker(Marker marker) {
        int i = (int) (Math.random() * 3);
        Log.e("tag", "i===" + i);
        if (i != 1) {
            Animation myAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
            myAnim.setFillMode(1);
            myAnim.setDuration(1000);
            myAnim.setInterpolator(new LinearInterpolator());
            myAnim.setRepeatCount(0);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }
            });
            marker.setAnimation(myAnim);
            marker.startAnimation();

        }
    }

    private void setAnimationFroMarker(Marker marker) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(-1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        marker.setAnimation(animationSet);
        marker.startAnimation();
    }

    /**
     * 路线规划
     */

    private RouteSearch mRouteSearch;
    /**
     * Current route drawing; replaced on each search result and removed in backOld.
     */
    DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Last route query, kept so the camera listener can replay it after clearing the map; null
     * after backOld.
     */
    private RouteSearch.DriveRouteQuery query;
    /**
     * Created in initViewHaveSaved with this fragment as its listener.
     */
    MyOkHttpClient okHttpClient;

    /**
     * Builds a driving query from the own marker. With a null marker the last saved point is the
     * destination and the earlier saved points are waypoints; with a marker it is the destination
     * and every saved point is a waypoint. With saved [A, B, C], null routes me through A, B to C,
     * while a marker M routes me through A, B, C to M. Needs mineMarker set and either a marker or
     * at least one saved point.
     */
    private void searchRote(Marker marker) {
        //路线规划
        LatLonPoint mStartPoint = new LatLonPoint(mineMarker.getPosition().latitude, mineMarker.getPosition().longitude);
        LatLonPoint mEndPoint;
        if (marker == null && saveResourceInfo.size() > 0)
            mEndPoint = new LatLonPoint(saveResourceInfo.get(saveResourceInfo.size() - 1).getLatitude(), saveResourceInfo.get(saveResourceInfo.size() - 1).getLongitude());
        else
            mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        List<LatLonPoint> list = null;
        if (saveResourceInfo.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < saveResourceInfo.size(); i++) {
                // With a null marker the last saved point is already the destination, so it is
                // left out of the waypoints.
                if (marker == null && i == saveResourceInfo.size() - 1)
                    break;
                LatLonPoint latLonPoint = new LatLonPoint(saveResourceInfo.get(i).getLatitude(), saveResourceInfo.get(i).getLongitude());
                list.add(latLonPoint);

            }
        }
        // The progress dialog shown here is dismissed in onDriveRouteSearched.
        showPostProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // The query is stored before the search so camera-driven clears can replay it.
        query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, list, null, "");
//        带有已选线路的路线规划
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * Once the map has loaded, fits the camera to all recorded markers with 150 px padding; with
     * exactly one marker the camera is left as it is.
     */
    @Override
    public void onMapLoaded() {
        LatLngBounds latLngBounds = new LatLngBounds.Builder().build();
        if (markers == null || markers.size() == 1)
            return;
        for (int i = 0; i < markers.size(); i++) {
            latLngBounds = latLngBounds.including(markers.get(i).getPosition());
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));
    }

    /**
     * Only driving routes are searched in this fragment, so the bus, walk and ride callbacks have
     * nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        Log.d("路线规划结果：", rCode + "");
        // The dialog from searchRote is dismissed first, whatever the result code.
        dismissPostProgressDialog();
        // On success the first path is drawn; a non-null but empty path list draws nothing and
        // shows no message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    // Distance in metres, also passed to AMapUtil.getFriendlyLength for the
                    // distance panel.
                    distance = (int) drivePath.getDistance();
                    // The previous route drawing is removed before the new overlay replaces it, so
                    // only one route is shown.
                    if (drivingRouteOverlay != null)
                        drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            getActivity(), aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//用颜色展示交通拥堵情况
                    // The new overlay is cleared and then added, so it is drawn once with node
                    // markers hidden and traffic shown by line colour.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    tv_distanceAccount.setText(AMapUtil.getFriendlyLength(distance) + "");
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(getActivity(), "对不起，没有搜索到相关数据");
                }
            } else {
                ToastUtil.showToast(getActivity(), "对不起，没有搜索到相关数据");
            }
        } else {
            // Any result code other than success is reported as a route planning error.
            ToastUtil.showToast(getActivity(), "路线规划出错，请检查网络");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

}
