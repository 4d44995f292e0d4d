/*
 * Product brand with an id, a display name, a logo, a product count and a local selection flag,
 * handed between Android components as a Parcelable.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：商品品牌
 */

public class Brand implements Parcelable {
    public int id;
    public String cname;
    public String logo;
    public int productNum;//该品牌所属商品
    public boolean isCheck;//是否选中

    public Brand() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, cname, logo, productNum,
     * isCheck; changing one side means changing both.
     */
    protected Brand(Parcel in) {
        id = in.readInt();
        cname = in.readString();
        logo = in.readString();
        productNum = in.readInt();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(cname);
        parcel.writeString(logo);
        parcel.writeInt(productNum);
        // isCheck is stored as one byte, 1 for true, and any nonzero byte reads back as true.
        parcel.writeByte((byte) (isCheck ? 1 : 0));
    }
}
