/*
 * Plain data holder for one shop chat session between the initiating user and the shop owner, with
 * its last message and unread count.
 */
package com.im.doc.sharedentist.app;

import com.im.doc.sharedentist.bean.MallChatMessage;
import com.im.doc.sharedentist.bean.User;

/**
 * 商城聊天的会话
 */

public class MallSess {
    public int id;
    //所属商城
    public int shopId;
    public String updateDt;
    //发起人
    public User user1;
    //店家
    public User user2;
    //最后一条消息
    public MallChatMessage lastMessage;
    //未读数量
    public int numUnread;
}
