/*
 * Binds saved route lines into rows showing a route title, a distance, up to four
 * resource-category counts with icons, and a media grid. It forwards four button taps to a
 * RoteLineListClickListener, passing the row's layout position read when the button is pressed.
 * The title joins the first and last resource names. Each category's count text and icon are
 * filled only for a positive count. Their visibility is set on every bind, so a zero count hides
 * both views.
 */
package com.prisato.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.RoteLineInfo;
import com.prisato.interfacepackage.RoteLineListClickListener;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.widget.MyGridImagesLayout;

import java.util.List;

public class RoteLineListAdapter extends BaseQuickAdapter<RoteLineInfo, BaseViewHolder> {

    RoteLineListClickListener lineListClickListener;

    public RoteLineListAdapter(List<RoteLineInfo> data, RoteLineListClickListener lineListClickListener) {
        super(R.layout.listitem_my_rote_line, data);
        this.lineListClickListener = lineListClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, RoteLineInfo item) {
        // 线路名：首个资源 - 最后一个资源
        if (item.getResources() != null && item.getResources().size() > 0) {
            // With one resource the first and last entries are the same, giving "Name-Name"; with
            // no resources the title view is not set during this bind.
            helper.setText(R.id.tv_name, item.getResources().get(0).getName() + "-" + item.getResources().get(item.getResources().size() - 1).getName());
        }
        //距离 distance
        helper.setText(R.id.tv_distance, AMapUtil.getFriendlyLength(item.getDistance()));
        //景点
        if (item.getScenery() > 0) {
            // A scenery count of 3 shows "3个" beside the loaded icon; a count of 0 skips the text
            // and the image load, and the visibility calls below hide both views.
            helper.setText(R.id.tv_resourceNum1, item.getScenery() + "个");
            ImageLoaderUtils.load(mContext, item.getSceneryIcon(), (ImageView) helper.getView(R.id.img_resource1));
        }
        // Visibility is set outside the count check, so a recycled row reused for a zero count
        // still hides the views.
        helper.setVisible(R.id.tv_resourceNum1, item.getScenery() > 0);
        helper.setVisible(R.id.img_resource1, item.getScenery() > 0);
        //修理厂
        if (item.getRepair() > 0) {
            helper.setText(R.id.tv_resourceNum2, item.getRepair() + "个");
            ImageLoaderUtils.load(mContext, item.getRepairIcon(), (ImageView) helper.getView(R.id.img_resource2));
        }
        helper.setVisible(R.id.tv_resourceNum2, item.getRepair() > 0);
        helper.setVisible(R.id.img_resource2, item.getRepair() > 0);
        //餐饮
        if (item.getFood() > 0) {
            helper.setText(R.id.tv_resourceNum3, item.getFood() + "个");
            ImageLoaderUtils.load(mContext, item.getFoodIcon(), (ImageView) helper.getView(R.id.img_resource3));
        }
        helper.setVisible(R.id.tv_resourceNum3, item.getFood() > 0);
        helper.setVisible(R.id.img_resource3, item.getFood() > 0);
        //露营
        if (item.getHotel() > 0) {
            helper.setText(R.id.tv_resourceNum4, item.getHotel() + "个");
            ImageLoaderUtils.load(mContext, item.getHotelIcon(), (ImageView) helper.getView(R.id.img_resource4));
        }
        helper.setVisible(R.id.tv_resourceNum4, item.getHotel() > 0);
        helper.setVisible(R.id.img_resource4, item.getHotel() > 0);

        MyGridImagesLayout myGridImagesLayout = helper.getView(R.id.myGridImageView);
        // The whole media list is handed over on every bind, and MyGridImagesLayout lays it out.
        myGridImagesLayout.setData(item.getMedia());

        // Each of the four listeners is replaced on every bind and reads getLayoutPosition at tap
        // time, so the index matches the row's current place in the list.
        helper.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineListClickListener.onClickBeginUseListener(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineListClickListener.onClickShareListener(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineListClickListener.onClickDeleteListener(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineListClickListener.onClickDetailsListener(helper.getLayoutPosition());
            }
        });
    }


}
