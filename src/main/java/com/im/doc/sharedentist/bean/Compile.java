/*
 * Descriptor for an editable text field, holding a title, the current text, a hint, a length limit
 * and a type code. It is handed between components as a Parcelable.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Compile implements Parcelable{


    /**
     * title:标题 ：医生资质证书、工牌、...
     * text:记录用户编辑后的文本
     * hint:提示文本,
     * maxCount: 最大字符串限制
     * type:区分广告1、服务2、信息3、佣金类型4
     */
    public String title;
    public String text;
    public String hint;
    public int maxCount;
    public String type;

    public Compile(String title, String text, String hint, int maxCount, String type) {
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.maxCount = maxCount;
        this.type = type;
    }

    /**
     * Works like the five-argument constructor but leaves hint null, for callers that show no
     * hint.
     */
    public Compile(String title, String text, int maxCount, String type) {
        this.title = title;
        this.text = text;
        this.maxCount = maxCount;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.hint);
        dest.writeInt(this.maxCount);
        dest.writeString(this.type);
    }

    /**
     * The no-arg constructor leaves every string null and maxCount at zero.
     */
    public Compile() {
    }

    /**
     * Reads in the writeToParcel order; maxCount is the only int, so reading it at the wrong
     * position would misalign the strings after it.
     */
    protected Compile(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.hint = in.readString();
        this.maxCount = in.readInt();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Compile> CREATOR = new Parcelable.Creator<Compile>() {
        @Override
        public Compile createFromParcel(Parcel source) {
            return new Compile(source);
        }

        @Override
        public Compile[] newArray(int size) {
            return new Compile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
