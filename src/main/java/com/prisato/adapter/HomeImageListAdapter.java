/*
 * Fills home-page resource cards from HomeResourceInfo items. Each card shows the first media
 * image, name, city, distance, comment count, average spend, score and a type icon.
 */
package com.prisato.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.location.DPoint;
import com.prisato.R;
import com.prisato.activity.mine.WriteOrderActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.GoodsInfo;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.utils.AMapUtil;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeImageListAdapter extends BaseQuickAdapter<HomeResourceInfo, BaseViewHolder> {

    /**
     * Stored from the constructor; convert and onBindViewHolder here do not call it.
     */
    AreaShopGoodsClickListener clickListener;


    public HomeImageListAdapter(List<HomeResourceInfo> data, AreaShopGoodsClickListener clickListener) {
        super(R.layout.item_home_image, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeResourceInfo resourceInfo) {
        // A null item leaves the recycled card's views as they were.
        if (resourceInfo != null) {
            // An empty URL is loaded when the item has no media list or an empty one.
            String icon = "";
            if (resourceInfo.getMediaList() != null && resourceInfo.getMediaList().size() > 0) {
                icon = resourceInfo.getMediaList().get(0).getUrl();
            }
            ImageLoaderUtils.loadWithOutDefaultColor(mContext, icon, (ImageView) helper.getView(R.id.img_resource));
            helper.setText(R.id.tv_shopName, resourceInfo.getName());
            helper.setText(R.id.tv_shopCity, resourceInfo.getCity());
            // Distance is worked out by AMapUtil from the item's latitude and longitude, then
            // wrapped in a label prefix and a km suffix.
            helper.setText(R.id.tv_distance, "距离" + AMapUtil.getDistance(new DPoint(resourceInfo.getLatitude(), resourceInfo.getLongitude())) + "km");
            helper.setText(R.id.tv_commentCount, String.valueOf(resourceInfo.getCommentCount()));
            // An average spend of exactly 0.0 shows a dash placeholder. Any other value is shown
            // with the yuan unit, so 58.0 becomes "58.0元".
            helper.setText(R.id.tv_expense, "人均消费：" + (resourceInfo.getConsumption() == 0.0 ? "- -" : (resourceInfo.getConsumption() + "元")));
            helper.setText(R.id.tv_score, (resourceInfo.getScore() + "分"));

            ImageLoaderUtils.load(mContext, resourceInfo.getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Adds nothing beyond the base binding.
        super.onBindViewHolder(holder, positions);
    }

    /**
     * Callback type for choosing or clicking goods; both methods take a plain Object.
     */
    public interface AreaShopGoodsClickListener {
        void onClickChoose(Object goodsInfo);

        void onClickItem(Object goodsInfos);
    }

    /**
     * Wraps a single GoodsInfo in a list and opens WriteOrderActivity with it under the
     * "GOODS_INFOS" extra.
     */
    private void goToOrder(GoodsInfo goodsInfo) {
        ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
        goodsInfos.add(goodsInfo);
        mContext.startActivity(new Intent(mContext, WriteOrderActivity.class)
                .putExtra("GOODS_INFOS", goodsInfos));
    }
}
