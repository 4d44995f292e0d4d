package com.im.doc.sharedentist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 论坛成员
 */
public class TopicMember implements Serializable, MultiItemEntity {
    /**
     * Forum member; itemType picks the list row layout.
     */
    public int id;
    public int role;//	int	0一般,1禁言,2管理员,3斑竹,4会长',
    public int uid;//	int		用户id
    public String userKeywords;//	string		关键字模糊查询
    public String userPhoto;//	string		用户头像
    public String nickName;//	string		用户昵称
    public String nickNamePinyin;//	string		用户昵称拼音
    public String letters;//	string		首字母
    public int topicId;//	int		圈子Id
    public int status;//	int		是否是会员:1是，0否
    public int loveReg;//	int	1	是否开放群 1开放 0不开放
    public int allowed;//	int	1	是否允许加入当前群，1是 0否
    public int recNotify;//	int	1	是否屏蔽消息，1 接收并提醒  2 接收但不提醒（免打扰） 3屏蔽该群消息不接收


    //辅助
    public int itemType;//加入汉字或 管理员，管理员显示  1成员  2管理员 3禁言成员 4#

    @Override
    public int getItemType() {
        return itemType;
    }
}
