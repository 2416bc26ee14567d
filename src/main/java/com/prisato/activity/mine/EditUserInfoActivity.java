/*
 * Edits the user's nickname, phone, introduction and avatar, starting from the UserInfo held by
 * MyApplication. When getPhoto hands over a picked file, its path is kept and OSS upload
 * configuration is requested. That response initialises OSSClientUtil and uploads the file, and
 * uploadResultListener stores the returned URL in serverPath and shows it. Confirm checks the four
 * values and posts them with serverPath. Any other successful response is taken as the update
 * result: the stored UserInfo is overwritten, EB_UpdateHeadPhoto is posted and the screen closes.
 */
package com.prisato.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_UpdateHeadPhoto;
import com.prisato.bean.UserInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.UpdateUserInfoRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, UploadInterFace {
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    String path;        // 头像本地路径
    String serverPath;  // 头像服务器路径
    /**
     * Captured from the inputs by updateUserInfo and reused in successResponse, so the stored
     * UserInfo gets exactly what was sent rather than any later edits.
     */
    String phone;
    String nickName;
    String comment;

    @BindView(R.id.img_close)
    ImageView img_close;


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        // With no stored user the inputs stay empty and serverPath stays null, so confirm stops at
        // the avatar prompt until an upload finishes.
        if (MyApplication.getUserInfo() != null) {
            et_nickname.setText(MyApplication.getUserInfo().getNickName());
            et_phone.setText(MyApplication.getUserInfo().getPhone());
            et_introduce.setText(MyApplication.getUserInfo().getComment());

            // Seeding serverPath with the current avatar lets the other fields be saved without
            // picking a new photo.
            serverPath = MyApplication.getUserInfo().getHeadImage();
            ImageLoaderUtils.setCircleImageBitmap(this, img_head, serverPath);
        }
    }

    @Override
    protected void setOnClickEvents() {
        img_close.setOnClickListener(this);
        img_head.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }


    @Override
    public void successResponse(BaseRes baseRes) {
        // The configuration response only starts the upload; the profile update's response falls
        // through to the else branch.
        if (baseRes instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes) baseRes;

            OSSClientUtil.init(this, ossConfigInfoRes.data);

            // Uses the local path kept by getPhoto; the uploaded URL arrives later through
            // uploadResultListener, not as a response here.
            OSSClientUtil.uploadFile2OssByUrl(path, this, "");
        } else {
            // Assumes a stored UserInfo; the values written are those captured when confirm was
            // pressed.
            UserInfo userInfo = MyApplication.getUserInfo();
            userInfo.setComment(comment);
            userInfo.setHeadImage(serverPath);
            userInfo.setNickName(nickName);
            userInfo.setPhone(phone);
            MyApplication.setUserInfo(userInfo);

            // Subscribers receive the avatar URL that was sent, which may be the unchanged one.
            EventBus.getDefault().post(new EB_UpdateHeadPhoto(serverPath));

            ToastUtil.showToast(this, "修改成功！");
            finish();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_head:
                showGetPhotoDialog(true);
                break;
            case R.id.tv_sure:
                updateUserInfo();
                break;
        }
    }


    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);

        // Only the local path changes here; serverPath keeps the previous URL until the upload
        // reports back.
        path = file.getPath();

        getOssConfigInfo();
    }

    private void updateUserInfo() {
        phone = et_phone.getText().toString();
        nickName = et_nickname.getText().toString();
        comment = et_introduce.getText().toString();

        // Checks stop at the first empty value, so one prompt shows per tap; with phone and
        // nickname both empty, only the phone prompt appears.
        if (TextUtils.isEmpty(serverPath)) {
            ToastUtil.showToast(this, "请选择头像");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(this, "请输入昵称");
        } else if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast(this, "请输入简介");
        } else {
            HashMap<String, String> map = new HashMap<>();

            map.put("phone", phone);
            map.put("nickName", nickName);
            map.put("headImage", serverPath);
            map.put("comment", comment);

            okHttpClient.postParams("/v10/user/info", map, UpdateUserInfoRes.class);
        }
    }

    /**
     * 获取oss 上传所需配置参数
     */
    private void getOssConfigInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");

        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);
    }


    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        serverPath = serviceUrl;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.setCircleImageBitmap(mContext, img_head, serverPath);
            }
        });
    }



}
