/*
 * Describes a mall shop and carries it across components as a Parcel. The Parcel constructor and
 * writeToParcel list the same fields in the same order; here the reading side is declared first.
 * Equality depends on the shop id alone.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallShop implements Parcelable {
    public int id;
    public int category;
    public int uid;
    public String productKeyword;
    public String logo;
    public String name;
    public String userPhoto;
    public String corpName;
    public String banner;
    public String phone;
    public String regno;
    public String createDt;
    public String intro;
    public String homePage;
    public String bzLicenceFrontPhoto;
    public String otherCertPhoto;
    public int collectStatus;
    public int productNum;
    public int orderSales;
    public int productOnsellNum;
    public String letters;

    public MallShop() {
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them; any change must be made
     * on both sides or later fields take the wrong values.
     */
    protected MallShop(Parcel in) {
        this.id = in.readInt();
        this.category = in.readInt();
        this.uid = in.readInt();
        this.productKeyword = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.userPhoto = in.readString();
        this.corpName = in.readString();
        this.banner = in.readString();
        this.phone = in.readString();
        this.regno = in.readString();
        this.createDt = in.readString();
        this.intro = in.readString();
        this.homePage = in.readString();
        this.bzLicenceFrontPhoto = in.readString();
        this.otherCertPhoto = in.readString();
        this.collectStatus = in.readInt();
        this.productNum = in.readInt();
        this.orderSales = in.readInt();
        this.productOnsellNum = in.readInt();
        this.letters = in.readString();
    }

    /**
     * Lets Android rebuild a MallShop from a Parcel and allocate arrays of them.
     */
    public static final Creator<MallShop> CREATOR = new Creator<MallShop>() {
        @Override
        public MallShop createFromParcel(Parcel source) {
            return new MallShop(source);
        }

        @Override
        public MallShop[] newArray(int size) {
            return new MallShop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All fields are ints or strings, so a null string simply round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.category);
        dest.writeInt(this.uid);
        dest.writeString(this.productKeyword);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.userPhoto);
        dest.writeString(this.corpName);
        dest.writeString(this.banner);
        dest.writeString(this.phone);
        dest.writeString(this.regno);
        dest.writeString(this.createDt);
        dest.writeString(this.intro);
        dest.writeString(this.homePage);
        dest.writeString(this.bzLicenceFrontPhoto);
        dest.writeString(this.otherCertPhoto);
        dest.writeInt(this.collectStatus);
        dest.writeInt(this.productNum);
        dest.writeInt(this.orderSales);
        dest.writeInt(this.productOnsellNum);
        dest.writeString(this.letters);
    }

    /**
     * Shops match when their id values match, whatever the other fields hold. For example, two
     * copies of shop 12 with different collectStatus are equal, so list lookups find either one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof MallShop) {
            MallShop o = (MallShop) obj;
            return this.id == o.id;
        } else {
            return false;
        }
    }
}
