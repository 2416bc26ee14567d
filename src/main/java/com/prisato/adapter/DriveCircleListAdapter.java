/*
 * Binds social feed posts into rows. Each post is a DynamicInfo with an author, a data block and a
 * type, and each row shows author, rating, text, counts, a media grid and action buttons. Type 1
 * rows describe a route, showing its name, its first and last stop and its total length; any other
 * type is a place with city, name, icon and distance. Delete appears only on the signed-in user's
 * own posts, and follow appears only on other users' posts when someone is signed in. Most buttons
 * report the row's current position to DriveCircleAdapterClickListener, while the avatar and the
 * place images start activities directly.
 */
package com.prisato.adapter;

import android.content.Intent;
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

public class DriveCircleListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    DriveCircleAdapterClickListener circleAdapterClickListener;
    public DriveCircleListAdapter(List<DynamicInfo> data, DriveCircleAdapterClickListener circleAdapterClickListener) {
        super(R.layout.listitem_drive_circle, data);
        this.circleAdapterClickListener = circleAdapterClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DynamicInfo item) {
        ImageLoaderUtils.setCircleImageBitmap(mContext, (ImageView) helper.getView(R.id.img_head), item.getUser().getIcon());
        // The details button label follows the type: 线路详情 for routes, 地点详情 otherwise.
        helper.setText(R.id.tv_userName, item.getUser().getName()).setText(R.id.tv_score, item.getData().getReliable()).setText(R.id.tv_comment, item.getData().getComment())
                .setText(R.id.tv_date, item.getData().getCreateAt()).setText(R.id.tv_praiseCount, item.getData().getPraiseCount() + "").setText(R.id.tv_commentCount, item.getData().getCommentCount() + "").setText(R.id.tv_shareCount, item.getData().getRelayCount() + "")
                .setText(R.id.bt_details, item.getType() == 1?"线路详情":"地点详情");

        // Delete shows only when both the author and the signed-in user exist and their ids match.
        helper.setVisible(R.id.tv_delete, item.getUser() != null && MyApplication.getUserInfo() != null && item.getUser().getUserId().equals(MyApplication.getUserInfo().getId()));

        // This visibility is set again further down, where the button is also hidden when nobody
        // is signed in; that later value is the one that remains.
        helper.setVisible(R.id.bt_attention, item.getUser() == null || MyApplication.getUserInfo() == null || !item.getUser().getUserId().equals(MyApplication.getUserInfo().getId()));

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickDeleteListen(helper.getLayoutPosition());
            }
        });

        RatingBar ratingBar = helper.getView(R.id.rb_star);
        ratingBar.setRating(item.getData().getStar());

        Button bt_attention = helper.getView(R.id.bt_attention);
        int falseTextColor = mContext.getResources().getColor(R.color.drive_title_selected);
        int color = mContext.getResources().getColor(R.color.white);
        // An isGod value of 1 marks an author already followed: text 已关注, white text and selected
        // state. Any other value gives +关注 in the drive_title_selected color.
        bt_attention.setText(item.getIsGod() == 1 ? "已关注" : "+关注");
        bt_attention.setTextColor(item.getIsGod() != 1 ? falseTextColor : color);
        bt_attention.setSelected(item.getIsGod() == 1);
        bt_attention.setVisibility(MyApplication.getUserInfo()==null||MyApplication.getUserInfo().getId().equals(item.getUser().getUserId())?View.GONE:View.VISIBLE);

        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        myGridImagesLayout.setData(item.getData().getMedia());

        helper.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's home page, passing the author id as USER_ID.
                mContext.startActivity(new Intent(mContext, PersonHomepageActivity.class).putExtra("USER_ID", item.getUser().getUserId()));
            }
        });

        if (item.getType() == 1) {//线路
            ((ImageView)helper.getView(R.id.img_resourceType)).setImageResource(R.drawable.icon_homepage_line);
            helper.setText(R.id.tv_city, item.getData().getName());
            if (item.getData().getAddrs() != null && item.getData().getAddrs().size() > 0) {
                // Route stops are shown as first-last; for stops A, B and C the text is A-C.
                helper.setText(R.id.tv_areaName, item.getData().getAddrs().get(0).getName() + "-" + item.getData().getAddrs().get(item.getData().getAddrs().size() - 1).getName());
            }
            // The distance is divided by 1000 as a float before the km suffix, so 12500 becomes
            // 12.5km.
            helper.setText(R.id.tv_distance, "全程：" + ((float) item.getData().getDistance() / 1000) + "km");
            // Both grid listeners are cleared because rows are recycled; a row that earlier showed
            // a place would otherwise keep opening that place's images.
            myGridImagesLayout.setGridClickItemListener(null);
            myGridImagesLayout.setSigleImageClick(null);
        } else {
            helper.setText(R.id.tv_distance, "距离：" + AMapUtil.getDistance(new DPoint(item.getData().getLatitude(), item.getData().getLongitude())) + "km");
            helper.setText(R.id.tv_city, item.getData().getCity());
            helper.setText(R.id.tv_areaName, item.getData().getName());
            ImageLoaderUtils.load(mContext, item.getData().getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
            myGridImagesLayout.setGridClickItemListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped grid index and the whole post; a single image, below,
                    // always passes index 0.
                    mContext.startActivity(new Intent(mContext, ImageDetailsActivity.class).putExtra("SELECTED_INDEX", position).putExtra("DYNAMIC_INFO", item));
                }
            });
            myGridImagesLayout.setSigleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ImageDetailsActivity.class).putExtra("SELECTED_INDEX", 0).putExtra("DYNAMIC_INFO", item));
                }
            });
        }


        bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action tap passes getLayoutPosition read at click time, so the listener
                // gets the row's current index rather than its index at bind time.
                circleAdapterClickListener.clickAttentionListen(helper.getLayoutPosition());
            }
        });
        // The praise icon is selected when isPraise equals 1; the praise tap only reports the
        // position and leaves the toggle to the listener.
        helper.getView(R.id.img_praise).setSelected(item.getIsPraise() == 1);
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickAgreeListen(helper.getLayoutPosition());
            }
        });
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
        helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickShareListen(helper.getLayoutPosition());
            }
        });
    }
}
