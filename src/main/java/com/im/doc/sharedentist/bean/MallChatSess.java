/*
 * Session record linking a shop id, two users and a related Share object.
 */
package com.im.doc.sharedentist.bean;

public class MallChatSess {
    public int id;
    public int shopId;
    public User user1;
    public User user2;
    public Share relObject;
}
