/*
 * Shows one scenic spot's details and its tickets, then lets the user open photos, booking notes,
 * a map choice, a detail page or a share action. The scenery JSON comes either from the launching
 * Intent or from one of two TicketToNet queries. Either way it ends up in initData, which fills
 * the header views and builds ticket groups in mList for the expandable list. Views, the adapter
 * and the loading dialog must exist before any data arrives, so onCreate sets them up first. Every
 * click handler except back checks that mData is set before it uses it.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraDetailAdapter;
import com.pelvobex.airticket.bean.tessera.SceneryDetailInfo;
import com.pelvobex.airticket.bean.tessera.TicketListInfo;
import com.pelvobex.airticket.bean.tessera.VoSceneryInfo;
import com.pelvobex.airticket.bean.tessera.VoTicketInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.ShareWH;
import com.jalredex.chat.activity.WebDataActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AnimExpandableListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TesseraDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Container of the five star icons; it is hidden completely when the grade is 0.
     */
    private View mStartLayout;

    /**
     * Ticket groups backing the adapter, one entry per non-empty ticket category. The adapter
     * holds this same list, so items are added to it in place and the adapter is then notified.
     */
    private ArrayList<TicketListInfo> mList;
    private TesseraDetailAdapter mAdapter;
    private AnimExpandableListView mListView;
    private ImageView mIco;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private TextView mOpenTime;
    private TextView mImageNum;
    private TextView mTitle;
    /**
     * Parsed scenery data. It stays null until initData succeeds, which is why the click handlers
     * test it before use.
     */
    private VoSceneryInfo mData;
    private TextView mAddressText;
    /**
     * Loading dialog shown around each network request and dismissed in both the success and
     * failure callbacks.
     */
    public LoadingDialogRios mLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tessera_activity_detail);

        // Must run before initIntent, because a "json" extra goes straight to initData, which
        // needs the views, mList and mAdapter to exist already.
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing "id" extra reads as 0, which initScenery rejects with a toast.
        int sceneryID = intent.getIntExtra("id", 0);
        String date = intent.getStringExtra("date");
        String json = intent.getStringExtra("json");
        // A non-empty "json" extra skips the network completely and is parsed directly.
        if (TextUtils.isEmpty(json)) {
            initScenery(sceneryID, date);
        } else {
            initData(json);
        }
    }

    private void initScenery(int sceneryID, String date) {
        // With an invalid ID the user only sees a toast; the activity stays open with an empty
        // list.
        if (sceneryID == 0) {
            Utils.toast(this, "获取景点ID错误,请重新选择!");
        } else {
            // Without a date the plain scenery query is used; with a date, the date-specific query
            // is used instead.
            if (TextUtils.isEmpty(date)) {
                mLoading.show();
                TicketToNet.getInstance().queryTicketScenery(this, 0, sceneryID + "", new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("queryTicketScenery:" + json);
                        // An empty response body closes the screen, since there is nothing to
                        // show.
                        if (TextUtils.isEmpty(json)) {
                            mLoading.dismiss();
                            finish();
                        } else {
                            initData(json);
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(TesseraDetailActivity.this, "获取数据失败，请稍后再试！");
                        mLoading.dismiss();
                    }
                });
            } else {
                mLoading.show();
                TicketToNet.getInstance().queryTicketSceneryByLine(this, 0, sceneryID + "", date, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("queryTicketScenery:" + json);
                        // Same handling as the undated query: an empty body finishes the activity,
                        // otherwise the JSON is rendered.
                        if (TextUtils.isEmpty(json)) {
                            mLoading.dismiss();
                            finish();
                        } else {
                            initData(json);
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(TesseraDetailActivity.this, "获取数据失败，请稍后再试！");
                        mLoading.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Parses the response and renders it. A missing payload closes the screen, and so does an
     * isProduct value of 0, after a toast. Otherwise it fills the header and appends one group per
     * non-empty ticket category.
     */
    private void initData(String json) {
        SceneryDetailInfo sceneryInfo = GsonUtils.fromJson(json, SceneryDetailInfo.class);
        if (sceneryInfo == null || sceneryInfo.data == null) {
            finish();
            return;
        }
        mData = sceneryInfo.data;
        if (mData.isProduct == 0) {
            Utils.toastUi(this, "产品已售完");
            finish();
            return;
        }

        // Loads only the first image into the header, or an empty URL when there are no images.
        x.image().bind(mIco, (mData.imageUrl == null || mData.imageUrl.length <= 0) ? "" : mData.imageUrl[0]);

        setStart(mData.sceneryGrade);

        mOpenTime.setText(mData.businessHours);
        mAddressText.setText("景点地址: " + mData.sceneryAddress);

        // Shows the image count, or "0" when the array is null.
        mImageNum.setText((mData.imageUrl == null) ? "0" : mData.imageUrl.length + "");
        mTitle.setText(mData.sceneryName);


        // Groups are added in a fixed order: adult, child, old, student, team, special, family,
        // parenting. Each group's childList is the same list object held in mData, not a copy.
        if (mData.adultTickets != null && mData.adultTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_chenren;
            listInfo.title = "成人票";
            listInfo.childList = mData.adultTickets;
            mList.add(listInfo);
        }
        if (mData.childTickets != null && mData.childTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_ertong;
            listInfo.title = "儿童票";
            listInfo.childList = mData.childTickets;
            mList.add(listInfo);
        }
        if (mData.oldTickets != null && mData.oldTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_laoren;
            listInfo.title = "老人票";
            listInfo.childList = mData.oldTickets;
            mList.add(listInfo);
        }
        if (mData.studentTickets != null && mData.studentTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_xueshen;
            listInfo.title = "学生票";
            listInfo.childList = mData.studentTickets;
            mList.add(listInfo);
        }
        if (mData.teamTickets != null && mData.teamTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_tuanti;
            listInfo.title = "团体票";
            listInfo.childList = mData.teamTickets;
            mList.add(listInfo);
        }
        if (mData.specialTickets != null && mData.specialTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_youdai;
            listInfo.title = "优待票";
            listInfo.childList = mData.specialTickets;
            mList.add(listInfo);
        }
        if (mData.familyTickets != null && mData.familyTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_jiating;
            listInfo.title = "家庭票";
            listInfo.childList = mData.familyTickets;
            mList.add(listInfo);
        }
        if (mData.parentingTickets != null && mData.parentingTickets.size() > 0) {
            TicketListInfo listInfo = new TicketListInfo();
            listInfo.icoId = R.mipmap.tessera_detail_item_qingzi;
            listInfo.title = "亲子票";
            listInfo.childList = mData.parentingTickets;
            mList.add(listInfo);
        }
        // Example: if only childTickets and teamTickets are non-empty, mList holds two groups and
        // the child group, at position 0, opens expanded.
        mAdapter.notifyDataSetChanged();
        if (mList.size() > 0) {
            mListView.expandGroup(0);
        }
    }

    /**
     * Shows the first sceneryGrade stars and hides the rest. For grade 3, stars 1 to 3 are visible
     * and 4 and 5 are gone. Any grade above 5 shows all five; a negative grade shows the container
     * with every star hidden.
     */
    private void setStart(int sceneryGrade) {
        if (sceneryGrade == 0) {
            mStartLayout.setVisibility(View.GONE);
        } else {
            mStartLayout.setVisibility(View.VISIBLE);
            mStar1.setVisibility(sceneryGrade > 0 ? View.VISIBLE : View.GONE);
            mStar2.setVisibility(sceneryGrade > 1 ? View.VISIBLE : View.GONE);
            mStar3.setVisibility(sceneryGrade > 2 ? View.VISIBLE : View.GONE);
            mStar4.setVisibility(sceneryGrade > 3 ? View.VISIBLE : View.GONE);
            mStar5.setVisibility(sceneryGrade > 4 ? View.VISIBLE : View.GONE);
        }
    }


    private void initView() {
        mListView = (AnimExpandableListView) findViewById(R.id.tessera_detail_listview);

        // The header is added before setAdapter, because ListView on older Android versions
        // rejects addHeaderView once an adapter is set.
        initHead(mListView);

        mList = new ArrayList<>();
        mAdapter = new TesseraDetailAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        // Removes the default expand arrow; the group rows draw their own layout.
        mListView.setGroupIndicator(null);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mListView.isGroupExpanded(groupPosition)) { // 是否打开组
                    mListView.collapseGroupWithAnimation(groupPosition); // 关闭动画效果
                } else {
                    mListView.expandGroupWithAnimation(groupPosition); // 打开动画效果
                }
                return true;
            }
        });

        ImageView back = (ImageView) findViewById(R.id.tessera_detail_back);
        View shared = findViewById(R.id.tessera_detail_shared);
        mTitle = (TextView) findViewById(R.id.tessera_detail_title);

        back.setOnClickListener(this);
        shared.setOnClickListener(this);

        // Created here so it exists before initIntent can call mLoading.show().
        mLoading = new LoadingDialogRios(this);
    }

    /**
     * Inflates the header layout and attaches it above the ticket groups. It keeps references to
     * the views initData fills in and routes the four header sections to onClick.
     */
    private void initHead(ListView mListView) {
        View inflate = View.inflate(this, R.layout.tessera_detail_header, null);
        mListView.addHeaderView(inflate);

        RelativeLayout icoLayout = (RelativeLayout) inflate.findViewById(R.id.tessera_detail_ico_layout);
        LinearLayout explain = (LinearLayout) inflate.findViewById(R.id.tessera_detail_explain);
        LinearLayout address = (LinearLayout) inflate.findViewById(R.id.tessera_detail_address);
        LinearLayout detail = (LinearLayout) inflate.findViewById(R.id.tessera_detail_detail);
        mStartLayout = inflate.findViewById(R.id.tessera_detail_star1_layout);

        mIco = (ImageView) inflate.findViewById(R.id.tessera_detail_ico);
        mStar1 = (ImageView) inflate.findViewById(R.id.tessera_detail_star1);
        mStar2 = (ImageView) inflate.findViewById(R.id.tessera_detail_star2);
        mStar3 = (ImageView) inflate.findViewById(R.id.tessera_detail_star3);
        mStar4 = (ImageView) inflate.findViewById(R.id.tessera_detail_star4);
        mStar5 = (ImageView) inflate.findViewById(R.id.tessera_detail_star5);

        mOpenTime = (TextView) inflate.findViewById(R.id.tessera_detail_time);
        mImageNum = (TextView) inflate.findViewById(R.id.tessera_detail_image_num);
        mAddressText = (TextView) inflate.findViewById(R.id.tessera_detail_address_text);


        icoLayout.setOnClickListener(this);
        address.setOnClickListener(this);
        explain.setOnClickListener(this);
        detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID, covering both header sections and the title bar's
        // back and share buttons.
        int i = v.getId();
        if (i == R.id.tessera_detail_ico_layout) {
            // Returns silently when no scenery or image list is loaded yet.
            if (mData == null || mData.imageUrl == null) {
                return;
            }
            Intent intent = new Intent(this, TesseraImageActivity.class);
            intent.putExtra("image", mData.imageUrl);
            intent.putExtra("title", mData.sceneryName);
            startActivity(intent);

        } else if (i == R.id.tessera_detail_explain) {
            // IDs below 1 are treated as invalid, so the booking-notes request is not sent.
            if (mData == null || mData.sceneryID < 1) {
                Utils.toast(this, "获取景点失败，请稍后再试！");
                return;
            }
            mLoading.show();
            TicketToNet.getInstance().queryUserNotes(this, 0, mData.sceneryID + "", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("queryUserNotes:" + json);
                    // The notes screen opens only for a non-empty response; the raw JSON is passed
                    // through for that screen to parse.
                    if (!TextUtils.isEmpty(json)) {
                        Intent intent = new Intent(TesseraDetailActivity.this, TesseraExplainActivity.class);
                        intent.putExtra("title", "预定须知");
                        intent.putExtra("json", json);
                        startActivity(intent);
                    }
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                }
            });
        } else if (i == R.id.tessera_detail_address) {
            if (mData == null) {
                Utils.toast(this, "获取景点失败，请稍后再试！");
                return;
            }

            // Longitude is passed before latitude; both are unboxed here, so they must be present
            // in the parsed data.
            ChooseMapDialog chooseMapDialog = new ChooseMapDialog(this, mData.sceneryLongitude.doubleValue(), mData.sceneryLatitude.doubleValue(), "我的位置", "");
            chooseMapDialog.show();
        } else if (i == R.id.tessera_detail_back) {
            finish();

        } else if (i == R.id.tessera_detail_detail) {
            if (mData == null) {
                Utils.toast(this, "获取景点失败，请稍后再试！");
                return;
            }
            mLoading.show();
            TicketToNet.getInstance().queryScenery(this, 0, mData.sceneryID, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // The dialog is dismissed before parsing, so it is not left showing if the
                    // JSON below throws.
                    mLoading.dismiss();
                    String json = response.get();
                    if (!TextUtils.isEmpty(json)) {

                        // The HTML-like payload sits two levels deep, under data.data. A missing
                        // key throws JSONException out of onSucceed.
                        String data = new JSONObject(json).getJSONObject("data").getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            Intent intent = new Intent(TesseraDetailActivity.this, WebDataActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                }
            });

        } else if (i == R.id.tessera_detail_shared) {
            // Sharing needs the scenery name and ID, so nothing happens before data loads.
            if (mData == null) {
                return;
            }
            // The scenery name is URL-encoded before it is added to the query string.
            String url = "https://share.example:18811/web_app/webApp/view/myorder/ticketShareDetail.html?sceneryName=" + Uri.encode(mData.sceneryName) + "&sceneryId=" + mData.sceneryID;
            // The lowest price feeds both the share text and the numeric price field below.
            String lowPrice = getLowPrice();
            ShareWH shareWH = new ShareWH();
            shareWH.title = mData.sceneryName;
            shareWH.titleUrl = url;
            shareWH.text = "票价最低只需¥" + lowPrice + "元起，心动不如行动，快来看看吧！";
            shareWH.url = url;
            shareWH.comment = shareWH.text;
            shareWH.site = shareWH.text;
            shareWH.siteUrl = url;
            String imgUrl = "https://share.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
            // Uses the first non-empty image URL that starts with "http"; otherwise the default
            // share icon set above is kept.
            if (mData.imageUrl != null && mData.imageUrl.length > 0) {
                for (int i1 = 0; i1 < mData.imageUrl.length; i1++) {
                    if (!TextUtils.isEmpty(mData.imageUrl[i1]) && mData.imageUrl[i1].startsWith("http")) {
                        imgUrl = mData.imageUrl[i1];
                        break;
                    }
                }
            }
            shareWH.imageUrl = imgUrl;
            // getLowPrice always returns a formatted double, for example "45.5" or "0.0", so this
            // parse does not fail on its output.
            shareWH.price = Double.parseDouble(lowPrice);

            // The activity does not share anything itself. It posts the serialized ShareWH and the
            // scenery ID on the default EventBus for a subscriber to handle.
            EventBusInvert eventBusInvert = new EventBusInvert();
            eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
            eventBusInvert.ticketId = mData.sceneryID;
            EventBus.getDefault().post(eventBusInvert);
        }
    }

    /**
     * Returns the smallest tcAmountPrice across every ticket in every group, as a string. For
     * prices 80, 45.5 and 60 the result is "45.5". With no tickets, price stays at its initial 0
     * and the result is "0.0". The found flag lets the first ticket seed the minimum, so a real
     * price is never compared against the initial 0.
     */
    private String getLowPrice() {
        double price = 0;
        boolean found = false;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                List<VoTicketInfo> childList = mList.get(i).childList;
                // Groups without a ticket list are skipped.
                if (childList == null) {
                    continue;
                }
                for (int j = 0; j < childList.size(); j++) {
                    VoTicketInfo vti = childList.get(j);
                    double v = vti.tcAmountPrice.doubleValue();
                    if (!found || v < price) {
                        price = v;
                        found = true;
                    }
                }
            }
        }

        // Concatenating a double always gives a decimal form such as "35.0", which is the text
        // shown in the share message.
        return price + "";
    }
}
