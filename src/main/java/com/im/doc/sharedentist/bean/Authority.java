package com.im.doc.sharedentist.bean;

/**
 * Permission entry; type 1 is app and 2 is mini program; status 1 means active.
 */
public class Authority {
    /**
     * 自增主键
     */
    public int id;
    /**
     * 类型：1.app 2.小程序
     */
    public int type;
    /**
     * 模块名称：view,edit(manage),client
     */
    public String module;
    /**
     * 权限名称
     */
    public String name;
    /**
     * 值
     */
    public int authority;
    /**
     * 状态：0.失效 1.生效
     */
    public int status;
}
