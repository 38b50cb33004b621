/*
 * Keeps one shared, lazily created holder for theme browsing and booking state: theme type, start
 * and destination cities, the current theme, its enums, and the adult and child customer lists
 * with their counts. The counts are stored apart from the lists. reCount rebuilds them from the
 * list sizes, and clearTourists zeroes them and empties both lists. getInstance builds the
 * instance on its first call, and Null drops it so the next getInstance starts fresh.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.ArrayList;
import java.util.List;

public class ThemeDataModel {
	private static ThemeDataModel instance;
	
	public ThemeTypeVo themeType;

	public CityVo startAddress;
	public CityVo destination;
	public ThemeVo theme;
    public ThemeEnumVo themeEnum;//主题枚举
    public List<CustomerAx> cusList = new ArrayList<CustomerAx>();//游客列表
    public List<CustomerAx> cusListChild = new ArrayList<CustomerAx>();

	private int curAdultNum;
	private int curChildNum;




    /**
     * Works on the shared instance's count, not on this object's, and skips the subtraction when
     * cha exceeds it, so the count never goes negative; e.g. count 1 with cha 2 stays 1.
     */
    public void minusCurAdultNum(int cha){
        if (getInstance().curAdultNum >= cha){
            getInstance().curAdultNum -= cha;
        }
    }

    public void minusCurChildNum(int cha){
        if (getInstance().curChildNum >= cha){
            getInstance().curChildNum -= cha;
        }
    }

    public void clearTourists(){
        curAdultNum = 0;
        curChildNum = 0;
        cusList.clear();
        cusListChild.clear();
    }

    /**
     * 游客编辑之后 重新计算人数数量
     */
    public void reCount(){
        // Resetting first makes an empty list yield 0; e.g. two adults and no children gives
        // counts 2 and 0.
        curAdultNum = 0;
        curChildNum = 0;
        if (!cusList.isEmpty()){
            curAdultNum = cusList.size();
        }
        if (!cusListChild.isEmpty()){
            curChildNum = cusListChild.size();
        }
    }


    /**
	 * 取得类的实例
	 */
	public static ThemeDataModel getInstance() {
		if (instance == null) {
			instance = new ThemeDataModel();
		}
		return instance;
	}


	public int getCurAdultNum() {
		return curAdultNum;
	}

	public void setCurAdultNum(int curAdultNum) {
        this.curAdultNum = curAdultNum;
    }

	public int getCurChildNum() {
		return curChildNum;
	}

	public void setCurChildNum(int curChildNum) {
        this.curChildNum = curChildNum;
    }
	
	/**
	 * Clears only the static reference; callers still holding the old object keep its lists and
	 * counts.
	 */
	public void Null(){
		instance = null;
	}

}
