/*
 * Holds one refund: its id, status, amount paid, refund total, text and picture links, with
 * Parcelable support written by hand.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退款
 */
public class RepairRefund implements Parcelable {

    /**
     * id : 退款id
     * status : 状态
     * payPrice : 支付金额
     * refundPrice : 本次退款总金额
     * content : 内容
     * picUrls : 图片列表
     */

    public int id;
    public double payPrice;
    public int status;
    public double refundPrice;
    public String content;
    public String picUrls;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, payPrice, status, refundPrice, content, picUrls, so ints and doubles
     * alternate before the two strings; the constructor must read the same types in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.payPrice);
        dest.writeInt(this.status);
        dest.writeDouble(this.refundPrice);
        dest.writeString(this.content);
        dest.writeString(this.picUrls);
    }

    /**
     * No-argument constructor for building a refund field by field.
     */
    public RepairRefund() {
    }

    protected RepairRefund(Parcel in) {
        this.id = in.readInt();
        this.payPrice = in.readDouble();
        this.status = in.readInt();
        this.refundPrice = in.readDouble();
        this.content = in.readString();
        this.picUrls = in.readString();
    }

    /**
     * Android finds this field by name when it reads a RepairRefund from a Parcel.
     */
    public static final Creator<RepairRefund> CREATOR = new Creator<RepairRefund>() {
        @Override
        public RepairRefund createFromParcel(Parcel source) {
            return new RepairRefund(source);
        }

        @Override
        public RepairRefund[] newArray(int size) {
            return new RepairRefund[size];
        }
    };
}
