/*
 * Feeds a ListView of interaction notifications, building each row from a
 * MyServiceNotifyMessageInfo in the list the adapter holds. getView inflates a new row on every
 * call, without reusing convertView, and picks one of two layouts from the message's struct value.
 * Struct 1 gets a layout with user, action and resource, whose avatar and resource image open
 * other screens; any other struct gets a plain content and image layout. setNotifyMessageInfos
 * swaps in a new list and redraws.
 */
package com.prisato.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.bean.MyServiceNotifyMessageInfo;
import com.prisato.bean.TipMessageInfo;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class TipMessageListAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the reference the constructor receives, and
     * setNotifyMessageInfos assigns a new reference rather than copying.
     */
    ArrayList<MyServiceNotifyMessageInfo> notifyMessageInfos = new ArrayList<>();
    Context context;

    public TipMessageListAdapter(Context context, ArrayList<MyServiceNotifyMessageInfo> notifyMessageInfos) {
        this.context = context;
        this.notifyMessageInfos = notifyMessageInfos;
    }

    public void setNotifyMessageInfos(ArrayList<MyServiceNotifyMessageInfo> notifyMessageInfos) {
        this.notifyMessageInfos = notifyMessageInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifyMessageInfos.size();
    }

    /**
     * No item or stable id is exposed: this returns null and getItemId returns 0, so row data is
     * reachable only through the list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Type and content are read before the layout is chosen; type affects only the action
        // label.
        final int type = notifyMessageInfos.get(position).getType();//消息类型：1 赞  2 转发  3 评论
        int struct = notifyMessageInfos.get(position).getStruct();//结构：1 图文交互
        final TipMessageInfo messageInfo = notifyMessageInfos.get(position).getContent();

        // Because every row is newly inflated, any field skipped below for being empty shows the
        // layout's default text, not text from an earlier row.
        if (struct == 1) {//图文交互
            view = LayoutInflater.from(context).inflate(R.layout.listitem_communicate_item_1, null);

            ImageView img_head = view.findViewById(R.id.img_head);
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sender's homepage, passing their user id as USER_ID.
                    context.startActivity(new Intent(context, PersonHomepageActivity.class)
                            .putExtra("USER_ID", messageInfo.getUserId()));
                }
            });


            ImageView img_shop = view.findViewById(R.id.img_shop);
            img_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // viewType 1 opens the route detail screen with the resource id as LINE_ID and
                    // IS_LINE true; any other viewType opens the area detail screen with the id as
                    // AREA_ID, and both pass the id as a string.
                    if (messageInfo.getViewType() == 1) {
                        context.startActivity(new Intent(context, RoteBookDetailsActivity.class)
                                .putExtra("LINE_ID", String.valueOf(messageInfo.resourceId))
                                .putExtra("IS_LINE", true));

                    } else {
                        Log.e("tag","messageInfo.resourceId=="+messageInfo.resourceId);
                        context.startActivity(new Intent(context, AreaDetailsActivity.class)
                                .putExtra("AREA_ID", String.valueOf(messageInfo.resourceId)));
                    }
                }
            });


            ImageView img_resourceType = view.findViewById(R.id.img_resourceType);
            TextView tv_userName = view.findViewById(R.id.tv_userName);
            TextView tv_actionTypeTip = view.findViewById(R.id.tv_actionTypeTip);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_area = view.findViewById(R.id.tv_area);

            ImageLoaderUtils.setCircleImageBitmap(context, img_head, messageInfo.getUserIcon());
            ImageLoaderUtils.load(context, messageInfo.getViewIcon(), img_resourceType);//资源icon
            ImageLoaderUtils.load(context, messageInfo.getImage(), img_shop);//资源图片

            if (!TextUtils.isEmpty(messageInfo.getUserName())) {
                tv_userName.setText(messageInfo.getUserName());
            }
            // The action label is set only when a user name exists, and a type other than 1, 2 or
            // 3 sets it to an empty string.
            if (!TextUtils.isEmpty(messageInfo.getUserName())) {
                String actionTip = "";
                switch (type) {
                    case 1://消息类型：1 赞
                        actionTip = "点赞了";
                        break;
                    case 2://消息类型：2 转发
                        actionTip = "转发了";
                        break;
                    case 3://消息类型：3 评论
                        actionTip = "评论了";
                        break;
                }
                tv_actionTypeTip.setText(actionTip);
            }
            if (!TextUtils.isEmpty(messageInfo.getViewName())) {
                tv_name.setText(messageInfo.getViewName());
            }
            if (!TextUtils.isEmpty(messageInfo.getViewArea())) {
                tv_area.setText(messageInfo.getViewArea());
            }

        } else {//content有 content和 image
            // Any struct other than 1 uses this layout, which shows only the content text and the
            // image.
            view = LayoutInflater.from(context).inflate(R.layout.listitem_communicate_item_2, null);

            TextView tv_content = view.findViewById(R.id.tv_content);
            ImageView img_shop = view.findViewById(R.id.img_shop);

            if (!TextUtils.isEmpty(messageInfo.getContent())) {
                tv_content.setText(messageInfo.getContent());
            }
            ImageLoaderUtils.load(context, messageInfo.getImage(), img_shop);
        }
        return view;
    }
}
