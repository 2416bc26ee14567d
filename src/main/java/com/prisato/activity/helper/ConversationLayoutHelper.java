/*
 * Sets the list inside a conversation layout to top, bottom and date text sizes of 16, 12 and 10,
 * round item icons, and an unread dot left enabled.
 */
package com.prisato.activity.helper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

public class ConversationLayoutHelper {
    public ConversationLayoutHelper() {
    }

    public static void customizeConversation(ConversationLayout layout) {
        ConversationListLayout listLayout = layout.getConversationList();
        listLayout.setItemTopTextSize(16);
        listLayout.setItemBottomTextSize(12);
        listLayout.setItemDateTextSize(10);
        listLayout.enableItemRoundIcon(true);
        // Passing false to the disable call keeps the unread dot on.
        listLayout.disableItemUnreadDot(false);
    }
}
