/*
 * Collects a review for an order (text, a star rating and up to nine photos) and submits it.
 * Submission is driven by repeated calls to evaluate, which work as a step machine over shared
 * state. If photos exist and storage is not yet set up, it fetches upload credentials; next it
 * uploads the photos one at a time; once every photo has a URL, it posts the review. Each async
 * result calls evaluate again to take the next step: credentials arrive in successResponse and
 * uploads in uploadResultListener. successUploadSize and ossInit record how far the flow has got.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.prisato.R;
import com.prisato.adapter.EvaluateOrderPhotoAdapter;
import com.prisato.adapter.PublishAreaChooseStarAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.MyMediaInfo;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;
import com.prisato.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluateOrderDialog implements UploadInterFace, RequestListener {

    EvaluateOrderPhotoAdapter photoAdapter;
    PublishAreaChooseStarAdapter starAdapter;
    TextView tv_length;
    EditText et_content;
    MyGridView gv_image, gv_star;
    TextView tv_sure;
    /**
     * Picked photos in grid order. Each one gets its server URL filled in as it is uploaded, and
     * the whole list is serialized into the review.
     */
    ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
    /**
     * Number of photos already uploaded, which is also the index of the next one to upload; it
     * only ever increases.
     */
    int successUploadSize = 0;
    /**
     * Set once the upload client has been set up from the fetched credentials, so later evaluate
     * calls skip the credentials request.
     */
    boolean ossInit = false;
    private Context context;
    private Dialog dialog;
    private String orderId;

    public EvaluateOrderDialog(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate_order, null);
        dialog.setContentView(view);
        et_content = view.findViewById(R.id.et_content);
        tv_length = view.findViewById(R.id.tv_length);
        gv_image = view.findViewById(R.id.gv_image);
        gv_star = view.findViewById(R.id.gv_star);
        tv_sure = view.findViewById(R.id.tv_sure);
        photoAdapter = new EvaluateOrderPhotoAdapter(context);
        gv_image.setAdapter(photoAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While fewer than nine photos are held, position 0 is treated as the add tile and
                // opens the picker; once there are nine, taps do nothing.
                if (myMediaInfos.size() < 9) {
                    if (position == 0) {
                        chooseImages();
                    }
                }
            }
        });
        gv_image.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // && binds tighter than ||, so this reads: a photo tile after the add tile while
                // there are fewer than nine, or any tile once there are nine. Below nine,
                // positions shift by one for the add tile, so with three photos a long press on
                // position 2 removes index 1; at nine, position 2 removes index 2.
                if (myMediaInfos.size() < 9 && position > 0 || myMediaInfos.size() == 9) {
                    deleteImage(myMediaInfos.size() < 9 ? position - 1 : position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        starAdapter = new PublishAreaChooseStarAdapter(context);
        gv_star.setAdapter(starAdapter);
        gv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at zero, so tapping the third star sets a rating of 3, and a
                // rating of 0 means no star was chosen.
                starAdapter.setStar(position + 1);
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 300, so 12 typed characters read 288; empty
                // text shows /300 instead.
                tv_length.setText(!TextUtils.isEmpty(et_content.getText().toString()) ? 300 - et_content.getText().toString().length() + "" : "/300");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate();
            }
        });
        view.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }


    private void chooseImages() {
        // The picker may return at most the free slots, so with four photos already chosen only
        // five more can be picked.
        RxGalleryFinal
                .with(context)
                .image()
                .multiple()
                .maxSize(9 - myMediaInfos.size())
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // Each picked image's original path is appended; nothing is uploaded until
                        // the review is submitted.
                        ArrayList<MediaBean> medias = (ArrayList) imageMultipleResultEvent.getResult();
                        for (int i = 0; i < medias.size(); i++) {
                            MyMediaInfo multiInfo = new MyMediaInfo();
                            multiInfo.setFilePath(medias.get(i).getOriginalPath());
                            myMediaInfos.add(multiInfo);
                        }
                        photoAdapter.setMyMediaInfos(myMediaInfos);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

    /**
     * Removes by index into myMediaInfos; the long-press handler has already adjusted that index
     * for the add tile.
     */
    private void deleteImage(int selectIndex) {
        myMediaInfos.remove(selectIndex);
        photoAdapter.setMyMediaInfos(myMediaInfos);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private void evaluate() {
        String comment = et_content.getText().toString();
        // Text is checked first, before the rating.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast(context, "请填写订单评价");
        } else {
            ((BaseActivity) context).showPostProgressDialog();
            // The context must be a BaseActivity for the progress dialog calls. The progress
            // dialog is shown first and taken down again when no star is chosen, which returns the
            // user to the form.
            if (starAdapter.getStar() == 0) {
                ((BaseActivity) context).dismissPostProgressDialog();
                ToastUtil.showToast(context, "请选择评分");
            } else {
                MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
                //如果有图片 先获取上传配置
                if (successUploadSize == 0 && myMediaInfos != null && myMediaInfos.size() > 0 && !ossInit) {
                    getOssConfigInfo();
                } else {
                    //上传图片
                    if (myMediaInfos != null && successUploadSize < myMediaInfos.size()) {
                        if (OSSClientUtil.oss != null) {
                            OSSClientUtil.uploadFile2OssByUrl(myMediaInfos.get(successUploadSize).getFilePath(), this, "uploadImage");
                        }
                    } else {
                        //发送数据
                        String mediaJson = "";
                        if (myMediaInfos != null) {
                            // With no photos the list serializes as empty; with photos it now
                            // includes each uploaded URL.
                            mediaJson = JsonParser.getJsonStringByList(myMediaInfos);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("orderId", orderId);
                        params.put("comment", comment);
                        params.put("media", mediaJson);
                        // The rating is sent as a float string, so 4 stars becomes 4.0.
                        params.put("star", (float) starAdapter.getStar() + "");
                        okHttpClient.postParams("/v10/feel", params, BaseRes.class);
                    }
                }
            }

        }
    }


    private void getOssConfigInfo() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String, String> params = new HashMap<>();
        // Requests upload credentials with type 1; the reply is a GetOssConfigInfoRes, which
        // successResponse handles.
        params.put("type", "1");
        okHttpClient.getParams("/v10/sts", params, GetOssConfigInfoRes.class);
    }


    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (successUploadSize < myMediaInfos.size()) {
                    myMediaInfos.get(successUploadSize).setUrl(serviceUrl);
                    successUploadSize++;
                }
                evaluate();
            }
        });
    }

    @Override
    public void successResponse(BaseRes basebean) {
        // A credentials reply sets up the shared upload client, records that in ossInit and
        // resumes the submit flow. Any other success is the review post, which closes the progress
        // dialog and this dialog.
        if (basebean instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes getOssConfigInfoRes = (GetOssConfigInfoRes) basebean;
            OSSClientUtil.init(context, getOssConfigInfoRes.data);
            ossInit = true;
            evaluate();
        } else {
            ((BaseActivity) context).dismissPostProgressDialog();
            ToastUtil.showToast(context, "评论成功");
            dismissDialog();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(context, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
