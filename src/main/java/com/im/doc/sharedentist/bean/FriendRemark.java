/*
 * Pairs a friend's uid string with a remark text for that friend.
 */
package com.im.doc.sharedentist.bean;

/**
 * 朋友备注
 */
public class FriendRemark {
    public String friendUid;
    public String remark;
}
