/*
 * Parcelable category tree node with an id, an all flag, a name, a logo, an optional MallAdv and
 * child categories of the same type. A whole tree is flattened into one parcel by recursion.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MallCategory implements Parcelable {
    public int id;
    public boolean all;
    public String cname;
    public String logo;
    public MallAdv adv;

    public List<MallCategory> childList;

    public MallCategory() {
    }

    protected MallCategory(Parcel in) {
        id = in.readInt();
        // all is kept as one byte, and a nonzero byte reads as true.
        all = in.readByte() != 0;
        cname = in.readString();
        logo = in.readString();
        // MallAdv's class loader lets the parcel locate the nested type. A null adv comes back as
        // null.
        adv = in.readParcelable(MallAdv.class.getClassLoader());
        // This class's own CREATOR rebuilds each child, and each child in turn rebuilds its own
        // children.
        childList = in.createTypedArrayList(MallCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (all ? 1 : 0));
        dest.writeString(cname);
        dest.writeString(logo);
        dest.writeParcelable(adv, flags);
        dest.writeTypedList(childList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MallCategory> CREATOR = new Creator<MallCategory>() {
        @Override
        public MallCategory createFromParcel(Parcel in) {
            return new MallCategory(in);
        }

        @Override
        public MallCategory[] newArray(int size) {
            return new MallCategory[size];
        }
    };
}
