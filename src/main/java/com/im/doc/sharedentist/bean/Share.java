package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Share implements Serializable {
    /**
     * Share payload; after a successful share, shareType is reported back to the server.
     */
    public String shareTitle;   //	分享标题,必须
    public String shareDesc;    //	分享描述,必须
    public String shareLogo;    //	分享图标,必须
    public String shareUrl;     //	分享链接,必须
    /**
     * Values: 1 for Moments, 2 for a WeChat friend.
     */
    public String shareType;    //	分享类型 1朋友圈 2微信好友,在分享成功后,通知后台处理
}
