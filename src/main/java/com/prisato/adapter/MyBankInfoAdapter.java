/*
 * Shows the user's bank cards, each with its name, card-number text from StringUtils and a bank
 * icon. Tapping a row sends its position to a MyAdapterClickListener.
 */
package com.prisato.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.MyBankInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.StringUtils;

import java.util.List;

public class MyBankInfoAdapter extends BaseQuickAdapter<MyBankInfo, BaseViewHolder> {

    MyAdapterClickListener clickListener;

    public MyBankInfoAdapter(List<MyBankInfo> data, MyAdapterClickListener clickListener) {
        super(R.layout.listitem_bank_info, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBankInfo item) {
        // The card name and the text StringUtils derives from the card number are joined into one
        // label.
        helper.setText(R.id.tv_name, item.getName() + StringUtils.getBankNoText(item.getCardNo()));
        ImageLoaderUtils.load(mContext, item.getCardIcon(), (ImageView) helper.getView(R.id.img_bank));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int positions) {
        super.onBindViewHolder(holder, positions);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position at tap time, so the reported index follows the row
                    // if items move after binding.
                    clickListener.clickItemListener(holder.getLayoutPosition());
                }
            });
        }

    }

}
