/*
 * Holds one repair order: status codes, clinic and address, task text and time, media links,
 * contact details, coordinates, prices, and three lists of bills and reports. It is Parcelable.
 * writeToParcel writes the scalar fields in a fixed order and then the three lists, the Parcel
 * constructor reads that same sequence back, and CREATOR lets Android rebuild the object. The
 * lists depend on RepairOrderBill.CREATOR and Report.CREATOR, so both element types must stay
 * Parcelable.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.repair.bean.Report;

import java.util.List;

/**
 * 报修订单
 */
public class RepairOrder implements Parcelable {

    /**
     * id : 订单id
     * uid : 用户id
     * status : 订单状态
     * commentStatus : 是否评论
     * statusDesc : 状态描述
     * refundStatus : 退款申请状态
     * applyNum : 同时可接单人数
     * applyStatus : 接单人申请状态
     * updateDt : 更新日期
     * clinic : 诊所
     * item : 项目
     * addrName : 地址名称
     * addrDetail : 地址
     * distance : 距离
     * content : 任务情况
     * workTime : 预约上门时间
     * picUrls : 图片列表,以逗号分隔
     * videoUrl : 视频url
     * videoCover : 视频封面
     * phone : 联系方式
     * nickName : 联系人姓名
     * photo : 联系人头像
     * lng : 客户经度
     * lat : 客户纬度
     */

    public long id;
    public int uid;
    public int status;
    public int commentStatus;
    public int refundStatus;
    public int applyNum;
    public int applyStatus;
    public String updateDt;
    public String clinic;
    public String item;
    public String addrName;
    public String addrDetail;
    public int distance;
    public String content;
    public String workTime;
    public String picUrls;
    public String videoCover;
    public String videoUrl;
    public String phone;
    public String photo;
    public String nickName;
    public String statusDesc;
    /**
     * These coordinates are floats, unlike the doubles used for lat and lng in
     * RepairMaintenanceManInfo, so they hold only about seven significant digits.
     */
    public float lat;
    public float lng;
    public double unitPrice;
    public double basePrice;
    /**
     * bill and reportBill share the RepairOrderBill type and are parceled as two separate typed
     * lists.
     */
    public List<RepairOrderBill> bill;
    public List<RepairOrderBill> reportBill;
    public List<Report> reportList;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The scalars go first, in declaration order. Then come the three lists, each written through
     * writeTypedList, which writes the size followed by each element, or -1 for a null list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.uid);
        dest.writeInt(this.status);
        dest.writeInt(this.commentStatus);
        dest.writeInt(this.refundStatus);
        dest.writeInt(this.applyNum);
        dest.writeInt(this.applyStatus);
        dest.writeString(this.updateDt);
        dest.writeString(this.clinic);
        dest.writeString(this.item);
        dest.writeString(this.addrName);
        dest.writeString(this.addrDetail);
        dest.writeInt(this.distance);
        dest.writeString(this.content);
        dest.writeString(this.workTime);
        dest.writeString(this.picUrls);
        dest.writeString(this.videoCover);
        dest.writeString(this.videoUrl);
        dest.writeString(this.phone);
        dest.writeString(this.photo);
        dest.writeString(this.nickName);
        dest.writeString(this.statusDesc);
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lng);
        dest.writeDouble(this.unitPrice);
        dest.writeDouble(this.basePrice);
        dest.writeTypedList(this.bill);
        dest.writeTypedList(this.reportBill);
        dest.writeTypedList(this.reportList);
    }

    /**
     * Empty constructor for building an order directly; all three lists start as null.
     */
    public RepairOrder() {
    }

    /**
     * Must read exactly what writeToParcel wrote: for example, lat and lng are read as floats
     * before unitPrice and basePrice are read as doubles. createTypedArrayList returns null when
     * the stored size is -1, so a null list comes back as null and an empty list comes back empty.
     */
    protected RepairOrder(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readInt();
        this.status = in.readInt();
        this.commentStatus = in.readInt();
        this.refundStatus = in.readInt();
        this.applyNum = in.readInt();
        this.applyStatus = in.readInt();
        this.updateDt = in.readString();
        this.clinic = in.readString();
        this.item = in.readString();
        this.addrName = in.readString();
        this.addrDetail = in.readString();
        this.distance = in.readInt();
        this.content = in.readString();
        this.workTime = in.readString();
        this.picUrls = in.readString();
        this.videoCover = in.readString();
        this.videoUrl = in.readString();
        this.phone = in.readString();
        this.photo = in.readString();
        this.nickName = in.readString();
        this.statusDesc = in.readString();
        this.lat = in.readFloat();
        this.lng = in.readFloat();
        this.unitPrice = in.readDouble();
        this.basePrice = in.readDouble();
        this.bill = in.createTypedArrayList(RepairOrderBill.CREATOR);
        this.reportBill = in.createTypedArrayList(RepairOrderBill.CREATOR);
        this.reportList = in.createTypedArrayList(Report.CREATOR);
    }

    /**
     * Android finds this field by its name when it unparcels a RepairOrder.
     */
    public static final Creator<RepairOrder> CREATOR = new Creator<RepairOrder>() {
        @Override
        public RepairOrder createFromParcel(Parcel source) {
            return new RepairOrder(source);
        }

        @Override
        public RepairOrder[] newArray(int size) {
            return new RepairOrder[size];
        }
    };
}
