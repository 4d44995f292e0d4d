package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stock unit of a product: one specification (sname) of a package (pname), with its price,
 * stock, minimum order and the quantity chosen.
 */
public class Stock implements Parcelable, Comparable<Stock> {
    public int id;
    public int productId;
    public String sname;
    public String pname;
    public double price;
    public int stock;
    public int min;
    public String picurl;
    /** 1 for the default unit. */
    public int isDef;
    /**
     * Starts at 1, so a new unit counts as one chosen; the parcel carries the chosen count too.
     */
    public int chooseNum = 1;

    public Stock() {
    }

    protected Stock(Parcel in) {
        // Read in exactly the order writeToParcel writes; a single mismatch shifts every later
        // value.
        id = in.readInt();
        productId = in.readInt();
        sname = in.readString();
        pname = in.readString();
        price = in.readDouble();
        stock = in.readInt();
        min = in.readInt();
        picurl = in.readString();
        isDef = in.readInt();
        chooseNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeString(sname);
        dest.writeString(pname);
        dest.writeDouble(price);
        dest.writeInt(stock);
        dest.writeInt(min);
        dest.writeString(picurl);
        dest.writeInt(isDef);
        dest.writeInt(chooseNum);
    }

    /** Highest id first, as Sqecifications. */
    @Override
    public int compareTo(Stock other) {
        // Other minus this puts higher ids first: ids 5 and 9 give 4, so 9 sorts ahead of 5.
        return other.id - this.id;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild a Stock, or an array of them, from a parcel.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
