/*
 * Clinic opening application record: applicant identity, license photo URLs, clinic name and
 * location, contact details, review status and rejection reason. It implements Parcelable by hand,
 * and because Parcel data carries no field names, writeToParcel and the Parcel constructor must
 * list all twenty fields in the same order. status is the one int and every other field is a
 * string. Doctor embeds a Clinic and writes it with writeParcelable, so any change to this layout
 * also affects how a Doctor is parceled.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述： 开业申请记录模型
 */

public class Clinic implements Parcelable {
    public String uid;
    public int status;// 状态
    public String bzLicenceFrontPhoto;// 营业执照正面照
    public String bzLicenceBackPhoto;// 营业执照背面照
    public String medicalBusinessLicensePhoto;// 医疗机构执照照片
    public String otherCertPhoto;// 其他证书照片
    public String cityName;// 城市名称
    public String clinicName;// 诊所名称
    public String name;// 添加的申请信息的医生姓名
    public String intro;// 医生简介
    public String account;// 账户
    public String idCard;// 身份证号
    public String realname;// 用户真名
    public String address;// 诊所地址
    public String mobile;// 联系电话
    public String createDt;// 提交时间
    public String nampicUrle;// 用户头像路径
    public String reason;// 拒绝原因
    public String inviterPhone;//邀请人手机号码
    public String clientUid;//不空则说明是 管家分配的

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        // status is the only int; every other field goes through writeString, which also carries
        // null.
        dest.writeInt(this.status);
        dest.writeString(this.bzLicenceFrontPhoto);
        dest.writeString(this.bzLicenceBackPhoto);
        dest.writeString(this.medicalBusinessLicensePhoto);
        dest.writeString(this.otherCertPhoto);
        dest.writeString(this.cityName);
        dest.writeString(this.clinicName);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.account);
        dest.writeString(this.idCard);
        dest.writeString(this.realname);
        dest.writeString(this.address);
        dest.writeString(this.mobile);
        dest.writeString(this.createDt);
        dest.writeString(this.nampicUrle);
        dest.writeString(this.reason);
        dest.writeString(this.inviterPhone);
        dest.writeString(this.clientUid);
    }

    public Clinic() {
    }

    /**
     * Mirrors writeToParcel step for step; reading a string where the int was written would shift
     * every field after it.
     */
    protected Clinic(Parcel in) {
        this.uid = in.readString();
        this.status = in.readInt();
        this.bzLicenceFrontPhoto = in.readString();
        this.bzLicenceBackPhoto = in.readString();
        this.medicalBusinessLicensePhoto = in.readString();
        this.otherCertPhoto = in.readString();
        this.cityName = in.readString();
        this.clinicName = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.account = in.readString();
        this.idCard = in.readString();
        this.realname = in.readString();
        this.address = in.readString();
        this.mobile = in.readString();
        this.createDt = in.readString();
        this.nampicUrle = in.readString();
        this.reason = in.readString();
        this.inviterPhone = in.readString();
        this.clientUid = in.readString();
    }

    /**
     * The framework uses this Creator to rebuild Clinic records, including the one Doctor reads
     * back with Clinic's class loader.
     */
    public static final Parcelable.Creator<Clinic> CREATOR = new Parcelable.Creator<Clinic>() {
        @Override
        public Clinic createFromParcel(Parcel source) {
            return new Clinic(source);
        }

        @Override
        public Clinic[] newArray(int size) {
            return new Clinic[size];
        }
    };

    /**
     * None of the written fields is a file descriptor, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
