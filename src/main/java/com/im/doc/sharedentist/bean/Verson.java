package com.im.doc.sharedentist.bean;

/**
 * @描述： 新版本发布历史保存类
 */
public class Verson {
    /**
     * Release notes; lines are separated by "||".
     */
    public String content;//描述//内容,换行用||隔开
    public String url;//apk下载地址//非必须
    public String ver;//版本号
    public int verCode;//版本号(数字)
    /**
     * 1 forces the update.
     */
    public int force;    //0不强制，1强制
    public String secretPrincipleVersion;//隐私协议版本
}
