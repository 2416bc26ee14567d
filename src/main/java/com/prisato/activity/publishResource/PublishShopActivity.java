/*
 * Runs a shop form that either publishes a resource (IS_PUBLISH_SHOP true or absent) or submits
 * shop certification. On start it fetches storage credentials to initialise OSSClientUtil, and in
 * certification mode it also loads any existing shop to prefill the fields. A picked photo is
 * uploaded with the current photoType as its tag, and uploadResultListener stores the returned URL
 * in the matching slot. The address picker reports back through an EventBus event, which sets
 * poiItem. publishShop validates the fields in a fixed order, then POSTs a new record or PUTs an
 * update, depending on whether an existing shop was loaded.
 */
package com.prisato.activity.publishResource;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prisato.R;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.home.PublishResourceSuccessActivity;
import com.prisato.activity.mine.PaySuccessActivity;
import com.prisato.base.BaseActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.bean.ShopInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.UploadInterFace;
import com.prisato.res.GetOssConfigInfoRes;
import com.prisato.res.GetShopInfoRes;
import com.prisato.res.PublishShopRes;
import com.prisato.res.UpdateCertificationRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.JsonParser;
import com.prisato.utils.OSSClientUtil;
import com.prisato.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishShopActivity extends BaseActivity implements View.OnClickListener , UploadInterFace {

	@BindView(R.id.et_discount) EditText et_discount;
	@BindView(R.id.et_phone) EditText et_phone;
	@BindView(R.id.et_shopName) EditText et_shopName;
	@BindView(R.id.img_bossIdentity) ImageView img_bossIdentity;
	@BindView(R.id.img_certificationCamera) ImageView img_certificationCamera;
	@BindView(R.id.img_identityCamera) ImageView img_identityCamera;
	@BindView(R.id.img_shopCertification) ImageView img_shopCertification;
	@BindView(R.id.img_shopCover) ImageView img_shopCover;
	@BindView(R.id.rl_chooseAddress) RelativeLayout rl_chooseAddress;
	@BindView(R.id.rl_identity) RelativeLayout rl_identity;
	@BindView(R.id.rl_img) RelativeLayout rl_img;
	@BindView(R.id.rl_phone) RelativeLayout rl_phone;
	@BindView(R.id.tv_address) TextView tv_address;
	@BindView(R.id.tv_commit) TextView tv_commit;
	PoiItem poiItem;
	ShopInfo shopInfo;
	/**
	 * Set from the intent in initViews. It decides which rows are shown, which endpoint is posted
	 * to, and whether the identity photo is required.
	 */
	boolean isPublish = true;
	final int PHOTO_COVER = 0;
	final int PHOTO_IDENTITY = 1;
	final int PHOTO_CERTIFICATION = 2;
	/**
	 * Picks the upload slot for the next photo. It is set on each camera tap just before the photo
	 * dialog opens.
	 */
	int photoType = PHOTO_COVER;

	/**
	 * The upload URLs start empty, and publishShop treats an empty URL as not yet uploaded.
	 * flushView fills them from an existing shop so those photos need not be uploaded again.
	 */
	String coverUrl = "";
	String identityUrl = "";
	String certificationUrl = "";
	String resourceType = "";

	@Override
	public void successResponse(BaseRes baseRes) {
		if (baseRes instanceof GetOssConfigInfoRes) {
			GetOssConfigInfoRes ossConfigInfoRes = (GetOssConfigInfoRes)baseRes;
			OSSClientUtil.init(this , ossConfigInfoRes.data);
		} else if (baseRes instanceof PublishShopRes) {
			ToastUtil.showToast(mContext , isPublish ? "发布资源成功" : "提交认证成功");
			PublishShopRes shopRes = (PublishShopRes)baseRes;
			// publishShopInfo is built only in the branch of publishShop that posts
			// PublishShopRes, so it is set by the time this reply arrives.
			publishShopInfo.setId(shopRes.data.shopId);
			if (!isPublish) {
				startActivity(new Intent(mContext , PaySuccessActivity.class).putExtra(ConstantsPool.PAY_SUCCESS_TYPE , 2) );
			} else {
				startActivity(new Intent(mContext , PublishResourceSuccessActivity.class).putExtra("SHOP_INFO" , publishShopInfo)
						.putExtra("AREA_ID" , shopRes.data.resourceId));
			}
			finish();
		} else if (baseRes instanceof GetShopInfoRes) {
			GetShopInfoRes shopInfoRes = (GetShopInfoRes)baseRes;
			shopInfo = shopInfoRes.data;
			flushView(shopInfo);
			// The form is locked when an existing shop was returned and the user's certification
			// value is neither -1 nor 2. Locking disables the text fields, and isEditAble=false
			// makes onClick ignore every tap, including submit.
			if (shopInfo != null && MyApplication.getUserInfo().getShopCer() != -1 && MyApplication.getUserInfo().getShopCer() != 2) {
				isEditAble = false;
				et_phone.setEnabled(false);
				et_discount.setEnabled(false);
				et_shopName.setEnabled(false);
			}
		} else if (baseRes instanceof UpdateCertificationRes) {
			ToastUtil.showToast(mContext , "修改成功");
		}

	}

	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

	}

	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {
		ToastUtil.showToast(mContext , errMssg);

	}

	@Override
	protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_certification;
	}

	@Override
	protected void initViews() {
		// Registered here and unregistered in onDestroy, so address events reach this screen only
		// while it exists.
		EventBus.getDefault().register(this);
		if (getIntent().getExtras() != null) {
			resourceType = getIntent().getExtras().getString("RESOURCE_TYPE");
			isPublish = getIntent().getExtras().getBoolean("IS_PUBLISH_SHOP" , true);
			rl_phone.setVisibility(isPublish ? View.VISIBLE : View.GONE);
			// The phone row shows only when publishing and the identity row only when certifying.
			// In certification mode publishShop takes the phone from the user's profile instead.
			rl_identity.setVisibility(isPublish ? View.GONE : View.VISIBLE);
			mTitle.setText(isPublish ? "发布资源" : "店铺认证");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEventMainThread(EB_ChooseAddressInfo chooseAddressInfo) {
		// Only chooseType 1 events with a location are accepted, which matches the
		// CHOOSE_ADDRESS_FROM value of 1 that this screen sends to the picker.
		if (chooseAddressInfo.chooseType == 1 && chooseAddressInfo.poiItem != null) {
			poiItem = chooseAddressInfo.poiItem;
			tv_address.setText(poiItem.getSnippet());
		}
	}

	@Override
	protected void initData() throws IllegalAccessException {
		getOssConfigInfo();

		// Existing shop data is fetched only when certifying, so in publish mode shopInfo stays
		// null and submitting always POSTs.
		if (!isPublish) {
			getShopInfo();
		}
	}

	@Override
	protected void setOnClickEvents() {
		rl_img.setOnClickListener(this);
		img_certificationCamera.setOnClickListener(this);
		img_identityCamera.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		rl_chooseAddress.setOnClickListener(this);
	}

	private void searchPoi(String keywords) {
		if (!TextUtils.isEmpty(keywords)) {
			// keyword search with no POI type and no city restriction
			PoiSearch.Query query = new PoiSearch.Query(keywords, "", "");
			query.setPageNum(10);
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult poiResult, int i) {
					ArrayList<PoiItem> poiItems = poiResult.getPois();
					// poiItem changes only when the search returns at least one result; otherwise
					// the earlier selection is kept.
					if (poiItems != null && poiItems.size() > 0) {
						poiItem = poiItems.get(0);
					}
					System.out.println("查询出来的地点信息" + JsonParser.toJson(poiItem));
				}

				@Override
				public void onPoiItemSearched(PoiItem poiItem, int i) {

				}
			});
			poiSearch.searchPOIAsyn();
		}
	}

	private void flushView(ShopInfo shopInfo) {
		if (shopInfo != null) {
			coverUrl = shopInfo.getShopImage();
			identityUrl = shopInfo.getLegalPersonCardImg();
			certificationUrl = shopInfo.getShopLicence();
			// A type list passed in the intent wins, and the server's type is used only when none
			// was given.
			if (TextUtils.isEmpty(resourceType) ) {
				resourceType = shopInfo.getType();
			}
			ImageLoaderUtils.load(this,shopInfo.getShopImage(),img_shopCover);
			// Text fields are overwritten only with non-empty server values, so nothing already
			// typed is cleared. Filling tv_address does not set poiItem, so the address still has
			// to be chosen in the picker before submit passes.
			if (!TextUtils.isEmpty(shopInfo.getName())) {
				et_shopName.setText(shopInfo.getName());
			}
			if (!TextUtils.isEmpty(shopInfo.getDiscount())) {
				et_discount.setText(shopInfo.getDiscount());
			}
			if (!TextUtils.isEmpty(shopInfo.getDetail())) {
				tv_address.setText(shopInfo.getDetail());
			}
			if (!TextUtils.isEmpty(shopInfo.getPhone())) {
				et_phone.setText(shopInfo.getPhone());
			}
			ImageLoaderUtils.load(this,shopInfo.getShopLicence(),img_shopCertification);
			if (!isPublish) {
				ImageLoaderUtils.load(this,shopInfo.getLegalPersonCardImg(),img_bossIdentity);
			}
		}
	}
	boolean isEditAble = true;
	@Override
	public void onClick(View v) {
		if (isEditAble) {
			switch (v.getId()) {
				case R.id.img_certificationCamera:
					photoType = PHOTO_CERTIFICATION;
					showGetPhotoDialog(false);
					break;
				case R.id.img_identityCamera:
					photoType = PHOTO_IDENTITY;
					showGetPhotoDialog(false);
					break;
				case R.id.rl_chooseAddress:
					startActivity(new Intent(mContext, ChooseAddressActivity.class).putExtra("CHOOSE_ADDRESS_FROM", 1).putExtra("POI_INFO", poiItem));
					break;
				case R.id.rl_img:
					photoType = PHOTO_COVER;
					showGetPhotoDialog(false);
					break;
				case R.id.tv_commit:
					publishShop();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void getPhoto(File file) {
		super.getPhoto(file);
		// A photo picked before the /v10/sts reply has initialised OSSClientUtil is not uploaded,
		// and its slot URL stays unchanged.
		if (OSSClientUtil.oss != null) {
			OSSClientUtil.uploadFile2OssByUrl(file.getPath(), this , photoType);
		}
	}

	private void getOssConfigInfo() {
		HashMap<String , String> map = new HashMap<>();
		map.put("type" , "1");
		okHttpClient.getParams("/v10/sts" , map , GetOssConfigInfoRes.class);
	}

	@Override
	public void uploadResultListener(Object tag, final String serviceUrl) {
		// The work is posted to the UI thread because it updates views and fields read by
		// publishShop.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result is routed by its tag, the slot picked when the upload started, so
				// picking another slot before an upload finishes does not move the URL there.
				switch ((int) tag) {
					case PHOTO_COVER:
						coverUrl = serviceUrl;
						ImageLoaderUtils.load(mContext,coverUrl,img_shopCover);
						break;
					case PHOTO_IDENTITY:
						identityUrl = serviceUrl;
						ImageLoaderUtils.load(mContext,identityUrl,img_bossIdentity);
						break;
					case PHOTO_CERTIFICATION:
						certificationUrl = serviceUrl;
						ImageLoaderUtils.load(mContext,certificationUrl,img_shopCertification);
						break;
					default:
						break;
				}
			}
		});
	}
	ShopInfo publishShopInfo;
	public void getShopInfo() {
		okHttpClient.getParams("/v10/certification/shop" , new HashMap<String , String>() , GetShopInfoRes.class);
	}

	private void publishShop() {
		final String shopName = et_shopName.getText().toString().trim();
		final String discount = et_discount.getText().toString().trim();
		final String address = tv_address.getText().toString().trim();
		// The phone field is shown only in publish mode, so certification uses the phone on the
		// user's profile.
		final String phone = isPublish ? et_phone.getText().toString().trim() : MyApplication.getUserInfo().getPhone();
		if (TextUtils.isEmpty(shopName)) {
			ToastUtil.showToast(mContext , "请填写店铺名称");
		} else if (TextUtils.isEmpty(discount) || ".".equals(discount)) {
			ToastUtil.showToast(mContext , "请填写协议折扣");
		} else if (Double.parseDouble(discount) > 8) {
			ToastUtil.showToast(mContext , "填写的折扣不能大于8");
		} else if (TextUtils.isEmpty(address)) {
			ToastUtil.showToast(mContext , "请填写店铺地址");
		}  else if (poiItem == null) {
			ToastUtil.showToast(mContext, "店铺地址填写有误,找不到该地址");
		} else if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext , "请填写店铺联系人电话");
		} else if (TextUtils.isEmpty(coverUrl)) {
			ToastUtil.showToast(mContext , "请上传店铺封面照片");
		} else if (!isPublish && TextUtils.isEmpty(identityUrl)) {
			ToastUtil.showToast(mContext , "请上传商家法人身份证");
		} else if (TextUtils.isEmpty(certificationUrl)) {
			ToastUtil.showToast(mContext , "请上传商家营业执照");
		} else {
			HashMap<String , String> map = new HashMap<>();
			map.put("types" , resourceType);
			map.put("name" , shopName);
			map.put("phone" , phone);
			map.put("shopImage" , coverUrl);
			map.put("shopLicence" , certificationUrl);
			map.put("discount" , discount);
			map.put("lat" , ""+poiItem.getLatLonPoint().getLatitude());
			map.put("lon" , ""+poiItem.getLatLonPoint().getLongitude());
			map.put("city" , poiItem.getCityName());
			map.put("area" , poiItem.getAdName());
			map.put("detail" , address);
			if (!isPublish) {
				map.put("legalPersonCardImg" , identityUrl);
			}
			// With no loaded shop this is a new record. A local copy is kept so the success screen
			// can show it once the returned id is set in successResponse.
			if (shopInfo == null) {
				publishShopInfo = new ShopInfo();
				publishShopInfo.setName(shopName);
				publishShopInfo.setCity(poiItem.getCityName());
				publishShopInfo.setLatitude(poiItem.getLatLonPoint().getLatitude());
				publishShopInfo.setLongitude(poiItem.getLatLonPoint().getLongitude());
				publishShopInfo.setTypes(resourceType);
				publishShopInfo.setShopImage(coverUrl);
				okHttpClient.postParams(isPublish ? "/v10/shop" : "/v10/certification/shop" , map , PublishShopRes.class);
			} else {
				// An existing certification is updated in place. No publishShopInfo is built, and
				// the UpdateCertificationRes reply only shows a toast without leaving the screen.
				okHttpClient.putParams("/v10/certification/shop" , map , UpdateCertificationRes.class);
			}
		}

	}

}
