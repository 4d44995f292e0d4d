/*
 * Holds a repair worker's profile: company link, identity, rating, order count, income, service
 * range and location. All fields are public, and seven of them also have getter and setter pairs;
 * the rest are read and written directly. Parcelable is written by hand, and writeToParcel and the
 * Parcel constructor handle the 13 fields in the same order.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报修人员信息
 */
public class RepairMaintenanceManInfo implements Parcelable {

    /**
     * corpId : 1
     * isCorp : 1
     * nickName : 昵称
     * photo : 头像
     * score : 5
     * orderNum : 18
     * range : 范围
     * uid : 1
     * corpName : 2323
     * incomeTotal : 23223
     * lat : 275757
     * lng : 3667342
     * distance : 123345
     */

    public int corpId;
    public int isCorp;
    public int uid;
    public String nickName;
    public String corpName;
    public String photo;
    public double score;
    public int orderNum;
    public double incomeTotal;
    public String range;
    public double lat;
    public double lng;
    public double distance;

    public RepairMaintenanceManInfo() {

    }

    /**
     * These accessors only return or assign the field, with no checks.
     */
    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public int getIsCorp() {
        return isCorp;
    }

    public void setIsCorp(int isCorp) {
        this.isCorp = isCorp;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * Returns the same static CREATOR instance, for code that reaches it through a method rather
     * than the field.
     */
    public static Creator<RepairMaintenanceManInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is three ints, three strings, score as a double, orderNum as an int, incomeTotal,
     * range, and then lat, lng and distance as doubles. The constructor below must read exactly
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.corpId);
        dest.writeInt(this.isCorp);
        dest.writeInt(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.corpName);
        dest.writeString(this.photo);
        dest.writeDouble(this.score);
        dest.writeInt(this.orderNum);
        dest.writeDouble(this.incomeTotal);
        dest.writeString(this.range);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.distance);
    }

    /**
     * Reads the fields back in write order; changing a type or a position on one side shifts every
     * later value.
     */
    protected RepairMaintenanceManInfo(Parcel in) {
        this.corpId = in.readInt();
        this.isCorp = in.readInt();
        this.uid = in.readInt();
        this.nickName = in.readString();
        this.corpName = in.readString();
        this.photo = in.readString();
        this.score = in.readDouble();
        this.orderNum = in.readInt();
        this.incomeTotal = in.readDouble();
        this.range = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readDouble();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<RepairMaintenanceManInfo> CREATOR = new Creator<RepairMaintenanceManInfo>() {
        @Override
        public RepairMaintenanceManInfo createFromParcel(Parcel source) {
            return new RepairMaintenanceManInfo(source);
        }

        @Override
        public RepairMaintenanceManInfo[] newArray(int size) {
            return new RepairMaintenanceManInfo[size];
        }
    };
}
