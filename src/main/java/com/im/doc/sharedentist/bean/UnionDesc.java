/*
 * Parcelable pair of an intro text and a description URL, so the pair can be carried in an Intent
 * or Bundle or nested in other beans.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionDesc implements Parcelable {
    public String intro;//描述
    public String descurl;//描述的url

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as intro then descurl; the Parcel constructor must read them in this same order
        // or the two strings swap.
        dest.writeString(this.intro);
        dest.writeString(this.descurl);
    }

    public UnionDesc() {
    }

    protected UnionDesc(Parcel in) {
        this.intro = in.readString();
        this.descurl = in.readString();
    }

    /**
     * Android looks up CREATOR by name to rebuild UnionDesc objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UnionDesc> CREATOR = new Parcelable.Creator<UnionDesc>() {
        @Override
        public UnionDesc createFromParcel(Parcel source) {
            return new UnionDesc(source);
        }

        @Override
        public UnionDesc[] newArray(int size) {
            return new UnionDesc[size];
        }
    };
}
