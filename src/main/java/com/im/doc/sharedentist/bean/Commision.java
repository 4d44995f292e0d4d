/*
 * Commission account summary: a status code in type, four money amounts as doubles, the payout
 * account, the real name and two notice texts. It implements Parcelable, and writeToParcel and the
 * Parcel constructor handle type first, then the doubles commision, total, cashout and forCashout,
 * then four strings, so both sides must keep that order.
 */
package com.im.doc.sharedentist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Commision implements Parcelable {
    /**
     * 首次认证信息初始化状态：-4
     * 拒绝认证状态：-3
     * 拒绝申请提现：-2
     * 拒绝成为代言人：-1
     * 申请/未申请状态：0
     * 通过认证状态：1
     * 等待认证审核：2
     * 申请提现状态：3
     * 成为代言人待审核：4
     */
    public int type;
    public double commision;// 可提现余额
    public double total;//人民币总数
    public double cashout;//已提现金额
    public double forCashout;//待提现金额
    public String account;//支付宝账号
    public String realname;//真实姓名
    public String notice;//佣金界面提示
    public String certNotice;//代言人提示

    public Commision() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeDouble keeps the fractional part of each money amount intact through the round
        // trip.
        dest.writeDouble(this.commision);
        dest.writeDouble(this.total);
        dest.writeDouble(this.cashout);
        dest.writeDouble(this.forCashout);
        // The four strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(this.account);
        dest.writeString(this.realname);
        dest.writeString(this.notice);
        dest.writeString(this.certNotice);
    }

    /**
     * Reads back in the writeToParcel order; since the four doubles share a type, swapping two of
     * them here would quietly exchange balances instead of failing.
     */
    protected Commision(Parcel in) {
        this.type = in.readInt();
        this.commision = in.readDouble();
        this.total = in.readDouble();
        this.cashout = in.readDouble();
        this.forCashout = in.readDouble();
        this.account = in.readString();
        this.realname = in.readString();
        this.notice = in.readString();
        this.certNotice = in.readString();
    }

    public static final Parcelable.Creator<Commision> CREATOR = new Parcelable.Creator<Commision>() {
        @Override
        public Commision createFromParcel(Parcel source) {
            return new Commision(source);
        }

        @Override
        public Commision[] newArray(int size) {
            return new Commision[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
