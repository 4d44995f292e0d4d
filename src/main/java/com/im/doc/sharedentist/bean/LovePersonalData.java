/*
 * Parcelable profile record with six head image strings, personal details, coordinates kept as
 * strings, like counts and a list of LoveTag entries. writeToParcel and the protected Parcel
 * constructor must handle the fields in exactly the same order and with the same types. CREATOR
 * rebuilds an instance through that constructor, so the record can be passed anywhere a Parcelable
 * is accepted.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LovePersonalData implements Parcelable {

    public int id;
    public long uid;
    public String headimg1;
    public String headimg2;
    public String headimg3;
    public String headimg4;
    public String headimg5;
    public String headimg6;
    public String photo;
    public String fullname;
    public int sex;
    public int age;
    public String birthday;
    public String city;
    public String lng;
    public String lat;
    public String title;
    public String goodat;
    public String intro;
    public String tags;
    public String createDt;
    public String updateDt;
    public List<LoveTag> tagList;
    public int belikeNum;
    public int likeNum;
    public boolean canModified;
    public int islike;
    public int photoStatus;
    public String photoStatusReason;

    /**
     * Returns 0 because no file descriptors are placed in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order. tagList is declared earlier but written last, after
     * photoStatusReason, so the reading constructor must also read it last or every later value
     * would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.headimg1);
        dest.writeString(this.headimg2);
        dest.writeString(this.headimg3);
        dest.writeString(this.headimg4);
        dest.writeString(this.headimg5);
        dest.writeString(this.headimg6);
        dest.writeString(this.photo);
        dest.writeString(this.fullname);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.city);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.title);
        dest.writeString(this.goodat);
        dest.writeString(this.intro);
        dest.writeString(this.tags);
        dest.writeString(this.createDt);
        dest.writeString(this.updateDt);
        dest.writeInt(this.belikeNum);
        dest.writeInt(this.likeNum);
        // canModified is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.canModified ? (byte)1 : (byte)0);
        dest.writeInt(this.islike);
        dest.writeInt(this.photoStatus);
        dest.writeString(this.photoStatusReason);
        // A null tagList is written as a null marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.tagList);
    }

    public LovePersonalData() {
    }

    /**
     * Mirror of writeToParcel: each read must match the write at the same position and of the same
     * kind. For example, uid is read as a long because it was written with writeLong.
     */
    protected LovePersonalData(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readLong();
        this.headimg1 = in.readString();
        this.headimg2 = in.readString();
        this.headimg3 = in.readString();
        this.headimg4 = in.readString();
        this.headimg5 = in.readString();
        this.headimg6 = in.readString();
        this.photo = in.readString();
        this.fullname = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.birthday = in.readString();
        this.city = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.title = in.readString();
        this.goodat = in.readString();
        this.intro = in.readString();
        this.tags = in.readString();
        this.createDt = in.readString();
        this.updateDt = in.readString();
        this.belikeNum = in.readInt();
        this.likeNum = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.canModified = in.readByte() != 0;
        this.islike = in.readInt();
        this.photoStatus = in.readInt();
        this.photoStatusReason = in.readString();
        // Uses LoveTag.CREATOR to rebuild each tag, so LoveTag's own write and read order must
        // stay in step as well.
        this.tagList = in.createTypedArrayList(LoveTag.CREATOR);
    }

    /**
     * The platform looks up this public static field by its exact name to recreate instances.
     * newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<LovePersonalData> CREATOR = new Parcelable.Creator<LovePersonalData>() {
        @Override
        public LovePersonalData createFromParcel(Parcel source) {
            return new LovePersonalData(source);
        }

        @Override
        public LovePersonalData[] newArray(int size) {
            return new LovePersonalData[size];
        }
    };
}
