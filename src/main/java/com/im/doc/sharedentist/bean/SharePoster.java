/*
 * Two poster image strings, one for what other viewers see and one for the detail view, made
 * Parcelable so the pair can travel in an Intent or Bundle or nest in other beans.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePoster implements Parcelable {
    public String preview; //其他人看到时的海报
    public String detail;//详情的海报

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as preview then detail; the Parcel constructor reads them in this same order,
        // and swapping one side alone would exchange the two strings.
        dest.writeString(this.preview);
        dest.writeString(this.detail);
    }

    public SharePoster() {
    }

    protected SharePoster(Parcel in) {
        this.preview = in.readString();
        this.detail = in.readString();
    }

    /**
     * Android finds this CREATOR field by name to rebuild SharePoster objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SharePoster> CREATOR = new Parcelable.Creator<SharePoster>() {
        @Override
        public SharePoster createFromParcel(Parcel source) {
            return new SharePoster(source);
        }

        @Override
        public SharePoster[] newArray(int size) {
            return new SharePoster[size];
        }
    };
}
