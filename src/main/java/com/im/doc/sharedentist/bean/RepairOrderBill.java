/*
 * One named amount in an order bill, parceled as a double followed by a string.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairOrderBill implements Parcelable {

    /**
     * val : 金额
     * name : 名称
     */

    public double val;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes val and then name; the Parcel constructor reads them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.val);
        dest.writeString(this.name);
    }

    public RepairOrderBill() {
    }

    protected RepairOrderBill(Parcel in) {
        this.val = in.readDouble();
        this.name = in.readString();
    }

    /**
     * RepairOrder uses this directly to rebuild its bill and reportBill lists.
     */
    public static final Creator<RepairOrderBill> CREATOR = new Creator<RepairOrderBill>() {
        @Override
        public RepairOrderBill createFromParcel(Parcel source) {
            return new RepairOrderBill(source);
        }

        @Override
        public RepairOrderBill[] newArray(int size) {
            return new RepairOrderBill[size];
        }
    };
}
