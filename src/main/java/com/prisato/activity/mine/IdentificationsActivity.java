/*
 * Shows whether the real-name and profession certifications still need attention, and opens the
 * matching certification screen. Each onResume fetches fresh user info, stores it in MyApplication
 * and redraws the two status labels from getNameCer and getJobCer. Clicks read the same stored
 * values.
 */
package com.prisato.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.UserInfo;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.res.GetUserInfoRes;

import java.util.HashMap;

public class IdentificationsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_identity)
    RelativeLayout rl_identity;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.tv_realNameStatus)
    TextView tv_realNameStatus;
    @BindView(R.id.tv_professionStatus)
    TextView tv_professionStatus;


    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetUserInfoRes) {
            GetUserInfoRes getUserInfoRes = (GetUserInfoRes) baseRes;

            UserInfo userInfo = getUserInfoRes.data;
            MyApplication.setUserInfo(userInfo);

            flushView();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("申请认证");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identifications;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume means coming back from a certification screen refreshes the
        // labels.
        getUserInfo();
    }

    private void getUserInfo() {
        // A new client is created for each call instead of using the inherited okHttpClient.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, this);
        okHttpClient.getParams("/v10/user/info", new HashMap<String, String>(), GetUserInfoRes.class);
    }

    @Override
    protected void initViews() {

    }

    private void flushView() {
        // Status 0 shows a label and any other value hides it; for example nameCer 0 with jobCer 2
        // shows only the real-name label.
        tv_realNameStatus.setVisibility(MyApplication.getUserInfo().getNameCer() == 0 ? View.VISIBLE : View.GONE);
        tv_professionStatus.setVisibility(MyApplication.getUserInfo().getJobCer() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        rl_identity.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_identity:
                // Opens only for non-zero status, the cases where the label is hidden; with 0 the
                // tap does nothing. Before the first response, this reads whatever UserInfo was
                // stored earlier.
                if (MyApplication.getUserInfo().getNameCer() != 0){
                    readyGo(CertificationRealNameActivity.class);
                }
                break;
            case R.id.rl_profession:
                if (MyApplication.getUserInfo().getJobCer() != 0){
                    readyGo(CertificationProfessionActivity.class);
                }
                break;
        }
    }
}
