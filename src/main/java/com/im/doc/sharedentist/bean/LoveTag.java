/*
 * Parcelable tag holding an id, an owner uid, a name, a color string and an isOn int. Its fields
 * are written and read one by one in the same order.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoveTag implements Parcelable {

    public int id;
    public int uid;
    public String tagName;
    public String color;
    public int isOn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeString(this.tagName);
        dest.writeString(this.color);
        dest.writeInt(this.isOn);
    }

    public LoveTag() {
    }

    /**
     * Reached through CREATOR, which LovePersonalData uses to rebuild its tagList.
     */
    protected LoveTag(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.tagName = in.readString();
        this.color = in.readString();
        this.isOn = in.readInt();
    }

    public static final Creator<LoveTag> CREATOR = new Creator<LoveTag>() {
        @Override
        public LoveTag createFromParcel(Parcel source) {
            return new LoveTag(source);
        }

        @Override
        public LoveTag[] newArray(int size) {
            return new LoveTag[size];
        }
    };
}
