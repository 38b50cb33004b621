/*
 * Search response model whose data holds a total count and DataList entries, each with media urls,
 * classifications, counters and a nested UserInfo.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

public class Traveler2ClassSearchInfo {
	
	public String retcode;
	public String retmsg;
	public Data data;
	
	/**
	 * The nested classes are non-static, so every instance of them needs an enclosing
	 * Traveler2ClassSearchInfo.
	 */
	public class Data{
		public int totalCount;
		public ArrayList<DataList> dataList;
	}
	
	/**
	 * Builds a DataList bound to this instance, the same as this.new DataList().
	 */
	public DataList createData(){
		return new DataList();
	}
	public class DataList{
		public String type;
		public String videoUrl;
		public String imgUrl;
		public String title;
		public ArrayList<Classifys> classifys;
		public int superId;
		public UserInfo userInfo;
		public int leaveCount;
		public int praiseCount;
		public int readCount;
		public int videoTime;
		public int itemType;
	}
	public class Classifys{
		public String code;
		public String name;
	}
	
	/**
	 * Inner type distinct from the package-level UserInfo class, with its own int userId.
	 */
	public class UserInfo{
		public String grade;
		public String nickName;
		public String headPic;
		public String sex;
		public int userId;
	}

}
