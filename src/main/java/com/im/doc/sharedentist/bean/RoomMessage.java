package com.im.doc.sharedentist.bean;

/**
 * One room message, typed by the sender's role in the group.
 */
public class RoomMessage {
    /**
     * Role values listed below the fields: groupManager or crowdMember.
     */
    public String type;
    public String content;
    public String name;

    //groupManager 群主 crowdMember 群成员
}
