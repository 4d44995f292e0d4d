/*
 * One selectable work day for a picker, holding a short date string, a full date string and its
 * time slots.
 */
package com.im.doc.sharedentist.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class RepairWorkDayBean implements IPickerViewData {

    /*
     * day : 月-日
     * standardDay : 年-月-日
     * timeList : ["上午","下午"]
     */

    public String day;
    public String standardDay;
    public ArrayList<String> timeList;

    /**
     * The picker shows the day string as this item's label.
     */
    @Override
    public String getPickerViewText() {
        return day;
    }
}
