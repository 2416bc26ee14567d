/*
 * Binds each GoodsInfo to a recycled row of the merchant goods list: the selection state, an
 * off-shelf marker, name, description, three prices and the product photo. Taps on the update and
 * choose controls go to the ShopGoodsClickListener with the row's current layout position, and
 * that listener makes any list changes. A tap on the photo opens a preview dialog directly.
 */
package com.prisato.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.GoodsInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.utils.ImageLoaderUtils;

import java.util.List;

public class ShopGoodsListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    /**
     * Receives row taps; it is set once in the constructor and never replaced.
     */
    ShopGoodsClickListener clickListener;

    public ShopGoodsListAdapter(List<GoodsInfo> data, ShopGoodsClickListener clickListener) {
        super(R.layout.listitem_shop_goods, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsInfo item) {
        //当前商品是否选中
        helper.getView(R.id.img_choose).setSelected(item.isSelected());
        //下架之后才显示下架标识
        helper.setVisible(R.id.img_soldOutMarker,item.getStatus()!=1);

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_description, item.getDesc());
        helper.setText(R.id.tv_goodsPrice, "￥" + item.getNormalPrice());
        helper.setText(R.id.tv_registerPrice, "￥" + item.getRegisterPrice());
        helper.setText(R.id.tv_vipPrice, "￥" + item.getVipPrice());

        helper.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it stays right
                // after rows shift; it is boxed to an Integer for the Object parameter.
                clickListener.onClickUpdate(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.img_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickChoose(helper.getLayoutPosition());
            }
        });

        //商家商品详情图片
        ImageLoaderUtils.loadWithOutDefaultColor(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.img_goods));
        // Captured in a final local so the preview shows the photo of the item bound now; each
        // rebind installs a new listener with the new item's photo.
        final String photo=item.getPhoto();
        helper.getView(R.id.img_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImagePreviewDialog(mContext, photo);
            }
        });


    }

    public interface ShopGoodsClickListener {
        void onClickUpdate(Object position);

        void onClickChoose(Object position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }
}
