/*
 * Chat conversation row whose myId is marked as the database primary key and which is shown in a
 * multi-type list. getItemType reads the current user from AppCache, parses otherInfoMap as a JSON
 * map, and chooses a layout type from its contacts_type_key entry or from whether myId equals the
 * user's own service chat id.
 */
package com.im.doc.sharedentist.bean;

import android.text.TextUtils;

import cn.ittiger.database.annotation.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.sharedentist.app.AppCache;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 描述：聊天消息列表页的会话属性
 * <p>
 * 通过解析otherInfoMap中的contacts_type_key进行角色区分
 */
public class Contacts implements Serializable, MultiItemEntity {

    @PrimaryKey
    public String myId;
    public int noReadMsgCount;    //未读消息数
    public String nickName;    //好友昵称（聊天界面标题）
    public String photo;    //好友头像（列表中显示）
    public String latestMessageType;   //最后一条消息的类型
    public String latestMessage;   //最后一条消息文本的内容
    public String latestTime; // 最后一条消息的时间
    public String otherInfoMap; //JSON字符串格式，解析后可获取角色信息
    public String loginUserUid;
    public String jid;

    /**
     * 列表项类型：1 自己的客服会话或contacts_type_key为"1"，2 contacts_type_key为"2"，其余为0
     */
    @Override
    public int getItemType() {
        // With no user in AppCache the item falls back to type 0 before any parsing.
        User user = AppCache.getInstance().getUser();
        if (user == null) {
            return 0;
        }
        String type = "";
        if (!TextUtils.isEmpty(otherInfoMap)) {
            //解析otherInfoMap
            Type preferenceType = new TypeToken<Map<String, Object>>() {}.getType();
            // A missing contacts_type_key, or a null parse result, leaves type empty or null,
            // which matches neither "1" nor "2".
            Map<String, Object> preferenceMap = (Map<String, Object>) JsonUtils.fromJson(otherInfoMap, preferenceType);
            if (preferenceMap != null) {
                type = (String) preferenceMap.get("contacts_type_key");
            }
        }
        String jid = user.xmppJid + "+" + user.serviceId + "@chat.example";
        // A matching jid yields type 1 even when otherInfoMap is empty or names another type.
        if ("1".equals(type) || jid.equals(myId)) {
            return 1;

        } else if ("2".equals(type)) {
            return 2;

        } else {
            return 0;
        }
    }
}
