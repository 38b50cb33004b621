/*
 * Shows the current hotel's pictures in a grid, titled with the hotel name. Both the title and the
 * image URLs come from the shared SingleHotelModel singleton, which must already hold the hotel
 * detail when this screen opens. Each level of that detail is null-checked, and a missing level
 * leaves the title or the grid empty. Each URL is trimmed and wrapped in an ImageInfo, and the
 * grid adapter is built from those items and the screen width.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;

import renteza.tm.adapter.GridViewAdapter;
import renteza.tm.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleHotelImagesActivity extends BaseActivity {

    private GridView hotelImages;
    private List<String> urlList;

    private ArrayList<ImageInfo> data;
    /**
     * Screen size in pixels, taken from the display metrics at creation. Only the width is passed
     * to the grid adapter.
     */
    public float Width, Height;
    private GridViewAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_images);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        Width = dm.widthPixels;
        Height = dm.heightPixels;
        hotelImages = (GridView) findViewById(R.id.gv_hotel_images);
        title = (TextView) findViewById(R.id.tv_title);
        if (SingleHotelModel.getInstance().getDetailModel() != null && SingleHotelModel.getInstance().getDetailModel().getData() != null
                && SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom() != null) {
            title.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName());
        }
        if (SingleHotelModel.getInstance().getDetailModel() != null && SingleHotelModel.getInstance().getDetailModel().getData() != null
                && SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom()
                != null && SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList() != null) {
            urlList = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList();
        }

        data = new ArrayList<>();
        if (urlList != null) {
            for (String url : urlList) {
                ImageInfo model = new ImageInfo();
                model.url = url.trim();
                // The URL list carries no dimensions, so every image gets the same 1280 by 720
                // size, a 16:9 ratio.
                model.width = 1280;
                model.height = 720;
                data.add(model);
            }
        }

        // With no images the adapter is never set, so the grid stays empty.
        if(!data.isEmpty()) {
            adapter = new GridViewAdapter(SingleHotelImagesActivity.this, hotelImages,
                    Width, data);

            hotelImages.setAdapter(adapter);
        }

        // The click goes to this activity's onClick, which only handles the back button.
        back= (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
