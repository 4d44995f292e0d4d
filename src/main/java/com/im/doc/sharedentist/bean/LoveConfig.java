/*
 * Holds one string, the photo notice text.
 */
package com.im.doc.sharedentist.bean;

public class LoveConfig {
    
    public String photoNotice;
    
}
