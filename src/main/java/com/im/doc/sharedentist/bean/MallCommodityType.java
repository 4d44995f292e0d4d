/*
 * Holds an id, intro text, and start and end date strings.
 */
package com.im.doc.sharedentist.bean;

public class MallCommodityType {
    public int id;
    public String intro;
    public String startDt;
    public String endDt;
}
