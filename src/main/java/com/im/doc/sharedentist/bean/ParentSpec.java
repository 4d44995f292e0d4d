/*
 * Wraps one list of Sqecifications items in a field named specList.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class ParentSpec {
    public List<Sqecifications> specList;
}
