package com.prisato.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.adapter.DriveCircleListAdapter;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.DynamicInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.dialog.CommentDialog;
import com.prisato.dialog.ComplainDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.interfacepackage.DriveCircleAdapterClickListener;
import com.prisato.res.AgreeRes;
import com.prisato.res.AttentionRes;
import com.prisato.res.ComplainRes;
import com.prisato.res.DeleteDynamicRes;
import com.prisato.res.GetDynamicListRes;
import com.prisato.utils.CommentUtil;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed screen with three tabs sharing one list and one cursor: currentType 1 loads the recommend
 * feed, 2 the followed-users feed and 3 the same-city feed. Every list request answers with
 * GetDynamicListRes, so successResponse cannot tell which tab a page belongs to and relies on the
 * current tab state.
 */
public class DriveCircleFragment extends XGJBaseFragment implements View.OnClickListener, DriveCircleAdapterClickListener, RequestListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    TextView tv_location;
    TextView tv_recommend;
    TextView tv_attention;
    SwipeRefreshLayout srl_drive;
    RecyclerView rv_drive;
    TextView tv_newAttentionCount;
    RelativeLayout rl_top;

    DriveCircleListAdapter adapter;
    /**
     * Paging cursor from the last list response. Null or empty means start from the first page,
     * because the request methods leave "next" out of the query whenever it is empty.
     */
    String next = "";
    /**
     * Row position of the last row action. Every later response (like, follow, delete) acts on
     * this index, so a second tap before the first reply arrives retargets the earlier result.
     */
    int selectIndex = 0;
    int currentType = 1;

    /**
     * Set on a tab switch, refresh or dismissed comment dialog so the next list response replaces
     * the rows instead of appending to them. Cleared once that response has been applied.
     */
    private boolean needClear = false;


    @Override
    protected int getContentViewID() {
        return R.layout.fragment_drive_circle;
    }

    @Override
    protected void initView(View view) {
        tv_location = view.findViewById(R.id.tv_location);
        tv_recommend = view.findViewById(R.id.tv_recommend);
        tv_attention = view.findViewById(R.id.tv_attention);
        srl_drive = view.findViewById(R.id.srl_drive);
        rv_drive = view.findViewById(R.id.rv_drive);
        tv_newAttentionCount = view.findViewById(R.id.tv_newAttentionCount);
        rl_top = view.findViewById(R.id.rl_top);
        // The adapter starts empty. Rows arrive only through successResponse.
        adapter = new DriveCircleListAdapter(new ArrayList<>(), this);
        rv_drive.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_drive.setAdapter(adapter);
        srl_drive.setOnRefreshListener(this);
        // Load-more fires onLoadMoreRequested, which reuses the current "next" cursor for the
        // active tab.
        adapter.setOnLoadMoreListener(this, rv_drive);
        adapter.setEnableLoadMore(true);

        setTitleHeight();
        // The first load uses the recommend feed, matching the selected state set on tv_recommend
        // in setListener.
        getCircleData();
    }

    private void setTitleHeight() {
        // 针对4.4以上版本突破沉浸状态栏后重新预留系统空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the top bar down by the status bar height, because on KitKat and later the
            // layout draws under a translucent status bar. The cast assumes rl_top sits inside a
            // LinearLayout.
            int statusBarHeight = CommentUtil.getStatusBarHeight(MyApplication.getmInstance().getApplicationContext());
            LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            Params.setMargins(0, statusBarHeight, 0, 0);
            rl_top.setLayoutParams(Params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setListener(View view) {
        super.setListener(view);
        tv_location.setOnClickListener(this);
        tv_recommend.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        tv_recommend.setSelected(true);
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                currentType = 3;
                tv_recommend.setSelected(false);
                tv_location.setSelected(true);
                tv_attention.setSelected(false);
                // Clearing the cursor together with needClear makes the response start the new tab
                // at page one and replace the old tab's rows.
                next = null;
                rv_drive.scrollToPosition(0);
                needClear = true;
                getLocationData();

                break;
            case R.id.tv_recommend:
                currentType = 1;
                tv_recommend.setSelected(true);
                tv_attention.setSelected(false);
                tv_location.setSelected(false);
                next = null;
                rv_drive.scrollToPosition(0);
                needClear = true;

                getCircleData();

                break;
            case R.id.tv_attention:
                // The followed-users tab needs a signed-in user. Without one, the tab state stays
                // unchanged and the login screen opens.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(getActivity(), "请先登录");
                    readyGo(LoginActivity.class);
                } else {
                    currentType = 2;
                    tv_recommend.setSelected(false);
                    tv_attention.setSelected(true);
                    tv_location.setSelected(false);
                    next = null;
                    needClear = true;

                    rv_drive.scrollToPosition(0);

                    getCircleDataByAttention();
                }

                break;
        }
    }

    @Override
    public void clickAttentionListen(Object object) {//是否关注
        selectIndex = (int) object;
        attentionUser();
    }

    @Override
    public void clickDetailsListen(Object object) {
        selectIndex = (int) object;
        // Type 2 rows open area details by resource id. All other types open the road book screen
        // by source id.
        if (adapter.getData().get(selectIndex).getType() == 2) {
            startActivity(new Intent(getActivity(), AreaDetailsActivity.class).putExtra("AREA_ID", adapter.getData().get(selectIndex).getData().getResourceId()));
        } else {
            startActivity(new Intent(getActivity(), RoteBookDetailsActivity.class)
                    .putExtra("LINE_ID", adapter.getData().get(selectIndex).getSourceId())
                    .putExtra("HOME_AREA_LISTS", adapter.getData().get(selectIndex).getData().getAddrs())
                    .putExtra("media", adapter.getData().get(selectIndex).getData().getMedia())
                    .putExtra("IS_LINE", false)
                    .putExtra("IS_COLLECT", adapter.getData().get(selectIndex).getIsFavorite() == 1));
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
        DynamicInfo detailsInfo = adapter.getData().get(selectIndex);
        // When the dialog closes, the active tab reloads from page one, probably so updated
        // comment data shows.
        CommentDialog commentDialog = new CommentDialog(getActivity(), detailsInfo.getSourceId(), detailsInfo.getType());
        commentDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                needClear = true;
                next = "";
                if (tv_recommend.isSelected()) {
                    getCircleData();
                } else if (tv_location.isSelected()) {
                    getLocationData();
                } else {
                    getCircleDataByAttention();
                }


            }
        });


    }

    @Override
    public void clickShareListen(Object object) {
        selectIndex = (int) object;
        int type = adapter.getData().get(selectIndex).getType();
        // Types 2 and 4 are shared as a resource, with share kind 1 and a "city-name" title. Every
        // other type is shared as a route, with share kind 4 and a "first stop-last stop" title.
        // The title stays empty when there are no stops. The image is the first media URL, or
        // empty when there is none.
        if(type!=2&&type!=4){
            String content = "";
            ArrayList<HomeResourceInfo> resourceInfos = adapter.getData().get(selectIndex).getData().getAddrs();
            if(resourceInfos!=null&&resourceInfos.size()>0){
                content = resourceInfos.get(0).getName()+"-"+resourceInfos.get(resourceInfos.size()-1).getName();
            }
            String imgurl = "";
            if(adapter.getData().get(selectIndex).getData().getMedia()!=null&&adapter.getData().get(selectIndex).getData().getMedia().size()>0){
                imgurl = adapter.getData().get(selectIndex).getData().getMedia().get(0).getUrl();
            }
            new ShareDialog(getActivity(), 4, adapter.getData().get(selectIndex).getSourceId(), content, imgurl);
        }else{
            String imgurl = "";
            if(adapter.getData().get(selectIndex).getData().getMedia()!=null&&adapter.getData().get(selectIndex).getData().getMedia().size()>0){
                imgurl = adapter.getData().get(selectIndex).getData().getMedia().get(0).getUrl();
            }
            new ShareDialog(getActivity(), 1, adapter.getData().get(selectIndex).getData().getResourceId(), adapter.getData().get(selectIndex).getData().getCity()+"-"+adapter.getData().get(selectIndex).getData().getName(), imgurl);
        }




    }

    @Override
    public void clickComplainListen(Object object) {
        selectIndex = (int) object;
        ComplainDialog complainDialog = new ComplainDialog(getActivity(), new ComplainDialog.ChooseComplainListener() {
            @Override
            public void onChooseComplainListener(String complainText) {
                complain(complainText);
            }
        });
    }

    @Override
    public void clickDeleteListen(Object object) {
        selectIndex = (int) object;
        YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(), "确认删除该条数据吗？");
        yesOrNoDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(adapter.getData().get(selectIndex).getType(), adapter.getData().get(selectIndex).getData().getId());
                yesOrNoDialog.dismissDialog();
            }
        });

    }

    private void delete(int type, String id) {
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        // Type 1 rows are road books and are deleted by roadId. Every other type is deleted from
        // the tour record endpoint by id.
        if (type == 1) {
            map.put("roadId", id);
        } else map.put("id", id);

        Log.e("tag", "type==" + type + "==id==" + id);
        myOkHttpClient.deleteParams(type == 1 ? "/v10/roadBook" : "/v10/tourRecord", map, DeleteDynamicRes.class);
    }


    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetDynamicListRes) {
            dismissPostProgressDialog();
            GetDynamicListRes dynamicListRes = (GetDynamicListRes) baseRes;
            // A response without data keeps the old cursor, but the empty-data branch below still
            // turns load-more off.
            if (dynamicListRes.data != null)
                next = dynamicListRes.data.next;
            // The clear runs before the add, so a refresh or tab switch replaces the list. A
            // response that comes back late from a previous tab still lands in the current list.
            if (needClear) {
                adapter.getData().clear();
                needClear = false;
            }
            if (dynamicListRes.data != null && dynamicListRes.data.datas != null) {

                adapter.addData(dynamicListRes.data.datas);
            } else {
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(false);
            }
            // An empty cursor means the last page has arrived, so load-more stays off until a
            // refresh turns it back on.
            if (TextUtils.isEmpty(next)) {
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);
            }
            srl_drive.setRefreshing(false);
            adapter.loadMoreComplete();
        } else if (baseRes instanceof AttentionRes) {
            // Following or unfollowing can change several rows, for example every post by the same
            // user. So the whole active tab reloads from page one instead of patching one row. It
            // clears directly and does not set needClear.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            next = "";
            if (tv_recommend.isSelected()) {
                getCircleData();
            } else if (tv_location.isSelected()) {
                getLocationData();
            } else {
                getCircleDataByAttention();
            }
        } else if (baseRes instanceof AgreeRes) {
            // Toggles the row locally instead of reloading. The count goes down by one if the row
            // was liked and up by one otherwise, and this is read before isPraise flips. Example:
            // count 5 with isPraise 1 becomes count 4 with isPraise 0.
            adapter.getData().get(selectIndex).getData().setPraiseCount(adapter.getData().get(selectIndex).getIsPraise() == 1 ? adapter.getData().get(selectIndex).getData().getPraiseCount() - 1 : adapter.getData().get(selectIndex).getData().getPraiseCount() + 1);
            adapter.getData().get(selectIndex).setIsPraise(adapter.getData().get(selectIndex).getIsPraise() == 1 ? 0 : 1);
            adapter.notifyItemChanged(selectIndex);
        } else if (baseRes instanceof ComplainRes) {
            ToastUtil.showToast(getActivity(), "投诉成功");
        } else if (baseRes instanceof DeleteDynamicRes) {
            // Removes the row at selectIndex, so that index must still point to the deleted row
            // when the reply arrives.
            adapter.getData().remove(selectIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Any failed request closes the progress dialog, stops the refresh spinner, ends the
        // load-more in progress and shows the server message.
        dismissPostProgressDialog();
        srl_drive.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(getActivity(), errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }


    private void getLocationData() {//同城
        showPostProgressDialog();
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(next))
            map.put("next", next);
        myOkHttpClient.getParams("/v10/recommend/site", map, GetDynamicListRes.class);
    }


    private void getCircleData() {//推荐
        showPostProgressDialog();
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(next))
            map.put("next", next);
        myOkHttpClient.getParams("/v10/recommend/line", map, GetDynamicListRes.class);
    }

    private void getCircleDataByAttention() {//关注
        showPostProgressDialog();
        MyOkHttpClient myOkHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(next))
            map.put("next", next);
        myOkHttpClient.getParams("/v10/god/status", map, GetDynamicListRes.class);
    }

    /**
     * isGod 1 means the row's author is already followed, so the same endpoint unfollows with
     * DELETE and follows with POST.
     */
    private void attentionUser() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("godId", adapter.getData().get(selectIndex).getUser().getUserId());
        if (adapter.getData().get(selectIndex).getIsGod() == 1)
            okHttpClient.deleteParams("/v10/god", map, AttentionRes.class);
        else
            okHttpClient.postParams("/v10/god", map, AttentionRes.class);
    }

    private void praise() {//点赞

        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "" + adapter.getData().get(selectIndex).getType());
        map.put("contentId", adapter.getData().get(selectIndex).getId());
        // A row that is already liked is unliked with DELETE, and any other row is liked with
        // POST. successResponse flips the local state to match.
        if (adapter.getData().get(selectIndex).getIsPraise() == 1) {
            okHttpClient.deleteParams("/v10/praise", map, AgreeRes.class);
        } else
            okHttpClient.postParams("/v10/praise", map, AgreeRes.class);

    }

    private void complain(String text) {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "" + adapter.getData().get(selectIndex).getType());
        map.put("contentId", adapter.getData().get(selectIndex).getId());
        map.put("text", text);
        okHttpClient.postParams("/v10/report", map, ComplainRes.class);
    }

    @Override
    public void onRefresh() {
        // Clears the rows at once and also sets needClear, so the first page replaces anything
        // appended in between.
        needClear = true;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEnableLoadMore(true);
        next = "";
        if (currentType == 2) {
            getCircleDataByAttention();
        } else if (currentType == 1) {
            getCircleData();
        } else {
            getLocationData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (currentType == 2) {
            getCircleDataByAttention();
        } else if (currentType == 1) {
            getCircleData();
        } else {
            getLocationData();
        }
    }


}
