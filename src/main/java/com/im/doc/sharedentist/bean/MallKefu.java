/*
 * Holds a service user id, a shop id, a photo and a nickname.
 */
package com.im.doc.sharedentist.bean;

public class MallKefu {
    /**
     * 开通店铺用户Id
     */
    public int serviceUid;

    public int shopId;
    public String photo;
    public String nickName;
}
