/*
 * Lets the user pay an existing order by wallet, Alipay or WeChat Pay, and shows itself as soon as
 * it is built. The wallet choice passes the payment to a password screen. The Alipay and WeChat
 * choices post a pay request for orderId and wait for successResponse, which routes the reply by
 * class to the matching SDK and then closes the dialog. Tapping the top area asks for confirmation
 * before closing, and setDissListener lets the caller react to any dismissal. The context must be
 * an Activity, since the requests and the Alipay call cast it.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisato.R;
import com.prisato.activity.mine.GetVerifyCodeForPayPasswordActivity;
import com.prisato.activity.mine.InputPayPasswordActivity;
import com.prisato.base.MyApplication;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.AliPayRes;
import com.prisato.res.CreateOrderRes;
import com.prisato.res.WalletPayResultRes;
import com.prisato.res.WxPayRes;
import com.prisato.utils.AliPayManager;
import com.prisato.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayChooseDialog implements RequestListener {

    private Context context;
    private Dialog dialog;
    /**
     * The order to pay, passed unchanged to the wallet password screen and to both pay requests.
     */
    private String orderId;

    public PayChooseDialog(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;

        initView();

        // Created after initView has shown the dialog. WxPay runs only from a network reply that
        // follows a later tap, so the client is in place by then.
        wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_choose, null);
        dialog.setContentView(view);

        view.findViewById(R.id.tv_walletPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUserInfo() must return a user here. A flag of 1 means a wallet password
                // exists, so the password screen opens in mode 2 with the order id and this dialog
                // closes. Any other value sends the user to get a verification code and leaves
                // this dialog open.
                if (MyApplication.getUserInfo().getIsSetWalletPassword() == 1){
                    context.startActivity(new Intent(context, InputPayPasswordActivity.class)
                            .putExtra("INPUT_PASSWORD_TYPE",2)
                            .putExtra("ORDER_ID",orderId));
                    dismissDialog();
                }else {
                    context.startActivity(new Intent(context, GetVerifyCodeForPayPasswordActivity.class));
                }
            }
        });

        view.findViewById(R.id.tv_aliPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open until the Alipay reply arrives.
                getAliPayOrder(orderId);
            }
        });

        view.findViewById(R.id.tv_wxPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWxPayOrder(orderId);
            }
        });


        view.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing needs confirmation: the confirm listener dismisses both this dialog and
                // the YesOrNoDialog.
                YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(context,"确定退出支付吗？");
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        yesOrNoDialog.dismissDialog();
                    }
                });
            }
        });

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Only the width is forced to the screen; the height comes from the layout and the dialog
        // style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    public void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    public void setDissListener(DialogInterface.OnDismissListener onDismissListener){
        // Replaces any earlier dismiss listener. It fires for every dismissal, including the
        // confirmed close, the wallet hand-off and the Alipay or WeChat hand-off.
        dialog.setOnDismissListener(onDismissListener);
    }

    private void createOrder(){
        // Posts a new order. Its id arrives as CreateOrderRes.data in successResponse, where
        // payType picks the pay request. The phone number needs a logged-in user.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,(Activity) context);
        HashMap<String,String> map = new HashMap<>();
        map.put("name","张三");
        map.put("people","0");
        map.put("phone", MyApplication.getUserInfo().getPhone());
        map.put("arrivalBegin","2019-6-29 15:00:00");
        map.put("arrivalEnd","2019-6-29 15:00:00");
        map.put("extraId","");
        map.put("goodsInfo","4|1");
        okHttpClient.postParams("/v10/order",map, CreateOrderRes.class);
    }

    /**
     * Pay requests post to /v10/pay and differ only in the payType code (1 wallet, 2 WeChat, 3
     * Alipay) and in the reply class that successResponse dispatches on.
     */
    private void getAliPayOrder(String orderId){
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String,String> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("payType","3");
        map.put("password","");
        okHttpClient.postParams("/v10/pay",map, AliPayRes.class);
    }

    private void getWxPayOrder(String orderId){
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String,String> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("payType","2");
        map.put("password","");
        okHttpClient.postParams("/v10/pay",map, WxPayRes.class);
    }

    private void getWalletPayOrder(String orderId){
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String,String> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("payType","1");
        map.put("password","123456");
        okHttpClient.postParams("/v10/pay",map, WalletPayResultRes.class);
    }

    private IWXAPI wxApi;

    private boolean isWXAppInstalledAndSupported() {
        // Checks with a separate client that has no app id, and reports only whether WeChat is
        // installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 判断支付宝是否安装
     */
    public boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null ComponentName means no installed app handles the alipays scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 支付宝支付
     */
    private void AliPay(AliPayRes aliPayRes){
        if(aliPayRes != null) {
            // Hands the getData payload to AliPayManager, which runs the Alipay flow on the
            // Activity.
            AliPayManager aliPayManager = new AliPayManager((Activity) context, aliPayRes.getData());
            aliPayManager.doAliPay();
        }
    }

    /**
     * 微信支付
     */
    private void WxPay(WxPayRes res){
        if (res != null) {

            PayReq req = new PayReq();
            req.appId = res.data.appid;
            req.partnerId = res.data.partnerid;
            req.prepayId = res.data.prepayid;
            // The WeChat SDK expects this fixed value for app payments; every other field comes
            // from the server reply.
            req.packageValue="Sign=WXPay";
            req.nonceStr= res.data.noncestr;
            req.timeStamp = res.data.timestamp;
            req.sign = res.data.sign;
            Log.d("test",req.sign);
            wxApi.sendReq(req);//微信支付入口
        }
    }

    /**
     * Selects the pay request after a created order: 1 wallet, 2 WeChat, 3 Alipay. It starts at 3,
     * and nothing here changes it.
     */
    int payType = 3;

    @Override
    public void successResponse(BaseRes baseRes) {

        if (baseRes instanceof CreateOrderRes){
            CreateOrderRes orderRes = (CreateOrderRes) baseRes;
            if (orderRes != null && !TextUtils.isEmpty(orderRes.data)){
                switch (payType){
                    case 1:
                        getWalletPayOrder(orderRes.data);
                        break;
                    case 2:
                        getWxPayOrder(orderRes.data);
                        break;
                    case 3:
                        getAliPayOrder(orderRes.data);
                        break;
                }
            }else {
                ToastUtil.showToast(context,"未创建订单");
            }
        }else if (baseRes instanceof AliPayRes){
            // When Alipay is missing, the dialog stays open after the install toast, so the user
            // can pick another method.
            if (isAliPayInstalled(context)){
                AliPayRes aliPayRes = (AliPayRes) baseRes;
                AliPay(aliPayRes);
                dismissDialog();
            }else {
                ToastUtil.showToast(context, "请先安装支付宝应用");
            }
        }else if (baseRes instanceof WxPayRes){
            WxPayRes wxPayRes = (WxPayRes) baseRes;
            // If WeChat is not installed, the reply is dropped silently and the dialog stays open.
            if (isWXAppInstalledAndSupported() && wxPayRes != null){
                WxPay(wxPayRes);
                dismissDialog();
            }

        }else if (baseRes instanceof WalletPayResultRes){
            ToastUtil.showToast(context,"钱包支付成功！");
        }
    }

    /**
     * Both error callbacks are empty, so a failed request leaves the dialog open with no message.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int key) {

    }
}
