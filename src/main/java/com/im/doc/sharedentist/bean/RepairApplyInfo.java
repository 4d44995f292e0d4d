/*
 * Holds one repair applicant's record for an order: ids and status codes, contact and company
 * details, rating and order count, prices and work time. Parcelable is written by hand.
 * writeToParcel flattens the 23 fields in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR builds instances and arrays for Android when the object is
 * unparceled.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 报修接单人员信息
 */
public class RepairApplyInfo implements Parcelable {

    /**
     * uid : 1
     * status : 1
     * refundStatus : 1
     * orderStatus : 1
     * id : 1
     * orderId : 1
     * nickName : 昵称
     * clinic : 诊所
     * corpName : 维修公司
     * photo : 头像
     * phone : 电话
     * score : 5
     * orderNum : 18
     * orderItem : 3200
     * orderAddress : 订单地址
     * distance : 1
     * workTime : 上工时间
     * workPrice : 0
     * freightPrice : 0
     * withAccessories : int	是否含配件
     * payPrice : ""
     * distStaff : ""
     * range : 范围
     */

    public int uid;
    public int status;
    public int refundStatus;
    public int orderStatus;
    public long id;
    public long orderId;
    public String nickName;
    public String clinic;
    public String corpName;
    public String photo;
    public String phone;
    public int score;
    public int orderNum;
    public String orderItem;
    public String orderAddress;
    public int distance;
    public String workTime;
    public double workPrice;
    public double freightPrice;
    public int withAccessories;
    public double payPrice;
    public double distStaff;
    public String range;

    /**
     * No-argument constructor for building an instance field by field; the protected Parcel
     * constructor is used for unparceling.
     */
    public RepairApplyInfo() {

    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints, longs, strings and doubles in declaration order. The typed write for each field
     * must match the typed read in the Parcel constructor, or every later field is read from the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.status);
        dest.writeInt(this.refundStatus);
        dest.writeInt(this.orderStatus);
        dest.writeLong(this.id);
        dest.writeLong(this.orderId);
        dest.writeString(this.nickName);
        dest.writeString(this.clinic);
        dest.writeString(this.corpName);
        dest.writeString(this.photo);
        dest.writeString(this.phone);
        dest.writeInt(this.score);
        dest.writeInt(this.orderNum);
        dest.writeString(this.orderItem);
        dest.writeString(this.orderAddress);
        dest.writeInt(this.distance);
        dest.writeString(this.workTime);
        dest.writeDouble(this.workPrice);
        dest.writeDouble(this.freightPrice);
        dest.writeInt(this.withAccessories);
        dest.writeDouble(this.payPrice);
        dest.writeDouble(this.distStaff);
        dest.writeString(this.range);
    }

    /**
     * Mirrors writeToParcel: for example, after the two longs id and orderId come the five strings
     * nickName through phone, then score and orderNum as ints. A new field has to go in at the
     * same position in both methods.
     */
    protected RepairApplyInfo(Parcel in) {
        this.uid = in.readInt();
        this.status = in.readInt();
        this.refundStatus = in.readInt();
        this.orderStatus = in.readInt();
        this.id = in.readLong();
        this.orderId = in.readLong();
        this.nickName = in.readString();
        this.clinic = in.readString();
        this.corpName = in.readString();
        this.photo = in.readString();
        this.phone = in.readString();
        this.score = in.readInt();
        this.orderNum = in.readInt();
        this.orderItem = in.readString();
        this.orderAddress = in.readString();
        this.distance = in.readInt();
        this.workTime = in.readString();
        this.workPrice = in.readDouble();
        this.freightPrice = in.readDouble();
        this.withAccessories = in.readInt();
        this.payPrice = in.readDouble();
        this.distStaff = in.readDouble();
        this.range = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it reads a
     * RepairApplyInfo from a Parcel; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<RepairApplyInfo> CREATOR = new Creator<RepairApplyInfo>() {
        @Override
        public RepairApplyInfo createFromParcel(Parcel source) {
            return new RepairApplyInfo(source);
        }

        @Override
        public RepairApplyInfo[] newArray(int size) {
            return new RepairApplyInfo[size];
        }
    };
}
