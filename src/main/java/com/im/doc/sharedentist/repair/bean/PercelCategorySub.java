/*
 * Serves as a picker entry labelled by its name, holding nested entries of the same type in
 * subList.
 */
package com.im.doc.sharedentist.repair.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

//维修邮寄之物品分类（二级）
public class PercelCategorySub implements IPickerViewData {

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public String name;

    public List<PercelCategorySub>subList;//第三级

}
