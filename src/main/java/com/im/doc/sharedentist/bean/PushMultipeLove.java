package com.im.doc.sharedentist.bean;

/**
 * Field names follow the server keys listed in the block comment above.
 */
public class PushMultipeLove {

    /*
    headimg1 string 头像 url
    intro string 介绍
    fullname string 名字
    city string 城市
    title string 标题
    goodat string 擅长
    sex int 0女，1男
    age int 年龄*/
    public String headimg1;
    public String intro;
    public String fullname;
    public String city;
    public String title;
    public String goodat;
    public int sex;
    public int age;
}
