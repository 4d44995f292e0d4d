/*
 * Parcelable home-page function icon holding a logo, name, URL and a search key/value pair. The
 * five strings are written and read in the same order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页功能图标
 */

public class HomeProductType implements Parcelable {
    public String logo;
    public String name;
    public String url;
    public String searchVal;//String动态查询条件
    public String searchKey;//String动态查询条件

    public HomeProductType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.logo);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        // searchVal is written before searchKey and the reader keeps that order, so swapping one
        // side alone would swap the two values.
        parcel.writeString(this.searchVal);
        parcel.writeString(this.searchKey);
    }

    protected HomeProductType(Parcel in) {
        this.logo = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.searchVal = in.readString();
        this.searchKey = in.readString();
    }

    public static final Creator<HomeProductType> CREATOR = new Creator<HomeProductType>() {
        @Override
        public HomeProductType createFromParcel(Parcel source) {
            return new HomeProductType(source);
        }

        @Override
        public HomeProductType[] newArray(int size) {
            return new HomeProductType[size];
        }
    };
}
