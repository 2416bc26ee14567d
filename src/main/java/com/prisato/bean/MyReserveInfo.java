/*
 * Carries one reservation order, with fields for the customer view (shopInfo) and for the merchant
 * view (cityName, shopName, icon). The ordered goods are held in the nested OrderGoodsInfo. Every
 * field except choose has only a getter; choose is a local selection flag for batch delete. Money
 * comes in two forms: totalPrice is a number in fen, while refund is text already formatted in
 * yuan.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：预定订单信息
 */
public class MyReserveInfo implements Serializable {

    private String orderId;//订单id

    /**
     * 0 待支付 1 已预约待确认 2 确认中 3 退订 4 订单取消 5 商家取消 6 已完成 7 申请取消 8 冻结 9 超时
     */
    private int status;//订单状态

    /**
     * Stored as a double even though it counts fen. For example, 12345 means 123.45 yuan, so
     * divide by 100 before display.
     */
    private double totalPrice;//总价，单位分

    /**
     * Already text, so show it as is and do not divide it by 100 the way totalPrice is.
     */
    private String refund;//退款金额，单位元（已格式化）

    private String name;//联系人

    private String phone;//联系电话

    private int people;//人数

    /**
     * "yyyy-MM-dd HH:mm:ss"; the adapters parse it.
     */
    private String arrivalBegin;//到店时间

    private String arrivalEnd;//离店时间

    private String createAt;//下单时间

    private String cityName;//城市（商家订单）

    private String shopName;//商铺名称（商家订单）

    private String icon;//类型图标（商家订单）

    /**
     * Counts milliseconds left; for example, 90000 is 1 minute 30 seconds.
     */
    private long ttl;//剩余接单时间，单位毫秒

    private ShopInfo shopInfo;//商铺信息（我的订单）

    private ArrayList<OrderGoodsInfo> goodsInfo;//订单商品

    private boolean choose;//是否选中（删除用）

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getRefund() {
        return refund;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getPeople() {
        return people;
    }

    public String getArrivalBegin() {
        return arrivalBegin;
    }

    public String getArrivalEnd() {
        return arrivalEnd;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getCityName() {
        return cityName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getIcon() {
        return icon;
    }

    public long getTtl() {
        return ttl;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public ArrayList<OrderGoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * 功能：订单中的商品
     */
    public static class OrderGoodsInfo implements Serializable {

        /**
         * Plain int kept as received; this class does not reject codes outside 1, 2 and 4.
         */
        private int goodsType;//1美食 2住宿 4门票

        private String goodsName;//商品名称

        private int count;//数量

        public int getGoodsType() {
            return goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getCount() {
            return count;
        }
    }
}
