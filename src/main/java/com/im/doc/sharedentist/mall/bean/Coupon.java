package com.im.doc.sharedentist.mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mall coupon: val off an order of at least forPrice. shopId 0 is a platform coupon.
 */
public class Coupon implements Parcelable {
    public int id;
    public double val;
    public double forPrice;
    public String endDt;
    public String remark;
    public String link;
    /** 1 once claimed. */
    public int useStatus;
    /** 1 when usable on the current order. */
    public int available;
    public int shopId;

    public Coupon() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel, because a Parcel carries no
     * field names and any mismatch shifts every later value.
     */
    protected Coupon(Parcel in) {
        id = in.readInt();
        val = in.readDouble();
        forPrice = in.readDouble();
        endDt = in.readString();
        remark = in.readString();
        link = in.readString();
        useStatus = in.readInt();
        available = in.readInt();
        shopId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with Coupon(Parcel). The three strings may be null, and Parcel
        // carries null through.
        dest.writeInt(id);
        dest.writeDouble(val);
        dest.writeDouble(forPrice);
        dest.writeString(endDt);
        dest.writeString(remark);
        dest.writeString(link);
        dest.writeInt(useStatus);
        dest.writeInt(available);
        dest.writeInt(shopId);
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR when it unparcels a Coupon, for example from an
     * Intent extra.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
