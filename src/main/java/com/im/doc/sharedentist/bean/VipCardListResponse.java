package com.im.doc.sharedentist.bean;

import java.util.List;

public class VipCardListResponse {
//    list	JSONArray		赠品集合
//    extras	json		发送红包和联合购买文案
//    extras1	json		VIP卡文案

    public VipCardListExtras extras;
    /**
     * extras is the red-packet and group-buy text; extras1 is the VIP card text.
     */
    public VipCardListExtras extras1;
    public List<VipCard> list;
}
