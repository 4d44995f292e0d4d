/*
 * Serializable paging counters carried in a response's pageInfo field.
 */
package com.im.doc.baselibrary.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {

    public int pageSize;

    public int start;

    public int totalCount;

    public int currentPage;

    public int totalPage;
}
