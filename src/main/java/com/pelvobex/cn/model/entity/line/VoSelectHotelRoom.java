/*
 * Holds one hotel's details and its room offers, and keeps selectedList as a tally of the rooms
 * the user picked for each price id. getSelectedRoomByPriceId finds the entry for a price id. The
 * add and cut methods raise or lower that entry's count by one. The first add creates both the
 * list and the entry, and the cut that takes a count to zero removes the entry.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情与房型（L hotel/queryHotelRoom）
 */
public class VoSelectHotelRoom {
    private String hotelName;
    private String hotelLevel;
    private String address;
    private String telephone;
    private String startDate;
    private String endDate;
    private int dateCount;
    private double latitude;
    private double longitude;
    private List<String> imageList;
    /**
     * Null until the first successful add. Each price id appears at most once here, because add
     * looks the id up before inserting a new entry.
     */
    private List<VoSelectedRoom> selectedList;
    private List<VoSearchRoom> chooseList;

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelLevel() {
        return hotelLevel;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDateCount() {
        return dateCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<VoSelectedRoom> getSelectedList() {
        return selectedList;
    }

    public List<VoSearchRoom> getChooseList() {
        return chooseList;
    }

    /**
     * Scans in order and returns the first entry whose priceId matches. Returns null when the list
     * is null or nothing matches.
     */
    public VoSelectedRoom getSelectedRoomByPriceId(int priceId) {
        if (selectedList != null) {
            for (VoSelectedRoom room : selectedList) {
                if (room.getPriceId() == priceId) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * 该价格已选的间数加一，不超过剩余间数；未选过的新加一间
     */
    public void addSelectedRoomByPriceId(int priceId, int leftNum) {
        VoSelectedRoom room = getSelectedRoomByPriceId(priceId);
        // A new entry starts at 1, but only if leftNum is positive. With leftNum 0, nothing is
        // added.
        if (room == null) {
            if (leftNum > 0) {
                room = new VoSelectedRoom();
                room.setPriceId(priceId);
                room.setNum(1);
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                selectedList.add(room);
            }
        } else if (room.getNum() < leftNum) {
            room.setNum(room.getNum() + 1);
        }
    }

    /**
     * 该价格已选的间数减一，减到零时去掉
     */
    public void cutSelectedRoomByPriceId(int priceId) {
        VoSelectedRoom room = getSelectedRoomByPriceId(priceId);
        // Does nothing for a price id that was never selected. When an entry is found,
        // selectedList cannot be null.
        if (room != null) {
            room.setNum(room.getNum() - 1);
            // Removing the entry at zero means a later add for this price id starts again at 1
            // instead of raising a stale zero.
            if (room.getNum() <= 0) {
                selectedList.remove(room);
            }
        }
    }
}
