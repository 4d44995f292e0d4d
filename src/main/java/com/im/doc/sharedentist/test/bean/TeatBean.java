/*
 * Plain data holder pairing a public name with a public User.
 */
package com.im.doc.sharedentist.test.bean;

import com.im.doc.sharedentist.bean.User;

public class TeatBean {

    public String name;
    public User user;
}
