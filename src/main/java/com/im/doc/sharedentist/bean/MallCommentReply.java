/*
 * Parcelable reply holding its text and the replying shop's name. MallComment uses it for its
 * replyList.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallCommentReply implements Parcelable {
    public String content;
    public String shopName;

    /**
     * Writes content, then shopName. The constructor reads them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.shopName);
    }

    public MallCommentReply() {
    }

    protected MallCommentReply(Parcel in) {
        this.content = in.readString();
        this.shopName = in.readString();
    }

    public static final Parcelable.Creator<MallCommentReply> CREATOR = new Parcelable.Creator<MallCommentReply>() {
        @Override
        public MallCommentReply createFromParcel(Parcel source) {
            return new MallCommentReply(source);
        }

        @Override
        public MallCommentReply[] newArray(int size) {
            return new MallCommentReply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
