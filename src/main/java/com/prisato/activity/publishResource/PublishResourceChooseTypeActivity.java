/*
 * Lets the user pick one or more shop resource types from a grid and passes the chosen ids on to
 * PublishShopActivity. getResourceType requests the type list, and successResponse puts that list
 * into the grid's adapter. Each tap on an item toggles its selection and updates the resourceType
 * string. Confirm is enabled only while resourceType holds at least one id. The IS_PUBLISH_SHOP
 * extra picks publish or certification wording and is forwarded unchanged.
 */
package com.prisato.activity.publishResource;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.PublishResourceChooseTypeAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.PublishResourceTipBean;
import com.prisato.http.BaseRes;
import com.prisato.res.GetResourceTypeRes;
import com.prisato.utils.StringUtils;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishResourceChooseTypeActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.gv_menu) GridView gv_menu;
	@BindView(R.id.img_close) ImageView img_close;
	@BindView(R.id.tv_sure) TextView tv_sure;
	@BindView(R.id.tv_tip) TextView tv_tip;
	PublishResourceChooseTypeAdapter adapter;
	/**
	 * The adapter is handed this same list, so a grid position indexes it directly. It starts
	 * empty and is replaced by the server's list in successResponse.
	 */
	ArrayList<PublishResourceTipBean> resourceTipBeans = new ArrayList<>();
	String[] titles = new String[]{"发布餐饮资源", "发布住宿资源", "发布汽车\n维修、美容资源", "发布景区资源", "发布其他资源"};
	int[] imageResources = new int[]{R.drawable.icon_eat, R.drawable.icon_rest, R.drawable.icon_car, R.drawable.icon_recommend_attractions,R.drawable.icon_resource_other};
	/**
	 * Ids of the selected types, added and removed through StringUtils as items toggle. It is null
	 * until the first selection, and TextUtils.isEmpty treats null as empty.
	 */
	String resourceType;
	/**
	 * Defaults to true when the caller passes no IS_PUBLISH_SHOP extra.
	 */
	boolean isPublishShop = true;
	@Override
	public void successResponse(BaseRes baseRes) {
		if (baseRes instanceof GetResourceTypeRes) {
			GetResourceTypeRes resourceTypeRes = (GetResourceTypeRes)baseRes;
			// The whole list is replaced, so any toggles made before the response arrives are
			// dropped. This relies on initViews having created the adapter.
			resourceTipBeans = resourceTypeRes.data;
			adapter.setResourceTipBeans(resourceTipBeans);
		}
	}

	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
		ToastUtil.showToast(mContext , errMssg);
	}

	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

	}

	@Override
	protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_publish_resource_choose_type;
	}

	@Override
	protected void initViews() {
		adapter = new PublishResourceChooseTypeAdapter(this);
		gv_menu.setAdapter(adapter);
	}

	@Override
	protected void initData() throws IllegalAccessException {
		if (getIntent().getExtras() !=null) {
			isPublishShop = getIntent().getBooleanExtra("IS_PUBLISH_SHOP" , true);
			tv_tip.setText(isPublishShop ? "请选择您要发布的商铺类型（可多选）" : "请选择您要认证的商铺类型（可多选）");
		}
		// A user whose shop certification value is 1 skips type selection when certifying and goes
		// straight to the form with no RESOURCE_TYPE extra. finish() does not return, so
		// getResourceType below still runs.
		if (MyApplication.getUserInfo().getShopCer() == 1 && !isPublishShop) {
			startActivity(new Intent(mContext , PublishShopActivity.class).putExtra("IS_PUBLISH_SHOP" , isPublishShop));
			finish();
		}
		getResourceType();
	}

	@Override
	protected void setOnClickEvents() {
		gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Because the flag is flipped before the branch, a second tap on the same item
				// removes the id that the first tap added.
				resourceTipBeans.get(position).isChoose = !resourceTipBeans.get(position).isChoose;
				if (resourceTipBeans.get(position).isChoose) {
					resourceType = StringUtils.addStringFromResourceText(resourceType , resourceTipBeans.get(position).id  );
				} else {
					resourceType = StringUtils.deleteStringFromResourceText(resourceType , resourceTipBeans.get(position).id  );
				}
				// The same list is set again so the grid redraws with the new isChoose flags.
				adapter.setResourceTipBeans(resourceTipBeans);
				System.out.println("type:\t"+resourceType);
				updateClickEnable();
			}
		});
		img_close.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		// Confirm starts disabled, and updateClickEnable turns it on only when at least one id is
		// selected.
		tv_sure.setEnabled(false);
	}

	private void setData() {
		for (int i = 0; i < titles.length; i++) {
			PublishResourceTipBean tipBean = new PublishResourceTipBean();
			tipBean.imageId = imageResources[i];
			tipBean.name = titles[i];
			resourceTipBeans.add(tipBean);
		}
	}

	private void updateClickEnable() {
		tv_sure.setEnabled(!TextUtils.isEmpty(resourceType));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_close:
				finish();
				break;
			case R.id.tv_sure:
				// Hands the selected ids and the publish/certify mode to the form, then closes
				// this screen so going back skips type selection.
				startActivity(new Intent(mContext , PublishShopActivity.class).putExtra("RESOURCE_TYPE" , resourceType)
						.putExtra("IS_PUBLISH_SHOP" , isPublishShop));
				finish();
				break;
			default:
				break;
		}
	}

	private void getResourceType() {
		HashMap<String , String> map = new HashMap<>();
		// The reply comes back through successResponse as a GetResourceTypeRes.
		okHttpClient.getParams("/v10/resource/type" , map , GetResourceTypeRes.class);
	}
}
