/*
 * Event object carrying one int code for which case-list change occurred.
 */
package com.im.doc.sharedentist.bean;

public class CaseChangeEvent {
    /**
     * 1.认证列表被删除
     * 2.认证列表被编辑
     */
    public int changeType;
}
