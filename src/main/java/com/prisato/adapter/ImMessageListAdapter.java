/*
 * Lists MyMessageInfo rows in the IM message layout. Clicks on a whole row are forwarded to a
 * MyAdapterClickListener.
 */
package com.prisato.adapter;

import android.view.View;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.MyMessageInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;

import java.util.List;

public class ImMessageListAdapter extends BaseQuickAdapter<MyMessageInfo, BaseViewHolder> {

    MyAdapterClickListener adapterClickListener;

    public ImMessageListAdapter(List<MyMessageInfo> data, MyAdapterClickListener adapterClickListener) {
        super(R.layout.listitem_im_message, data);
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Sets no views, so rows show the layout's own content.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyMessageInfo item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int positions) {
        super.onBindViewHolder(holder, positions);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row had when it was bound.
                    adapterClickListener.clickItemListener(positions);
                }
            });
        }

    }
}
