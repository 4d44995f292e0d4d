package com.im.doc.sharedentist.guanjia.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * A sent group message. content is a chat Body as JSON (or plain text); msgType is the body's
 * type, copied in by the list.
 */
public class QuanFaMsg implements MultiItemEntity {
    public String id;
    public String content;
    public String msgType;
    public String createDt;
    public ArrayList<Customer> receiverList;

    /** 201 + the message type: 201 text, 202 picture, 203 voice, 204 location, 206 video, 207 link. */
    @Override
    public int getItemType() {
        try {
            return 201 + Integer.parseInt(msgType);
        } catch (NumberFormatException e) {
            return 201;
        }
    }
}
