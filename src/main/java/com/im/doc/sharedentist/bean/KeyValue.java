/*
 * Serializable text entry holding key, value and description strings.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 订单中文字描述的实体
 */

public class KeyValue implements Serializable {
    public String key;
    public String value;
    public String description;
}
