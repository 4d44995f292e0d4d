/*
 * Holds one product line of a mall order, with local state for writing an evaluation, selecting
 * the item and tracking a refund, and passes it through a Parcel. writeToParcel and the Parcel
 * constructor handle the same fields in the same sequence. MallOrder rebuilds its productList
 * items through this class's CREATOR.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class MallProduct implements Parcelable {

    public int orderId;
    public int type;
    public int productId;
    public int specId;
    public String specName;
    public int stock;
    public int stockSum;
    public double rawprice;
    public String price;
    public String payAmount;
    public int num;
    public String shopName;
    public String productName;
    public String productPhoto;
    public String regpic;


    //-----------------local-----------------//
    public int score;
    public String content;
    //本地选择评论图片
    public List<ImageItem> localEvaluationPicList;

    //已上传的
    public String picurls;
    public int shopId;

    //本地字段  用于处理选中状态
    public boolean isChecked;

    public int refundType;
    public long refundId;
    //错误信息
    public String error;
    //退款状态  1 多凭证  2 退货信息
    public int status;

    public MallProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the order fields first, then the local ones; the constructor below must keep this
     * exact sequence or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderId);
        dest.writeInt(this.type);
        dest.writeInt(this.productId);
        dest.writeInt(this.specId);
        dest.writeString(this.specName);
        dest.writeInt(this.stock);
        dest.writeInt(this.stockSum);
        dest.writeDouble(this.rawprice);
        dest.writeString(this.price);
        dest.writeString(this.payAmount);
        dest.writeInt(this.num);
        dest.writeString(this.shopName);
        dest.writeString(this.productName);
        dest.writeString(this.productPhoto);
        dest.writeString(this.regpic);
        dest.writeInt(this.score);
        dest.writeString(this.content);
        // Selected evaluation images are parceled through the image picker's ImageItem type, and a
        // null list reads back as null.
        dest.writeTypedList(this.localEvaluationPicList);
        dest.writeString(this.picurls);
        dest.writeInt(this.shopId);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.refundType);
        // refundId is a long, unlike the other ids, so it uses writeLong here and readLong when
        // read back.
        dest.writeLong(this.refundId);
        dest.writeString(this.error);
        dest.writeInt(this.status);
    }

    /**
     * Reads the fields back in writeToParcel's sequence.
     */
    protected MallProduct(Parcel in) {
        this.orderId = in.readInt();
        this.type = in.readInt();
        this.productId = in.readInt();
        this.specId = in.readInt();
        this.specName = in.readString();
        this.stock = in.readInt();
        this.stockSum = in.readInt();
        this.rawprice = in.readDouble();
        this.price = in.readString();
        this.payAmount = in.readString();
        this.num = in.readInt();
        this.shopName = in.readString();
        this.productName = in.readString();
        this.productPhoto = in.readString();
        this.regpic = in.readString();
        this.score = in.readInt();
        this.content = in.readString();
        this.localEvaluationPicList = in.createTypedArrayList(ImageItem.CREATOR);
        this.picurls = in.readString();
        this.shopId = in.readInt();
        // Any non-zero byte restores true.
        this.isChecked = in.readByte() != 0;
        this.refundType = in.readInt();
        this.refundId = in.readLong();
        this.error = in.readString();
        this.status = in.readInt();
    }

    /**
     * Used when MallOrder rebuilds productList, and wherever else a MallProduct is read from a
     * Parcel.
     */
    public static final Creator<MallProduct> CREATOR = new Creator<MallProduct>() {
        @Override
        public MallProduct createFromParcel(Parcel source) {
            return new MallProduct(source);
        }

        @Override
        public MallProduct[] newArray(int size) {
            return new MallProduct[size];
        }
    };
}
