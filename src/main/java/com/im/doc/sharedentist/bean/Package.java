/*
 * A named package entry with a string id and a count, parceled as one of MallOrder's packageList
 * items.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Package implements Parcelable {
    public String packageId;
    public String pname;
    public int num;


    public Package() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three values in a fixed order, id, name and count, and the constructor reads them
     * back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageId);
        dest.writeString(this.pname);
        dest.writeInt(this.num);
    }

    protected Package(Parcel in) {
        this.packageId = in.readString();
        this.pname = in.readString();
        this.num = in.readInt();
    }

    /**
     * Rebuilds items for MallOrder.packageList.
     */
    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel source) {
            return new Package(source);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };
}
