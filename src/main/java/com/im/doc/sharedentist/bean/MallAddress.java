/*
 * Parcelable delivery address with a contact name, phone, area, street address, company and a
 * default flag. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallAddress implements Parcelable {
    public int id;
    public String name;
    public String phone;
    public String area;
    public String address;
    public String company;
    /**
     * Sent through the parcel as a plain int, so a value other than 1 or 0 passes unchanged.
     */
    public int isDef; // 1 是 0否

    public MallAddress() {

    }

    /**
     * The read order (id, name, phone, area, address, company, isDef) must match writeToParcel.
     * Swapping two string reads would silently swap their values.
     */
    protected MallAddress(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        area = in.readString();
        address = in.readString();
        company = in.readString();
        isDef = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(company);
        dest.writeInt(isDef);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MallAddress> CREATOR = new Creator<MallAddress>() {
        @Override
        public MallAddress createFromParcel(Parcel in) {
            return new MallAddress(in);
        }

        @Override
        public MallAddress[] newArray(int size) {
            return new MallAddress[size];
        }
    };
}
