/*
 * Wraps one list of Stock items in a field named cstockList.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class ParentStock {
    public List<Stock> cstockList;
}
