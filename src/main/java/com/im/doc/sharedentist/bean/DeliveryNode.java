/*
 * Delivery progress node: a timestamp string and an activity text, Parcelable with createDt
 * written and read before activity.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述： 投递节点
 */
public class DeliveryNode implements Parcelable {
    public String createDt;//节点时间
    public String activity;
    public DeliveryNode() {
    }

    /**
     * Reads createDt first, matching writeToParcel at the end of the class.
     */
    protected DeliveryNode(Parcel in) {
        this.createDt = in.readString();
        this.activity = in.readString();
    }

    public static final Parcelable.Creator<DeliveryNode> CREATOR = new Parcelable.Creator<DeliveryNode>() {
        @Override
        public DeliveryNode createFromParcel(Parcel source) {
            return new DeliveryNode(source);
        }

        @Override
        public DeliveryNode[] newArray(int size) {
            return new DeliveryNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createDt);
        dest.writeString(this.activity);
    }
}
