/*
 * Holds the favorite status of a topic, where 1 means it is collected.
 */
package com.im.doc.sharedentist.bean;

public class TopicCollect {
    // status	1为收藏中
    public int status;
}
