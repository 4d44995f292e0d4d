/*
 * Title and content text pair; both copy blocks of the VIP card list response use this type.
 */
package com.im.doc.sharedentist.bean;

public class VipCardListExtras {
    public String title;
    public String content;
}
