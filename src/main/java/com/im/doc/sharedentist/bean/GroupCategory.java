/*
 * One group category: a display name plus a numeric id.
 */
package com.im.doc.sharedentist.bean;

/**
 * 社群分类集合的单一实体
 */

public class GroupCategory {
    public String name;
    public int id;
}
