/*
 * A test screen that creates an order and then pays for it with Alipay or WeChat Pay. Each button
 * records the chosen method in payType and calls createOrder. The CreateOrderRes reply carries the
 * order id, which successResponse passes to the matching pay request. The AliPayRes reply goes to
 * AliPayManager, and the WxPayRes reply becomes a PayReq sent to the WeChat app through wxApi.
 */
package com.prisato.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.res.AliPayRes;
import com.prisato.res.CreateOrderRes;
import com.prisato.res.WxPayRes;
import com.prisato.utils.AliPayManager;
import com.prisato.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Project com.prisato
 */
public class PayDemoTestActivity extends BaseActivity {
    @BindView(R.id.et_shopId)
    EditText et_shopId;
    @BindView(R.id.et_shopNum)
    EditText et_shopNum;
    @BindView(R.id.tv_aliPay)
    TextView tv_aliPay;
    @BindView(R.id.tv_weixinPay)
    TextView tv_weixinPay;

    /**
     * 3 selects Alipay and 2 WeChat, matching the payType strings sent in getAliPayOrder and
     * getWxPayOrder; it is read when the order reply arrives, so the last button tapped decides
     * which payment follows.
     */
    int payType = 3;

    private IWXAPI wxApi;

    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof CreateOrderRes){
            CreateOrderRes orderRes = (CreateOrderRes)baseRes;
            // The reply's data is the order id; when it is empty the flow stops with a toast.
            if(orderRes!=null && !TextUtils.isEmpty(orderRes.data)){
                if(payType==3){
                    getAliPayOrder(orderRes.data);
                }else{
                    getWxPayOrder(orderRes.data);
                }
            }else{
                ToastUtil.showToast(this, "未创建订单");
            }
        }else if(baseRes instanceof AliPayRes){
            AliPayRes aliPayRes = (AliPayRes)baseRes;
            AliPay(aliPayRes);
        }else if(baseRes instanceof WxPayRes){
            WxPayRes wxPayRes = (WxPayRes)baseRes;
            // When WeChat is not installed the pay reply is dropped with no message.
            if(isWXAppInstalledAndSupported()){
                if(wxPayRes!=null){
                    WxPay(wxPayRes);
                }
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Only this two-argument error overload shows the server message; the three-argument one
        // below does nothing.
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("支付测试");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_demo;
    }

    @Override
    protected void initViews() {
        // Created once here and used by WxPay to send the payment request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        tv_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                createOrder();
            }
        });
        tv_weixinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                createOrder();
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder(){
        // Empty fields fall back to shop id "4" and quantity "1", which gives goodsInfo "4|1".
        String shopId = "4";
        if(!TextUtils.isEmpty(et_shopId.getText().toString())) shopId = et_shopId.getText().toString();
        String shopNum = "1";
        if(!TextUtils.isEmpty(et_shopNum.getText().toString())) shopNum = et_shopNum.getText().toString();

        // Both arrival times are the current moment, formatted as year-month-day and 24-hour time
        // to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, this);
        HashMap<String, String> map = new HashMap<>();
        // Needs a logged-in user in MyApplication; with no stored user info this line throws.
        map.put("name", MyApplication.getUserInfo().getNickName());
        map.put("phone", MyApplication.getUserInfo().getPhone());
        map.put("arrivalBegin", simpleDateFormat.format(new Date()));
        map.put("arrivalEnd", simpleDateFormat.format(new Date()));
        map.put("extraId", "");
        map.put("goodsInfo", shopId+"|"+shopNum);
        okHttpClient.postParams("/v10/order", map, CreateOrderRes.class);
    }

    /**
     * 请求支付宝支付
     */
    private void getAliPayOrder(String orderId){
        // Each request builds its own MyOkHttpClient with this activity passed as both arguments.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", "3");
        map.put("password", "");
        okHttpClient.postParams("/v10/pay", map, AliPayRes.class);
    }

    /**
     * 请求微信支付
     */
    private void getWxPayOrder(String orderId){
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", "2");
        map.put("password", "");
        okHttpClient.postParams("/v10/pay", map, WxPayRes.class);
    }

    /**
     * 判断是否安装微信程序
     */
    private boolean isWXAppInstalledAndSupported() {
        // A fresh API instance is registered with the app id and asked whether the WeChat app is
        // installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return msgApi.isWXAppInstalled();
    }


    private void AliPay(AliPayRes aliPayRes){
        if(aliPayRes!=null){
            // AliPayManager receives the payment data from the reply and runs the payment.
            AliPayManager aliPayManager = new AliPayManager(this, aliPayRes.getData());
            aliPayManager.doAliPay();
        }
    }

    private void WxPay(WxPayRes res){
        if(res != null){
            //调用微信支付客户端支付
            PayReq req = new PayReq();
            req.appId = res.data.appid;
            req.partnerId = res.data.partnerid;
            req.prepayId = res.data.prepayid;
            // "Sign=WXPay" is the fixed package value the WeChat Pay SDK expects; the other
            // fields, including the signature, are copied unchanged from the server reply.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = res.data.noncestr;
            req.timeStamp = res.data.timestamp;
            req.sign = res.data.sign;
            Log.d("test", req.sign);
            wxApi.sendReq(req);
        }
    }
}
