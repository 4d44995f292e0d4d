/*
 * Reads the app's version data, builds a device signature that falls back to a random UUID
 * persisted in SharedPreferences, trims URLs to scheme plus host, and assembles a User-Agent
 * string from the version and Build fields.
 */
package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.im.doc.sharedentist.app.AppApplication;

import java.util.UUID;

/**   
* 类名称:DeviceUtils   
* 类描述:获取设备相关的信息  
*/
public class DeviceUtils {

	/**
	 * Reloaded from preferences on every getUUID call, so it only carries the last value read or
	 * generated.
	 */
	private static String uuid;

	/**
	 * 获取app当前版本名称
	 * 
	 * @param context
	 * @return 错误则返回null, 正确则返回非null
	 */
	public static String getVersionName(Context context) {
		try {
			String pkName = context.getPackageName();
			return context.getPackageManager().getPackageInfo(pkName, 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取app当前版本号
	 * 
	 * @param context
	 * @return 错误则返回0
	 */
	public static int getVersionCode(Context context) {
		int vers = 0;
		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packInfo != null) {
				vers = packInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vers;
	}

	public static String getHostName(String url) {
		int index = url.indexOf("://");
		String subUrl = "";
		if (index != -1) {
			int i = index + 3;
			subUrl = url.substring(0, i);
			url = url.substring(i);
		}
		index = url.indexOf("/");
		if (index != -1) {
			index++;
			url = url.substring(0, index);
		}
		subUrl += url;
		return subUrl;
	}

	/**
	 * Always starts with "a", followed by a source tag and value: "imei" plus the device ID, else
	 * "sn" plus the SIM serial, else "id" plus the stored UUID. Any exception, for example from a
	 * missing phone permission, falls through to "a" + "id" + UUID.
	 */
	public static String getPhoneSign(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("a");
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (!TextUtils.isEmpty(deviceId)) {
				sb.append("imei");
				return sb.append(deviceId).toString();
			}
			String simSerialNumber = tm.getSimSerialNumber();
			if (!TextUtils.isEmpty(simSerialNumber)) {
				sb.append("sn");
				return sb.append(simSerialNumber).toString();
			}
			String id = getUUID(context);
			if (!TextUtils.isEmpty(id)) {
				sb.append("id");
				return sb.append(id).toString();
			}
		}catch (Exception e){
			e.printStackTrace();
			sb.append("id").append(getUUID(context));
		}
		return sb.toString();
	}

	/**
	 * 获取唯一标示id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context) {
		// On first use it generates a random UUID and saves it with commit(), which writes
		// synchronously. Later calls return the stored value.
		SharedPreferences sp = context.getSharedPreferences("uuid", 0);
		if (sp != null) {
			uuid = sp.getString("uuid", "");
		}
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * Produces "ShareDentist/<code>/<name>(<brand>;Android <release>;Scale/2.00)". A version code
	 * of 0, an empty version name, an empty brand or an empty release each drop their segment, but
	 * the parentheses and the Scale part are always present.
	 */
	public static String buildUserAgent() {
		StringBuffer result = new StringBuffer();
		result.append("ShareDentist");
		int versionCode = getVersionCode(AppApplication.getInstance());
		if (versionCode > 0) {
			result.append("/");
			result.append(versionCode);
		}
		String versionName = getVersionName(AppApplication.getInstance());
		if (!TextUtils.isEmpty(versionName)) {
			result.append("/");
			result.append(versionName);
		}
		result.append("(");
		if (!TextUtils.isEmpty(Build.BRAND)) {
			result.append(Build.BRAND);
			result.append(";");
		}
		if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
			result.append("Android ");
			result.append(Build.VERSION.RELEASE);
			result.append(";");
		}

		result.append("Scale" + "/" + "2.00");
		result.append(")");
		return result.toString();
	}

}
