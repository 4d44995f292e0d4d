// Stand-in for the unserved AppUpdate library: only the members this app calls, written from its callers.
package com.azhon.appupdate.utils;

public class Constant {
    /** FileProvider authority for the downloaded apk; set by DownloadManager.getInstance. */
    public static String AUTHORITIES;
}
