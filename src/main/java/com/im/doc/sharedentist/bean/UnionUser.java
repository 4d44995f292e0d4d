/*
 * Parcelable record of one participant in a split: uid, name, photo, completed count and payment
 * status, so a participant list can be passed between screens.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionUser implements Parcelable {

    public int uid; //用户id,查看进度指定跳转个人主页
    public String userName; //用户昵称
    public String userPhoto; //头像
    public int finishNum; //瓜分人数,查看到默认发1
    public int payStatus;//该支付状态 1支付完成,0待支付

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order uid, userName, userPhoto, finishNum, payStatus must match the Parcel
        // constructor, which reads the same five values back in turn.
        dest.writeInt(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeInt(this.finishNum);
        dest.writeInt(this.payStatus);
    }

    public UnionUser() {
    }

    protected UnionUser(Parcel in) {
        this.uid = in.readInt();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.finishNum = in.readInt();
        this.payStatus = in.readInt();
    }

    /**
     * Android finds this CREATOR field by name to rebuild UnionUser objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UnionUser> CREATOR = new Parcelable.Creator<UnionUser>() {
        @Override
        public UnionUser createFromParcel(Parcel source) {
            return new UnionUser(source);
        }

        @Override
        public UnionUser[] newArray(int size) {
            return new UnionUser[size];
        }
    };
}
