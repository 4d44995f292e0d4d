/*
 * Parcelable chat contact holding a session id, a shop id, a user id, a nickname, a photo and the
 * autoSendLinkJson string. The Parcel constructor reads the six values in the order writeToParcel
 * writes them, and CREATOR builds instances through that constructor.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallChatContacts implements Parcelable {
    public int sessId;
    public int shopId;//-1是官方客服
    public int uid;
    public String nickName;
    public String photo;
    public String autoSendLinkJson;

    public MallChatContacts() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sessId);
        dest.writeInt(this.shopId);
        dest.writeInt(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.photo);
        dest.writeString(this.autoSendLinkJson);
    }

    /**
     * Reads three ints, then three strings, in declaration order. shopId keeps negative values
     * such as -1 because it travels as a plain int.
     */
    protected MallChatContacts(Parcel in) {
        this.sessId = in.readInt();
        this.shopId = in.readInt();
        this.uid = in.readInt();
        this.nickName = in.readString();
        this.photo = in.readString();
        this.autoSendLinkJson = in.readString();
    }

    public static final Parcelable.Creator<MallChatContacts> CREATOR = new Parcelable.Creator<MallChatContacts>() {
        @Override
        public MallChatContacts createFromParcel(Parcel source) {
            return new MallChatContacts(source);
        }

        @Override
        public MallChatContacts[] newArray(int size) {
            return new MallChatContacts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
