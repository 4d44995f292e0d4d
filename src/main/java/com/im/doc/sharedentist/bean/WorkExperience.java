package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * @描述：简历 工作经历实体类
 */

public class WorkExperience implements Serializable {

    /**
     * One work-history entry; dates are yyyy-MM-dd strings.
     */
    public int id;//	int		id
    public String company;//	string		公司
    public String department;//	string		部门
    public String startDt;//	开始时间(yyyy-MM-dd)
    public String endDt;//	结束时间(yyyy-MM-dd)
    public String content;//	string		内容
}
