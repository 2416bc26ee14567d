/*
 * Shows either the people the user follows or the user's fans, chosen by an intent extra, and lets
 * each row follow or unfollow that person. initViews builds the list and asks for the first load.
 * successResponse then either appends people or flips the follow flag on the row last clicked.
 * Only the fans list is paged: the page number grows on load-more, steps back on a failed load,
 * and resets to 1 on pull-to-refresh, which also clears the rows.
 */
package com.prisato.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.MinePersonsAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.ConstantsPool;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.AttentionOrFansInfo;
import com.prisato.bean.PeronInfo;
import com.prisato.http.BaseRes;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.res.AttentionRes;
import com.prisato.res.GetGodOrFansListRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *我的关注 / 我的粉丝
 */
public class MyAttentionOrFansActivity extends BaseActivity implements View.OnClickListener, MyAdapterClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_persons)
    RecyclerView rv_persons;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.srl_persons)
    SwipeRefreshLayout srl_persons;

    MinePersonsAdapter adapter;
    ArrayList<AttentionOrFansInfo> peronInfos = new ArrayList<>();
    /**
     * Defaults to the follow list when no extras are passed or the extra is absent.
     */
    boolean isAttention = true;
    int page = 1;
    /**
     * Row of the last follow toggle. It is shared between the click and the later reply, which
     * flips whatever row it names when the reply arrives.
     */
    int selectIndex = 0;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention_or_fans;
    }

    @Override
    protected void initViews() {
        if (getIntent().getExtras() != null) {
            isAttention = getIntent().getBooleanExtra(ConstantsPool.IS_ATTENTION,true);
        }
        tv_title.setText(isAttention ? "我的关注" : "我的粉丝");
        rv_persons.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MinePersonsAdapter(peronInfos,isAttention,this);
        srl_persons.setOnRefreshListener(this);
        rv_persons.setAdapter(adapter);
        if(!isAttention){
            adapter.setOnLoadMoreListener(this,rv_persons);
        }
        getList();
    }

    private void getList(){
        HashMap<String, String> map = new HashMap<>();
        // Fans are fetched ten at a time for the current page. The follow list is requested
        // without page or count.
        if(!isAttention){
            map.put("page",page+"");
            map.put("count","10");
        }
        okHttpClient.getParams(isAttention ? "/v10/god" : "/v10/fans", map, GetGodOrFansListRes.class);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof GetGodOrFansListRes){
            GetGodOrFansListRes res = (GetGodOrFansListRes) baseRes;
            if(res != null && res.data != null){
                // Rows are appended, not replaced, so a refresh must clear the data before asking
                // again, as onRefresh does.
                adapter.addData(res.data);
                if(!isAttention){
                    adapter.loadMoreEnd();
                    // A full page keeps load-more on. For example, 10 rows enable it again, while
                    // 7 rows end paging.
                    adapter.setEnableLoadMore(res.data.size() >= 10);
                }
            }else{
                if(!isAttention) {
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
            srl_persons.setRefreshing(false);
        }else{
            // Any other successful reply is taken as the follow or unfollow answer. isGod 0
            // becomes 1 and any other value becomes 0 for the row at selectIndex.
            adapter.getData().get(selectIndex).setIsGod(adapter.getData().get(selectIndex).getIsGod() == 0 ? 1 : 0);
            adapter.notifyItemChanged(selectIndex);
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // A failed page is asked for again on the next scroll.
        if (baseRes == GetGodOrFansListRes.class && page > 1) page--;
        srl_persons.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(mContext, errMssg);
    }

    @Override
    public void clickItemListener(Object object) {
        selectIndex = (int) object;
        attentionOrDisAttention();
    }

    private void attentionOrDisAttention(){
        HashMap<String, String> map = new HashMap<>();
        PeronInfo peronInfo;
        // The person acted on is the followed user on the follow list and the fan on the fans
        // list. Either one is sent as godId.
        if(isAttention){
            peronInfo = adapter.getData().get(selectIndex).getGodUserInfo();
        }else{
            peronInfo = adapter.getData().get(selectIndex).getFansUserInfo();
        }
        map.put("godId",peronInfo.getUserId());
        // isGod 0 means not followed yet, so this POSTs a follow. Otherwise it DELETEs the follow
        // on the same path.
        if(adapter.getData().get(selectIndex).getIsGod() == 0) {
            okHttpClient.postParams("/v10/god", map, AttentionRes.class);
        }else{
            okHttpClient.deleteParams("/v10/god", map, AttentionRes.class);
        }
    }

    @Override
    public void onRefresh() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        if(!isAttention){
            page = 1;
            // Load-more stays off until the first page answers and successResponse sets it from
            // the page size.
            adapter.setEnableLoadMore(false);
        }
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before asking, so after page 1 the request carries page 2.
        page++;
        getList();
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
