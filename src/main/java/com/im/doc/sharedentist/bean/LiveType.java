/*
 * Serializable record of an id, a title and a sort value.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class LiveType implements Serializable{
    public int id;
    public String title;
    public int sort;
}
