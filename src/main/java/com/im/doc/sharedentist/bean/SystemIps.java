/*
 * Holds server address strings for the XMPP, group and red packet services.
 */
package com.im.doc.sharedentist.bean;

public class SystemIps {
    public String xmpp;//IM服务器IP
    public String groupApi;
    public String redpacketApi;
}
