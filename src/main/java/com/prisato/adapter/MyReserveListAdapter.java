/*
 * Binds each reservation record into one list row: a shop header, a goods summary with arrival
 * times, a price line, a status tip, and four action buttons whose enabled state follows the order
 * status. Every bind rewrites each status-driven label and enabled flag, so a recycled row never
 * keeps values from a previous order. Button taps go to a ReserveClickListener with the row's
 * layout position, read at tap time. An edit mode set through setEdit shows a per-row choose icon.
 * Tapping that icon flips the item's choose flag in the backing list and rebinds that row.
 */
package com.prisato.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.MyReserveInfo;
import com.prisato.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyReserveListAdapter extends BaseQuickAdapter<MyReserveInfo, BaseViewHolder> {

    /**
     * Decides whether the choose icon is shown on every row; setEdit changes it and triggers a
     * rebind, and each bind reads it.
     */
    boolean isEdit = false;

    /**
     * Receives all four button callbacks; it is set in the constructor and used on every tap, so
     * it must not be null.
     */
    ReserveClickListener clickListener;

    public MyReserveListAdapter(List<MyReserveInfo> data, ReserveClickListener clickListener) {
        super(R.layout.listitem_reserve_list, data);
        this.clickListener = clickListener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        // notifyDataSetChanged rebinds all visible rows, so the choose icon appears or disappears
        // on every row at once.
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyReserveInfo item) {

        if (item.getShopInfo() != null){
            helper.setText(R.id.tv_city, item.getShopInfo().getCity());
            helper.setText(R.id.tv_name, item.getShopInfo().getName());
            ImageLoaderUtils.load(mContext, item.getShopInfo().getIcon(), (ImageView) helper.getView(R.id.img_resourceType));
        }

        ArrayList<MyReserveInfo.OrderGoodsInfo> orderGoodsInfos = item.getGoodsInfo();
        // Only the first goods entry decides which layout of text is used; with a null or empty
        // goods list the person, time and count views are not set during this bind.
        if (orderGoodsInfos != null && orderGoodsInfos.size() > 0){
            String num;
            // Goods type 2 shows the first entry's name and count, and dates without a time of
            // day; the departure line is added only when an end time is present.
            if (orderGoodsInfos.get(0).getGoodsType() == 2){
                num = orderGoodsInfos.get(0).getGoodsName() + " ："+ orderGoodsInfos.get(0).getCount();
                helper.setText(R.id.tv_person, "入住人：" + item.getName());
                String time = "到店时间：" + getMonthDate(item.getArrivalBegin());
                if (!TextUtils.isEmpty(item.getArrivalEnd())){
                    time += "\n离店时间：" + getMonthDate(item.getArrivalEnd());
                }
                helper.setText(R.id.tv_time, time);
            }else {
                // For other types the count comes from the order's people field, and type 4 only
                // changes its label. Type 1 appends one line per goods entry, so goods named A and
                // B give the arrival line followed by a line for A and a line for B, each ending
                // in a newline.
                if (orderGoodsInfos.get(0).getGoodsType() != 4){
                    num = "到店人数：" + item.getPeople();
                }else {
                    num = "购票数：" + item.getPeople();
                }
                helper.setText(R.id.tv_person, "联系人：" + item.getName());
                String time = "到店时间：" + getMonthDateHour(item.getArrivalBegin());
                if (orderGoodsInfos.get(0).getGoodsType() == 1) {//美食
                    String goodsTip = "";
                    for (int i = 0; i < orderGoodsInfos.size(); i++) {
                        goodsTip += "已点菜肴：" + orderGoodsInfos.get(i).getGoodsName() + "\n";
                    }
                    time += ("\n" + goodsTip);
                }
                helper.setText(R.id.tv_time, time);
            }
            helper.setText(R.id.tv_nums, num);
        }


        //订单状态 0：待支付 1：已预约待确认 2：确认中 3：退订 4:订单取消5：商家取消6：已完成 8:冻结 9:超时
        helper.setText(R.id.tv_serverMoney, "￥" + (item.getStatus() != 4 ? getFormatMoney(item.getTotalPrice()) : item.getRefund()));
        // Keeps its default label unless the second status switch below replaces it for status 8.
        String complainText = "投诉";
        // The pay button's text depends only on whether the status is 0; whether the button is
        // enabled is decided separately in the switch below.
        if (item.getStatus() == 0) {
            helper.setText(R.id.tv_surePay, "去预付");
        } else {
            helper.setText(R.id.tv_surePay, "确认支付");
        }
        // Every branch sets the price label, the tip and all four buttons' enabled state, so
        // recycled rows stay consistent. A status without its own case falls to default, where
        // only 9 gets a tip and the same price label as status 0; any other value gets an empty
        // tip.
        switch (item.getStatus()) {
            case 0://待支付
                helper.setText(R.id.tv_tip, "您还未支付预付款，请先预付。\n未预付，商家无法下单哦~");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(true);
                helper.setText(R.id.tv_totalPriceTip, "需预付：");
                break;
            case 1://预约succ
                helper.setText(R.id.tv_totalPriceTip, "已预付：");
                helper.setText(R.id.tv_tip, "待商家确认中");
                helper.getView(R.id.tv_unSubscribe).setEnabled(true);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(true);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;
            case 2://商家已确认
                helper.setText(R.id.tv_totalPriceTip, "已预付：");
                helper.setText(R.id.tv_tip, "商家已确认，请尽快确认支付");
                helper.getView(R.id.tv_unSubscribe).setEnabled(true);
                helper.getView(R.id.tv_complain).setEnabled(true);
                helper.getView(R.id.tv_contact).setEnabled(true);
                helper.getView(R.id.tv_surePay).setEnabled(true);
                break;
            case 3://退款
                helper.setText(R.id.tv_totalPriceTip, "已退还：");
                helper.setText(R.id.tv_tip, "商家未确认，已退款");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;
            case 4://取消
                helper.setText(R.id.tv_totalPriceTip, "已返还：");
                helper.setText(R.id.tv_tip, "订单取消");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;
            case 5://商家取消订单
                helper.setText(R.id.tv_totalPriceTip, "已退还：");
                helper.setText(R.id.tv_tip, "商家已取消订单");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;

            case 6://完成
                helper.setText(R.id.tv_totalPriceTip, "已确认支付：");
                helper.setText(R.id.tv_tip, "订单完成");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(true);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;

            case 7://取消
                helper.setText(R.id.tv_totalPriceTip, "已支付：");
                helper.setText(R.id.tv_tip, "您已退订");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;
            case 8://冻结
                helper.setText(R.id.tv_totalPriceTip, "已冻结：");
                helper.setText(R.id.tv_tip, "平台处理中，请您注意接听电话。");
                helper.getView(R.id.tv_unSubscribe).setEnabled(true);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(true);
                helper.getView(R.id.tv_surePay).setEnabled(true);
                break;

            default://超时 以及其他
                helper.setText(R.id.tv_totalPriceTip, item.getStatus() == 9 ? "需预付：" : "已支付：");
                helper.setText(R.id.tv_tip, item.getStatus() == 9 ? "该订单已超时未支付。" : "");
                helper.getView(R.id.tv_unSubscribe).setEnabled(false);
                helper.getView(R.id.tv_complain).setEnabled(false);
                helper.getView(R.id.tv_contact).setEnabled(false);
                helper.getView(R.id.tv_surePay).setEnabled(false);
                break;

        }

        //订单状态 0：待支付 1：已预约待确认 2：确认中 3：退订 4：订单取消 5：商家取消 6：已完成 7:取消 8:冻结 9:超时
        String orderTip;
        // Groups statuses into the header tip for the row; status 8 is the only one that also
        // replaces the complain button's text, and 9 or any unlisted value falls to default.
        switch (item.getStatus()) {
            case 0:
            case 1:
            case 2:
                orderTip = "您预定了";
                break;
            case 3:
            case 4:
            case 5:
            case 7:
                orderTip = "订单取消";
                break;
            case 6:
                orderTip = "订单完成";
                break;
            case 8:
                orderTip = "订单投诉";
                complainText = "已投诉";
                break;
            default:
                orderTip = "已处理";
                break;
        }
        helper.setText(R.id.tv_orderTip, orderTip);
        helper.setText(R.id.tv_complain, complainText);

        // Each bind replaces the previous listener, and getLayoutPosition is read when the button
        // is tapped, not when it is bound, so the callback gets the row's current position even
        // after items above it move.
        helper.getView(R.id.tv_unSubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickUnSubscribe(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickComplaint(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickContact(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_surePay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickSurePay(helper.getLayoutPosition());
            }
        });

        // The icon's selected state follows the item's choose flag even while the icon is hidden,
        // so turning edit mode on shows earlier choices.
        helper.setVisible(R.id.img_choose, isEdit);
        helper.getView(R.id.img_choose).setSelected(item.isChoose());
        helper.getView(R.id.img_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the list item at the row's current position; notifyItemChanged
                // then rebinds only this row, so the selected-state step above redraws the icon.
                getData().get(helper.getLayoutPosition()).setChoose(!getData().get(helper.getLayoutPosition()).isChoose());
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * 日期  formatter date code
     */
    private String getMonthDate(String dateStr) {
        // Parses the full timestamp pattern and keeps only month and day. A string that does not
        // match makes parse throw ParseException, and the current date's month and day are shown
        // instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd");
        try {
            Date date = format.parse(dateStr);
            return formatDate.format(date);
        } catch (ParseException e) {
            return formatDate.format(new Date());
        }
    }

    /**
     * 日期  formatter date code
     */
    private String getMonthDateHour(String dateStr) {
        // Works like the date-only helper but also keeps hour and minute in 24-hour form; an
        // unparseable string likewise yields the current month, day and time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd HH:mm");
        try {
            Date date = format.parse(dateStr);
            return formatDate.format(date);
        } catch (ParseException e) {
            return formatDate.format(new Date());
        }
    }

    /**
     * 转换 '分'为'元'显示
     *
     * @param money '分'为单位的价格
     */
    private String getFormatMoney(double money) {
        // Input is in cents, so 12345 becomes 123.45 and 1050 becomes 10.5. The pattern prints at
        // most two decimals and drops trailing zeros, so 1000 becomes 10.
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        money /= 100;
        return decimalFormat.format(money);
    }


    /**
     * Each callback receives the tapped row's layout position as a boxed Integer, so
     * implementations must cast or unbox it before indexing the data list.
     */
    public interface ReserveClickListener {
        void clickUnSubscribe(Object obj);//退订

        void clickComplaint(Object obj);//投诉

        void clickContact(Object obj);//联系

        void clickSurePay(Object obj);//确认支付
    }

}
