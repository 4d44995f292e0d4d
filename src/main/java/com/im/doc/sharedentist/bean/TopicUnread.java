/*
 * Counts for a topic: mentions of the user and unread messages.
 */
package com.im.doc.sharedentist.bean;

public class TopicUnread {
    public int atNum;//@
    public int unreadNum;//未读消息数
}
