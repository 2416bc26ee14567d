/*
 * Reply whose data pairs a next string with a list of CommentInfo, the same next-plus-list shape
 * several other replies here use.
 */
package com.prisato.res;

import com.prisato.bean.CommentInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetCommentListRes extends BaseRes {

    public GetCommentListData data;

    public class GetCommentListData{
        public String next;
        public ArrayList<CommentInfo> comments;
    }
}
