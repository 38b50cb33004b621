/*
 * Shared string keys and values grouped by prefix: tourist types, operator add and edit modes, and
 * nation kinds, where the nation and place kinds each pair a string tag with an int code.
 */
package com.pelvobex.newpro;

public class Constants {
	public static final String TOURISTS_TYPE = "tourists_type";
	public static final String TOURISTS_TYPE_ORDER = "tourists_type_order";
	public static final String TOURISTS_TYPE_SETTING = "tourists_type_setting";
	public static final String OPERATOR_TYPE = "operator_type";
	public static final String OPERATOR_TYPE_ADD = "operator_type_add";
	public static final String OPERATOR_TYPE_EDIT = "operator_type_edit";
	public static final String NATION_KEY = "nation_key";
	public static final String NATION_TYPE = "nation_type";
	public static final String NATION_TYPE_NATION = "nation_type_nation";
	/**
	 * Int code for the nation kind; the place kind uses 1, so the two codes stay distinct.
	 */
	public static final int NATION_TYPE_NATION_CODE = 0;
	public static final String NATION_TYPE_PLACE = "nation_type_place";
	public static final int NATION_TYPE_PLACE_CODE = 1;
}
