/*
 * Serializable holder for one draft list; the getter hands back the stored list, or null if it was
 * never set.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：草稿箱列表
 */
public class MyDraftListData implements Serializable {

    private ArrayList<MyDraftInfo> draftInfos;

    public ArrayList<MyDraftInfo> getDraftInfos() {
        return draftInfos;
    }

    public void setDraftInfos(ArrayList<MyDraftInfo> draftInfos) {
        this.draftInfos = draftInfos;
    }
}
