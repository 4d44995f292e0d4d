/*
 * Parcelable banner holding an image URL string and a link. MallCategory nests it, and MallHome
 * lists it.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallAdv implements Parcelable {
    public String picurl;
    public String link;

    /**
     * Writes picurl, then link. The Parcel constructor reads the same two strings in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picurl);
        dest.writeString(this.link);
    }

    public MallAdv() {
    }

    protected MallAdv(Parcel in) {
        this.picurl = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<MallAdv> CREATOR = new Parcelable.Creator<MallAdv>() {
        @Override
        public MallAdv createFromParcel(Parcel source) {
            return new MallAdv(source);
        }

        @Override
        public MallAdv[] newArray(int size) {
            return new MallAdv[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
