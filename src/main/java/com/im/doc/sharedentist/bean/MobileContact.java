/*
 * Holds one phone contact's name, phone, company and remark.
 */
package com.im.doc.sharedentist.bean;

public class MobileContact {
    public String name;
    public String phone;
    public String company;
    public String remark;

    public MobileContact() {
    }

    /**
     * Takes the phone first and then the name, unlike the field order.
     */
    public MobileContact(String phone, String name, String company, String remark) {
        this.phone = phone;
        this.name = name;
        this.company = company;
        this.remark = remark;
    }
}
