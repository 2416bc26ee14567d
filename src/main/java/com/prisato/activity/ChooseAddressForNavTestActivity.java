/*
 * Lets the user pick navigation destinations on a map. Text typed into the search box runs a
 * keyword POI search, and every camera change runs a reverse geocode whose nearby POIs refill the
 * same list. Both searches write choosePoiInfos and poiItem and push the list to addressAdapter,
 * and the isCanListen flag decides whether reverse-geocode results may replace what a keyword
 * search showed. Each tapped row is appended to homeResourceInfos, which the confirm button hands
 * to MapViewNavActivity. goNav starts driving navigation from the current location to the entry at
 * arriveIndex and runs itself again on arrival.
 */
package com.prisato.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prisato.R;
import com.prisato.activity.home.MapViewNavActivity;
import com.prisato.adapter.ChooseAddressAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;

public class ChooseAddressForNavTestActivity extends BaseActivity {

    /**
     * Taken from mapView in initViews; the camera listener set there turns every camera change
     * into a reverse geocode.
     */
    AMap aMap = null;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.lv_address)
    ListView listView;
    @BindView(R.id.et_address)
    EditText et_address;
    /**
     * Created in initViews; its listener receives the asynchronous reverse-geocode results started
     * from the camera listener.
     */
    GeocodeSearch geocoderSearch;
    ImageView img_head;
    @BindView(R.id.rl_map)
    RelativeLayout rl_map;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener = null;
    private boolean isFirstLoc = true;
    ChooseAddressAdapter addressAdapter;
    /**
     * Currently selected POI, set from the POI_INFO extra, from the first keyword result or from a
     * tapped row. It picks the first camera target and decides which reverse-geocode row is
     * highlighted by matching titles.
     */
    PoiItem poiItem;
    /**
     * Rows shown in the list; each successful search replaces it wholesale, and row taps index it
     * directly, so it must be the list the adapter was last given.
     */
    ArrayList<PoiItem> choosePoiInfos = new ArrayList<>();
    int chooseAddressType = 0;
    /**
     * Destinations collected so far, one per row tap in tap order; duplicates are kept, so tapping
     * a row twice adds it twice. goNav reads it at arriveIndex and the confirm button sends it
     * whole.
     */
    ArrayList<HomeResourceInfo> homeResourceInfos = new ArrayList<>();
    /**
     * Allows one simulated arrival: the delayed task in onStartNavi clears it, so later
     * navigations run without the timer.
     */
    boolean isTest = true;
    /**
     * Index into homeResourceInfos of the destination goNav navigates to; it must be below the
     * list size whenever goNav runs.
     */
    int arriveIndex = 0;


    /**
     * Activity.requestPermissions exists from API 23, hence the annotation; request code 200 is
     * matched again in onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        // Asks only when fine location is not yet granted; the answer arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ChooseAddressForNavTestActivity.this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //申请定位权限
            requestPermissions(new String[]{permission.ACCESS_FINE_LOCATION}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200://权限请求的返回码
                // Only the first result is read because exactly one permission was requested; an
                // empty array, as delivered when the request is cancelled, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已开启定位权限", Toast.LENGTH_LONG).show();
                    //用户同意授予权限
                } else {
                    //用户拒绝授予权限
                    Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();

                }
                return;
            default:
                break;
        }
    }


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("搜索位置");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.color_f4af31));
        mTvRight.setText("确定");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs at least one collected destination. The list sent is
                // homeResourceInfos, which is only filled by tapping rows.
                if (homeResourceInfos.size() != 0) {

                    // Saving null under NAV_AREA_RECORD_INFO clears any stored record before the
                    // new list of destinations is handed over.
                    SPUtils.saveStringSpValue(mContext, "NAV_AREA_RECORD_INFO", null);

                    Intent intent = new Intent(mContext, MapViewNavActivity.class);
                    // The ArrayList goes in through the Serializable overload, so every
                    // HomeResourceInfo in it must be serializable when the intent is sent.
                    intent.putExtra("HOME_AREA_LISTS", homeResourceInfos);
                    startActivity(intent);
                    // Finishing means going back from the navigation screen does not return here.
                    finish();
                } else {
                    ToastUtil.showToast(mContext, "还未选择位置");
                }

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    /**
     * Builds driving parameters with no waypoints: the start is the last fix in
     * MyApplication.aMapLocation, named by its AOI, and the end is homeResourceInfos at
     * arriveIndex. An empty list or an out-of-range arriveIndex makes get throw
     * IndexOutOfBoundsException.
     */
    private void goNav() {

        Poi start = new Poi(MyApplication.aMapLocation.getAoiName(), new LatLng(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude()), "");
        Poi end = new Poi(homeResourceInfos.get(arriveIndex).getName(), new LatLng(homeResourceInfos.get(arriveIndex).getLatitude(), homeResourceInfos.get(arriveIndex).getLongitude()), "");
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);

        INaviInfoCallback callback = new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onArriveDestination(boolean b) {
                // Arrival builds a fresh route from the current location to the entry arriveIndex
                // then points to; nothing in this callback changes arriveIndex.
                goNav();

            }


            @Override
            public void onStartNavi(int i) {
                // While isTest is set, starting navigation schedules a fake arrival 2000 ms later.
                // isTest is only cleared inside that task, so a second start within those 2
                // seconds schedules a second one.
                if (isTest) {
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            isTest = false;
                            onArriveDestination(true);
                        }
                    }, 2000L);
                }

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
                return null;
            }

            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public void onArrivedWayPoint(int i) {

            }
        };

        // Because goNav can be entered again from onArriveDestination, the drive manager is kept
        // when the navigation page exits instead of being destroyed.
        amapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);

        // Opens the route page from this activity; the callback above receives its navigation
        // events.
        AmapNaviPage.getInstance().showRouteActivity(this, amapNaviParams, callback);


    }

    @Override
    protected void initViews() {

        // Extras are optional, but when present, CHOOSE_ADDRESS_FROM is unboxed by the int cast,
        // so it must be an Integer; an absent key gives null and the cast throws
        // NullPointerException.
        if (getIntent().getExtras() != null) {
            chooseAddressType = (int) getIntent().getExtras().get("CHOOSE_ADDRESS_FROM");
            poiItem = (PoiItem) getIntent().getExtras().get("POI_INFO");
        }
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field again instead of s and trims it; each edit starts its own
                // asynchronous search, and text that trims to empty starts none.
                searchPoi(et_address.getText().toString().trim());
            }
        });
        et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the search box has focus, reverse-geocode results are ignored, so they
                // cannot overwrite keyword results, including after searchPoi recenters the
                // camera. Losing focus or touching the map re-enables them.
                isCanListen = !hasFocus;

            }
        });
        addressAdapter = new ChooseAddressAdapter(this);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes choosePoiInfos directly, which matches the rows because the
                // adapter was handed that same list.
                addressAdapter.setSelectedIndex(position);
                poiItem = choosePoiInfos.get(position);
                LatLng latLng = new LatLng(choosePoiInfos.get(position).getLatLonPoint().getLatitude(), choosePoiInfos.get(position).getLatLonPoint().getLongitude());

                // Each tap appends a new destination built from the tapped POI; its snippet, not
                // its title, becomes the name.
                HomeResourceInfo homeResourceInfo = new HomeResourceInfo();
                homeResourceInfo.setLatitude(poiItem.getLatLonPoint().getLatitude());
                homeResourceInfo.setLongitude(poiItem.getLatLonPoint().getLongitude());
                homeResourceInfo.setName(poiItem.getSnippet());
                homeResourceInfo.setCity(poiItem.getCityName());
                homeResourceInfos.add(homeResourceInfo);

                // Shows the map again, since a keyword search with results hides it, and centers
                // it on the tapped POI.
                rl_map.setVisibility(View.VISIBLE);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        });

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                // A failed lookup leaves the current list untouched.
                if (isCanListen) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {

                        if (regeocodeResult != null) {
                            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();

                            // Only a non-empty POI list replaces the rows; an empty or missing one
                            // keeps the rows already shown.
                            if (regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois().size() != 0) {

                                System.out.println("区：" + regeocodeResult.getRegeocodeAddress().getDistrict());

                                choosePoiInfos = (ArrayList<PoiItem>) regeocodeResult.getRegeocodeAddress().getPois();
                                System.out.println("移动后逆向地址：" + address);
                                addressAdapter.setChoosePoiInfos(choosePoiInfos);
                                // City and district from the reverse-geocode address are copied
                                // onto each POI only when a POI is already selected. Matching is
                                // by title alone, so if several rows share the selected title the
                                // last one stays highlighted.
                                if (poiItem != null) {
                                    for (int j = 0; j < choosePoiInfos.size(); j++) {
                                        choosePoiInfos.get(j).setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                                        choosePoiInfos.get(j).setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
                                        if (choosePoiInfos.get(j).getTitle().equals(poiItem.getTitle())) {
                                            addressAdapter.setSelectedIndex(j);
                                        }
                                    }
                                }

                            }

                        }

                    }
                }


            }
        });
        // The initial center is the POI passed in, else the last fix in
        // MyApplication.aMapLocation; zoom 17 is applied afterwards as a separate camera update.
        aMap = mapView.getMap();

        if (poiItem == null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude())));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude())));
        }

        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // Each camera change sends the new center as a reverse-geocode query with radius
                // 200 in AMap coordinates; results arrive in onRegeocodeSearched and apply only
                // while isCanListen is true.
                LatLng latLng = cameraPosition.target;
                LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Touching the map means the user is choosing by map, so reverse-geocode results
                // may replace the list again even while the search box still has focus.
                isCanListen = true;
                System.out.println("触摸地图事件————————");
            }
        });

    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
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

    /**
     * Gate for reverse-geocode results, true by default: cleared when the search box gains focus,
     * set again when it loses focus or the map is touched.
     */
    boolean isCanListen = true;

    /**
     * Runs an asynchronous keyword search for up to 10 POIs per page with empty city and type;
     * blank input returns without searching and leaves the list as it is.
     */
    private void searchPoi(String keywords) {

        if (!TextUtils.isEmpty(keywords)) {


            PoiSearch.Query query = new PoiSearch.Query(keywords, "", "");
            query.setPageSize(10);

            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {

                    // A failed search leaves the current list untouched.
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null)
                        return;
                    // A successful search replaces the rows even when it found nothing, and the
                    // adapter receives that value as it is, null included.
                    choosePoiInfos = poiResult.getPois();
                    addressAdapter.setChoosePoiInfos(choosePoiInfos);
                    // With results, the first is selected, the map is hidden and the camera
                    // follows that POI; with none, the map is shown again. Example: a keyword
                    // giving 4 POIs selects row 0 and centers on its point.
                    if(choosePoiInfos != null && choosePoiInfos.size()>0){
                        addressAdapter.setSelectedIndex(0);
                        poiItem = choosePoiInfos.get(0);
                        rl_map.setVisibility(View.GONE);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude())));
                    }else {
                        rl_map.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();


        }

    }
}
