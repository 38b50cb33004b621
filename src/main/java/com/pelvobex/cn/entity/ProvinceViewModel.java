/*
 * One province row whose id, name and scenery count are fixed by the constructor.
 */
package com.pelvobex.cn.entity;

/**
 * 省份列表的一行：省份、景点数、已选数
 */
public class ProvinceViewModel {
    private int id;
    private String name;
    private int sceneryNum;
    /**
     * The only value that can change after construction, through setsNum. This class has no getter
     * for it.
     */
    private int sNum;

    public ProvinceViewModel(int id, String name, int sceneryNum, int sNum) {
        this.id = id;
        this.name = name;
        this.sceneryNum = sceneryNum;
        this.sNum = sNum;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSceneryNum() {
        return sceneryNum;
    }

    public void setsNum(int sNum) {
        this.sNum = sNum;
    }
}
