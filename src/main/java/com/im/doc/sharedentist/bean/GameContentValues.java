/*
 * Holds per-answer timing, score, answer and index fields, all as strings.
 */
package com.im.doc.sharedentist.bean;

public class GameContentValues {
    public String answerTime;
    public String totalScore;
    public String answer;
    public String index;
    public String questionScore;
}
