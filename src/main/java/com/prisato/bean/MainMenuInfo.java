/*
 * Describes one home-screen menu entry by resource names for its icon, title and description, plus
 * its position. All four fields have plain getters and setters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：首页开通菜单项
 */
public class MainMenuInfo implements Serializable {

    /**
     * icon, title and description hold resource names (e.g. "icon_main_open0"), not the texts.
     */
    private String icon;//图标资源名

    private String title;//标题资源名

    private String description;//描述资源名

    /**
     * Plain int with no range check; it is 0 when never set.
     */
    private int position;//菜单位置

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
