/*
 * Parcelable product comment with the author's photo, a picture URLs string, a nickname, a date,
 * the text and a list of shop replies.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MallComment implements Parcelable {
    public String photo;
    public String picurls;
    public String nickName;
    public String createDt;
    public String content;
    public List<MallCommentReply> replyList;

    public MallComment() {
    }

    /**
     * Writes five strings, then the reply list. The constructor below reads the same sequence, and
     * a null replyList stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photo);
        dest.writeString(this.picurls);
        dest.writeString(this.nickName);
        dest.writeString(this.createDt);
        dest.writeString(this.content);
        dest.writeTypedList(this.replyList);
    }

    protected MallComment(Parcel in) {
        this.photo = in.readString();
        this.picurls = in.readString();
        this.nickName = in.readString();
        this.createDt = in.readString();
        this.content = in.readString();
        // MallCommentReply.CREATOR rebuilds each reply, so that class's own field order must stay
        // matched as well.
        this.replyList = in.createTypedArrayList(MallCommentReply.CREATOR);
    }

    public static final Parcelable.Creator<MallComment> CREATOR = new Parcelable.Creator<MallComment>() {
        @Override
        public MallComment createFromParcel(Parcel source) {
            return new MallComment(source);
        }

        @Override
        public MallComment[] newArray(int size) {
            return new MallComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
