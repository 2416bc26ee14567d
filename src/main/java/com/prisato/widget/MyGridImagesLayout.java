/*
 * Shows a media list either as one large cover image or as a three-column grid, and opens
 * ImagePreviewDialog when an image is tapped. onFinishInflate wires the grid, its adapter and a
 * default click handler, so gv_image and img_cover must already be children when inflation
 * finishes. One item goes to the cover at a 16:9 height; an empty list or two or more items go to
 * the grid adapter. setGridClickItemListener and setSigleImageClick replace the default click
 * handlers.
 */
package com.prisato.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisato.R;
import com.prisato.adapter.MyGridImageAdapter;
import com.prisato.bean.MyMediaInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.utils.DensityUtil;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MyGridImagesLayout extends LinearLayout {

    MyGridView myGridView;
    MyGridImageAdapter myGridImageAdapter;
    ImageView img_cover;

    public MyGridImagesLayout(Context context) {
        super(context);
    }

    public MyGridImagesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridImagesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        myGridView = findViewById(R.id.gv_image);
        img_cover = findViewById(R.id.img_cover);
        myGridImageAdapter = new MyGridImageAdapter(getContext());
        myGridView.setNumColumns(3);
        myGridView.setAdapter(myGridImageAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Previews the item's URL when it is non-empty, otherwise its local file path;
                // taps are ignored while the adapter has no list.
                if (myGridImageAdapter.getMediaInfos() != null){
                    if(!TextUtils.isEmpty(myGridImageAdapter.getMediaInfos().get(position).getUrl()))
                        new ImagePreviewDialog(getContext(), myGridImageAdapter.getMediaInfos().get(position).getUrl());
                    else
                        new ImagePreviewDialog(getContext(), myGridImageAdapter.getMediaInfos().get(position).getFilePath());
                }

            }
        });
    }

    public void setData(final ArrayList<MyMediaInfo> mediaInfos){
        // A null list hides only the cover and leaves the grid's visibility as it was.
        if(mediaInfos == null)
            img_cover.setVisibility(GONE);
        else if(mediaInfos.size() == 1){
            myGridView.setVisibility(GONE);
            img_cover.setVisibility(VISIBLE);
            // The 70dp height given here is overwritten on the next line.
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 70));
            // Height is 9/16 of the window width minus 70dp, e.g. a 1080px window at 3x density
            // gives (1080 - 210) * 9 / 16 = 489 in integer math; the context must be an Activity
            // for the cast.
            params.height = (DensityUtil.getWindowWidth((Activity) getContext()) - DensityUtil.dip2px(getContext(), 70)) * 9/16;
            img_cover.setLayoutParams(params);
            ImageLoaderUtils.loadWithOutDefaultColor(getContext(), mediaInfos.get(0).getUrl(), img_cover);
            // A final copy of the URL is captured for the click handler.
            final String coverUrl = mediaInfos.get(0).getUrl();
            img_cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ImagePreviewDialog(getContext(), coverUrl);
                }
            });
        }else{
            img_cover.setVisibility(GONE);
            myGridView.setVisibility(VISIBLE);
            // Reuses the adapter created in onFinishInflate, which the default click handler
            // reads.
            myGridImageAdapter.setMediaInfos(mediaInfos);
        }
    }

    /**
     * Same branching as setData, but the single cover gets no click handler and the grid gets a
     * new adapter.
     */
    public void setDataForBookDetails(ArrayList<MyMediaInfo> mediaInfos){
        if(mediaInfos == null) {
            img_cover.setVisibility(GONE);
        } else if(mediaInfos.size() == 1){
            myGridView.setVisibility(GONE);
            img_cover.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 70));
            params.height = (DensityUtil.getWindowWidth((Activity) getContext()) - DensityUtil.dip2px(getContext(), 70)) * 9/16;
            img_cover.setLayoutParams(params);
            ImageLoaderUtils.loadWithOutDefaultColor(getContext(), mediaInfos.get(0).getUrl(), img_cover);
        } else{
            img_cover.setVisibility(GONE);
            myGridView.setVisibility(VISIBLE);
            // The default click handler reads the myGridImageAdapter field when tapped, so it sees
            // this new adapter's list.
            myGridImageAdapter = new MyGridImageAdapter(getContext(), mediaInfos);
            myGridView.setAdapter(myGridImageAdapter);
        }
    }

    /**
     * Replaces the default preview handler set in onFinishInflate.
     */
    public void setGridClickItemListener(AdapterView.OnItemClickListener onItemClickListener){
        myGridView.setOnItemClickListener(onItemClickListener);
    }
    /**
     * Replaces any cover click handler, including the one setData sets.
     */
    public void setSigleImageClick(OnClickListener onClickListener){
        img_cover.setOnClickListener(onClickListener);
    }
}
