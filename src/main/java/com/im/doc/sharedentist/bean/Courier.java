/*
 * Courier company with an id and a name field cn, usable both as a picker option and as a
 * Parcelable.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 描述： 快递公司
 */

public class Courier implements IPickerViewData, Parcelable {

    public int id;
    public String cn;

    public Courier() {
    }

    @Override
    public String getPickerViewText() {
        return cn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.cn);
    }

    protected Courier(Parcel in) {
        this.id = in.readInt();
        this.cn = in.readString();
    }

    public static final Parcelable.Creator<Courier> CREATOR = new Parcelable.Creator<Courier>() {
        @Override
        public Courier createFromParcel(Parcel source) {
            return new Courier(source);
        }

        @Override
        public Courier[] newArray(int size) {
            return new Courier[size];
        }
    };

    /**
     * Zero, since no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
