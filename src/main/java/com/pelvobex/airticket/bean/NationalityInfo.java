/*
 * Country or region record with names, codes and pinyin. It is Serializable, so it can travel in
 * Intent extras or Bundles. The isHot flag starts false.
 */
package com.pelvobex.airticket.bean;

import java.io.Serializable;

public class NationalityInfo implements Serializable
{
    public boolean isHot = false;
	public String code2;//国家2字码
    public String nameCn;//国家中文
    public String nameEn;//国家英文
    public String pingyin;//国家拼音
    public String pingyinHead;//国家拼音首字母
    public String area;//州县/城市
    public String codeArea;//州县/城市3字码
	public String country;

    public NationalityInfo(){}

	public NationalityInfo(String code2, String nameCn, String nameEn, String pingyin, String pingyinHead, String area, String codeArea, String country)
	{
		super();
		this.code2 = code2;
		this.nameCn = nameCn;
		this.nameEn = nameEn;
		this.pingyin = pingyin;
		this.pingyinHead = pingyinHead;
		this.area = area;
		this.codeArea = codeArea;
		this.country = country;
	}

	@Override
	public String toString()
	{
		// Joins fields with '*' and leaves out nameCn, pingyin and pingyinHead, giving
		// "code2*nameEn**area*codeArea**country*". A null field prints as "null".
		return code2+"*"+nameEn+"*"+"*"+area+"*"+codeArea+"**"+country+"*";
	}
}
