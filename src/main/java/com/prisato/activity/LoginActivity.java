/*
 * Signs a user in with a phone number and SMS code or with WeChat authorization, then runs a fixed
 * chain of server calls before closing the screen. Each request names its response class, and
 * successResponse branches on that type to start the next step. Login or phone binding leads to
 * user info, which is stored in MyApplication and announced on EventBus. Push alias and tags are
 * registered next, then IM credentials are fetched for the IM login and profile sync. The WeChat
 * path fills the profile fields before the server login, and a returned userId switches the login
 * button to phone binding.
 */
package com.prisato.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_LoginSuccess;
import com.prisato.bean.EventBusBean.EB_WxLoginCode;
import com.prisato.bean.UserInfo;
import com.prisato.http.BaseRes;
import com.prisato.http.UrlDecorator;
import com.prisato.res.BindPhoneForWxRes;
import com.prisato.res.GetImConfigRes;
import com.prisato.res.GetJpushConfigRes;
import com.prisato.res.GetUserInfoRes;
import com.prisato.res.GetVerifyCodeRes;
import com.prisato.res.LoginByWxRes;
import com.prisato.res.LoginRes;
import com.prisato.utils.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project com.prisato
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tv_getVerifyCode;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.img_loginByWx)
    ImageView img_loginByWx;
    @BindView(R.id.img_close)
    ImageView img_close;

    /**
     * These four WeChat profile fields are filled on the main thread from the WeChat user-info
     * reply and sent together in checkUserBindPhone; on the phone-code path they stay null.
     */
    String nickName;
    String headPhoto;
    String unionid;
    /**
     * Set only when a WeChat login reports no bound phone; while it is non-empty, the login button
     * binds the phone instead of logging in.
     */
    String userId;
    String wxOpenid;

    /**
     * Counts down 60 seconds in one-second ticks after a code is sent, keeping the send button
     * disabled and showing the whole seconds left; 42500 ms left shows "42s" because the division
     * drops the fraction.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            tv_getVerifyCode.setText(millisUntilFinished / 1000 + "s");
            tv_getVerifyCode.setEnabled(false);
        }

        // Re-enables the button once the minute is up, so a new code can be requested.
        public void onFinish() {
            tv_getVerifyCode.setText("重新发送验证码");
            tv_getVerifyCode.setEnabled(true);
        }
    };

    @Override
    public void successResponse(BaseRes baseRes) {
        // The timer starts only after the server confirms the code request, so a failed request
        // leaves the button usable.
        if (baseRes instanceof GetVerifyCodeRes) {
            timer.start();
        }else if(baseRes instanceof LoginRes){
            // A phone login success only triggers the profile fetch; the rest of the chain
            // continues from the GetUserInfoRes branch.
            getUserInfo();
        }else if(baseRes instanceof GetUserInfoRes){
            GetUserInfoRes getUserInfoRes = (GetUserInfoRes)baseRes;
            UserInfo userInfo = getUserInfoRes.data;
            // Stored before the event is posted, so EB_LoginSuccess subscribers can read the new
            // user from MyApplication; updateImUserInfo reads it later too.
            MyApplication.setUserInfo(userInfo);
            EventBus.getDefault().post(new EB_LoginSuccess(true));
            getJpushConfig();
        }else if(baseRes instanceof LoginByWxRes){
            LoginByWxRes loginByWxRes = (LoginByWxRes)baseRes;
            if(loginByWxRes.data.isBindPhone==1){//表示已绑定
                // Accounts that already have a bound phone skip binding and join the same
                // user-info chain as a phone login.
                getUserInfo();
            }else{
                // Keeps the account id so onClick routes the next login tap to bindPhone, using
                // the phone and code the user then enters.
                userId = loginByWxRes.data.userId;
                ToastUtil.showToast(mContext, "登录成功，需要绑定手机号");
            }
        }else if(baseRes instanceof BindPhoneForWxRes){
            // Binding completes the WeChat path and rejoins the common user-info chain.
            getUserInfo();
        }else if(baseRes instanceof GetJpushConfigRes){
            GetJpushConfigRes jpushConfigRes = (GetJpushConfigRes)baseRes;
            JPushInterface.setAlias(mContext, 1, jpushConfigRes.data.alias);
            // A set drops duplicates and empty or null tags are skipped, so tag1 "a", tag2 "" and
            // tag3 "a" yield the single tag "a".
            Set<String> set = new HashSet<String>();
            if(!TextUtils.isEmpty(jpushConfigRes.data.tag1)){
                set.add(jpushConfigRes.data.tag1);
            }
            if(!TextUtils.isEmpty(jpushConfigRes.data.tag2)){
                set.add(jpushConfigRes.data.tag2);
            }
            if(!TextUtils.isEmpty(jpushConfigRes.data.tag3)){
                set.add(jpushConfigRes.data.tag3);
            }
            JPushInterface.addTags(mContext, 1, set);
            // The IM login comes next, and closes this screen when it is done.
            getImConfig();
        }else if(baseRes instanceof GetImConfigRes){
            GetImConfigRes imConfigRes = (GetImConfigRes)baseRes;
            //进行即时通讯登录
            TUIKit.login(imConfigRes.data.getIdentifier(), imConfigRes.data.getUsersig(), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog opened by the login tap stays up through the
                            // whole chain and closes here, in the IM error branch, or in
                            // handleExceptionResponse.
                            dismissPostProgressDialog();
                            System.out.println("IM登录成功");
                            //更新自己的IM用户信息
                            updateImUserInfo();
                        }
                    });
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On IM failure the screen stays open, while the user info and push
                            // setup from earlier steps are already in place.
                            dismissPostProgressDialog();
                            ToastUtil.showToast(mContext, "即时通讯登录失败");
                            System.out.println("IM登录失败：code:\t"+errCode+"\terrMsg:\t"+errMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * This two-argument error overload does nothing on this screen.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {
        // A failed step ends the chain: the dialog closes, the server message is shown, and no
        // later request is sent.
        dismissPostProgressDialog();
        ToastUtil.showToast(this, errMssg);
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroy; this registration lets the WeChat authorization
        // code reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // With a user already stored, the user-info request restarts the chain from that point,
        // repeating push and IM setup and then closing the screen on success.
        if(MyApplication.getUserInfo()!=null){
            getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode wxLoginCode){
        getWxAccessToken(wxLoginCode.code);
    }

    @Override
    protected void setOnClickEvents() {
        et_phone.addTextChangedListener(new MyEditWatch());
        et_verifyCode.addTextChangedListener(new MyEditWatch());
        tv_getVerifyCode.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        img_loginByWx.setOnClickListener(this);
        // Starts disabled; MyEditWatch enables it once both fields hold non-blank text.
        tv_login.setEnabled(false);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.img_loginByWx:
                loginByWx();
                break;
            case R.id.tv_getVerifyCode:
                // The phone is checked after trimming, so a field holding only spaces shows the
                // tip instead of sending a request.
                if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    ToastUtil.showToast(mContext, getResources().getString(R.string.login_input_phone_tip));
                    return;
                }else{
                    getVerifyCode();
                }
                break;
            case R.id.tv_login:
                // An empty userId means a plain phone login with the progress dialog; after a
                // WeChat login without a bound phone the same button binds the phone.
                if(TextUtils.isEmpty(userId)){
                    showPostProgressDialog();
                    login();
                }else{//绑定手机号
                    bindPhone();
                }
                break;
        }
    }

    /**
     * Attached to both inputs, so an edit to either one re-evaluates the login button.
     */
    class MyEditWatch implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = et_phone.getText().toString().trim();
            String verifyCode = et_verifyCode.getText().toString().trim();
            // Whitespace-only input counts as empty, so a code of "  " keeps the button disabled.
            if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)){
                tv_login.setEnabled(false);
            }else{
                tv_login.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity, and cancelling the timer stops
        // ticks writing to its views.
        EventBus.getDefault().unregister(this);
        if(timer!=null) timer.cancel();
    }

    private void getVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        map.put("deviceType", "1");
        okHttpClient.getParams("/v10/message/smsCode", map, GetVerifyCodeRes.class);
    }

    private void login(){
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        map.put("code", et_verifyCode.getText().toString());
        // The LoginRes reply leads to getUserInfo in successResponse.
        okHttpClient.postParams("/v10/passport/phone/login", map, LoginRes.class);
    }

    private void getUserInfo(){
        okHttpClient.getParams("/v10/user/info", new HashMap<String, String>(), GetUserInfoRes.class);
    }

    /**
     * Sends the WeChat profile gathered by getUserInfoByWx to the server; the LoginByWxRes reply
     * says whether a phone is bound.
     */
    private void checkUserBindPhone(){
        HashMap<String, String> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("openId", wxOpenid);
        map.put("unionId", unionid);
        map.put("headImage", headPhoto);
        okHttpClient.postParams("/v10/passport/wechat/login", map, LoginByWxRes.class);
    }

    /**
     * 获取jpush配置
     */
    private void getJpushConfig(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("platform", "1");
        okHttpClient.postParams("/v10/message/push", map, GetJpushConfigRes.class);
    }


    private void bindPhone(){
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        map.put("code", et_verifyCode.getText().toString());
        // Takes the same phone and code fields as login; the BindPhoneForWxRes reply continues
        // with getUserInfo.
        okHttpClient.postParams("/v10/passport/wechat/bind/phone", map, BindPhoneForWxRes.class);
    }

    private void loginByWx(){
        final long timeStamp = System.currentTimeMillis();
        //请求微信登录
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope lets the resulting token read the user profile in
        // getUserInfoByWx.
        req.scope = "snsapi_userinfo";
        // The current time is sent as the state value of the authorization request.
        req.state = ""+timeStamp;
        // The result does not return here; the authorization code arrives later as an
        // EB_WxLoginCode event.
        MyApplication.api.sendReq(req);
    }

    /**
     * 请求用户token
     */
    private void getWxAccessToken(String code){
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code&connect_redirect=1#wechat_redirect";
        // This local OkHttp client shadows the inherited okHttpClient field, so the reply is
        // parsed here instead of reaching successResponse.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure only a log line is written and the login flow stops.
                System.out.println("获取accessToken失败："+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    final JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when access_token or openid is absent, and
                    // the empty catch then ends the flow without a message.
                    final String accessToken = jsonObject.getString("access_token");
                    final String openid = jsonObject.getString("openid");
                    System.out.println("获取accessToken成功");
                    //根据用户token获取用户信息
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getUserInfoByWx(openid, accessToken);
                        }
                    });
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 根据微信token获取用户信息
     */
    private void getUserInfoByWx(String openid, String accessToken){
        String url = "https://api.weixin.qq.com/sns/userinfo?";
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("openid", openid);

        UrlDecorator urlDecorator = new UrlDecorator();
        Request.Builder builder = new Request.Builder();
        // The URL comes from UrlDecorator.add, given the two parameters and the base URL that
        // already ends in '?'.
        builder.url(urlDecorator.add(map, url));
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    final JSONObject jsonObject = new JSONObject(data);
                    System.out.println("微信用户信息：---------------------"+jsonObject.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are written on the main thread, where onClick also reads
                            // them; any missing key throws before checkUserBindPhone, so no server
                            // login is attempted.
                            try {
                                nickName = jsonObject.getString("nickname");
                                headPhoto = jsonObject.getString("headimgurl");
                                unionid = jsonObject.getString("unionid");
                                wxOpenid = jsonObject.getString("openid");
                                checkUserBindPhone();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 获取即时通讯配置
     */
    private void getImConfig(){
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the GetImConfigRes reply carries the identifier and
        // signature passed to TUIKit.login.
        okHttpClient.getParams("/v10/im/info", map, GetImConfigRes.class);
    }

    /**
     * 赋值自己的IM昵称  头像等
     */
    private void updateImUserInfo(){
        HashMap<String, Object> profileMap = new HashMap<>();
        // Reads the user stored by the GetUserInfoRes branch; the nickname is always sent, and the
        // head image is added only when non-empty.
        profileMap.put("Tag_Profile_IM_Nick", MyApplication.getUserInfo().getNickName());
        if(!TextUtils.isEmpty(MyApplication.getUserInfo().getHeadImage())){
            profileMap.put("Tag_Profile_IM_Image", MyApplication.getUserInfo().getHeadImage());
        }
        // Both outcomes close the screen, so a failed profile sync still ends the login after
        // showing its error code.
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(final int code, String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mContext, "同步用户资料到IM失败 失败code："+code);
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mContext, "登录成功");
                        finish();
                    }
                });
            }
        });
    }
}
