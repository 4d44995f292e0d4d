/*
 * Holds one question with its content, unit, up to five options, analysis, answer and charter
 * string, plus numeric status, hit and version fields; being Serializable, it can be passed as a
 * whole.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Question implements Serializable {
    public int id;
    public String content;
    public String unit;
    public int idx;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String optionE;
    public String analysis;
    public int right;
    public String answer;
    public String charter;
    public int status;
    public int hit;
    public int ver;
}
