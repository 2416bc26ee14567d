/*
 * Shows a grid of up to nine photo tiles for an order evaluation, read from a list of MyMediaInfo.
 * While there are fewer than nine photos, position 0 is an add tile and every photo sits one
 * position later. Once nine or more photos are set, the add tile disappears and only the first
 * nine photos are shown.
 */
package com.prisato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisato.R;
import com.prisato.bean.MyMediaInfo;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class EvaluateOrderPhotoAdapter extends BaseAdapter {

    /**
     * Must not be null: both getCount and getView call size() on it.
     */
    private ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
    private Context context;

    public EvaluateOrderPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and asks the grid to redraw.
     */
    public void setMyMediaInfos(ArrayList<MyMediaInfo> myMediaInfos) {
        this.myMediaInfos = myMediaInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three photos give 4 tiles: the add tile plus three photos. Nine or more photos give
        // exactly 9 tiles.
        return myMediaInfos.size() < 9 ? myMediaInfos.size() + 1 : 9;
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.listitem_order_evaluate_image, null);
        ImageView imageView = view.findViewById(R.id.img_photo);
        RelativeLayout rl_add = view.findViewById(R.id.rl_add);
        // The add tile exists only while the list holds fewer than nine photos, and it always
        // takes position 0.
        if (myMediaInfos.size() < 9 && position == 0) {
            rl_add.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            rl_add.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // With nine or more photos there is no add tile, so positions map straight to photos.
            if (myMediaInfos.size() >= 9) {
                ImageLoaderUtils.loadWithOutDefaultColor(context, myMediaInfos.get(position).getFilePath(), imageView);
            } else {
                // With three photos, position 2 shows the photo at index 1, because the add tile
                // takes position 0.
                ImageLoaderUtils.loadWithOutDefaultColor(context, myMediaInfos.get(position - 1).getFilePath(), imageView);
            }
        }
        return view;
    }
}
