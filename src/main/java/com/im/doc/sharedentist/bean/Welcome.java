/*
 * Serializable welcome page setting: whether to show the page, plus a version number.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * @描述： 欢迎页面Bean
 */

public class Welcome implements Serializable {
    public boolean isShow;//是否显示
    public int verson;
}
