/*
 * Serializable record of one expert: photo, name, expert id and user id.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

//我的邀请&我的申请：专家
public class MeExpert implements Serializable {
    public String expertPhoto;
    public String expertName;
    public int expertId;
    public int uid;//用户id

}
