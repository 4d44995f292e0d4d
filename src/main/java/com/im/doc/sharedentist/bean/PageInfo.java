/*
 * Wraps a single total count and passes it through a Parcel.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {
    public int totalCount;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds just one int, so the constructor's single readInt must stay paired with
     * this write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
    }

    public PageInfo() {
    }

    protected PageInfo(Parcel in) {
        this.totalCount = in.readInt();
    }

    /**
     * Lets Android recreate the count from a Parcel.
     */
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
