/*
 * About screen: it sets the page title, shows the app version string from resources, and offers
 * two handlers. One prepares a readme dialog and the other opens a web page in WebViewActivity.
 * initData sends no request, so the network callbacks are left empty.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.activity.WebViewActivity;
import com.prisato.base.BaseActivity;
import com.prisato.dialog.MapNavReadmeDialog;
import com.prisato.http.BaseRes;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_tip)
    TextView tv_tip;


    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("关于");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        // The version comes from the app_version_value string resource and is placed on a second
        // line under the label.
        tv_tip.setText("当前版本\n" + getResources().getString(R.string.app_version_value));
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    public void onClickService(View view) {
        // The dialog's cancel button is hidden, and its cancel listener only dismisses the dialog.
        MapNavReadmeDialog dialog = new MapNavReadmeDialog(mContext);
        dialog.setCancelGone();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
    }

    public void onClickSecret(View view) {
        // The page address is passed to WebViewActivity in the WEB_URL extra.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("WEB_URL", "http://app.company.example/proto.html"));
    }

}
