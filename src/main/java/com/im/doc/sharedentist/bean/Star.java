/*
 * Holds an id and a checked flag that starts false.
 */
package com.im.doc.sharedentist.bean;

public class Star {
    public boolean check = false;
    public int id;
}
