// Stand-in for Tencent TUIKit's ChatLayout (the chat view): TUIKit is not served here, so it is
// a plain FrameLayout that keeps the ChatInfo of the chat it shows.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class ChatLayout extends FrameLayout {

    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        // This only stores the info; the real view also loads and shows the chat.
        mChatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }
}
