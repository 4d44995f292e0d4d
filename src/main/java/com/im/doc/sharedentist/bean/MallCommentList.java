/*
 * Parcelable page of comments holding paging info, comment categories and the comment list.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MallCommentList implements Parcelable {
    public PageInfo pageInfo;
    public List<CommentCategory> extras;
    public List<MallComment> list;

    public MallCommentList() {
    }

    /**
     * The parcel order is list, extras, pageInfo, which differs from the declaration order. Only
     * the parcel order must match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.extras);
        dest.writeParcelable(this.pageInfo, flags);
    }

    /**
     * pageInfo is read with PageInfo's class loader so the nested type can be found. A null
     * pageInfo comes back as null.
     */
    protected MallCommentList(Parcel in) {
        this.list = in.createTypedArrayList(MallComment.CREATOR);
        this.extras = in.createTypedArrayList(CommentCategory.CREATOR);
        this.pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MallCommentList> CREATOR = new Parcelable.Creator<MallCommentList>() {
        @Override
        public MallCommentList createFromParcel(Parcel source) {
            return new MallCommentList(source);
        }

        @Override
        public MallCommentList[] newArray(int size) {
            return new MallCommentList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
