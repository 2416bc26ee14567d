/*
 * Lets a user edit a shop's cover images, name, description, booking pause state and goods,
 * talking to the server through okHttpClient and reacting to each reply by its response class in
 * successResponse. Loading starts in initData with getShopInfo; its reply fills the header, builds
 * the tabs once and then fetches the goods, which are filtered per tab into the list the adapter
 * shows. Images follow a chain: gallery pick, optional crop (request code 200), getPhoto, an OSS
 * config request, the upload, and finally uploadResultListener, which the isUploadShopImage flag
 * routes to either the shop cover or the open AddGoodsDialog. EventBus events from other screens
 * feed in a picked goods photo request, goods list refreshes and new cover sets, so registration
 * in initViews must be matched by the unregister in onDestroy.
 */
package com.prisato.activity.publishResource;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisato.R;
import com.prisato.adapter.BasePagerAdapter;
import com.prisato.adapter.ShopGoodsListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.bean.EventBusBean.EB_AddShopCover;
import com.prisato.bean.EventBusBean.EB_GetPhotoRequest;
import com.prisato.bean.EventBusBean.EB_UpdateGoodsList;
import com.prisato.bean.GoodsInfo;
import com.prisato.bean.GoodsTypeInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.bean.ShopInfo;
import com.prisato.dialog.AddGoodsDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetResourceTypeRes;
import com.prisato.res.GetShopGoodsRes;
import com.prisato.res.GetShopInfoRes;
import com.prisato.res.UpdateCertificationRes;
import com.prisato.res.UpdateGoodsRes;
import com.prisato.res.UpdateShopRes;
import com.prisato.res.UpdateShopSaleStatusRes;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑商铺界面
 */
public class EditShopActivity extends BaseActivity implements View.OnClickListener, UploadInterFace, ShopGoodsListAdapter.ShopGoodsClickListener {
    @BindView(R.id.img_reserve)
    ImageView img_reserve;
    @BindView(R.id.tv_reserve)
    TextView tv_reserve;
    @BindView(R.id.tv_now)
    TextView tv_now;
    @BindView(R.id.tv_soldOut)
    TextView tv_soldOut;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tv_totalNum)
    TextView tv_totalNum;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.et_shopName)
    EditText et_shopName;
    @BindView(R.id.img_editInfo)
    ImageView img_editInfo;
    @BindView(R.id.img_soldOut)
    ImageView img_soldOut;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.rl_destination)
    RelativeLayout rl_destination;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.rl_edit_info)
    RelativeLayout rl_edit_info;
    @BindView(R.id.rl_add_info)
    RelativeLayout rl_add_info;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.img_shopCover)
    ViewPager img_shopCover;
    @BindView(R.id.ll_shop_operate)
    LinearLayout ll_shop_operate;
    /**
     * Mode of the sold-out button when no goods are ticked; while true, soldGoods sends status
     * "0", otherwise "1".
     */
    boolean isGoodsSoldOut = true;
    /** 分类 */
    ArrayList<GoodsTypeInfo> resourceTypeBeans = new ArrayList<>();
    /** 分类 */
    GoodsTypeInfo goodsType;

    /**
     * Rebuilt by each flushView call and read back by the img_add click and the cover event, so it
     * must exist before either runs.
     */
    private BasePagerAdapter<MyMediaInfo> pagerAdapter;//头部轮播

    List<Fragment> fragments = new ArrayList<>();
    FragmentAdapter adapter;
    /**
     * Set by getPhoto before the OSS config request, because the config reply reads it to start
     * the upload.
     */
    String photoFilePath;//待上传图片的本地路径
    String shopCoverImage;//店铺封面
    /**
     * 是商铺图片，否是商品图片
     */
    boolean isUploadShopImage = true;
    /**
     * 所有商品
     */
    ArrayList<GoodsInfo> allGoodsInfos = new ArrayList<>();
    /**
     * 已筛选的一个标签页下面的列表
     */
    ArrayList<GoodsInfo> selectedGoods = new ArrayList<>();
    /**
     * Kept so an upload that finishes after the dialog opened can still put its photo in it.
     */
    AddGoodsDialog addGoodsDialog;
    /**
     * 商铺信息
     */
    ShopInfo shopInfo;
    ShopGoodsListAdapter goodsListAdapter;

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetShopInfoRes) {
            GetShopInfoRes shopInfoRes = (GetShopInfoRes) baseRes;
            shopInfo = shopInfoRes.data;
            if (shopInfo == null) {
                ToastUtil.showToast(mContext, "没有查询到该店铺的数据");
            } else {
                resourceTypeBeans = shopInfo.getValidGoodsType();
                if (shopInfo.getValidGoodsType() != null && shopInfo.getValidGoodsType().size() > 0) {
                    goodsType = resourceTypeBeans.get(0);
                }
                if (TextUtils.isEmpty(shopInfo.shopComment)) {
                    ll_shop_operate.setVisibility(View.GONE);
                    rl_edit_info.setVisibility(View.VISIBLE);
                } else {
                    tv_description.setText(shopInfo.shopComment);
                    ll_shop_operate.setVisibility(View.VISIBLE);
                    rl_edit_info.setVisibility(View.GONE);
                }
                flushView();
                initViewPager();
                getGoods();
            }
        } else if (baseRes instanceof GetOssConfigInfoRes) {
            GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes) baseRes;
            // OSS must be initialised with the fresh config before uploading; the upload result
            // comes back later through uploadResultListener with this activity as listener.
            OSSClientUtil.init(this, ossConfigInfoRes.data);
            if (!TextUtils.isEmpty(photoFilePath)) {
                OSSClientUtil.uploadFile2OssByUrl(photoFilePath, this, null);
            }
        } else if (baseRes instanceof GetShopGoodsRes) {
            GetShopGoodsRes goodsRes = (GetShopGoodsRes) baseRes;
            allGoodsInfos = goodsRes.data;
            // Tab 0 shows the shop introduction, so the goods list is only refiltered while a
            // goods type tab is selected.
            if (tabLayout.getSelectedTabPosition() != 0) {//0:代表店铺介绍
                dataFilter();
            }
        } else if (baseRes instanceof UpdateShopRes) {
            ToastUtil.showToast(mContext, "修改商铺信息成功");
            // Locks the name field again once the rename is saved; img_editInfo unlocks it.
            et_shopName.setEnabled(false);
        } else if (baseRes instanceof UpdateShopSaleStatusRes) {
            // Reads the pause value held before the refresh, then getShopInfo reloads the shop so
            // flushView redraws the booking button with the new state.
            ToastUtil.showToast(mContext, "商铺" + (shopInfo.getPause() == 0 ? "暂停预定" : "开放预定"));
            getShopInfo();
        } else if (baseRes instanceof UpdateGoodsRes) {
            ToastUtil.showToast(mContext, "操作成功");
            // Any goods change reloads all goods, which refilters the current tab through the
            // goods reply.
            getGoods();
        }
    }


    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_shop;
    }


    /**
     * 获取服务器资源分类
     */
    private void getResourceTypes() {
        HashMap<String, String> map = new HashMap<>();
        okHttpClient.getParams("/v10/resource/type", map, GetResourceTypeRes.class);
    }


    /**
     * 获取OSS配置信息
     */
    private void getOssConfigInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        okHttpClient.getParams("/v10/sts", map, GetOssConfigInfoRes.class);
    }


    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        goodsListAdapter = new ShopGoodsListAdapter(allGoodsInfos, this);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        rv_goods.setAdapter(goodsListAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the EventBus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_GetPhotoRequest photoRequest) {
        isUploadShopImage = false;
        chooseImages(true);
    }


    /**
     * Without camera permission it requests the camera group and, once granted, calls itself again
     * with cropping on; with permission it opens the gallery limited to one image. Each picked
     * image goes to cropImage or straight to getPhoto depending on cropImage.
     */
    private void chooseImages(final boolean cropImage) {
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            PermissionUtils
                    .permission(Manifest.permission_group.CAMERA)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            chooseImages(true);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtil.showToast(EditShopActivity.this, "请打开照相权限");
                        }
                    })
                    .request();
        } else {
            RxGalleryFinal.with(mContext)
                    .image()
                    .multiple()
                    .maxSize(1)
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                            ArrayList<MediaBean> result = (ArrayList<MediaBean>) imageMultipleResultEvent.getResult();
                            for (int i = 0; i < result.size(); i++) {
                                if (cropImage) {
                                    cropImage(result.get(i).getOriginalPath());
                                } else {
                                    getPhoto(new File(result.get(i).getOriginalPath()));
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    })
                    .openGallery();
        }
    }


    /**
     * Starts the crop screen for one image, writing into the directory from getNewFile. Output is
     * a square JPEG of at most 500 by 500 at quality 50, and the result returns to
     * onActivityResult under request code 200.
     */
    private void cropImage(String path) {
        String cropDirectory = getNewFile().getAbsolutePath();
        Durban.with(this)
                //设置状态栏颜色
                .statusBarColor(Color.parseColor("#666666"))
                //设置标题颜色
                .toolBarColor(Color.parseColor("#666666"))
                //设置裁剪图片输入路径
                .inputImagePaths(path)
                //设置裁剪图片输出路径
                .outputDirectory(cropDirectory)
                //设置图片输出最大宽高
                .maxWidthHeight(500, 500)
                //设置裁剪比例
                .aspectRatio(1, 1)
                //设置输出格式
                .compressFormat(Durban.COMPRESS_JPEG)
                //设置输出质量
                .compressQuality(50)
                //缩放手势
                .gesture(Durban.GESTURE_SCALE)
                .controller(
                        Controller.newBuilder()
                                .enable(false)
                                .rotation(false)
                                .rotationTitle(true)
                                .scale(true)
                                .scaleTitle(true)
                                .build()
                )
                .requestCode(200)
                .start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_UpdateGoodsList goodsList) {
        // Only reloads when the event says the list changed; the goods reply then refilters the
        // current tab.
        if (goodsList.isUpdate) {
            getGoods();
        }
    }


    @Override
    protected void getPhoto(File file) {
        super.getPhoto(file);
        photoFilePath = file.getPath();
        getOssConfigInfo();
    }

    @Override
    protected void setStatus() {

    }

    /**
     * Copies the loaded shop into the header: cover pager, image count, name, discount, address,
     * phone and booking button. The booking icon follows getStatus while its label follows
     * getPause, and the page counter is 1-based, so page 0 shows "1".
     */
    private void flushView() {
        // The field shopCoverImage is what later update requests send.
        shopCoverImage = shopInfo.getShopImage();
        pagerAdapter = new BasePagerAdapter<MyMediaInfo>(this, R.layout.item_pager_1, shopInfo.getImageList()) {
            @Override
            protected void convert(View view, MyMediaInfo item, int position) {
                Glide.with(context)
                        .load(item.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.gray_bg_color)
                        .into((ImageView) view.findViewById(R.id.iv_pic));
            }
        };
        img_shopCover.setAdapter(pagerAdapter);
        tv_totalNum.setText(String.valueOf(shopInfo.getImageList().size()));
        img_shopCover.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_now.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        et_shopName.setText(shopInfo.getName());
        tv_discount.setText("协议折扣：" + shopInfo.getDiscount() + "折");
        tv_address.setText(shopInfo.getDetail());
        tv_phone.setText("联系电话：" + shopInfo.getPhone());
        img_reserve.setImageResource(shopInfo.getStatus() == 1 ? R.drawable.icon_stop_reserve : R.drawable.icon_open_reserve);
        tv_reserve.setText(shopInfo.getPause() == 0 ? "暂停预定" : "开放预定");
    }

    private void initViewPager() {
        // Tabs are built only once; later shop reloads, such as the one after a pause toggle,
        // would otherwise add a second set of tabs.
        if (tabLayout.getTabCount() == 0) {
            //第一个标签是店铺介绍，其余每个商品分类一个标签
            for (int i = 0; i < resourceTypeBeans.size() + 1; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(R.layout.layout_shop_tab_item);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                View line = tab.getCustomView().findViewById(R.id.line);
                if (i == 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    textView.setTextColor(getResources().getColor(R.color.color_f4af31));
                    line.setVisibility(View.VISIBLE);
                    textView.setText("店铺介绍");
                } else {
                    line.setVisibility(View.GONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setText(resourceTypeBeans.get(i - 1).getName() + "管理");
                }
                // The tag holds the same index as the tab position.
                tab.setTag(i);
                tabLayout.addTab(tab);
            }

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                        View line = tab.getCustomView().findViewById(R.id.line);
                        line.setVisibility(View.VISIBLE);
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_f4af31));
                        // Maps tab position to a goods type index: tab 2 gives index 1, while tab
                        // 0, the introduction, also gives index 0, so goodsType stays the first
                        // type there.
                        int position = tab.getPosition() == 0 ? 0 : tab.getPosition() - 1;
                        goodsType = resourceTypeBeans.get(position);
                        // The introduction tab hides the goods list, bottom bar and add prompt;
                        // any other tab shows the list and refilters it for the new goodsType.
                        if (tab.getPosition() == 0) {
                            rl_destination.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.GONE);
                            rv_goods.setVisibility(View.GONE);
                            rl_add_info.setVisibility(View.GONE);
                        } else {
                            rl_destination.setVisibility(View.GONE);
                            ll_bottom.setVisibility(View.VISIBLE);
                            rv_goods.setVisibility(View.VISIBLE);
                            dataFilter();
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Resets the tab to its unselected look: line hidden and black text.
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                    View line = tab.getCustomView().findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.black));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // More than 5 goods types, that is 7 or more tabs, switch to scrolling tabs; otherwise
            // the tabs share the width.
            if (resourceTypeBeans != null && resourceTypeBeans.size() > 5) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {
        getShopInfo();
        setTitleFullScreen();
    }

    /**
     * Makes the status bar translucent and stops the content's first child from fitting system
     * windows, so the layout draws under the status bar.
     */
    private void setTitleFullScreen() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }


    @Override
    protected void setOnClickEvents() {
        ll_share.setOnClickListener(this);
        rl_add_info.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        img_editInfo.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        // Enter on key release saves the name and closes the keyboard; returning true consumes the
        // key so no new line is typed.
        et_shopName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    updateShopInfo();
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
        // The name starts read-only and becomes editable only through img_editInfo.
        et_shopName.setEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                ClickShare(ll_share);
                break;
            case R.id.rl_add_info:
                // Passes null instead of an existing item, unlike onClickUpdate, which passes the
                // tapped goods.
                addGoodsDialog = new AddGoodsDialog(this, goodsType, null);
                break;
            case R.id.img_add:
                // Sends the current pager images to AddCoverActivity with FROM_WHERE 4; the new
                // set comes back as an EB_AddShopCover event.
                ArrayList<MyMediaInfo> imageList = (ArrayList<MyMediaInfo>) pagerAdapter.getAll();
                startActivity(new Intent(mContext, AddCoverActivity.class)
                        .putExtra("data", imageList)
                        .putExtra("FROM_WHERE", 4)
                );
                break;
            case R.id.rl_top:
                // Only sets the upload route to the shop cover; nothing else starts here.
                isUploadShopImage = true;
                break;
            case R.id.iv_add:
            case R.id.ll_edit:
                // Opens the description editor with the current text; the result returns under
                // request code 100.
                startActivityForResult(new Intent(this, EditShopDescriptionActivity.class).putExtra("text", tv_description.getText().toString()), 100);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_editInfo:
                et_shopName.setEnabled(true);
                if (!TextUtils.isEmpty(et_shopName.getText().toString())) {
                    // Moves the cursor to the end of the current name so typing appends to it.
                    et_shopName.setSelection(et_shopName.getText().toString().length());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_AddShopCover event) {
        if (event != null && event.homeResourceInfo != null) {
            switch (event.operationType) {
                case EB_AddShopCover.ADD_OPERATION:
                    shopCoverImage = event.homeResourceInfo.getMedia();
                    pagerAdapter.setDates(event.homeResourceInfo.getMediaList());
                    tv_totalNum.setText(String.valueOf(pagerAdapter.getCount()));
                    tv_now.setText(String.valueOf(img_shopCover.getCurrentItem() + 1));
                    if (TextUtils.isEmpty(tv_description.getText())) {
                        publishShop("");
                    } else {
                        publishShop(tv_description.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            tv_description.setText(text);
            if (ObjectUtils.isEmpty(text)) {
                rl_edit_info.setVisibility(View.VISIBLE);
                ll_shop_operate.setVisibility(View.GONE);
            } else {
                rl_edit_info.setVisibility(View.GONE);
                ll_shop_operate.setVisibility(View.VISIBLE);
                publishShop(text);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            if (!ObjectUtils.isEmpty(data) && !ObjectUtils.isEmpty(Durban.parseResult(data))) {
                String image = Durban.parseResult(data).get(0);
                if (!ObjectUtils.isEmpty(image)) {
                    getPhoto(new File(image));
                }
            }
        }
    }

    /**
     * Saves the shop with the name from shopInfo rather than from the edit field, together with
     * the current cover and the given description.
     */
    private void publishShop(String description) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", shopInfo.getName());
        map.put("shopImage", shopCoverImage);
        map.put("shopComment", description);
        okHttpClient.putParams("/v10/shop", map, UpdateCertificationRes.class);
    }

    /**
     * 获取商铺信息
     */
    public void getShopInfo() {
        okHttpClient.getParams("/v10/certification/shop", new HashMap<String, String>(), GetShopInfoRes.class);
    }

    /**
     * 单独修改商铺的一些信息
     */
    public void updateShopInfo() {
        String name = et_shopName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入商铺名字");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("shopImage", shopCoverImage);
            okHttpClient.putParams("/v10/shop", map, UpdateShopRes.class);
        }
    }

    /**
     * 获取商铺的商品信息
     */
    private void getGoods() {
        okHttpClient.getParams("/v10/shop/goods", new HashMap<String, String>(), GetShopGoodsRes.class);
    }

    private void updateShopSaleStatus() {
        HashMap<String, String> map = new HashMap<>();
        // Flips the pause flag: a current value of 0 sends "1", anything else sends "0".
        map.put("pause", shopInfo.getPause() == 0 ? "1" : "0");
        okHttpClient.putParams("/v10/shop/pause", map, UpdateShopSaleStatusRes.class);
    }

    /**
     * Deletes every ticked goods item of the current tab in one request; with nothing ticked it
     * only shows a toast.
     */
    private void deleteGoods() {
        String ids = getChooseDatas();
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.showToast(mContext, "请选择要删除的商品");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("ids", ids);
            okHttpClient.deleteParams("/v10/shop/goods", map, UpdateGoodsRes.class);
        }
    }

    /**
     * Sets the ticked goods to status "0" when isGoodsSoldOut is true and "1" otherwise; its only
     * caller checks first that some goods are ticked.
     */
    private void soldGoods() {
        String ids = getChooseDatas();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", ids);
        map.put("status", isGoodsSoldOut ? "0" : "1");
        okHttpClient.putParams("/v10/shop/goods/status", map, UpdateGoodsRes.class);
    }


    public void ClickAddGoods(View view) {
        addGoodsDialog = new AddGoodsDialog(this, goodsType, null);
    }

    public void ClickDeleteGoods(View view) {
        deleteGoods();
    }

    /**
     * With no goods ticked the tap only switches the button between its two modes; with goods
     * ticked it sends their status change using the current mode.
     */
    public void ClickSoldOutGoods(View view) {
        String ids = getChooseDatas();
        if (TextUtils.isEmpty(ids)) {
            isGoodsSoldOut = !isGoodsSoldOut;
            updateSoldStatusView();
        } else {
            soldGoods();
        }
    }


    /**
     * 更新售卖按钮的状态
     */
    private void updateSoldStatusView() {
        // The button is selected when in "上架" mode, that is when isGoodsSoldOut is false.
        img_soldOut.setSelected(!isGoodsSoldOut);
        tv_soldOut.setText(isGoodsSoldOut ? "下架" : "上架");
    }

    public void ClickStopServer(View view) {
        updateShopSaleStatus();
    }

    public void ClickShare(View view) {
        // Does nothing until the shop has loaded; the share title is area and name joined by "-",
        // and the image URL falls back to an empty string when the shop has no icon.
        if (!ObjectUtils.isEmpty(shopInfo)) {
            String imgurl = "";
            if (!TextUtils.isEmpty(shopInfo.getIcon())) {
                imgurl = shopInfo.getIcon();
            }
            new ShareDialog(this, 1, shopInfo.getResourceId(), shopInfo.getArea() + "-" + shopInfo.getName(), imgurl);
        }
    }

    @Override
    public void uploadResultListener(Object tag, final String serviceUrl) {
        // Runs on the UI thread because it changes views and the dialog; a cover URL is saved with
        // updateShopInfo, while a goods photo is only passed on if a dialog was created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isUploadShopImage) {
                    shopCoverImage = serviceUrl;
                    updateShopInfo();
                } else {
                    if (addGoodsDialog != null) {
                        addGoodsDialog.setGoodsPhoto(serviceUrl);
                    }
                }
            }
        });
    }

    @Override
    public void onClickUpdate(Object object) {
        // The position indexes selectedGoods, so it matches the list dataFilter last built for the
        // current tab.
        int position = (int) object;
        addGoodsDialog = new AddGoodsDialog(mContext, goodsType, selectedGoods.get(position));
    }

    @Override
    public void onClickChoose(Object object) {
        int position = (int) object;
        // Toggles the tick of one item and hands the list back to the adapter to redraw;
        // getChooseDatas reads these ticks.
        selectedGoods.get(position).setSelected(!selectedGoods.get(position).isSelected());
        goodsListAdapter.setNewData(selectedGoods);
    }

    /**
     * 按Tab下的分类过滤商品并刷新列表
     */
    private void dataFilter() {
        // A goods reply without data leaves the field null, so it is replaced by an empty list
        // before filtering.
        if (allGoodsInfos == null) {
            allGoodsInfos = new ArrayList<>();
        }
        // Refills the same list in place rather than creating a new one, keeping the instance
        // shared with the adapter.
        selectedGoods.clear();
        for (GoodsInfo goodsInfo : allGoodsInfos) {
            // Keeps goods whose type equals the current type id; with types "a" and "b" in the
            // data and goodsType "a", only the "a" goods remain.
            if (goodsInfo.getGoodsType().equals(goodsType.getId())) {
                selectedGoods.add(goodsInfo);
            }
        }
        // An empty result shows the add prompt instead of the list.
        if (ObjectUtils.isEmpty(selectedGoods)) {
            rl_add_info.setVisibility(View.VISIBLE);
            rv_goods.setVisibility(View.GONE);
        } else {
            rl_add_info.setVisibility(View.GONE);
            rv_goods.setVisibility(View.VISIBLE);
        }
        goodsListAdapter.setNewData(selectedGoods);
    }

    /**
     * 获取勾选的数据，id以逗号分隔
     */
    private String getChooseDatas() {
        // Joins the ids of ticked items in selectedGoods with commas, for example ticked ids "7"
        // and "9" give "7,9"; with nothing ticked it returns an empty string, which callers treat
        // as no selection.
        String ids = "";
        for (GoodsInfo goodsInfo : selectedGoods) {
            if (goodsInfo.isSelected()) {
                if (TextUtils.isEmpty(ids)) {
                    ids = goodsInfo.getId();
                } else {
                    ids += "," + goodsInfo.getId();
                }
            }
        }
        return ids;
    }

    /**
     * Serves fragments from the given list by position, with the count equal to the list size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
