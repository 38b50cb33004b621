/*
 * Holds a list of theme type items; createMoreItem builds an extra item with typeId "more" and
 * leaves picUrl and themeId null.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class ThemeTypeVo {
	public class ThemeTypeItem {
		public String picUrl;
		public String typeName;
		public String typeId;
		public String themeId;
	}

	public List<ThemeTypeItem> list;

	public ThemeTypeItem createMoreItem() {
		ThemeTypeItem item = new ThemeTypeItem();
		item.typeId = "more";
		item.typeName = "查看更多";
		return item;
	}
}
