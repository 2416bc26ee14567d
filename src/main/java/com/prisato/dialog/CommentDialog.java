/*
 * Shows a full-screen dialog that lists the comments on one content item and lets the user post,
 * reply to or delete comments. The constructor builds the views, sends the first list request and
 * registers the dialog on EventBus. Network results come back through successResponse or
 * handleExceptionResponse, which either append rows or start a reload. A new comment, a successful
 * delete and a pull-to-refresh all take the same path: clear the adapter's data, notify it, then
 * request the list again. The EventBus registration lasts until the dialog is dismissed.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.adapter.CommentListAdapter;
import com.prisato.base.MyApplication;
import com.prisato.bean.CommentInfo;
import com.prisato.bean.EventBusBean.EB_CreateCommnt;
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
 * Acts as its own row-click, HTTP-result and pull-to-refresh listener, so every callback lands in
 * this one object.
 */
public class CommentDialog implements MyAdapterClickListener , RequestListener ,SwipeRefreshLayout.OnRefreshListener {

    MyOkHttpClient okHttpClient;
    SwipeRefreshLayout srl_comment;
    ArrayList<CommentInfo> commentInfos = new ArrayList<>();
    CommentListAdapter adapter;
    /**
     * Paging cursor that getCommentList sends only when it is non-empty, so a null or empty value
     * asks for the first page.
     */
    String next;//下一页
    private Dialog dialog;
    private Context context;
    private String resourceId;
    /**
     * Content type sent to the server as a string; the constructor replaces the default of 1 with
     * its argument.
     */
    int type = 1;


    public CommentDialog(final Context context, String resourceId, int type) {
        this.context = context;
        this.resourceId = resourceId;
        this.type = type;
        // The client is built with the context cast to Activity, so callers must pass an Activity
        // or this throws ClassCastException.
        okHttpClient = new MyOkHttpClient(this, (Activity) context);
        // The views must exist before initData runs, because the list response writes into adapter
        // and srl_comment.
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        getCommentList();
    }

    private void getCommentList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentId", resourceId);
        map.put("type", type + "");
        if (!TextUtils.isEmpty(next)) {
            map.put("next", next);
        }
        okHttpClient.getParams("/v10/comments", map, GetCommentListRes.class);
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_list_for_circle, null);
        dialog.setContentView(view);
        srl_comment = view.findViewById(R.id.srl_comment);
        RecyclerView rv_comment = view.findViewById(R.id.rv_comment);
        TextView tv_comment = view.findViewById(R.id.tv_comment);
        // The adapter gets commentInfos and this object as its click listener, so row taps arrive
        // in clickItemListener.
        adapter = new CommentListAdapter(commentInfos, this);
        rv_comment.setLayoutManager(new LinearLayoutManager(context));
        rv_comment.setAdapter(adapter);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for a top-level comment on this content, passing resourceId and
                // type and no reply title.
                new EditCommentDialog(context, resourceId, type, null);
            }
        });
        view.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        srl_comment.setOnRefreshListener(this);
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT makes the dialog
        // fill the whole window.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unregistering on dismiss pairs with the register call in the constructor, so a
                // dismissed dialog stops receiving comment events.
                EventBus.getDefault().unregister(CommentDialog.this);
            }
        });
    }

    public void setDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Runs on the main thread when EditCommentDialog reports a new comment; the list is emptied
     * and fetched again so the new entry appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_CreateCommnt commnt) {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getCommentList();
    }

    @Override
    public void clickItemListener(Object object) {
        final CommentInfo commentInfo = (CommentInfo) object;
        int operation;
        // A comment owned by the logged-in user offers deletion. Anyone else's comment, or any
        // comment when no user is logged in, offers a reply.
        if (MyApplication.getUserInfo() != null && commentInfo.getUserId().equals(MyApplication.getUserInfo().getId())) {
            operation = CommentOperationDialog.OPERATION_DELETE;
        } else {
            operation = CommentOperationDialog.OPERATION_REPLY;
        }
        new CommentOperationDialog(context, operation, new CommentOperationDialog.ClickOperationListener() {
            @Override
            public void clickListener() {
                if (operation == CommentOperationDialog.OPERATION_REPLY) {
                    // A reply is written against the comment's id with type 0, and the author's
                    // name becomes the editor's title.
                    new EditCommentDialog(context, commentInfo.getId(), 0, commentInfo.getUserName());
                } else {
                    // Deletion goes through a yes/no confirmation; only its confirm listener sends
                    // the request, and it then closes the confirmation.
                    final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(context);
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

    private void deleteComment(String commentId) {
        HashMap<String, String> map = new HashMap<>();
        // A null id is sent as an empty string rather than left out.
        map.put("commentId", commentId == null ? "" : commentId);
        okHttpClient.deleteParams("/v10/comment", map, DeleteCommentRes.class);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // One listener handles both requests, so the response class decides which branch runs.
        if (baseRes instanceof GetCommentListRes) {
            GetCommentListRes getCommentListRes = (GetCommentListRes) baseRes;
            if (getCommentListRes.data != null && getCommentListRes.data.comments != null) {
                adapter.addData(getCommentListRes.data.comments);
            }
            // Stopping the spinner here ends a pull-to-refresh even when the response carries no
            // comments.
            srl_comment.setRefreshing(false);
        } else if (baseRes instanceof DeleteCommentRes) {
            // After a delete the whole list is reloaded instead of removing one row.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getCommentList();
        }
    }

    /**
     * A failure stops the refresh spinner and shows the server's message.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        srl_comment.setRefreshing(false);
        ToastUtil.showToast(context, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    public void onRefresh() {
        // Old rows are cleared before the request so the reply replaces the list instead of
        // extending it; successResponse or the failure handler stops the spinner.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getCommentList();
    }
}
