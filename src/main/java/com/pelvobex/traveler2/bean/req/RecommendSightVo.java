/*
 * Serializable holder describing a recommended sight: its place names and codes, business fields,
 * reason and a list of attached file URLs.
 */
package com.pelvobex.traveler2.bean.req;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendSightVo implements Serializable {

	public String address;
	public String recommendReason;
	public String nationName;
	public int nationCode;
	public int provinceCode;
	public String bizType;
	/**
	 * Starts as an empty list, so callers can append ImageItem entries without a null check.
	 */
	public ArrayList<ImageItem> fileList = new ArrayList<>();

	/**
	 * Static nested, so it can be built without a RecommendSightVo instance; each one wraps a
	 * single file URL.
	 */
	public static class ImageItem{
		public String fileUrl;

		public ImageItem(String fileUrl) {
			this.fileUrl = fileUrl;
		}
	}

	public int cityCode;
	public String bizName;
	public String provinceName;
	public String bizId;

	public String cityName;
	public String sightName;

}
