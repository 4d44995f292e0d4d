/*
 * Holds the key that AppSafe passes to XXTEA, a signing secret, and the names of five HMAC
 * algorithms from HmacMD5 to HmacSHA512.
 */
package com.im.doc.sharedentist.app;

/**
 * 常量类
 *
 */
public class Constant {

	/**
	 * 加密/解密所用 key
	 */
	public static String APPSecret = "YOUR_APP_SECRET";

	/**
	 * 签名
	 */
	public static String SignSecret = "YOUR_SIGN_SECRET";

	public static String[] SignatureType=new String[]{"HmacMD5",
			"HmacSHA1",
			"HmacSHA256",
			"HmacSHA384",
			"HmacSHA512"};



}
