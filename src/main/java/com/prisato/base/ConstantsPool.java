/*
 * Keeps these key strings in one place so that every writer and reader uses identical text.
 */
package com.prisato.base;

/**
 * 全局常量：SharedPreferences 文件名和页面之间传值的 key
 */
public class ConstantsPool {
    public static final String MY_LOCAL_SP = "MY_LOCAL_SP";
    public static final String IS_ATTENTION = "IS_ATTENTION";
    public static final String PAY_SUCCESS_TYPE = "PAY_SUCCESS_TYPE";
}
