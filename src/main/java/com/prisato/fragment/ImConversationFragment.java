package com.prisato.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.mine.MySystemMessageListActivity;
import com.prisato.base.XGJBaseFragment;
import com.prisato.bean.EventBusBean.EB_FlushMessageUnread;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.GetImConfigRes;
import com.prisato.utils.SPUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ImConversationFragment extends XGJBaseFragment implements View.OnClickListener, RequestListener {


    private ConversationLayout mConversationLayout;
    View unRead;
    int unreadTotalCount = 0;

    @Override
    protected int getContentViewID() {
        return R.layout.layout_message_1;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(MySystemMessageListActivity.class);
                // Opening system messages clears the stored unread marker and tells other screens,
                // through EB_FlushMessageUnread, to recompute their badges.
                SPUtils.saveStringSpValue(getActivity(),"MESSAGE_ACCOUNT_OF_SYSTEM","");
                unRead.setVisibility(View.GONE);
                EventBus.getDefault().post(new EB_FlushMessageUnread(true));
            }
        });
        unRead = view.findViewById(R.id.unRead);
        unRead.setVisibility(View.GONE);
        mConversationLayout = view.findViewById(R.id.conversation_layout);
        // The conversation list stays hidden, and this screen shows only the system-message entry.
        mConversationLayout.setVisibility(View.GONE);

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
    protected void setListener(View view) {
        super.setListener(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(getActivity()!=null) {
                String systemMessageCount = SPUtils.getStringSpValue(getActivity(), "MESSAGE_ACCOUNT_OF_SYSTEM");
                if(!TextUtils.isEmpty(systemMessageCount)){
                    unRead.setVisibility(View.VISIBLE);
                }else{
                    unRead.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    private void getImConfig() {
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        okHttpClient.getParams("/v10/im/info", map, GetImConfigRes.class);

    }


    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
