/*
 * Holds one accessory line item with its name, count, total amount, warranty, brand, model and
 * remark, plus three int position fields, and is Parcelable so it can travel in a Parcel.
 * writeToParcel and the Parcel constructor handle the same ten fields in the same order. When a
 * field is added, both must change in step.
 */
package com.im.doc.sharedentist.repair.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Accessory implements Parcelable {

    public String name;
    /**
     * Starts at 1 only for objects built with the no-argument constructor; a parceled copy takes
     * whatever count was written.
     */
    public int num = 1;
    public double totalAmount;
    public String warranty;//保修期
    public String brand;
    public String model;
    /**
     * Defaults to an empty string, but a null remark written to a Parcel comes back as null.
     */
    public String remark = "";

    public int namePosition;
    public int brandPosition;
    public int modelPosition;

    public Accessory() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeDouble(this.totalAmount);
        dest.writeString(this.warranty);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.remark);
        dest.writeInt(this.namePosition);
        dest.writeInt(this.brandPosition);
        dest.writeInt(this.modelPosition);
    }

    protected Accessory(Parcel in) {
        this.name = in.readString();
        this.num = in.readInt();
        this.totalAmount = in.readDouble();
        this.warranty = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.remark = in.readString();
        this.namePosition = in.readInt();
        this.brandPosition = in.readInt();
        this.modelPosition = in.readInt();
    }

    public static final Parcelable.Creator<Accessory> CREATOR = new Parcelable.Creator<Accessory>() {
        @Override
        public Accessory createFromParcel(Parcel source) {
            return new Accessory(source);
        }

        @Override
        public Accessory[] newArray(int size) {
            return new Accessory[size];
        }
    };
}
