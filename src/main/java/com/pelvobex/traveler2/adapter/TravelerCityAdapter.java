package com.pelvobex.traveler2.adapter;

import android.content.Context;

import com.pelvobex.traveler2.bean.DestinationInfo;

import java.util.List;

/**
 * Cities a new sight can be placed in: the city name over its province and country.
 */
public class TravelerCityAdapter extends TravelerDestinationAdapter {

    public TravelerCityAdapter(Context context, List<DestinationInfo> data) {
        super(context, data);
    }

    @Override
    protected String getName(DestinationInfo info) {
        return info.cityName == null ? "" : info.cityName;
    }
}
