/*
 * Process-wide holder of passenger counts for a booking. Callers set the target adult and child
 * totals, and the current adult and child counts are derived from the list of added travellers.
 * getInstance creates the single instance lazily and Null discards it, so the next getInstance
 * starts again from zero counts and an empty list.
 */
package com.pelvobex.highttrain.model;

import com.pelvobex.zhutiyou.entity.CustomerAx;

import java.util.ArrayList;
import java.util.List;

public class HightDataModel {


    private static HightDataModel instance;

    private HightDataModel(){

    }

    //成人总数
    private int personNum;
    //儿童总数
    private int childNum;
    //当前旅客成人数
    private int curAdultNum;
    //当前旅客儿童数
    private int curChildNum;
    //已添加的旅客
    private List<CustomerAx> cusList=new ArrayList<>();


    /**
     * Rebuilds both current counts from cusList. An entry whose age-grade name equals "成人" is an
     * adult, and any other value, null included, counts as a child: three entries with two named
     * 成人 give 2 adults and 1 child. personNum and childNum are left untouched.
     */
    public void  reCount(){
        curAdultNum=0;
        curChildNum=0;
        if(!cusList.isEmpty()){
            for(int i=0;i<cusList.size();i++){
                if("成人".equals(cusList.get(i).getAgeGradesName())){
                    curAdultNum++;
                }else{
                    curChildNum++;
                }
            }
        }
    }



    /**
     * Subtracts only when enough remain, so the count never goes negative: 2 minus 3 leaves 2
     * unchanged.
     */
    public void minusCurAdultNum(int num) {
        if (getInstance().curAdultNum >= num) {
            getInstance().curAdultNum -= num;
        }
    }

    public void minusCurChildNum(int num) {

        if (getInstance().curChildNum >= num) {
            getInstance().curChildNum -= num;
        }
    }

    public static  HightDataModel getInstance(){

        if(null==instance){
            instance=new HightDataModel();
        }

        return instance;
    }


    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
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

    public List<CustomerAx> getCusList() {
        return cusList;
    }

    public void setCusList(List<CustomerAx> cusList) {
        this.cusList = cusList;
    }



    public void Null(){
        instance=null;

    }





}
