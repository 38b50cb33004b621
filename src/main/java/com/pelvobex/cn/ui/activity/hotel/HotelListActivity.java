/*
 * Shows a hotel search result list driven by the search parameters held in the SingleHotelModel
 * singleton, and lets the user refine them by keyword, price range and level id. Every fetch goes
 * through hotelBiz with the singleton's param object. getHotelList replaces the list from page 1,
 * pull-to-refresh merges page 1 in at the top, and load more appends the page in pageNum. The
 * filter popup edits the singleton's price range and level id lists in place, and its confirm
 * button turns them into parameter strings before fetching again. Network callbacks set the list
 * footer by sending message codes to the handler.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pelvobex.cn.model.HotelListModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.SingleHotelListAdapter;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 酒店列表
 */
public class HotelListActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Created in onCreate with this activity. It serves the initial fetch, keyword searches,
     * filter confirms, pull-to-refresh and load more.
     */
    private IVoLineHotelBiz hotelBiz;

    private boolean isLoadMore = true;
    /**
     * Next page number that load more will request. getHotelList resets it to 1 and, after a
     * non-empty first page, raises it to 2. Each load-more success then adds one. For example,
     * three successful load-mores after a good first page request pages 2, 3 and 4, leaving
     * pageNum at 5.
     */
    private int pageNum = 1;

    private MyRefreshListView hotelList;
    private SingleHotelListAdapter adapter;
    /**
     * Handed to the adapter in onCreate and never reassigned. Every fetch path changes it in place
     * and then calls adapter.notifyDataSetChanged so the list view redraws.
     */
    private List<LineAppResultHotelVo> searchHotelList = new ArrayList<>();
    private ImageView ivRefreash;

    private LinearLayout llSort;
    private LinearLayout llFillter;
    /**
     * Assigned again each time showPopupWindow inflates the popup. The click listeners read these
     * fields, so they always refer to the popup currently on screen.
     */
    private TextView starUnLimited, starOne, starThree, starFour, starFive;
    private PopupWindow popupWindow;
    /**
     * Each view toggles one price range string in the singleton's price range list. The name
     * suffixes do not always match the view ids they are bound to.
     */
    private TextView price_150, price150_300, price301_450, price450_600, price601_1000, price1000_;
    /**
     * Starts false, so the first tap on the sort bar sorts ascending with HotelComparator. Each
     * later tap flips the direction.
     */
    private boolean priceSort;

    private EditText etKeyWord;
    //===========================handler msg id========================
    private static final int LOAD_MORE_SUCCESS_LOAD_CANCLE = 1;
    /**
     * Sent by load more when a page returns fewer than 10 hotels, or when the model is null.
     */
    private static final int LOAD_MORE_SUCCESS_NO_MORE_DATA = 2;
    /**
     * Sent by pull-to-refresh after both success and failure, because it is the only case that
     * calls completeRefreshShowToast.
     */
    private static final int LOAD_MORE_FAIL = 3;


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity. Fetch callbacks only post a code here and do not touch the footer directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent when the first page has 10 or more hotels. It
                // only resets the footer text state and does not complete the footer view.
                case 0:
                    hotelList.setFooterTextState(true);
                    break;
                // Load more got a full page, so the footer is closed and its text is put back in
                // the state that allows loading more.
                case LOAD_MORE_SUCCESS_LOAD_CANCLE:
                    hotelList.completeFootView();
                    hotelList.setFooterTextState(true);
                    break;
                // The last page has arrived. The footer is closed and its text is switched to the
                // false state.
                case LOAD_MORE_SUCCESS_NO_MORE_DATA:
                    hotelList.completeFootView();
                    hotelList.setFooterTextState(false);
                    break;
                // Ends the pull-to-refresh gesture as well as resetting the footer text.
                case LOAD_MORE_FAIL:
                    hotelList.setFooterTextState(true);
                    hotelList.completeRefreshShowToast();
                    break;

                case 4:
                    hotelList.setFooterTextState(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter has to be attached before getHotelList runs below. Otherwise the first
        // results would fill searchHotelList with no view bound to it.
        setContentView(R.layout.activity_hotel_list);
        hotelList = (MyRefreshListView) findViewById(R.id.lv_single_hotel_list);
        adapter = new SingleHotelListAdapter(this, searchHotelList);
        hotelList.setAdapter(adapter);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        llSort = (LinearLayout) findViewById(R.id.ll_price_star_sort_single_hotel_list);
        llSort.setOnClickListener(this);
        llFillter = (LinearLayout) findViewById(R.id.ll_filter_single_hotel_list);
        llFillter.setOnClickListener(this);
        hotelBiz = new VolineHotelImpl(this);
        etKeyWord = (EditText) findViewById(R.id.et_keyword_hotel_list);
        // Adds an input filter from the chat utils to the keyword box.
        Utils.setEmoji3Filter(this, etKeyWord);
        // Restores the keyword kept in the singleton from an earlier search. A null keyword
        // becomes an empty box.
        etKeyWord.setText(SingleHotelModel.getInstance().getHotelParamVo().getKeywords() == null ? "" : SingleHotelModel.getInstance().getHotelParamVo().getKeywords());
        etKeyWord.setOnEditorActionListener(this);
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box clears the stored keyword at once but does not fetch again.
                // Non-empty text is stored only when the search action fires in onEditorAction.
                if (TextUtils.isEmpty(s.toString())) {
                    SingleHotelModel.getInstance().getHotelParamVo().setKeywords("");
                }
            }
        });

        //设置价格区间、价格类型
        SingleHotelModel.getInstance().getHotelParamVo().setPricerang(SingleHotelModel.getInstance().getPriceRange().toString().replaceAll("\\[", "").replaceAll("]", ""));
        // Same bracket stripping as the price line above. List.toString gives "[10000, 10002]",
        // and removing both brackets leaves "10000, 10002". An empty list becomes "", which sends
        // no level filter.
        SingleHotelModel.getInstance().getHotelParamVo().setLevelid(SingleHotelModel.getInstance().getLevelIdList().toString().replaceAll("\\[", "").replaceAll("]", ""));
        // Must run after both parameter strings are set, so the first request already includes any
        // filters carried over in the singleton.
        getHotelList();


        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears any earlier detail model and stores the tapped hotel in the singleton
                // before starting the detail screen, which reads it from there. The list activity
                // then finishes.
                if (adapter.getItem(position) != null) {
                    SingleHotelModel.getInstance().setDetailModel(null);
                    Intent intent = new Intent(HotelListActivity.this, SingleHotelDetailActivity.class);
                    SingleHotelModel.getInstance().setLineAppResultHotelVo(adapter.getItem(position));
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Pull-to-refresh and load-more behaviour lives in refreshListener, defined at the end of
        // the class.
        hotelList.setOnRefreshListener(refreshListener);
        ivRefreash = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefreash.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a fetch. Returning false leaves the event
        // unconsumed, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            if (TextUtils.isEmpty(text)) {
                SingleHotelModel.getInstance().getHotelParamVo().setKeywords("");
            } else {
                SingleHotelModel.getInstance().getHotelParamVo().setKeywords(text);
            }
            pageNum = 1;
            getHotelList();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Opens the hotel main screen explicitly and empties both filter lists, so the
                // next list visit starts unfiltered. The stored keyword is kept.
                startActivity(new Intent(this, HotelMainActivity.class));
                SingleHotelModel.getInstance().getPriceRange().clear();
                SingleHotelModel.getInstance().getLevelIdList().clear();
                finish();
                break;
            case R.id.ll_price_star_sort_single_hotel_list://价格排序
                // Sorts only the hotels already loaded, on the client, with no new request. Pages
                // added later by load more are appended in server order after the sorted ones.
                if (priceSort) {
                    Collections.sort(searchHotelList, new HotelComparator1());
                    adapter.notifyDataSetChanged();
                    priceSort = false;
                } else {
                    Collections.sort(searchHotelList, new HotelComparator());
                    adapter.notifyDataSetChanged();
                    priceSort = true;
                }
                break;
            case R.id.ll_filter_single_hotel_list://价格星级筛选
                showPopupWindow(v);
                break;
            // The popup's confirm button has this activity as its listener, so the click arrives
            // here. Lists such as ["0-150", "450-600"] become "0-150, 450-600" before a fresh
            // page-1 fetch.
            case R.id.bt_confirm_popuwindow_filter_hotel:
                popupWindow.dismiss();
                SingleHotelModel.getInstance().getHotelParamVo().setPricerang(SingleHotelModel.getInstance().getPriceRange().toString().replaceAll("\\[", "").replaceAll("]", ""));
                SingleHotelModel.getInstance().getHotelParamVo().setLevelid(SingleHotelModel.getInstance().getLevelIdList().toString().replaceAll("\\[", "").replaceAll("]", ""));
                getHotelList();
                break;
            case R.id.iv_on_refresh:
                // onFailed in getHotelList hides the list. This refresh icon shows it again before
                // trying once more.
                hotelList.setVisibility(View.VISIBLE);
                getHotelList();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clears the same filter lists as ib_back. It does not start the
        // main screen; super handles the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SingleHotelModel.getInstance().getPriceRange().clear();
            SingleHotelModel.getInstance().getLevelIdList().clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 访问网络
     */
    private void getHotelList() {
        // Always loads page 1 and resets both pageNum and the page parameter, so filter, keyword
        // and refresh-icon changes never continue from an old page.
        showLoadingDialog();
        pageNum = 1;
        SingleHotelModel.getInstance().getHotelParamVo().setPage("1");
        hotelBiz.getHotelList(SingleHotelModel.getInstance().getHotelParamVo(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The model is taken from index 1 of the callback arguments. Index 0 is not read
                // here.
                HotelListModel model = (HotelListModel) obj[1];

                // A non-empty result replaces the whole list. For example, 7 hotels send
                // NO_MORE_DATA, while 10 or more send code 0 so load more stays available. pageNum
                // then becomes 2.
                if (model != null && model.getData() != null && !model.getData().getHotelList().isEmpty()) {
                    PelvoBexLog.d(model.toString());
                    searchHotelList.clear();
                    searchHotelList.addAll(model.getData().getHotelList());
                    if (model.getData().getHotelList().size() < 10) {
                        handler.sendEmptyMessage(LOAD_MORE_SUCCESS_NO_MORE_DATA);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    adapter.notifyDataSetChanged();
                    pageNum++;
                } else {
                    // An empty or missing result only shows a toast. The previous hotels stay on
                    // screen and pageNum stays at 1.
                    showToast("抱歉，没有找到你想要的酒店哦，换个筛选条件试试");
                }

            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(HotelListActivity.this, message);
                dismissLoadingDialog();
                // Hides the list after a failure. Tapping iv_on_refresh is the way back.
                hotelList.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 显示价格星级筛选
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        // A new popup view is inflated on every call. Each chip is highlighted from the
        // singleton's current lists, and chip taps change those lists immediately. The parameter
        // strings are rebuilt only when confirm is pressed.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_filter_hotel, null);
        starUnLimited = (TextView) contentView.findViewById(R.id.tv_star_unlimited);
        // The "unlimited" level chip is highlighted exactly when no level id is selected.
        if (SingleHotelModel.getInstance().getLevelIdList().size() == 0) {
            starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starUnLimited.setTextColor(getResources().getColor(R.color.green));
        } else {
            starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starUnLimited.setTextColor(getResources().getColor(R.color.gray));
        }
        starOne = (TextView) contentView.findViewById(R.id.tv_star_one);
        if (SingleHotelModel.getInstance().getLevelIdList().contains("10000")) {
            starOne.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starOne.setTextColor(getResources().getColor(R.color.green));
        } else {
            starOne.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starOne.setTextColor(getResources().getColor(R.color.gray));
        }
        starOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles "10000" in the level id list. Removing the last id highlights the
                // unlimited chip again. Adding any id un-highlights it.
                if (SingleHotelModel.getInstance().getLevelIdList().contains("10000")) {
                    SingleHotelModel.getInstance().getLevelIdList().remove("10000");
                    if (SingleHotelModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starOne.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starOne.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getLevelIdList().add("10000");

                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));
                    starOne.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starOne.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starThree = (TextView) contentView.findViewById(R.id.tv_star_three);
        if (SingleHotelModel.getInstance().getLevelIdList().contains("10002")) {
            starThree.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starThree.setTextColor(getResources().getColor(R.color.green));
        } else {
            starThree.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starThree.setTextColor(getResources().getColor(R.color.gray));
        }
        starThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the chip above, for the id "10002".
                if (SingleHotelModel.getInstance().getLevelIdList().contains("10002")) {
                    SingleHotelModel.getInstance().getLevelIdList().remove("10002");
                    if (SingleHotelModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starThree.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starThree.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getLevelIdList().add("10002");

                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));
                    starThree.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starThree.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starFour = (TextView) contentView.findViewById(R.id.tv_star_four);
        if (SingleHotelModel.getInstance().getLevelIdList().contains("10003")) {
            starFour.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starFour.setTextColor(getResources().getColor(R.color.green));
        } else {
            starFour.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starFour.setTextColor(getResources().getColor(R.color.gray));
        }
        starFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the id "10003".
                if (SingleHotelModel.getInstance().getLevelIdList().contains("10003")) {
                    SingleHotelModel.getInstance().getLevelIdList().remove("10003");
                    if (SingleHotelModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starFour.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starFour.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getLevelIdList().add("10003");

                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));
                    starFour.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starFour.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        starFive = (TextView) contentView.findViewById(R.id.tv_star_five);
        if (SingleHotelModel.getInstance().getLevelIdList().contains("10004")) {
            starFive.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            starFive.setTextColor(getResources().getColor(R.color.green));
        } else {
            starFive.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            starFive.setTextColor(getResources().getColor(R.color.gray));
        }
        starFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the id "10004".
                if (SingleHotelModel.getInstance().getLevelIdList().contains("10004")) {
                    SingleHotelModel.getInstance().getLevelIdList().remove("10004");
                    if (SingleHotelModel.getInstance().getLevelIdList().size() == 0) {
                        starUnLimited.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                        starUnLimited.setTextColor(getResources().getColor(R.color.green));
                    }
                    starFive.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starFive.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getLevelIdList().add("10004");

                    starUnLimited.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    starUnLimited.setTextColor(getResources().getColor(R.color.gray));

                    starFive.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    starFive.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // Resets all five level chips and empties the level id list, which later becomes an empty
        // levelid string.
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

                SingleHotelModel.getInstance().getLevelIdList().clear();
            }
        });
        // Bound to tv_type_unlimited but toggles the "0-150" range. Price chips have no unlimited
        // chip to keep in sync, so each tap only recolors its own view.
        price_150 = (TextView) contentView.findViewById(R.id.tv_type_unlimited);
        if (SingleHotelModel.getInstance().getPriceRange().contains("0-150")) {
            price_150.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price_150.setTextColor(getResources().getColor(R.color.green));
        } else {
            price_150.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price_150.setTextColor(getResources().getColor(R.color.gray));
        }
        price_150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("0-150")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("0-150");
                    price_150.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price_150.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("0-150");

                    price_150.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price_150.setTextColor(getResources().getColor(R.color.green));
                }

            }
        });
        price150_300 = (TextView) contentView.findViewById(R.id.tv_type_one);
        if (SingleHotelModel.getInstance().getPriceRange().contains("150-300")) {
            price150_300.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price150_300.setTextColor(getResources().getColor(R.color.green));
        } else {
            price150_300.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price150_300.setTextColor(getResources().getColor(R.color.gray));
        }
        price150_300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("150-300")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("150-300");
                    price150_300.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price150_300.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("150-300");
                    price150_300.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price150_300.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        price301_450 = (TextView) contentView.findViewById(R.id.tv_type_two);
        if (SingleHotelModel.getInstance().getPriceRange().contains("301-450")) {
            price301_450.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price301_450.setTextColor(getResources().getColor(R.color.green));
        } else {
            price301_450.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price301_450.setTextColor(getResources().getColor(R.color.gray));
        }
        price301_450.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("301-450")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("301-450");
                    price301_450.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price301_450.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("301-450");
                    price301_450.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price301_450.setTextColor(getResources().getColor(R.color.green));
                }

            }
        });
        price450_600 = (TextView) contentView.findViewById(R.id.tv_type_three);
        if (SingleHotelModel.getInstance().getPriceRange().contains("450-600")) {
            price450_600.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price450_600.setTextColor(getResources().getColor(R.color.green));
        } else {
            price450_600.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price450_600.setTextColor(getResources().getColor(R.color.gray));
        }
        price450_600.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("450-600")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("450-600");
                    price450_600.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price450_600.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("450-600");
                    price450_600.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price450_600.setTextColor(getResources().getColor(R.color.green));
                }

            }
        });
        price601_1000 = (TextView) contentView.findViewById(R.id.tv_type_four);
        if (SingleHotelModel.getInstance().getPriceRange().contains("601-1000")) {
            price601_1000.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price601_1000.setTextColor(getResources().getColor(R.color.green));
        } else {
            price601_1000.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price601_1000.setTextColor(getResources().getColor(R.color.gray));
        }
        price601_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("601-1000")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("601-1000");
                    price601_1000.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price601_1000.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("601-1000");
                    price601_1000.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price601_1000.setTextColor(getResources().getColor(R.color.green));
                }

            }
        });
        price1000_ = (TextView) contentView.findViewById(R.id.tv_type_five);
        // The last chip toggles the range string "1000-0".
        if (SingleHotelModel.getInstance().getPriceRange().contains("1000-0")) {
            price1000_.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
            price1000_.setTextColor(getResources().getColor(R.color.green));
        } else {
            price1000_.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
            price1000_.setTextColor(getResources().getColor(R.color.gray));
        }
        price1000_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleHotelModel.getInstance().getPriceRange().contains("1000-0")) {
                    SingleHotelModel.getInstance().getPriceRange().remove("1000-0");
                    price1000_.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp);
                    price1000_.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    SingleHotelModel.getInstance().getPriceRange().add("1000-0");
                    price1000_.setBackgroundResource(R.drawable.white_shape_with_green_stroke1dp);
                    price1000_.setTextColor(getResources().getColor(R.color.green));
                }

            }
        });
        // The confirm click is handled in onClick under bt_confirm_popuwindow_filter_hotel.
        Button confirm = (Button) contentView.findViewById(R.id.bt_confirm_popuwindow_filter_hotel);
        confirm.setOnClickListener(this);

        // The fourth argument makes the popup focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false consumes no touches here, so they reach the popup's chips as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_bg));
        // Drops down under the filter bar view passed in from onClick.
        popupWindow.showAsDropDown(view);

    }


    /**
     * Orders hotels by lowest price from high to low. For 200 against 150, lp > rp returns -1, so
     * the 200 hotel comes first. Double.valueOf throws if a price string is not a number.
     */
    private class HotelComparator1 implements Comparator<LineAppResultHotelVo> {


        @Override
        public int compare(LineAppResultHotelVo lhs, LineAppResultHotelVo rhs) {
            double lp = Double.valueOf(lhs.getHotelLowestPrice());
            double rp = Double.valueOf(rhs.getHotelLowestPrice());
            return (lp == rp) ? 0 : (lp > rp) ? -1 : 1;
        }
    }

    /**
     * Orders by lowest price from low to high. For 200 against 150 it returns 1, so the 150 hotel
     * comes first.
     */
    private class HotelComparator implements Comparator<LineAppResultHotelVo> {

        @Override
        public int compare(LineAppResultHotelVo lhs, LineAppResultHotelVo rhs) {
            double lp = Double.valueOf(lhs.getHotelLowestPrice());
            double rp = Double.valueOf(rhs.getHotelLowestPrice());
            return (lp == rp) ? 0 : (lp > rp) ? 1 : -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session timing. It must stay paired with the MobclickAgent.onPause call
        // below.
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the list widget's two gestures. Pull-to-refresh merges page 1 in at the top, and
     * load more appends the page held in pageNum.
     */
    private MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {

        @Override
        public void onPullRefresh() {
            PelvoBexLog.d("onRefresh");
            // Requests page 1 without a loading dialog and without touching pageNum, so load more
            // keeps its position.
            SingleHotelModel.getInstance().getHotelParamVo().setPage("1");
            hotelBiz.getHotelList(SingleHotelModel.getInstance().getHotelParamVo(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    HotelListModel model = (HotelListModel) obj[1];
                    if (model != null) {
                        // Hotels already in the list, as judged by contains, are skipped. New ones
                        // are inserted at index 0 one at a time, which reverses their order: new A
                        // then B end up as B, A at the top.
                        for (LineAppResultHotelVo hotel : model.getData().getHotelList()) {
                            if (!searchHotelList.contains(hotel))
                                searchHotelList.add(0, hotel);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(LOAD_MORE_FAIL);
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(LOAD_MORE_FAIL);
                }
            });
        }

        @Override
        public void onLoadingMore() {
            PelvoBexLog.d("onLoadMore");
            // Sends the current pageNum as a string. For example, pageNum 2 requests "2", and a
            // full page of 10 then sends LOAD_CANCLE and moves pageNum to 3.
            SingleHotelModel.getInstance().getHotelParamVo().setPage("" + pageNum);
            hotelBiz.getHotelList(SingleHotelModel.getInstance().getHotelParamVo(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    HotelListModel model = (HotelListModel) obj[1];
                    if (model != null) {
                        for (LineAppResultHotelVo hotel : model.getData().getHotelList()) {
                            // Hotels already present, as judged by contains, are skipped so
                            // repeated rows are not shown twice.
                            if (!searchHotelList.contains(hotel))
                                searchHotelList.add(hotel);
                        }
                    }
                    if (model == null || model.getData().getHotelList().size() < 10) {
                        handler.sendEmptyMessage(LOAD_MORE_SUCCESS_NO_MORE_DATA);
                    } else {
                        handler.sendEmptyMessage(LOAD_MORE_SUCCESS_LOAD_CANCLE);
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented on every success, including when the model is null.
                    pageNum++;
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // A failure is sent as LOAD_MORE_SUCCESS_LOAD_CANCLE, so it closes the footer and
                    // leaves load more enabled.
                    handler.sendEmptyMessage(LOAD_MORE_SUCCESS_LOAD_CANCLE);
                }
            });
        }
    };

}
