/*
 * Shows a resource that was just published on a map, together with its name, city, distance, type
 * icon, and collect and share actions. Each lifecycle callback is forwarded to the MapView.
 * initData reads the ShopInfo and id from the extras, fills the text and requests the resource
 * types. successResponse matches the shop's type to an icon, and addMarker loads that icon with
 * Glide, then drawMaker places the marker and centers the camera. Collect state changes only when
 * the server confirms.
 */
package com.prisato.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.bean.PublishResourceTipBean;
import com.prisato.bean.ShopInfo;
import com.prisato.dialog.ShareDialog;
import com.prisato.http.BaseRes;
import com.prisato.res.AddCollectRes;
import com.prisato.res.DeleteCollectRes;
import com.prisato.res.GetResourceTypeRes;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.GlideCircleTransform;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishResourceSuccessActivity extends BaseActivity {
    @BindView(R.id.mapView)
    MapView            mapView;
    @BindView(R.id.tv_areaName)
    TextView           tv_areaName;
    @BindView(R.id.tv_areaCity)
    TextView           tv_areaCity;
    @BindView(R.id.tv_distance)
    TextView           tv_distance;
    @BindView(R.id.img_resourceType)
    ImageView          img_resourceType;
    @BindView(R.id.img_collect)
    ImageView          img_collect;
    @BindView(R.id.img_share)
    ImageView          img_share;
    @BindView(R.id.img_back)
    ImageView          img_back;
    AMap               aMap;
    /**
     * Read from the "SHOP_INFO" extra in initData. The share click and the map centering both read
     * it.
     */
    ShopInfo           shopInfo;
    String             resourceId;
    /**
     * Starts false, so the first collect tap always sends an add request.
     */
    boolean            isCollect        = false;
    int                mineMakerSelectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_resource_success;
    }

    @Override
    protected void initViews() {
        // The AMap instance is taken once here and used later by drawMaker and initMapRoteRound.
        // The zoom buttons are hidden.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        if (null != getIntent().getExtras()) {
            shopInfo = (ShopInfo) getIntent().getExtras().get("SHOP_INFO");
            resourceId = getIntent().getExtras().getString("AREA_ID");
            if (null != shopInfo) {
                tv_areaName.setText(shopInfo.getName());
                if (!TextUtils.isEmpty(shopInfo.getCity())) {
                    tv_areaCity.setText(shopInfo.getCity());
                }
                // The distance text is built as the label, then AMapUtil's value, then "km".
                tv_distance.setText("距离" + AMapUtil.getDistance(new DPoint(shopInfo.getLatitude(), shopInfo.getLongitude())) + "km");
                // The type request is sent only when shopInfo exists, so the type branch of
                // successResponse can use it.
                getResourceType();
            }

        }
    }

    @Override
    protected void setOnClickEvents() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishResourceSuccessActivity.this.finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgurl = shopInfo.getShopImage();
                // The share title joins city and name with a dash: city "A" and name "B" give
                // "A-B".
                new ShareDialog(mContext,1,resourceId,shopInfo.getCity()+"-"+shopInfo.getName(),imgurl);
            }
        });
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollect) {
                    deleteCollect();
                } else {
                    addCollect();
                }
            }
        });
    }

    private void addCollect() {
        HashMap<String, String> map = new HashMap<>();
        // Favorites use content type "4". Adding sends the id and type as separate fields.
        map.put("type", "4");
        map.put("contentId", resourceId);
        okHttpClient.postParams("/v10/favorite", map, AddCollectRes.class);
    }
    private void deleteCollect() {
        HashMap<String, String> map = new HashMap<>();
        // Deleting encodes the id and type in one field: id "123" becomes "123|4".
        map.put("ids", resourceId+"|4");
        okHttpClient.deleteParams("/v10/favorite", map, DeleteCollectRes.class);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetResourceTypeRes){
            GetResourceTypeRes resourceTypeRes = (GetResourceTypeRes) baseRes;
            ArrayList<PublishResourceTipBean> resourceTipBeans = resourceTypeRes.data;
            if (null!=resourceTipBeans&& null!=shopInfo&&!TextUtils.isEmpty(shopInfo.getTypes())){
                // Only the first character of the types string is matched: "35" is looked up as
                // "3". With no match the URL stays empty, and Glide falls back to its error
                // drawable.
                String type = shopInfo.getTypes().substring(0,1);
                String resourceTypeUrl = "";
                for (int i=0;i<resourceTipBeans.size();i++){
                    if (resourceTipBeans.get(i).id.equals(type)){
                        resourceTypeUrl = resourceTipBeans.get(i).icon;
                        break;
                    }
                }
                // Passes isMine false, so the marker shows the small type icon and not the head
                // image.
                addMarker(resourceTypeUrl,shopInfo.getLatitude(),shopInfo.getLongitude(),false);
                ImageLoaderUtils.load(mContext, resourceTypeUrl, img_resourceType);
            }
        }else if (baseRes instanceof AddCollectRes){
            ToastUtil.showToast(mContext,"添加收藏成功");
            // The toggle and the selected state change only after a successful response. Errors
            // are ignored and the icon keeps its state.
            isCollect=true;
            img_collect.setSelected(isCollect);
        }else if (baseRes instanceof DeleteCollectRes){
            ToastUtil.showToast(mContext,"取消收藏成功");
            isCollect=false;
            img_collect.setSelected(isCollect);
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
    /**
     * The type list arrives later in successResponse as GetResourceTypeRes.
     */
    private void getResourceType() {
        HashMap<String, String> map = new HashMap<>();
        okHttpClient.getParams("/v10/resource/type", map, GetResourceTypeRes.class);
    }
    /**
     * Loads the marker icon and places the marker at the given position.
     */
    protected void addMarker(String imageUrl, final double lat, final double lon, final boolean isMine) {
        // The layout is inflated without a parent and is never attached. It serves only as a
        // template that is drawn into the marker bitmap.
        final View myselfView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_mark_myself, null);
        final ImageView img_small = myselfView.findViewById(R.id.img_small);
        final ImageView img_bg = myselfView.findViewById(R.id.img_bg);
        final ImageView img_head = myselfView.findViewById(R.id.img_head);
        // isMine shows the head image over its background; otherwise only the small icon is shown.
        if (isMine) {
            img_head.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.VISIBLE);
            img_small.setVisibility(View.GONE);
        } else {
            img_head.setVisibility(View.GONE);
            img_bg.setVisibility(View.GONE);
            img_small.setVisibility(View.VISIBLE);

        }
        // The cast requires img_small to sit in a RelativeLayout in this layout. The size is set
        // to 30×35 dp, converted to pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_small.getLayoutParams();
        params.width = DensityUtil.dip2px(mContext, 30);
        params.height = DensityUtil.dip2px(mContext, 35);
        img_small.setLayoutParams(params);

        // The application context keeps the load from being tied to this activity's lifecycle. The
        // callback can therefore fire after the activity has closed; drawMaker then draws nothing.
        Glide.with(mContext.getApplication())
                .load(imageUrl)
                .centerCrop()
                .error(R.drawable.head_photo_default)
                .placeholder(R.drawable.head_photo_default)
                .transform(new GlideCircleTransform(mContext.getApplication()))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The marker is still drawn on failure, without a loaded image.
                        super.onLoadFailed(e, errorDrawable);
                        drawMaker(myselfView, lat, lon, isMine);
                        System.out.println("加载marker失败");
                    }

                    @Override
                    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        System.out.println("加载marker成功");

                        // The image must be placed in the view before drawMaker, because the
                        // marker is made from a snapshot of the view.
                        if (isMine) {
                            img_head.setImageDrawable(resource);
                        } else {
                            img_small.setImageDrawable(resource);
                        }
                        drawMaker(myselfView, lat, lon, isMine);
                    }

                });
    }
    private void drawMaker(View view, double lat, double lon, boolean isMine){
        if (isDestroyed()) {
            return;
        }
        System.out.println("绘制marker:lat:"+lat+"lon:"+lon);
        // fromView turns the view into a bitmap at this moment, so later changes to the view do
        // not reach the marker.
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(myLocationIcon);
        markerOption.setFlat(false);
        aMap.addMarker(markerOption);
        // Each marker drawn also recenters the camera.
        initMapRoteRound();
    }
    /**
     * Centers the camera on the shop's own coordinates rather than on the marker arguments, and
     * leaves the zoom level unchanged.
     */
    private void initMapRoteRound() {
        if (aMap != null) {
            LatLngBounds.builder();
            double latitude = shopInfo.getLatitude(); //纬度
            double longitude = shopInfo.getLongitude();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        }
    }
}
