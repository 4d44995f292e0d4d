/*
 * Generic, serializable wrapper for a server reply. It holds a result code, a message, a typed
 * payload and optional paging info.
 */
package com.im.doc.baselibrary.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

    /*
    * 服务端返回的结果码
    * */

    public int ret;

    public String msg;
    /*
    * 实体数据
    * */
    public T data;

    /*
    * 分页数据
    * */
    public PageInfo pageInfo;

    private static final long serialVersionUID = 5213230387175987834L;

    @Override
    public String toString() {
        // The ret field is printed under the label "code", with each field on its own tab-indented
        // line.
        return "LzyResponse{" +
                "\n\tcode=" + ret +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n\tpageInfo=" + pageInfo +
                "\n" + '}';
    }
}
