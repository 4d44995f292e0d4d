/*
 * Serializable record of a user: id, phone, nickname, photo, doctor level, isCert flag, dental and
 * doctor names, creation and update times, and a status code.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * description: 推荐人
 */
public class Receiver implements Serializable {
    public int uid;                     //用户Id
    public String phone;                //手机
    public String nickName;             //昵称
    public String photo;                //头像
    public int doctorLevel;             //职位
    public int isCert;
    public String dentalName;
    public String doctorName;
    public String createDt;
    public String updateDt;
    public int status;
}
