/*
 * Product specification (name, price, stock, minimum purchase, default flag) plus the quantity the
 * user has chosen, made Parcelable for passing between screens. Equality rests on id alone, and
 * compareTo orders specs by id from largest to smallest. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格
 */

public class Sqecifications implements Parcelable ,Comparable<Sqecifications>{
    /**
     * id	int	否	商品id
     * sname	string	否	规格名字
     * price	double	否	售价 默认(不选择规格商品价格)
     * productId	int	否	商品id
     * picurl	string	否	图片
     * stock	int	否	库存
     * min	int	否	最少起购数
     * isDef	int	否	是否是默认规格（0否 1是）
     */
    public int id;
    public String sname;
    public double price;//售价 默认(不选择规格商品价格)
    public int productId;
    public String picurl;
    public int stock;//	库存
    /**
     * Starts at 1 so a freshly built spec already has a quantity; the Parcel constructor
     * overwrites it with whatever value was written.
     */
    public int chooseNum = 1; //	选择数量
    public int min;
    public int isDef;//	是否是默认规格（0否 1是）

    public Sqecifications() {
    }


    /**
     * Two specs are equal when their ids match, whatever their name, price or chosen quantity;
     * null or any other type gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else {
            if (object instanceof Sqecifications) {
                Sqecifications other = (Sqecifications) object;
                return id == other.id;
            }
            return false;
        }
    }

    /**
     * A constant hash stays consistent with the id-based equals, since equal objects must share a
     * hash, but it puts every spec in one bucket of a HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Returns the other id minus this id, so larger ids sort first: with this.id 3 and other.id 5
     * the result is 5 - 3 = 2, placing this spec after the other.
     */
    @Override
    public int compareTo(Sqecifications sqecifications) {
        return sqecifications.id - this.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, productId, sname, picurl, price, stock, chooseNum, min, isDef is what the
        // Parcel constructor reads back, so a new field must be added at the same spot in both.
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.sname);
        dest.writeString(this.picurl);
        dest.writeDouble(this.price);
        dest.writeInt(this.stock);
        dest.writeInt(this.chooseNum);
        dest.writeInt(this.min);
        dest.writeInt(this.isDef);
    }

    protected Sqecifications(Parcel in) {
        this.id = in.readInt();
        this.productId = in.readInt();
        this.sname = in.readString();
        this.picurl = in.readString();
        this.price = in.readDouble();
        this.stock = in.readInt();
        this.chooseNum = in.readInt();
        this.min = in.readInt();
        this.isDef = in.readInt();
    }

    public static final Parcelable.Creator<Sqecifications> CREATOR = new Parcelable.Creator<Sqecifications>() {
        @Override
        public Sqecifications createFromParcel(Parcel source) {
            return new Sqecifications(source);
        }

        @Override
        public Sqecifications[] newArray(int size) {
            return new Sqecifications[size];
        }
    };
}
