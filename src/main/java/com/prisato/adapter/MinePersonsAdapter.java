/*
 * Lists followed users or followers, depending on a flag fixed at construction. Each row shows the
 * person's name, introduction and round avatar, plus a follow button. Button taps go to the click
 * listener by row position. Avatar taps open that person's homepage.
 */
package com.prisato.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.AttentionOrFansInfo;
import com.prisato.bean.PeronInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.utils.ImageLoaderUtils;

import java.util.List;

public class MinePersonsAdapter extends BaseQuickAdapter<AttentionOrFansInfo, BaseViewHolder> {

    /**
     * True picks the followed user from each item; false picks the follower.
     */
    boolean isAttentionList = true;
    MyAdapterClickListener adapterClickListener;

    public MinePersonsAdapter(List<AttentionOrFansInfo> data, boolean isAttentionList, MyAdapterClickListener adapterClickListener) {
        super(R.layout.listitem_attention_or_fans, data);
        this.isAttentionList = isAttentionList;
        this.adapterClickListener = adapterClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, AttentionOrFansInfo item) {
        PeronInfo peronInfo;
        // This choice decides whose name, introduction and avatar appear in the row.
        if (isAttentionList) {
            peronInfo = item.getGodUserInfo();
        } else {
            peronInfo = item.getFansUserInfo();
        }
        helper.setText(R.id.tv_name, peronInfo.getName()).setText(R.id.tv_introduce, peronInfo.getComment());
        ImageLoaderUtils.setCircleImageBitmap(mContext, (ImageView) helper.getView(R.id.img_head), peronInfo.getIcon());

        // The button is selected only when getIsGod() is 1.
        helper.getView(R.id.tv_sure).setSelected(item.getIsGod() == 1);
        // Only 0 shows the follow label; any other value shows the cancel label. A value of 2
        // would show the cancel label on an unselected button.
        helper.setText(R.id.tv_sure, item.getIsGod() == 0 ? "+关注" : "取消关注");
        helper.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so it reflects where the row is now.
                adapterClickListener.clickItemListener(helper.getLayoutPosition());
            }
        });

        // The user ID sent to PersonHomepageActivity is the followed user's ID or the follower's
        // ID, matching the list type.
        helper.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人详情
                mContext.startActivity(new Intent(mContext, PersonHomepageActivity.class)
                        .putExtra("USER_ID", isAttentionList ?
                                item.getGodId() : item.getFansId()));
            }
        });
    }
}
