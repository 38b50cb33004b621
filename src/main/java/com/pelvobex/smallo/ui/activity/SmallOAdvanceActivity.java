/*
 * Shows a screen of recommendation sections (travel companions, shopping, reading and a group
 * section, plus a friends pager) and keeps it filled from the network, falling back to a cached
 * response saved for the current day. onCreate wires the section roots into
 * SmallOAdvanceActivityUIUtils, shows a loading dialog and issues two requests: the full advance
 * query (code 0) and the love query (code 9). Responses come back through onSucceed/onFailed,
 * which end the loading and refresh states and hand data to controlData, or call needCache to
 * replay the cached response. A per-section "change" icon reloads only that section when its
 * refresh flag is set. A QueryLoveBean event arriving on EventBus marks the page for a full reload
 * on the next onResume.
 */
package com.pelvobex.smallo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.request.AdvanceBean;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.ProductsBean;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.TogetherBean;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.net.url.RequestCode;
import com.pelvobex.smallo.ui.customview.GoToTrainPopupWindow;
import com.pelvobex.smallo.ui.customview.NoInterestPopupwindow;
import com.pelvobex.smallo.utils.FactoryUtils;
import com.pelvobex.smallo.utils.SmallOAdvanceActivityUIUtils;
import com.pelvobex.smallo.utils.SmallOGroupUIUtils;
import com.pelvobex.smallo.utils.SmallOProductsUIUtils;
import com.pelvobex.smallo.utils.SmallOSuperUIUtils;
import com.pelvobex.smallo.utils.SmallOTravelerUIUtils;
import com.pelvobex.smallo.utils.SmallOVuserUIUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Acts as click, refresh, HTTP and not-interested listener for its own views and requests, so all
 * callbacks share the fields below.
 */
public class SmallOAdvanceActivity extends BaseActivity implements View.OnClickListener, NoInterestListener, OnRefreshListener, HttpListener<String> {


    private SmartRefreshLayout smartRefreshLayout;
    private ImageView arrow;
    private RotateAnimation rotateAnimation;
    private LoadingDialogRios loadingDialogRios;

    private ImageView noNet;
    private NoInterestPopupwindow noInterestPopupwindow;
    /**
     * Last full response: set by addDatas on a successful code-0 reply or by needCache from the
     * cache, and written back to today's cache in backFor.
     */
    private Object object;
    /**
     * Set by the EventBus handler and cleared in onResume after the reload; the needRefresh(int)
     * method does not read it, because its local variable of the same name shadows this field.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_o_advance);
        // init(this) runs before initRoot, which calls getInstance() on the same utility class to
        // hand over the section roots.
        SmallOAdvanceActivityUIUtils.init(this);
        initRoot();
        initBaseView();
        showLoading();
        requestAllDatas();
        // Registered after the first requests are sent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void onEvent(QueryLoveBean queryLoveBean) {
        // Only marks the page; the reload itself waits for onResume so it runs when the screen is
        // visible again.
        needRefresh = true;
    }


    private void initBaseView() {
        ScrollView scrollViewRoot = (ScrollView) findViewById(R.id.sv_root);
        // Starts the page at the top.
        scrollViewRoot.smoothScrollTo(0, 0);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_small_advance_refresh);
        smartRefreshLayout.setOnRefreshListener(this);
        // Keeps the content usable while a pull-to-refresh or load is running instead of blocking
        // touches.
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setDisableContentWhenLoading(false);

        arrow = (ImageView) findViewById(R.id.iv_arrow);
        TextView goToLove = (TextView) findViewById(R.id.tv_go_to_love);
        goToLove.setOnClickListener(this);
        Button btnChangeAll = (Button) findViewById(R.id.btn_change_all);
        btnChangeAll.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.tv_back_activity);
        back.setOnClickListener(this);

        noNet = (ImageView) findViewById(R.id.iv_no_net);
        // The no-network image stays hidden until needCache finds no cached response for today.
        noNet.setVisibility(View.GONE);

    }

    private void initRoot() {
        PercentRelativeLayout travelerWithFriendsRoot = (PercentRelativeLayout) findViewById(R.id.prl_traveler_with_friends);
        // The travel-companion section has no divider view, so its bean takes null where the
        // others pass their divider line.
        SmallOlayoutBean smallOlayoutBean = new SmallOlayoutBean(travelerWithFriendsRoot, null);
        PercentRelativeLayout happyShoppingRoot = (PercentRelativeLayout) findViewById(R.id.prl_happy_shopping);
        View happyShoppingLin = findViewById(R.id.v_happy_shopping);
        SmallOlayoutBean happyShoppingBean = new SmallOlayoutBean(happyShoppingRoot, happyShoppingLin);
        PercentRelativeLayout readMeRoot = (PercentRelativeLayout) findViewById(R.id.prl_traveler_read_me);
        View readMeLin = findViewById(R.id.v_traveler_read_me);
        SmallOlayoutBean readMeBean = new SmallOlayoutBean(readMeRoot, readMeLin);
        PercentRelativeLayout haveFriendsRoot = (PercentRelativeLayout) findViewById(R.id.prl_have_friends);
        View haveFriendsLin = findViewById(R.id.v_have_friends);
        SmallOlayoutBean haveFriendsBean = new SmallOlayoutBean(haveFriendsRoot, haveFriendsLin);
        PercentRelativeLayout groupRoot = (PercentRelativeLayout) findViewById(R.id.prl_join_in_group);
        View groupLin = findViewById(R.id.v_join_in_group);
        SmallOlayoutBean groupBean = new SmallOlayoutBean(groupRoot, groupLin);

        // The order of this array is the order in which the roots are handed to setRoots.
        SmallOlayoutBean[] roots = new SmallOlayoutBean[]{smallOlayoutBean, happyShoppingBean, readMeBean, haveFriendsBean, groupBean};
        LogUtils.d(" UTILS 还有用吗？");
        SmallOAdvanceActivityUIUtils.getInstance().setRoots(roots);
        LogUtils.d(" UTILS 有用");
        initTravelerWithFriendsView(travelerWithFriendsRoot);
        initHappyShoppingView(happyShoppingRoot);
        initReadMeView(readMeRoot);
        initGroupView(groupRoot);
        initFriendsView(haveFriendsRoot);
    }

    private void initFriendsView(PercentRelativeLayout haveFriendsRoot) {
        SmallOVuserUIUtils.getInstance().setFriendsViewpager((ViewPager) findViewById(R.id.vp_have_friends));
    }


    private void initTravelerWithFriendsView(PercentRelativeLayout travelerWithFriendsRoot) {
        // All four change icons share the ID iv_change_little, so onClick tells them apart only by
        // the Integer tag set here: 1, 2, 3 or 5.
        ImageView change = (ImageView) travelerWithFriendsRoot.findViewById(R.id.iv_change_little);
        change.setOnClickListener(this);
        // The tag is read back in onClick with a cast to int, so it must stay an Integer.
        change.setTag(1);
    }

    private void initHappyShoppingView(PercentRelativeLayout happyShoppingRoot) {
        ImageView change = (ImageView) happyShoppingRoot.findViewById(R.id.iv_change_little);
        change.setOnClickListener(this);
        change.setTag(2);

        TextView title = (TextView) happyShoppingRoot.findViewById(R.id.tv_small_o_content_title);
        title.setText(getResources().getString(R.string.happy_shopping));
    }

    private void initReadMeView(PercentRelativeLayout readMeRoot) {
        ImageView change = (ImageView) readMeRoot.findViewById(R.id.iv_change_little);
        change.setOnClickListener(this);
        change.setTag(3);
    }

    private void initGroupView(PercentRelativeLayout groupRoot) {
        ImageView change = (ImageView) groupRoot.findViewById(R.id.iv_change_little);
        change.setOnClickListener(this);
        change.setTag(5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_activity:
                backFor();
                break;
            case R.id.tv_go_to_love:
                Intent intent = new Intent(this, CollectLoveInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_change_all:
                requestAllDatas();
                showLoading();
                break;
            case R.id.iv_change_little:
                // Maps the section tag to a query string; type is then replaced by
                // FactoryUtils.mType, read after getQueryType, so the refresh check and request
                // use that value rather than the raw tag.
                int type = (int) v.getTag();
                String queryType = FactoryUtils.getQueryType(type);
                type = FactoryUtils.mType;
                // Refetch only when the section's flag asks for it; otherwise needCache replays
                // today's cached data when online, or calls controlData with nulls when offline.
                if (needRefresh(type)) {
                    showLoading();
                    questDatas(type, queryType);
                } else {
                    needCache(type, NetworkUtils.isConnected(this));
                }
                break;

            default:
                break;
        }
    }


    private void backFor() {

        // Persists the last full response under today's key before leaving, so a later visit the
        // same day can fall back to it.
        if (object != null) {//更新缓存
            Utils.saveObject(this, object, "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        SmallOAdvanceActivityUIUtils.getInstance().onDestroy();
        // Cancels pending requests so no callback reaches this activity after finish.
        ToNet.getInstance().cancelAll();
        finish();
    }

    /**
     * Builds a request for one section (or type 0 for everything) with a page size of 12; type is
     * used as the request code, and the callbacks branch on it as what.
     */
    public void questDatas(int type, String queryType) {
        AdvanceBean advanceBean = new AdvanceBean();
        advanceBean.queryType = queryType;
        advanceBean.pageSize = "12";

        ToNet.getInstance().getAdvanceInfo(this, type, advanceBean, this);
    }

    /**
     * Reads a per-section "needs reload" flag; product types share one int in
     * SmallOProductsUIUtils.needRefresh, one bit per type (VISA bit 0, WIFI bit 1, HIGH bit 2,
     * AIR_TICKET bit 3, up to THEME bit 7). For example, with a value of 5 (binary 101) VISA and
     * HIGH return true and WIFI returns false. Types not listed here default to true, so they
     * always refetch.
     */
    private boolean needRefresh(int type) {
        boolean needRefresh = true;
        switch (type) {
            case RequestCode.WIFI:
                // Shifting right by n and taking the remainder by 2 isolates bit n of the flag
                // word.
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 1) % 2 == 1) ? true : false;
                break;
            case RequestCode.HIGH:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 2) % 2 == 1) ? true : false;
                break;
            case RequestCode.VISA:
                needRefresh = (SmallOProductsUIUtils.needRefresh % 2 == 1) ? true : false;
                break;
            case RequestCode.AIR_TICKET:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 3) % 2 == 1) ? true : false;
                break;
            case RequestCode.WEEKEND:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 4) % 2 == 1) ? true : false;
                break;
            case RequestCode.HOTEL:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 5) % 2 == 1) ? true : false;
                break;
            case RequestCode.TICKET:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 6) % 2 == 1) ? true : false;
                break;
            case RequestCode.THEME:
                needRefresh = ((SmallOProductsUIUtils.needRefresh >> 7) % 2 == 1) ? true : false;
                break;
            // Types 5 and 3 are matched by literal value rather than a RequestCode constant.
            case 5:
                needRefresh = SmallOGroupUIUtils.needRefresh;
                break;
            case RequestCode.TOGETHER:
                needRefresh = SmallOTravelerUIUtils.togetherNeedRefresh;
                break;
            case RequestCode.HELP:
            // HELP and REQUEST share the same flag.
            case RequestCode.REQUEST:
                needRefresh = SmallOTravelerUIUtils.helpNeedRefresh;
                break;
            case 3:
                needRefresh = SmallOSuperUIUtils.needRefresh;
                break;
        }

        return needRefresh;
    }

    @Override
    public void noInterest(View view, int type, NoInterestNetBean noInterestNetBean, Object object) {
        // Creates the popup once and reuses it for every later not-interested action.
        if (noInterestPopupwindow == null) {
            noInterestPopupwindow = new NoInterestPopupwindow(this);
        }
        noInterestPopupwindow.show(type, view, noInterestNetBean, object);
    }

    public void showLoading() {
        // Posted to the UI thread because it can also be called from other threads; each call
        // builds a new dialog and stores it in the field that dismissLoading checks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialogRios = new LoadingDialogRios(SmallOAdvanceActivity.this);
                loadingDialogRios.show();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestAllDatas();
        // 0 to 3600 degrees is ten turns per 5000 ms cycle, repeated without end around the
        // arrow's centre; finishRefresh cancels it when a non-love response or failure arrives.
        rotateAnimation = new RotateAnimation(0, 3600, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        arrow.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void requestAllDatas() {
        // Type 0 fetches every section in one response; only this response is cached by addDatas.
        questDatas(0, FactoryUtils.getQueryType(0));
        // Code 9 marks the love query, which onSucceed and onFailed handle apart from the section
        // requests.
        ToNet.getInstance().getLoveDatas(this, 9, this);
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        // Every section response ends the loading dialog and the refresh animation; the love
        // response (9) leaves both alone.
        if (what != 9) {
            dismissLoading();
            finishRefresh();
            SmallOResponse smallOResponse = GsonUtils.fromJson(response.get(), SmallOResponse.class);
            // A retcode of "0" with non-null data counts as success; other retcodes with data fall
            // through both branches and leave the screen unchanged.
            if (smallOResponse != null && smallOResponse.getRetcode().equalsIgnoreCase("0") && smallOResponse.getData() != null) {

                if (what == 0) {
                    // Only the full type-0 reply replaces the cached object, so single-section
                    // replies never overwrite the cache.
                    addDatas(smallOResponse);
                }
                try {
                    // Rendering errors are logged, so a bad payload cannot bring down the
                    // callback.
                    SmallOAdvanceActivityUIUtils.getInstance().controlData(what, smallOResponse, response.get());
                } catch (Exception e) {
                    LogUtils.d("controlData failed: " + e);
                }
            } else if (smallOResponse == null || smallOResponse.getRetcode().equalsIgnoreCase("1") || smallOResponse.getData() == null) {
                // Only a failed full request (what == 0) re-renders the whole cached response; for
                // a section request the flag is false.
                needCache(what, (what == 0));
            }
        } else {
            if (!TextUtils.isEmpty(response.get())) {
                String datas = response.get();
                QueryLoveBean queryLoveBean = GsonUtils.fromJson(datas, QueryLoveBean.class);
                // Stores the raw love JSON under a fixed key, then shows a training prompt only
                // when the user's data status is 0.
                if (queryLoveBean.getRetcode().equalsIgnoreCase("0") && queryLoveBean.getData() != null) {
                    Utils.saveObject(this, datas, "collects_net_lc_info");
                    if (queryLoveBean.getData().getUserLikeInfo() != null
                            && queryLoveBean.getData().getUserLikeInfo().getUserDataStatus() == 0) {
                        // Posted to the decor view so the popup is shown once the window is
                        // attached and laid out.
                        getWindow().getDecorView().post(new Runnable() {

                            @Override
                            public void run() {
                                GoToTrainPopupWindow goToTrainPopupWindow = new GoToTrainPopupWindow(SmallOAdvanceActivity.this);
                                goToTrainPopupWindow.show(getWindow().getDecorView());
                            }
                        });
                    }
                }
            }
        }
    }

    private void addDatas(SmallOResponse smallOResponse) {
        if (smallOResponse != null) {
            object = smallOResponse;
            // Key holds today's date in yyyy-MM-dd form, so each calendar day gets its own cache
            // entry and needCache finds nothing saved on earlier days.
            Utils.saveObject(this, object, "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // A failed love query (9) is ignored; section failures fall back to the cache the same way
        // an empty success does.
        if (what != 9) {
            finishRefresh();
            dismissLoading();
            needCache(what, (what == 0));
        }
    }

    /**
     * Loads today's cached full response; if there is none, the refresh layout is swapped for the
     * no-network image. With a cache and needCache true, the content is shown and the cached data
     * is rendered for what; with needCache false, controlData gets nulls for that section.
     */
    private void needCache(int what, boolean needCache) {
        object = Utils.readObject(this, "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SmallOResponse.class);
        if (object == null) {
            smartRefreshLayout.setVisibility(View.GONE);
            noNet.setVisibility(View.VISIBLE);
        } else {
            if (needCache) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                noNet.setVisibility(View.GONE);
                // getJson reshapes the cached full response into the JSON form expected for this
                // request code.
                SmallOAdvanceActivityUIUtils.getInstance().controlData(what, (SmallOResponse) object, getJson(what));
            } else {
                SmallOAdvanceActivityUIUtils.getInstance().controlData(what, null, null);
            }
        }

    }

    /**
     * Returns the cached full response as JSON by default (e.g. what = 0). Codes above 200 get
     * only the products part wrapped as a ProductsBean, and codes from 101 to 200 get only the
     * togethers part as a TogetherBean. Retcode and retmsg are copied in both cases, and data
     * stays unset when the part is missing.
     */
    private String getJson(int what) {
        String json = GsonUtils.toJson(object);

        if (what > 200) {//产品
            SmallOResponse smallOResponse = (SmallOResponse) object;
            ProductsBean productsBean = new ProductsBean();
            productsBean.setRetmsg(smallOResponse.getRetmsg());
            productsBean.setRetcode(smallOResponse.getRetcode());
            SmallOResponse.Data.ProductsBean products = smallOResponse.getData().getProducts();
            if (products != null) {
                ProductsBean.Data data = new ProductsBean.Data();
                data.setAirList(products.getAirList());
                data.setHighList(products.getHighList());
                data.setHotelList(products.getHotelList());
                data.setProductSeq(products.getProductSeq());
                data.setThemeList(products.getThemeList());
                data.setTicketList(products.getTicketList());
                data.setVisaList(products.getVisaList());
                data.setWeekList(products.getWeekList());
                data.setWifiList(products.getWifiList());
                productsBean.setData(data);
            }
            json = GsonUtils.toJson(productsBean);
        } else if (what > 100) {//结伴

            SmallOResponse smallOResponse = (SmallOResponse) object;
            TogetherBean togetherBean = new TogetherBean();
            togetherBean.setRetmsg(smallOResponse.getRetmsg());
            togetherBean.setRetcode(smallOResponse.getRetcode());
            SmallOResponse.Data.TogethersBean togethers = smallOResponse.getData().getTogethers();
            if (togethers != null) {
                TogetherBean.Data data = new TogetherBean.Data();
                data.setForhelpList(togethers.getForhelpList());
                data.setHelpList(togethers.getHelpList());
                data.setTogetherList(togethers.getTogetherList());
                togetherBean.setData(data);
            }
            json = GsonUtils.toJson(togetherBean);
        }


        return json;
    }

    private void finishRefresh() {
        // The animation is nulled after cancel, so a second call does nothing beyond finishing the
        // refresh layout.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        smartRefreshLayout.finishRefresh();

    }

    public boolean dismissLoading() {
        // True only when a dialog exists and is showing, which lets onBackPressed tell whether the
        // back press was used to close it.
        boolean result = (loadingDialogRios != null && loadingDialogRios.isShowing()) ? true : false;
        if (result) {
            loadingDialogRios.dismiss();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The first back press while loading only closes the dialog; the next one leaves through
        // backFor, which saves the cache and cancels requests.
        if (!dismissLoading()) {
            backFor();
        }
    }

    @Override
    protected void onResume() {
        // Reloads everything once after a QueryLoveBean event, then clears the flag so later
        // resumes do not refetch.
        if(needRefresh){
            requestAllDatas();
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
