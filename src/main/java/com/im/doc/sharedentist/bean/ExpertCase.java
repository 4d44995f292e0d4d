/*
 * Carries one expert case between screens as a Parcelable: patient details, treatment texts,
 * picture lists, counters and sharing data. writeToParcel flattens the fields in a fixed sequence,
 * and the protected Parcel constructor reads them back in exactly that sequence, so the two lists
 * must be edited together. Android calls CREATOR to rebuild single instances or arrays. The nested
 * sharePoster travels as a Parcelable and shareObject as a Serializable, so their own types decide
 * how they are encoded.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家资料的案例历史实体
 */

public class ExpertCase implements Parcelable {

    public int id;//案例id
    public int uid;//院士id
    public int status;//0待审核，1通过
    public int doctorLevel;//0普通5普通7硕士9博士13主任24教授
    public double price;//案例价格
    public int isBought;//是否需要购买
    public String department;//科室
    public String mainDesc;//案例标题

    public String patientName;//患者姓名
    public String patientGender;//患者性别
    public String patientAge;//患者年龄
    public String checkDesc;//口腔检查描述
    public String imagingDesc;//影像描述
    public String planDesc;//治疗方案
    public String operationDesc;//手术过程
    public String summary;
    public int hits;//购买人数

    public String checkPictures;//口腔检查图片，逗号分隔
    public String imagingPictures;//影像图片，逗号分隔
    public String operationPictures;//手术照片，逗号分隔，$符号分隔为缩略图和原图

    public int sells;//销量
    public String createDt;
    public String finishDt;//接诊
    public String updateDt;//发布

    public String userPhoto;
    public String nickName;
    public String keywords;

    public SharePoster sharePoster;
    //        DENTIST(新版), EXPERT(原版), BBS(专家文章),DENTALOFFERS(牙医优惠券),PRODUCTUSER(电商推广赚钱),ARTICLE_BBS(文章论坛推广赚钱)
    public Share shareObject;//{"shareUrl":"字符串类型；如果为 视频直播，那么该 url 为分享时的小程序路径，否则分享html时直接资源的地址 ","shareType":"字符串类型：ARTICLE(文章),DENTIST(新版), EXPERT(原版), BBS(专家文章),DENTALOFFERS(牙医优惠券),PRODUCTUSER(电商推广赚钱),LIVE(视频直播)，ARTICLE_BBS(文章论坛推广赚钱)","title":"字符串类型小程序分享的标题标题，如果分享为视频直播，那么该标题不会展示在分享给朋友时的标题还是展示在朋友圈的标题","shareLogo":"字符串朋友圈分享图如果为视频直播，那么不展示在朋友圈，分享给朋友时展示的分享图片。类型时 url","shareId":"整型长度如果为 视频直播，那么该 id 为分享时的小程序路径的直播间 id 参数，否则是分享时的 分享实体的id","type":"字符串类型:1:参数意思 shareId 为 Acitle 的 id，我的推广 (原 分享赚钱)， 2:参数意思 shareId 为 dentaloffers 的 id,我的推广 (原 分享赚钱)，3: 文章上的专家信息分享，4:论坛专家信息分享， 5:视频直播类型，分享时，shareId 意思为 直播间的 id，若转发给朋友会跳转到小程序的自由直播类型"}
    /**
     * Left empty so every field keeps its Java default (0, 0.0 or null) until it is assigned.
     */
    public ExpertCase() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the flattened fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Each write here pairs with the read at the same
        // position in the Parcel constructor, and any mismatch shifts every later value into the
        // wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeInt(this.status);
        dest.writeInt(this.doctorLevel);
        dest.writeDouble(this.price);
        dest.writeInt(this.isBought);
        dest.writeString(this.department);
        dest.writeString(this.mainDesc);
        dest.writeString(this.patientName);
        dest.writeString(this.patientGender);
        dest.writeString(this.patientAge);
        dest.writeString(this.checkDesc);
        dest.writeString(this.imagingDesc);
        dest.writeString(this.planDesc);
        dest.writeString(this.operationDesc);
        dest.writeString(this.summary);
        dest.writeString(this.checkPictures);
        dest.writeString(this.imagingPictures);
        dest.writeString(this.operationPictures);
        dest.writeInt(this.sells);
        dest.writeString(this.createDt);
        dest.writeString(this.finishDt);
        dest.writeString(this.updateDt);
        dest.writeString(this.userPhoto);
        dest.writeString(this.nickName);
        dest.writeString(this.keywords);
        // flags is passed on so the nested poster follows the same write options. A null poster is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.sharePoster, flags);
        // Share goes through Java serialization, so every object it references must also be
        // Serializable or this call fails at runtime.
        dest.writeSerializable(this.shareObject);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. It is protected so callers go
     * through CREATOR.
     */
    protected ExpertCase(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.status = in.readInt();
        this.doctorLevel = in.readInt();
        this.price = in.readDouble();
        this.isBought = in.readInt();
        this.department = in.readString();
        this.mainDesc = in.readString();
        this.patientName = in.readString();
        this.patientGender = in.readString();
        this.patientAge = in.readString();
        this.checkDesc = in.readString();
        this.imagingDesc = in.readString();
        this.planDesc = in.readString();
        this.operationDesc = in.readString();
        this.summary = in.readString();
        this.checkPictures = in.readString();
        this.imagingPictures = in.readString();
        this.operationPictures = in.readString();
        this.sells = in.readInt();
        this.createDt = in.readString();
        this.finishDt = in.readString();
        this.updateDt = in.readString();
        this.userPhoto = in.readString();
        this.nickName = in.readString();
        this.keywords = in.readString();
        // The SharePoster class loader lets the parcel instantiate the nested type.
        this.sharePoster = in.readParcelable(SharePoster.class.getClassLoader());
        // readSerializable returns Object, so the cast relies on this slot holding a Share; it
        // yields null when null was written.
        this.shareObject = (Share) in.readSerializable();
    }

    /**
     * Android looks up this static field to unparcel ExpertCase values, including the elements of
     * Experts.caseList.
     */
    public static final Creator<ExpertCase> CREATOR = new Creator<ExpertCase>() {
        @Override
        public ExpertCase createFromParcel(Parcel source) {
            return new ExpertCase(source);
        }

        @Override
        public ExpertCase[] newArray(int size) {
            return new ExpertCase[size];
        }
    };
}
