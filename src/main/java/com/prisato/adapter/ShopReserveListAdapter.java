/*
 * Binds each MyReserveInfo order to a row of the merchant's reservation list and runs a countdown
 * for orders still waiting to be accepted. Row text depends on the goods type of the first goods
 * entry and on the order status, which picks the tip, the money label and which action buttons
 * show. Countdown timers live in a map keyed by order id, so a timer outlives row recycling and is
 * attached again to whichever row now shows its order. setPreOrder switches between current and
 * history wording and rebinds, and destroyCountDown cancels the timers; taps and refresh requests
 * go out through ShopReserveClickListener.
 */
package com.prisato.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;

public class ShopReserveListAdapter extends BaseQuickAdapter<MyReserveInfo, BaseViewHolder> {

    ShopReserveClickListener clickListener;

    /**
     * True means current reservations and false means history; convert reads it only to pick
     * default tip text.
     */
    boolean isPreOrder = true;
    /**
     * Maps order id to its timer. An entry is added when a status-1 order with time left is bound
     * and removed when that order binds with another status, so a timer keeps running while its
     * order is off screen.
     */
    HashMap<String, MyCountDownTimer> countDownTimerHashMap = new HashMap<>();

    public ShopReserveListAdapter(List<MyReserveInfo> data, ShopReserveClickListener clickListener) {
        super(R.layout.listitem_shop_reserve_list, data);
        this.clickListener = clickListener;
    }

    public void setPreOrder(boolean isPreOrder) {
        this.isPreOrder = isPreOrder;
        notifyDataSetChanged();
    }

    /**
     * Cancels every timer but keeps the entries, so a later bind of the same order finds its
     * cancelled timer and attaches it again instead of starting a new one.
     */
    public void destroyCountDown() {
        for (String key : countDownTimerHashMap.keySet()) {
            if (countDownTimerHashMap.get(key) != null) {
                countDownTimerHashMap.get(key).cancel();
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyReserveInfo item) {
        helper.setText(R.id.tv_city, item.getCityName());
        helper.setText(R.id.tv_name, item.getShopName());
        helper.setText(R.id.tv_createTime, item.getCreateAt());

        ArrayList<MyReserveInfo.OrderGoodsInfo> orderGoodsInfos = item.getGoodsInfo();

        // With no goods entries, the count, person and time views keep whatever text the recycled
        // row showed before.
        if (orderGoodsInfos != null && orderGoodsInfos.size() > 0) {
            String num;
            // Only the first entry's type is checked: type 2 shows name and count with check-in
            // and check-out as month-day, while other types show a head count and an arrival time
            // with hours and minutes.
            if (orderGoodsInfos.get(0).getGoodsType() == 2) {//住宿
                num = orderGoodsInfos.get(0).getGoodsName() + " ："+orderGoodsInfos.get(0).getCount();

                //联系人
                if (item.getStatus() !=8) {
                    helper.setText(R.id.tv_person, "入住人：" + item.getName());
                } else {
                    helper.setText(R.id.tv_person, "入住人：***");
                }

                //到店时间
                String time = "到店时间：" + getMonthDate(item.getArrivalBegin());
                // The check-out line is added only when an end time is present.
                if (!TextUtils.isEmpty(item.getArrivalEnd()))
                    time += "\n离店时间：" + getMonthDate(item.getArrivalEnd());//离店时间

                helper.setText(R.id.tv_time, time);

            } else {//美景美食
                String goodsTip = "";
                if (orderGoodsInfos.get(0).getGoodsType() != 4) {//非门票
                    num = "到店人数：" + item.getPeople();
                } else {//门票
                    num = "购票数：" + item.getPeople();
                }

                //联系人
                if (item.getStatus() !=8) {
                    helper.setText(R.id.tv_person, "联系人：" + item.getName());
                } else {
                    helper.setText(R.id.tv_person, "联系人：***");
                }

                //到店时间
                String time = "到店时间：" + getMonthDateHour(item.getArrivalBegin());

                //商品信息
                for (int i = 0; i < orderGoodsInfos.size(); i++) {
                    // The test reads entry 0, not entry i, so every line uses the format set by
                    // the first entry's type: dish names for type 1, and name with count
                    // otherwise.
                    if (orderGoodsInfos.get(0).getGoodsType() == 1) {//美食
                        goodsTip += "已点菜肴：" + orderGoodsInfos.get(i).getGoodsName() + "\n";
                    } else {
                        goodsTip += (orderGoodsInfos.get(i).getGoodsName() + "：" + orderGoodsInfos.get(i).getCount() + "\n");
                    }
                }

                time += ("\n" + goodsTip);
                helper.setText(R.id.tv_time, time);
            }
            helper.setText(R.id.tv_nums, num);
        }

        ImageLoaderUtils.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.img_resourceType));

        helper.setText(R.id.tv_serverMoney, "￥" + getFormatMoney(item.getTotalPrice()));


        final TextView tv_orderTip = helper.getView(R.id.tv_orderTip);
        helper.setText(R.id.tv_moneyTip, "已预付：");
        // These are mode defaults, but the status switch below overwrites the tip and money label
        // for statuses 1 to 8, so the mode decides the text only for other status values.
        if (!isPreOrder) {
            if(item.getStatus()==8){//投诉中
                tv_orderTip.setText("投诉中 请注意平台客服电话\n客人预付会冻结24小时");
            }else {
                //false:历史预定
                if (item.getStatus() == 3) {
                    tv_orderTip.setText("订单已取消");
                } else {
                    tv_orderTip.setText("有人申请退订");
                }
            }
        } else {
            //true:当前预定
            if (item.getStatus() != 6) {
                tv_orderTip.setText("有人预定了");
            } else {
                tv_orderTip.setText("已完成交易");
                helper.setText(R.id.tv_moneyTip, "客人确认支付：");
            }
        }

        switch (item.getStatus()) {
            case 1:
                tv_orderTip.setText("有人预定:");
                helper.setText(R.id.tv_moneyTip, "已支付订金：");
                break;
            case 2:
                tv_orderTip.setText("有人预定了");
                helper.setText(R.id.tv_moneyTip, "已预付：");
                break;
            case 3:
            case 4:
                tv_orderTip.setText("订单已取消:");
                helper.setText(R.id.tv_moneyTip, "已返预订款：");
                break;
            case 5:
                tv_orderTip.setText("您已同意退订");
                helper.setText(R.id.tv_moneyTip, "");
                break;
            case 6:
                tv_orderTip.setText("已完成交易");
                helper.setText(R.id.tv_moneyTip, "客人确认支付：");
                break;
            case 7:
                tv_orderTip.setText("有人申请退订");
                helper.setText(R.id.tv_moneyTip, "已预付：");
                break;
            case 8:
                tv_orderTip.setText("投诉中 请注意平台客服电话\n客人预付会冻结24小时");
                helper.setText(R.id.tv_moneyTip, "已冻结：");
                break;
        }

        //全新接待
        if ( item.getStatus() == 1 ) {
            helper.setText(R.id.tv_agree, "接受预定");
            helper.setVisible(R.id.ll_agree, true);
            helper.setVisible(R.id.ll_refuse, true);
            tv_orderTip.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (item.getStatus() == 7) {//申请退订
            helper.setText(R.id.tv_agree, "同意");
            helper.setVisible(R.id.ll_agree, true);
            helper.setVisible(R.id.ll_refuse, false);
            tv_orderTip.setTextColor(mContext.getResources().getColor(R.color.read_dot_bg));
        } else {
            tv_orderTip.setTextColor(mContext.getResources().getColor(R.color.black));
            helper.setVisible(R.id.ll_agree, false);
            helper.setVisible(R.id.ll_refuse, false);
        }

        //全新接待倒计时
        helper.setVisible(R.id.ll_countDown, item.getStatus() == 1 && item.getTtl() > 0);
        // The row now belongs to this order, so a timer of the order it showed before stops
        // writing into it.
        for (MyCountDownTimer timer : countDownTimerHashMap.values()) {
            if (timer != null && timer.textView == helper.getView(R.id.tv_countDownTime)) {
                timer.setTextView(null);
            }
        }
        // Reusing the stored timer keeps the countdown going when an order scrolls back into view;
        // only its position and target text view are updated.
        if (item.getStatus() == 1 && item.getTtl() > 0) {
            if (countDownTimerHashMap.containsKey(item.getOrderId()) && countDownTimerHashMap.get(item.getOrderId()) != null) {
                countDownTimerHashMap.get(item.getOrderId()).setPosition(helper.getLayoutPosition());
                countDownTimerHashMap.get(item.getOrderId()).setTextView((TextView) helper.getView(R.id.tv_countDownTime));
            } else {
                // The timer runs five seconds past the ttl and ticks once a second; for example, a
                // ttl of 60000 gives a 65000 ms countdown.
                MyCountDownTimer countDownTimer = new MyCountDownTimer(item.getTtl() + 5000, 1000, helper.getLayoutPosition(), (TextView) helper.getView(R.id.tv_countDownTime));
                countDownTimerHashMap.put(item.getOrderId(), countDownTimer);
                countDownTimer.start();
            }
        }else {
            // Once the order no longer awaits acceptance, its timer is stopped and dropped, so it
            // will not call freshData later.
            if (countDownTimerHashMap.containsKey(item.getOrderId())) {
                if (countDownTimerHashMap.get(item.getOrderId()) != null)
                    countDownTimerHashMap.get(item.getOrderId()).cancel();
                countDownTimerHashMap.remove(item.getOrderId());
            }
        }

        //投诉中，隐藏电话联系方式
        helper.setVisible(R.id.ll_callPhone,item.getStatus() != 8);
        helper.getView(R.id.ll_callPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickCallPhone(helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickRefuse(helper.getLayoutPosition());
            }
        });

        // Listeners are replaced on every bind, and agree is visible only for statuses 1 and 7, so
        // a tap goes to clickReceipt for status 1 and to clickAgree for status 7.
        helper.getView(R.id.ll_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getStatus() == 1) {//全新接待
                    clickListener.clickReceipt(helper.getLayoutPosition());
                } else {
                    clickListener.clickAgree(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Writes the time left into whichever text view the adapter last attached and asks the
     * listener to reload when under a second remains; with a null text view it keeps counting
     * without showing anything.
     */
    private class MyCountDownTimer extends CountDownTimer {
        int position = 0;
        TextView textView;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public MyCountDownTimer(long millisInFuture, long countDownInterval, int position, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.position = position;
            this.textView = textView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            System.out.println("倒计时：" + getCountDownTimeText(millisUntilFinished));
            if (textView != null)
                textView.setText(getCountDownTimeText(millisUntilFinished));

            // Calls freshData with the last stored position; onFinish does nothing, so this tick
            // is the only place a refresh is requested.
            if (millisUntilFinished < 1000) {
                System.out.println("刷新数据————————————————");
                clickListener.freshData(position);
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss timestamp into month-day; a string that fails to parse shows
     * today's month-day instead.
     */
    private String getMonthDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        String timeNew;//返回结果
        try {
            Date date = sdf.parse(time);
            timeNew = sdf2.format(date);
        } catch (ParseException e) {
            timeNew = sdf2.format(new Date());
        }
        return timeNew;
    }

    /**
     * Works like getMonthDate but keeps hours and minutes, with the same fallback to the current
     * time.
     */
    private String getMonthDateHour(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        String timeNew;//返回结果
        try {
            Date date = sdf.parse(time);
            timeNew = sdf2.format(date);
        } catch (ParseException e) {
            timeNew = sdf2.format(new Date());
        }
        return timeNew;
    }

    /**
     * Divides by 100 and keeps at most two decimals with no trailing zeros: 12345 becomes 123.45,
     * 1050 becomes 10.5 and 1000 becomes 10.
     */
    private String getFormatMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(money / 100);
    }

    /**
     * Shows milliseconds as minutes and seconds and drops the fraction: 65000 gives 1分5秒 and 45999
     * gives 45秒.
     */
    private String getCountDownTimeText(long time) {
        int second = (int) (time / 1000);

        String text;
        if (second / 60 > 0)
            text = second / 60 + "分" + second % 60 + "秒";
        else
            text = second + "秒";
        return text;
    }

    /**
     * Positions arrive as boxed Integers, from getLayoutPosition for taps and from the timer's
     * stored position for freshData.
     */
    public interface ShopReserveClickListener {
        void clickCallPhone(Object position);

        void clickRefuse(Object position);

        void clickReceipt(Object position);

        void clickAgree(Object position);

        void freshData(Object position);
    }
}
