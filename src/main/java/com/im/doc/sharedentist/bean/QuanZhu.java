/*
 * Holds a user's numeric id, photo and nickname.
 */
package com.im.doc.sharedentist.bean;

public class QuanZhu {

    public int uid;

    public String userPhoto;

    public String nickName;
}
