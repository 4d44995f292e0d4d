/*
 * Holds an expert's profile, service flags and nested lists of organizations, specialties, cases
 * and service packages, and moves it between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor walk the fields in one shared order. Lists of Serializable
 * items use writeList and readList. The Parcelable cases and services use the typed-list calls
 * with their own CREATOR fields.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
		专家（院士）列表及详情
		如果API返回的字段在该类中没有对应的字段可以反馈给程序员
		*/
public class Experts implements Parcelable {
    public int id;
    public int uid;
    public String photo;//头像地址
    public String cname;//姓名
    public String doctorTitle;//医生职称
    //	0:主任医师，1:副主任医师，2:副院长，3:副教授，4:教授，5:副研究员，6:研究员，7:副主任，8:主任
    public String cityName;//所在城市
    public String intro;//介绍
    public String contract;//备注
    public int orderCount;//预约（接诊）量
    public float distance;//距离
    public String goodCommentRate;//好评率
    public int isConsult;//是否开通咨询服务
    public int isVisit;//是否开通出诊服务
    public int status;//100:待审核,200:正常
    public List<Organization> organizationList;
    public List<ExpertsGoodAt> goodatList;
    public List<ExpertsParentGoodAt> parentGoodAtList;
    public List<ExpertCase> caseList;//院士个案
    public List<ExpertsService> serviceList;//院士套餐服务
    public Share shareObject;

    //新增：所属机构
    public static class Organization implements Serializable {
        public String cname;//姓名
    }

    public Experts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.uid);
        parcel.writeString(this.photo);
        parcel.writeString(this.cname);
        parcel.writeString(this.doctorTitle);
        parcel.writeString(this.cityName);
        parcel.writeString(this.intro);
        parcel.writeString(this.contract);
        parcel.writeInt(this.orderCount);
        parcel.writeFloat(this.distance);
        parcel.writeString(this.goodCommentRate);
        parcel.writeInt(this.isConsult);
        parcel.writeInt(this.isVisit);
        parcel.writeInt(this.status);
        // writeList encodes each element by its runtime type. Organization and the specialty items
        // are Serializable, so each element goes through Java serialization.
        parcel.writeList(this.organizationList);
        parcel.writeList(this.goodatList);
        parcel.writeList(this.parentGoodAtList);
        // Typed lists write only the element bodies, so the reader must supply the matching
        // CREATOR. A null list is written as length -1 and read back as null.
        parcel.writeTypedList(this.caseList);
        parcel.writeTypedList(this.serviceList);
        parcel.writeSerializable(this.shareObject);
    }

    protected Experts(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.photo = in.readString();
        this.cname = in.readString();
        this.doctorTitle = in.readString();
        this.cityName = in.readString();
        this.intro = in.readString();
        this.contract = in.readString();
        this.orderCount = in.readInt();
        this.distance = in.readFloat();
        this.goodCommentRate = in.readString();
        this.isConsult = in.readInt();
        this.isVisit = in.readInt();
        this.status = in.readInt();
        // readList fills an existing list, so an empty ArrayList is created first. As a result, a
        // null list written earlier comes back as an empty list, not null.
        this.organizationList = new ArrayList<Organization>();
        // The class loader lets the parcel resolve the Organization class while unpacking each
        // element.
        in.readList(this.organizationList, Organization.class.getClassLoader());
        this.goodatList = new ArrayList<ExpertsGoodAt>();
        in.readList(this.goodatList, ExpertsGoodAt.class.getClassLoader());
        this.parentGoodAtList = new ArrayList<>();
        in.readList(this.parentGoodAtList,ExpertsParentGoodAt.class.getClassLoader());
        this.caseList = in.createTypedArrayList(ExpertCase.CREATOR);
        this.serviceList = in.createTypedArrayList(ExpertsService.CREATOR);
        // The cast relies on this slot holding a Share; null comes back as null.
        this.shareObject = (Share) in.readSerializable();
    }

    public static final Parcelable.Creator<Experts> CREATOR = new Parcelable.Creator<Experts>() {
        @Override
        public Experts createFromParcel(Parcel source) {
            return new Experts(source);
        }

        @Override
        public Experts[] newArray(int size) {
            return new Experts[size];
        }
    };
}
