package com.im.doc.sharedentist.bean;

import cn.ittiger.database.annotation.NotDBColumn;
import cn.ittiger.database.annotation.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Chat message kept in the local database; fields marked NotDBColumn are not stored.
 */
public class XiaoXi implements Serializable, MultiItemEntity, Comparable {

    @PrimaryKey
    public String id;//消息IDid = "时间戳" + xiaoXiType + "xmppJid" + fromType
    public String loginUserUid;//登陆用户id

    public int fromType;//消息方向 1左侧 2右侧
    public String notificationType; //	通知类型  groupAt:@, captivepush: 免单成功
    public String notificationTitle;
    public String bothJid;  //双方userJid
    public String senderUid;// 发送者uid
    public String senderJid;
    @NotDBColumn
    public String senderNickName;//	发送者nickName
    public String time;//时间
    public String photo;
    public String xiaoXiType;//消息受类型 0文本,1图片,2音频,3视频4分享牙医团队、招聘,5我的名片,6坐标,7心跳 8服务号红包
    public String isRead;//0从本地数据库过来,1服务发送过来的已读消息,2服务器发送未读过来
    public String otherId; //群聊是JID 单聊是优惠卷ID
    public String text;
    //--------图片、视频分享-----------------
    public String advUrl;//图片地址或视频地址
    public String imageWidth;//文本图片宽
    public String imageHeight;//文本图片高
    //--------语音--------------------------------
    public float voiceTime;//语音时长
    /**
     * 播放状态
     */
    public int status;// 状态  1播放中 0暂停
    public boolean voicePlaying;  //头像高亮
    //--------位置坐标--------------------------------
    public String locationAddress;//定位具体地址
    public String locationLongitude;//定位经纬度
    public String locationLatitude;//定位经纬度x
    public String locationName;//定位名称
    //--------------广告-----
    public String isAdv;
    //--------点赞----------------
    @NotDBColumn
    public int loveShow;//	int		是否能点赞 1能 0不能
    @NotDBColumn
    public int loveReg;//	int//		是否展示 0不展示，1展示
    @NotDBColumn
    public int loveBelike;//	int		点赞状态 1点 2取
    @NotDBColumn
    public String loveName;//	string		点赞名字，以逗号隔开

    @NotDBColumn
    public String textColor;

    /**
     * Row type: 1xx for left-side messages, 2xx for right-side, with the last digit from
     * xiaoXiType (0 gives 1, through 7 giving 8).
     */
    @Override
    public int getItemType() {
        if (fromType == 1) {
            if ("0".equals(xiaoXiType))//文本
                return 101;
            if ("1".equals(xiaoXiType))//图片
                return 102;
            if ("2".equals(xiaoXiType))//音频
                return 103;
            if ("3".equals(xiaoXiType))//视频
                return 104;
            if ("4".equals(xiaoXiType))//分享、团队分享、招聘
                return 105;
            if ("5".equals(xiaoXiType))//名片
                return 106;
            if ("6".equals(xiaoXiType))//坐标
                return 107;
            if ("7".equals(xiaoXiType))//心跳
                return 108;
            // Any other type, including 8 and null, shows as a text row.
            return 101;//其余全是文本
        } else if (fromType == 2) {
            if ("0".equals(xiaoXiType))//文本
                return 201;
            if ("1".equals(xiaoXiType))//图片
                return 202;
            if ("2".equals(xiaoXiType))//音频
                return 203;
            if ("3".equals(xiaoXiType))//视频
                return 204;
            if ("4".equals(xiaoXiType))//分享、团队分享、招聘
                return 205;
            if ("5".equals(xiaoXiType))//名片
                return 206;
            if ("6".equals(xiaoXiType))//坐标
                return 207;
            if ("7".equals(xiaoXiType))//心跳
                return 208;
            // Right-side messages fall back to the text row in the same way.
            return 201;//其余全是文本
        } else
            return -1;
    }

    /**
     * Every message compares as equal, so a stable sort keeps the existing order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

}
