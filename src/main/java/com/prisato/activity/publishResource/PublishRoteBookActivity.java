/*
 * Lets the user build a route book from a list of places, show it on an AMap map with a driving
 * route through the markers, and then either publish it to the server or keep it as a local draft.
 * When the map finishes loading, the place list comes from the intent or from a saved navigation
 * record, and a blank placeholder is put at index 0 of the adapter list. Markers are then drawn
 * one at a time, starting with the user's own location, and each next marker waits until the
 * previous one is on the map. Once the last marker is placed, the camera is fitted to all markers
 * and a drive route search runs with the first marker as start, the last as end and the rest as
 * waypoints. Publishing posts the list as JSON at once, while saving a draft first screenshots the
 * map, fetches OSS credentials, uploads the image and then appends a draft to shared preferences.
 * After a successful publish the screen switches to a read-only view whose buttons share the route
 * book or return to editing.
 */
package com.prisato.activity.publishResource;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.prisato.R;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.adapter.BookAreaDetailsListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_AddCover;
import com.prisato.bean.EventBusBean.EB_CreateBookGetArea;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyDraftInfo;
import com.prisato.bean.MyDraftListData;
import com.prisato.bean.MyMediaInfo;
import com.prisato.bean.NavAreaRecordInfo;
import com.prisato.dialog.ShareRoteBookDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.CreateRoteBooKClickListener;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.overlay.DrivingRouteOverlay;
import com.prisato.res.AddRoteBookRes;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One activity acts as the click handler, the adapter's item callback, the map-loaded and
 * route-search listener, and the upload listener, so all results come back to the methods below.
 */
public class PublishRoteBookActivity extends BaseActivity implements View.OnClickListener, CreateRoteBooKClickListener, AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, UploadInterFace {

    @BindView(R.id.iv_to_circle)
    ImageView iv_to_circle;
    @BindView(R.id.tv_to_circle)
    TextView tv_to_circle;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_publish)
    TextView tv_publish;

    @BindView(R.id.rv_area)
    RecyclerView rv_area;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.mapView)
    MapView mapView;
    AMap aMap;
    /**
     * Backs the place list; while editing, its item 0 is an empty placeholder that the submit and
     * draft code skip or count around.
     */
    BookAreaDetailsListAdapter adapter;

    @BindView(R.id.tv_distanceCount)
    TextView tv_distanceCount;

    @BindView(R.id.img_back)
    ImageView img_back;

    RouteSearch mRouteSearch;
    /**
     * Kept so the previous route can be taken off the map before a new search result is drawn.
     */
    DrivingRouteOverlay drivingRouteOverlay;

    /**
     * Source list that drawMaker walks through to place markers one after another; in the
     * shared-preferences case it is the same list object the adapter shows.
     */
    ArrayList<HomeResourceInfo> fromResourceInfos;
    /**
     * Written by the map screenshot callback and read when the OSS config arrives, so it must be
     * set before getOssConfigInfo is called.
     */
    File tempFile;

    ArrayList<HomeResourceInfo> resourceInfos = new ArrayList<>();
    int selectResourceIndex = 0;
    /**
     * Markers in the order they were drawn; index 0 is always the user's start position, and
     * searchRote reads start, waypoints and end from this order.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Length in metres of the first drive path from the last route search, sent with the publish
     * request.
     */
    int distance = 0;
    /**
     * Position in fromResourceInfos of the marker drawn last; drawMaker pre-increments it before
     * each lookup.
     */
    int fromLoadIndex = 0;
    /**
     * True while composing; false after a successful publish, when the placeholder is removed and
     * the buttons become share and edit.
     */
    boolean isEdit = true;
    /**
     * Server id of the published route book, passed to the share dialog.
     */
    String roteBookId = "";
    private boolean toCircle = true;//是否发布到圈子
    /**
     * Holds at most one cover item, because each added cover clears the list first.
     */
    private ArrayList<HomeResourceInfo> coverList = new ArrayList<>();

    @Override
    public void successResponse(BaseRes baseRes) {
        // The OSS config response starts the upload of the map screenshot that
        // uploadMapScreenShot saved to tempFile. uploadResultListener then continues with the
        // upload result.
        if (baseRes instanceof GetOssConfigInfoRes) {
            // The config must be applied before the upload, because the upload uses the
            // initialised OSS client.
            GetOssConfigInfoRes configInfoRes = (GetOssConfigInfoRes) baseRes;
            //初始化oss
            OSSClientUtil.init(this, configInfoRes.data);
            //上传图片
            OSSClientUtil.uploadFile2OssByUrl(tempFile.getPath(), this, "uploadFile");
        } else if (baseRes instanceof AddRoteBookRes) {
            //获取路书id
            //发布路书成功
            AddRoteBookRes addRoteBookRes = (AddRoteBookRes) baseRes;
            if (addRoteBookRes.data != null) {
                roteBookId = addRoteBookRes.data.roadBookId;
                // Closes the progress dialog that any earlier route search or screenshot upload
                // left open.
                dismissPostProgressDialog();
                ToastUtil.showToast(mContext, "发布路书成功");
                tv_save.setEnabled(true);

                // The edit view is switched off before ids are assigned, so the placeholder at
                // index 0 is already removed and resourceIds[i] lines up with adapter item i; ids
                // are matched only by position.
                isEdit = false;
                changeEditView();
                //赋id
                if (addRoteBookRes.data.resourceIds != null) {
                    for (int i = 0; i < addRoteBookRes.data.resourceIds.size(); i++) {
                        adapter.getData().get(i).setId(String.valueOf(addRoteBookRes.data.resourceIds.get(i)));
                    }
                }
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Any failed request closes the progress dialog, so the screen is not left blocked, and
        // shows the server's message.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }


    //加载头像图片，绘制
    protected void addMarker(String url, double lat, double lon, boolean isMine) {
        // Builds a marker view: the larger head image with its background for the user's own
        // position, the small icon for every other place, then loads the image and hands the view
        // to drawMaker.
        final View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself, null);
        ImageView img_small = myselfView.findViewById(R.id.img_small);
        ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        ImageView img_head = myselfView.findViewById(R.id.img_head);
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);
        }
        // With no URL there is nothing to load, so the small icon is shrunk to 20x25 dp with the
        // default images and the marker is drawn at once.
        if (TextUtils.isEmpty(url)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(mContext, 20);
            layoutParams.height = DensityUtil.dip2px(mContext, 25);
            img_small.setLayoutParams(layoutParams);
            img_head.setImageResource(R.drawable.head_photo_default);
            img_small.setImageResource(R.drawable.icon_my_location);
            drawMaker(myselfView, lat, lon, isMine);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(mContext, 30);
            layoutParams.height = DensityUtil.dip2px(mContext, 35);
            img_small.setLayoutParams(layoutParams);
            // The application context keeps the load independent of this activity; the marker is
            // drawn only in the callbacks below, after the image is in the view.
            Glide.with(mContext.getApplication())
                    .load(url)
                    .centerCrop()
                    .error(R.drawable.head_photo_default)
                    .placeholder(R.drawable.head_photo_default)
                    .transform(new GlideCircleTransform(mContext.getApplication()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed load still draws the marker with the error image, so the
                            // chain of markers and the route search go on.
                            drawMaker(myselfView, lat, lon, isMine);
                            System.out.println("加载marker失败");
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                            System.out.println("加载marker成功");
                            if (isMine) {
                                img_head.setImageDrawable(resource);
                            } else {
                                img_small.setImageDrawable(resource);
                            }
                            //绘制marker
                            drawMaker(myselfView, lat, lon, isMine);
                        }
                    });
        }
    }

    /**
     * Turns the inflated view into a bitmap icon, adds a fixed marker, and then either starts
     * drawing the next place or, once none are left, fits the camera and searches the route.
     */
    private void drawMaker(View view, double lat, double lon, boolean isMine) {
        //绘制
        System.out.println("绘制marker:lat:" + lat + "lon:" + lon);
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(view);
        LatLng mmLatLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(mmLatLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(myLocationIcon);
        markerOption.setFlat(false);//关闭marker平贴地图效果
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        // Trace for a three-item list [placeholder, a, b] from preferences: the index goes 0 to 1
        // (a), to 2 (b), then to 3, which is not below 3, so the route is drawn. For a single
        // marker added later, the index is already at or past the size, so only the route is
        // refreshed.
        if (fromResourceInfos != null && fromResourceInfos.size() != 0 && ++fromLoadIndex < fromResourceInfos.size()) {
            addMarker(fromResourceInfos.get(fromLoadIndex).getIcon(), fromResourceInfos.get(fromLoadIndex).getLatitude(), fromResourceInfos.get(fromLoadIndex).getLongitude(), false);
        } else {
            //画线
            initMapRoteRound();
            // Runs after every marker is added, so each new place or cover triggers a fresh route
            // search.
            searchRote();
        }

    }

    /**
     * Clears every overlay and marker from the map, but the markers list keeps its entries.
     */
    private void cleanMarkers() {
        aMap.clear();
    }

    private void initMapRoteRound() {

        if (aMap != null) {
            // Called only after drawMaker has added a marker, so the bounds include at least the
            // start position.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (int i = 0; i < markers.size(); i++) {
                builder.include(markers.get(i).getPosition());
            }
            // The 150 pixel padding keeps the edge markers from sitting on the screen border.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class reads it during its own setup.
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // MapView must receive the activity's lifecycle calls; onResume, onPause and onDestroy
        // below forward them as well.
        mapView.onCreate(savedInstanceState);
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
        // Clears the saved navigation record, so the next opening without extras starts from an
        // empty record.
        SPUtils.saveStringSpValue(this, "NAV_AREA_RECORD_INFO", null);
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_rote_book;
    }

    int selectIndex = 0;

    /**
     * Receives a place chosen on another screen; it is added as a new item with its marker, or
     * replaces the item the user last tapped for editing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_CreateBookGetArea event) {
        // Brings the circle switch icon back in line with toCircle.
        if (toCircle) {
            iv_to_circle.setImageResource(R.mipmap.ic_open);
        } else {
            iv_to_circle.setImageResource(R.mipmap.ic_close);
        }
        switch (event.operationType) {
            case EB_CreateBookGetArea.ADD_OPERATION://添加
                adapter.getData().add(event.homeResourceInfo);
                // The marker is added after the list grows; drawMaker then finds no further source
                // item and re-runs the route search.
                addMarker(event.homeResourceInfo.getIcon(), event.homeResourceInfo.getLatitude(), event.homeResourceInfo.getLongitude(), false);
                adapter.notifyDataSetChanged();
                break;
            case EB_CreateBookGetArea.EDIT_OPERATION://编辑
                // selectIndex was set by clickEditListener; only the list item is replaced, so the
                // marker and the route keep the old position.
                adapter.getData().set(selectIndex, event.homeResourceInfo);
                adapter.notifyDataSetChanged();
                break;
        }
        // Adding or changing an item can change whether publish and save are allowed.
        checkClickAbled();
    }

    boolean isSaveDraft = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddCover event) {
        // A missing event or missing place is ignored.
        if (event == null || event.homeResourceInfo == null)
            return;
        // Marked as cover so checkClickAbled and the submit code treat it apart from ordinary
        // stops.
        event.homeResourceInfo.isCover = true;
        switch (event.operationType) {
            case EB_AddCover.ADD_OPERATION://添加
                // Only one cover is kept: each added cover replaces the previous one in coverList,
                // and the previous cover's marker (the last one at its place after the start)
                // leaves the map and the route.
                for (HomeResourceInfo old : coverList) {
                    // Counts down and stops before index 0, so the start marker is never removed
                    // even if it shares the cover's coordinates.
                    for (int i = markers.size() - 1; i > 0; i--) {
                        LatLng place = markers.get(i).getPosition();
                        // Coordinates are compared with exact double equality, so only a marker
                        // built from the same values matches.
                        if (place.latitude == old.getLatitude() && place.longitude == old.getLongitude()) {
                            // Removes the marker from the list and, through Marker.remove, from
                            // the map.
                            markers.remove(i).remove();
                            break;
                        }
                    }
                }
                coverList.clear();
                coverList.add(event.homeResourceInfo);
                // The new cover is kept in coverList and drawn as a marker, but it is not put into
                // the adapter list.
                addMarker(event.homeResourceInfo.getIcon(), event.homeResourceInfo.getLatitude(), event.homeResourceInfo.getLongitude(), false);
                break;
            case EB_AddCover.EDIT_OPERATION://编辑
                // Editing a cover replaces the tapped list item at selectIndex.
                adapter.getData().set(selectIndex, event.homeResourceInfo);
                adapter.notifyDataSetChanged();
                break;
        }
        checkClickAbled();
    }

    //检测提交按钮是否可用
    public void checkClickAbled() {
        // With an empty list the buttons keep their current state.
        if (!ObjectUtils.isEmpty(adapter.getData())) {
            boolean isCanClick = false;
            // The placeholder is never a real stop, and a cover item in the list is a second one.
            // For example, [placeholder, a] has size 2 > 1 and is enabled once the title has text,
            // while [placeholder, cover] has size 2, which is not > 2, so it stays disabled.
            int nonStopCount = 1;
            for (HomeResourceInfo homeResourceInfo : adapter.getData()) {
                if (homeResourceInfo.isCover) {
                    nonStopCount = 2;
                }
            }
            if (adapter.getData().size() > nonStopCount && !TextUtils.isEmpty(et_title.getText().toString())) {
                isCanClick = true;
            }

            tv_publish.setEnabled(isCanClick);
            tv_publish.setBackgroundResource(isCanClick ? R.drawable.shape_publish : R.drawable.shape_publish_false);

            tv_save.setEnabled(isCanClick);
            tv_save.setTextColor(isCanClick ? getResources().getColor(R.color.black) : getResources().getColor(R.color.color_979797));
        }
    }

    @Override
    protected void initViews() {
        // The map-loaded listener is set here, and onMapLoaded fills the list and starts drawing
        // markers.
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(this);
        // The adapter starts on resourceInfos but is given a new list in onMapLoaded.
        adapter = new BookAreaDetailsListAdapter(resourceInfos, this);
        adapter.setEnableDelete(true);
        rv_area.setLayoutManager(new LinearLayoutManager(mContext));
        rv_area.setAdapter(adapter);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the title re-checks the buttons, because an empty title disables
                // them.
                checkClickAbled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() throws IllegalAccessException {
    }

    @Override
    protected void setOnClickEvents() {
        tv_publish.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        img_back.setOnClickListener(this);
        iv_to_circle.setOnClickListener(this);
        tv_to_circle.setOnClickListener(this);
        // The add-cover button is looked up directly, because it has no bound field.
        findViewById(R.id.tv_add_cover).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_to_circle:
            case R.id.tv_to_circle:
                // The icon shows the new state, so it is set from the opposite of the current
                // value before the flip.
                if (toCircle) {
                    iv_to_circle.setImageResource(R.mipmap.ic_close);
                } else {
                    iv_to_circle.setImageResource(R.mipmap.ic_open);
                }
                toCircle = !toCircle;
                break;
            case R.id.tv_add_cover:
                // Collects the media of any cover already in the list, so the cover screen opens
                // with them.
                ArrayList<MyMediaInfo> infos = new ArrayList<>();
                for (HomeResourceInfo homeResourceInfo : adapter.getData()) {
                    if (homeResourceInfo.isCover == true) {
                        if (!ObjectUtils.isEmpty(homeResourceInfo.getMediaList())) {
                            for (MyMediaInfo mediaInfo : homeResourceInfo.getMediaList()) {
                                infos.add(mediaInfo);
                            }
                        }
                    }
                }
                startActivity(new Intent(mContext, AddCoverActivity.class)
                        .putExtra("IS_TO_CIRCLE", toCircle)
                        .putExtra("data", infos)
                        .putExtra("FROM_WHERE", 5));

                break;
            case R.id.tv_publish:
                // In edit mode publish builds the request at once; after publishing, this button
                // shares the published book.
                if (isEdit) {
                    isSaveDraft = false;
                    publish();
                } else {
                    shareLine(roteBookId);
                }
                break;
            case R.id.tv_save:
                // In edit mode saving starts the screenshot upload, which finishes in
                // uploadResultListener; otherwise it returns to editing and brings back the
                // placeholder.
                if (isEdit) {
                    isSaveDraft = true;
                    uploadMapScreenShot();
                } else {
                    isEdit = true;
                    changeEditView();
                }
                break;
        }
    }

    @Override
    public void clickAddListener(Object data) {
        // Opens the screen for choosing a new place.
        startActivity(new Intent(mContext, PublishAreaActivity.class)
                .putExtra("FROM_WHERE", 2));
    }

    @Override
    public void clickAreaListener(Object data) {

    }

    @Override
    public void clickEditListener(Object data) {
        // The adapter passes the tapped position, which also tells the edit event handlers which
        // item to replace.
        selectIndex = (int) data;
        if (isEdit) {
            // In edit mode a cover opens the cover editor and any other item opens the place
            // editor, each with the item.
            if (adapter.getData().get(selectIndex).isCover) {
                startActivity(new Intent(mContext, AddCoverActivity.class)
                        .putExtra("FROM_WHERE", 3)
                        .putExtra("RESOURCE_INFO", adapter.getData().get(selectIndex)));
            } else {
                startActivity(new Intent(mContext, PublishAreaActivity.class)
                        .putExtra("FROM_WHERE", 2)
                        .putExtra("RESOURCE_INFO", adapter.getData().get(selectIndex)));
            }
        } else {
            // Outside edit mode the item opens its details by the id that was assigned after
            // publishing.
            startActivity(new Intent(mContext, AreaDetailsActivity.class)
                    .putExtra("AREA_ID", adapter.getData().get(selectIndex).getId()));
        }
    }

    @Override
    public void onMapLoaded() {
        // Fills the list only after the map has loaded, because drawing markers and fitting the
        // camera need a ready map.
        ArrayList<HomeResourceInfo> datas = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // The places passed in the intent become both the list content and the source for the
            // marker chain.
            fromResourceInfos = (ArrayList<HomeResourceInfo>) getIntent().getExtras().get("HOME_AREA_LISTS");
            String title = getIntent().getExtras().getString("TITLE", "");
            if (!TextUtils.isEmpty(title)) {
                et_title.setText(title);
            }
            if (fromResourceInfos != null) {
                resourceInfos.addAll(fromResourceInfos);
                // This list has no placeholder, so after the start marker drawing begins at its
                // index 0.
                fromLoadIndex = -1;
            }
            datas.addAll(resourceInfos);
        } else {
            // Without extras the list comes from the saved navigation record, or from an empty
            // record when nothing was saved.
            String json = SPUtils.getStringSpValue(this, "NAV_AREA_RECORD_INFO");
            NavAreaRecordInfo navAreaRecordInfo;
            if (!TextUtils.isEmpty(json)) {
                navAreaRecordInfo = JsonParser.fromJson(json, NavAreaRecordInfo.class);
            } else {
                navAreaRecordInfo = new NavAreaRecordInfo();
            }
            datas = navAreaRecordInfo.getHomeResourceInfos();
            // The same list object as datas, so the placeholder added next is also its item 0, and
            // fromLoadIndex staying at 0 makes the chain start at index 1.
            fromResourceInfos = datas;
        }
        // Placeholder kept at index 0 while editing; checkClickAbled counts it and the upload and
        // share code skip it.
        datas.add(0, new HomeResourceInfo());
        adapter.setNewData(datas);
        //添加起始点
        addMarker(MyApplication.getUserInfo().getHeadImage(), MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude(), true);
        checkClickAbled();
    }

    /**
     * Switches labels and the placeholder between editing and viewing; it must run only when
     * isEdit has just changed, or it would add a second placeholder or remove a real item.
     */
    private void changeEditView() {
        tv_publish.setText(isEdit ? "发布" : "分享");
        tv_save.setText(isEdit ? "存草稿" : "编辑");
        if (isEdit) {
            // Re-inserting the placeholder keeps the index 0 rule that the rest of the edit code
            // relies on.
            adapter.getData().add(0, new HomeResourceInfo());
        } else {
            adapter.getData().remove(0);
        }
        adapter.setDetails(!isEdit);
    }


    /**
     * 开始搜索路径规划方案
     */
    private void searchRote() {
        // The start is markers[0] and the end is the last marker; with a single marker both are
        // the same point and there are no waypoints.
        LatLonPoint mStartPoint = new LatLonPoint(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude);//起点
        LatLonPoint mEndPoint = new LatLonPoint(markers.get(markers.size() - 1).getPosition().latitude, markers.get(markers.size() - 1).getPosition().longitude);//终点
        List<LatLonPoint> points = null;
        if (markers.size() > 1) {
            points = new ArrayList<>();
            // The second condition stops before the last index, so the waypoints are markers 1 to
            // size-2. For four markers the waypoints are 1 and 2, and for two markers the list is
            // empty.
            for (int i = 1; i < markers.size() && i != markers.size() - 1; i++) {
                LatLonPoint point = new LatLonPoint(markers.get(i).getPosition().latitude, markers.get(i).getPosition().longitude);
                points.add(point);
            }
        }
        // 驾车模式
        showPostProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示搜索路径的模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, points, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives in onDriveRouteSearched, which closes the progress dialog shown
        // above.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Closes the dialog first, so it is gone whichever branch follows.
        Log.d("路线规划结果：", rCode + "");
        dismissPostProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    // Only the first path is used; its length in metres is kept for the distance
                    // label and the publish request.
                    distance = (int) drivePath.getDistance();
                    // The old route is removed, so repeated searches do not stack lines on the
                    // map.
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();

                    // The label shows the total driving length of the route.
                    tv_distanceCount.setText("总长 " + AMapUtil.getFriendlyLength(distance));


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

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    //获取OSS配置
    private void getOssConfigInfo() {
        // The response comes back as a GetOssConfigInfoRes to successResponse, which then uploads
        // tempFile.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);
    }

    /**
     * One stop of the route book as sent to the server; publish and uploadResultListener fill it
     * from a list item, with media as a JSON string.
     */
    private class RoteBookBody {
        public String type;
        public String area;
        public String city;
        public String comment;
        public String detail;
        public double latitude;
        public double longitude;
        public String media; //图片或视频
        public String name;
    }

    /**
     * The publish payload: distance in metres as text, title, priv "0" for the circle or "1"
     * otherwise, cover media JSON and the stops; it is sent as JSON under the "data" parameter.
     */
    private class RoteBookRequestBody {
        public String distance;
        public String name;
        public String priv;
        public String media;
        public ArrayList<RoteBookBody> addrs;
    }

    /**
     * Starts the draft chain: screenshot, then save to file, OSS config, upload, and finally
     * uploadResultListener. The progress dialog stays up until that last step or an error.
     */
    private void uploadMapScreenShot() {
        showPostProgressDialog();
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                //获取到地图截图
                tempFile = getNewFile();
                // The file must be written before the config request, because its response uploads
                // tempFile by path.
                FileCopyUtils.saveMyBitmap(bitmap, tempFile);
                getOssConfigInfo();
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });

    }

    /**
     * 发布路书
     */
    private void publish() {
        // Called only from the publish button, where isSaveDraft was just set false. It builds
        // the request with no screenshot upload.
        if (!isSaveDraft) {
            ArrayList<RoteBookBody> bodies = new ArrayList<>();
            ArrayList<MyMediaInfo> mediaInfos = new ArrayList<>();
            // Only items with a non-empty media list become stops.
            for (HomeResourceInfo resourceInfo : adapter.getData()) {
                if (!ObjectUtils.isEmpty(resourceInfo.getMediaList())) {
                    RoteBookBody body = new RoteBookBody();
                    body.type = resourceInfo.getType();
                    body.area = resourceInfo.getArea();
                    body.city = resourceInfo.getCity();
                    body.comment = resourceInfo.getComment();
                    body.detail = resourceInfo.getDetail();
                    body.latitude = resourceInfo.getLatitude();
                    body.longitude = resourceInfo.getLongitude();
                    body.media = JsonParser.getJsonStringByList(resourceInfo.getMediaList());
                    body.name = resourceInfo.getName();
                    bodies.add(body);
                }
            }

            // Cover images come from coverList, because an added cover is not in the adapter list;
            // each is sent as type "image" with only its URL.
            if (!ObjectUtils.isEmpty(coverList)) {
                for (HomeResourceInfo item : coverList) {
                    for (MyMediaInfo mediaInfo : item.getMediaList()) {
                        MyMediaInfo info = new MyMediaInfo();
                        info.setUrl(mediaInfo.getUrl());
                        info.setMedia("image");
                        mediaInfos.add(info);
                    }
                }
            }

            RoteBookRequestBody requestBody = new RoteBookRequestBody();
            requestBody.distance = "" + distance;
            // The switch is on by default, which sends "0".
            requestBody.priv = toCircle ? "0" : "1";
            Log.e("tag", "toCircle===" + requestBody.priv);

            // Without a cover, the book's image is the first media of adapter item 1, the first
            // item after the placeholder; without any stops no image is sent.
            if (ObjectUtils.isEmpty(mediaInfos)) {
                if (!ObjectUtils.isEmpty(bodies)) {
                    //获取第一张图片
                    ArrayList<MyMediaInfo> infos = new ArrayList<>();
                    infos.add(adapter.getData().get(1).getMediaList().get(0));
                    requestBody.media = JsonParser.getJsonStringByList(infos);
                }
            } else {
                requestBody.media = JsonParser.getJsonStringByList(mediaInfos);
            }
            requestBody.addrs = bodies;
            requestBody.name = et_title.getText().toString();
            HashMap<String, String> map = new HashMap<>();
            String json = JsonParser.toJson(requestBody);
            map.put("data", json);
            // The answer is handled in successResponse, which stores the book id and switches to
            // view mode.
            okHttpClient.postParams("/v10/roadBook", map, AddRoteBookRes.class);
        }
    }

    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        // The body runs on the UI thread because it reads the title, reads the adapter and changes
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //跳过首项
                ArrayList<HomeResourceInfo> realInfos = new ArrayList<>();
                int index = 0;
                // Counting from 1 drops the first adapter item, the placeholder while in edit
                // mode.
                for (HomeResourceInfo item : adapter.getData()) {
                    ++index;
                    if(index == 1)
                        continue;
                    realInfos.add(item);
                }

                // This branch builds a publish request from the list itself, with cover items
                // giving the image list and all other items becoming stops.
                if (!isSaveDraft) {
                    ArrayList<RoteBookBody> bodies = new ArrayList<>();
                    ArrayList<MyMediaInfo> mediaInfos = new ArrayList<>();
                    for (HomeResourceInfo resourceInfo : realInfos) {
                        if (resourceInfo.isCover) {
                            if (!ObjectUtils.isEmpty(resourceInfo.getMediaList())) {
                                for (MyMediaInfo item : resourceInfo.getMediaList()) {
                                    MyMediaInfo info = new MyMediaInfo();
                                    info.setUrl(item.getUrl());
                                    info.setMedia("image");
                                    mediaInfos.add(info);
                                }
                            }
                        } else {
                            RoteBookBody body = new RoteBookBody();
                            body.type = resourceInfo.getType();
                            body.area = resourceInfo.getArea();
                            body.city = resourceInfo.getCity();
                            body.comment = resourceInfo.getComment();
                            body.detail = resourceInfo.getDetail();
                            body.latitude = resourceInfo.getLatitude();
                            body.longitude = resourceInfo.getLongitude();
                            body.media = JsonParser.getJsonStringByList(resourceInfo.getMediaList());
                            body.name = resourceInfo.getName();
                            bodies.add(body);
                        }
                    }

                    RoteBookRequestBody requestBody = new RoteBookRequestBody();
                    requestBody.distance = "" + distance;
                    requestBody.priv = toCircle ? "0" : "1";
                    requestBody.media = JsonParser.getJsonStringByList(mediaInfos);
                    requestBody.addrs = bodies;
                    requestBody.name = et_title.getText().toString();
                    HashMap<String, String> map = new HashMap<>();
                    String json = JsonParser.toJson(requestBody);
                    map.put("data", json);
                    okHttpClient.postParams("/v10/roadBook", map, AddRoteBookRes.class);
                } else {
                    //保存草稿
                    dismissPostProgressDialog();
                    // Drafts are kept as one JSON list in preferences: it is read, one new entry
                    // is appended and it is written back.
                    String json = SPUtils.getStringSpValue(mContext, "MY_DRAFT_LIST");
                    MyDraftListData myDraftListData;
                    ArrayList<MyDraftInfo> draftInfos;
                    MyDraftInfo myDraftInfo;
                    if (TextUtils.isEmpty(json)) {
                        myDraftListData = new MyDraftListData();
                        draftInfos = new ArrayList<>();
                    } else {
                        myDraftListData = JsonParser.fromJson(json, MyDraftListData.class);
                        if (myDraftListData.getDraftInfos() == null) {
                            draftInfos = new ArrayList<>();
                        } else {
                            draftInfos = myDraftListData.getDraftInfos();
                        }
                    }
                    myDraftInfo = new MyDraftInfo();
                    ArrayList<MyMediaInfo> mediaInfos = new ArrayList<>();
                    MyMediaInfo info = new MyMediaInfo();
                    // The draft's image is the uploaded map screenshot's URL.
                    info.setUrl(serviceUrl);
                    info.setMedia("image");
                    mediaInfos.add(info);
                    myDraftInfo.media = JsonParser.getJsonStringByList(mediaInfos);
                    myDraftInfo.setTitle(et_title.getText().toString());
                    myDraftInfo.setResourceInfos(realInfos);
                    // The draft records the time of saving as year-month-day and 24-hour time.
                    myDraftInfo.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    draftInfos.add(myDraftInfo);
                    myDraftListData.setDraftInfos(draftInfos);
                    SPUtils.saveStringSpValue(mContext, "MY_DRAFT_LIST", JsonParser.toJson(myDraftListData));
                    ToastUtil.showToast(mContext, "保存成功");
                    // Disabled after a save so the same draft is not stored twice; a successful
                    // publish enables it again.
                    tv_save.setEnabled(false);
                }

            }
        });
    }

    /**
     * Takes a fresh map screenshot and gives it, the book id, a title and the list to the share
     * dialog.
     */
    private void shareLine(final String lineId) {
        final ArrayList<HomeResourceInfo> realInfos = new ArrayList<>();
        int index = 0;
        // The first adapter item is skipped, as in uploadResultListener.
        for (HomeResourceInfo item : adapter.getData()) {
            ++index;
            if(index == 1)
                continue;
            realInfos.add(item);
        }
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                //获取到地图截图
                String title = "";
                if(realInfos != null && realInfos.size() > 0){
                    // The title joins the first and last remaining names, for example "A-C" for
                    // stops A, B, C; with no items it stays empty.
                    title = realInfos.get(0).getName() + "-" + realInfos.get(realInfos.size() - 1).getName();
                }
                // The dialog gets the whole adapter list and the last route distance, not the
                // trimmed list.
                new ShareRoteBookDialog(mContext, lineId, title, (ArrayList<HomeResourceInfo>) adapter.getData(), bitmap, distance);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });
    }

}
