/*
 * Builds a screen for creating or editing a place record with a category, a star rating, a
 * comment, up to nine images and a location, and delivers it in one of three ways chosen by the
 * FROM_WHERE extra. With FROM_WHERE 2 the finished record goes back to trip creation as an
 * EventBus event; with 1 it is appended to a list kept in shared preferences; otherwise it is
 * posted to the server. Submission is a re-entrant chain around addArea: it validates the form,
 * fetches storage credentials once, uploads images one at a time, and is called again from
 * successResponse and uploadResultListener until every image has a URL. The chain shares state
 * through myMediaInfos, the successUploadSize cursor and selectIndex, and myMediaInfos and
 * imageViews are kept parallel index by index.
 */
package com.prisato.activity.publishResource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.amap.api.services.core.PoiItem;
import com.prisato.R;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.adapter.PublishAreaChooseStarAdapter;
import com.prisato.adapter.PublishAreaChooseTypeAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.bean.EventBusBean.EB_CreateBookGetArea;
import com.prisato.bean.EventBusBean.EB_PublishArea;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.bean.NavAreaRecordInfo;
import com.prisato.bean.PublishResourceTipBean;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.AddAreaRes;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetResourceTypeRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.SPUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UploadInterFace so the storage helper can report each finished upload through
 * uploadResultListener, and View.OnClickListener so a single onClick handles every button on the
 * screen.
 */
public class PublishAreaActivity extends BaseActivity implements View.OnClickListener, UploadInterFace {

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.rl_chooseAddress)
    RelativeLayout rl_chooseAddress;
    @BindView(R.id.gv_resource)
    GridView gv_resource;
    @BindView(R.id.gv_star)
    GridView gv_star;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_description)
    EditText et_description;
    @BindView(R.id.ll_imgs)
    LinearLayout ll_imgs;
    @BindView(R.id.iv_to_circle)
    ImageView iv_to_circle;
    @BindView(R.id.tv_to_circle)
    TextView tv_to_circle;

    /**
     * Category list from the server after filtering; selectIndex indexes into it, so any change to
     * its contents must keep selectIndex in range.
     */
    ArrayList<PublishResourceTipBean> resourceTipBeans = new ArrayList<>();
    /**
     * Images attached to the record; an entry with a URL is already on the server, while an entry
     * with only a file path still has to be uploaded.
     */
    ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
    PublishAreaChooseTypeAdapter areaChooseTypeAdapter;
    /**
     * Place picked in the address picker; when set, addArea takes its location in preference to
     * the edited record and the current location.
     */
    PoiItem poiItem;
    /**
     * Set once credentials arrive and OSSClientUtil is initialised, and it stays true, so later
     * submits skip the credential request.
     */
    boolean ossInit = false;
    PublishAreaChooseStarAdapter starAdapter;
    /**
     * Inflated thumbnail views, one per entry of myMediaInfos at the same index; flushImage
     * rebuilds both views and this list.
     */
    private ArrayList<View> imageViews = new ArrayList<View>();
    /**
     * Record being edited when one is passed in; addArea also reuses this object, or creates it,
     * as the result it delivers.
     */
    HomeResourceInfo homeResourceInfo;
    int isFrom = 0;//从哪过来 1 从拍摄页面 2 从创建行程
    /**
     * True only when a record was passed in; decides between EDIT_OPERATION and ADD_OPERATION in
     * the trip event.
     */
    boolean isEdit = false;
    /**
     * Defaults to true; addArea sends "priv" as "0" when true and "1" when false.
     */
    private boolean isToCircle = true;
    /**
     * Dispatches on the response type: the category list fills the grid, storage credentials
     * resume the upload chain, and the add response closes the screen.
     */
    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetResourceTypeRes) {
            GetResourceTypeRes resourceTypeRes = (GetResourceTypeRes) baseRes;
            if (resourceTypeRes.data != null) {
                resourceTipBeans = resourceTypeRes.data;
                // Removes entries in place and steps i back so the entry that slides into slot i
                // is also checked; with [A, X, B] and X not one of the three names, removing X at
                // i=1 and decrementing means B is checked next at index 1.
                for (int i = 0; i < resourceTipBeans.size(); i++) {
                    PublishResourceTipBean resourceTipBean = resourceTipBeans.get(i);
                    if (!resourceTipBean.name.equals("餐饮") && !resourceTipBean.name.equals("住宿") && !resourceTipBean.name.equals("景区")) {
                        resourceTipBeans.remove(i);
                        i--;
                    }
                }
                // When editing, marks the record's own type as chosen and sets selectIndex, so
                // addArea's category check passes without a tap.
                if (homeResourceInfo != null && resourceTipBeans != null) {
                    for (int i = 0; i < resourceTipBeans.size(); i++) {
                        if (resourceTipBeans.get(i).id.equals(homeResourceInfo.getType())) {
                            selectIndex = i;
                            resourceTipBeans.get(selectIndex).isChoose = true;
                        }
                    }
                }
                areaChooseTypeAdapter.setResourceTipBeans(resourceTipBeans);
            }
        } else if (baseRes instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes) baseRes;
            // Initialisation runs before the flag is set and before addArea, because the upload
            // step in addArea does nothing while OSSClientUtil.oss is null.
            OSSClientUtil.init(this, ossConfigInfoRes.data);
            ossInit = true;
            // Resumes the submit that stopped to wait for credentials.
            addArea();
        } else if (baseRes instanceof AddAreaRes) {
            dismissPostProgressDialog();
            ToastUtil.showToast(mContext, "发布打点成功");
            // Tells screens subscribed to EB_PublishArea that a new record was posted.
            EventBus.getDefault().post(new EB_PublishArea(true));
            finish();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        dismissPostProgressDialog();
        // Resetting the cursor makes the next submit walk the list from the start; images that
        // already received a URL are skipped quickly by the URL check in addArea.
        successUploadSize = 0;
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_area;
    }

    @Override
    protected void initViews() {
        // Registers for address-picker events delivered to onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        areaChooseTypeAdapter = new PublishAreaChooseTypeAdapter(mContext);
        starAdapter = new PublishAreaChooseStarAdapter(mContext);
        gv_resource.setAdapter(areaChooseTypeAdapter);
        gv_star.setAdapter(starAdapter);
        setTitleStatusHeight(rl_head);
        // With no network the screen closes at once, since categories, credentials and posting all
        // need the server.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, "当前无网络，请稍后重试");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        getResourceType();
        iv_to_circle.setOnClickListener(this);
        tv_to_circle.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            // A missing key reads as 0, which takes the default branch and shows the circle
            // toggle.
            isFrom = getIntent().getExtras().getInt("FROM_WHERE");
            if (isFrom == 1) {
                // The captured photo becomes the first attached image as a local path, and the
                // circle toggle is hidden because this path never posts to the server.
                String path = getIntent().getExtras().getString("photo");
                MyMediaInfo myMediaInfo = new MyMediaInfo();
                iv_to_circle.setVisibility(View.GONE);
                tv_to_circle.setVisibility(View.GONE);
                tv_sure.setText("确定");
                myMediaInfo.setFilePath(path);
                myMediaInfos.add(myMediaInfo);
                flushImage();
            } else if (isFrom == 2) {
                // The passed record becomes the one edited; the block below fills the form from
                // it.
                homeResourceInfo = (HomeResourceInfo) getIntent().getExtras().get("RESOURCE_INFO");
                tv_sure.setText("确定");
                iv_to_circle.setVisibility(View.GONE);
                tv_to_circle.setVisibility(View.GONE);
            } else {
                iv_to_circle.setVisibility(View.VISIBLE);
                tv_to_circle.setVisibility(View.VISIBLE);
            }
            // Initial toggle state comes from IS_TO_CIRCLE, default true; the open icon stands for
            // true.
            isToCircle = getIntent().getBooleanExtra("IS_TO_CIRCLE", true);
            if (isToCircle){
                iv_to_circle.setImageResource(R.mipmap.ic_open);
            }else {
                iv_to_circle.setImageResource(R.mipmap.ic_close);
            }
        }
        // Prefills the form: an edited record wins; otherwise the current location from the
        // application object is used, with the AOI name preferred over the full address.
        if (homeResourceInfo != null) {
            isEdit = true;
            tv_address.setText(homeResourceInfo.getName());
            tv_city.setText(homeResourceInfo.getCity());
            et_description.setText(homeResourceInfo.getComment());
            // Replaces the list with the record's media; entries that already have URLs are
            // skipped rather than uploaded again in addArea.
            myMediaInfos = homeResourceInfo.getMediaList();
            // The cast drops any fractional part of the score before it becomes a star count.
            starAdapter.setStar((int) homeResourceInfo.getScore());
            flushImage();
        } else if (MyApplication.aMapLocation != null) {
            if (!TextUtils.isEmpty(MyApplication.aMapLocation.getAoiName())) {
                tv_address.setText(MyApplication.aMapLocation.getAoiName());
            } else {
                tv_address.setText(MyApplication.aMapLocation.getAddress());
            }
            tv_city.setText(MyApplication.aMapLocation.getCity());
        }
    }

    private void getResourceType() {
        HashMap<String, String> map = new HashMap<>();
        okHttpClient.getParams("/v10/resource/type", map, GetResourceTypeRes.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_ChooseAddressInfo chooseAddressInfo) {
        // Only picks tagged chooseType 2 are accepted, matching the CHOOSE_ADDRESS_FROM value sent
        // when the picker is opened; a null poiItem keeps the previous place.
        if (chooseAddressInfo.chooseType == 2) {
            if (chooseAddressInfo.poiItem != null) {
                poiItem = chooseAddressInfo.poiItem;
                tv_address.setText(poiItem.getTitle());
                tv_city.setText(poiItem.getCityName());
            }
        }
    }

    @Override
    protected void setOnClickEvents() {
        img_back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        img_add.setOnClickListener(this);
        rl_chooseAddress.setOnClickListener(this);
        // The delete button stays hidden until checkDelete finds at least one marked image.
        img_delete.setVisibility(View.GONE);
        gv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0 and ratings at 1, so tapping the third star sets a
                // rating of 3.
                starAdapter.setStar(position + 1);
            }
        });
        gv_resource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseType(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1001 is the one img_add uses; the gallery opens when no permissions are reported or
        // the first one was granted, and otherwise a toast is shown.
        switch (requestCode) {
            case 1001:
                if (permissions.length == 0
                        || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImages();
                } else {
                    Toast.makeText(this, "请前往设置授权使用图片", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving needs confirmation: finish runs only from the dialog's button listener, not
            // from this click.
            case R.id.img_back:
                final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(mContext, "确定放弃打点吗？");
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        yesOrNoDialog.dismissDialog();
                    }
                });
                break;
            case R.id.img_delete:
                deleteImage();
                break;
            case R.id.tv_sure:
                // Starts the submit chain; see addArea.
                addArea();
                break;
            case R.id.img_add:
                //需要动态申请权限 相机 读写
                //先检测权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1001);
                } else {
                    //权限都打开了，选择图片
                    chooseImages();
                }
                break;
            // The icon and its label both flip the flag; the icon is chosen from the old value
            // before flipping, so it shows the new state.
            case R.id.iv_to_circle:
            case R.id.tv_to_circle:
                if (isToCircle){
                    iv_to_circle.setImageResource(R.mipmap.ic_close);
                }else {
                    iv_to_circle.setImageResource(R.mipmap.ic_open);
                }
                isToCircle = !isToCircle;
                break;
            case R.id.rl_chooseAddress:
                Intent intent = new Intent(mContext, ChooseAddressActivity.class);
                // Passes 2 so the picker's reply carries chooseType 2, and passes the current
                // place so it can be shown as the starting point.
                startActivity(intent.putExtra("CHOOSE_ADDRESS_FROM", 2).putExtra("POI_INFO", poiItem));
                break;
            default:
                break;
        }
    }

    /**
     * Limits the picker so the total stays within nine: with 3 images attached, at most 6 more can
     * be picked. Picks are appended as local paths and the strip is redrawn.
     */
    private void chooseImages() {
        RxGalleryFinal
                .with(mContext)
                .image()
                .multiple()
                .maxSize(9 - myMediaInfos.size())
                .imageLoader(ImageLoaderType.GLIDE)    //设置要使用的图片加载器
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        ArrayList<MediaBean> resultList = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                        for (int i = 0; i < resultList.size(); i++) {
                            MyMediaInfo myMediaInfo = new MyMediaInfo();
                            myMediaInfo.setFilePath(resultList.get(i).getOriginalPath());
                            myMediaInfos.add(myMediaInfo);
                        }
                        flushImage();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

    /**
     * Rebuilds the whole strip from myMediaInfos, preferring the uploaded URL over the local path
     * for both the thumbnail and the preview.
     */
    private void flushImage() {
        ll_imgs.removeAllViews();
        imageViews.clear();
        for (int i = 0; i < myMediaInfos.size(); i++) {
            View imageView = LayoutInflater.from(mContext).inflate(R.layout.layout_publish_image_item, null);
            ImageView thumbnail = imageView.findViewById(R.id.imageView);
            ImageView img_choose = imageView.findViewById(R.id.img_choose);
            String imageUrl = "";
            if (!TextUtils.isEmpty(myMediaInfos.get(i).getUrl())) {
                imageUrl = myMediaInfos.get(i).getUrl();
                ImageLoaderUtils.loadWithOutDefaultColor(mContext, myMediaInfos.get(i).getUrl(), thumbnail);
            } else if (!TextUtils.isEmpty(myMediaInfos.get(i).getFilePath())) {
                imageUrl = myMediaInfos.get(i).getFilePath();
                ImageLoaderUtils.loadWithOutDefaultColor(mContext, myMediaInfos.get(i).getFilePath(), thumbnail);
            }
            // Copied into a final local so the anonymous listener can capture it; position below
            // is copied for the same reason.
            String finalImageUrl = imageUrl;
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ImagePreviewDialog(mContext, finalImageUrl);
                }
            });
            img_choose.setSelected(myMediaInfos.get(i).isChoose());
            int position = i;
            img_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the mark on the data entry and not only on the view, so deleteImage
                    // can find it and a later flushImage restores the tick.
                    myMediaInfos.get(position).setChoose(!myMediaInfos.get(position).isChoose());
                    img_choose.setSelected(myMediaInfos.get(position).isChoose());
                    checkDelete();
                }
            });
            imageViews.add(imageView);
            ll_imgs.addView(imageView);
        }
    }

    int selectIndex = -1;

    /**
     * Single selection: marks the tapped category, clears the previous one and remembers the
     * index; tapping the category already chosen changes nothing.
     */
    private void chooseType(int postion) {
        if (selectIndex != postion) {
            //选中一个类型
            resourceTipBeans.get(postion).isChoose = true;
            if (selectIndex != -1) {
                resourceTipBeans.get(selectIndex).isChoose = false;
            }
            selectIndex = postion;
            areaChooseTypeAdapter.setResourceTipBeans(resourceTipBeans);
        }
    }

    private void deleteImage() {
        // Removes each marked entry from both parallel lists at the same index, stepping back
        // after each removal so the next entry is not skipped.
        for (int i = 0; i < myMediaInfos.size(); i++) {
            if (myMediaInfos.get(i).isChoose()) {
                myMediaInfos.remove(i);
                ll_imgs.removeView(imageViews.get(i));
                imageViews.remove(i);
                i--;
            }
        }
        // rebuild the items so each click listener holds its current position
        flushImage();
        checkDelete();
    }

    /**
     * Hides the delete button, then shows it again as soon as any image is marked.
     */
    private void checkDelete() {
        img_delete.setVisibility(View.GONE);
        for (int i = 0; i < myMediaInfos.size(); i++) {
            if (myMediaInfos.get(i).isChoose()) {
                img_delete.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Count of leading images that already have a server URL, and the index of the next image to
     * upload.
     */
    private int successUploadSize = 0;

    /**
     * Each call validates the form and then takes one step: request credentials, skip an image
     * that has a URL, start one upload, or, once all images have URLs, build and deliver the
     * record. It is re-entered from successResponse and uploadResultListener until
     * successUploadSize reaches the list size.
     */
    private void addArea() {
        //上传打点
        String name = tv_address.getText().toString();
        // Any one of the three location sources is enough to continue.
        if (poiItem == null && MyApplication.aMapLocation == null && homeResourceInfo == null) {
            ToastUtil.showToast(mContext, "请选择地点");
            return;
        }
        if (selectIndex == -1) {
            ToastUtil.showToast(mContext, "请选择资源类型");
            return;
        }
        String comment = et_description.getText().toString();
        // A comment is required everywhere except when coming from the photo screen.
        if (TextUtils.isEmpty(comment) && isFrom != 1) {
            ToastUtil.showToast(mContext, "请填写打点评论");
            return;
        }
        if (myMediaInfos == null || myMediaInfos.size() == 0) {
            ToastUtil.showToast(mContext, "请添加资源图片");
            return;
        }
        if (starAdapter.getStar() == 0){
            ToastUtil.showToast(mContext, "请选择评分");
            return;
        }
        String detail = "";
        String area = "";
        String city = "";
        double longitude = 0;
        double latitude = 0;
        // Location priority: picked place, then edited record, then current location.
        if (poiItem != null) {
            detail = poiItem.getSnippet();
            area = poiItem.getAdName();
            city = poiItem.getCityName();
            longitude = poiItem.getLatLonPoint().getLongitude();
            latitude = poiItem.getLatLonPoint().getLatitude();
        } else if (homeResourceInfo != null) {
            detail = homeResourceInfo.getDetail();
            area = homeResourceInfo.getArea();
            city = homeResourceInfo.getCity();
            longitude = homeResourceInfo.getLongitude();
            latitude = homeResourceInfo.getLatitude();
        } else {
            detail = MyApplication.aMapLocation.getAddress();
            if (!TextUtils.isEmpty(MyApplication.aMapLocation.getAoiName())) {
                area = MyApplication.aMapLocation.getAoiName();
            } else {
                area = MyApplication.aMapLocation.getAddress();
            }
            city = MyApplication.aMapLocation.getCity();
            longitude = MyApplication.aMapLocation.getLongitude();
            latitude = MyApplication.aMapLocation.getLatitude();
        }
        // Only before the first image, and only while credentials are missing: request them, show
        // progress and stop; successResponse calls back here.
        if (successUploadSize == 0 && myMediaInfos != null && myMediaInfos.size() > 0) {
            if (!ossInit) {
                getOssConfigInfo();
                showPostProgressDialog();
                return;
            }
        }
        if (successUploadSize < myMediaInfos.size()) {
            if (OSSClientUtil.oss != null) {
                // An image that already has a URL is counted and the next one is handled at once;
                // editing with two remote images and one local one skips indexes 0 and 1 and
                // uploads index 2.
                if (!TextUtils.isEmpty(myMediaInfos.get(successUploadSize).getUrl())) {
                    successUploadSize++;
                    addArea();
                } else {
                    // The upload result comes back through uploadResultListener, tagged
                    // "uploadImage".
                    OSSClientUtil.uploadFile2OssByUrl(myMediaInfos.get(successUploadSize).getFilePath(), this, "uploadImage");
                }
            }
        } else {
            // Serialised only now, when every entry carries its server URL.
            String medias = JsonParser.getJsonStringByList(myMediaInfos);
            // A new record is created only for fresh entries; when editing, the fields of the
            // passed object are overwritten.
            if (homeResourceInfo == null){
                homeResourceInfo = new HomeResourceInfo();
            }
            homeResourceInfo.setName(name);
            homeResourceInfo.setCity(city);
            homeResourceInfo.setType(resourceTipBeans.get(selectIndex).id);
            homeResourceInfo.setIcon(resourceTipBeans.get(selectIndex).icon);
            homeResourceInfo.setComment(comment);
            homeResourceInfo.setMedia(medias);
            homeResourceInfo.setLatitude(latitude);
            homeResourceInfo.setLongitude(longitude);
            homeResourceInfo.setDetail(detail);
            homeResourceInfo.setArea(area);
            homeResourceInfo.setToCircle(isToCircle);
            homeResourceInfo.setScore(starAdapter.getStar());
            // Trip creation receives the record through an event with index 0 and no server call.
            if (isFrom == 2) {
                //行程资源 不做其他处理啦
                EventBus.getDefault().post(new EB_CreateBookGetArea(isEdit?EB_CreateBookGetArea.EDIT_OPERATION:EB_CreateBookGetArea.ADD_OPERATION, 0, homeResourceInfo));
                finish();
            }else if (isFrom == 1){
                // Appends the record to the JSON list kept under NAV_AREA_RECORD_INFO, starting a
                // new list when nothing is stored yet.
                String navAreaRecordInfoStr = SPUtils.getStringSpValue(PublishAreaActivity.this, "NAV_AREA_RECORD_INFO");
                NavAreaRecordInfo navAreaRecordInfo;
                ArrayList<HomeResourceInfo> resourceInfos;
                if (!TextUtils.isEmpty(navAreaRecordInfoStr)){
                    navAreaRecordInfo = JsonParser.fromJson(navAreaRecordInfoStr,NavAreaRecordInfo.class);
                    resourceInfos = navAreaRecordInfo.getHomeResourceInfos();
                }else {
                    navAreaRecordInfo = new NavAreaRecordInfo();
                    resourceInfos = new ArrayList<>();
                }
                resourceInfos.add(homeResourceInfo);
                navAreaRecordInfo.setHomeResourceInfos(resourceInfos);
                SPUtils.saveStringSpValue(PublishAreaActivity.this, "NAV_AREA_RECORD_INFO", JsonParser.toJson(navAreaRecordInfo));
                ToastUtil.showToast(mContext, "已保存记录");
                finish();
            }
            else {
                // Otherwise posts the record to the server; successResponse handles the AddAreaRes
                // reply.
                HashMap<String, String> map = new HashMap<>();
                map.put("name", name);
                map.put("type", resourceTipBeans.get(selectIndex).id);
                map.put("comment", comment);
                map.put("media", medias);
                map.put("lat", latitude + "");
                // The server flag is the inverse of the toggle: sharing on sends "0".
                map.put("priv", isToCircle?"0":"1");
                map.put("lon", longitude + "");
                map.put("city", city);
                map.put("area", area);
                map.put("detail", detail);
                map.put("star", starAdapter.getStar()+"");
                okHttpClient.postParams("/v10/tourRecord", map, AddAreaRes.class);
            }
        }
    }

    /**
     * Requests temporary storage credentials with type "1"; successResponse initialises
     * OSSClientUtil from the reply.
     */
    private void getOssConfigInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);
    }

    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        // Runs on the UI thread so the list update and the next addArea step happen there. The URL
        // goes to index successUploadSize because uploads run one at a time and the cursor still
        // points at the image just uploaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myMediaInfos.get(successUploadSize).setUrl(serviceUrl);
                successUploadSize++;
                addArea();
            }
        });
    }
}
