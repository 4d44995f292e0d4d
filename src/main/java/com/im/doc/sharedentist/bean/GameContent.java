/*
 * Groups a match result id, a data type, score values and the question list.
 */
package com.im.doc.sharedentist.bean;

import java.util.ArrayList;

public class GameContent {
    public String vsid;//对战成绩ID
    public String type;//表示哪种数据,1表示原始数据
    public GameContentValues values;
    public ArrayList<Question> questions;
}
