/*
 * Holds a shop's receiving details, its uid, realname, price rule URL and a list of Courier
 * entries, passed around as a Parcelable. The eight fields are written and read in the same order,
 * so both methods must change together.
 */
package com.im.doc.sharedentist.repair.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.bean.Courier;

import java.util.List;

public class PercelShop implements Parcelable {

    public int uid;
    public String realname;
    public String shopName;
    public String receiverName;
    public String receiverPhone;
    public String receiverAddress;
    public String priceRuleUrl;
    public List<Courier>kdBookSpList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.realname);
        dest.writeString(this.shopName);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.priceRuleUrl);
        // The Courier list is rebuilt with Courier.CREATOR; a null list stays null after the round
        // trip rather than becoming empty.
        dest.writeTypedList(this.kdBookSpList);
    }

    /**
     * Fields stay at Java defaults, so the strings and the list start as null until they are
     * assigned.
     */
    public PercelShop() {
    }

    protected PercelShop(Parcel in) {
        this.uid = in.readInt();
        this.realname = in.readString();
        this.shopName = in.readString();
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.receiverAddress = in.readString();
        this.priceRuleUrl = in.readString();
        this.kdBookSpList = in.createTypedArrayList(Courier.CREATOR);
    }

    public static final Parcelable.Creator<PercelShop> CREATOR = new Parcelable.Creator<PercelShop>() {
        @Override
        public PercelShop createFromParcel(Parcel source) {
            return new PercelShop(source);
        }

        @Override
        public PercelShop[] newArray(int size) {
            return new PercelShop[size];
        }
    };
}
