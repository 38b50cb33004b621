/*
 * Response wrapper for one VoSelectHotelRoom that never hands out null data.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoSelectHotelRoom;

public class HotelDetailModel extends ResultInterface {
    /**
     * Lazily creates and keeps an empty VoSelectHotelRoom when data is null, so callers may chain
     * calls without a null check.
     */
    public VoSelectHotelRoom getData() {
        if(data == null){
            data = new VoSelectHotelRoom();
        }
        return data;
    }

    public void setData(VoSelectHotelRoom data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VoSelectHotelRoom{" +
                "data=" + data +
                '}';
    }

    private VoSelectHotelRoom data;
}
