/*
 * Holds two separate ZhuTiVo lists, dataList and list, both null by default.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class ZhuTiListModel {
	public List<ZhuTiVo> dataList;
	public List<ZhuTiVo> list;
}
