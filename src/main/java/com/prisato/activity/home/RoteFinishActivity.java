/*
 * Shows the user's location and a list of resources on an AMap map, plans one driving route
 * through them, and lets the user save that route or move on to navigation. The resource list
 * arrives as the "HOME_AREA_LISTS" intent extra; the user's marker is drawn first, and only once
 * it is drawn are the resource markers added, each after its image loads. When the number of drawn
 * markers reaches maxMarker, the camera is fitted and an asynchronous drive route search runs.
 * Saving is chained through callbacks: map screenshot, file, OSS credentials request, upload, then
 * a POST of the line with the uploaded image URL.
 */
package com.prisato.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.overlay.DrivingRouteOverlay;
import com.prisato.res.AddLineRes;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.FileCopyUtils;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 完成线路
 */
public class RoteFinishActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener,UploadInterFace {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_distanceAccount)
    TextView tv_distanceAccount;

    /**
     * Drive route searcher; results come back to onDriveRouteSearched because initViews registers
     * this activity as its listener.
     */
    private RouteSearch mRouteSearch;

    ImageView img_head;
    @BindView(R.id.img_close)
    ImageView img_close;

    /**
     * Screenshot file written in the tv_right handler and read in successResponse when the OSS
     * credentials arrive.
     */
    File tempFile;

    /**
     * Every marker drawn by drawMaker. It is never cleared, so its size is the count checked
     * against maxMarker.
     */
    ArrayList<Marker> markers=new ArrayList<>();
    /**
     * Markers as drawn. The user's own marker is at index 0, and the entries after it are added in
     * the order their drawMaker calls complete, which is not the route order.
     */
    ArrayList<Marker> roteMarkers=new ArrayList<>();
    /**
     * Resources in route order, read from the intent in initViews. The last element is the route's
     * end point and gets the end pin.
     */
    ArrayList<HomeResourceInfo> resourceInfos=new ArrayList<>();

    AMap aMap=null;
    /**
     * Markers expected before the route search starts: resources plus the user's own. For example,
     * 3 resources give 4.
     */
    int maxMarker=0;
    /**
     * Length of the first planned path, truncated to int. It is shown in tv_distanceAccount and
     * sent when the line is saved.
     */
    int distance=0;
    /**
     * User position copied from MyApplication.aMapLocation in initData. It is both the user's
     * marker position and the route start.
     */
    double lat =0;
    double lon =0;
    /**
     * Set in drawMaker right after roteMarkers is cleared and the user's marker added, so it is 0.
     */
    int mineMakerSelectIndex=0;



    @Override
    public void successResponse(BaseRes baseRes) {
        // Credentials step of the save chain: configure OSS, then upload the screenshot. The
        // result comes back through uploadResultListener.
        if(baseRes instanceof GetOssConfigInfoRes){
            GetOssConfigInfoRes ossConfigInfoRes= (GetOssConfigInfoRes) baseRes;
            OSSClientUtil.init(RoteFinishActivity.this,ossConfigInfoRes.data);
            OSSClientUtil.uploadFile2OssByUrl(tempFile.getPath(), RoteFinishActivity.this,"uploadFile");
        }else if(baseRes instanceof AddLineRes){
            // The line is stored, which ends the save chain. Hiding tv_right stops the same line
            // from being saved twice.
            dismissPostProgressDialog();
            ToastUtil.showToast(mContext,"保存成功");
            tv_right.setVisibility(View.GONE);

        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Any failed request ends here, so the progress dialog from saving or route search is
        // closed.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext,errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rote_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView is used after super.onCreate, so it has to be bound by then. The map view gets
        // the saved state so it can restore itself.
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //2、在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    //3、在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    protected void initViews() {
        // aMap and mRouteSearch are set here and used by the marker and route methods.
        // resourceInfos set below is read by initData.
        aMap = mapView.getMap();
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(this);

        if (aMap != null) {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        if (getIntent().getExtras() != null) {
            resourceInfos = (ArrayList<HomeResourceInfo>) getIntent().getExtras().get("HOME_AREA_LISTS");
            // A null extra gives 0. Without the extras bundle, resourceInfos stays an empty list
            // and maxMarker stays 0.
            maxMarker=resourceInfos!=null?resourceInfos.size()+1:0;//+1为自己定义的头像需要加一

        }
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Nothing is drawn unless there are resources, a logged-in user and a known location.
        // Drawing the user's marker is what starts the whole marker chain.
        if(resourceInfos!=null && MyApplication.getUserInfo()!=null){
            if (MyApplication.aMapLocation != null) {
                lat =MyApplication.aMapLocation.getLatitude();
                lon =MyApplication.aMapLocation.getLongitude();
                addMarker(MyApplication.getUserInfo().getHeadImage(), lat,lon ,true,false);
            }
        }
    }

    @Override
    protected void setOnClickEvents() {
        tv_left.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // The listener closes the activity and then dismisses the dialog.
                final YesOrNoDialog yesOrNoDialog=new YesOrNoDialog(mContext,"您还没有保存线路，确定退出？");
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        yesOrNoDialog.dismissDialog();
                    }
                });
                break;
            case R.id.tv_left:
                // Starting a new navigation is refused while MainActivity.isFloat is set.
                if (MainActivity.isFloat) {//相当于导航未退出
                    ToastUtil.showToast(mContext,"请先结束当前导航，再开始导航");
                } else {
                    // The stored navigation record is cleared before navigation starts with the
                    // same resource list, and this screen is closed.
                    SPUtils.saveStringSpValue(mContext,"NAV_AREA_RECORD_INFO",null);
                    startActivity(new Intent(mContext, MapViewNavActivity.class).putExtra("HOME_AREA_LISTS",resourceInfos));
                    finish();
                }
                break;

            case R.id.tv_right:
                // The dialog stays open through screenshot, upload and save. It is closed by
                // AddLineRes, an error response, or saveLine when no resource IDs exist.
                showPostProgressDialog();
                // The screenshot is taken asynchronously. Only the one-argument callback continues
                // the save chain.
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {

                        tempFile = getNewFile();
                        FileCopyUtils.saveMyBitmap(bitmap, tempFile);
                        getOssConfigInfo();
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {

                    }
                });

                break;

        }
    }


    /**
     * 添加地图标记
     */
    protected void addMarker(String url,double lat,double lon,boolean isMine ,boolean end) {

        View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself, null);
        ImageView img_small = myselfView.findViewById(R.id.img_small);
        ImageView img_bg = myselfView.findViewById(R.id.img_bg);
         // img_head is a field and is overwritten by each call. The user's head load completes
         // before any resource call starts, because resource markers are only added from
         // drawMaker.
         img_head = myselfView.findViewById(R.id.img_head);
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);

        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);

        }
        // Without an image URL there is nothing to load, so the marker uses a smaller 20x25 dp
        // icon (a location icon, or the end pin for the last resource) and is drawn at once.
        if (TextUtils.isEmpty(url)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 20);
            params.height = DensityUtil.dip2px(mContext, 25);
            img_small.setLayoutParams(params);
            img_head.setImageResource(R.drawable.head_photo_default);
            img_small.setImageResource(R.drawable.icon_my_location);
            if(end){
                img_small.setImageResource(R.mipmap.iv_point_end);
            }
            drawMaker(myselfView, lat,lon,isMine);

        } else {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 30);
            params.height = DensityUtil.dip2px(mContext, 35);
            img_small.setLayoutParams(params);
            // The end point always shows the end pin, so its image is not loaded.
            if(end){
                img_small.setImageResource(R.mipmap.iv_point_end);
                drawMaker(myselfView, lat, lon, isMine);
            }else{
                // The load is asynchronous, so drawMaker runs in the callbacks. Markers therefore
                // appear in completion order.
                Glide.with(mContext.getApplication())
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.head_photo_default)
                        .placeholder(R.drawable.head_photo_default)
                        .transform(new GlideCircleTransform(mContext.getApplication()))
                        .into(new SimpleTarget<GlideDrawable>(){
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // The marker is drawn even when the load fails. Otherwise
                                // markers.size would never reach maxMarker and the route search
                                // would never start.
                                drawMaker(myselfView,lat,lon,isMine);
                                System.out.println("加载marker失败");
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                System.out.println("加载marker成功");
                                if (isMine) {
                                    img_head.setImageDrawable(resource);

                                } else {
                                    img_small.setImageDrawable(resource);

                                }
                                // For the end point, the end pin replaces the loaded image. Any
                                // other resource shows its loaded image in img_small.
                                if(end){
                                    img_small.setImageResource(R.mipmap.iv_point_end);

                                }else{
                                    img_small.setImageDrawable(resource);
                                }
                                // BitmapDescriptorFactory.fromView renders the view into a bitmap
                                // when drawMaker calls it, so every image change has to come
                                // before this call.
                                drawMaker(myselfView,lat,lon,isMine);

                            }
                        });

            }

        }

    }

    /**
     * Turns the prepared view into a non-draggable upright marker. It records the marker and
     * drives the next step: the user's marker adds the resource markers, and the last expected
     * marker starts the route search.
     */
    private void drawMaker(View view, double lat,double lon,boolean isMine) {
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(view);

        LatLng latLng = new LatLng( lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(myLocationIcon);

        markerOption.setFlat(false);//marker不平贴地图
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        // Reached once, from initData. It resets roteMarkers with the user's marker at index 0,
        // then requests one marker per resource.
        if(isMine && MyApplication.getUserInfo()!=null){//把自己设置为第一个点
            roteMarkers.clear();
            roteMarkers.add(marker);
            mineMakerSelectIndex=roteMarkers.size()-1;//记下自己的的坐标

            for(HomeResourceInfo resourceInfo:resourceInfos){

                // indexOf marks the last element as the end point, which gets the end pin.
                if(resourceInfos.indexOf(resourceInfo)==resourceInfos.size()-1){
                    addMarker(resourceInfo.getIcon(),resourceInfo.getLatitude(),resourceInfo.getLongitude(),false,true);

                }else{
                    addMarker(resourceInfo.getIcon(),resourceInfo.getLatitude(),resourceInfo.getLongitude(),false,false);

                }
            }
        }else{
            roteMarkers.add(marker);
        }
        // Runs after whichever marker finishes last. For example, with 3 resources the fourth
        // drawn marker fits the camera and starts the search.
        if (markers.size()==maxMarker){
            initMapRoteRound();
            searchRote();
        }
    }

    private void cleanMarkers() {
        // Removes everything drawn on aMap, markers and route alike. The markers and roteMarkers
        // lists are left as they are.
        aMap.clear();

    }


    /**
     * 初始化区域缩放大小
     */
    private void initMapRoteRound() {
        // Fits all drawn markers in view. The 150 padding, in screen pixels, keeps the edge
        // markers from touching the map border.
        if (aMap!=null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            int padding = 150;
            for (int i = 0; i < markers.size(); i++) {
                builder.include(markers.get(i).getPosition());
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    /**
     * 搜索路线
     */
    private void searchRote() {

        // The start point is the stored user location, not a marker position. The route follows
        // resourceInfos, whose markers come in load order: its last resource is the end point.
        LatLonPoint mStartPoint = new LatLonPoint(lat, lon);
        // With no resources, start and end are the same point.
        LatLonPoint mEndPoint = resourceInfos.isEmpty() ? mStartPoint : new LatLonPoint(resourceInfos.get(resourceInfos.size() - 1).getLatitude(), resourceInfos.get(resourceInfos.size() - 1).getLongitude());

        List<LatLonPoint> list = null;

        // Waypoints are only sent when there are more than two points. For example, 4 markers (the
        // user and 3 resources) give the first 2 resources as waypoints. With 2 markers or fewer,
        // the list stays null and the query is a direct start-to-end route.
        if(roteMarkers.size()>2){//两个点以上才开始
            list=new ArrayList<>();
            for(int i=1;i<roteMarkers.size();i++){//因为第一个点和最后一个点，一个是用户头像，一个是终点poi，所以去掉
                if(i==0 || i==roteMarkers.size()-1){
                    continue;
                }

                // Marker index i maps to resource i-1 because index 0 is the user. Only the size
                // of roteMarkers is used here, not its marker positions.
                LatLonPoint latLonPoint = new LatLonPoint(resourceInfos.get(i - 1).getLatitude(), resourceInfos.get(i - 1).getLongitude());
                list.add(latLonPoint);
            }

        }

        // Closed in onDriveRouteSearched whatever the result.
        showPostProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, list, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.d("路线规划结果：", errorCode + "");
        dismissPostProgressDialog();

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first path is used. A non-null but empty path list ends with no message and
            // no route.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }


                    // Stored for saveLine as well as shown here.
                    distance=(int) drivePath.getDistance();
                    tv_distanceAccount.setText(AMapUtil.getFriendlyLength(distance));
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(

                            mContext, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(),null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // Removing and then adding draws this overlay's route and markers on aMap.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // tv_right gets its click listener only here, so a line can be saved only
                    // after a route was found.
                    tv_right.setOnClickListener(this);//成功后才允许保存
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(mContext,"对不起，没有搜索到相关数据");
                }

            } else {
                ToastUtil.showToast(mContext,"对不起，没有搜索到相关数据");
            }
        } else {
            ToastUtil.showToast(mContext,"路线规划出错，请检查网络");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Requests OSS upload credentials with type "1"; the answer is handled in successResponse.
     */
    private void getOssConfigInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);

    }
    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        // The upload result may arrive off the main thread. saveLine touches dialogs and toasts,
        // so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveLine(serviceUrl);
            }
        });

    }
    /**
     * Builds the save request: one image media entry with the uploaded URL, serialized to JSON,
     * plus the route distance.
     */
    private void saveLine(String serviceUrl){
        MyMediaInfo myMediaInfo = new MyMediaInfo();
        myMediaInfo.setMedia("image");
        myMediaInfo.setUrl(serviceUrl);
        ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
        myMediaInfos.add(myMediaInfo);
        String resourceIds="";
        // Joins the non-empty resource IDs with commas and skips empty ones. For example, "12", ""
        // and "15" give "12,15".
        for(int i=0;i<resourceInfos.size();i++){
            if(!TextUtils.isEmpty(resourceInfos.get(i).getResourceId())){
                if(TextUtils.isEmpty(resourceIds)){
                    resourceIds=resourceInfos.get(i).getResourceId();
                }else{
                    resourceIds=resourceIds+","+resourceInfos.get(i).getResourceId();
                }
            }

        }
        // With no IDs at all, no request is sent, so the dialog must be closed here.
        if(TextUtils.isEmpty(resourceIds)){


            dismissPostProgressDialog();

            ToastUtil.showToast(mContext,"抱歉，您的线路上没有打点数据，保存失败，请直接导航。");
        }else{
            HashMap<String, String> map = new HashMap<>();
            map.put("resourceIds", resourceIds);
            map.put("distance", distance+"");
            map.put("media", JsonParser.getJsonStringByList(myMediaInfos));
            okHttpClient.postParams("/v10/line", map, AddLineRes.class);
        }

    }
}
