/*
 * Response with a list of ExpertCase items plus two Extras lists, each typed as department or
 * price.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class CaseResponse {
    public List<ExpertCase> list;
    /**
     * 类型：1.部门，2.价格
     */
    public List<Extras> extras1;
    /**
     * 类型：1.部门，2.价格
     */
    public List<Extras> extras2;
}
