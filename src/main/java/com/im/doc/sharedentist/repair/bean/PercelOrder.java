/*
 * Represents one mail-repair order as a Parcelable: scalar order and receiver fields, then the
 * mailed accessories, the feedback reports, two Logistics records and a Courier list.
 * writeToParcel and the Parcel constructor walk all eighteen fields in one fixed order, so a new
 * field must go in at the same position on both sides. Nested objects are rebuilt through their
 * own CREATORs, so a parceled order carries its Accessory, Report and Logistics data with it.
 */
package com.im.doc.sharedentist.repair.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.bean.Courier;

import java.util.List;

//单个维修邮寄订单
public class PercelOrder implements Parcelable {

    public int id;
    public int status;//订单状态
    public int kdType;//快递类型
    public String createDt;//订单创建时间
    public String accessoryNames;//快递物品名称
    public String shopName;//快递收件人店铺名
    public String receiverName;//快递收件人姓名
    public String receiverPhone;//快递收件人手机号
    public String receiverAddress;//快递收件人地址
    public double reportPayAmount;//反馈总费用
    public String nickName;//店铺用户名
    public String photo;//店铺用户头像
    public int shopId;

    public List<Accessory> accessoryList;//邮寄物品列表
    public List<Report> reportList;//反馈列表
    public Logistics logisticsToShop;//物流配送到店面
    public Logistics logisticsToUser;//物流配送到用户
    public List<Courier>kdSpList;

    public PercelOrder(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeInt(this.kdType);
        dest.writeString(this.createDt);
        dest.writeString(this.accessoryNames);
        dest.writeString(this.shopName);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverAddress);
        dest.writeDouble(this.reportPayAmount);
        dest.writeString(this.nickName);
        dest.writeString(this.photo);
        dest.writeInt(this.shopId);
        // The two typed lists are rebuilt with Accessory.CREATOR and Report.CREATOR, so their
        // element types must match those creators; a null list is read back as null.
        dest.writeTypedList(this.accessoryList);
        dest.writeTypedList(this.reportList);
        // writeParcelable records the object's class name before its fields, which lets either
        // Logistics be null and be read back as null.
        dest.writeParcelable(this.logisticsToShop, flags);
        dest.writeParcelable(this.logisticsToUser, flags);
        dest.writeTypedList(this.kdSpList);
    }

    protected PercelOrder(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        this.kdType = in.readInt();
        this.createDt = in.readString();
        this.accessoryNames = in.readString();
        this.shopName = in.readString();
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.receiverAddress = in.readString();
        this.reportPayAmount = in.readDouble();
        this.nickName = in.readString();
        this.photo = in.readString();
        this.shopId = in.readInt();
        this.accessoryList = in.createTypedArrayList(Accessory.CREATOR);
        this.reportList = in.createTypedArrayList(Report.CREATOR);
        // Each Logistics is read with the Logistics class loader so readParcelable can resolve the
        // class name it finds in the Parcel.
        this.logisticsToShop = in.readParcelable(Logistics.class.getClassLoader());
        this.logisticsToUser = in.readParcelable(Logistics.class.getClassLoader());
        this.kdSpList = in.createTypedArrayList(Courier.CREATOR);
    }

    public static final Creator<PercelOrder> CREATOR = new Creator<PercelOrder>() {
        @Override
        public PercelOrder createFromParcel(Parcel source) {
            return new PercelOrder(source);
        }

        @Override
        public PercelOrder[] newArray(int size) {
            return new PercelOrder[size];
        }
    };
}
