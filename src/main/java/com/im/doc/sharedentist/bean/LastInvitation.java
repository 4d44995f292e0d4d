package com.im.doc.sharedentist.bean;

//续邀请类
public class LastInvitation {
    /**
     * Contact details carried over into a follow-up invitation.
     */
    public String contact;// 联系人
    public String phone;// 电话
    public String address;// 地址
    public String remark;// 备注
}
