/*
 * Lets the user pick a place by typing a keyword or by panning a map, then hands the chosen
 * PoiItem back. Text edits feed searchPoi, whose suggestions fill the list; tapping a suggestion
 * runs searchArea to fetch that place and move the camera there. Each onCameraChange call starts a
 * reverse geocode around the new center, whose nearby points replace the list and, when poiItem is
 * set, preselect the entry whose title matches it. The confirm button in the title bar reads the
 * adapter's selection and either sets an activity result or posts an EventBus event, then
 * finishes.
 */
package com.prisato.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prisato.R;
import com.prisato.adapter.ChooseAddressAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.http.BaseRes;
import com.prisato.utils.JsonParser;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseAddressActivity extends BaseActivity {

    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.lv_address)
    ListView listView;

    ImageView img_head;
    /**
     * Shows either input suggestions or nearby points; isSearchAddress tells which, and its
     * selected index, -1 for none, gates the confirm button.
     */
    ChooseAddressAdapter addressAdapter;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.rl_map)
    RelativeLayout rl_map;
    /**
     * One reverse geocoder shared by every camera move; its answers arrive in the listener set in
     * initViews.
     */
    GeocodeSearch geocoderSearch;
    //地图对象
    AMap aMap = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * Never read.
     */
    private boolean isFirstLoc = true; //是否首次定位
    /**
     * Nearby points from the last reverse geocode that returned any; list positions in map-point
     * mode index into it.
     */
    ArrayList<PoiItem> choosePoiInfos=new ArrayList();
    //选择的地址类型
    int chooseAddressType=0;
    /**
     * Cleared while the address field has focus and set again on a map touch or after a suggestion
     * is resolved; nothing reads it.
     */
    boolean isCanListen = true;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the saved state to the map view, which needs its own onCreate; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the same way below.
        mapView.onCreate(savedInstanceState);
        // Asks only when fine location is not yet granted; request code 200 is matched in
        // onRequestPermissionsResult, and the screen carries on either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            //申请定位权限

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // An empty grantResults, as after a cancelled request, counts as denied; other
                // request codes are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已开启定位权限", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight,ImageView mIvRight) {
        mTitle.setText("搜索位置");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.color_f4af31));
        mTvRight.setText("确定");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first group is true when there are no tips or no selection, the second when
                // there are no nearby points or no selection; the toast shows only when both hold.
                // Example: no tips, five nearby points, index 2 gives true and false, so
                // confirming goes on.
                if ((null==addressAdapter.getTips() || addressAdapter.getTips().size()==0 || addressAdapter.getSelectedIndex()==-1) && (null==addressAdapter.getChoosePoiInfos() || addressAdapter.getChoosePoiInfos().size()==0 || addressAdapter.getSelectedIndex()==-1)){
                    ToastUtil.showToast(mContext,"还未选择位置");
                    return;
                }
                // Type 31 returns poiItem to the caller in the "data" extra; any other type posts
                // EB_ChooseAddressInfo with poiItem in search mode, else the nearby point at the
                // selected index.
                if (chooseAddressType==31){
                    setResult(RESULT_OK, getIntent().putExtra("data",poiItem));
                }else {
                    EventBus.getDefault().post(new EB_ChooseAddressInfo(addressAdapter.isSearchAddress()?poiItem:addressAdapter.getChoosePoiInfos().get(addressAdapter.getSelectedIndex()),chooseAddressType));
                }
                // Reached on both paths, so the screen closes once a choice is delivered.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initViews(){
        // With no extras the type stays 0 and poiItem stays null, so the map starts on the app's
        // stored location; when extras exist, CHOOSE_ADDRESS_FROM must hold an Integer because the
        // cast unboxes it.
        if (null!=getIntent().getExtras()){
            chooseAddressType= (int) getIntent().getExtras().get("CHOOSE_ADDRESS_FROM");
            poiItem= (PoiItem) getIntent().getExtras().get("POI_INFO");
        }
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends a new suggestion request with the trimmed text; searchPoi
                // ignores empty text, so clearing the field leaves the last list shown.
                searchPoi(et_address.getText().toString().trim());
            }
        });
        et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isCanListen=!hasFocus;
            }
        });
        addressAdapter = new ChooseAddressAdapter(this);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The selection is recorded first, so the confirm button can see it before any
                // async lookup returns.
                addressAdapter.setSelectedIndex(position);
                if (addressAdapter.isSearchAddress()){
                    rl_map.setVisibility(View.VISIBLE);
                    // The suggestion's POI id is resolved asynchronously; poiItem changes only
                    // when that lookup succeeds.
                    searchArea(addressAdapter.getTips().get(position).getPoiID());
                }
                else{
                    // In map-point mode the tapped point becomes poiItem at once, and moving the
                    // camera to it starts another reverse geocode through the camera listener.
                    poiItem=choosePoiInfos.get(position);
                    LatLng ll=new LatLng(choosePoiInfos.get(position).getLatLonPoint().getLatitude(),choosePoiInfos.get(position).getLatLonPoint().getLongitude());
                    rl_map.setVisibility(View.VISIBLE);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
                }
            }
        });


        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            /**
             * 逆地理编码
             */
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Results are used only on success with at least one nearby point; otherwise the
                // list and selection stay as they were.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null) {
                        String addressName = result.getRegeocodeAddress()
                                .getFormatAddress();
                        if (null==result.getRegeocodeAddress().getPois() || result.getRegeocodeAddress().getPois().size()==0){
                            return;
                        }
                        System.out.println("区："+result.getRegeocodeAddress().getDistrict());
                            // Replaces the nearby list, and the adapter receives this same list
                            // object.
                            choosePoiInfos= (ArrayList<PoiItem>) result.getRegeocodeAddress().getPois();
                            System.out.println("移动后逆向地址：" + addressName);
                            addressAdapter.setChoosePoiInfos(choosePoiInfos);
                            // With a current poiItem, each point gets the result's city and
                            // district and the last point whose title equals poiItem's is
                            // selected, or -1 if none matches. Example: titles A, B, A with
                            // poiItem titled A select index 2. Without poiItem, neither the names
                            // nor the selection change here.
                            if (null!=poiItem){
                                int chooseIndex=-1;
                                for (int i = 0; i <choosePoiInfos.size(); i++) {
                                    choosePoiInfos.get(i).setCityName(result.getRegeocodeAddress().getCity());
                                    choosePoiInfos.get(i).setAdName(result.getRegeocodeAddress().getDistrict());
                                    if (choosePoiInfos.get(i).getTitle().equals(poiItem.getTitle())){
                                        chooseIndex=i;
                                    }
                                }
                                addressAdapter.setSelectedIndex(chooseIndex);
                            }
                    }

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        aMap = mapView.getMap();

        // Starts on the passed POI if there is one, else on MyApplication.aMapLocation, which must
        // be non-null by now.
        if (null==poiItem)
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(MyApplication.aMapLocation.getLatitude(),MyApplication.aMapLocation.getLongitude())));
        else
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude())));

        // Zoom level 17 is applied after centering, and each camera move also triggers the reverse
        // geocode below.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                LatLng target = position.target;
                LatLonPoint latLonPoint=new LatLonPoint(target.latitude, target.longitude);
                // Looks up points within radius 200 of the new center in AMap coordinates.
                RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(latLonPoint,200,GeocodeSearch.AMAP);
                // Asynchronous; the answer arrives in onRegeocodeSearched, and several moves can
                // each have a request in flight.
                geocoderSearch.getFromLocationAsyn(mRegeocodeQuery);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isCanListen=true;
                System.out.println("触摸地图事件————");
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
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg,int code) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * 根据动态输入搜索关键字
     * @param keywords
     */
    private void searchPoi(final String keywords){
        // Empty or blank input sends no request.
        if (!TextUtils.isEmpty(keywords)) {
            System.out.println("keywords" + keywords);
            /*
             * 第二个参数传入null或者“”代表在全国进行检索，否则按照传入的city进行检索
             */
            InputtipsQuery inputquery = new InputtipsQuery(keywords, null);
            // No city limit, matching the nationwide null city above.
            inputquery.setCityLimit(false);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    System.out.println("搜索信息：" + JsonParser.getJsonStringByList(tipList));
                    List<Tip> tip=new ArrayList<>();
                    // rCode is not checked; any non-null list hides the map and keeps only tips
                    // with a POI id, since searchArea needs one. A null list shows the map again
                    // and leaves the old tips in the adapter.
                    if (null!=tipList){
                        rl_map.setVisibility(View.GONE);
                        for (Tip info:tipList
                                ) {
                            if (!TextUtils.isEmpty(info.getPoiID())){
                                tip.add(info);
                            }
                        }
                        addressAdapter.setTips((ArrayList<Tip>) tip);
                    }else {
                        rl_map.setVisibility(View.VISIBLE);
                    }


                }
            });

            // Asynchronous; a fresh Inputtips is made for each edit, and its callback runs
            // onGetInputtips above.
            inputTips.requestInputtipsAsyn();
        }
    }


    /**
     * The current choice: set from the POI_INFO extra, a map-point tap or a resolved suggestion;
     * the confirm button returns it in search mode and for type 31.
     */
    PoiItem poiItem;
    /**
     * 根据POIID搜索地点
     */
    private void searchArea(String poiId) {
        // No query is given because only the id lookup below is used.
        PoiSearch poiSearch = new PoiSearch(this,null);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int resultCode) {
                System.out.println("搜索地点:"+ JsonParser.toJson(item));
                // A failed lookup brings no item and leaves the choice as it was.
                if (resultCode != AMapException.CODE_AMAP_SUCCESS || item == null)
                    return;
                // Moving the camera next sets off a reverse geocode, which rebuilds the nearby
                // list and preselects the entry titled like this item.
                poiItem=item;
                LatLng ll=new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                rl_map.setVisibility(View.VISIBLE);
                isCanListen=true;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
            }
        });

        //该方法通过POIID调用搜索功能，在对应POIID位置信息详情
        System.out.println("搜索POIID:"+ poiId);
        // Asynchronous; the result reaches onPoiItemSearched, and a new PoiSearch is made for each
        // tap.
        poiSearch.searchPOIIdAsyn(poiId);
    }

}
