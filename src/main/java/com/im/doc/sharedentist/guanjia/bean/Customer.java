package com.im.doc.sharedentist.guanjia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A receiver of a manager's group message.
 */
public class Customer implements Parcelable {
    public String uid;
    public String nickName;
    public String photo;
    public String phone;
    /** Section letter in the sorted list, "#" for names not starting with A-Z. */
    public String letters;
    public String nickNamePinyin;
    public boolean isCheck;

    public Customer() {
    }

    protected Customer(Parcel in) {
        uid = in.readString();
        nickName = in.readString();
        photo = in.readString();
        phone = in.readString();
        letters = in.readString();
        nickNamePinyin = in.readString();
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(photo);
        dest.writeString(phone);
        dest.writeString(letters);
        dest.writeString(nickNamePinyin);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
