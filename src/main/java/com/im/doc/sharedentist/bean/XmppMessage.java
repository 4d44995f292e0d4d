/*
 * Database record holding only a message id, which is its primary key.
 */
package com.im.doc.sharedentist.bean;

import cn.ittiger.database.annotation.PrimaryKey;

public class XmppMessage {

    public XmppMessage() {
    }

    public XmppMessage(String id) {
        this.id = id;
    }

    @PrimaryKey
    public String id;

}
