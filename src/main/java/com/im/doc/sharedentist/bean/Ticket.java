/*
 * Wraps one ticket string so it can be read as an object with a ticket field.
 */
package com.im.doc.sharedentist.bean;

public class Ticket {
    public String ticket;
}
