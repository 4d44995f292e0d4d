/*
 * Plain record of a project's id, type code and type name, code, name and creation date.
 */
package com.im.doc.sharedentist.bean;

public class Project {
    public int id;
    public String typeCode;
    public String typeName;
    public String code;
    public String name;
    public String createdDt;
}
