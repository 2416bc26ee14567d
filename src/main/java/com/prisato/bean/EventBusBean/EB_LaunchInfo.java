/*
 * Event payload carrying a launch link's type and value; only the four-argument constructor also
 * sets a road book's places and isLine, which otherwise stay null and false.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 外部链接打开 App 时，MainActivity 已在运行则通过它把链接的 type/value 交给 MainActivity
 */
public class EB_LaunchInfo implements Serializable {
    public String type;
    public String value;
    /**
     * 路书链接才有：路书的地点
     */
    public ArrayList<HomeResourceInfo> addrs;
    public boolean isLine;

    public EB_LaunchInfo(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public EB_LaunchInfo(String type, String value, ArrayList<HomeResourceInfo> addrs, boolean isLine) {
        this(type, value);
        this.addrs = addrs;
        this.isLine = isLine;
    }
}
