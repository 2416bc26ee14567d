/*
 * Lists the three connected network kinds that a caller can report.
 */
package com.prisato.bean;

/**
 * 功能：已连接的网络类型（断开时另有回调，不在此列）
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN
}
