/*
 * Shows the user's favorites as a paged list with pull-to-refresh and load-more, plus an edit mode
 * for choosing and deleting favorites. Each row also offers follow, praise, comment, share, report
 * and open-details actions. Every request is asynchronous, and its result comes back to
 * successResponse, which picks a branch by the response class. The next cursor links successive
 * page requests. Each row click stores its position in selectIndex before sending a request, and
 * the follow and praise branches later update whichever row selectIndex names when their response
 * arrives.
 */
package com.prisato.activity.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.adapter.MyCollectListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.CollectListData;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.dialog.CommentDialog;
import com.prisato.dialog.ComplainDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.DriveCircleAdapterClickListener;
import com.prisato.res.AgreeRes;
import com.prisato.res.AttentionRes;
import com.prisato.res.ComplainRes;
import com.prisato.res.DeleteCollectRes;
import com.prisato.res.MyCollectListRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏
 */
public class MyCollectActivity extends BaseActivity implements DriveCircleAdapterClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_collection)
    RecyclerView rv_collection;
    @BindView(R.id.srl_collection)
    SwipeRefreshLayout srl_collection;
    /**
     * Bottom bar holding the select-all and delete controls, shown only while the adapter is in
     * edit mode.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.ll_allChoose)
    LinearLayout ll_allChoose;
    /**
     * Its selected state mirrors isChooseAll.
     */
    @BindView(R.id.img_choose)
    ImageView img_choose;
    MyCollectListAdapter adapter;
    /**
     * Position of the row last acted on; the follow, praise and report code all read it.
     */
    int selectIndex = 0;
    /**
     * Paging cursor taken from the last page response; null or empty means the next request starts
     * at the first page.
     */
    String next;
    boolean isChooseAll = false;

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof MyCollectListRes) {
            MyCollectListRes res = (MyCollectListRes) baseRes;
            if (res.data != null) {
                // The cursor is updated even when the page holds no items.
                next = res.data.next;
                if (res.data.datas != null) {
                    adapter.addData(res.data.datas);
                }
            }
            // Load-more stays on only while the server returns a non-empty cursor; for example, a
            // cursor "abc" keeps it on, and the next load sends next=abc.
            adapter.setEnableLoadMore(!TextUtils.isEmpty(next));
            adapter.loadMoreComplete();
            // Stops the pull spinner after both refresh and load-more requests.
            srl_collection.setRefreshing(false);
        } else if (baseRes instanceof DeleteCollectRes) {
            ToastUtil.showToast(mContext, "删除成功");
            // After a delete, the list is emptied and rebuilt from the first page instead of
            // removing rows locally.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            next = null;
            getData();
        } else if (baseRes instanceof AttentionRes) {
            // Flips the follow flag between 1 and 0.
            adapter.getData().get(selectIndex).getData().isGod = adapter.getData().get(selectIndex).getData().isGod == 1 ? 0 : 1;
            adapter.notifyItemChanged(selectIndex);
        } else if (baseRes instanceof AgreeRes) {
            // The count is adjusted from the old isPraise before that flag is flipped, so this
            // order matters; for example, isPraise 1 and count 5 become count 4 and isPraise 0.
            adapter.getData().get(selectIndex).getData().praiseCount = adapter.getData().get(selectIndex).getData().isPraise == 1 ? adapter.getData().get(selectIndex).getData().praiseCount - 1 : adapter.getData().get(selectIndex).getData().praiseCount + 1;
            adapter.getData().get(selectIndex).getData().isPraise = adapter.getData().get(selectIndex).getData().isPraise == 1 ? 0 : 1;
            adapter.notifyItemChanged(selectIndex);
        } else if (baseRes instanceof ComplainRes) {
            ToastUtil.showToast(mContext, "投诉成功");
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // On any failure both spinners are cleared so the user can retry.
        srl_collection.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("我的收藏");
        // The right header text acts as the edit toggle wired in setOnClickEvents.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initViews() {
        rv_collection.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty and passes this activity as the row-action listener.
        adapter = new MyCollectListAdapter(new ArrayList<>(), this);
        rv_collection.setAdapter(adapter);
        srl_collection.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, rv_collection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page; next is cleared first so getData sends no
        // cursor.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        next = null;
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The first-page request carries no next parameter.
        if (!TextUtils.isEmpty(next)) {
            map.put("next", next);
        }
        okHttpClient.getParams("/v10/favorite", map, MyCollectListRes.class);
    }

    /**
     * The first tap selects everything because isChooseAll starts false and is flipped before use.
     */
    public void allChooseClick(View view) {
        // Every row's chosen flag is set to the new value.
        if (adapter.getData() != null) {
            isChooseAll = !isChooseAll;
            img_choose.setSelected(isChooseAll);
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setChoose(isChooseAll);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteClick(View view) {
        delete();
    }

    /**
     * ids holds comma-separated contentId|type pairs built by delete.
     */
    private void deleteCollect(String ids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", ids);
        okHttpClient.deleteParams("/v10/favorite", map, DeleteCollectRes.class);
    }

    private void complain(String text) {
        HashMap<String, String> map = new HashMap<>();
        // The report sends the row's id, not its contentId, as contentId.
        map.put("type", adapter.getData().get(selectIndex).getType() + "");
        map.put("contentId", adapter.getData().get(selectIndex).getId());
        map.put("text", text);
        okHttpClient.postParams("/v10/report", map, ComplainRes.class);
    }

    private void praise() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", adapter.getData().get(selectIndex).getType() + "");
        map.put("contentId", adapter.getData().get(selectIndex).getContentId());
        // An already-praised item is un-praised with DELETE, otherwise praised with POST; both
        // responses reach the AgreeRes branch.
        if (adapter.getData().get(selectIndex).getData().isPraise == 1) {
            okHttpClient.deleteParams("/v10/praise", map, AgreeRes.class);
        } else {
            okHttpClient.postParams("/v10/praise", map, AgreeRes.class);
        }
    }

    private void attentionUser() {
        HashMap<String, String> map = new HashMap<>();
        // Follows or unfollows the row's author, depending on isGod.
        map.put("godId", adapter.getData().get(selectIndex).getUser().getUserId());
        if (adapter.getData().get(selectIndex).getData().isGod == 1) {
            okHttpClient.deleteParams("/v10/god", map, AttentionRes.class);
        } else {
            okHttpClient.postParams("/v10/god", map, AttentionRes.class);
        }
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit toggle does nothing while the list is empty.
                if (adapter.getData().size() == 0) {
                    return;
                }
                adapter.setEdit(!adapter.isEdit());
                mTvRight.setText(adapter.isEdit() ? "取消" : "编辑");
                // The header label and the bottom bar follow the new edit state.
                rl_bottom.setVisibility(adapter.isEdit() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Collects each chosen row as contentId|type; rows (12, type 1) and (30, type 2) give
     * "12|1,30|2". With nothing chosen it only shows a toast and sends no request.
     */
    private void delete() {
        boolean isHaveChoose = false;
        String ids = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isChoose()) {
                isHaveChoose = true;
                // The first pair gets no leading comma.
                if (TextUtils.isEmpty(ids)) {
                    ids = adapter.getData().get(i).getContentId() + "|" + adapter.getData().get(i).getType();
                } else {
                    ids = ids + "," + adapter.getData().get(i).getContentId() + "|" + adapter.getData().get(i).getType();
                }
            }
        }
        if (!isHaveChoose) {
            ToastUtil.showToast(mContext, "请选择要删除的收藏");
        } else {
            deleteCollect(ids);
        }
    }

    @Override
    public void clickAttentionListen(Object object) {
        // The row position arrives boxed in the Object and is cast to int.
        selectIndex = (int) object;
        attentionUser();
    }

    @Override
    public void clickDetailsListen(Object object) {
        selectIndex = (int) object;
        // Type 1 opens the line details with its places list; any other type opens the area
        // details by content id.
        if (adapter.getData().get(selectIndex).getType() == 1) {
            startActivity(new Intent(mContext, RoteBookDetailsActivity.class)
                    .putExtra("LINE_ID", adapter.getData().get(selectIndex).getContentId())
                    .putExtra("HOME_AREA_LISTS", adapter.getData().get(selectIndex).getData().addrs)
                    .putExtra("IS_LINE", false)
                    .putExtra("IS_COLLECT", true));
        } else {
            startActivity(new Intent(mContext, AreaDetailsActivity.class)
                    .putExtra("AREA_ID", adapter.getData().get(selectIndex).getContentId())
            );
        }
    }

    @Override
    public void clickAgreeListen(Object object) {
        selectIndex = (int) object;
        praise();
    }

    @Override
    public void clickCommentListen(Object object) {
        selectIndex = (int) object;
        // The comment dialog gets the row's content id and type.
        new CommentDialog(mContext, adapter.getData().get(selectIndex).getContentId(), adapter.getData().get(selectIndex).getType());
    }

    @Override
    public void clickShareListen(Object object) {
        selectIndex = (int) object;
        // Types 2 and 4 share with kind 1, the data id and a "city-name" title. Every other type
        // uses kind 4, the row id and a "first-last" title from the places list: places A, B, C
        // give "A-C", one place gives "A-A", and none gives an empty title.
        switch (adapter.getData().get(selectIndex).getType()) {
            default:
                String content = "";
                ArrayList<HomeResourceInfo> places = adapter.getData().get(selectIndex).getData().addrs;
                if (places != null && places.size() > 0) {
                    content = places.get(0).getName() + "-" + places.get(places.size() - 1).getName();
                }
                String imgurl = "";
                if (adapter.getData().get(selectIndex).getData().getMedia()!=null&&adapter.getData().get(selectIndex).getData().getMedia().size()>0) {
                    imgurl = adapter.getData().get(selectIndex).getData().getMedia().get(0).getUrl();
                }
                new ShareDialog(mContext, 4, adapter.getData().get(selectIndex).getId(), content, imgurl);
                break;
            case 2:
            case 4:
                String imgurl2 = "";
                if (adapter.getData().get(selectIndex).getData().getMedia()!=null&&adapter.getData().get(selectIndex).getData().getMedia().size()>0) {
                    imgurl2 = adapter.getData().get(selectIndex).getData().getMedia().get(0).getUrl();
                }
                new ShareDialog(this, 1, adapter.getData().get(selectIndex).getData().id, adapter.getData().get(selectIndex).getData().city+"-"+adapter.getData().get(selectIndex).getData().name, imgurl2);
                break;
        }

    }

    @Override
    public void clickComplainListen(Object object) {
        selectIndex = (int) object;
        // The chosen complaint text is sent for the row that selectIndex names when the choice is
        // made.
        new ComplainDialog(mContext, new ComplainDialog.ChooseComplainListener() {
            @Override
            public void onChooseComplainListener(String complainText) {
                complain(complainText);
            }
        });
    }

    /**
     * Deleting from a row action does nothing here.
     */
    @Override
    public void clickDeleteListen(Object object) {

    }

    @Override
    public void onRefresh() {
        // Refresh clears the cursor and the rows before fetching the first page.
        next = null;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page after the stored cursor.
        getData();
    }
}
