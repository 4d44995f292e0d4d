/*
 * Parcelable home-page carousel item with an id, title, picture URL, type and link strings, a
 * config string and an int show value. writeToParcel and the protected Parcel constructor visit
 * the seven fields in one order, so they round-trip intact. Android calls CREATOR to rebuild items
 * or arrays.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页轮播图的实体
 */

public class HomeAdv implements Parcelable {
    public int id;//广告id
    public String title;//广告标题
    public String picurl;//pic广告图片地址
    public String type;
//  广告类型，01--浏览器链接址，02--点播视频，03--直播视频，04--第三方app打开地址
    public String link;
//  广告链接
    public String config;
//  跳转第三方app的配置，json格式存储：type:跳转类型，02--点播，03--直播，05--文章分类，06--文章，07--标签文章(type=07):00--名医大课堂列表 01--案例列表 02--患者学校案例 03--健康宣传 04--常规案例 05--临床指南 06--诊疗文献 07--培训视频 08--口腔资讯 09--医联头条 10--推广文章 11--私教问诊
    public int show;

    public HomeAdv() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.picurl);
        parcel.writeString(this.type);
        parcel.writeString(this.link);
        // config is carried as one opaque string; this class does not parse its contents.
        parcel.writeString(this.config);
        // show is the last int written and must stay the last int read.
        parcel.writeInt(this.show);
    }

    protected HomeAdv(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.picurl = in.readString();
        this.type = in.readString();
        this.link = in.readString();
        this.config = in.readString();
        this.show = in.readInt();
    }

    public static final Creator<HomeAdv> CREATOR = new Creator<HomeAdv>() {
        @Override
        public HomeAdv createFromParcel(Parcel source) {
            return new HomeAdv(source);
        }

        @Override
        public HomeAdv[] newArray(int size) {
            return new HomeAdv[size];
        }
    };
}
