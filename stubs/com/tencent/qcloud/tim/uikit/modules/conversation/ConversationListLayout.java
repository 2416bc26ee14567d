// Stand-in for Tencent TUIKit's ConversationListLayout: TUIKit is not served here, so it is a
// plain view that keeps the item styling the app sets (there are no conversations to draw).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.widget.FrameLayout;

public class ConversationListLayout extends FrameLayout {

    private int itemTopTextSize;
    private int itemBottomTextSize;
    private int itemDateTextSize;
    private boolean itemRoundIcon;
    private boolean itemUnreadDotDisabled;

    public ConversationListLayout(Context context) {
        super(context);
    }

    public void setItemTopTextSize(int size) {
        itemTopTextSize = size;
    }

    public void setItemBottomTextSize(int size) {
        itemBottomTextSize = size;
    }

    public void setItemDateTextSize(int size) {
        itemDateTextSize = size;
    }

    public void enableItemRoundIcon(boolean flag) {
        itemRoundIcon = flag;
    }

    public void disableItemUnreadDot(boolean flag) {
        itemUnreadDotDisabled = flag;
    }
}
