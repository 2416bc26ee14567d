/*
 * String helpers for id strings, masked card numbers, relative times and money amounts.
 */
package com.prisato.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文字格式化
 */
public class StringUtils {

    /**
     * 把 id 接到 id 串后面（id 串是各 id 直接相连，如 "35"，首位为主类型），已有则不变；source 为空时返回 id
     */
    public static String addStringFromResourceText(String source, String id) {
        if (TextUtils.isEmpty(source)) {
            return id;
        }
        // The test is a substring check, e.g. "35" plus "7" gives "357", while "5" leaves "35"
        // unchanged.
        if (TextUtils.isEmpty(id) || source.contains(id)) {
            return source;
        }
        return source + id;
    }

    /**
     * 从 id 串里去掉 id，没有时不变；结果不会是 null
     */
    public static String deleteStringFromResourceText(String source, String id) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (TextUtils.isEmpty(id)) {
            return source;
        }
        int index = source.indexOf(id);
        if (index < 0) {
            return source;
        }
        // Removes the first occurrence only, e.g. "357" minus "5" gives "37".
        return source.substring(0, index) + source.substring(index + id.length());
    }

    /**
     * 卡号只露后四位，其余用 * 代替，前面空一格接在银行名后面，如 " ************1234"
     */
    public static String getBankNoText(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        // Spaces are dropped first, so "6222 0000 1234" becomes 12 characters: 8 stars followed by
        // "1234".
        String no = cardNo.replace(" ", "");
        // Four or fewer characters are shown unmasked.
        if (no.length() <= 4) {
            return " " + no;
        }
        StringBuilder builder = new StringBuilder(" ");
        for (int i = 0; i < no.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(no.substring(no.length() - 4)).toString();
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss" 转显示：1 分钟内 "刚刚"，1 小时内 "N分钟前"，1 天内 "N小时前"，
     * 更早显示日期 "yyyy-MM-dd"；解析不了时原样返回
     */
    public static String getCreateTimeFormat(String createAt) {
        if (TextUtils.isEmpty(createAt)) {
            return "";
        }
        Date date;
        try {
            // Locale.CHINA fixes the parsing rules regardless of device language; the default time
            // zone applies, so the string is read as device-local time.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createAt);
        } catch (ParseException e) {
            return createAt;
        }
        // A future time gives negative minutes, which are below 1 and so show as 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            // Integer division rounds down, e.g. 119 minutes gives 119 / 60 = 1, so "1小时前".
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 金额：分转元，两位小数，如 1234 -> "12.34"
     */
    public static String getMoneyTextFromPercent(int fen) {
        // valueOf(fen, 2) means fen x 10^-2 exactly, with no float rounding; negatives keep their
        // sign, e.g. -5 gives "-0.05".
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
