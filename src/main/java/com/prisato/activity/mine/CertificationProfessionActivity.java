/*
 * Shows and submits the user's job certification: company, job title, extra details and one photo.
 * initData fetches any saved record, and successResponse dispatches each reply by its response
 * type, filling the form when a record comes back. Submitting runs commit, which sends the form
 * once the photo has a server URL. If only a local photo exists, commit first asks for storage
 * credentials, successResponse then starts the upload of localPath, and uploadResultListener
 * stores the returned URL and calls commit again. certificationInfo decides between creating and
 * updating the record, and a job certification status of 1 makes the screen read-only.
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
import com.prisato.bean.ProfessionCertificationInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.AddCertificationRes;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetProfessionCertificationRes;
import com.prisato.res.UpdateCertificationRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

// 职业认证
public class CertificationProfessionActivity extends BaseActivity implements View.OnClickListener, UploadInterFace {
    @BindView(R.id.et_uniName)
    EditText et_uniName;
    @BindView(R.id.et_workName)
    EditText et_workName;
    @BindView(R.id.et_otherInfo)
    EditText et_otherInfo;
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
        // This is the reply to getOssConfigInfo: the credentials set up the upload client before
        // localPath is uploaded, and the result comes back through uploadResultListener with the
        // empty tag.
        if (baseRes instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes) baseRes;
            OSSClientUtil.init(this, ossConfigInfoRes.data);
            OSSClientUtil.uploadFile2OssByUrl(localPath, this, "");
        } else if (baseRes instanceof GetProfessionCertificationRes) {
            GetProfessionCertificationRes certificationRes = (GetProfessionCertificationRes) baseRes;
            // Kept so that commit sends a PUT rather than a POST; if the reply carries no data the
            // field stays null and a later submit creates a new record.
            certificationInfo = certificationRes.data;
            flushView(certificationRes.data);
        } else if (baseRes instanceof AddCertificationRes) {
            ToastUtil.showToast(this, "提交认证信息成功");
            // Either successful write ends the flow and closes the screen.
            finish();
        } else if (baseRes instanceof UpdateCertificationRes) {
            ToastUtil.showToast(this, "修改认证信息成功");
            finish();
        }
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("职业认证");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profession_certification;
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
        // With a status of 1, both the photo picker and submit are ignored, matching the locked
        // fields set up in flushView.
        if (MyApplication.getUserInfo().getJobCer() != 1)
            switch (v.getId()) {
                case R.id.rl_img:
                    showGetPhotoDialog(false);
                    break;
                case R.id.tv_sure:
                    commit();
                    break;
            }
    }

    /**
     * Null until the saved-record reply has data; commit reads it to choose between POST and PUT.
     */
    ProfessionCertificationInfo certificationInfo;

    private void flushView(ProfessionCertificationInfo certificationInfo) {
        if (certificationInfo != null) {
            if (!TextUtils.isEmpty(certificationInfo.getCompany())) {
                et_uniName.setText(certificationInfo.getCompany());
            }
            if (!TextUtils.isEmpty(certificationInfo.getJob())) {
                et_workName.setText(certificationInfo.getJob());
            }
            if (!TextUtils.isEmpty(certificationInfo.getExtra())) {
                et_otherInfo.setText(certificationInfo.getExtra());
            }
            if (!TextUtils.isEmpty(certificationInfo.getPhoto())) {
                // A saved photo URL counts as already uploaded, so resubmitting without picking a
                // new photo sends it as is and skips the upload.
                servicePath = certificationInfo.getPhoto();
                ImageLoaderUtils.load(this, certificationInfo.getPhoto(), img_info);
            }
            if (MyApplication.getUserInfo().getJobCer() == 1) {
                et_otherInfo.setEnabled(false);
                et_uniName.setEnabled(false);
                et_workName.setEnabled(false);
                tv_sure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * localPath is the last photo picked on the device and servicePath is the photo's server URL;
     * a non-empty servicePath is what lets commit send the form.
     */
    String localPath;
    String servicePath;

    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        localPath = file.getPath();
        // Dropping the old URL forces commit to upload this new file instead of resending the
        // previous photo.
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
        // The view's height is set to keep the photo's aspect ratio at the view's current width: a
        // 1080-wide view and a 3000 x 4000 photo give a scale of 0.36 and a height of 1440.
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

    }

    private void getCertificationInfo() {
        okHttpClient.getParams("/v10/certification/job", new HashMap<String, String>(), GetProfessionCertificationRes.class);
    }

    private void commit() {
        String company_str = et_uniName.getText().toString();
        String jobCode_str = et_workName.getText().toString();
        String extra_str = et_otherInfo.getText().toString();
        // Checks run in order and only the first empty field is reported, so each tap shows one
        // toast.
        if (TextUtils.isEmpty(company_str)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_unit_name_tip));
        } else if (TextUtils.isEmpty(jobCode_str)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_work_name_tip));
        } else if (TextUtils.isEmpty(extra_str)) {
            ToastUtil.showToast(this, getResources().getString(R.string.profession_certification_other_info_tip));
        } else if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(servicePath)) {
            ToastUtil.showToast(this, "请选择资料照片");
        } else {
            // servicePath takes precedence, so a photo that is already on the server is not
            // uploaded again.
            if (!TextUtils.isEmpty(servicePath)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("company", company_str);
                params.put("job", jobCode_str);
                params.put("extra", extra_str);
                params.put("photo", servicePath);
                if (this.certificationInfo == null) {
                    okHttpClient.postParams("/v10/certification/job", params, AddCertificationRes.class);
                    System.out.println("提交认证信息");
                } else {
                    okHttpClient.putParams("/v10/certification/job", params, UpdateCertificationRes.class);
                    System.out.println("修改认证信息");
                }
            } else if (!TextUtils.isEmpty(localPath)) {
                // The request is only sent later: the credential reply starts the upload, and its
                // callback re-enters commit with servicePath filled.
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
        servicePath = serviceUrl;
        commit();
    }


}
