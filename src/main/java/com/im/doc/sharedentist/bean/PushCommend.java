package com.im.doc.sharedentist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * type doubles as the adapter item type, so each distinct type value needs a matching item layout.
 */
public class PushCommend implements Serializable, MultiItemEntity, Comparable {
    public int id;              //推荐id
    public int type;            //推荐类型，同时作为列表条目类型
    public String nickName;     //昵称
    public String createDt;     //推荐时间
    public String photo;        //头像
    public int uid;             //用户id
    public String link;         //链接
    public String json;         //存json
    public String publishDt;
    public int hit;             //点赞数
    public int discuss;         //评论数
    public int istop;           //是否置顶 0非 1置顶
    public int sort;
    public int objectId;        //文章或动态 id
    public String shareUrl;             //推荐分享HTML
    public String shareTitle;           //推荐微信分享标题
    public String shareDesc;            //微信分享提示文字
    public String shareLogo;            //微信分享 LOGO ICON


    /**
     * Always returns 0, so sorting a list of these never changes its order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
