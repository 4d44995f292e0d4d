/*
 * Holds delivery tracking for one shipment: the spNo and spName strings, a status description and
 * a list of DeliveryNode entries, passed between components as a Parcelable.
 */
package com.im.doc.sharedentist.repair.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.bean.DeliveryNode;

import java.util.List;

public class Logistics implements Parcelable {

    public String spNo;
    public String spName;
    public String statusText;//物流配送追踪描述
    public List<DeliveryNode> nodeList;//物流配送节点

    public Logistics() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // spName is written before spNo, and the constructor reads them in that same order;
        // swapping one side alone would exchange the two values.
        dest.writeString(this.spName);
        dest.writeString(this.spNo);
        dest.writeString(this.statusText);
        dest.writeTypedList(this.nodeList);
    }

    protected Logistics(Parcel in) {
        this.spName = in.readString();
        this.spNo = in.readString();
        this.statusText = in.readString();
        // A null nodeList written by writeTypedList comes back as null here, not as an empty list.
        this.nodeList = in.createTypedArrayList(DeliveryNode.CREATOR);
    }

    public static final Parcelable.Creator<Logistics> CREATOR = new Parcelable.Creator<Logistics>() {
        @Override
        public Logistics createFromParcel(Parcel source) {
            return new Logistics(source);
        }

        @Override
        public Logistics[] newArray(int size) {
            return new Logistics[size];
        }
    };
}
