/*
 * Parcelable service package offered by an expert, with price, title, area, unit and the expert's
 * identity fields. writeToParcel and the protected Parcel constructor must keep the same field
 * order. Experts rebuilds its serviceList through this class's CREATOR.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家的套餐服务信息实体
 */

public class ExpertsService implements Parcelable {

    public int expertId;
    public int serviceId;
    public double price;
    public String title;
    public String area;//区域(全球,四川)
    public String unit;
    public int status;
    public int uid;
    public String photo;
    public String cname;

    public ExpertsService() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.expertId);
        parcel.writeInt(this.serviceId);
        parcel.writeDouble(this.price);
        parcel.writeString(this.title);
        parcel.writeString(this.area);
        // status is written before unit, which differs from the declaration order. The reader
        // follows the same status-then-unit order, and only that pairing matters.
        parcel.writeInt(this.status);
        parcel.writeString(this.unit);
        parcel.writeInt(this.uid);
        parcel.writeString(this.photo);
        parcel.writeString(this.cname);
    }

    protected ExpertsService(Parcel in) {
        this.expertId = in.readInt();
        this.serviceId = in.readInt();
        // price is a double on both sides, so changing its type means updating both methods.
        this.price = in.readDouble();
        this.title = in.readString();
        this.area = in.readString();
        this.status = in.readInt();
        this.unit = in.readString();
        this.uid = in.readInt();
        this.photo = in.readString();
        this.cname = in.readString();
    }

    /**
     * Experts.createTypedArrayList uses this to rebuild each element of serviceList.
     */
    public static final Parcelable.Creator<ExpertsService> CREATOR = new Parcelable.Creator<ExpertsService>() {
        @Override
        public ExpertsService createFromParcel(Parcel source) {
            return new ExpertsService(source);
        }

        @Override
        public ExpertsService[] newArray(int size) {
            return new ExpertsService[size];
        }
    };
}
