/*
 * List of type modules, each with id, name, picture and its list of TypeThemeListItem themes.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class TypeModuleVo {
	public class TypeModuleItem {
		public String typeId;
		public String typeName;
		public String typePic;
		public List<TypeThemeListItem> typeThemeListVo;
	}
	
	public List<TypeModuleItem> list;
}
