/*
 * Lists the fixed VIP benefits from two parallel arrays, titles and descriptions, matched by
 * index. getCount uses titles.length, so both arrays must keep the same length or getView fails on
 * the shorter one.
 */
package com.prisato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisato.R;

/**
 * 成为会员页的会员特权
 */
public class BecomeVipTipAdapter extends BaseAdapter {
    Context context;
    String[] titles = new String[]{"会员价预订", "专属标识", "专属客服"};
    String[] descriptions = new String[]{"预订商铺享会员专享价", "会员身份一眼可见", "问题优先处理"};

    public BecomeVipTipAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is only the title; the description is read straight from its array in getView.
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused, and only its two texts are rewritten.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_become_vip_tip, viewGroup, false);
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_description = view.findViewById(R.id.tv_description);
        tv_title.setText(titles[i]);
        tv_description.setText(descriptions[i]);
        return view;
    }
}
