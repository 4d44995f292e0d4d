/*
 * Product specification entry with a parameter name, a value and a regpic string, parceled as
 * three strings in the order paramkey, paramvalue, regpic.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：规格
 */

public class CommodityParam implements Parcelable {

    public String paramkey;//参数名称
    public String paramvalue;//参数值
    public String regpic;

    public CommodityParam() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paramkey);
        dest.writeString(this.paramvalue);
        dest.writeString(this.regpic);
    }

    protected CommodityParam(Parcel in) {
        this.paramkey = in.readString();
        this.paramvalue = in.readString();
        this.regpic = in.readString();
    }

    public static final Parcelable.Creator<CommodityParam> CREATOR = new Parcelable.Creator<CommodityParam>() {
        @Override
        public CommodityParam createFromParcel(Parcel source) {
            return new CommodityParam(source);
        }

        @Override
        public CommodityParam[] newArray(int size) {
            return new CommodityParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }
}
