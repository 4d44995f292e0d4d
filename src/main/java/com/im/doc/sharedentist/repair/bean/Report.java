/*
 * Holds one feedback report on an item, with its status codes, item description, amounts, an
 * Accessory list and an isCheck selection flag, passed as a Parcelable. Its fifteen fields are
 * written and read in the same order, and the Accessory entries are parceled with their own
 * CREATOR.
 */
package com.im.doc.sharedentist.repair.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Report implements Parcelable {

    public int id;
    public int status;//反馈状态
    public int payStatus;//账单支付状态
    public String name;//反馈物品名称
    public String brand;//反馈品牌
    public String model;//反馈型号
    public String serialid;//反馈序列号
    public String warranty;//质保
    public double payAmount;
    public String content;//内容
    public String createDt;//创建时间
    public double totalAmount;
    public double distStaff;

    public List<Accessory>accessoryList;//反馈附件列表

    /**
     * Parceled along with the data, so a copy read from a Parcel keeps the selected state.
     */
    public boolean isCheck;//是否选中此反馈

    public Report(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeInt(this.payStatus);
        dest.writeString(this.name);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.serialid);
        dest.writeString(this.warranty);
        dest.writeDouble(this.payAmount);
        dest.writeString(this.content);
        dest.writeString(this.createDt);
        dest.writeDouble(this.totalAmount);
        dest.writeDouble(this.distStaff);
        dest.writeTypedList(this.accessoryList);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected Report(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        this.payStatus = in.readInt();
        this.name = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.serialid = in.readString();
        this.warranty = in.readString();
        this.payAmount = in.readDouble();
        this.content = in.readString();
        this.createDt = in.readString();
        this.totalAmount = in.readDouble();
        this.distStaff = in.readDouble();
        // A null accessoryList is read back as null, so callers iterating it still need a null
        // check.
        this.accessoryList = in.createTypedArrayList(Accessory.CREATOR);
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel source) {
            return new Report(source);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };
}
