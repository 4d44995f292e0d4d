/*
 * Parcelable mall product record holding prices as doubles, stock and sales counts, sale type and
 * timing fields, and many nested objects and lists, including specs, stock, shop, comments,
 * coupons, group-buy entries, recommended products and brand. The protected Parcel constructor and
 * writeToParcel handle every field in one shared order, and CREATOR turns a Parcel back into an
 * instance through that constructor. Each nested Parcelable is written and read by its own class,
 * so a product moves as one parcel together with its comments and recommendations.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.im.doc.sharedentist.mall.bean.Coupon;

import java.util.List;

public class MallCommodity implements Parcelable {
    public int id;
    public int uid;
    public int category2;
    public String categoryName2; // 2级分类名称
    public String pictures; // 列表图片
    public String posturl; // 如添加拼团： url:详情地址
    public String videourl; // 商品视频地址
    public double price; // 优惠价格
    public double rawprice; // 原价格
    public double commission; // 返利比率
    public double freight; // 运费
    public int sells; // 总销量
    public int stock; // 总库存
    public int buyCount; // 购买数量：虚拟销量（后台设置可见）
    public int type; // 0普通 1预售 2预售代金卷 3拼团 4限时秒杀
    public int limitBuyNum; // 限购数量
    public String typeName; // 类型名称
    public int mtOwn; // 归属业务 0商城商品  1拼团  2限时秒杀
    public String tagColor; // 气泡标签颜色(数字编码)
    public String title; // 商品标题
    public String subtitle;
    public int specId; // 规格ID
    public String unionId; // 活动ID
    public String specTitle; // 规格标题
    public String startDate;
    public String endDate;
    public long countTime; // 倒计时结束时长
    /**
     * Although its states are numbered, timetStatu is a String and travels through the parcel as
     * one.
     */
    public String timetStatu; // 1:未开始 2:开始 3:已结束
    public String showTime;//hour:分钟号
    public int isCollect; // 是否收藏 1 是 0 否
    public int isLocked; // 产品是否锁定 1 锁定 0 解锁 2预售的预约
    /**
     * 状态： 1 上架  2 下架
     */
    public int status; // 我的收藏  status  0 表示下架
    public String handbook; // 商品说明
    public String kw; // 商品关键字
    public String notice;
    public List<CommodityParam> paramList;
    public List<Sqecifications> specList;

    public String regpic;
    public String shopName; // 所属商家
    public int shopId; // 所属商家Id：1：平台，0：无
    public List<Stock> stockList;

    public MallShop shop; // 商城设置
    public MallCommentList commentList;

    public UnionDesc unionDesc;
    public SharePoster sharePoster;
    public List<CommodityService> serviceList;
    public List<CommodityParam> mainParamList;
    /**
     * 优惠券
     */
    public List<Coupon> couponList;
    /**
     * 拼团信息
     */
    public List<UnionPing> unionList;
    // 推荐商品
    public List<MallCommodity> recommendedList;
    /**
     * 品牌信息
     */
    public Brand brandData;
    /**
     * 规格参数链接地址，为图片多个
     */
    public String detailpics;
    /**
     * Written to the parcel as one byte, so a product passed this way keeps its checked state.
     */
    public boolean isChecked;//商品购物车的项是否被选中


    public String removeCartItems;// 购物车的商品id v_id

    public MallCommodity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding a field to only one of
     * the two methods, or at a different position in each, shifts every later read and gives wrong
     * values or a read failure.
     */
    protected MallCommodity(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        category2 = in.readInt();
        categoryName2 = in.readString();
        pictures = in.readString();
        posturl = in.readString();
        videourl = in.readString();
        price = in.readDouble();
        rawprice = in.readDouble();
        commission = in.readDouble();
        freight = in.readDouble();
        sells = in.readInt();
        stock = in.readInt();
        buyCount = in.readInt();
        type = in.readInt();
        limitBuyNum = in.readInt();
        typeName = in.readString();
        mtOwn = in.readInt();
        tagColor = in.readString();
        title = in.readString();
        subtitle = in.readString();
        specId = in.readInt();
        unionId = in.readString();
        specTitle = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        // countTime was written with writeLong, so it must be read with readLong. Reading it as an
        // int would misalign every field after it.
        countTime = in.readLong();
        timetStatu = in.readString();
        showTime = in.readString();
        isCollect = in.readInt();
        isLocked = in.readInt();
        status = in.readInt();
        handbook = in.readString();
        kw = in.readString();
        notice = in.readString();
        // paramList and mainParamList both use CommodityParam.CREATOR, but they are separate
        // entries in the parcel, read in that order.
        paramList = in.createTypedArrayList(CommodityParam.CREATOR);
        specList = in.createTypedArrayList(Sqecifications.CREATOR);
        regpic = in.readString();
        shopName = in.readString();
        shopId = in.readInt();
        stockList = in.createTypedArrayList(Stock.CREATOR);
        // Each nested object is read with its own class loader so the platform can find its
        // CREATOR. A null written by writeToParcel reads back as null.
        shop = in.readParcelable(MallShop.class.getClassLoader());
        commentList = in.readParcelable(MallCommentList.class.getClassLoader());
        unionDesc = in.readParcelable(UnionDesc.class.getClassLoader());
        sharePoster = in.readParcelable(SharePoster.class.getClassLoader());
        serviceList = in.createTypedArrayList(CommodityService.CREATOR);
        mainParamList = in.createTypedArrayList(CommodityParam.CREATOR);
        // Coupon comes from the mall.bean package, not this one. Its CREATOR must stay in step
        // with its own writeToParcel.
        couponList = in.createTypedArrayList(Coupon.CREATOR);
        unionList = in.createTypedArrayList(UnionPing.CREATOR);
        // Recursive: each recommended product is a full MallCommodity, which may carry its own
        // recommendedList.
        recommendedList = in.createTypedArrayList(MallCommodity.CREATOR);
        brandData = in.readParcelable(Brand.class.getClassLoader());
        detailpics = in.readString();
        // A nonzero byte reads as true for isChecked.
        isChecked = in.readByte() != 0;
        removeCartItems = in.readString();
    }

    /**
     * Writes every field in the same order the constructor reads it. For example, after videourl
     * come four doubles: price, rawprice, commission and freight.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(category2);
        dest.writeString(categoryName2);
        dest.writeString(pictures);
        dest.writeString(posturl);
        dest.writeString(videourl);
        dest.writeDouble(price);
        dest.writeDouble(rawprice);
        dest.writeDouble(commission);
        dest.writeDouble(freight);
        dest.writeInt(sells);
        dest.writeInt(stock);
        dest.writeInt(buyCount);
        dest.writeInt(type);
        dest.writeInt(limitBuyNum);
        dest.writeString(typeName);
        dest.writeInt(mtOwn);
        dest.writeString(tagColor);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(specId);
        dest.writeString(unionId);
        dest.writeString(specTitle);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeLong(countTime);
        dest.writeString(timetStatu);
        dest.writeString(showTime);
        dest.writeInt(isCollect);
        dest.writeInt(isLocked);
        dest.writeInt(status);
        dest.writeString(handbook);
        dest.writeString(kw);
        dest.writeString(notice);
        dest.writeTypedList(paramList);
        dest.writeTypedList(specList);
        dest.writeString(regpic);
        dest.writeString(shopName);
        dest.writeInt(shopId);
        dest.writeTypedList(stockList);
        dest.writeParcelable(shop, flags);
        dest.writeParcelable(commentList, flags);
        dest.writeParcelable(unionDesc, flags);
        dest.writeParcelable(sharePoster, flags);
        dest.writeTypedList(serviceList);
        dest.writeTypedList(mainParamList);
        dest.writeTypedList(couponList);
        dest.writeTypedList(unionList);
        dest.writeTypedList(recommendedList);
        dest.writeParcelable(brandData, flags);
        dest.writeString(detailpics);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(removeCartItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used both by the constructor for recommendedList and by the platform when it unparcels a
     * product.
     */
    public static final Creator<MallCommodity> CREATOR = new Creator<MallCommodity>() {
        @Override
        public MallCommodity createFromParcel(Parcel in) {
            return new MallCommodity(in);
        }

        @Override
        public MallCommodity[] newArray(int size) {
            return new MallCommodity[size];
        }
    };
}
