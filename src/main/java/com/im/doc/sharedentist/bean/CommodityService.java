/*
 * Product service item made of a title and intro text, parceled as two strings with the title
 * first.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述： 商品服务属性bean
 */

public class CommodityService implements Parcelable {

    public String title;
    public String intro;

    public CommodityService() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.intro);
    }

    protected CommodityService(Parcel in) {
        this.title = in.readString();
        this.intro = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, while newArray returns an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<CommodityService> CREATOR = new Parcelable.Creator<CommodityService>() {
        @Override
        public CommodityService createFromParcel(Parcel source) {
            return new CommodityService(source);
        }

        @Override
        public CommodityService[] newArray(int size) {
            return new CommodityService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
