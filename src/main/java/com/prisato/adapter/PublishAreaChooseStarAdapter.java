/*
 * Shows a fixed row of five stars and lights the first star of them. setStar clamps its argument
 * to 0..5 before redrawing, so getStar always returns a value in that range.
 */
package com.prisato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisato.R;

/**
 * 5 颗星的评分：前 star 颗点亮，star 为 0 表示还没有评分
 */
public class PublishAreaChooseStarAdapter extends BaseAdapter {
    private static final int STAR_COUNT = 5;
    Context context;
    int star = 0;

    public PublishAreaChooseStarAdapter(Context context) {
        this.context = context;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        // Example: setStar(7) stores 5, and setStar(-2) stores 0.
        this.star = Math.max(0, Math.min(star, STAR_COUNT));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return STAR_COUNT;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_publish_area_star, viewGroup, false);
        }
        ImageView img_star = view.findViewById(R.id.img_star);
        // Star i is lit when i < star, so star 3 lights indices 0, 1 and 2.
        img_star.setImageResource(i < star ? R.drawable.ic_starevaluation_selected : R.drawable.ic_starevaluation_default);
        return view;
    }
}
