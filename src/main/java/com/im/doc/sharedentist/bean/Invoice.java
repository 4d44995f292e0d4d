/*
 * Parcelable invoice details for an order: kind, content type, title, taxpayer code and optional
 * company and receiver fields. writeToParcel and the protected Parcel constructor interleave three
 * ints with string fields in one fixed order, so any new field must be added at the same position
 * in both. Android uses CREATOR to rebuild it.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单发票的对象
 */

public class Invoice implements Parcelable {
    public int id;
    public int kind;//发票种类id
    public String kindName;//发票种类标题
    public int type;//发票内容
    public String title;
    public String taxpayerCode;//纳税人识别号
    public String address;//企业地址（选填）
    public String phone;//企业电话（选填）
    public String bank;//开户行（选填）
    public String account;//银行账户（选填）
    public String receiverAddress;//收票人地址（选填）

    public Invoice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        // kind and type are ints with kindName, a string, between them. Reading either as the
        // wrong type would misalign every later field.
        parcel.writeInt(this.kind);
        parcel.writeString(this.kindName);
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.taxpayerCode);
        parcel.writeString(this.address);
        parcel.writeString(this.phone);
        parcel.writeString(this.bank);
        parcel.writeString(this.account);
        // Optional fields may be null, and writeString and readString carry null through
        // unchanged.
        parcel.writeString(this.receiverAddress);
    }

    protected Invoice(Parcel in) {
        this.id = in.readInt();
        this.kind = in.readInt();
        this.kindName = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.taxpayerCode = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.bank = in.readString();
        this.account = in.readString();
        this.receiverAddress = in.readString();
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
