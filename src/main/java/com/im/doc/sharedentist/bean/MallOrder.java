/*
 * Holds one shop's mall order, with its buyer, prices, statuses, dates, receiver, delivery,
 * invoice and nested lists, plus a few local-only fields, and carries it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor walk the same fields in the
 * same sequence, so the two must always be edited together. Four nested objects go through
 * writeParcelable, and five typed lists go through their element types' CREATORs. The Parcel
 * sequence is its own contract and differs from the declaration order. Equality looks only at the
 * shop id.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.mall.bean.Coupon;

import java.util.List;

public class MallOrder implements Parcelable {

    public int id;
    public int uid;
    public String photo;
    public String nickname;
    public String orderCode;
    /**
     * Boxed so the value may be null; the Parcel code encodes that with a presence byte ahead of
     * the long.
     */
    public Long unionId;
    public int shopId;
    public String shopName;
    public int productNum;
    public int unionNum;
    public int unionSize;
    public String payPrice;
    public String productPrice;
    public double freight;
    public String remark;
    public String buyerRemark;
    public int orderStatus;
    public int payStatus;
    public int commentStatus;
    public int payType;
    public String createDt;
    public String payDt;
    public String unionLastDt;
    public int payExpired;
    public String deliveryDt;
    public int orderExpired;
    public String deliveryTypeText;
    public OrderDelivery orderDelivery;
    public String receiver;
    public String receiverPhone;
    //省市区
    public String receiverArea;
    //详细地址
    public String receiverAddress;
    public Invoice invoice;
    //发票链接
    public String invoiceUrl;
    public SharePoster sharePoster;
    public List<MallProduct> productList;
    public List<Freight> freightList;
    public List<Coupon> couponList;
    public List<Package> packageList;
    public List<UnionUser> unionUserList;
    public int shopCouponId;
    public double shopCouponAmount;
    public int couponId;
    public double couponAmount;
    public int iousPay;
    public int behalfIousPay;
    //本地字段  用于处理选中状态
    public boolean isCheck;
    //本地字段 证明照
    public List<String> certList;
    //上传证明总数
    public int withCert;
    //代付分享
    public ParcelableShare behalfPayShareObject;
    public String behalfPayQrcode;

    /**
     * No-arg constructor; every field keeps its Java default (0, false or null) until assigned.
     */
    public MallOrder() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Writes each field in a fixed sequence that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a write without the matching read shifts every later value
     * and corrupts the rebuilt order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeString(this.photo);
        dest.writeString(this.nickname);
        dest.writeString(this.orderCode);
        // Parcel has no nullable long, so a 0 byte marks null and a 1 byte is followed by the
        // value; e.g. unionId 42 is written as byte 1 then long 42.
        if (this.unionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.unionId);
        }
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeInt(this.productNum);
        dest.writeInt(this.unionNum);
        dest.writeInt(this.unionSize);
        dest.writeString(this.payPrice);
        dest.writeString(this.productPrice);
        dest.writeDouble(this.freight);
        dest.writeString(this.remark);
        dest.writeString(this.buyerRemark);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.commentStatus);
        dest.writeInt(this.payType);
        dest.writeString(this.createDt);
        dest.writeString(this.payDt);
        dest.writeString(this.unionLastDt);
        dest.writeInt(this.payExpired);
        dest.writeString(this.deliveryDt);
        dest.writeInt(this.orderExpired);
        dest.writeString(this.deliveryTypeText);
        dest.writeString(this.receiver);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverArea);
        dest.writeString(this.receiverAddress);
        // writeParcelable records the class name before the object, so a null reference
        // round-trips as null. orderDelivery sits here after the receiver fields, not at its
        // declaration position.
        dest.writeParcelable(this.orderDelivery, flags);
        dest.writeString(this.invoiceUrl);
        dest.writeParcelable(this.invoice, flags);
        dest.writeParcelable(this.sharePoster, flags);
        // freightList goes before productList, the reverse of their declaration, and the reader
        // uses the same order. Each list is written as a count and then its items, and a null list
        // reads back as null.
        dest.writeTypedList(this.freightList);
        dest.writeTypedList(this.productList);
        dest.writeTypedList(this.couponList);
        dest.writeTypedList(this.packageList);
        dest.writeTypedList(this.unionUserList);
        dest.writeInt(this.shopCouponId);
        dest.writeDouble(this.shopCouponAmount);
        dest.writeInt(this.couponId);
        dest.writeDouble(this.couponAmount);
        dest.writeInt(this.iousPay);
        dest.writeInt(this.behalfIousPay);
        // isCheck, certList and withCert are local fields but still go into the Parcel, so their
        // values come back after the round trip.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.certList);
        dest.writeInt(this.withCert);
        dest.writeParcelable(this.behalfPayShareObject, flags);
        dest.writeString(this.behalfPayQrcode);
    }

    /**
     * Rebuilds an order by reading the fields in exactly the order writeToParcel wrote them.
     */
    protected MallOrder(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.photo = in.readString();
        this.nickname = in.readString();
        this.orderCode = in.readString();
        // Mirrors the presence byte: 0 restores null without reading a long, and any other value
        // reads the long that follows.
        if (in.readByte() == 0) {
            this.unionId = null;
        } else {
            this.unionId = in.readLong();
        }
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.productNum = in.readInt();
        this.unionNum = in.readInt();
        this.unionSize = in.readInt();
        this.payPrice = in.readString();
        this.productPrice = in.readString();
        this.freight = in.readDouble();
        this.remark = in.readString();
        this.buyerRemark = in.readString();
        this.orderStatus = in.readInt();
        this.payStatus = in.readInt();
        this.commentStatus = in.readInt();
        this.payType = in.readInt();
        this.createDt = in.readString();
        this.payDt = in.readString();
        this.unionLastDt = in.readString();
        this.payExpired = in.readInt();
        this.deliveryDt = in.readString();
        this.orderExpired = in.readInt();
        this.deliveryTypeText = in.readString();
        this.receiver = in.readString();
        this.receiverPhone = in.readString();
        this.receiverArea = in.readString();
        this.receiverAddress = in.readString();
        // Each nested type's own class loader is passed so readParcelable can find its CREATOR.
        this.orderDelivery = in.readParcelable(OrderDelivery.class.getClassLoader());
        this.invoiceUrl = in.readString();
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.sharePoster = in.readParcelable(SharePoster.class.getClassLoader());
        // Lists are rebuilt through each element type's CREATOR; Coupon comes from the mall bean
        // package.
        this.freightList = in.createTypedArrayList(Freight.CREATOR);
        this.productList = in.createTypedArrayList(MallProduct.CREATOR);
        this.couponList = in.createTypedArrayList(Coupon.CREATOR);
        this.packageList = in.createTypedArrayList(Package.CREATOR);
        this.unionUserList = in.createTypedArrayList(UnionUser.CREATOR);
        this.shopCouponId = in.readInt();
        this.shopCouponAmount = in.readDouble();
        this.couponId = in.readInt();
        this.couponAmount = in.readDouble();
        this.iousPay = in.readInt();
        this.behalfIousPay = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.certList = in.createStringArrayList();
        this.withCert = in.readInt();
        this.behalfPayShareObject = in.readParcelable(ParcelableShare.class.getClassLoader());
        this.behalfPayQrcode = in.readString();
    }

    /**
     * Used by Android to rebuild orders from a Parcel and to allocate arrays of them.
     */
    public static final Creator<MallOrder> CREATOR = new Creator<MallOrder>() {
        @Override
        public MallOrder createFromParcel(Parcel source) {
            return new MallOrder(source);
        }

        @Override
        public MallOrder[] newArray(int size) {
            return new MallOrder[size];
        }
    };

    /**
     * Two orders are equal whenever their shopId values match, whatever their id or other fields
     * hold. For example, orders 5 and 9 in shop 3 are equal, so List.contains, indexOf or remove
     * treat them as the same element.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof MallOrder) {
            MallOrder o = (MallOrder) obj;
            return this.shopId == o.shopId;
        } else {
            return false;
        }
    }
}
