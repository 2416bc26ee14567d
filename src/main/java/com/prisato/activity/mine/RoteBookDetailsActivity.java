/*
 * Shows a saved multi-stop route: the user's current position and each stop become map markers,
 * the map service plans one driving route through them, and the stops are listed below. Markers
 * are drawn as a chain: init adds the user's own marker, and each drawMaker call then starts the
 * next stop through fromLoadIndex, so markers land in list order and the camera fit and route
 * search run once, after the last one. Collecting, sharing and starting navigation need a lineId.
 * Without one, copyToMyLine screenshots the map, uploads it after fetching storage config and
 * posts a new line, and successResponse then resumes the pending action held in collectOperation
 * or shareOperation. Every network result arrives in successResponse and is handled by its
 * response type.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.home.MapViewNavActivity;
import com.prisato.activity.publishResource.PublishAreaActivity;
import com.prisato.adapter.BasePagerAdapter;
import com.prisato.adapter.BookAreaDetailsListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.bean.EventBusBean.EB_AddressLocationChange;
import com.prisato.bean.EventBusBean.EB_CreateBookGetArea;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.CreateRoteBooKClickListener;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.overlay.DrivingRouteOverlay;
import com.prisato.res.AddCollectRes;
import com.prisato.res.AddLineRes;
import com.prisato.res.DeleteAreaRes;
import com.prisato.res.DeleteCollectRes;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetRoteBookDetailsRes;
import com.prisato.res.RoteLineDetailsRes;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.FileCopyUtils;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoteBookDetailsActivity extends BaseActivity implements View.OnClickListener,CreateRoteBooKClickListener,AMap.OnMapLoadedListener,RouteSearch.OnRouteSearchListener,UploadInterFace{
    @BindView(R.id.tv_startAddress)
    TextView tv_startAddress;
    @BindView(R.id.tv_endAddress)
    TextView tv_endAddress;
    @BindView(R.id.rv_area)
    RecyclerView rv_area;
    @BindView(R.id.tv_distanceCount)
    TextView tv_distanceCount;
    @BindView(R.id.tv_begin)
    TextView tv_begin;
    BookAreaDetailsListAdapter adapter;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_now)
    TextView tv_now;
    @BindView(R.id.tv_totalNum)
    TextView tv_totalNum;

    /**
     * Stops passed in through HOME_AREA_LISTS, or rebuilt from a line-details response; null means
     * no stops were passed, and tv_begin then refuses to start navigation. The marker chain reads
     * its icons and coordinates.
     */
    ArrayList<HomeResourceInfo> fromResourceInfos;
    /**
     * A copy of the stops from the intent, used to fill the list and to build the share text; the
     * line-details response does not change it.
     */
    ArrayList<HomeResourceInfo> resourceInfos = new ArrayList<>();
    int selectResourceIndex = 0;
    AMap aMap;
    /**
     * Index 0 is the user's own position, added first by init, and the stops follow in order;
     * searchRote uses the first and last entries as start and end.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Length in metres of the first driving path; it stays 0 until a route search succeeds and is
     * sent with saveLine.
     */
    int distance = 0;
    DrivingRouteOverlay drivingRouteOverlay;
    RouteSearch mRouteSearch;

    /**
     * Starts at -1 so that the first pre-increment in drawMaker gives index 0.
     */
    int fromLoadIndex = -1;
    boolean isMine = false;
    boolean isCollect = false;
    /**
     * True when the route already belongs to the user, either opened as theirs or copied just now;
     * it makes tv_begin start navigation instead of copying.
     */
    boolean isCopy = false;
    /**
     * These two flags record which action to resume once a copy has produced a lineId; both are
     * reset after AddLineRes.
     */
    boolean collectOperation = false;
    boolean shareOperation = false;
    String lineId;
    boolean isLine = false;
    boolean isFromHome = false;

    @Override
    public void successResponse(BaseRes baseRes) {
        // The progress dialog is dismissed for every response type, before dispatching on it.
        dismissPostProgressDialog();
        if (baseRes instanceof DeleteAreaRes) {
            ToastUtil.showToast(mContext, "删除成功");
            finish();
        }else if (baseRes instanceof AddCollectRes){
            ToastUtil.showToast(mContext,"收藏成功");
            // isCollect drives both the selected look of img_delete and the branch taken in
            // onClick.
            isCollect = true;
            img_delete.setSelected(isCollect);
        }else if (baseRes instanceof DeleteCollectRes){
            ToastUtil.showToast(mContext,"取消收藏成功");
            isCollect = false;
            img_delete.setSelected(isCollect);
        }

        // This second chain is separate from the one above, so a response of any type is checked
        // against both.
        if (baseRes instanceof GetOssConfigInfoRes){
            GetOssConfigInfoRes res = (GetOssConfigInfoRes) baseRes;
            // tempFile was set by the screenshot callback in copyToMyLine before getOssConfigInfo
            // was called, so it holds the snapshot that is uploaded here.
            OSSClientUtil.init(RoteBookDetailsActivity.this, res.data);
            OSSClientUtil.uploadFile2OssByUrl(tempFile.getPath(),RoteBookDetailsActivity.this,"uploadFile");
        }else if (baseRes instanceof  AddLineRes){
            AddLineRes res = (AddLineRes) baseRes;
            // From here on, collect, share and delete act on the newly created line.
            lineId = res.data;
            Log.e("tag","lineId===11111"+res.data);
            // Resumes whichever action started the copy; a plain copy from tv_begin only shows a
            // toast.
            if (collectOperation)
            addCollect();
            else if (shareOperation)
            shareLine();
            else {
                ToastUtil.showToast(mContext, "已复用到我的线路规划");
            }

            collectOperation = false;
            shareOperation = false;
            // With isCopy now true, the next tv_begin tap starts navigation instead of copying
            // again.
            isCopy = true;
            tv_begin.setText("开始使用线路");

        }else if(baseRes instanceof GetRoteBookDetailsRes){
            GetRoteBookDetailsRes res = (GetRoteBookDetailsRes) baseRes;
            DynamicDetailsInfo data = res.data;
            // The list is replaced only when data is present; a null payload leaves the current
            // rows alone.
            if (data != null){
                adapter.setNewData(data.getAddrs());
            }
        }else if(baseRes instanceof RoteLineDetailsRes){
            RoteLineDetailsRes res = (RoteLineDetailsRes) baseRes;
            // The existing list is cleared and refilled in place, or created if it was null. Each
            // entry's icon is copied onto its resource so getIcon returns it.
            if (res.data != null){
                if (fromResourceInfos != null)
                    fromResourceInfos.clear();
                else
                    fromResourceInfos = new ArrayList<>();
                for (RoteLineDetailsRes.RoteLineDetailsData lineDetailsData : res.data){
                    lineDetailsData.data.setIcon(lineDetailsData.icon);
                    fromResourceInfos.add(lineDetailsData.data);
                }
                adapter.setNewData(fromResourceInfos);
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Any failure clears the progress dialog and shows the server's message.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }
    /**
     * Builds one marker view. The own-position marker shows the head image and background, while a
     * stop shows only the small icon. Without a url, default images are used at 20x25 dp and the
     * marker is drawn at once. With a url, the icon is sized 30x35 dp and loaded through Glide,
     * and drawMaker runs on both success and failure, so the marker chain keeps going either way.
     */
    protected void addMarker(String url, final double lat, final double lon, final boolean isMine) {
        final View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself,null);
        final ImageView img_small = myselfView.findViewById(R.id.img_small);
        final ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        final ImageView img_head = myselfView.findViewById(R.id.img_head);
        if (isMine){
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
        }else{
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(url)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 20);
            params.height = DensityUtil.dip2px(mContext, 25);
            img_small.setLayoutParams(params);

            img_head.setImageResource(R.drawable.head_photo_default);
            img_small.setImageResource(R.drawable.icon_my_location);

            drawMaker(myselfView,lat,lon,isMine);
        }else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 30);
            params.height = DensityUtil.dip2px(mContext, 35);
            img_small.setLayoutParams(params);
            // The load is tied to this activity, so one still running when it is destroyed is dropped
            // and draws nothing on its map. The circle transform gives the avatar style.
            Glide.with(RoteBookDetailsActivity.this).load(url).centerCrop()
                    .error(R.drawable.head_photo_default)
                    .placeholder(R.drawable.head_photo_default)
                    .transform(new GlideCircleTransform(mContext.getApplication()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            drawMaker(myselfView,lat,lon,isMine);
                            System.out.println("加载marker失败");
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            System.out.println("加载marker成功");
                            // The loaded image goes into the head view for the user's own marker
                            // and into the small icon for a stop.
                            if (isMine)
                                img_head.setImageDrawable(resource);
                            else
                                img_small.setImageDrawable(resource);
                            drawMaker(myselfView,lat,lon,isMine);
                        }
                    });
        }

    }

    /**
     * Renders the view into a bitmap icon, adds it to the map and to markers, then either starts
     * the next stop or finishes. Trace with two stops: own marker, then index 0 < 2 draws stop 0,
     * then 1 < 2 draws stop 1, then 2 is not < 2, so the camera is fitted and the route is
     * searched. With no stops, only the own marker is drawn before fitting and searching.
     */
    private void drawMaker(View view ,double lat,double lon,boolean isMine){
        System.out.println("绘制marker:"+"lat:"+lat+"lon:"+lon);
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
                .fromView(view);
        LatLng latLng = new LatLng(lat, lon);

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//Marker不可拖动
        markerOption.icon(myLocationIcon);
        markerOption.setFlat(false);//marker不平贴地图

        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);

        if (fromResourceInfos == null || fromResourceInfos.size() == 0){
            initMapRoteRound();
            searchRote();
        }
        else if (++fromLoadIndex <fromResourceInfos.size()){
            addMarker(fromResourceInfos.get(fromLoadIndex).getIcon(),fromResourceInfos.get(fromLoadIndex).getLatitude(), fromResourceInfos.get(fromLoadIndex).getLongitude(), false);
        }else {
            initMapRoteRound();
            searchRote();
        }

    }

    private void cleanMarkers(){
        aMap.clear();
    }

    /**
     * Builds a bounds box enclosing every marker and moves the camera to it with 150 pixels of
     * padding, so all stops are in view.
     */
    private void initMapRoteRound(){
        if (aMap != null) {
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (int i = 0; i < markers.size(); i++) {
                bounds.include(markers.get(i).getPosition());
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must get each lifecycle call forwarded from the activity; onResume, onPause
        // and onDestroy below do the same.
        mapView.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both subscriber methods only receive
        // events while the activity exists.
        EventBus.getDefault().register(this);

        // This dialog is cleared by a network response, a failure or the drive-route result.
        showPostProgressDialog();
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
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rote_book_details;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_CreateBookGetArea msg) {

    }

    @Override
    protected void initViews() {
        // aMap and mRouteSearch are set up here; addMarker, searchRote and the screenshot calls
        // all use them.
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);

        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(this);

        adapter = new BookAreaDetailsListAdapter(resourceInfos, this);
        // Details mode is what lets clickEditListener open a stop's details page.
        adapter.setDetails(true);
        rv_area.setLayoutManager(new LinearLayoutManager(mContext));
        rv_area.setAdapter(adapter);
    }

    @Override
    protected void initData() throws IllegalAccessException {
    init();
    }

    @Override
    protected void setOnClickEvents() {
        tv_begin.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();break;
            case R.id.img_delete:
                // img_delete has two roles: on the user's own route it deletes after confirmation,
                // and on someone else's it toggles the collected state.
                if (isMine){
                    final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(mContext,"确定要删除该条线路吗？");
                    yesOrNoDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A line is deleted through the line endpoint and a road book through
                            // the road-book endpoint, both using lineId.
                            if (isLine)
                                deleteLine();
                            else
                                deleteBook();
                            yesOrNoDialog.dismissDialog();
                        }
                    });
                }else if(isCollect){
                    deleteCollect();
                }else {
                    // Collecting needs a line id. Without one, the route is copied first and
                    // AddLineRes then calls addCollect.
                    if (!TextUtils.isEmpty(lineId)){
                        addCollect();
                    }else {
                    collectOperation = true;
                    copyToMyLine();}
                }
                break;
            case R.id.img_share:
                // Sharing follows the same rule: with no line id it copies first, and AddLineRes
                // then calls shareLine.
                if (!TextUtils.isEmpty(lineId)){
                    shareLine();
                }else{
                    shareOperation = true;
                    copyToMyLine();
                }
                break;
            case R.id.tv_begin:
                if (fromResourceInfos == null)
                    ToastUtil.showToast(mContext, "地点未加载完毕，请稍候");
                else if (isCopy){
                    // MainActivity.isFloat blocks starting a second navigation while one is
                    // running.
                    if (MainActivity.isFloat)
                        ToastUtil.showToast(mContext, "请先结束当前导航，再开始导航");
                    else {
                        // Clears the saved navigation record, then passes the full stop list to
                        // the navigation screen.
                        SPUtils.saveStringSpValue(mContext, "NAV_AREA_RECORD_INFO", null);
                        startActivity(new Intent(mContext, MapViewNavActivity.class).putExtra("HOME_AREA_LISTS", fromResourceInfos));
                    }
                }else
                    copyToMyLine();
                break;
        }
    }

    File tempFile;
    /**
     * Screenshots the map and opens the share dialog with that bitmap. The text is the first and
     * last stop names joined by a hyphen, or empty when there are no stops, and the dialog type
     * depends on isLine.
     */
    private void shareLine() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(final Bitmap bitmap) {
                tempFile = getNewFile();

                String content = "";
                if (resourceInfos != null && resourceInfos.size() > 0)
                    content = resourceInfos.get(0).getName() + "-" + resourceInfos.get(resourceInfos.size() - 1).getName();

                if (!isLine)
                    new ShareDialog(mContext, 4, lineId, content, bitmap);
                else
                    new ShareDialog(mContext, 5, lineId, content, bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });
    }

    @Override
    public void clickAddListener(Object object) {
        // Opens the publish screen with FROM_WHERE set to 2.
        startActivity(new Intent(mContext, PublishAreaActivity.class).putExtra("FROM_WHERE",2));

    }

    @Override
    public void clickAreaListener(Object object) {

    }

    @Override
    public void clickEditListener(Object object) {
        // The object is the tapped row's position; the row's resource id is passed to the details
        // page.
        selectResourceIndex  = (int) object;
        if (adapter.isDetails()){
            if (!isLine)
            startActivity(new Intent(this,AreaDetailsActivity.class).putExtra("AREA_ID",adapter.getData().get(selectResourceIndex).getResourceId()));
            else
            startActivity(new Intent(this,AreaDetailsActivity.class).putExtra("AREA_ID",adapter.getData().get(selectResourceIndex).getResourceId()));
        }
    }

    /**
     * Lets only the first changed-location event dismiss the progress dialog.
     */
    boolean isFirst = true;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddressLocationChange result) {
        if (result.isChanged && isFirst) {
            dismissProgressDialog();
            isFirst = false;
        }
    }
    @Override
    public void onMapLoaded() {

    }

    private void init() {
        // Without extras, every flag keeps its default and no stops are read, but the own marker
        // is still drawn.
        if (getIntent().getExtras() != null){
            fromResourceInfos = (ArrayList) getIntent().getExtras().get("HOME_AREA_LISTS");

            isLine = getIntent().getExtras().getBoolean("IS_LINE",false);

            lineId = (String) getIntent().getExtras().get("LINE_ID");

            Log.e("tag","lineId==="+lineId);

            isFromHome = getIntent().getBooleanExtra("IS_FROM_HOME",false);

            if (fromResourceInfos != null){
                resourceInfos.addAll(fromResourceInfos);

                if (fromResourceInfos.size() > 0){
                    // The start label shows the current location's area name, and the end label
                    // shows the last stop's name.
                    tv_startAddress.setText(MyApplication.aMapLocation.getAoiName());
                    tv_endAddress.setText(fromResourceInfos.get(fromResourceInfos.size() - 1).getName());
                }
            }
            isMine = getIntent().getBooleanExtra("IS_MINE",false);
            // Only the user's own routes count as already copied, so tv_begin navigates on them at
            // once.
            isCopy = isMine;
            // For someone else's route, img_delete becomes a collect toggle, its selected state
            // set from IS_COLLECT.
            if (!isMine){
                isCollect = getIntent().getBooleanExtra("IS_COLLECT",false);
                tv_begin.setText("复用到我的路线");
               img_delete.setImageDrawable(getResources().getDrawable(R.drawable.selector_details_collect));
               img_delete.setSelected(isCollect);
            }
        }

        // Starts the marker chain with the user's own position. When there is no user info, the
        // url is null and the default icon is used.
        addMarker(MyApplication.getUserInfo() == null ? null : MyApplication.getUserInfo().getHeadImage(), MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude(), true);

        // A saved line reloads its stops from the server, which replaces fromResourceInfos and the
        // list.
        if (isLine && !TextUtils.isEmpty(lineId)){
            getDetails();
        }

        // Only stops with a non-empty id go into the list, so entries without an id are left out
        // of the rows and out of saveLine's resource ids.
        ArrayList<HomeResourceInfo> homeResourceInfos = new ArrayList<>();
        for (HomeResourceInfo homeResourceInfo : resourceInfos){
            if (!TextUtils.isEmpty(homeResourceInfo.getId()))
            homeResourceInfos.add(homeResourceInfo);
        }
        adapter.setNewData(homeResourceInfos);

        final ArrayList<MyMediaInfo> media = (ArrayList<MyMediaInfo>) getIntent().getSerializableExtra("media");
        // With no media, the pager and counter are hidden and the map is shown.
        if (ObjectUtils.isEmpty(media)) {
            ll_num.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
        } else {
            ll_num.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            BasePagerAdapter pagerAdapter = new BasePagerAdapter<MyMediaInfo>(this, R.layout.item_pager_1, media) {

                @Override
                protected void convert(View view, MyMediaInfo item, int position) {
                    ImageView iv_pic = view.findViewById(R.id.iv_pic);
                    ImageLoaderUtils.loadWithOutDefaultColor(context, item.getUrl(), iv_pic);
                }
            };
            pagerAdapter.setOnPagerItemClickListener(new BasePagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {
                    // The preview gets every media url and opens at the tapped page.
                    ArrayList<String> urls = new ArrayList<>();
                    for (MyMediaInfo mediaInfo : media){
                        urls.add(mediaInfo.getUrl());
                    }
                    ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(RoteBookDetailsActivity.this,urls);
                    imagePreviewDialog.setCurrentPage(position);
                }
            });
            viewPager.setAdapter(pagerAdapter);
            tv_totalNum.setText(String.valueOf(media.size()));

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are counted from zero, while the counter shows from one: page 0 reads
                    // "1".
                    tv_now.setText(String.valueOf(position+1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    private void getDetails(){
        HashMap<String, String> map = new HashMap<>();
        map.put("lineId", lineId);
        // The result arrives as RoteLineDetailsRes in successResponse.
        okHttpClient.getParams("/v10/line/info", map, RoteLineDetailsRes.class);
    }

    private void deleteBook(){
        HashMap<String, String> map = new HashMap<>();
        // The road-book delete sends lineId under the roadId key; success finishes the activity.
        map.put("roadId", lineId);
        okHttpClient.deleteParams("/v10/roadBook", map, DeleteAreaRes.class);
    }

    private void deleteLine(){
        HashMap<String, String> map = new HashMap<>();
        map.put("lineId", lineId);
        okHttpClient.deleteParams("/v10/line", map, DeleteAreaRes.class);
    }

    /**
     * Sends lineId as contentId; on success, isCollect becomes true.
     */
    private void addCollect(){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("contentId", lineId);
        okHttpClient.postParams("/v10/favorite", map, AddCollectRes.class);
    }

    private void deleteCollect(){
        HashMap<String, String> map = new HashMap<>();
        // The ids value is lineId with "|1" appended.
        map.put("ids", lineId+"|1");
        okHttpClient.deleteParams("/v10/favorite", map, DeleteCollectRes.class);
    }

    /**
     * The config result arrives in successResponse, which sets up the storage client and uploads
     * tempFile.
     */
    private void getOssConfigInfo(){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts",map, GetOssConfigInfoRes.class);
    }

    /**
     * Start is the first marker, the user's own position, and end is the last marker, with every
     * marker in between as a waypoint. Example: with 4 markers, start is 0, waypoints are 1 and 2,
     * and end is 3. With a single marker, start and end are the same point and the waypoint list
     * is empty.
     */
    private void searchRote(){
        LatLonPoint mStartPoint = new LatLonPoint(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude);
        LatLonPoint mEndPoint = new LatLonPoint(markers.get(markers.size() - 1).getPosition().latitude, markers.get(markers.size() - 1).getPosition().longitude);
        List<LatLonPoint> list =null;
        if (markers.size() > 1){
            list = new ArrayList<>();
            for (int i = 1; i < markers.size(); i++){
                if (i == markers.size() - 1)
                    break;
                LatLonPoint latLonPoint = new LatLonPoint(markers.get(i).getPosition().latitude, markers.get(i).getPosition().longitude);
                list.add(latLonPoint);
            }
        }

        showPostProgressDialog();

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Default driving mode with the waypoints, no avoid areas and no avoided road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, list,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.d("路线规划结果：",""+errorCode);
        dismissPostProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    // Metres are truncated to int and shown in km: 12345 becomes "总长 12.345km".
                    distance = (int) drivePath.getDistance();
                    // Any earlier route overlay is removed first, so a repeated search does not
                    // stack routes.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    tv_distanceCount.setText("总长 " + (distance / 1000f) + "km");
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据");
                }

            } else {
                ToastUtil.showToast(mContext, "对不起，没有搜索到相关数据");
            }
        } else {
            // Any error code other than success shows the network-error toast.
            ToastUtil.showToast(mContext, "路线规划出错，请检查网络");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 复制线路
     */
    private void copyToMyLine(){
        // Starts the copy chain: screenshot, save to tempFile, fetch storage config, upload, then
        // uploadResultListener calls saveLine, and AddLineRes completes it in successResponse.
        showPostProgressDialog();

        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                Log.e("tag","1111");
                tempFile = getNewFile();
                FileCopyUtils.saveMyBitmap(bitmap, tempFile);
                getOssConfigInfo();
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // The map calls both callbacks; the copy is made once, in the one above.
                Log.e("tag","222");
            }
        });
    }

    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        // Switches to the UI thread before saveLine reads the adapter and sends the request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveLine(serviceUrl);
            }
        });
    }

    /**
     * 保存线路
     */
    private void saveLine(String serviceUrl) {
        // The uploaded screenshot url becomes the line's single image entry.
        MyMediaInfo myMediaInfo = new MyMediaInfo();
        myMediaInfo.setMedia("image");
        myMediaInfo.setUrl(serviceUrl);
        ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
        myMediaInfos.add(myMediaInfo);

        // Joins the listed stops' resource ids with commas in list order, for example "a,b,c";
        // with no rows, the string stays empty.
        String resourceIds = "";
        for (int i = 0;i<adapter.getData().size();i++){
            if (TextUtils.isEmpty(resourceIds))
                resourceIds = adapter.getData().get(i).getResourceId();
            else
                resourceIds = resourceIds + "," + adapter.getData().get(i).getResourceId();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("resourceIds", resourceIds);
        // Sends the distance from the last successful route search, or 0 if none has succeeded.
        map.put("distance", distance + "");
        map.put("media", JsonParser.getJsonStringByList(myMediaInfos));
        okHttpClient.postParams("/v10/line", map, AddLineRes.class);
    }
}
