package com.im.doc.sharedentist.bean;

/**
 * 领取福利的牙医
 */

public class WelfareRecipients {
    /**
     * A dentist who received a welfare offer.
     */
    public String photo;
    public String nickName;
    public String createDt;//	string		领取时间
    /**
     * Sign carries state: -1 refunded, 1 awaiting order, 0 permanently free.
     */
    public double money;//	double	0	示例: -1已退款(牙医接单之后就会为负数) 1待接单 0永久免单

}
