/*
 * Plain holder for a place: latitude and longitude kept as strings, plus address and place name.
 */
package com.im.doc.sharedentist.bean;

public class Location {
	/**
	 * 纬度
	 */
	public String locationLatitude;

	/**
	 * 经度
	 */
	public String locationLongitude;

	/**
	 * 地址
	 */
	public String locationAddress;

	/**
	 * 地点名称
	 */
	public String locationName;
}
