/*
 * Shows a paged list of resources from "/v10/resource/filter" for one location and sort type, with
 * a popup for the sort and a screen for the address. initViews wires the clicks, asks for the sort
 * types and loads the first page at the app's current location. successResponse sorts the replies
 * by class: FilterType replaces the stored sort types, and GetHomeResourceImg pages are added to
 * the adapter along with their next cursor. Choosing a sort or an address goes through
 * getNewAreaDetails, which resets the cursor and sets needClear so that the next page replaces the
 * rows. Load-more repeats the stored lat, lon and type with the current cursor.
 */
package com.prisato.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.prisato.R;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.adapter.HomeImageListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.http.BaseRes;
import com.prisato.res.FilterType;
import com.prisato.res.GetHomeResourceImg;
import com.prisato.utils.ToastUtil;
import com.prisato.widget.popwindow.EasyPopup;

import java.util.HashMap;

public class HomeImageListActivity extends BaseActivity {

    @BindView(R.id.wld_head_left_img)
    View wld_head_left_img;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.iv_arrow_sort)
    ImageView iv_arrow_sort;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.tv_location)
    TextView tv_location;
    private HomeImageListAdapter adapter;
    /**
     * Coordinates of the last query, reused by load-more and by a sort change.
     */
    private double lat;
    private double lon;
    /**
     * Sort type of the last query; the first load uses 1, and each query overwrites it.
     */
    private int type = 1;
    /**
     * Paging cursor from the last page; null or empty means the next request asks for the first
     * page.
     */
    String next;
    /**
     * 排序条件选择
     */
    EasyPopup sortPop;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the header, the location and sort controls and the popup's
            // options, dispatching on the view id.
            if (v.getId() == R.id.wld_head_left_img) {
                finish();
            } else if (v.getId() == R.id.tv_location || v.getId() == R.id.tv_1) {
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(new Intent(HomeImageListActivity.this, ChooseAddressActivity.class).putExtra("CHOOSE_ADDRESS_FROM", 31), 100);
            } else if (v.getId() == R.id.tv_2 || v.getId() == R.id.tv_sort || v.getId() == R.id.iv_arrow_sort) {
                // The popup is built once on first use and then reused, so its options reflect
                // filterType only as it was at that moment.
                if (sortPop == null) {
                    // Height is the screen height minus 40dp and the status bar; at density 3,
                    // 40dp removes 120px.
                    sortPop = EasyPopup.create()
                            .setContentView(HomeImageListActivity.this, R.layout.layout_filter)
                            .setFocusAndOutsideEnable(true)
                            .setWidth(ScreenUtils.getScreenWidth())
                            .setHeight(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(40) - BarUtils.getStatusBarHeight())
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    iv_arrow_sort.setImageResource(R.mipmap.arrow_down);
                                }
                            })
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(View view) {
                                    // A tap anywhere on the popup's root closes it; the option
                                    // views have their own listeners.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sortPop.dismiss();
                                        }
                                    });
                                    // Options are filled only if the sort types have already
                                    // arrived; filterType starts as an empty object, so only its
                                    // data needs checking.
                                    if (!ObjectUtils.isEmpty(filterType) && !ObjectUtils.isEmpty(filterType.data)) {
                                        TextView tv_sort_1 = view.findViewById(R.id.tv_sort_1);
                                        TextView tv_sort_2 = view.findViewById(R.id.tv_sort_2);
                                        TextView tv_sort_3 = view.findViewById(R.id.tv_sort_3);

                                        // Each option gets the name of the type at the same index;
                                        // with more than three types no branch matches and no
                                        // option is filled.
                                        if (filterType.data.size() == 1) {
                                            tv_sort_1.setText(filterType.data.get(0).getName());
                                            tv_sort_1.setOnClickListener(listener);
                                            tv_sort_1.setVisibility(View.VISIBLE);

                                        } else if (filterType.data.size() == 2) {
                                            tv_sort_1.setText(filterType.data.get(0).getName());
                                            tv_sort_2.setText(filterType.data.get(1).getName());
                                            tv_sort_1.setVisibility(View.VISIBLE);
                                            tv_sort_2.setVisibility(View.VISIBLE);
                                            tv_sort_1.setOnClickListener(listener);
                                            tv_sort_2.setOnClickListener(listener);
                                        } else if (filterType.data.size() == 3) {
                                            tv_sort_1.setText(filterType.data.get(0).getName());
                                            tv_sort_2.setText(filterType.data.get(1).getName());
                                            tv_sort_3.setText(filterType.data.get(2).getName());

                                            tv_sort_1.setVisibility(View.VISIBLE);
                                            tv_sort_2.setVisibility(View.VISIBLE);
                                            tv_sort_3.setVisibility(View.VISIBLE);

                                            tv_sort_1.setOnClickListener(listener);
                                            tv_sort_2.setOnClickListener(listener);
                                            tv_sort_3.setOnClickListener(listener);
                                        }
                                    }
                                }
                            })
                            .apply();
                }
                iv_arrow_sort.setImageResource(R.mipmap.arrow_up);
                sortPop.showAtAnchorView(rl_head, 2, 0);

            } else if (v.getId() == R.id.tv_sort_1) {
                // Option 1 runs a new query with the value of type 0, keeping the current
                // coordinates.
                getNewAreaDetails(filterType.data.get(0).getValue(), lat, lon);
                sortPop.dismiss();
            } else if (v.getId() == R.id.tv_sort_2) {
                getNewAreaDetails(filterType.data.get(1).getValue(), lat, lon);
                sortPop.dismiss();
            } else if (v.getId() == R.id.tv_sort_3) {
                getNewAreaDetails(filterType.data.get(2).getValue(), lat, lon);
                sortPop.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_img;
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected void initViews() {
        iv_arrow_sort.setOnClickListener(listener);
        tv_sort.setOnClickListener(listener);
        findViewById(R.id.tv_1).setOnClickListener(listener);
        findViewById(R.id.tv_2).setOnClickListener(listener);
        wld_head_left_img.setOnClickListener(listener);
        tv_location.setOnClickListener(listener);

        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive only through successResponse.
        adapter = new HomeImageListAdapter(null, new HomeImageListAdapter.AreaShopGoodsClickListener() {
            @Override
            public void onClickItem(Object object) {

            }

            @Override
            public void onClickChoose(Object object) {

            }
        });
        rv_goods.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // Both requests are sent at once, so the sort types may arrive before or after the first
        // page.
        filterType();
        // The first page uses the app's stored location, and getAreaDetails keeps it as lat and
        // lon for later pages.
        getAreaDetails(type, MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude());

        tv_location.setText(MyApplication.aMapLocation.getAoiName());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is named explicitly because the parameter called adapter
                // shadows the field; position indexes its current data.
                startActivity(new Intent(HomeImageListActivity.this, AreaDetailsActivity.class)
                        .putExtra("AREA_ID", HomeImageListActivity.this.adapter.getData().get(position).getId()));
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Repeats the stored query, and getAreaDetails adds the next cursor from the last
                // page.
                getAreaDetails(type, lat, lon);
            }
        }, rv_goods);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

    }

    /**
     * Stores the query so that load-more repeats it.
     */
    private void getAreaDetails(int type, double lat, double lon) {
        // These are stored before the request is sent, so load-more and sort changes reuse this
        // query.
        this.lat = lat;
        this.lon = lon;
        this.type = type;
        HashMap<String, String> map = new HashMap<>();
        // Values go out as strings, e.g. type 1 is sent as "1".
        map.put("lat", lat + "");
        map.put("lon", lon + "");
        map.put("type", type + "");

        // The cursor is left out on a first page, when next is null or empty.
        if (!TextUtils.isEmpty(next)) {
            map.put("next", next);
        }
        // The parsed GetHomeResourceImg is handled in successResponse and a failure in
        // handleExceptionResponse.
        okHttpClient.getParams("/v10/resource/filter", map, GetHomeResourceImg.class);

    }

    /**
     * Starts a new list for the query: from its first page, replacing the rows shown.
     */
    private void getNewAreaDetails(int type, double lat, double lon) {
        // Both must be set before the request: clearing next drops the cursor from it, and
        // needClear makes its reply replace the list.
        next = null;
        needClear = true;
        getAreaDetails(type, lat, lon);
    }

    private void filterType() {
        HashMap<String, String> map = new HashMap<>();
        okHttpClient.getParams("/v10/resource/filterType", map, FilterType.class);
    }

    /**
     * Starts as an empty object so the popup check sees no data rather than a null reference.
     */
    FilterType filterType = new FilterType();

    @Override
    public void successResponse(BaseRes baseRes) {

        if (baseRes instanceof GetHomeResourceImg) {
            GetHomeResourceImg getHomeResourceRes = (GetHomeResourceImg) baseRes;
            // Clears only once per new query and resets the flag, so later pages of the same query
            // are appended.
            if(needClear) {
                needClear = false;
                adapter.getData().clear();
            }
            // When data is null, nothing is added and next keeps its previous value.
            if (getHomeResourceRes.data != null) {
                next = getHomeResourceRes.data.next;
                adapter.addData(getHomeResourceRes.data.datas);
            }

            // Ends the current loading state before deciding whether more pages exist.
            adapter.loadMoreComplete();
            // An empty cursor marks the last page, e.g. a page whose next is "" turns load-more
            // off until a new query turns it back on.
            if (TextUtils.isEmpty(next)) {
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);
            }
        } else if (baseRes instanceof FilterType) {
            // Replaces the stored sort types; a popup already built keeps the options it was built
            // with.
            filterType = (FilterType) baseRes;
        }

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // A failed page ends the load in progress, so scrolling to the end asks for it again.
        adapter.loadMoreComplete();
        // Shows the server's error message to the user.
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
    /**
     * Set after a new address or sort is chosen, so the next result replaces the list instead of
     * being appended to it.
     */
    private boolean needClear=false;
    //选择地址后的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The chosen place arrives as a PoiItem under the key "data".
                PoiItem poiItem = data.getParcelableExtra("data");
                tv_location.setText(poiItem.getTitle());
                // Starts a new list at the chosen coordinates while keeping the current sort type.
                getNewAreaDetails(type, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
        }
    }
}
