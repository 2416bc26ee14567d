/*
 * Builds a list of cover images for a resource and hands the finished list back through an
 * EventBus event. The user adds an image by picking a photo, which is uploaded, or removes one by
 * tapping its thumbnail. A picked photo reaches getPhoto, which stores its path and requests
 * upload settings from "/v10/sts". successResponse then starts the upload with those settings, and
 * uploadResultListener appends the returned URL to images. The images list is shared by the
 * thumbnail strip, the upload callback and done, and every change to it is followed by
 * flushImages.
 */
package com.prisato.activity.publishResource;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_AddCover;
import com.prisato.bean.EventBusBean.EB_AddShopCover;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 封面图片：FROM_WHERE 3 编辑路书里已有的封面，4 店铺图片，5 新的路书封面。
 * 选图上传后点“完成”，结果通过 EB_AddCover / EB_AddShopCover 交回
 */
public class AddCoverActivity extends BaseActivity implements UploadInterFace {
    /**
     * Horizontal strip that flushImages empties and refills from images.
     */
    LinearLayout ll_images;
    /**
     * Mode read from the FROM_WHERE extra, 5 when the extra is missing; 3 and 4 change what
     * initViews loads and which event done posts.
     */
    int fromWhere;
    /**
     * Set only in mode 3; done then edits this object in place and skips filling in the location.
     */
    HomeResourceInfo resourceInfo;
    /**
     * Ordered cover list; its first entry becomes the icon in done.
     */
    ArrayList<MyMediaInfo> images = new ArrayList<>();
    /**
     * Local path of the picked photo, kept from the sts request in getPhoto until the upload
     * starts in successResponse.
     */
    String uploadPath;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("添加封面");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("完成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cover;
    }

    @Override
    protected void initViews() {
        ll_images = findViewById(R.id.ll_images);
        // In mode 3 the starting images come from the resource's media list, otherwise from an
        // optional "data" list; with neither, the strip starts empty.
        fromWhere = getIntent().getIntExtra("FROM_WHERE", 5);
        if (fromWhere == 3) {
            resourceInfo = (HomeResourceInfo) getIntent().getSerializableExtra("RESOURCE_INFO");
            images.addAll(resourceInfo.getMediaList());
        } else if (getIntent().getSerializableExtra("data") != null) {
            images.addAll((ArrayList<MyMediaInfo>) getIntent().getSerializableExtra("data"));
        }
        flushImages();
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means no square crop, so the chosen file reaches getPhoto as it is.
                showGetPhotoDialog(false);
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * 点一张图把它去掉
     */
    private void flushImages() {
        // Rebuilds every thumbnail from images, so it has to run after each add or remove; each
        // one is 80dp square with an 8dp right margin.
        ll_images.removeAllViews();
        int size = DensityUtil.dip2px(mContext, 80);
        for (final MyMediaInfo info : images) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dip2px(mContext, 8);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ll_images.addView(imageView, params);
            ImageLoaderUtils.load(mContext, info.getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry captured for this thumbnail, then rebuilds so the
                    // remaining listeners match the new list.
                    images.remove(info);
                    flushImages();
                }
            });
        }
    }

    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        uploadPath = file.getPath();
        // The dialog stays up through both the sts request and the upload; it is dismissed in
        // uploadResultListener or in handleExceptionResponse.
        showPostProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);
    }

    @Override
    public void uploadResultListener(Object tag, final String url) {
        // List and view changes are posted to the UI thread, since views may only be touched
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPostProgressDialog();
                // A null url means the upload failed, and nothing is added.
                if (url == null) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                    return;
                }
                MyMediaInfo info = new MyMediaInfo();
                info.setUrl(url);
                info.setMedia("image");
                images.add(info);
                flushImages();
            }
        });
    }

    private void done() {
        // Refuses to finish with no images, so the posted info always has at least one medium and
        // an icon.
        if (images.isEmpty()) {
            ToastUtil.showToast(mContext, "请先添加图片");
            return;
        }
        // Mode 3 edits the resource that was passed in; other modes build a new one.
        HomeResourceInfo info = resourceInfo != null ? resourceInfo : new HomeResourceInfo();
        // The whole list is stored as JSON in media, and the first URL becomes the icon; for
        // example, images [a, b] give icon a.
        info.setMedia(JsonParser.getJsonStringByList(images));
        info.setIcon(images.get(0).getUrl());
        // Location is filled only for a new resource, and only when a current location is known.
        if (resourceInfo == null && MyApplication.aMapLocation != null) {
            info.setLatitude(MyApplication.aMapLocation.getLatitude());
            info.setLongitude(MyApplication.aMapLocation.getLongitude());
        }
        // Mode 4 posts a shop-cover add; any other mode posts EB_AddCover as an edit in mode 3,
        // otherwise as an add, with IS_TO_CIRCLE (default false) copied in.
        if (fromWhere == 4) {
            EventBus.getDefault().post(new EB_AddShopCover(EB_AddShopCover.ADD_OPERATION, 0, info));
        } else {
            info.setToCircle(getIntent().getBooleanExtra("IS_TO_CIRCLE", false));
            EventBus.getDefault().post(new EB_AddCover(fromWhere == 3 ? EB_AddCover.EDIT_OPERATION : EB_AddCover.ADD_OPERATION, 0, info));
        }
        finish();
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // Only the sts reply is handled; its data configures the OSS client, then the stored path
        // is uploaded with this activity as result listener.
        if (baseRes instanceof GetOssConfigInfoRes) {
            OSSClientUtil.init(this, ((GetOssConfigInfoRes) baseRes).data);
            OSSClientUtil.uploadFile2OssByUrl(uploadPath, this, "");
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Any failed request ends the wait and shows the server's message.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
