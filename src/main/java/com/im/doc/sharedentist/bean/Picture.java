/*
 * Describes one picture or media item that can be passed between Android components as a Parcel.
 * It holds an id, a local path, an online path, a MIME type and a cover. writeToParcel and the
 * Parcel constructor handle the same five strings in the same order, and CREATOR joins them on the
 * receiving side.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 临时图片
 */
public class Picture implements Parcelable {

    public Picture() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; reordering either side
     * would put each value in the wrong field.
     */
    protected Picture(Parcel in) {
        uid = in.readString();
        localPath = in.readString();
        onlinePath = in.readString();
        mimeType = in.readString();
        cover = in.readString();
    }

    /**
     * 唯一的id
     */
    public String uid;

    /**
     * 本地路径
     */
    public String localPath;

    /**
     * 网络路径
     */
    public String onlinePath;

    /**
     * 媒体类型
     */
    public String mimeType;

    /**
     * 封面
     */
    public String cover;

    /**
     * Identity rests on uid alone, so two items with different paths but the same uid are equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj instanceof Picture) {
            Picture bean = (Picture) obj;
            return uid.equals(bean.uid);
        }

        return false;
    }

    /**
     * Every instance hashes to -1, which stays consistent with the uid-based equals; hash sets and
     * maps then tell items apart only through equals.
     */
    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(localPath);
        dest.writeString(onlinePath);
        dest.writeString(mimeType);
        dest.writeString(cover);
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
