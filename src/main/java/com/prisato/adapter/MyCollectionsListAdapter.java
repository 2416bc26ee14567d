/*
 * Binds DynamicInfo items into listitem_drive_circle rows. The only behaviour wired up is the
 * comment tap, which passes the bound DynamicInfo object itself to the listener rather than a
 * position.
 */
package com.prisato.adapter;

import android.view.View;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.DynamicInfo;

import java.util.List;

public class MyCollectionsListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * The callbacks take the item as an Object, so receivers must cast it to whatever the adapter
     * passes; here that is DynamicInfo.
     */
    public interface DriveCircleAdapterClickListener {

        void clickDetailsListen(Object data);   //详情

        void clickAgreeListen(Object data); //点赞

        void clickShareListen(Object data); //分享

        void clickCommentListen(Object data);   //评论

        void clickComplainListen(Object data);  //投诉

        void clickAttentionListen(Object data); //关注
    }

    DriveCircleAdapterClickListener circleAdapterClickListener;

    public MyCollectionsListAdapter(List<DynamicInfo> data, DriveCircleAdapterClickListener circleAdapterClickListener) {
        super(R.layout.listitem_drive_circle, data);
        this.circleAdapterClickListener = circleAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicInfo item) {
        // The item is captured as final at bind time, so the listener gets the object bound to
        // this row at that moment.
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickCommentListen(item);
            }
        });
    }
}
