/*
 * Response wrapper whose static Data holds TravelerDraftData items, an inner class that needs an
 * enclosing TravelerDraftInfo instance.
 */
package com.pelvobex.aiyou.bean;

import java.util.ArrayList;

public class TravelerDraftInfo {
	public String retcode;
	public String retmsg;
	public Data data;

	public static class Data {
		public ArrayList<TravelerDraftData> dataList;
	}

	public class TravelerDraftData {
		public String title, updateTime, imgUrl;
		public int recId;
	}
}
