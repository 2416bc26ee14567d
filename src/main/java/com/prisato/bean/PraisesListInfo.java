/*
 * Pairs a like total with a list of likers. total is its own field and is not derived from the
 * size of the list.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：点赞列表
 */
public class PraisesListInfo implements Serializable {

    private int total;//点赞总数

    private ArrayList<PraiseInfo> praises;//点赞的人

    public int getTotal() {
        return total;
    }

    public ArrayList<PraiseInfo> getPraises() {
        return praises;
    }
}
