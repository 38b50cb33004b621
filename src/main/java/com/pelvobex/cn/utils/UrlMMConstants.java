/*
 * Builds URLs for the mm service: each no-argument getter passes its fixed path to makeUrl, which
 * prepends the base from Tags.getMMServerUlr() on each call.
 */
package com.pelvobex.cn.utils;

public class UrlMMConstants {
	
	public static String getSaveBargain(){
		return makeUrl(saveBargain);
	}
	private static final  String saveBargain = "/mm/rest/app/bargain/saveBargain";
	
	public static String getGetAllPromoteCity(){
		return makeUrl(getAllPromoteCity);
	}
	private static final  String getAllPromoteCity= "/mm/rest/app/region/getAllPromoteCity";
	
	
	public static String getUplodePic(){
		return makeUrl(uplodePic);
	}
	private static final  String uplodePic = "/mm/rest/app/live/uplodePic";
	
	public static String getSaveLiveAnchor(){
		return makeUrl(saveLiveAnchor);
	}
	private static final  String saveLiveAnchor = "/mm/rest/app/live/saveLiveAnchor";
	
	/**
	 * Adds no separator; the slash comes from each path constant.
	 */
	private static String makeUrl(String url){
		return Tags.getMMServerUlr() + url;
	}

}
