/*
 * Binds a list of places for a route book into swipeable rows, and reports taps on a row's icon,
 * its edit label and the add tile to a listener by current row position. Outside details mode, row
 * 0 is an add tile: its place fields are hidden, its icon is a fixed add drawable and tapping it
 * calls clickAddListener. Other rows show city, distance, name, comment and a media grid. Any row
 * except row 0 can be swiped open to delete when deletion is enabled. Deleting removes the item
 * from the shared data list and then asks the hosting activity to recheck its click state.
 */
package com.prisato.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.DPoint;
import com.prisato.R;
import com.prisato.activity.publishResource.PublishRoteBookActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.MyMediaInfo;
import com.prisato.interfacepackage.CreateRoteBooKClickListener;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.widget.MyGridImagesLayout;
import com.prisato.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class BookAreaDetailsListAdapter extends BaseQuickAdapter<HomeResourceInfo, BaseViewHolder> {
    CreateRoteBooKClickListener booKClickListener;
    /**
     * In details mode, row 0 is bound like any other place and the edit label reads as a details
     * link.
     */
    boolean isDetails = false;

    public BookAreaDetailsListAdapter(List<HomeResourceInfo> data, CreateRoteBooKClickListener booKClickListener) {
        super(R.layout.listitem_create_rote_book, data);
        this.booKClickListener = booKClickListener;
    }

    public boolean isDetails() {
        return isDetails;
    }

    /**
     * Refreshes every row because both the row 0 layout and the edit label depend on this flag.
     */
    public void setDetails(boolean details) {
        isDetails = details;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeResourceInfo item) {
        if (helper.getLayoutPosition() == 0 && !isDetails) {
            helper.setVisible(R.id.tv_city, false).setVisible(R.id.tv_distance, false).setVisible(R.id.tv_areaName, false).setVisible(R.id.tv_edit, false).setVisible(R.id.myGridImageView, false)
                    .setVisible(R.id.tv_addTip, true);
            ((ImageView) helper.getView(R.id.img_resourceType)).setImageResource(R.drawable.icon_add_rote_book);
            helper.getView(R.id.img_resourceType).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after rows above are removed.
                    booKClickListener.clickAddListener(helper.getLayoutPosition());
                }
            });
            helper.getView(R.id.tv_comment).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_city, true).setVisible(R.id.tv_distance, true).setVisible(R.id.tv_areaName, true).setVisible(R.id.tv_edit, true).setVisible(R.id.myGridImageView, true)
                    .setVisible(R.id.tv_addTip, false);
            ImageLoaderUtils.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
            // The distance text is whatever AMapUtil returns for the item's coordinates, wrapped
            // as 距离…km.
            helper.setText(R.id.tv_city, item.getCity()).setText(R.id.tv_distance, "距离" + AMapUtil.getDistance(new DPoint(item.getLatitude(), item.getLongitude())) + "km").setText(R.id.tv_areaName, item.getName());
            MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
            ArrayList<MyMediaInfo> mediaInfos = new ArrayList();
            // With no media list, a non-empty shop image becomes a one-entry media list so the
            // grid still shows a picture; otherwise the item's own list is passed on unchanged.
            if (item.getMediaList() == null || item.getMediaList().size() == 0) {
                if (!TextUtils.isEmpty(item.getShopImage())) {
                    MyMediaInfo mediaInfo = new MyMediaInfo();
                    mediaInfo.setUrl(item.getShopImage());
                    mediaInfos.add(mediaInfo);
                } else {
                    mediaInfos = item.getMediaList();
                }
            } else {
                mediaInfos = item.getMediaList();
            }

            // An empty comment clears the text, so a recycled view does not show the previous
            // row's comment.
            if (!TextUtils.isEmpty(item.getComment())) {
                helper.setText(R.id.tv_comment, item.getComment());
            } else {
                helper.setText(R.id.tv_comment, "");
            }
            myGridImagesLayout.setDataForBookDetails(mediaInfos);

            helper.getView(R.id.img_resourceType).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    booKClickListener.clickAreaListener(helper.getLayoutPosition());
                }
            });

            helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    booKClickListener.clickEditListener(helper.getLayoutPosition());
                }
            });
        }

        // Only the label changes with the mode; a tap still goes to clickEditListener.
        helper.setText(R.id.tv_edit, isDetails ? "地点详情" : "编辑");

        // The divider is hidden only on the last row; with three items, rows 0 and 1 show it and
        // row 2 does not.
        helper.setVisible(R.id.line, helper.getLayoutPosition() != getData().size() - 1);

        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;
        // Swiping is set on every bind because row views are recycled and would otherwise keep the
        // swipe state of the row they showed before.
        if (helper.getAdapterPosition() == 0) {
            swipeMenuLayout.setSwipeEnable(false);
        } else {
            if (enableDelete) {
                swipeMenuLayout.setSwipeEnable(true);
            } else {
                swipeMenuLayout.setSwipeEnable(false);
            }
        }

        helper.getView(R.id.tv_order_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is never deleted, even if its delete button is reached.
                if (helper.getAdapterPosition() == 0) {
                    return;
                }
                // Data index is the adapter position: row 0, the add tile, is backed by the
                // placeholder item at data index 0.
                getData().remove(helper.getAdapterPosition());
                notifyItemRemoved(helper.getAdapterPosition());
                // The change range starts one row above the removed one, so a row that becomes the
                // last one rebinds and hides its divider.
                notifyItemRangeChanged(helper.getAdapterPosition() - 1, getData().size());
                ((PublishRoteBookActivity) mContext).checkClickAbled();
            }
        });
    }


    /**
     * Read on each bind, so a change through setEnableDelete affects rows only as they are next
     * bound.
     */
    private boolean enableDelete = false;

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }
}
