/*
 * Certification application for a practitioner: identity card and license photo URLs, a title
 * level, clinic details, review status and reason, plus an embedded Clinic record. It is a
 * hand-written Parcelable that Attestation nests with writeParcelable, and Doctor in turn writes
 * its Clinic the same way as its last item. writeToParcel and the Parcel constructor walk thirty
 * fields in one fixed sequence, three of them ints (uid, titleLevel, status), followed by the
 * clinic, so any change must be made in both methods.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述： 技师认证属性的bean
 */

public class Doctor implements Parcelable {

    /**
     * 状态-3  已过期
     * 状态-1  驳回
     * 状态0   未通过
     * 状态1   已通过
     * 状态3   审核中
     */

    public int uid;
    public String cardFrontPhoto;//身份证正面照
    public String cardBackPhoto;//身份证背面照
    public String cityName;//城市名称
    public String address;//诊所地址
    public String familyName;//家庭姓名
    public String idCard;//身份证号
    public String licenseBackPhoto;//执业证背面照
    public String licenseFrontPhoto;//执业证正面照
    public String certBackPhoto;//信息采集证背面照
    public String certFrontPhoto;//信息采集证正面照
    public String titleBackPhoto;//职称证背面照
    public String titleFrontPhoto;//职称证正面照
    public int titleLevel;//职称级别
    public String createDt;//申请时间
    public int status;//认证状态
    public String picUrl;//头像
    public String reason;//不通过原因
    public String clinicName;//诊所名称
    public String name;
    public String mobile;//联系电话
    public String intro;//简介
    public String bzLicenceFrontPhoto;//营业执照正面照
    public String medicalBusinessLicensePhoto;//医疗机构执照照片
    public String otherCertPhoto;//其他证书照片
    public String inviterPhone;//邀请人手机号码
    public String clientUid;//不空则说明是管家分配的
    public String occupation;
    public String realname;
    public String account;

    public Clinic clinic;//开业申请记录model

    public Doctor() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.cardFrontPhoto);
        dest.writeString(this.cardBackPhoto);
        dest.writeString(this.cityName);
        dest.writeString(this.address);
        dest.writeString(this.familyName);
        dest.writeString(this.idCard);
        dest.writeString(this.licenseBackPhoto);
        dest.writeString(this.licenseFrontPhoto);
        dest.writeString(this.certBackPhoto);
        dest.writeString(this.certFrontPhoto);
        dest.writeString(this.titleBackPhoto);
        dest.writeString(this.titleFrontPhoto);
        // titleLevel and status are ints sitting between runs of strings; reading either of them
        // as a string would misalign every field after it.
        dest.writeInt(this.titleLevel);
        dest.writeString(this.createDt);
        dest.writeInt(this.status);
        dest.writeString(this.picUrl);
        dest.writeString(this.reason);
        dest.writeString(this.clinicName);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.intro);
        dest.writeString(this.bzLicenceFrontPhoto);
        dest.writeString(this.medicalBusinessLicensePhoto);
        dest.writeString(this.otherCertPhoto);
        dest.writeString(this.inviterPhone);
        dest.writeString(this.clientUid);
        dest.writeString(this.occupation);
        dest.writeString(this.realname);
        dest.writeString(this.account);
        // Clinic goes last through writeParcelable, which also records its class name, so a null
        // clinic reads back as null.
        dest.writeParcelable(this.clinic, flags);
    }

    /**
     * Must mirror writeToParcel field for field; a new field has to take the same position in both
     * methods, such as just before clinic.
     */
    protected Doctor(Parcel in) {
        this.uid = in.readInt();
        this.cardFrontPhoto = in.readString();
        this.cardBackPhoto = in.readString();
        this.cityName = in.readString();
        this.address = in.readString();
        this.familyName = in.readString();
        this.idCard = in.readString();
        this.licenseBackPhoto = in.readString();
        this.licenseFrontPhoto = in.readString();
        this.certBackPhoto = in.readString();
        this.certFrontPhoto = in.readString();
        this.titleBackPhoto = in.readString();
        this.titleFrontPhoto = in.readString();
        this.titleLevel = in.readInt();
        this.createDt = in.readString();
        this.status = in.readInt();
        this.picUrl = in.readString();
        this.reason = in.readString();
        this.clinicName = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.intro = in.readString();
        this.bzLicenceFrontPhoto = in.readString();
        this.medicalBusinessLicensePhoto = in.readString();
        this.otherCertPhoto = in.readString();
        this.inviterPhone = in.readString();
        this.clientUid = in.readString();
        this.occupation = in.readString();
        this.realname = in.readString();
        this.account = in.readString();
        // Clinic's class loader lets the framework find Clinic.CREATOR when it rebuilds the nested
        // record.
        this.clinic = in.readParcelable(Clinic.class.getClassLoader());
    }


    /**
     * This Creator is what Attestation's readParcelable, given Doctor's class loader, uses to
     * rebuild a Doctor.
     */
    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel source) {
            return new Doctor(source);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no written field, including those of the nested Clinic, is a file
        // descriptor.
        return 0;
    }
}
