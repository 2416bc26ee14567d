/*
 * Renders a person's place posts from HomeResourceInfo items. Each post shows its text, date,
 * praise, comment and share counts, distance, city, place name, type icon and praise state. Its
 * media appear in a MyGridImagesLayout. Praise, delete, comment and share taps pass the current
 * layout position to a PersonPageAdapterClickListener. The details tap passes the item itself. The
 * delete button is shown only when the list belongs to the current user.
 */
package com.prisato.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.DPoint;
import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.interfacepackage.PersonPageAdapterClickListener;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.ViewUtils;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class MyAreaListAdapter extends BaseQuickAdapter<HomeResourceInfo, BaseViewHolder> {
    /**
     * Receives every tap made on a row.
     */
    PersonPageAdapterClickListener circleAdapterClickListener;
    /**
     * Set once at construction; it controls whether the delete button shows.
     */
    private boolean isMySelf = false;

    public MyAreaListAdapter(List<HomeResourceInfo> data, PersonPageAdapterClickListener circleAdapterClickListener, boolean isMySelf) {
        super(R.layout.listitem_my_area, data);
        this.circleAdapterClickListener = circleAdapterClickListener;
        this.isMySelf = isMySelf;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeResourceInfo item) {
        // Counts are joined with empty strings to make text. Distance is computed by AMapUtil from
        // the item's coordinates.
        helper.setText(R.id.tv_comment, item.getComment())
                .setText(R.id.tv_date, item.getCreateAt())
                .setText(R.id.tv_praiseCount, item.getPraiseCount() + "")
                .setText(R.id.tv_commentCount, "" + item.getCommentCount())
                .setText(R.id.tv_shareCount, "" + item.getRelayCount()).
                setText(R.id.tv_distance, "距离：" + AMapUtil.getDistance(new DPoint(item.getLatitude(), item.getLongitude())) + "km");

        Button view = helper.getView(R.id.bt_attention);
        int commonRedColor = mContext.getResources().getColor(R.color.drive_title_selected);
        int white = mContext.getResources().getColor(R.color.white);


        helper.setText(R.id.tv_city, item.getCity());
        helper.setText(R.id.tv_areaName, item.getName());


        ImageLoaderUtils.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
        // The praise icon is selected only when getIsPraise() is 1.
        helper.getView(R.id.img_praise).setSelected(item.getIsPraise() == 1);
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at tap time rather than at bind time.
                circleAdapterClickListener.clickAgreeListen(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleAdapterClickListener.clickDeleteListen(helper.getLayoutPosition());
            }
        });
        // The delete listener is attached even when hidden, but it cannot be tapped while
        // invisible.
        helper.setVisible(R.id.tv_delete, isMySelf);
        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        // The post's media list is handed to the grid to lay out.
        myGridImagesLayout.setData(item.getMediaList());

        // Sets a touch delegate on the details button through ViewUtils before its click listener
        // is attached.
        ViewUtils.setTouchDelegate(helper.getView(R.id.bt_details), 100);
        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this passes the bound HomeResourceInfo itself, not a
                // position.
                circleAdapterClickListener.clickDetails(item);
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
