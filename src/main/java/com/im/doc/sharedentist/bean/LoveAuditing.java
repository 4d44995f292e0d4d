/*
 * Holds a single integer status for an audit result.
 */
package com.im.doc.sharedentist.bean;

public class LoveAuditing {
    public int status;
}
