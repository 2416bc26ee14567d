/*
 * Binds each saved item (CollectListData) into a listitem_my_collect row of a BaseQuickAdapter
 * list, showing it either as a route (type 1) or as a place (any other type). Taps on follow,
 * praise, details, comment and complain go to the DriveCircleAdapterClickListener as the row's
 * current layout position, so the receiver looks the item up in its own list. An edit mode,
 * switched with setEdit, shows a choose icon on every row. Tapping that icon flips the item's
 * choose flag and rebinds the row, and the caller reads the flags back from getData().
 */
package com.prisato.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.amap.api.location.DPoint;
import com.prisato.R;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.CollectListData;
import com.prisato.interfacepackage.DriveCircleAdapterClickListener;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class MyCollectListAdapter extends BaseQuickAdapter<CollectListData, BaseViewHolder> {


    /**
     * Receives every row tap; it is called on each click without a null check, so the constructor
     * needs a non-null listener.
     */
    DriveCircleAdapterClickListener circleAdapterClickListener;
    /**
     * When true, every row shows its choose icon; it starts false in the constructor.
     */
    private boolean isEdit ;

    public MyCollectListAdapter(List<CollectListData> data, DriveCircleAdapterClickListener circleAdapterClickListener) {
        super(R.layout.listitem_my_collect, data);
        isEdit = false;
        this.circleAdapterClickListener = circleAdapterClickListener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Rebinds all rows, because convert sets the choose icon's visibility from this flag.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, CollectListData item) {

        // Avatar and name come from the item's user and are skipped when that user is null.
        if (item.getUser()!=null) {
            ImageLoaderUtils.setCircleImageBitmap(mContext, (ImageView) helper.getView(R.id.img_head), item.getUser().getIcon());
            helper.setText(R.id.tv_userName, item.getUser().getName());
        }
        // The details button label depends on the type: one text for type 1 routes and another for
        // every other type.
        helper.setText(R.id.tv_score, item.getData().reliable + "")
                .setText(R.id.tv_comment, !TextUtils.isEmpty(item.getData().comment) ? item.getData().comment : "")
                .setText(R.id.tv_date, item.getData().createAt + "")
                .setText(R.id.tv_praiseCount, "" + item.getData().praiseCount)
                .setText(R.id.tv_commentCount, "" + item.getData().commentCount)
                .setText(R.id.tv_shareCount, "" + item.getData().relayCount)
                .setText(R.id.bt_details,item.getType()==1?"线路详情":"地点详情");

        RatingBar ratingBar = helper.getView(R.id.rb_star);
        ratingBar.setRating(item.getData().star);

        Button bt_attention = helper.getView(R.id.bt_attention);
        // Followed state (isGod == 1) gives a selected button with white text; any other value
        // gives the drive_title_selected colour.
        int FalseTextColor = mContext.getResources().getColor(R.color.drive_title_selected);
        int trueTextColor = mContext.getResources().getColor(R.color.white);
        bt_attention.setText(item.getData().isGod == 1 ? "已关注" : "+关注");
        bt_attention.setTextColor(item.getData().isGod == 1 ? trueTextColor : FalseTextColor);
        bt_attention.setSelected(item.getData().isGod == 1);
        // The follow button shows only when someone is logged in and the post belongs to another
        // user. Missing user info, a missing item user, or a matching id all hide it. Example:
        // current id 7 and item user id 7 gives GONE, while item user id 9 gives VISIBLE.
        bt_attention.setVisibility(MyApplication.getUserInfo() == null ? View.GONE :( item.getUser() != null && !MyApplication.getUserInfo().getId().equals(item.getUser().getUserId()) ? View.VISIBLE : View.GONE));
        if (item.getType() == 1) {
            ((ImageView)helper.getView(R.id.img_resourceType)).setImageResource(R.drawable.icon_homepage_line);
            helper.setText(R.id.tv_city, item.getData().name);
            // For routes, the area line joins the first and last address names. For example, addrs
            // [A, B, C] gives "A-C" and a single [A] gives "A-A"; a null or empty list leaves the
            // text unset.
            if(item.getData().addrs!=null)
                if(item.getData().addrs.size()>0)
                    helper.setText(R.id.tv_areaName, item.getData().addrs.get(0).getName() + "-" + item.getData().addrs.get(item.getData().addrs.size() - 1).getName());
            helper.setText(R.id.tv_distance, "全程："+(float)(item.getData().distance/1000)+"km");
            helper.getView(R.id.ll_button).setVisibility(View.VISIBLE);
        } else {
            // For places, AMapUtil.getDistance computes the distance from the item's latitude and
            // longitude, and ll_button, which routes show, is hidden.
            helper.setText(R.id.tv_distance, "距离："+ AMapUtil.getDistance(new DPoint(item.getData().latitude,item.getData().longitude))+"km");
            helper.setText(R.id.tv_city, item.getData().city);
            helper.setText(R.id.tv_areaName, item.getData().name);
            ImageLoaderUtils.load(mContext, item.getData().icon, (ImageView) helper.getView(R.id.img_resourceType));
            helper.getView(R.id.ll_button).setVisibility(View.GONE);
        }
        // Each click handler is set again on every bind and reads getLayoutPosition at click time,
        // so it reports where the row is when tapped, not where it was when bound.
        bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickAttentionListen(helper.getLayoutPosition());
            }
        });

        // The praise icon is selected only when isPraise is 1.
        helper.getView(R.id.img_praise).setSelected(item.getData().isPraise == 1);

        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickAgreeListen(helper.getLayoutPosition());
            }
        });

        // The media grid is refilled from the item on every bind, so a recycled row never keeps
        // another item's images.
        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        myGridImagesLayout.setData(item.getData().getMedia());

        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickDetailsListen(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickCommentListen(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickComplainListen(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.img_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the choose flag on the data item itself, then rebinds only this row so
                // the choose icon shows the new state.
                getData().get(helper.getLayoutPosition()).setChoose(!getData().get(helper.getLayoutPosition()).isChoose());
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
        // Visibility and selected state are applied on every bind; setEdit and the choose click
        // rely on this to refresh the icon.
        helper.setVisible(R.id.img_choose, isEdit);
        helper.getView(R.id.img_choose).setSelected(item.isChoose());
    }
}
