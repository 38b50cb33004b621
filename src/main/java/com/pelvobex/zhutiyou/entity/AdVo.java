/*
 * Holds a list of ads, each with picture URL, target URL and extra text.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class AdVo {
	public class Ad {
		public String picUrl;
		public String targetUrl;
		public String extra;
	}
	public List<Ad> sysAdvertList;
	
}
