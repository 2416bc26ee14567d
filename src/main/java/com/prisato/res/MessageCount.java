/*
 * Reply whose data lists MessageType entries, each pairing a type string with an int count.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class MessageCount extends BaseRes{

    public ArrayList<MessageType> data;

    public class MessageType{
        public String type;
        public int count;
    }
}
