/*
 * Holds the single url string from a verification response.
 */
package com.im.doc.sharedentist.bean;

public class VerifyAPIResponse {

    public String url;
}
