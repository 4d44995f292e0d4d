/*
 * Serializable record of a question group: id, title, question count, unlock value, version and
 * price.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class QuestionCharter implements Serializable {

    public int id;
    public String questionCount;
    public String title;
    public int unlock;
    public int ver;
    public String price;
}
