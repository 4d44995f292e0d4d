/*
 * Settings for the red packet split feature: the total amount cap, the ratio text lines and the
 * poster parameters to share.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class SystemRaiseshare {
    public int contestMaxMatch;//系统总瓜分红包金额上限(元)
    public List<String> content;//积分与分享次数比率配时板块
    public RedpacketRaiseshare raiseSharePoster;//发拆红包时,分享传的参数
}
