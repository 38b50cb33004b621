package com.pelvobex.tribe.weekend.util;

/**
 * 一个地点: longitude, latitude and its name, handed to the map apps by MapUtil.
 */
public class LocationUtils {

	private double longitude;
	private double latitude;
	private String name;

	public LocationUtils(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}
}
