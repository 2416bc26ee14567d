/*
 * Lists wallet account entries, each showing a reason, a creation time and a signed amount, and
 * reports row taps to a MyAdapterClickListener. The click handler is attached in onBindViewHolder
 * after the base binding has run, and it passes the row's layout position read at tap time.
 */
package com.prisato.adapter;

import android.view.View;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.AccountDetailsInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.utils.StringUtils;

import java.util.List;

public class MyWalletAccountDetailsListAdapter extends BaseQuickAdapter<AccountDetailsInfo, BaseViewHolder> {

    MyAdapterClickListener clickListener;

    public MyWalletAccountDetailsListAdapter(List<AccountDetailsInfo> data, MyAdapterClickListener clickListener) {
        super(R.layout.listitem_account, data);
        this.clickListener = clickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, AccountDetailsInfo item) {
        // Type 1 gets a minus sign, and any other type value, not only 2, gets a plus sign; the
        // converted amount and the yuan suffix follow the sign.
        helper.setText(R.id.tv_reason, item.getReason())
                .setText(R.id.tv_time, item.getCreateAt())
                //1支出  2收入
                .setText(R.id.tv_money, (item.getType() == 1 ? "-" : "+")
                        + StringUtils.getMoneyTextFromPercent(item.getNum()) + "元");
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Calling super first lets the base adapter bind the row before its click listener is
        // replaced.
        super.onBindViewHolder(holder, position);

        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickItemListener(holder.getLayoutPosition());
                }
            });
        }
    }
}
