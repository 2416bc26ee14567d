/*
 * Shows a full-width modal form for goods of one type. When goodsInfo is null it creates a new
 * item; otherwise it edits, deletes or toggles the status of that item. The constructor builds and
 * shows the dialog at once. Every server call goes through one MyOkHttpClient that reports back to
 * this dialog, and successResponse routes each result by its response class. A successful add,
 * update, delete or status change posts EB_UpdateGoodsList and closes the dialog. Editing the
 * price asks the server for the two derived prices, and tapping the image area posts
 * EB_GetPhotoRequest.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.bean.EventBusBean.EB_GetPhotoRequest;
import com.prisato.bean.EventBusBean.EB_UpdateGoodsList;
import com.prisato.bean.GoodsInfo;
import com.prisato.bean.GoodsTypeInfo;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.AddGoodsRes;
import com.prisato.res.GetGoodsPriceRes;
import com.prisato.res.UpdateGoodsRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.StringUtils;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AddGoodsDialog implements RequestListener , View.OnClickListener{
    private Activity context;
    private Dialog dialog;
    EditText et_name, et_description, et_goodsPrice;
    ImageView img_resource, img_soldOutMarker, img_goods, img_close, img_choose1, img_choose2, img_choose3;
    TextView tv_delete, tv_soldOut, tv_sure, tv_registerPrice, tv_vipPrice;
    /**
     * Selected option digits "1", "2" and "3", kept by the StringUtils helpers and checked with
     * contains(). It starts as "" so onClick never calls contains() on null.
     */
    String extra = "";
    LinearLayout ll_choose1, ll_choose2, ll_choose3;
    RelativeLayout rl_goodsImage;
    private GoodsInfo goodsInfo;
    GoodsTypeInfo goodsType;
    private MyOkHttpClient okHttpClient;
    /**
     * Photo URL sent as "photo". It comes from goodsInfo or setGoodsPhoto, and addGoods refuses to
     * submit while it is empty.
     */
    String goodsImageUrL;
    /**
     * goodsType must be non-null, because initView reads goodsType.getId() without a check. The
     * client is created before initView, since flushView may already send a price request.
     */
    public AddGoodsDialog(Activity context, GoodsTypeInfo goodsType, GoodsInfo goodsInfo) {
        this.context = context;
        this.goodsType = goodsType;
        this.goodsInfo = goodsInfo;
        okHttpClient = new MyOkHttpClient(this, context);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_goods, null);
        dialog.setContentView(view);
        // Taps outside the dialog do not close it; img_close and a successful request do.
        dialog.setCanceledOnTouchOutside(false);

        et_name = view.findViewById(R.id.et_name);
        img_resource = view.findViewById(R.id.img_resource);
        img_soldOutMarker = view.findViewById(R.id.img_soldOutMarker);
        et_description = view.findViewById(R.id.et_description);
        et_goodsPrice = view.findViewById(R.id.et_goodsPrice);
        rl_goodsImage = view.findViewById(R.id.rl_goodsImage);
        img_goods = view.findViewById(R.id.img_goods);
        tv_registerPrice = view.findViewById(R.id.tv_registerPrice);
        tv_vipPrice = view.findViewById(R.id.tv_vipPrice);
        ll_choose1 = view.findViewById(R.id.ll_choose1);
        ll_choose2 = view.findViewById(R.id.ll_choose2);
        ll_choose3 = view.findViewById(R.id.ll_choose3);
        img_choose1 = view.findViewById(R.id.img_choose1);
        img_choose2 = view.findViewById(R.id.img_choose2);
        img_choose3 = view.findViewById(R.id.img_choose3);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_soldOut = view.findViewById(R.id.tv_soldOut);
        tv_sure = view.findViewById(R.id.tv_sure);
        img_close = view.findViewById(R.id.img_close);

        LinearLayout ll_button_choose = view.findViewById(R.id.ll_button_choose);
        //只有类型 "2" 才显示附加选项
        ll_button_choose.setVisibility("2".equals(goodsType.getId()) ? View.VISIBLE : View.GONE);
        //刷新界面
        flushView();
        //设置点击事件
        setOnClickEvent();
        // Zero decor padding plus MATCH_PARENT width make the dialog span the whole screen width.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs before setOnClickEvent, so filling et_goodsPrice here does not fire the price watcher.
     * That is why this method calls getPrices itself in edit mode. Hints and the type icon need
     * goodsType; the field values need goodsInfo.
     */
    private void flushView() {
        if (goodsType != null) {
            et_name.setHint("请输入" + goodsType.getName() + "名字");
            et_description.setHint("请输入" + goodsType.getName() + "描述");
            //商品类型Icon
            ImageLoaderUtils.load(context, goodsType.getIcon(), img_resource);
        }

        if (goodsInfo != null) {
            et_name.setText(goodsInfo.getName());
            et_description.setText(goodsInfo.getDesc());
            et_goodsPrice.setText(goodsInfo.getNormalPrice());
            goodsImageUrL = goodsInfo.getPhoto();
            //商品图片
            ImageLoaderUtils.load(context, goodsInfo.getPhoto(), img_goods);
            //商品附加项
            if (!TextUtils.isEmpty(goodsInfo.getExtra())) {
                extra = goodsInfo.getExtra();
            } else {
                extra = "";
            }
            // Each box is selected when its digit appears in extra. For example, an extra holding
            // "1" and "3" selects boxes 1 and 3 and leaves box 2 clear.
            img_choose1.setSelected(!TextUtils.isEmpty(extra)&&extra.contains("1"));
            img_choose2.setSelected(!TextUtils.isEmpty(extra)&&extra.contains("2"));
            img_choose3.setSelected(!TextUtils.isEmpty(extra)&&extra.contains("3"));

            //售出 标示
            img_soldOutMarker.setVisibility(goodsInfo.getStatus() == 0 ? View.VISIBLE : View.GONE);

            //设置 售出/ 上架状态
            tv_soldOut.setText(goodsInfo.getStatus() == 1 ? "下架" : "上架");
            //获取价格信息
            getPrices();
        }

    }

    /**
     * Update, delete and status changes all ask for UpdateGoodsRes, so they share this
     * toast-and-close branch. A price value that comes back empty leaves the label as it was.
     */
    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof AddGoodsRes) {//添加成功
            ToastUtil.showToast(context, "添加商品成功");
            EventBus.getDefault().post(new EB_UpdateGoodsList(true));
            dismissDialog();
        } else if (baseRes instanceof GetGoodsPriceRes) {
            GetGoodsPriceRes goodsPriceRes = (GetGoodsPriceRes) baseRes;
            //普通价格
            if (!TextUtils.isEmpty(goodsPriceRes.data.getRegisterPrice())) {
                tv_registerPrice.setText(goodsPriceRes.data.getRegisterPrice());
            }
            //Vip价格
            if (!TextUtils.isEmpty(goodsPriceRes.data.getVipRegisterPrice())) {
                tv_vipPrice.setText(goodsPriceRes.data.getVipRegisterPrice());
            }
        } else if (baseRes instanceof UpdateGoodsRes) {
            ToastUtil.showToast(context, "操作成功");
            EventBus.getDefault().post(new EB_UpdateGoodsList(true));
            dismissDialog();
        }

    }

    /**
     * Shows the server's error text as is. The three-argument variant below does nothing.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(context, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    /**
     * Every clickable view shares onClick, which tells them apart by view id.
     */
    private void setOnClickEvent() {
        rl_goodsImage.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_soldOut.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        img_close.setOnClickListener(this);
        ll_choose1.setOnClickListener(this);
        ll_choose2.setOnClickListener(this);
        ll_choose3.setOnClickListener(this);
        //商品价格监听
        et_goodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //商品价格变化
                String goodsPrice = et_goodsPrice.getText().toString();
                // A lone "." is not a number yet and, like a price of 0 or below, resets both
                // derived prices to "0.00" instead of asking the server.
                if (!TextUtils.isEmpty(goodsPrice) && !".".equals(goodsPrice)
                        && Double.parseDouble(goodsPrice) > 0) {
                    getPrices();
                } else {//清空 两个价格的输入信息
                    tv_registerPrice.setText("0.00");
                    tv_vipPrice.setText("0.00");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close: //关闭对话框
                dismissDialog();
                break;
            case R.id.ll_choose1:
                // Each row toggles its digit. If the digit is in extra it is removed and the box
                // cleared; otherwise it is added and the box selected.
                if (extra.contains("1")) {
                    extra = StringUtils.deleteStringFromResourceText(extra, "1");
                    img_choose1.setSelected(false);
                } else {
                    extra = StringUtils.addStringFromResourceText(extra, "1");
                    img_choose1.setSelected(true);
                }
                break;
            case R.id.ll_choose2:
                if (extra.contains("2")) {
                    extra = StringUtils.deleteStringFromResourceText(extra, "2");
                    img_choose2.setSelected(false);
                } else {
                    extra = StringUtils.addStringFromResourceText(extra, "2");
                    img_choose2.setSelected(true);
                }
                break;
            case R.id.ll_choose3:
                if (extra.contains("3")) {
                    extra = StringUtils.deleteStringFromResourceText(extra, "3");
                    img_choose3.setSelected(false);
                } else {
                    extra = StringUtils.addStringFromResourceText(extra, "3");
                    img_choose3.setSelected(true);
                }
                break;
            case R.id.rl_goodsImage: //商品图片
                EventBus.getDefault().post(new EB_GetPhotoRequest(true));
                break;
            case R.id.tv_delete: //删除
                if (goodsInfo != null) {
                    deleteGoods();
                }
                break;
            case R.id.tv_soldOut: //售出（上架）
                if (goodsInfo != null) {
                    soldGoods();
                }
                break;
            case R.id.tv_sure: //确定
                addGoods();
                break;
        }
    }

    // 添加商品
    private void addGoods() {
        String name = et_name.getText().toString();
        String description = et_description.getText().toString();
        String goodsPrice = et_goodsPrice.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(context, "请输入" + goodsType.getName() + "名字");
        } else if (TextUtils.isEmpty(description)) {
            ToastUtil.showToast(context, "请输入" + goodsType.getName() + "描述");
        } else if (TextUtils.isEmpty(goodsPrice) || ".".equals(goodsPrice)) {
            ToastUtil.showToast(context, "请输入商品价格");
        } else if (Double.parseDouble(goodsPrice) == 0) {
            ToastUtil.showToast(context, "商品价格应大于0");
        } else if (TextUtils.isEmpty(goodsImageUrL)) {
            ToastUtil.showToast(context, "请添加商品图片");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("goodsType", goodsType.getId());
            map.put("name", name);
            map.put("desc", description);
            map.put("normalPrice", goodsPrice);
            map.put("photo", goodsImageUrL);//  图片
            if (!TextUtils.isEmpty(extra)) {
                map.put("extra", extra);
            }
            if (goodsInfo != null) {//修改
                map.put("id", goodsInfo.getId());
                okHttpClient.putParams("/v10/shop/goods", map, UpdateGoodsRes.class);
            } else {//添加
                okHttpClient.postParams("/v10/shop/goods", map, AddGoodsRes.class);
            }
        }
    }

    /**
     * Sends normalPrice to the server, which returns the register and VIP prices that
     * successResponse puts into the two labels. An empty or zero price only shows a toast.
     */
    private void getPrices() {
        String goodsPrice = et_goodsPrice.getText().toString();
        if (TextUtils.isEmpty(goodsPrice)) {
            ToastUtil.showToast(context, "请输入商品价格");
        } else if (Double.parseDouble(goodsPrice) == 0) {
            ToastUtil.showToast(context, "商品价格必须大于0");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("normalPrice", goodsPrice);
            okHttpClient.getParams("/v10/shop/goods/VIPPrice", map, GetGoodsPriceRes.class);
        }
    }

    /**
     * Stores the chosen photo URL that addGoods will submit, and reloads the preview from it.
     */
    public void setGoodsPhoto(String photoUrl) {
        goodsImageUrL = photoUrl;
        ImageLoaderUtils.load(context, goodsImageUrL, img_goods);
    }

    /**
     * 删除商品
     */
    private void deleteGoods() {
        String ids = goodsInfo.getId();// 商品id
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.showToast(context, "请选择要删除的商品");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("ids", ids);
            okHttpClient.deleteParams("/v10/shop/goods", map, UpdateGoodsRes.class);
        }
    }

    /**
     * 商品售出 / 上架
     */
    private void soldGoods() {
        String ids = goodsInfo.getId();// 商品id
        HashMap<String, String> map = new HashMap<>();
        map.put("id", ids);
        map.put("status", goodsInfo.getStatus() == 1 ? "0" : "1");
        okHttpClient.putParams("/v10/shop/goods/status", map, UpdateGoodsRes.class);
    }
}
