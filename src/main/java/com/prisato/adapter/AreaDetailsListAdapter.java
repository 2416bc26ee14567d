/*
 * Fills each row of a feed of DynamicInfo posts, which are either routes or places, with the
 * author, ratings, counts, distance from the user, media grid and follow state. Row taps that open
 * screens are handled here directly: the avatar opens the author's homepage and, for places only,
 * grid images open an image viewer. Follow, praise, details, comment, complain and share taps go
 * to the DriveCircleAdapterClickListener given to the constructor as the row's current layout
 * position, so the owning screen decides what each one does.
 */
package com.prisato.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.amap.api.location.DPoint;
import com.prisato.R;
import com.prisato.activity.home.ImageDetailsActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.DynamicInfo;
import com.prisato.interfacepackage.DriveCircleAdapterClickListener;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class AreaDetailsListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Receives the six action taps of every row as layout positions.
     */
    DriveCircleAdapterClickListener circleAdapterClickListener;
    public AreaDetailsListAdapter(List<DynamicInfo> data, DriveCircleAdapterClickListener circleAdapterClickListener) {
        super(R.layout.listitem_area_details, data);
        this.circleAdapterClickListener = circleAdapterClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DynamicInfo item) {
        ImageLoaderUtils.setCircleImageBitmap(mContext, (ImageView) helper.getView(R.id.img_head), item.getUser().getIcon());
        // Counts are prefixed with an empty string so the value is passed as text. The distance
        // line wraps AMapUtil.getDistance of the post's latitude and longitude in 距离： and km.
        helper.setText(R.id.tv_userName, item.getUser().getName())
                .setText(R.id.tv_score, item.getData().getReliable())
                .setText(R.id.tv_comment, item.getData().getComment())
                .setText(R.id.tv_date, item.getData().getCreateAt())
                .setText(R.id.tv_praiseCount, "" + item.getData().getPraiseCount())
                .setText(R.id.tv_commentCount, "" + item.getData().getCommentCount())
                .setText(R.id.tv_shareCount, "" + item.getData().getRelayCount())
                .setText(R.id.tv_distance, "" + "距离：" + AMapUtil.getDistance(new DPoint(item.getData().getLatitude(), item.getData().getLongitude())) + "km")
                .setText(R.id.bt_details, item.getType() == 1 ? "线路详情" : "地点详情");

        helper.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, PersonHomepageActivity.class).putExtra("USER_ID",item.getUser().getUserId()));
            }
        });
        RatingBar ratingBar = helper.getView(R.id.rb_star);
        ratingBar.setRating(item.getData().getStar());
        Button bt_attention = helper.getView(R.id.bt_attention);
        int falseTextColor = mContext.getResources().getColor(R.color.drive_title_selected);
        int color = mContext.getResources().getColor(R.color.white);
        // getIsGod() == 1 marks an author already followed: the button then reads 已关注, is selected
        // and uses white text. Any other value gives +关注 in the unselected colour.
        bt_attention.setText(item.getIsGod() == 1 ? "已关注" : "+关注");
        bt_attention.setTextColor(item.getIsGod() == 1 ? color : falseTextColor);
        bt_attention.setSelected(item.getIsGod() == 1);
        // Hidden when nobody is logged in or when the author is the current user, so no follow
        // button appears on one's own posts.
        bt_attention.setVisibility(MyApplication.getUserInfo()==null || MyApplication.getUserInfo().getId().equals(item.getUser().getUserId())?View.GONE:View.VISIBLE);
        //Type.1：线路；2：地点

        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        myGridImagesLayout.setData(item.getData().getMedia());
        // Type 1 is a route; every other value is handled as a place.
        if (item.getType() == 1){
            ImageView img_resourceType=helper.getView(R.id.img_resourceType);
            img_resourceType.setImageResource(R.drawable.icon_homepage_line);
            helper.setText(R.id.tv_city,item.getData().getName());
            if (item.getData().getAddrs()!=null && item.getData().getAddrs().size()>0){
                // The area line joins the first and last stop names, so stops A, B, C give A-C and
                // a single stop A gives A-A. With no stops the field is left untouched.
                helper.setText(R.id.tv_areaName,item.getData().getAddrs().get(0).getName()+"-"+item.getData().getAddrs().get(item.getData().getAddrs().size()-1).getName());
            }
            //取消所有
            myGridImagesLayout.setGridClickItemListener(null);
            // Rows are reused, so any listeners a place row attached to this grid must be removed;
            // route images are not clickable.
            myGridImagesLayout.setSigleImageClick(null);

        }else{
            helper.setText(R.id.tv_city,item.getData().getCity());
            helper.setText(R.id.tv_areaName,item.getData().getName());
            // Places show their own icon, loaded from the post, instead of the fixed route icon.
            ImageLoaderUtils.load(mContext, item.getData().getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
            myGridImagesLayout.setGridClickItemListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The viewer receives the tapped grid index and the whole post; the
                    // single-image case below always passes index 0.
                    mContext.startActivity(new Intent(mContext, ImageDetailsActivity.class).putExtra("SELECTED_INDEX",i).putExtra("DYNAMIC_INFO",item));
                }
            });
            myGridImagesLayout.setSigleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, ImageDetailsActivity.class).putExtra("SELECTED_INDEX",0).putExtra("DYNAMIC_INFO",item));
                }
            });
        }
        // Logs the row type at error level on every bind.
        Log.e("tag","item.getType()=="+item.getType());
        helper.setVisible(R.id.ll_button, true);


        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after rows above are inserted or removed.
        bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickAttentionListen(helper.getLayoutPosition());
            }
        });
        // getIsPraise() == 1 shows the praise icon as selected.
        helper.getView(R.id.img_praise).setSelected(item.getIsPraise() == 1);
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickAgreeListen(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickDetailsListen(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickCommentListen(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickComplainListen(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleAdapterClickListener.clickShareListen(helper.getLayoutPosition());
            }
        });
    }


}
