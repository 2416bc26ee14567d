/*
 * Confirmation screen shown after an action succeeds; an int extra picks one of three title and
 * tip texts. Pressing the confirm button posts an EventBus event carrying that same int and then
 * closes the screen, so subscribers learn which kind of success was confirmed.
 */
package com.prisato.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.bean.EventBusBean.EB_PaySuccessSureClick;
import com.prisato.http.BaseRes;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Defaults to 0 and stays 0 when the intent has no extras, so the posted event then reports
     * the booking case.
     */
    int successType = 0;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Without extras the title and tip keep whatever text the layout gives them.
        if(getIntent().getExtras() != null){
            successType = getIntent().getExtras().getInt(ConstantsPool.PAY_SUCCESS_TYPE);
            // A value outside 0 to 2 matches no case and leaves the texts untouched, yet it is
            // still forwarded unchanged in the event.
            switch (successType){
                case 0:
                    tv_title.setText("预定成功");
                    tv_tip.setText(getResources().getString(R.string.pay_success_tip));
                    break;
                case 1:
                    tv_title.setText("提现成功");
                    tv_tip.setText(getResources().getString(R.string.cash_success_tip));
                    break;
                case 2:
                    tv_title.setText("申请已提交");
                    tv_tip.setText(getResources().getString(R.string.apply_success_tip));
                    break;
            }
        }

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

    @Override
    protected void setOnClickEvents() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // The event is posted before finish and carries successType exactly as read from
                // the intent.
                EventBus.getDefault().post(new EB_PaySuccessSureClick(successType));
                finish();
                break;
        }
    }
}
