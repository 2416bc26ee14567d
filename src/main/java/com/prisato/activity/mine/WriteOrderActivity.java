/*
 * Builds a booking order from the goods passed in the intent. initViews joins their names, sums
 * the three price kinds and prefills people, contact and times; the leave row is shown only when
 * not every item is of type "1". createOrder checks the inputs and posts the order. A
 * CreateOrderRes opens PayChooseDialog. A successful EB_PayResult on the EventBus opens
 * PaySuccessActivity and closes this screen. The screen registers with EventBus in initViews and
 * unregisters in onDestroy.
 */
package com.prisato.activity.mine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_PayResult;
import com.prisato.bean.GoodsInfo;
import com.prisato.dialog.PayChooseDialog;
import com.prisato.http.BaseRes;
import com.prisato.res.CreateOrderRes;
import com.prisato.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

/**
 * 填写预定单：选中的商品、人数、联系人、到店（离店）时间和价格，提交后选择支付方式
 */
public class WriteOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these fields from the ids in the annotations.
     */
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.et_contact)
    EditText et_contact;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_endTime)
    TextView tv_endTime;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.tv_deduction)
    TextView tv_deduction;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_numTip)
    TextView tv_numTip;
    @BindView(R.id.tv_contactTip)
    TextView tv_contactTip;
    @BindView(R.id.leave_line)
    View leave_line;
    @BindView(R.id.rl_leave)
    RelativeLayout rl_leave;

    /**
     * Sets the text shown in both time fields and the strings sent as arrivalBegin and arrivalEnd.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Read once from the intent; createOrder reuses it to build the goods string.
     */
    ArrayList<GoodsInfo> goodsInfos;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_order;
    }

    @Override
    protected void initViews() {
        // Needed for onEventMainThread to get pay results; onDestroy balances it.
        EventBus.getDefault().register(this);
        // The "GOODS_INFOS" extra must be present, because the loop below walks it directly.
        goodsInfos = (ArrayList<GoodsInfo>) getIntent().getSerializableExtra("GOODS_INFOS");
        StringBuilder description = new StringBuilder();
        // total sums the prices the order is charged at, normal the list prices and vip the member
        // prices.
        double total = 0, normal = 0, vip = 0;
        boolean food = true;
        for (GoodsInfo goodsInfo : goodsInfos) {
            // Names are joined with "、": items A and B give "A、B".
            description.append(description.length() > 0 ? "、" : "").append(goodsInfo.getName());
            total += parsePrice(goodsInfo.getRegisterPrice());
            normal += parsePrice(goodsInfo.getNormalPrice());
            vip += parsePrice(goodsInfo.getVipPrice());
            // Stays true only while every item's type is exactly "1"; an empty list also leaves it
            // true.
            food &= "1".equals(goodsInfo.getGoodsType());
        }
        tv_description.setText(description);
        // Two decimals, for example 12.5 gives ¥12.50.
        tv_totalPrice.setText(String.format(Locale.CHINA, "¥%.2f", total));
        // Savings are clamped at zero: normal 100 and total 80 show 20.00, while a total above
        // normal shows 0.00.
        tv_deduction.setText(String.format(Locale.CHINA, "已优惠¥%.2f", Math.max(normal - total, 0)));
        tv_vip.setText(String.format(Locale.CHINA, "会员价¥%.2f，开通会员", vip));
        // 餐饮只有到店时间，住宿等还要离店时间
        rl_leave.setVisibility(food ? View.GONE : View.VISIBLE);
        leave_line.setVisibility(food ? View.GONE : View.VISIBLE);
        // The start defaults to now and the end to the same time one day later.
        Calendar calendar = Calendar.getInstance();
        tv_startTime.setText(format.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        tv_endTime.setText(format.format(calendar.getTime()));
        et_num.setText("1");
        // The contact and phone come from the cached user info, which must be set before this
        // screen opens.
        et_contact.setText(MyApplication.getUserInfo().getNickName());
        et_phone.setText(MyApplication.getUserInfo().getPhone());
    }

    /**
     * Null or empty prices count as 0; any other text that is not a number throws
     * NumberFormatException.
     */
    private static double parsePrice(String price) {
        return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        rl_vip.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    /**
     * Both time fields share one picker flow, which writes into whichever field was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startTime:
            case R.id.tv_endTime:
                chooseTime((TextView) v);
                break;
            case R.id.rl_vip:
                readyGo(BecomeVipActivity.class);
                break;
            case R.id.tv_pay:
                createOrder();
                break;
        }
    }

    /**
     * A date picker, then a 24-hour time picker, write into one Calendar; seconds are set to 0.
     * Both pickers open at the current time, not at the value already in the field.
     */
    private void chooseTime(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(WriteOrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Both tips are set before the early return, so a tip from an earlier attempt hides once its
     * fields are filled.
     */
    private void createOrder() {
        boolean noNum = TextUtils.isEmpty(et_num.getText().toString().trim());
        boolean noContact = TextUtils.isEmpty(et_contact.getText().toString().trim())
                || TextUtils.isEmpty(et_phone.getText().toString().trim());
        tv_numTip.setVisibility(noNum ? View.VISIBLE : View.GONE);
        tv_contactTip.setVisibility(noContact ? View.VISIBLE : View.GONE);
        if (noNum || noContact) {
            return;
        }
        StringBuilder goods = new StringBuilder();
        for (GoodsInfo goodsInfo : goodsInfos) {
            // Each item is sent as id and quantity 1, so ids 5 and 7 give "5|1,7|1".
            goods.append(goods.length() > 0 ? "," : "").append(goodsInfo.getId()).append("|1");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", et_contact.getText().toString().trim());
        map.put("people", et_num.getText().toString().trim());
        map.put("phone", et_phone.getText().toString().trim());
        map.put("arrivalBegin", tv_startTime.getText().toString());
        // For goods without a leave row, the end of arrival repeats its start.
        map.put("arrivalEnd", rl_leave.getVisibility() == View.VISIBLE ? tv_endTime.getText().toString() : tv_startTime.getText().toString());
        map.put("extraId", "");
        map.put("goodsInfo", goods.toString());
        showPostProgressDialog();
        // The result goes to successResponse or handleExceptionResponse.
        okHttpClient.postParams("/v10/order", map, CreateOrderRes.class);
    }

    /**
     * Only successful payments act; a failed result is ignored and the order screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult payResult) {
        if (payResult.success) {
            // Type 0 is passed to PaySuccessActivity under ConstantsPool.PAY_SUCCESS_TYPE.
            startActivity(new Intent(this, PaySuccessActivity.class).putExtra(ConstantsPool.PAY_SUCCESS_TYPE, 0));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // The dialog is closed for every success; only an order result goes on to payment.
        dismissPostProgressDialog();
        if (baseRes instanceof CreateOrderRes) {
            // The created order data is handed to the payment choice dialog.
            new PayChooseDialog(mContext, ((CreateOrderRes) baseRes).data);
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // An order failure shows the server message and keeps the form for another try.
        dismissPostProgressDialog();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
