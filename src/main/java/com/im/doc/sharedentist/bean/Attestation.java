/*
 * Certification record with a type, a review status, a rejection reason, a local needDown flag and
 * nested Doctor details, handed between Android components as a Parcelable. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them: type, status, reason,
 * needDown, data.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述： 认证属性的bean
 */

public class Attestation implements Parcelable {

    /**
     * 医生认证信息
     */
    public int type;
    public int status;
    public String reason;
    public boolean needDown = false; //本地属性 标识是否需要执行吸顶操作
    public Doctor data;

    public Attestation() {

    }

    protected Attestation(Parcel in) {
        type = in.readInt();
        status = in.readInt();
        reason = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        needDown = in.readByte() != 0;
        // Doctor's class loader lets the framework find Doctor.CREATOR, and a null data written by
        // writeParcelable reads back as null.
        data = in.readParcelable(Doctor.class.getClassLoader());
    }

    public static final Creator<Attestation> CREATOR = new Creator<Attestation>() {
        @Override
        public Attestation createFromParcel(Parcel in) {
            return new Attestation(in);
        }

        @Override
        public Attestation[] newArray(int size) {
            return new Attestation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(reason);
        dest.writeByte((byte) (needDown ? 1 : 0));
        dest.writeParcelable(data, flags);
    }
}
