/*
 * Holds a shipment's status text, dates, carrier name, tracking number and id, plus a list of
 * DeliveryNode entries, and is parceled inside MallOrder. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDelivery implements Parcelable {
    public String statusText;
    public String updateDt;
    public String createDt;
    public String companyCn;
    public String no;
    public int id;
    public List<DeliveryNode> nodeList;

    public OrderDelivery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusText);
        dest.writeString(this.updateDt);
        dest.writeString(this.createDt);
        dest.writeString(this.companyCn);
        dest.writeString(this.no);
        dest.writeInt(this.id);
        // The node list is written as a count and items through DeliveryNode's own parceling, and
        // rebuilt with DeliveryNode.CREATOR; null stays null.
        dest.writeTypedList(this.nodeList);
    }

    /**
     * Reads in the order written above.
     */
    protected OrderDelivery(Parcel in) {
        this.statusText = in.readString();
        this.updateDt = in.readString();
        this.createDt = in.readString();
        this.companyCn = in.readString();
        this.no = in.readString();
        this.id = in.readInt();
        this.nodeList = in.createTypedArrayList(DeliveryNode.CREATOR);
    }

    /**
     * Used by MallOrder's readParcelable through this class's loader.
     */
    public static final Creator<OrderDelivery> CREATOR = new Creator<OrderDelivery>() {
        @Override
        public OrderDelivery createFromParcel(Parcel source) {
            return new OrderDelivery(source);
        }

        @Override
        public OrderDelivery[] newArray(int size) {
            return new OrderDelivery[size];
        }
    };
}
