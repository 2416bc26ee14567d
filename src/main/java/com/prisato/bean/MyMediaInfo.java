package com.prisato.bean;

import com.prisato.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 功能：媒体（图片）信息
 */
public class MyMediaInfo implements Serializable {

    /**
     * Set once the file is uploaded; until then, only filePath points at the image.
     */
    private String url;//服务器地址（上传后）

    private String media;//媒体类型，如 "image"

    /**
     * A local file path, used before the upload produces url.
     */
    private String filePath;//本地路径（上传前）

    private boolean choose;//是否选中

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Parses the JSON array text that beans keep in their media fields; null or empty text gives
     * an empty list. A fresh list is built on every call.
     */
    static ArrayList<MyMediaInfo> listOf(String media) {
        // Starts empty, so a caller always gets a non-null list.
        ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();
        MyMediaInfo[] infos = JsonParser.fromJson(media, MyMediaInfo[].class);
        // A null result from fromJson leaves the list empty instead of failing.
        if (infos != null) {
            Collections.addAll(myMediaInfos, infos);
        }
        return myMediaInfos;
    }
}
