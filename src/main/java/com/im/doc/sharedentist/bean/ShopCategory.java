package com.im.doc.sharedentist.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Category tree node; the picker shows cname as its text.
 */
public class ShopCategory implements IPickerViewData {
    public String logo;
    public List<ShopCategory> childs;//子集，多个分类
    public List<ShopCategory> sublist;//子集，多个分类
    public String cname;// 分类名称
    /**
     * 0 means the category has no parent.
     */
    public int pid;//非必须  所属父分类id   0表示没有
    public int sort;//非必须  显示排序  默认0
    public int id;//非必须  系统分类，默认1
    public int status;//非必须  状态，默认1   0无效   1有效  -1审核中

    @Override
    public String getPickerViewText() {
        return cname;
    }
}
