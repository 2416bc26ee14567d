/*
 * Supplies image cells to a grid view from a list of MyMediaInfo, loading each entry's URL into a
 * newly inflated griditem_drive_circle_image view. The list is replaced through setMediaInfos,
 * which copies the given entries into the held list and refreshes the grid.
 */
package com.prisato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.bean.MyMediaInfo;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MyGridImageAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount works before any data is set.
     */
    ArrayList<MyMediaInfo> mediaInfos = new ArrayList<>();
    Context context;

    public MyGridImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public MyGridImageAdapter(Context context, ArrayList<MyMediaInfo> mediaInfos) {
        this.context = context;
        this.mediaInfos = mediaInfos;
    }

    public ArrayList<MyMediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    /**
     * Copies into the held list instead of replacing the reference. A null argument leaves the
     * grid empty; for example, setMediaInfos(null) makes getCount return 0.
     */
    public void setMediaInfos(ArrayList<MyMediaInfo> mediaInfos) {
        this.mediaInfos.clear();
        if (mediaInfos != null)
            this.mediaInfos.addAll(mediaInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new cell and loads its image from
        // scratch.
        View view = LayoutInflater.from(context).inflate(R.layout.griditem_drive_circle_image, null);
        ImageView myGridImageView = view.findViewById(R.id.imageView);
        System.out.println("adapter position:" + position);
        if (mediaInfos.size() != 0) {
            ImageLoaderUtils.loadWithOutDefaultColor(context, mediaInfos.get(position).getUrl(), myGridImageView);
        } else {
            ImageLoaderUtils.loadWithOutDefaultColor(context, "http://photos.example/album/placeholder.jpg", myGridImageView);
        }
        return view;
    }
}
