/*
 * Callback invoked with a clicked URL that returns a boolean to its caller.
 */
package com.im.doc.sharedentist.bean;

/**
 * 链接被点击的监听
 */

public interface LinkClickListener {
    boolean onLinkClick(String url);
}
