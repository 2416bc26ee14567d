/*
 * Renders a person's route-book posts from DynamicDetailsInfo items. Each post shows its
 * reliability score, text, date, counts, a fixed route icon, its name, the route's start and end
 * addresses, total distance and a media grid. Delete, praise, details, comment and share taps all
 * send the current layout position to a PersonPageAdapterClickListener. Delete shows only for the
 * current user's own list.
 */
package com.prisato.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.interfacepackage.PersonPageAdapterClickListener;
import com.prisato.utils.ViewUtils;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class MyBookListAdapter extends BaseQuickAdapter<DynamicDetailsInfo, BaseViewHolder> {
    /**
     * Receives every tap made on a route row.
     */
    PersonPageAdapterClickListener circleAdapterClickListener;
    /**
     * Set at construction; it decides whether the delete button is visible.
     */
    boolean isMySelf = false;

    public MyBookListAdapter(List<DynamicDetailsInfo> data, PersonPageAdapterClickListener circleAdapterClickListener, boolean isMySelf) {
        super(R.layout.listitem_my_rotebook, data);
        this.circleAdapterClickListener = circleAdapterClickListener;
        this.isMySelf = isMySelf;
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicDetailsInfo item) {

        // The reliability value goes into the score view; the counts are joined with empty strings
        // to make text.
        helper.setText(R.id.tv_score, item.getReliable())
                .setText(R.id.tv_comment, item.getComment())
                .setText(R.id.tv_date, item.getCreateAt())
                .setText(R.id.tv_praiseCount, item.getPraiseCount() + "")
                .setText(R.id.tv_commentCount, "" + item.getCommentCount())
                .setText(R.id.tv_shareCount, "" + item.getRelayCount());
        ((ImageView) helper.getView(R.id.img_resourceType)).setImageResource(R.drawable.icon_homepage_line);
        // The route's own name goes into the city view, since this layout is shared with place
        // posts.
        helper.setText(R.id.tv_city, item.getName());
        if (item.getAddrs() != null && item.getAddrs().size() > 0) {
            // Shows the first and last address names joined by "-". A single address gives "A-A".
            // With null or no addresses, the area name is not set.
            helper.setText(R.id.tv_areaName, item.getAddrs().get(0).getName() + "-" + item.getAddrs().get(item.getAddrs().size() - 1).getName());
        }

        // The distance is divided by 1000, then cast to float and shown with a km suffix.
        helper.setText(R.id.tv_distance, "全程：" + (float) (item.getDistance() / 1000) + "km");
        // Hidden for other people's lists; the listener below is still attached.
        helper.setVisible(R.id.tv_delete, isMySelf);
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickDeleteListen(helper.getLayoutPosition());
            }
        });
        // The praise icon is selected only when getIsPraise() is 1.
        helper.getView(R.id.img_praise).setSelected(item.getIsPraise() == 1);
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickAgreeListen(helper.getLayoutPosition());
            }
        });
        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        // The post's media list goes to the image grid.
        myGridImagesLayout.setData(item.getMedia());

        // Sets a touch delegate on the details button through ViewUtils before its listener is
        // attached.
        ViewUtils.setTouchDelegate(helper.getView(R.id.bt_details), 100);
        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the place list, details here receives the layout position rather than the
                // item.
                circleAdapterClickListener.clickDetails(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment taps report the row's current layout position.
                circleAdapterClickListener.clickCommentListen(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share taps report the row's current layout position.
                circleAdapterClickListener.clickShareListen(helper.getLayoutPosition());
            }
        });
    }
}
