/*
 * Lists a shop's goods with prices, sale status and image, and supports two ways of ordering.
 * Goods whose goodsType is "1" show a selection box. Tapping the box flips the item's selected
 * flag, redraws the row and reports the position to the AreaShopGoodsClickListener. Other goods
 * show an arrow instead, and tapping the row opens the order form with just that item.
 */
package com.prisato.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.activity.mine.WriteOrderActivity;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.GoodsInfo;
import com.prisato.dialog.ImagePreviewDialog;
import com.prisato.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaShopGoodsListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    AreaShopGoodsClickListener clickListener;

    public AreaShopGoodsListAdapter(List<GoodsInfo> data, AreaShopGoodsClickListener clickListener) {
        super(R.layout.listitem_area_shop_goods, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsInfo item) {
        helper.getView(R.id.img_choose).setSelected(item.isSelected());
        // status: 商品状态：1上架
        helper.setVisible(R.id.img_soldOutMarker, item.getStatus()!=1);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_description, item.getDesc())
                .setText(R.id.tv_goodsPrice, "￥" + item.getNormalPrice())
                .setText(R.id.tv_registerPrice, "￥" + item.getRegisterPrice())
                .setText(R.id.tv_vipPrice, "￥" + item.getVipPrice());
        helper.getView(R.id.img_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setSelected(!item.isSelected());
                // The flag is changed on the item itself, so the redraw picks up the new state and
                // the listener sees it in the data list.
                notifyItemChanged(helper.getLayoutPosition());
                clickListener.onClickChoose(helper.getLayoutPosition());
            }
        });
        ImageLoaderUtils.loadWithOutDefaultColor(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.img_goods));
        // Captured as a final local so the preview opens with this row's photo.
        final String photo = item.getPhoto();
        helper.getView(R.id.img_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ImagePreviewDialog(mContext, photo);
            }
        });
        // The box and the arrow never show together: type 1 shows only the box, and every other
        // type shows only the arrow.
        helper.setVisible(R.id.img_choose, item.getGoodsType().equals("1"));
        helper.setVisible(R.id.img_arrows, item.getGoodsType().equals("1")?false:true);
        helper.getView(R.id.rl_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goods of type "1" are chosen via the checkbox instead of ordered directly
                if (!item.getGoodsType().equals("1"))
                    goToOrder(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Wraps the single item in a one-element ArrayList, which is how the goods are sent to
     * WriteOrderActivity under GOODS_INFOS.
     */
    private void goToOrder(GoodsInfo goodsInfo) {
        ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
        goodsInfos.add(goodsInfo);
        mContext.startActivity(new Intent(mContext, WriteOrderActivity.class).putExtra("GOODS_INFOS", goodsInfos));
    }

    /**
     * Callbacks to the owning screen; onClickChoose receives the row's layout position as an
     * Object.
     */
    public interface AreaShopGoodsClickListener {
        void onClickItem(Object objectData);

        void onClickChoose(Object objectData);
    }
}
