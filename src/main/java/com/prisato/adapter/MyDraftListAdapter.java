/*
 * Shows draft entries (MyDraftInfo) as rows with a title, creation time and media grid in a
 * BaseQuickAdapter list. The details button reports the row's layout position to a
 * MyAdapterClickListener. Edit mode, switched by setEdit, shows a choose icon; tapping it flips
 * the item's choose flag and rebinds the row. The caller finds selected drafts by scanning
 * getData().
 */
package com.prisato.adapter;

import android.view.View;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.MyDraftInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class MyDraftListAdapter extends BaseQuickAdapter<MyDraftInfo, BaseViewHolder> {
    boolean isEdit = false;

    /**
     * Rebinds every row so that convert applies the new icon visibility.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    MyAdapterClickListener booKClickListener;

    public MyDraftListAdapter(List<MyDraftInfo> data, MyAdapterClickListener MyAdapterClickListener) {
        super(R.layout.listitem_my_draft, data);
        this.booKClickListener = MyAdapterClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyDraftInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_date, item.getCreateTime());

        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        myGridImagesLayout.setData(item.getMedia());

        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the list order at that moment.
                booKClickListener.clickItemListener(helper.getLayoutPosition());
            }
        });
        helper.setVisible(R.id.img_choose, isEdit);
        helper.getView(R.id.img_choose).setSelected(item.isChoose());

        helper.getView(R.id.img_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag on the stored item, then rebinds only this row so the icon's
                // selected state follows it.
                getData().get(helper.getLayoutPosition()).setChoose(!getData().get(helper.getLayoutPosition()).isChoose());
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }
}
