/*
 * Shows one user's area records as a paged list with pull-to-refresh and scroll loading, and lets
 * the viewer praise, comment on, share, open or delete each record. initView reads the user from
 * the arguments, builds the adapter and requests the first page. getArea, deleteArea and praise
 * each send their request through MyOkHttpClient with this fragment as its RequestListener, and
 * successResponse picks its branch by the response type. Click callbacks store the row in
 * selectIndex before starting a request, and the response handler reads it again to know which row
 * to change.
 */
package com.prisato.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.adapter.MyAreaListAdapter;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.UserInfo;
import com.prisato.dialog.CommentDialog;
import com.prisato.dialog.ShareDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.interfacepackage.PersonPageAdapterClickListener;
import com.prisato.res.AgreeRes;
import com.prisato.res.DeleteAreaRes;
import com.prisato.res.MyAreaRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "我"的个人主页 打点
 */

public class MyAreaFragment extends XGJBaseFragment implements View.OnClickListener , RequestListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,PersonPageAdapterClickListener{
    SwipeRefreshLayout srl_area;
    RecyclerView rv_area;
    MyAreaListAdapter adapter;
    /**
     * Page number sent with each list request, starting at 1; the value 1 also tells
     * successResponse to replace the list instead of appending to it.
     */
    int page = 1;
    /**
     * Row position of the last clicked item, read by deleteArea, praise and the matching branches
     * of successResponse.
     */
    int selectIndex = 0;
    UserInfo userInfo;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_my_area;
    }

    @Override
    protected void initView(View view) {
        if(getArguments() != null)
        {
            userInfo = (UserInfo) getArguments().get("USER_ID");
        }
        srl_area = view.findViewById(R.id.srl_area);
        rv_area = view.findViewById(R.id.rv_area);
        // The last argument turns on owner mode only when someone is logged in and their id equals
        // the viewed user's getUserId().
        adapter = new MyAreaListAdapter(new ArrayList<HomeResourceInfo>(), this, MyApplication.getUserInfo() != null && MyApplication.getUserInfo().getId().equals(userInfo.getUserId()));
        rv_area.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_area.setAdapter(adapter);
        srl_area.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,rv_area);
        getArea();
    }

    private void getArea() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("currUserId",userInfo.getId());
        map.put("page",""+page);
        // Each request asks for ten records, and successResponse treats any shorter page as the
        // last one.
        map.put("count","10");
        okHttpClient.getParams("/v10/tourRecord/byUserId",map, MyAreaRes.class);

    }

    private void deleteArea() {

        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        // The id comes from the row at selectIndex, which clickDeleteListen set before the confirm
        // dialog was shown.
        map.put("id",adapter.getData().get(selectIndex).getId());
        okHttpClient.deleteParams("/v10/tourRecord",
                map, DeleteAreaRes.class);
    }
    private void praise() {

        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("type","2");
        map.put("contentId",adapter.getData().get(selectIndex).getId());
        // The current flag picks the verb: a record already praised (1) gets DELETE, and any other
        // value gets POST. The row's flag and count change only when the AgreeRes reply arrives.
        if ((adapter.getData().get(selectIndex)).getIsPraise()==1) {
            okHttpClient.deleteParams("/v10/praise", map, AgreeRes.class);
        }else {
            okHttpClient.postParams("/v10/praise", map, AgreeRes.class);
        }
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    protected void setListener(View view) {
        super.setListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof MyAreaRes) {
            MyAreaRes areaRes = (MyAreaRes) baseRes;
            // Only page 1 replaces the old rows, so a refresh drops stale items while later pages
            // append.
            if(page ==1 && adapter.getData() != null)
            {
                adapter.getData().clear();
            }
            if(areaRes.data != null){
                adapter.addData(areaRes.data);
                // A short page means there is no more data. For example, 7 rows ends loading,
                // while exactly 10 rows leaves it open and the next scroll asks for the following
                // page. An empty page already passes the <10 test.
                if ((areaRes.data.size() == 0)||(areaRes.data.size()<10)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }else {
                adapter.loadMoreEnd();
            }
            srl_area.setRefreshing(false);
        }else if(baseRes instanceof  DeleteAreaRes){
            // Removes the row the dialog was opened for and redraws the whole list, since later
            // positions shift.
            adapter.getData().remove(selectIndex);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(getActivity(), "删除成功");
        }else if(baseRes instanceof  AgreeRes){
            // The count is changed before the flag is flipped because the ternary reads the old
            // flag. For example, isPraise 1 with count 5 becomes count 4 with isPraise 0. Swapping
            // the two lines would move the count the wrong way.
            adapter.getData().get(selectIndex).setPraiseCount((adapter.getData().get(selectIndex)).getIsPraise()==1?adapter.getData().get(selectIndex).getPraiseCount()-1:adapter.getData().get(selectIndex).getPraiseCount()+1);
            adapter.getData().get(selectIndex).setIsPraise((adapter.getData().get(selectIndex)).getIsPraise()==1?0:1);
            adapter.notifyItemChanged(selectIndex);
        }

    }

    /**
     * A failed page is asked for again on the next scroll, so its page number is taken back.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Only a failed list request on page 2 or later steps back. For example, if page 3 fails,
        // page returns to 2 and the next scroll asks for 3 again. Page 1 is never lowered to 0.
        if (baseRes == MyAreaRes.class && page > 1) page--;
        srl_area.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(getActivity(), errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply clear the list before adding the fresh page.
        page = 1;
        getArea();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request is sent; a failed call lowers it again.
        page++;
        getArea();
    }

    @Override
    public void clickAgreeListen(Object object) {
        // The adapter passes a row position here, while clickDetails receives the record itself.
        selectIndex = (int) object;
        praise();
    }

    @Override
    public void clickCommentListen(Object object) {
        selectIndex = (int) object;
        // Opens the comment dialog for this record's id with type 2, the same number praise()
        // sends.
        new CommentDialog(getActivity(),adapter.getData().get(selectIndex).getId(),2);

    }

    @Override
    public void clickShareListen(Object object) {
        selectIndex = (int) object;
        HomeResourceInfo areaInfo = adapter.getData().get(selectIndex);
        String imgurl = "";
        // The share image is the first media URL, or empty when there is no media. The title is
        // city and name joined by a hyphen.
        if(areaInfo.getMediaList() != null && areaInfo.getMediaList().size()>0)
        {
            imgurl = areaInfo.getMediaList().get(0).getUrl();
        }
        new ShareDialog(getActivity(),1, areaInfo.getResourceId(), areaInfo.getCity()+"-"+areaInfo.getName(), imgurl);
    }

    @Override
    public void clickDeleteListen(Object object) {
        selectIndex = (int) object;
        final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(),"确认删除该打点数据吗？");
        // The delete request goes out only when the confirm listener runs, and it uses the
        // selectIndex stored just above.
        yesOrNoDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteArea();
                yesOrNoDialog.dismissDialog();
            }
        });
    }

    @Override
    public void clickDetails(Object object) {
        HomeResourceInfo homeResourceInfo = (HomeResourceInfo) object;
        // The detail screen is keyed by the record's resource id, not by the id used for delete
        // and praise.
        startActivity(new Intent(getActivity(), AreaDetailsActivity.class).putExtra("AREA_ID", homeResourceInfo.getResourceId()));
    }
}
