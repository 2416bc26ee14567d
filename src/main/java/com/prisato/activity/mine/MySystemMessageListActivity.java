/*
 * Shows system messages fetched once when the screen starts, keeping only those whose content type
 * is 5 or 6. Long-pressing a row asks for confirmation, then sends a delete request and removes
 * the row from the local list. Both the list and delete requests expect GetPushMessageListRes, so
 * both replies pass through successResponse. Error callbacks are empty, so failed requests show
 * nothing.
 */
package com.prisato.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prisato.R;
import com.prisato.adapter.MySystemMessageListAdapter;
import com.prisato.base.BaseActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.res.GetPushMessageListRes;
import com.prisato.res.ServiceNotifyMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统消息
 */

public class MySystemMessageListActivity extends BaseActivity {

    @BindView(R.id.rv_message)
    RecyclerView rv_message;
    MySystemMessageListAdapter adapter;

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetPushMessageListRes) {
            GetPushMessageListRes res = (GetPushMessageListRes) baseRes;
            // Delete replies parse as the same type and arrive here too; only a reply with
            // non-null data replaces the list.
            if (res != null && res.data != null) {
                filterData(res.data);
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {
        mTitle.setText("系统消息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_list;
    }

    @Override
    protected void initViews() {
        rv_message.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MySystemMessageListAdapter(new ArrayList<ServiceNotifyMessageInfo>());
        rv_message.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                String message = "确定删除吗？";
                final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(MySystemMessageListActivity.this, message);
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // `position` is captured at long-press time and used when the user
                        // confirms. The row is removed locally right after the request is sent,
                        // whatever the server answers.
                        deleteMessage(MySystemMessageListActivity.this.adapter.getData().get(position).getMsgId());
                        MySystemMessageListActivity.this.adapter.getData().remove(position);
                        MySystemMessageListActivity.this.adapter.notifyDataSetChanged();
                        yesOrNoDialog.dismissDialog();
                    }
                });
                return false;
            }
        });
    }


    private void deleteMessage(String msgId) {
        Log.e("tag", "msgId==" + msgId);
        // The delete uses its own client built with this activity, not the inherited okHttpClient.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        // Sent as a PUT with the message id. The reply is parsed as a list response and goes
        // through successResponse.
        okHttpClient.putParams("/v10/message/push", map, GetPushMessageListRes.class);
    }


    /**
     * Rebuilds the list from the filtered copy. For example, incoming types 5, 3 and 6 leave two
     * rows, in their original order.
     */
    private void filterData(ArrayList<ServiceNotifyMessageInfo> data) {
        adapter.getData().clear();
        ArrayList<ServiceNotifyMessageInfo> listDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // 只保留类型为 5 和 6 的消息
            if (data.get(i).getContent().getType() == 5 || data.get(i).getContent().getType() == 6) {
                listDatas.add(data.get(i));
            }
        }
        adapter.setNewData(listDatas);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        // Loaded once here; the screen has no refresh gesture.
        getMessage();
    }

    private void getMessage() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters; the full message list comes back.
        okHttpClient.getParams("/v10/message/push", map, GetPushMessageListRes.class);
    }

    @Override
    protected void setOnClickEvents() {

    }
}
