/*
 * Search request fields: category, type, destination and paging, plus a helper that maps numeric
 * category codes to their strings.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

public class Traveler2ClassSearchPost {
	public String classifys;
	
	public String type;
	
	public int destinationCode;
	
	public String destinationLevel;
	
	public int currentPage;
	
	public int pageSize;
	
	public ArrayList<String> classifyss;
	/**
	 * Maps codes 0 to 5 to fixed category strings; for example, 3 gives "buy". Any other code,
	 * including negatives, returns null. The method never reads or sets the classifys field.
	 */
	public  String getClassifys(int classCode){
		String classes = null;
		switch (classCode) {
		case 0:
			classes = "tourism";
			break;
		case 1:
			classes = "eat";
			break;
		case 2:
			classes = "walk";
			break;
		case 3:
			classes = "buy";
			break;
		case 4:
			classes = "reside";
			break;
		case 5:
			classes = "other";
			break;

		default:
			return classes;
		}
	
		return classes;
    }
}
