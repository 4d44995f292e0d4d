/*
 * Comment category for a product, holding an id, the product id, a title and a count, parceled
 * field by field in the order id, productId, title, num so the Parcel constructor can read them
 * back positionally.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentCategory implements Parcelable {

    public int id;
    public int productId;
    public String title;
    public int num;

    // 反序列化时读取值的顺序必须要和这里的写入顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.title);
        dest.writeInt(this.num);
    }

    public CommentCategory() {
    }

    // 读取顺序必须要和上面的writeToParcel是对应的
    protected CommentCategory(Parcel in) {
        this.id = in.readInt();
        this.productId = in.readInt();
        this.title = in.readString();
        this.num = in.readInt();
    }

    // CREATOR的作用就是从Parcel中创建一个实例，并返回
    public static final Parcelable.Creator<CommentCategory> CREATOR = new Parcelable.Creator<CommentCategory>() {
        @Override
        public CommentCategory createFromParcel(Parcel source) {
            return new CommentCategory(source);
        }

        @Override
        public CommentCategory[] newArray(int size) {
            // newArray only allocates an array of nulls of the given size; the framework fills the
            // slots.
            return new CommentCategory[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because none of the written fields is a file descriptor.
        return 0;
    }

}
