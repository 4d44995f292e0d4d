/*
 * Message object that carries three strings: a tag, a title and extra data.
 */
package com.im.doc.sharedentist.bean;

public class PublicEventBusEvent {

    public String tag;
    public String title;
    public String otherData;
}
