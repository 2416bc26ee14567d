/*
 * Shows pushed notification messages in two lists and lets the user delete them. Each onResume
 * issues a GET to the push-message endpoint. successResponse hands the returned records to
 * filterData, which rebuilds both backing lists and passes them to their adapters. A long press on
 * a row opens a confirmation dialog, and confirming sends that message's id back to the same
 * endpoint, then drops the row locally without waiting for the reply.
 */
package com.prisato.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.adapter.TipMessageListAdapter;
import com.prisato.base.XGJBaseFragment;
import com.prisato.bean.MyServiceNotifyMessageInfo;
import com.prisato.dialog.YesOrNoDialog;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.GetPushMessageListRes;
import com.prisato.res.ServiceNotifyMessageInfo;
import com.prisato.utils.SPUtils;
import com.prisato.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InteractionMessageFragment extends XGJBaseFragment implements View.OnClickListener, RequestListener {
    /**
     * Each list view is bound in initView to the adapter and backing list with the same suffix.
     */
    MyListView lv_communicate1, lv_communicate2;

    TipMessageListAdapter tipMessageListAdapter1, tipMessageListAdapter2;

    /**
     * Both backing lists are handed to the adapters, then cleared and refilled in place by
     * filterData and shrunk by the delete handlers.
     */
    ArrayList<MyServiceNotifyMessageInfo> tipMessageInfos1 = new ArrayList<>(); //struct == 1
    ArrayList<MyServiceNotifyMessageInfo> tipMessageInfos2 = new ArrayList<>(); //其他 struct


    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, ImageView mTvLeft, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getContentViewID() {
        return R.layout.layout_message_2;
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected void initView(View view) {
        lv_communicate1 = view.findViewById(R.id.lv_communicate1);
        lv_communicate2 = view.findViewById(R.id.lv_communicate2);
        tipMessageListAdapter1 = new TipMessageListAdapter(getActivity(), tipMessageInfos1);
        tipMessageListAdapter2 = new TipMessageListAdapter(getActivity(), tipMessageInfos2);
        lv_communicate1.setAdapter(tipMessageListAdapter1);
        lv_communicate2.setAdapter(tipMessageListAdapter2);
        // The position is captured when the row is pressed but used only when the dialog is
        // confirmed, so it indexes whatever tipMessageInfos1 holds at that moment. Returning false
        // reports the long press as not consumed.
        lv_communicate1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String message = "确定删除吗？";
                final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(), message);
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The msgId must be read before remove(position), which takes the item out
                        // of the list.
                        readMessage(tipMessageInfos1.get(position).msgId);
                        tipMessageInfos1.remove(position);
                        tipMessageListAdapter1.notifyDataSetChanged();
                        yesOrNoDialog.dismissDialog();
                    }
                });

                return false;
            }
        });
        // Mirrors the handler above for the second list, adapter and backing data.
        lv_communicate2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String message = "确定删除吗？";
                final YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(getActivity(), message);
                yesOrNoDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readMessage(tipMessageInfos2.get(position).msgId);
                        tipMessageInfos2.remove(position);
                        tipMessageListAdapter2.notifyDataSetChanged();
                        yesOrNoDialog.dismissDialog();
                    }
                });
                return false;
            }
        });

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
        // Runs on every resume, so the lists refresh each time the fragment becomes visible again.
        getMessage();
    }

    @Override
    public void onClick(View v) {
    }

    private void readMessage(String msgId) {
        Log.e("tag", "msgId==" + msgId);
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        // The reply is also parsed as GetPushMessageListRes, so it reaches successResponse too and
        // rebuilds both lists if it carries data.
        okHttpClient.putParams("/v10/message/push", map, GetPushMessageListRes.class);
    }

    private void getMessage() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<>();
        // An empty parameter map fetches the message list with no filter.
        okHttpClient.getParams("/v10/message/push", map, GetPushMessageListRes.class);
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        if (baseRes instanceof GetPushMessageListRes) {
            // Blanks this stored value on every push-list response, including the reply to a
            // delete.
            SPUtils.saveStringSpValue(getContext(), "MESSAGE_ACCOUNT_OF_DYNAMIC", "");

            GetPushMessageListRes getPushMessageListRes = (GetPushMessageListRes) baseRes;
            if (getPushMessageListRes != null && getPushMessageListRes.data != null) {
                filterData(getPushMessageListRes.data);
            }
        }

    }

    /**
     * Failures are ignored, so both lists keep their previous contents.
     */
    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }

    /**
     * Clearing first keeps repeated fetches from piling up duplicates.
     */
    private void filterData(ArrayList<ServiceNotifyMessageInfo> notifyMessageInfos) {
        tipMessageInfos1.clear();
        tipMessageInfos2.clear();
        for (int i = 0; i < notifyMessageInfos.size(); i++) {
            // Example: records of type 3 with struct 1, type 6, and type 2 with struct 0 leave the
            // first in tipMessageInfos1, skip the second, and put the third in tipMessageInfos2.
            if (notifyMessageInfos.get(i).getContent().getType() == 5 || notifyMessageInfos.get(i).getContent().getType() == 6 ||
                    notifyMessageInfos.get(i).getContent().getType() == 8) {
                //这些类型不在此处显示
            } else {
                // Copies the outer record's id onto the content object, because that object is the
                // list item and the delete handlers read msgId from it.
                notifyMessageInfos.get(i).getContent().msgId = notifyMessageInfos.get(i).getMsgId();
                if (notifyMessageInfos.get(i).getContent().getStruct() == 1) {
                    tipMessageInfos1.add(notifyMessageInfos.get(i).getContent());
                } else {
                    tipMessageInfos2.add(notifyMessageInfos.get(i).getContent());
                }
            }
        }
        // Hands each adapter its refilled list.
        tipMessageListAdapter1.setNotifyMessageInfos(tipMessageInfos1);
        tipMessageListAdapter2.setNotifyMessageInfos(tipMessageInfos2);

    }

}
