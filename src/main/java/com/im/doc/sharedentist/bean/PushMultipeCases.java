/*
 * Plain record of a case: visit time and cost, doctor level, and project, city and clinic names.
 */
package com.im.doc.sharedentist.bean;

public class PushMultipeCases {
    public String visitDt;      //就诊时间
    public int doctorLevel;     //职位
    public String projectName;
    public String cityName;
    public String visitCost;  //费用
    public String clinicName;

}
