/*
 * Chat message record whose natural order is by id.
 */
package com.im.doc.sharedentist.bean;

public class MallChatMessage implements Comparable<MallChatMessage> {
    public int id;
    public int shopId;
    public int sessId;
    public int uid1;
    public String content;
    public String nickName;
    public String createDt;
    public boolean isMy;
    public String senderPhoto;
    public String userPhoto;
    public String senderNickName;

    /**
     * Orders by ascending id. For ids 5 and 9 this returns -4, so 5 sorts first; equal ids return
     * 0.
     */
    @Override
    public int compareTo(MallChatMessage another) {
        return id - another.id;
    }
}
