/*
 * Generic PagerAdapter that inflates one page per item from a single layout, lets the subclass
 * fill it in convert, and passes page taps to an optional listener. It copies the items into its
 * own list, so changes to the caller's list do not reach the pager until setDates is called.
 * getItemPosition then makes the pager rebuild every page.
 */
package com.prisato.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 通用适配器：每页按 layoutId 加载，由子类 convert 填充，点击某页回调 OnPagerItemClickListener
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected Context context;
    private int layoutId;
    private ArrayList<T> datas = new ArrayList<>();
    private OnPagerItemClickListener onPagerItemClickListener;

    public interface OnPagerItemClickListener {
        void onPagerItemClick(int position);
    }

    public BasePagerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    protected abstract void convert(View view, T item, int position);

    /**
     * Returns the internal list itself, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<T> getAll() {
        return datas;
    }

    /**
     * Replaces the list with a fresh copy; null gives an empty pager.
     */
    public void setDates(List<T> datas) {
        this.datas = new ArrayList<>();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to container below, and the same view is
        // returned as the key that isViewFromObject compares.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        convert(view, datas.get(position), position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after pages exist still works;
                // position is the one captured when the page was built.
                if (onPagerItemClickListener != null) {
                    onPagerItemClickListener.onPagerItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * setDates 之后让 ViewPager 重建所有页
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
