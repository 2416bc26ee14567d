/*
 * Shows one place picked by the AREA_ID extra: its header text, a photo pager or map, a comment
 * feed, and for shops a goods list split into tabs. initData stores the id and getAreaDetails
 * requests the detail and the first feed page. successResponse sorts each reply by its class. A
 * detail reply fills the header through initTopDetails, which asks for nearby places to draw as
 * markers and posts a marker query. Tapping a marker whose coordinates match a nearby place
 * reloads everything for that place. Feed row taps store the row position in selectIndex, and the
 * matching replies read it back to update that row.
 */
package com.prisato.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisato.R;
import com.prisato.activity.mine.WriteOrderActivity;
import com.prisato.adapter.AreaDetailsListAdapter;
import com.prisato.adapter.AreaShopGoodsListAdapter;
import com.prisato.adapter.BasePagerAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.DynamicInfo;
import com.prisato.bean.EventBusBean.EB_AddOrDeleteOnTheLine;
import com.prisato.bean.EventBusBean.EB_QueryMarker;
import com.prisato.bean.EventBusBean.EB_QueryMarkerResult;
import com.prisato.bean.GoodsInfo;
import com.prisato.bean.GoodsTypeInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.dialog.CommentDialog;
import com.prisato.dialog.ComplainDialog;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.DriveCircleAdapterClickListener;
import com.prisato.interfacepackage.TabClickItemListener;
import com.prisato.res.AddCollectRes;
import com.prisato.res.AgreeRes;
import com.prisato.res.AttentionRes;
import com.prisato.res.ComplainRes;
import com.prisato.res.DeleteCollectRes;
import com.prisato.res.GetAreaDetailsRes;
import com.prisato.res.GetDynamicListRes;
import com.prisato.res.GetHomeResourceRes;
import com.prisato.res.GetShopGoodsRes;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ToastUtil;
import com.prisato.widget.LocationScrollView;
import com.prisato.widget.MyAreaDetailsHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click handler for its own buttons, the feed rows, the goods rows, the header
 * tabs and the map markers, so every callback reads and writes the shared fields below.
 */
public class AreaDetailsActivity extends BaseActivity implements View.OnClickListener, DriveCircleAdapterClickListener, AreaShopGoodsListAdapter.AreaShopGoodsClickListener, TabClickItemListener, AMap.OnMarkerClickListener {
    @BindView(R.id.scrollView)
    LocationScrollView scrollView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rl_scroller_classify)
    View rl_scroller_classify;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Backed by resourceInfos when first built; getAreaDetails clears it and each feed reply
     * appends to it.
     */
    AreaDetailsListAdapter areaDetailsListAdapter;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_areaName)
    TextView tv_areaName;
    @BindView(R.id.tv_areaCity)
    TextView tv_areaCity;
    @BindView(R.id.areaHeaderView)
    MyAreaDetailsHeaderView areaHeaderView;
    @BindView(R.id.tv_score)
    TextView tv_score;
    /**
     * Null until a detail reply arrives, and set back to null when a reply carries no data.
     * onClick checks it before reading it.
     */
    HomeResourceInfo areaInfo;
    @BindView(R.id.rb_star)
    RatingBar rb_star;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    ArrayList<DynamicInfo> resourceInfos = new ArrayList<>();
    /**
     * Replaced as a whole by each goods reply. setGoodsFilter reads from it, and the goods adapter
     * only ever gets filtered copies.
     */
    ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
    /**
     * Places from the last search reply. onMarkerClick looks up the tapped marker here by
     * comparing coordinates.
     */
    ArrayList<HomeResourceInfo> homeResourceInfos = new ArrayList<>();
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    /**
     * drawMaker appends every marker it adds to the map.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    AreaShopGoodsListAdapter areaShopGoodsListAdapter;
    /**
     * Whether the current place is on the line. It is set from EB_QueryMarkerResult and flipped by
     * the line button.
     */
    boolean isAdd = false;
    int mineMakerSelectIndex = 0;
    /**
     * The line button label for the current isAdd. Leaving a food goods tab puts it back on the
     * button.
     */
    String roteButtonTip = "";
    @BindView(R.id.tv_addToRote)
    TextView tv_addToRote;
    @BindView(R.id.img_collect)
    ImageView img_collect;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.tv_callShop)
    TextView tv_callShop;
    @BindView(R.id.rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.rl_order)
    RelativeLayout rl_order;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_totalNum)
    TextView tv_totalNum;
    @BindView(R.id.tv_now)
    TextView tv_now;
    /**
     * Taken from mapView in initViews, so it is null before that runs.
     */
    AMap aMap;
    @BindView(R.id.img_resourceType)
    ImageView img_resourceType;
    boolean isFirst = true;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.iv_change_type)
    ImageView iv_change_type;
    /**
     * Starts true to match the photo pager shown first. iv_change_type flips it.
     */
    private boolean showingImages = true;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // MapView needs the activity lifecycle passed on to it, starting here with the saved
        // state, before the map can draw.
        mapView.onCreate(savedInstanceState);
        // A layout pass puts tabLayout back where its parent places it, so the pinned offset is
        // applied again after each pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The tab bar sits at the larger of the scroll offset and the section's own top.
                // With the section at 600 px, scrollY 200 gives 600 and the bar stays in place;
                // scrollY 900 gives 900 and the bar sticks to the top of the visible area.
                int marginTop = Math.max(scrollView.getScrollY(), rl_scroller_classify.getTop());
                tabLayout.layout(0, marginTop, tabLayout.getWidth(), marginTop + tabLayout.getHeight());
            }
        });
        scrollView.setOnScrollListener(new LocationScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // 控制未滚动前，悬浮条的位置不变
                int marginTop = Math.max(scrollY, rl_scroller_classify.getTop());
                tabLayout.layout(0, marginTop, tabLayout.getWidth(), marginTop + tabLayout.getHeight());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume and pause to the map, as MapView requires.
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
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
    }


    /**
     * Position of the feed row from the most recent row tap. attentionUser, praise and complain
     * use it, and so do the AttentionRes and AgreeRes replies, so it must still hold that row when
     * the reply arrives.
     */
    int selectIndex = 0;
    /**
     * True while a goods tab whose type id is "1" is selected. The line button then opens the
     * order screen instead of toggling the line point.
     */
    boolean isChangeToEat = false;
    String selectAreaId = "";
    /**
     * Paging cursor for the feed. An empty value asks for the first page and also means no further
     * page.
     */
    String next = "";


    /**
     * 添加地图marker点
     *
     * @param url 头像url
     * @param lat 点的纬度
     * @param lon 点的经度
     */
    protected void addMarker(String url, double lat, double lon, final boolean isMine, HomeResourceInfo homeResourceInfo) {//当前位置的maker为isMine=true
        // A new view is inflated per marker because its current look is turned into the marker
        // bitmap when drawMaker runs.
        final View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself, null);
        ImageView img_small = myselfView.findViewById(R.id.img_small);
        ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        ImageView img_head = myselfView.findViewById(R.id.img_head);
        // The own-position marker uses the head image over its background. Every other marker
        // shows only the small image.
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);
        }
        // The url is used only when it is non-empty and the place is either absent or has a
        // non-zero recommend value. Otherwise the place type picks a fixed icon.
        if (!TextUtils.isEmpty(url) && (homeResourceInfo == null || homeResourceInfo.getRecommend() != 0)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, 30);
            params.height = DensityUtil.dip2px(mContext, 35);
            img_small.setLayoutParams(params);
            // The image is drawn into a SimpleTarget rather than the ImageView. That way the
            // marker is created only after the picture is set and captured.
            Glide.with(mContext.getApplication()).load(url).centerCrop()
                    .error(R.drawable.head_photo_default)
                    .placeholder(R.drawable.head_photo_default)
                    .transform(new GlideCircleTransform(mContext.getApplication()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            drawMaker(myselfView, lat, lon, isMine);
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
                            // Must come after setImageDrawable, because drawMaker copies the view
                            // into a bitmap and later changes would not show.
                            drawMaker(myselfView, lat, lon, isMine);
                        }
                    });
        } else {
            // The fixed type icon gets a smaller box, 15 by 20 dp, than the 30 by 35 dp used for a
            // loaded picture.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
            params.width = DensityUtil.dip2px(this, 15);
            params.height = DensityUtil.dip2px(this, 20);
            img_small.setLayoutParams(params);

            // This branch reads homeResourceInfo's type, so it needs a non-null place whose type
            // parses as an integer. Types 1 to 4 get their own icon and any other number gets the
            // type 5 icon.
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
            drawMaker(myselfView, lat, lon, isMine);
        }

    }


    private void drawMaker(final View myselfView, double lat, double lon, boolean isMine) {
        System.out.println("绘制marker:lat:" + lat + "lon:" + lon);
        // fromView takes a snapshot of the inflated view, which is never attached to the screen.
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(myselfView);
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(myLocationIcon);
        markerOption.setFlat(false);//不设置marker平贴地图效果
        Marker marker = aMap.addMarker(markerOption);
        markers.add(marker);
        // Each added marker moves the camera back to the current place, so a batch of markers
        // leaves the map centred on it at zoom 15.
        initMapRoteRound();
    }

    /**
     * 删除所有marker点
     */
    private void cleanMarkers() {
        // Removes every overlay from the map. The markers list is left as it is.
        aMap.clear();
    }

    private void initMapRoteRound() {
        if (aMap != null) {
            LatLngBounds.builder();
            // Reads areaInfo's coordinates, so it needs a detail to have arrived. Markers are only
            // requested from initTopDetails, after areaInfo is set.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(areaInfo.getLatitude(), areaInfo.getLongitude())));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_details;
    }

    @Override
    protected void initViews() {
        areaDetailsListAdapter = new AreaDetailsListAdapter(resourceInfos, this);
        rv_comment.setLayoutManager(new LinearLayoutManager(mContext));
        rv_comment.setAdapter(areaDetailsListAdapter);
        rv_comment.setHasFixedSize(true);
        // With nested scrolling off, both lists scroll along with the outer LocationScrollView
        // instead of scrolling on their own.
        rv_comment.setNestedScrollingEnabled(false);

        areaShopGoodsListAdapter = new AreaShopGoodsListAdapter(goodsInfos, this);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        rv_goods.setAdapter(areaShopGoodsListAdapter);
        rv_goods.setHasFixedSize(true);
        rv_goods.setNestedScrollingEnabled(false);
        aMap = mapView.getMap();
        // Zoom buttons, tilt and rotate are turned off, leaving pan and pinch zoom.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);

    }

    @Override
    protected void initData() throws IllegalAccessException {
        // With no extras nothing is requested and the screen stays empty.
        if (getIntent().getExtras() != null) {
            selectAreaId = getIntent().getStringExtra("AREA_ID");
            Log.e("tag", "selectAreaId==" + selectAreaId);
            getAreaDetails();
        }
    }

    /**
     * Answer to the EB_QueryMarker posted by initTopDetails. It runs on the main thread because it
     * changes the button text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_QueryMarkerResult eventBean) {
        isAdd = eventBean.isHaveMarkerOnLine;
        roteButtonTip = isAdd ? "删除线路点" : "添加到线路点";
        tv_addToRote.setText(roteButtonTip);

    }

    /**
     * Loads a resource, either the first one or one picked from a map marker. It requests the
     * detail and resets the comment feed to page one. The list is cleared, and the adapter told,
     * before the new feed reply adds its rows, so comments from the previous resource do not stay
     * in the list.
     */
    private void getAreaDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", selectAreaId);
        okHttpClient.getParams("/v10/resource/detail", map, GetAreaDetailsRes.class);
        areaDetailsListAdapter.getData().clear();
        areaDetailsListAdapter.notifyDataSetChanged();
        areaDetailsListAdapter.setEnableLoadMore(true);
        // With the cursor cleared, getAreaList sends no next value and gets the first page.
        next = "";
        getAreaList();
    }

    private void initTopDetails() {
        // Each text field is set only when its value is non-empty, so an empty city or name keeps
        // the previous text.
        ImageLoaderUtils.load(mContext, areaInfo.getIcon(), img_resourceType);
        if (!TextUtils.isEmpty(areaInfo.getCity()))
            tv_areaCity.setText(areaInfo.getCity());
        if (!TextUtils.isEmpty(areaInfo.getName()))
            tv_areaName.setText(areaInfo.getName());
        //简介
        if (areaInfo.isShop == 1) {
            if (TextUtils.isEmpty(areaInfo.getShop().shopComment)) {
                tv_description.setText("还没有介绍");
            } else {
                tv_description.setText(areaInfo.getShop().shopComment);
            }

        } else {
            tv_description.setText(areaInfo.description);
        }

        // The distance line depends on a non-empty city, not on the coordinates it uses.
        if (!TextUtils.isEmpty(areaInfo.getCity()))
            tv_distance.setText("距离" + AMapUtil.getDistance(new DPoint(areaInfo.getLatitude(), areaInfo.getLongitude())) + "km");
        rb_star.setRating((float) areaInfo.getScore());
        tv_score.setText("" + areaInfo.getScore());
        img_collect.setSelected(areaInfo.getIsFavorite() == 1);//是否收藏
        areaHeaderView.setResourceInfo(areaInfo, this, tabLayout);


        if (areaInfo.isShop == 0) {
            tv_callShop.setVisibility(View.GONE);
        } else {
            tv_callShop.setVisibility(View.VISIBLE);
        }

        // The search reply turns each nearby place into a marker. The posted event asks whether
        // this place is already on the line; the answer arrives as EB_QueryMarkerResult.
        getMarkersLocation(areaInfo.getLatitude(), areaInfo.getLongitude());
        EventBus.getDefault().post(new EB_QueryMarker(areaInfo));
        ArrayList<MyMediaInfo> mediaList;
        if (areaInfo.isShop == 1) {
            mediaList = areaInfo.getShop().getImageList();

        } else {
            mediaList = areaInfo.getMediaList();

        }
        // With no images, a single page holding the place icon is made so the pager and its
        // counter are never empty.
        if (ObjectUtils.isEmpty(mediaList)) {
            mediaList = new ArrayList<>();
            MyMediaInfo myMediaInfo = new MyMediaInfo();
            myMediaInfo.setUrl(areaInfo.getIcon());
            mediaList.add(myMediaInfo);
        }
        // A new adapter and page listener are built for each detail, replacing the previous
        // place's pages.
        final BasePagerAdapter<MyMediaInfo> adapter = new BasePagerAdapter<MyMediaInfo>(this, R.layout.item_pager_1, mediaList) {

            @Override
            protected void convert(View view, MyMediaInfo item, int position) {

                Glide.with(context).load(item.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.gray_bg_color).into((ImageView) view.findViewById(R.id.iv_pic));

            }

        };
        adapter.setOnPagerItemClickListener(new BasePagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onPagerItemClick(int position) {
                ArrayList<String> strings = new ArrayList<>();
                // The preview gets every page url, opened at the tapped position.
                for (MyMediaInfo item : adapter.getAll()) {
                    strings.add(item.getUrl());
                }
                ImagePreviewDialog dialog = new ImagePreviewDialog(AreaDetailsActivity.this, strings);
                dialog.setCurrentPage(position);
            }
        });
        viewPager.setAdapter(adapter);
        // The counter's total is the page count; an icon-only place shows 1.
        tv_totalNum.setText(String.valueOf(mediaList.size()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are counted from 0, so the first page shows "1".
                tv_now.setText(String.valueOf(position + 1));


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void getShopGoodsInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", areaInfo.getShop().getId());
        // The reply replaces goodsInfos. Nothing is shown until a goods tab filters it.
        okHttpClient.getParams("/v10/shop/goods/byShopId", map, GetShopGoodsRes.class);
    }

    private void getMarkersLocation(double latitude, double longitude) {
        HashMap<String, String> map = new HashMap<>();
        // The place's coordinates are sent as the search centre with a fixed distance value.
        map.put("distance", "100000000");
        map.put("lat", latitude + "");
        map.put("lon", longitude + "");
        okHttpClient.getParams("/v10/resource/search", map, GetHomeResourceRes.class);
    }

    @Override
    protected void setOnClickEvents() {

        iv_change_type.setOnClickListener(this);
        tv_addToRote.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        tv_callShop.setOnClickListener(this);

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {

        // Until a detail has arrived, or when the place was deleted, there is no place to collect,
        // share, add to the line or call.
        if (areaInfo == null && v.getId() != R.id.img_back && v.getId() != R.id.iv_change_type) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_collect:
                // The request is chosen from the stored favourite flag, and the flag and icon
                // change only when the AddCollectRes or DeleteCollectRes reply arrives.
                if (areaInfo.getIsFavorite() == 1) {
                    deleteCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.img_share:
                String imgurl = "";
                // The share image is the first entry of the place media list; a shop's image list
                // is not used here. The title joins city and name with a dash.
                if (areaInfo.getMediaList() != null && areaInfo.getMediaList().size() > 0) {
                    imgurl = areaInfo.getMediaList().get(0).getUrl();
                }
                new ShareDialog(this, 1, areaInfo.getId()
                        , areaInfo.getCity() + "-" + areaInfo.getName(), imgurl);
                break;
            case R.id.iv_change_type:
                // showingImages true means the photo pager and its counter are showing and the map
                // is hidden. false means the map is showing.
                showingImages = !showingImages;
                if (showingImages) {
                    iv_change_type.setImageResource(R.mipmap.iv_type_path);
                    mapView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    ll_num.setVisibility(View.VISIBLE);
                } else {
                    iv_change_type.setImageResource(R.mipmap.iv_type_img);
                    mapView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    ll_num.setVisibility(View.GONE);
                }


                break;
            case R.id.tv_addToRote:
                // On a food goods tab the button is "去预定" and opens the order screen. Otherwise it
                // toggles the line point.
                if (isChangeToEat) {
                    goToOrder();
                } else {
                    // The button state flips straight away.
                    isAdd = !isAdd;
                    roteButtonTip = isAdd ? "删除线路点" : "添加到线路点";
                    tv_addToRote.setText(roteButtonTip);
                    // The event carries the new state, ADDED or DELETE, together with the place.
                    EventBus.getDefault().post(new EB_AddOrDeleteOnTheLine(isAdd ? EB_AddOrDeleteOnTheLine.ADDED : EB_AddOrDeleteOnTheLine.DELETE, areaInfo));
                }
                break;
            case R.id.tv_callShop:
                // With CALL_PHONE already granted the call starts at once. Otherwise the phone
                // permission group is requested and the call starts only on grant; denial does
                // nothing. The button is shown only for shops, so getShop is expected to be set.
                boolean grantedPhone = PermissionUtils.isGranted(Manifest.permission.CALL_PHONE);
                if (grantedPhone) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + areaInfo.getShop().getPhone());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    PermissionUtils.permission(Manifest.permission_group.PHONE)
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + areaInfo.getShop().getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                }

                            })
                            .request();
                }
                break;
        }


    }

    private void goToOrder() {
        // This local list shadows the goodsInfos field. It gathers the selected items from the
        // list currently shown, which is the filtered list of the open goods tab.
        ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
        for (int i = 0; i < areaShopGoodsListAdapter.getData().size(); i++) {
            if (areaShopGoodsListAdapter.getData().get(i).isSelected()) {
                goodsInfos.add(areaShopGoodsListAdapter.getData().get(i));
            }
        }
        if (goodsInfos.size() == 0) {
            ToastUtil.showToast(mContext, "请先选择要预定的菜品");
        } else {

            // The selected goods go to WriteOrderActivity under the GOODS_INFOS extra.
            startActivity(new Intent(this, WriteOrderActivity.class).putExtra("GOODS_INFOS", goodsInfos));
        }
    }


    @Override
    public void clickAttentionListen(Object object) {

        // The row adapter passes the tapped row position as the object.
        selectIndex =
                (int) object;
        attentionUser();
    }

    @Override
    public void clickDetailsListen(Object object) {

    }

    @Override
    public void clickAgreeListen(Object object) {
        selectIndex =
                (int) object;
        praise();
        System.out.println("点item位置：" + selectIndex);
    }

    @Override
    public void clickCommentListen(Object object) {
        selectIndex =
                (int) object;
        DynamicInfo detailsInfo = areaDetailsListAdapter.getData().get(selectIndex);
        // The dialog gets the id of the dynamic's data and the dynamic's type.
        new CommentDialog(mContext, detailsInfo.getData().getId(), detailsInfo.getType());
        System.out.println("点item位置：" + selectIndex);
    }

    @Override
    public void clickShareListen(Object object) {
        selectIndex =
                (int) object;
        String imgurl = "";
        // Uses the first media url of the row's data when there is one, and titles the share
        // "city-name" like the place share.
        if (areaDetailsListAdapter.getData().get(selectIndex).getData().getMedia() != null && areaDetailsListAdapter.getData().get(selectIndex).getData().getMedia().size() > 0) {
            imgurl = areaDetailsListAdapter.getData().get(selectIndex).getData().getMedia().get(0).getUrl();
        }
        new ShareDialog(this, 1, areaDetailsListAdapter.getData().get(selectIndex).getData().getId()
                , areaDetailsListAdapter.getData().get(selectIndex).getData().getCity() + "-" + areaDetailsListAdapter.getData().get(selectIndex).getData().getName(), imgurl);
        System.out.println("点item位置：" + selectIndex);
    }

    @Override
    public void clickComplainListen(Object object) {
        selectIndex =
                (int) object;
        // The chosen text is sent for the row at selectIndex when the dialog calls back, not when
        // it opens.
        new ComplainDialog(mContext, new ComplainDialog.ChooseComplainListener() {
            @Override
            public void onChooseComplainListener(String complainText) {
                complain(complainText);
            }
        });
        System.out.println("点item位置：" + selectIndex);

    }

    @Override
    public void clickDeleteListen(Object object) {

    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetAreaDetailsRes) {
            GetAreaDetailsRes areaDetailsRes = (GetAreaDetailsRes) baseRes;
            areaInfo = areaDetailsRes.data;
            // A null detail leaves areaInfo null, which blocks the place buttons in onClick.
            if (areaInfo == null) {
                ToastUtil.showToast(mContext, "该地点详情已被删除");
            } else {
                // For a paused shop the valid goods types are cleared before the header is built
                // from the detail.
                if (areaInfo.getShop() != null && areaInfo.getShop().getPause() == 1) {
                    areaInfo.getShop().setValidGoodsType(null);
                }
                initTopDetails();
                // Goods are requested only after the detail is in, because the request needs the
                // shop id.
                if (areaInfo.getShop() != null) {
                    getShopGoodsInfo();
                }
            }


        } else if (baseRes instanceof GetShopGoodsRes) {
            GetShopGoodsRes shopGoodsRes = (GetShopGoodsRes) baseRes;
            if (shopGoodsRes.data != null) {
                goodsInfos = shopGoodsRes.data;
            }
        } else if (baseRes instanceof GetHomeResourceRes) {
            GetHomeResourceRes getHomeResourceRes = (GetHomeResourceRes) baseRes;
            if (getHomeResourceRes.data != null) {
                homeResourceInfos = getHomeResourceRes.data;
                // Each nearby place adds one marker; the markers from earlier searches are not
                // removed here.
                for (HomeResourceInfo resourceInfo : homeResourceInfos) {
                    addMarker(resourceInfo.getIcon(), resourceInfo.getLatitude(), resourceInfo.getLongitude(), false, resourceInfo);
                }
            }
        } else if (baseRes instanceof GetDynamicListRes) {
            GetDynamicListRes dynamicListRes = (GetDynamicListRes) baseRes;
            if (dynamicListRes.data != null)
                next = dynamicListRes.data.next;
            if (dynamicListRes.data != null && dynamicListRes.data.datas != null) {
                areaDetailsListAdapter.addData(dynamicListRes.data.datas);
            } else {
                areaDetailsListAdapter.setEnableLoadMore(false);
            }
            // Load more stays on only while the reply gives a non-empty cursor. A reply with next
            // "" ends paging after its rows are added.
            areaDetailsListAdapter.loadMoreEnd();
            if (TextUtils.isEmpty(next)) {
                areaDetailsListAdapter.setEnableLoadMore(false);
            } else {
                areaDetailsListAdapter.setEnableLoadMore(true);
            }

        } else if (baseRes instanceof AttentionRes) {
            // Flips the follow flag of the row at selectIndex between 1 and 0.
            areaDetailsListAdapter.getData().get(selectIndex).
                    setIsGod(areaDetailsListAdapter.getData().get(selectIndex).getIsGod() == 1 ? 0 : 1);
            areaDetailsListAdapter.notifyDataSetChanged();

        } else if (baseRes instanceof AgreeRes) {
            // The count is changed before the flag, because it reads the old flag: isPraise 1 with
            // 5 praises gives 4 praises and isPraise 0.
            areaDetailsListAdapter.getData().get(selectIndex).getData()
                    .setPraiseCount(areaDetailsListAdapter.getData().get(selectIndex).getIsPraise() == 1 ?
                            areaDetailsListAdapter.getData().get(selectIndex).getData().getPraiseCount() - 1
                            : areaDetailsListAdapter.getData().get(selectIndex).getData().getPraiseCount() + 1);
            areaDetailsListAdapter.getData().get(selectIndex).
                    setIsPraise(areaDetailsListAdapter.getData().get(selectIndex).getIsPraise() == 1 ? 0 : 1);
            areaDetailsListAdapter.notifyDataSetChanged();
        } else if (baseRes instanceof ComplainRes) {
            ToastUtil.showToast(mContext, "投诉成功");
        } else if (baseRes instanceof AddCollectRes) {
            ToastUtil.showToast(mContext, "添加收藏成功");
            // The flag and the icon change only here, once the server has confirmed.
            areaInfo.setIsFavorite(1);
            img_collect.setSelected(true);
        } else if (baseRes instanceof DeleteCollectRes) {
            ToastUtil.showToast(mContext, "取消收藏成功");
            areaInfo.setIsFavorite(0);
            img_collect.setSelected(false);
        }
    }

    @Override
    public void onClickChoose(Object object) {

    }

    @Override
    public void onClickItem(Object object) {

    }

    @Override
    public void onClickTabListener(Object object) {
        // This local selectIndex is a tab position and shadows the feed row field, which stays
        // unchanged. Tab 0 shows the description and tab 1 the comments, and both restore the line
        // button label.
        int selectIndex = (int) object;
        if (selectIndex == 1) {
            rv_goods.setVisibility(View.GONE);
            rv_comment.setVisibility(View.VISIBLE);
            tv_description.setVisibility(View.GONE);
            areaHeaderView.setTabSelect(selectIndex, tabLayout);
            isChangeToEat = false;
            tv_addToRote.setText(roteButtonTip);
        } else if (selectIndex == 0) {
            rv_goods.setVisibility(View.GONE);
            rv_comment.setVisibility(View.GONE);
            tv_description.setVisibility(View.VISIBLE);
            areaHeaderView.setTabSelect(selectIndex, tabLayout);
            isChangeToEat = false;
            tv_addToRote.setText(roteButtonTip);
        } else {
            tv_description.setVisibility(View.GONE);
            rv_goods.setVisibility(View.VISIBLE);
            rv_comment.setVisibility(View.GONE);
            areaHeaderView.setTabSelect(selectIndex, tabLayout);
            // Tabs from 2 up map to the shop's valid goods types with an offset of 2: tab 3 uses
            // validGoodsType.get(1). A type id of "1" turns the button into the order button.
            setGoodsFilter(areaInfo.getShop().getValidGoodsType().get(selectIndex - 2).getId());
            if (areaInfo.getShop().getValidGoodsType().get(selectIndex - 2).getId().equals("1")) {
                isChangeToEat = true;
                tv_addToRote.setText("去预定");
            } else {
                isChangeToEat = false;
                tv_addToRote.setText(roteButtonTip);

            }

        }


    }

    private void setGoodsFilter(String type) {
        ArrayList<GoodsInfo> tempGoods = new ArrayList<>();
        for (int i = 0; i < goodsInfos.size(); i++) {
            // Keeps goods of the tab's type whose status is 1. The result is empty if the goods
            // reply has not arrived yet.
            if (goodsInfos.get(i).getGoodsType().equals(type) && goodsInfos.get(i).getStatus() == 1) {
                tempGoods.add(goodsInfos.get(i));
            }
        }
        // The adapter gets a new list, so goodsInfos itself is never changed by filtering.
        areaShopGoodsListAdapter.setNewData(tempGoods);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are matched by exact coordinate equality, which holds because each marker was
        // placed from the same place values. Every matching place triggers a reload, so places at
        // the same spot send several requests and the last one's id stays in selectAreaId.
        for (int i = 0; i < homeResourceInfos.size(); i++) {
            if (marker.getPosition().latitude == homeResourceInfos.get(i).getLatitude() && marker.getPosition().longitude == homeResourceInfos.get(i).getLongitude()) {
                selectAreaId = homeResourceInfos.get(i).getId();
                getAreaDetails();
            }
        }
        // Returning false lets the map still run its default marker handling.
        return false;
    }

    private void getAreaList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", selectAreaId);
        // The cursor is sent only when a page has returned a non-empty one.
        if (!TextUtils.isEmpty(next)) {
            map.put("next", next);
        }
        okHttpClient.getParams("/v10/resource/feel", map, GetDynamicListRes.class);

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> cls, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> cls, String errMssg, int code) {

    }

    /**
     * 关注用户
     */
    private void attentionUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("godId", areaDetailsListAdapter.getData().get(selectIndex).getUser().getUserId());
        // The current follow flag picks the request: DELETE to unfollow, POST to follow. The
        // AttentionRes reply flips the flag.
        if (areaDetailsListAdapter.getData().get(selectIndex).getIsGod() == 1) {
            okHttpClient.deleteParams("/v10/god", map, AttentionRes.class);
        } else {
            okHttpClient.postParams("/v10/god", map, AttentionRes.class);
        }
    }

    /**
     * 赞/取消赞
     */
    private void praise() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", areaDetailsListAdapter.getData().get(selectIndex).getType() + "");
        map.put("contentId", areaDetailsListAdapter.getData().get(selectIndex).getId());
        // As with follows, the current praise flag picks DELETE or POST for the row's type and
        // content id.
        if (areaDetailsListAdapter.getData().get(selectIndex).getIsPraise() == 1) {
            okHttpClient.deleteParams("/v10/praise", map, AgreeRes.class);
        } else {
            okHttpClient.postParams("/v10/praise", map, AgreeRes.class);

        }
    }

    /**
     * 添加投诉
     *
     * @param text 投诉内容
     */
    private void complain(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", areaDetailsListAdapter.getData().get(selectIndex).getType() + "");
        map.put("contentId", areaDetailsListAdapter.getData().get(selectIndex).getId());
        map.put("text", text);
        okHttpClient.postParams("/v10/report", map, ComplainRes.class);

    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        HashMap<String, String> map = new HashMap<>();
        // The place id is sent with the fixed type value 4.
        map.put("type", "4");
        map.put("contentId", areaInfo.getId());
        okHttpClient.postParams("/v10/favorite", map, AddCollectRes.class);
    }

    /**
     * 删除收藏
     */
    private void deleteCollect() {
        HashMap<String, String> map = new HashMap<>();
        // The id and the same type value 4 are joined by a bar; place id 17 gives "17|4".
        map.put("ids", areaInfo.getId() + "|4");
        okHttpClient.deleteParams("/v10/favorite", map, DeleteCollectRes.class);

    }


}
