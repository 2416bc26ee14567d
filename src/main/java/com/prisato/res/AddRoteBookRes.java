/*
 * Reply whose data carries a road book id as a string together with a list of integer resource
 * ids.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class AddRoteBookRes extends BaseRes {
    public AddRoteBookData data;

    public class AddRoteBookData{
        public String roadBookId;
        public ArrayList<Integer> resourceIds;
    }
}
