/*
 * String type codes for game messages: one invites to a PK, the other enters a room.
 */
package com.im.doc.sharedentist.constant;

public class XmppMsgType {
    public static final String GAME_INVITE_PK = "201";//游戏邀请pk
    public static final String GAME_COME_IN_ROOM = "202";//游戏进入房间
}
