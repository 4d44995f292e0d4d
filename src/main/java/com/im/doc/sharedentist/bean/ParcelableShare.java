/*
 * Carries four share strings, the url, title, description and logo, through a Parcel, e.g. as
 * MallOrder's behalfPayShareObject.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableShare implements Parcelable {

    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String shareLogo;

    /**
     * The only constructor takes a Parcel; it reads the four strings in the order writeToParcel
     * writes them.
     */
    protected ParcelableShare(Parcel in) {
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.shareLogo = in.readString();
    }

    /**
     * Used by readParcelable when MallOrder restores its pay-share object.
     */
    public static final Creator<ParcelableShare> CREATOR = new Creator<ParcelableShare>() {
        @Override
        public ParcelableShare createFromParcel(Parcel source) {
            return new ParcelableShare(source);
        }

        @Override
        public ParcelableShare[] newArray(int size) {
            return new ParcelableShare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareLogo);
    }
}
