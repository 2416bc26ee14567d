/*
 * Shows a screen-wide menu of publishing entries and routes a tap to the matching activity; users
 * who are not logged in go to the login screen instead. It also carries a payment flow built on
 * the RequestListener callbacks. createOrder posts an order, and successResponse receives the
 * order id and, according to payType, requests wallet, WeChat or Alipay pay parameters. A second
 * successResponse then hands those parameters to the matching payment SDK. Every request casts the
 * context to Activity, so the dialog must be created from an Activity.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.prisato.R;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.publishResource.PublishAreaActivity;
import com.prisato.activity.publishResource.PublishRoteBookActivity;
import com.prisato.activity.publishResource.ResourceShareAgreementActivity;
import com.prisato.activity.publishResource.ShopAgreementActivity;
import com.prisato.adapter.MainOpenMenuAdapter;
import com.prisato.base.MyApplication;
import com.prisato.bean.MainMenuInfo;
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

import java.util.ArrayList;
import java.util.HashMap;

public class MainOpenDialog implements RequestListener {
    private Context context;
    private Dialog dialog;

    /**
     * WeChat client created once per dialog; WxPay uses it to send the payment request to the
     * WeChat app.
     */
    private IWXAPI wxApi;

    public MainOpenDialog(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
        this.context = context;
        setData();
        initView();
    }

    /**
     * Menu entries, filled by setData before initView binds them to the grid.
     */
    ArrayList<MainMenuInfo> menuInfos = new ArrayList<>();
    private void setData(){
        // The loop runs six times, but only indices 0 to 2 pass the check, so the grid always gets
        // three entries. Each entry's icon, title and description keys end with its index, for
        // example "main_open_menu1", and its position equals that index.
        for (int i=0; i < 6; i++){
            MainMenuInfo menuInfo = new MainMenuInfo();
            if (i < 3){
                menuInfo.setIcon("icon_main_open" + i);
                menuInfo.setTitle("main_open_menu" + i);
                menuInfo.setDescription("main_open_description" + i);
                menuInfo.setPosition(i);
                menuInfos.add(menuInfo);
            }
        }
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_open, null);
        dialog.setContentView(view);

        ImageView img_close = view.findViewById(R.id.img_close);

        GridView gv_menu = view.findViewById(R.id.gv_menu);
        MainOpenMenuAdapter adapter = new MainOpenMenuAdapter(context);
        gv_menu.setAdapter(adapter);
        adapter.setMenuInfos(menuInfos);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A missing user means nobody is logged in: whichever entry was tapped, the login
                // screen opens and the menu closes.
                if (MyApplication.getUserInfo() == null){
                    context.startActivity(new Intent(context, LoginActivity.class));
                    dismissDialog();
                }else {
                    // The switch goes by the stored position of the tapped entry, not by the grid
                    // index itself.
                    switch (menuInfos.get(i).getPosition()){
                        case 0:
                            // Both publishing entries check the network first and show a toast
                            // instead of opening the screen when offline. In every logged-in
                            // branch the menu stays open.
                            if (NetworkUtils.isNetworkAvailable(context))
                                context.startActivity(new Intent(context, PublishAreaActivity.class));
                            else
                                ToastUtil.showToast(context,"暂时无网络，无法发布打点");
                            break;
                        case 1:
                            if (NetworkUtils.isNetworkAvailable(context))
                                context.startActivity(new Intent(context, PublishRoteBookActivity.class));
                            else
                                ToastUtil.showToast(context,"暂时无网络，无法发布路书");
                            break;
                        case 2:
                            // The resource-share entry opens its agreement screen without a
                            // network check.
                            context.startActivity(new Intent(context, ResourceShareAgreementActivity.class));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, ShopAgreementActivity.class));

                            break;
                    }
                }
            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Only the width is stretched to the screen; the height keeps what the dialog style and
        // layout give.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void createOrder(){
        // Posts the order to /v10/order; the CreateOrderRes reply arrives in successResponse. The
        // phone number comes from the logged-in user, so getUserInfo() must not be null when this
        // runs.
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
     * The three pay requests all post to /v10/pay. They differ only in the payType code (1 wallet,
     * 2 WeChat, 3 Alipay) and in the reply class, which is what successResponse uses to tell the
     * replies apart.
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

    private boolean isWXAppInstalledAndSupported() {
        // Uses a separate client with no app id just for the check, and returns only whether the
        // WeChat app is installed.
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
        // resolveActivity returns null when no installed activity handles the alipays scheme, and
        // that is taken to mean Alipay is absent.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 支付宝支付
     */
    private void AliPay(AliPayRes aliPayRes){
        if(aliPayRes != null) {
            // The payload from getData goes to AliPayManager, which runs the Alipay flow on the
            // Activity. A null reply does nothing.
            AliPayManager aliPayManager = new AliPayManager((Activity) context, aliPayRes.getData());
            aliPayManager.doAliPay();
        }
    }

    /**
     * 微信支付
     */
    private void WxPay(WxPayRes res){
        if (res != null) {

            // Every field except packageValue is copied from the server reply. The WeChat SDK
            // expects the fixed package value "Sign=WXPay" for app payments.
            PayReq req = new PayReq();
            req.appId = res.data.appid;
            req.partnerId = res.data.partnerid;
            req.prepayId = res.data.prepayid;
            req.packageValue="Sign=WXPay";
            req.nonceStr= res.data.noncestr;
            req.timeStamp = res.data.timestamp;
            req.sign = res.data.sign;
            Log.d("test",req.sign);
            wxApi.sendReq(req);//微信支付入口
        }
    }

    /**
     * Picks the pay request that follows a created order: 1 wallet, 2 WeChat, 3 Alipay; any other
     * value requests nothing. It starts at 3, and nothing in this class changes it.
     */
    int payType = 3;

    @Override
    public void successResponse(BaseRes baseRes) {

        // Replies are told apart by runtime class, which matches the class passed to postParams.
        // For example, an AliPayRes reply comes only from getAliPayOrder.
        if (baseRes instanceof CreateOrderRes){
            CreateOrderRes orderRes = (CreateOrderRes) baseRes;
            // orderRes.data holds the new order id. An empty id shows the order-not-created toast
            // instead of starting a payment.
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
            // The Alipay parameters are used only when the Alipay app is found; otherwise a toast
            // asks the user to install it.
            if (isAliPayInstalled(context)){
                AliPayRes aliPayRes = (AliPayRes) baseRes;
                AliPay(aliPayRes);
            }else {
                ToastUtil.showToast(context, "请先安装支付宝应用");
            }
        }else if (baseRes instanceof WxPayRes){
            WxPayRes wxPayRes = (WxPayRes) baseRes;
            // Without WeChat installed, the reply is dropped with no message.
            if (isWXAppInstalledAndSupported() && wxPayRes != null){
                WxPay(wxPayRes);
            }

        }else if (baseRes instanceof WalletPayResultRes){
            // Any wallet result reply shows the success toast without its content being read.
            ToastUtil.showToast(context,"已支付成功！请到“我的预定”中查看！");
        }
    }

    /**
     * Both error callbacks are empty, so a failed order or payment request shows no message from
     * this dialog.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int key) {

    }
}
