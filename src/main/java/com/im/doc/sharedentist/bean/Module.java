package com.im.doc.sharedentist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 应用中心模块
 */
public class Module implements MultiItemEntity {
    public int id;
    public String cname;
    public String description;
    public String key;
    public int type;
    public int icon;
    public int sort;
    /**
     * Only this field is a switch; the three below default to 0, which hides them.
     */
    public int status;//0关闭 1开启
    public int isnew;//动态 0/或空.隐藏 1.显示
    public int isshow;//动态 0/或空隐藏 1.显示
    public int isopen;//动态 0/或空.隐藏 1.显示

    public boolean showDot;

    public Module() {

    }

    /**
     * The adapter picks the layout for each item from type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
