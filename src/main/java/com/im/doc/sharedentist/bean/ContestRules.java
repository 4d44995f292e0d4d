/*
 * Serializable rule entry stored as a key-value pair with an id and a remark.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 类描述： 活动规则实体类
 */
public class ContestRules implements Serializable {
    public int id;
    public String key;
    public String value;
    public String remark;
}
