/*
 * Shows and submits the user's real-name certification: name, ID card number, phone and one photo.
 * initData requests any saved record, and successResponse dispatches each reply by its type,
 * filling the form when a record comes back. commit sends the form only once the photo has a
 * server URL. With just a local photo, it first requests storage credentials; the credential reply
 * starts the upload of localPath, and uploadResultListener stores the URL and runs commit again. A
 * saved record turns the submit into an update, a name certification status of 1 locks the screen,
 * and errors reported without a code are shown as a toast.
 */
package com.prisato.activity.mine;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.RealNameCertificationInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.AddCertificationRes;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetRealNameCertificationRes;
import com.prisato.res.UpdateCertificationRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

// 实名认证
public class CertificationRealNameActivity extends BaseActivity implements View.OnClickListener, UploadInterFace {
    /**
     * The three inputs are bound to the ids et_uniName, et_workName and et_otherInfo, and here
     * they hold the name, ID card number and phone.
     */
    @BindView(R.id.et_uniName)
    EditText et_realName;
    @BindView(R.id.et_workName)
    EditText et_cardNo;
    @BindView(R.id.et_otherInfo)
    EditText et_phone;
    @BindView(R.id.rl_img)
    RelativeLayout rl_img;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.tv_imageTip)
    TextView tv_imageTip;
    @BindView(R.id.img_info)
    ImageView img_info;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @Override
    public void successResponse(BaseRes baseRes) {
        // Credential reply: sets up the upload client, then uploads localPath;
        // uploadResultListener does not read the empty tag.
        if (baseRes instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes) baseRes;
            OSSClientUtil.init(this, ossConfigInfoRes.data);
            OSSClientUtil.uploadFile2OssByUrl(localPath, this, "");
        } else if (baseRes instanceof GetRealNameCertificationRes) {
            GetRealNameCertificationRes certificationRes = (GetRealNameCertificationRes) baseRes;
            // Stored so that commit chooses PUT; a reply without data leaves it null and the next
            // submit uses POST.
            certificationInfo = certificationRes.data;
            flushView(certificationRes.data);
        } else if (baseRes instanceof AddCertificationRes) {
            ToastUtil.showToast(this, "提交认证信息成功");
            finish();
        } else if (baseRes instanceof UpdateCertificationRes) {
            ToastUtil.showToast(this, "修改认证信息成功");
            finish();
        }
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("实名认证");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_certification;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        getCertificationInfo();
    }

    @Override
    protected void setOnClickEvents() {
        rl_img.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // At status 1, taps on the photo area and on submit do nothing.
        if (MyApplication.getUserInfo().getNameCer() != 1)
            switch (v.getId()) {
                case R.id.rl_img:
                    showGetPhotoDialog(false);
                    break;
                case R.id.tv_sure:
                    commit();
                    break;
            }
    }

    RealNameCertificationInfo certificationInfo;

    private void flushView(RealNameCertificationInfo certificationInfo) {
        if (certificationInfo != null) {
            if (!TextUtils.isEmpty(certificationInfo.getName())) {
                et_realName.setText(certificationInfo.getName());
            }
            if (!TextUtils.isEmpty(certificationInfo.getIdCardNO())) {
                et_cardNo.setText(certificationInfo.getIdCardNO());
            }
            if (!TextUtils.isEmpty(certificationInfo.getPhone())) {
                et_phone.setText(certificationInfo.getPhone());
            }
            if (!TextUtils.isEmpty(certificationInfo.getPhoto1())) {
                // The saved photo1 URL is treated as already uploaded, so resubmitting without a
                // new photo reuses it.
                servicePath = certificationInfo.getPhoto1();
                ImageLoaderUtils.load(this, certificationInfo.getPhoto1(), img_info);
            }
            // The lock is applied only after a record arrives, since it sits inside the null
            // check.
            if (MyApplication.getUserInfo().getNameCer() == 1) {
                et_cardNo.setEnabled(false);
                et_phone.setEnabled(false);
                et_realName.setEnabled(false);
                tv_sure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * localPath holds the last picked file, and servicePath holds the server URL that commit sends
     * as photo1.
     */
    String localPath;
    String servicePath;

    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        localPath = file.getPath();
        // Clearing the URL makes commit upload the newly picked file rather than resend the old
        // one.
        servicePath = null;
        ImageLoaderUtils.load(this, file.getPath(), img_info);
        int width = img_info.getWidth();
        // Only the size is read, so a large photo is not decoded into memory; a file that is no
        // image reads as -1 wide and leaves the view as it is.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, bounds);
        if (bounds.outWidth <= 0) {
            return;
        }
        // Scales the view's height to the photo's aspect ratio at the view's current width: a
        // 720-wide view and a 4000 x 3000 photo give a scale of 0.18 and a height of 540.
        double scale = width / (1.0 * (bounds.outWidth));
        int height = (int) (bounds.outHeight * scale);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_info.getLayoutParams();
        params.height = height;
        img_info.setLayoutParams(params);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Shows the error text from a failed request as a toast.
        ToastUtil.showToast(mContext, errMssg);
    }

    private void getCertificationInfo() {
        okHttpClient.getParams("/v10/certification/name", new HashMap<String, String>(), GetRealNameCertificationRes.class);
    }

    private void commit() {
        String realName = et_realName.getText().toString();
        String cardNo = et_cardNo.getText().toString();
        String phone = et_phone.getText().toString();
        // Validation stops at the first empty input and shows one toast for it.
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_unit_name_tip));
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_work_name_tip));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_other_info_tip));
        } else if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(servicePath)) {
            ToastUtil.showToast(this, "请选择资料照片");
        } else {
            // An existing server URL wins over a local file, so no second upload happens.
            if (!TextUtils.isEmpty(servicePath)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", realName);
                params.put("idCardNO", cardNo);
                params.put("phone", phone);
                params.put("photo1", servicePath);
                if (this.certificationInfo == null) {
                    okHttpClient.postParams("/v10/certification/name", params, AddCertificationRes.class);
                    System.out.println("提交认证信息");
                } else {
                    okHttpClient.putParams("/v10/certification/name", params, UpdateCertificationRes.class);
                    System.out.println("修改认证信息");
                }
            } else if (!TextUtils.isEmpty(localPath)) {
                // Submission is deferred: credentials come first, then the upload, then
                // uploadResultListener calls commit again with servicePath set.
                getOssConfigInfo();
            }
        }
    }


    private void getOssConfigInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        okHttpClient.getParams("/v10/sts", params, GetOssConfigInfoRes.class);
    }

    @Override
    public void uploadResultListener(Object tag, String serviceUrl) {
        // With servicePath set, the re-run of commit reads the fields afresh and goes to the POST
        // or PUT branch.
        servicePath = serviceUrl;
        commit();
    }
}
