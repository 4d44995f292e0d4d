/*
 * Encodes and decodes text with XXTEA under Constant.APPSecret, then removes every newline from
 * the result so callers always get a single-line string.
 */
package com.im.doc.sharedentist.app;

public class AppSafe {
	/**
	 * 加密
	 */
	public static String generateXXTEAEncodedParas(String parasJson, String key) {
		String encodedStr = XXTEA.encode(parasJson, Constant.APPSecret);
		// 强行除去\n
		encodedStr = encodedStr.replace("\n", "");
		return encodedStr;
	}

	/**
	 * 解密
	 */
	public static String generateXXTEADecodeParas(String base64Str, String key) {
		String decodeStr = XXTEA.decode(base64Str, Constant.APPSecret);
		// 强行除去\n
		decodeStr = decodeStr.replace("\n", "");
		return decodeStr;
	}

}
