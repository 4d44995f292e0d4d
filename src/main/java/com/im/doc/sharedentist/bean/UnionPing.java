/*
 * Parcelable summary of one red packet split entry: the user's photo and nickname, expiry time,
 * countdown, specId and the split id, so it can be passed in an Intent or Bundle.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionPing implements Parcelable {
    public String userPhoto;    //头像
    public String userNickName; //用户昵称
    public String unionLastDt;  //到期时间
    public int unionLeft;       //到期倒计时
    public int specId;          //拆红包人id
    public long unionId;        //拆红包id


    public UnionPing() {
    }

    /**
     * unionId is written before specId, which differs from the declaration order; the Parcel
     * constructor mirrors this exactly, reading a long and then an int, and changing only one side
     * would misread the bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userPhoto);
        dest.writeString(this.userNickName);
        dest.writeString(this.unionLastDt);
        dest.writeInt(this.unionLeft);
        dest.writeLong(this.unionId);
        dest.writeInt(this.specId);
    }

    /**
     * Reads the three strings, unionLeft, unionId and then specId, matching writeToParcel step by
     * step.
     */
    protected UnionPing(Parcel in) {
        this.userPhoto = in.readString();
        this.userNickName = in.readString();
        this.unionLastDt = in.readString();
        this.unionLeft = in.readInt();
        this.unionId = in.readLong();
        this.specId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field by name to rebuild UnionPing objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UnionPing> CREATOR = new Parcelable.Creator<UnionPing>() {
        @Override
        public UnionPing createFromParcel(Parcel source) {
            return new UnionPing(source);
        }

        @Override
        public UnionPing[] newArray(int size) {
            return new UnionPing[size];
        }
    };
}
