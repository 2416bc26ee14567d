/*
 * Lists the comments fetched for the user passed in the arguments, paged by a server cursor, with
 * pull-to-refresh, scroll loading, reply and delete. Here successResponse only appends, so every
 * path that restarts from the top clears the cursor and the rows first and then calls
 * getCommentList. Those paths are refresh, the comment-created event and a successful delete. The
 * fragment registers with the default EventBus in initView and unregisters in onDestroy, so a
 * comment created while it is registered reloads the list.
 */
package com.prisato.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.adapter.CommentListAdapter;
import com.prisato.base.MyApplication;
import com.prisato.base.XGJBaseFragment;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.CommentInfo;
import com.prisato.bean.EventBusBean.EB_CreateCommnt;
import com.prisato.bean.UserInfo;
import com.prisato.dialog.CommentOperationDialog;
import com.prisato.dialog.EditCommentDialog;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.res.DeleteCommentRes;
import com.prisato.res.GetCommentListRes;
import com.prisato.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示我的个人评论列表fragment
 */

public class MyCommentFragment extends XGJBaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,MyAdapterClickListener,RequestListener{
    SwipeRefreshLayout srl_comment;
    RecyclerView rv_comment;
    /**
     * Cursor returned by the last list reply; null or empty means the first page.
     */
    String next;
    CommentListAdapter adapter;

    UserInfo userInfo;
    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_my_comment;
    }

    @Override
    protected void initView(View view) {
        if(getArguments() != null)
        {
            userInfo = (UserInfo) getArguments().get("USER_ID");
        }
        // Paired with the unregister call in onDestroy, so onEventMainThread receives events only
        // between these two calls.
        EventBus.getDefault().register(this);
        srl_comment = view.findViewById(R.id.srl_comment);
        rv_comment = view.findViewById(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentListAdapter(new ArrayList<CommentInfo>(),this);
        rv_comment.setAdapter(adapter);
        srl_comment.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,rv_comment);
        getCommentList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener(View view) {
        super.setListener(view);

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
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        next = "";
        // The rows are dropped before the request because successResponse never clears them.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getCommentList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the stored cursor, so a retry after a failure repeats the same page.
        getCommentList();
    }

    @Override
    public void clickItemListener(Object object) {

        final CommentInfo commentInfo = (CommentInfo) object;
        // A logged-in user who wrote the comment gets the delete operation. Anyone else, including
        // a viewer who is not logged in, gets reply.
        final int operation = MyApplication.getUserInfo() != null && commentInfo.getUserId().equals(MyApplication.getUserInfo().getId())?CommentOperationDialog.OPERATION_DELETE:CommentOperationDialog.OPERATION_REPLY;
        new CommentOperationDialog(getActivity(), operation, new CommentOperationDialog.ClickOperationListener() {
            @Override
            public void clickListener() {
                if(operation == CommentOperationDialog.OPERATION_REPLY){
                    new EditCommentDialog(getActivity(), commentInfo.getId(),0,commentInfo.getUserName());
                }else {
                    // Deletion goes through a confirm dialog, and deleteComment runs only when the
                    // dialog is confirmed.
                    final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity());
                    yesOrNoDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteComment(commentInfo.getId());
                            yesOrNoDialog.dismissDialog();
                        }
                    });
                }
            }
        });

    }
    /**
     * Runs on the main thread, so it can change the adapter directly; it resets the cursor and the
     * rows the same way onRefresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //创建成功后，刷新整个评论区
    public void onEventMainThread(EB_CreateCommnt commnt){
        next = "";
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getCommentList();
    }
 private void getCommentList() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("userId",userInfo.getId());
        if (!TextUtils.isEmpty(next)) {
            map.put("next",next);
        }
        okHttpClient.getParams("/v10/comment/byContentUserId",map, GetCommentListRes.class);
    }
    private void deleteComment(String commentId) {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this,getActivity());
        HashMap<String,String> map = new HashMap<String,String>();
        // A missing id is sent as an empty string rather than leaving the key out.
        map.put("commentId", commentId == null ? "" : commentId);
        okHttpClient.deleteParams("/v10/comment",
                map, DeleteCommentRes.class);
    }
    @Override
    public void successResponse(BaseRes baseRes) {
        if(baseRes instanceof GetCommentListRes){
            GetCommentListRes getCommentListRes = (GetCommentListRes) baseRes;
            if(getCommentListRes.data != null){
                next = getCommentListRes.data.next;
            }
            // Load-more stays on only while the server returns a non-empty cursor. For example,
            // next "abc" keeps it on and the next scroll sends next=abc, while an empty next ends
            // paging.
            adapter.setEnableLoadMore(!TextUtils.isEmpty(next));
            if(getCommentListRes.data != null && getCommentListRes.data.comments != null){
                adapter.addData(getCommentListRes.data.comments);
            }else {
                // With no comment list, nothing is added and paging stops even if a cursor came
                // back.
                adapter.setEnableLoadMore(false);
            }
            srl_comment.setRefreshing(false);
            adapter.loadMoreComplete();
        }else if(baseRes instanceof DeleteCommentRes){
            // A successful delete reloads from the first page instead of removing a single row,
            // since this class keeps no row position.
            next = "";
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getCommentList();
        }

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // The cursor is not changed, so the next load sends the same request again.
        srl_comment.setRefreshing(false);
        adapter.loadMoreComplete();
        ToastUtil.showToast(getActivity(),errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
