/*
 * Groups a Share object and a SharePoster in one response object.
 */
package com.im.doc.sharedentist.bean;

public class MallHomeShare {
    public Share shareObject;
    public SharePoster sharePoster;
}
