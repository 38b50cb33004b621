/*
 * Lists hotels from a paged backend query and lets the user narrow them by city, keyword, level
 * ids and price ranges, sort the loaded rows by price, and open one hotel's detail screen. One
 * VoHotelCondition carries every filter. onCreate fills it from the launching intent and the
 * LineDataModel singleton, and queryHotelList resends it from page 1 whenever the city, keyword or
 * filters change. The filter popup's chips write straight into LineDataModel's lists, and its
 * confirm button copies those lists into the condition before querying again. Pull refresh and
 * load more reuse the same condition with their own page numbers and report back to the list
 * footer through a Handler.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SearchHotelModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoHotelCondition;
import com.pelvobex.cn.model.entity.line.VoSearchHotel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.ChangeHotelListAdapter;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.WestwardCityPickerActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnEditorActionListener so the keyboard's search action arrives in onEditorAction.
 * Clicks arrive in the overridden onClick. The title and back fields, the loading dialog and
 * showToast come from BaseActivity.
 */
public class ChangeHotelActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /** 更换酒店模块 */
    private RefreshListView hotelList;
    /**
     * Built once in onCreate over searchHotelList; item clicks read rows back through it by
     * position.
     */
    private ChangeHotelListAdapter adapter;
    /**
     * List handed to the adapter. All code here mutates it in place and then calls
     * adapter.notifyDataSetChanged so the rows match.
     */
    private List<VoSearchHotel> searchHotelList = new ArrayList<>();
    /**
     * Performs every hotel query; results arrive through OnBizListener callbacks, whose second
     * argument is cast to SearchHotelModel.
     */
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * A single request object reused by all queries, so any filter set on it stays in force for
     * later pages, refreshes and new searches until something overwrites it.
     */
    private VoHotelCondition hotelCondition = new VoHotelCondition();
    /**
     * Set back to true on each fresh query.
     */
    private boolean isLoadMore = true;
    /**
     * Next page for load more. It starts at 1, becomes 2 after a non-empty first page, and grows
     * by one after each successful load more.
     */
    private int pageNum = 1;
    private LinearLayout filterHotel;
    private EditText searchText;
    private LinearLayout llCityChange;
    /**
     * City id from the launching intent, 0 when absent. Only a positive value is written into the
     * condition, and this field is what item clicks forward.
     */
    private int cityId;
    private String cityName;
    private TextView tvCityName;
    /**
     * Rebuilt on every showPopupWindow call; the confirm case in onClick dismisses the one
     * currently shown.
     */
    private PopupWindow popupWindow;
    private TextView starUnLimited;
    private TextView starOne;
    private TextView starFour;
    private TextView starThree;
    private TextView starFive;
    private TextView price_150;
    private TextView price150_300;
    private TextView price301_450;
    private TextView price450_600;
    private TextView price601_1000;
    private TextView price1000_;
    private LinearLayout llPriceSort;
    private ImageView ivRefresh;
    /**
     * Direction of the next price sort: false means the next tap sorts ascending, true means
     * descending.
     */
    private boolean priceSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_hotel);
        // title and back are inherited fields, assigned here because this layout supplies the
        // views.
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.change_hotel);
        lineBaseBiz = new VoLineBaseImpl(this);
        hotelList = (RefreshListView) findViewById(R.id.lv_hotel_list_change_hotel);
        adapter = new ChangeHotelListAdapter(this, searchHotelList);
        hotelList.setAdapter(adapter);
        hotelList.setOnRefreshListener(refreshListener);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        filterHotel = (LinearLayout) findViewById(R.id.ll_filter_hotel);
        filterHotel.setOnClickListener(this);
        searchText = (EditText) findViewById(R.id.et_change_hotel);
        searchText.setOnEditorActionListener(this);
        llCityChange = (LinearLayout) findViewById(R.id.ll_city_change_hotel);
        llCityChange.setOnClickListener(this);
        tvCityName = (TextView) findViewById(R.id.tv_city_name_change_hotel);
        llPriceSort = (LinearLayout) findViewById(R.id.ll_price_sort);
        llPriceSort.setOnClickListener(this);
        // cityId and cityName are also forwarded again to the detail screen when a hotel is
        // picked.
        cityId = getIntent().getIntExtra("cityId", 0);
        cityName = getIntent().getStringExtra("cityName");
        tvCityName.setText(cityName);
        // dateNo defaults to 1 when the intent lacks it and is passed on to the detail screen
        // unchanged.
        hotelCondition.setDateNo(getIntent().getIntExtra("dateNo", 1));
        // 0 is sent as the server sort flag and never changes here; the price sort button only
        // reorders rows already loaded.
        hotelCondition.setIsPriceAsc(0);
        hotelCondition.setKeyword("");

        // An empty shared level list gets the "0" entry before it is handed to the condition, so
        // the first query never sends an empty level list.
        if (LineDataModel.getInstance().getLevelIdList().isEmpty()) {
            LineDataModel.getInstance().getLevelIdList().add("0");
        }
        // The condition takes the lists that LineDataModel returns, the same ones the popup chips
        // edit.
        hotelCondition.setLevelId(LineDataModel.getInstance().getLevelIdList());
        hotelCondition.setLineId(LineDataModel.getInstance().getLineId());
        hotelCondition.setPageNum(pageNum);
        // Page size 10 must match the "fewer than 10" end-of-list test in onLoadingMore; change
        // both together.
        hotelCondition.setPageSize(10);
        // With no positive city id the condition keeps whatever city it held by default.
        if (cityId > 0) hotelCondition.setCityId(cityId);
        // Price ranges come from the shared model as well, so filters chosen earlier in the app
        // apply from the first query.
        hotelCondition.setPriceRange(LineDataModel.getInstance().getPriceRange());

        // The first query runs before the item click and refresh icon listeners are set; its
        // callback arrives later, so the order does not matter for the result.
        queryHotelList();

        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count are ignored, so only real hotel rows
                // open a detail screen.
                if(adapter != null && position < adapter.getCount())
                {
                    Intent intent = new Intent(ChangeHotelActivity.this,HotelDetailActivity.class);
                    intent.putExtra("dateNo",hotelCondition.getDateNo());
                    intent.putExtra("hotelId",adapter.getItem(position).getHotelId());
                    intent.putExtra("isSelected",adapter.getItem(position).getIsSelected());
                    // The fixed value 4 goes out as "from" with the current dateNo and the hotel's
                    // id and selected flag.
                    intent.putExtra("from",4);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("cityName",cityName);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack once a hotel has been
                    // picked.
                    ChangeHotelActivity.this.finish();

                }
            }
        });

        // The refresh icon is the way back after a failed query hides the list: its click shows
        // the list again and requeries.
        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
    }

    /**
     * Starts a fresh search from page 1 with whatever the condition holds now. Used by onCreate,
     * by the confirm and refresh-icon clicks, by a city pick and by keyboard search.
     */
    private void queryHotelList() {
        showLoadingDialog();
        // isLoadMore is reset to true on every fresh query.
        isLoadMore = true;
        // Forces page 1 whatever page load more last used. The pageNum field is only moved on once
        // results arrive.
        hotelCondition.setPageNum(1);
        lineBaseBiz.queryHotelList(hotelCondition, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The result model sits at index 1 of the callback arguments; index 0 is not read
                // here.
                SearchHotelModel model = (SearchHotelModel) obj[1];
                // Only a non-empty page replaces the rows. An empty or null result keeps the old
                // rows on screen and shows a toast instead.
                if (model != null && model.getData() != null && !model.getData().getDataList().isEmpty()) {
                    searchHotelList.clear();
                    searchHotelList.addAll(model.getData().getDataList());
                    adapter.notifyDataSetChanged();
                    // Message 1 resets the footer so load more can run again after the new first
                    // page.
                    handler.sendEmptyMessage(1);
                    // Page 1 is now loaded, so the next load more asks for page 2. Example: a
                    // fresh search returns 10 hotels, pageNum becomes 2, and the first scroll to
                    // the bottom requests page 2.
                    pageNum = 2;
                } else {
                    showToast("抱歉，没有找到你想要的酒店哦，换个筛选条件试试");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // A failed query hides the whole list. It only becomes visible again through the
                // iv_on_refresh click.
                hotelList.setVisibility(View.GONE);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This handler serves the back button, city picker, price sort, filter bar, the popup's
        // confirm button and the refresh icon. Each of them registered this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_city_change_hotel:
                // Request code 1 is the one onActivityResult matches to read the picked city.
                startActivityForResult(new Intent(this, WestwardCityPickerActivity.class), 1);
                break;
            case R.id.ll_price_sort:
                // Sorts only the rows already loaded and does not query again. Rows from a later
                // load more are appended unsorted, and the next tap flips the direction.
                if (priceSort) {
                    Collections.sort(searchHotelList, new HotelComparator1());
                    adapter.notifyDataSetChanged();
                    priceSort = false;
                } else {
                    // The first tap (priceSort false) sorts ascending. Example: prices 300, 120,
                    // 300 become 120, 300, 300.
                    Collections.sort(searchHotelList, new HotelComparator());
                    adapter.notifyDataSetChanged();
                    priceSort = true;
                }
                break;
            case R.id.ll_filter_hotel:
                // Opening the filter drops any typed keyword from the condition, so the next
                // filtered query ignores the earlier search text.
                hotelCondition.setKeyword("");
                showPopupWindow(v);
                break;
            // The confirm button lives in the popup, but its listener is this activity, so the
            // button id is handled here.
            case R.id.bt_confirm_popuwindow_filter_hotel:
                PelvoBexLog.d(hotelCondition.toString());
                // Copies the lists the chips edited into the condition, clears the keyword, closes
                // the popup, then queries again from page 1.
                hotelCondition.setPriceRange(LineDataModel.getInstance().getPriceRange());
                hotelCondition.setLevelId(LineDataModel.getInstance().getLevelIdList());
                hotelCondition.setKeyword("");
                popupWindow.dismiss();
                queryHotelList();
                break;
            // Undoes the GONE set by a failed query before querying again.
            case R.id.iv_on_refresh:
                hotelList.setVisibility(View.VISIBLE);
                queryHotelList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no result code of RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // If the extra is missing, the city id falls back to 1. Only the condition and
                    // the label change here; the cityId and cityName fields keep their intent
                    // values.
                    hotelCondition.setCityId(data.getIntExtra("picked_city_id", 1));
                    // The new city is shown at once, before the requery below returns.
                    tvCityName.setText(data.getStringExtra("picked_city_name"));
                    hotelCondition.setKeyword("");
                    queryHotelList();
                    break;
            }
        }
    }

    /**
     * Builds a new filter popup each time and anchors it below the tapped view. Every chip's
     * highlight is first set from the LineDataModel lists, and its click toggles its string in
     * those lists at once. Closing the popup without confirming does not undo these changes to the
     * shared lists.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(ChangeHotelActivity.this).inflate(R.layout.popuwindow_filter_hotel, null);
        starUnLimited = (TextView) contentView.findViewById(R.id.tv_star_unlimited);
        // The "unlimited" chip is green only when the shared level list is empty. A list holding
        // just the "0" put there by onCreate counts as non-empty and shows gray.
        if (LineDataModel.getInstance().getLevelIdList().size() == 0) {
            starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starUnLimited.setTextColor(getResources().getColor(R.color.green));
        } else {
            starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starUnLimited.setTextColor(getResources().getColor(R.color.gray));
        }
        // This listener refers to starOne, starThree, starFour and starFive, which are assigned
        // further down. They are read only when clicked, and by then this method has set them all.
        starUnLimited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                starUnLimited.setTextColor(getResources().getColor(R.color.green));

                starOne.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                starOne.setTextColor(getResources().getColor(R.color.gray));
                starThree.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                starThree.setTextColor(getResources().getColor(R.color.gray));
                starFour.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                starFour.setTextColor(getResources().getColor(R.color.gray));
                starFive.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                starFive.setTextColor(getResources().getColor(R.color.gray));
                // Clearing the list is how "unlimited" is shown: an empty list is the state that
                // turns this chip green when the popup next opens.
                LineDataModel.getInstance().getLevelIdList().clear();
            }
        });

        starOne = (TextView) contentView.findViewById(R.id.tv_star_one);
        // Each level chip shows green only while its id string is in the shared list.
        if (LineDataModel.getInstance().getLevelIdList().contains("10000")) {
            starOne.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starOne.setTextColor(getResources().getColor(R.color.green));
        } else {
            starOne.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starOne.setTextColor(getResources().getColor(R.color.gray));
        }
        starOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip toggles its own id in the shared list. Removing the last entry turns
                // "unlimited" green again, and adding one turns it gray.
                if (LineDataModel.getInstance().getLevelIdList().contains("10000")) {
                    LineDataModel.getInstance().getLevelIdList().remove("10000");
                    // Only an empty list brings back "unlimited". Example: with ["0", "10000"],
                    // removing "10000" leaves size 1, so "unlimited" stays gray.
                    if (LineDataModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starOne.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starOne.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getLevelIdList().add("10000");
                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));

                    starOne.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starOne.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starThree = (TextView) contentView.findViewById(R.id.tv_star_three);
        if (LineDataModel.getInstance().getLevelIdList().contains("10002")) {
            starThree.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starThree.setTextColor(getResources().getColor(R.color.green));
        } else {
            starThree.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starThree.setTextColor(getResources().getColor(R.color.gray));
        }
        starThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getLevelIdList().contains("10002")) {
                    LineDataModel.getInstance().getLevelIdList().remove("10002");
                    if (LineDataModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starThree.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starThree.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getLevelIdList().add("10002");
                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));

                    starThree.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starThree.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starFour = (TextView) contentView.findViewById(R.id.tv_star_four);
        if (LineDataModel.getInstance().getLevelIdList().contains("10003")) {
            starFour.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starFour.setTextColor(getResources().getColor(R.color.green));
        } else {
            starFour.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starFour.setTextColor(getResources().getColor(R.color.gray));
        }
        starFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getLevelIdList().contains("10003")) {
                    LineDataModel.getInstance().getLevelIdList().remove("10003");
                    if (LineDataModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starFour.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starFour.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getLevelIdList().add("10003");
                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));

                    starFour.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starFour.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starFive = (TextView) contentView.findViewById(R.id.tv_star_five);
        if (LineDataModel.getInstance().getLevelIdList().contains("10004")) {
            starFive.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starFive.setTextColor(getResources().getColor(R.color.green));
        } else {
            starFive.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starFive.setTextColor(getResources().getColor(R.color.gray));
        }
        starFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getLevelIdList().contains("10004")) {
                    LineDataModel.getInstance().getLevelIdList().remove("10004");
                    if (LineDataModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starFive.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starFive.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getLevelIdList().add("10004");
                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));

                    starFive.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starFive.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        // The price chips work independently and have no "unlimited" partner. Each one toggles its
        // own range string, and all of them may be off, which leaves the range list empty.
        price_150 = (TextView) contentView.findViewById(R.id.tv_type_unlimited);
        if (LineDataModel.getInstance().getPriceRange().contains("0-150")) {
            price_150.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price_150.setTextColor(getResources().getColor(R.color.green));
        } else {
            price_150.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price_150.setTextColor(getResources().getColor(R.color.gray));
        }
        price_150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same string is both checked here and sent to the server through the
                // condition on confirm, so the literal must stay identical in all three places.
                if (LineDataModel.getInstance().getPriceRange().contains("0-150")) {
                    LineDataModel.getInstance().getPriceRange().remove("0-150");

                    price_150.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price_150.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("0-150");

                    price_150.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price_150.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price150_300 = (TextView) contentView.findViewById(R.id.tv_type_one);
        if (LineDataModel.getInstance().getPriceRange().contains("150-300")) {
            price150_300.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price150_300.setTextColor(getResources().getColor(R.color.green));
        } else {
            price150_300.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price150_300.setTextColor(getResources().getColor(R.color.gray));
        }
        price150_300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getPriceRange().contains("150-300")) {
                    LineDataModel.getInstance().getPriceRange().remove("150-300");

                    price150_300.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price150_300.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("150-300");

                    price150_300.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price150_300.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price301_450 = (TextView) contentView.findViewById(R.id.tv_type_two);
        if (LineDataModel.getInstance().getPriceRange().contains("301-450")) {
            price301_450.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price301_450.setTextColor(getResources().getColor(R.color.green));
        } else {
            price301_450.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price301_450.setTextColor(getResources().getColor(R.color.gray));
        }
        price301_450.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getPriceRange().contains("301-450")) {
                    LineDataModel.getInstance().getPriceRange().remove("301-450");

                    price301_450.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price301_450.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("301-450");

                    price301_450.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price301_450.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price450_600 = (TextView) contentView.findViewById(R.id.tv_type_three);
        if (LineDataModel.getInstance().getPriceRange().contains("450-600")) {
            price450_600.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price450_600.setTextColor(getResources().getColor(R.color.green));
        } else {
            price450_600.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price450_600.setTextColor(getResources().getColor(R.color.gray));
        }
        price450_600.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getPriceRange().contains("450-600")) {
                    LineDataModel.getInstance().getPriceRange().remove("450-600");

                    price450_600.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price450_600.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("450-600");

                    price450_600.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price450_600.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price601_1000 = (TextView) contentView.findViewById(R.id.tv_type_four);
        if (LineDataModel.getInstance().getPriceRange().contains("601-1000")) {
            price601_1000.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price601_1000.setTextColor(getResources().getColor(R.color.green));
        } else {
            price601_1000.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price601_1000.setTextColor(getResources().getColor(R.color.gray));
        }
        price601_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getPriceRange().contains("601-1000")) {
                    LineDataModel.getInstance().getPriceRange().remove("601-1000");

                    price601_1000.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price601_1000.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("601-1000");

                    price601_1000.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price601_1000.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price1000_ = (TextView) contentView.findViewById(R.id.tv_type_five);
        if (LineDataModel.getInstance().getPriceRange().contains("1000-0")) {
            price1000_.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price1000_.setTextColor(getResources().getColor(R.color.green));
        } else {
            price1000_.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price1000_.setTextColor(getResources().getColor(R.color.gray));
        }
        price1000_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LineDataModel.getInstance().getPriceRange().contains("1000-0")) {
                    LineDataModel.getInstance().getPriceRange().remove("1000-0");

                    price1000_.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price1000_.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    LineDataModel.getInstance().getPriceRange().add("1000-0");

                    price1000_.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price1000_.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        // The confirm button passes its clicks to onClick, where its id triggers the query.
        Button confirm = (Button) contentView.findViewById(R.id.bt_confirm_popuwindow_filter_hotel);
        confirm.setOnClickListener(this);
        // The final true makes the popup focusable, so it takes key and touch input while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets the popup process the touch itself, including touches outside it
        // that dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // The background drawable gives the popup its shadow; PopupWindow needs a background set
        // for outside touches to dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_bg));
        // Drops the popup just below the filter bar that was tapped.
        popupWindow.showAsDropDown(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; any other action is ignored.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String text = v.getText().toString();
                // The box is cleared right away, so the active keyword is kept only in the
                // condition and is not shown in the field.
                v.setText("");
                // Only ASCII spaces are removed, from anywhere in the text. Example: "  grand
                // hotel " becomes "grandhotel".
                text = text.replace(" ", "");
                // Text made only of spaces becomes an empty keyword, the same as searching with an
                // empty box.
                if (TextUtils.isEmpty(text)) {
                    hotelCondition.setKeyword("");
                } else {
                    hotelCondition.setKeyword(text);
                }
                queryHotelList();
                break;
            default:
                break;
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    /**
     * Footer states for the list. 0 only turns the footer text off. 1 means a load finished and more
     * may follow. 2 means the last page was reached. 3 means a pull refresh finished or failed,
     * shown with a toast. The handler is created on the thread that builds the activity, so these updates run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 to 3 are sent from the query callbacks.
            switch (msg.what) {
                case 0:
                    hotelList.setFooterTextState(false);
                    break;
                case 1:
                    hotelList.completeFootView();
                    hotelList.setFooterTextState(true);
                    break;
                case 2:
                    hotelList.completeFootView();
                    hotelList.setFooterTextState(false);
                    break;
                case 3:
                    hotelList.completeRefreshShowToast();
                    hotelList.setFooterTextState(true);
                    break;
            }
        }
    };
    /**
     * Footer callbacks from the list. Both share hotelCondition with the other queries and change
     * its page number, so a later fresh query must reset it, which queryHotelList does.
     */
    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onPullRefresh() {
            PelvoBexLog.d("onRefresh");
            // Page 1 is requested again without a loading dialog; the list's own refresh header
            // gives the progress feedback.
            hotelCondition.setPageNum(1);
            lineBaseBiz.queryHotelList(hotelCondition, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // A null model only skips the merge; message 3 is sent only in the non-null
                    // branch or on failure.
                    SearchHotelModel model = (SearchHotelModel) obj[1];
                    if (model != null) {
                        // The refresh fetches page 1 again and adds only hotels not already
                        // listed, comparing with List.contains, which uses VoSearchHotel.equals.
                        // New hotels go in at the top in response order, above the old ones.
                        // pageNum is left unchanged.
                        int insertAt = 0;
                        for (VoSearchHotel hotel : model.getData().getDataList()) {
                            if (!searchHotelList.contains(hotel)) {
                                searchHotelList.add(insertAt++, hotel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Message 3 ends the refresh with a toast and turns the footer text back
                        // on.
                        handler.sendEmptyMessage(3);

                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // Failure also sends 3, so the refresh header always closes and the list stays
                    // as it was.
                    handler.sendEmptyMessage(3);
                }
            });
        }

        @Override
        public void onLoadingMore() {
            PelvoBexLog.d("onLoadMore");
            // Requests the page held in pageNum, which queryHotelList set to 2 after the first
            // page.
            hotelCondition.setPageNum(pageNum);
            lineBaseBiz.queryHotelList(hotelCondition, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    SearchHotelModel model = (SearchHotelModel) obj[1];
                    if (model != null) {
                        // Appends only hotels not already in the list, compared with
                        // List.contains, so rows that a pull refresh already inserted are not
                        // added twice.
                        for (VoSearchHotel hotel : model.getData().getDataList()) {
                            if (!searchHotelList.contains(hotel)) {
                                searchHotelList.add(hotel);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than the page size of 10 marks the end. Example: 10 rows
                    // sends 1 so more may load, 7 rows sends 2 and the footer text is turned off.
                    if (model == null || model.getData().getDataList().size() < 10) {
                        handler.sendEmptyMessage(2);
                        //到底
                    } else {
                        handler.sendEmptyMessage(1);

                        //应该继续
                    }
                    // The page counter moves on after every successful reply, including one whose
                    // model is null.
                    pageNum++;
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // On failure pageNum stays the same, so the next load more asks for the same
                    // page again; message 1 lets it be tried.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports this activity's resume to MobclickAgent; it is paired with the onPause call
        // below so the analytics library can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the onResume call so each visit is closed in the analytics data.
        MobclickAgent.onPause(this);
    }

    /**
     * Ascending order by getPrice. Collections.sort is stable, so hotels with equal prices keep
     * the order they had.
     */
    private class HotelComparator implements Comparator<VoSearchHotel> {
        @Override
        public int compare(VoSearchHotel lhs, VoSearchHotel rhs) {
            double lp = lhs.getPrice();
            double rp = rhs.getPrice();
            // Equal prices give 0, a larger left price gives 1 and a smaller one gives -1.
            // Example: 150 against 300 gives -1, so 150 sorts first.
            return (lp == rp) ? 0 : ((lp > rp) ? 1 : -1);
        }

    }
    /**
     * The same comparison with the signs swapped, giving descending price order for the second tap
     * of the price sort.
     */
    private class HotelComparator1 implements Comparator<VoSearchHotel> {
        @Override
        public int compare(VoSearchHotel lhs, VoSearchHotel rhs) {
            double lp = lhs.getPrice();
            double rp = rhs.getPrice();
            // Example: 150 against 300 gives 1, so 300 sorts first; equal prices still give 0 and
            // keep their order.
            return (lp == rp) ? 0 : ((lp > rp) ? -1 : 1);
        }

    }
}
