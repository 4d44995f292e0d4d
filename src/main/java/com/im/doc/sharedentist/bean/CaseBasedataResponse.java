/*
 * Response holding two option lists, departments and prices, as Extras items.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class CaseBasedataResponse {
    public List<Extras> departmentList;
    public List<Extras> priceList;
}
