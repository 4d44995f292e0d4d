/*
 * Plain data holder for one message body, with public mutable fields for text, image size, voice
 * length, location and advert data. All fields are strings except voiceTime and sys.
 */
package com.im.doc.baselibrary.bean;

public class Body {
    public String id;
    public String uid;
    public String content;
    public String type;
    public String imageHeight;
    public float voiceTime;
    public String locationLongitude;
    public String locationLatitude;
    public String imageWidth;
    public String isAdv;

    public Integer sys;
    public String advUrl;//广告URL
    public String textColor;
    public String myName;
    public String myAvatar;

    public String locationName;
    public String locationAddress;

    public String packetId;

}
