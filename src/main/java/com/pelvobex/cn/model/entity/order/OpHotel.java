/*
 * One hotel in a custom line order, holding its rooms and a way to drop all rooms with a given
 * price.
 */
package com.pelvobex.cn.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定制线路订单里的一家酒店及其房间
 */
public class OpHotel implements Serializable {
    /**
     * Starts as an empty list, so it is never null unless it is replaced.
     */
    private List<OpRoom> roomList = new ArrayList<>();

    public List<OpRoom> getRoomList() {
        return roomList;
    }

    /**
     * 去掉该价格的房间
     */
    public void removeRoom(final Integer priceId) {
        // Uses Iterator.remove so that deleting during the walk does not throw
        // ConcurrentModificationException. Every room with a matching priceId is removed, and a
        // null priceId removes nothing.
        Iterator<OpRoom> iterator = roomList.iterator();
        while (iterator.hasNext()) {
            OpRoom room = iterator.next();
            if (priceId != null && room.getPriceId() == priceId) {
                iterator.remove();
            }
        }
    }
}
