/*
 * Serializable summary of one user's contest record: wins and totals, score and level bounds,
 * usage counts, a red packet amount and nested share data.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Mycontest implements Serializable {
    public double winRate;
    public String nickName;
    public String photo;
    public String createDt;
    public int id;
    public int uid;
    public int total;
    public int win;
    public int score;
    public int ranking;
    public int baseScore;
    public int nextScore;
    public int unused;
    public int used;
    public String cityName;
    public int level;
    public String levelTitle;
    public int status;
    public int charterid;
    public double pkWinRate;
    public int pkNum;

    public double redpacket;

    public int usedMatch;
    public int maxMatch;

    /**
     * When this is non-null, Share must also be Serializable or writing this object fails.
     */
    public Share shareData;

    //3:测验成绩
    public int testGamePositionTag;
}
