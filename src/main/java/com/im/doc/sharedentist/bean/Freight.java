/*
 * Parcelable freight option with a template id, charge type, title and a 0/1 selected flag.
 * writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds instances.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品的运费实体
 */

public class Freight implements Parcelable {
    public int freightId;//邮费模版id
    public String type;//String收费方式(内部接口的取数条件，也是其他接口的形参)
    public String title;//String标题
    public int selected;//0 没选中   1 选中了

    public Freight() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.freightId);
        parcel.writeString(this.type);
        parcel.writeString(this.title);
        // selected is parceled as an int, so the 0/1 flag survives transfer between screens.
        parcel.writeInt(this.selected);
    }

    protected Freight(Parcel in) {
        this.freightId = in.readInt();
        this.type = in.readString();
        this.title = in.readString();
        this.selected = in.readInt();
    }

    /**
     * Static field Android requires to unparcel Freight values and arrays.
     */
    public static final Creator<Freight> CREATOR = new Creator<Freight>() {
        @Override
        public Freight createFromParcel(Parcel source) {
            return new Freight(source);
        }

        @Override
        public Freight[] newArray(int size) {
            return new Freight[size];
        }
    };
}
