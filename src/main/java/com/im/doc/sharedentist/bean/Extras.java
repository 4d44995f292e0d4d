/*
 * Plain string key/value pair; ExpertsListResponses keeps lists of these.
 */
package com.im.doc.sharedentist.bean;

public class Extras {
    public String key;
    public String value;
}
