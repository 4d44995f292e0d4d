/*
 * Carries a list of name strings in a single field, hpsNameList.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

/**
 * 关键字
 */
public class ProductSearchName {

    public List<String> hpsNameList;
}
