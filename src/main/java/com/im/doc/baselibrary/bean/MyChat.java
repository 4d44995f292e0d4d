/*
 * Chat subclass that just forwards its id and context to the superclass constructor.
 */
package com.im.doc.baselibrary.bean;

import telnolor.jaxmpp.core.client.Context;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.Chat;

public class MyChat extends Chat {

    public MyChat(long id, Context context) {
        super(id, context);
    }

}
