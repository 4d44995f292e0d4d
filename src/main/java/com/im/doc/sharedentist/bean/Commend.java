/*
 * Serializable wrapper that holds a single User object and nothing else.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class Commend implements Serializable{
    public User user;
}
