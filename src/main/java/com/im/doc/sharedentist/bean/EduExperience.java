/*
 * Serializable holder for one education entry: school, major, degree and start and end date
 * strings.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class EduExperience implements Serializable {

    public int id;
    public String school;
    public String startDt;
    public String endDt;
    public String major;
    public String education;
}
