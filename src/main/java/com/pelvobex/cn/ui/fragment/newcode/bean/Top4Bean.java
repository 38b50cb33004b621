/*
 * Keeps two independent lists, HotalRecommend items in listHotle and VoSceneryList items in
 * listRoom. Both start as null and each is created as an empty ArrayList by the first add, addAll
 * or clear call on that list. The setters store the given list by reference, so later adds change
 * the caller's list too. A getter can return null until a setter or mutator has touched that list.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

import com.pelvobex.airticket.bean.tessera.VoSceneryList;
import com.pelvobex.cn.model.BaseModel.HotalRecommend;

import java.util.ArrayList;
import java.util.List;

public class Top4Bean {

    private List<HotalRecommend> listHotle;
    private List<VoSceneryList> listRoom;

    public List<HotalRecommend> getListHotle() {
        return listHotle;
    }

    public void setListHotle(List<HotalRecommend> list) {
        this.listHotle = list;
    }

    public List<VoSceneryList> getListRoom() {
        return listRoom;
    }

    public void setListRoom(List<VoSceneryList> list) {
        this.listRoom = list;
    }

    public void addDataRoom(VoSceneryList bean) {
        if (listRoom == null) {
            listRoom = new ArrayList<>();
        }
        listRoom.add(bean);
    }

    /**
     * A null argument throws NullPointerException from ArrayList.addAll, and the empty listRoom is
     * still created first.
     */
    public void addAllDataRoom(List<VoSceneryList> bean) {
        if (listRoom == null) {
            listRoom = new ArrayList<>();
        }
        listRoom.addAll(bean);
    }

    public void addAllDataHotal(List<HotalRecommend> bean) {
        if (listHotle == null) {
            listHotle = new ArrayList<>();
        }
        listHotle.addAll(bean);
    }

    /**
     * Clearing a list that was never created leaves an empty one, so getListRoom returns an empty
     * list afterwards, not null.
     */
    public void clearDataRoom() {
        if (listRoom == null) {
            listRoom = new ArrayList<>();
        }
        listRoom.clear();
    }

    public void addDataHotel(HotalRecommend bean) {
        if (listHotle == null) {
            listHotle = new ArrayList<>();
        }
        listHotle.add(bean);
    }

    public void clearDataHotel() {
        if (listHotle == null) {
            listHotle = new ArrayList<>();
        }
        listHotle.clear();
    }

}
