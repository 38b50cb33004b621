/*
 * Wraps a single public list of strings, null until assigned.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class HotCitiesListVo {
	public List<String> list;
}
