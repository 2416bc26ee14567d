/*
 * Star rating control backed by a GridView of star images, in editable or read-only mode. In edit
 * mode the adapter always has five stars; after setEdit(true) they sit in five columns and tapping
 * star n sets score to n, redraws and notifies the StarViewChangeListener. In read-only mode the
 * grid has exactly score items and score columns, all drawn selected. isEdit starts true, but the
 * column layout and click handler come only from setEdit(true).
 */
package com.prisato.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisato.R;
import com.prisato.utils.DensityUtil;

public class MyStarView extends LinearLayout {
    boolean isEdit = true;
    GridView gridView;
    StarAdapter adapter;
    int score = 0;
    StarViewChangeListener changeListener;

    public void setChangeListener(StarViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public MyStarView(Context context) {
        super(context);
    }

    public MyStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = findViewById(R.id.gridView);
        adapter = new StarAdapter();
        gridView.setAdapter(adapter);
    }

    public int getScore() {
        return score;
    }

    /**
     * In read-only mode the column count and the item count follow the score, so score stars are
     * laid out in one row.
     */
    public void setScore(int score) {
        // In edit mode the score is only stored; the stars redraw on the grid's next refresh.
        this.score = score;
        if(!isEdit){
            gridView.setNumColumns(score);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        if(isEdit){
            gridView.setNumColumns(5);
            gridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 10));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position is 0-based, so tapping the third star gives score 3.
                    score = position + 1;
                    adapter.notifyDataSetChanged();
                    // changeListener must be set before the first tap, since it is called without
                    // a null check.
                    changeListener.onStarChangeListener(score);
                }
            });
        }
    }

    private void setGridViewWidth(){

    }

    private class StarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 5 items to choose from; read-only mode shows score items.
            return isEdit ? 5 : score;
        }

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
            // A fresh item is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.griditem_star_no_edit,null);
            ImageView imageView = view.findViewById(R.id.img_star);
            // In edit mode stars 1..score are selected, e.g. score 3 fills positions 0–2 and
            // leaves 3–4 default; read-only mode draws every item selected.
            if(isEdit && position + 1 <= score)
                imageView.setImageResource(R.drawable.ic_starevaluation_selected);
            else if(isEdit)
                imageView.setImageResource(R.drawable.ic_starevaluation_default);
            else
                imageView.setImageResource(R.drawable.ic_starevaluation_selected);
            return view;
        }
    }

    /**
     * Receives the new 1-based score after each tap in edit mode.
     */
    public interface StarViewChangeListener{
        void onStarChangeListener(int score);
    }

}
