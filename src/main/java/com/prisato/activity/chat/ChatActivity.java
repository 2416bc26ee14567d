/*
 * Opens a single chat for the ChatInfo passed in the chatInfo extra. It puts the chat's name in
 * the title and hands the same object to the ChatLayout, which draws the conversation.
 */
package com.prisato.activity.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 单聊：显示 chatInfo 对应的会话
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
        // The chatInfo extra must be present. If it is missing, getChatName on the next step
        // throws NullPointerException.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        mTitle.setText(chatInfo.getChatName());
        ((ChatLayout) findViewById(R.id.chat_layout)).setChatInfo(chatInfo);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void setOnClickEvents() {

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
