/*
 * Robolectric tests that drive the trip builder's activities, presenters and adapters, then check
 * three things: what was sent (LineRoutes.last, read by request name), which screen was started
 * next, and what a toast or view shows. Screens read and write trip state through the
 * LineDataModel singleton, which every test shares, so most tests log in and call
 * LineDataModel.Reset before building a screen. TripTestSupport helpers build a trip up to a given
 * screen. pump waits on a condition so that asynchronous loads can finish. Private helpers page a
 * sight list to its end, build a restored custom traffic and open the travellers' screen once its
 * first page is in.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvobex.airticket.TicketTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineTrafficImpl;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.model.entity.traffic.BusTransportRequireVo;
import com.pelvobex.cn.presenter.BasicRequirementPresenter;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.OpenMapUtil;
import com.pelvobex.cn.view.IBasicRequirementView;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.LineRoutes;
import standin.server.Routes;
import standin.server.TravellerRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.basics;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.frame;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.journey;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickCity;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickSights;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the trip builder rests on: a trip needs a start day, every day between the first and the last needs a
 * sight, and the sights to add page on from the page last loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    @Test
    public void aTripWithoutStartDayIsNotSaved() throws Exception {
        StandIn.start();
        // Removing the record from an earlier test means the final assertFalse can only pass if
        // this run sent no save.
        LineRoutes.last.remove("saveLineBaseRequireLocal");
        // Clears the trip state that earlier tests left in the shared model, so no start date can
        // carry over.
        LineDataModel.Reset(null);
        SelectSceneryActivity select = Robolectric.buildActivity(SelectSceneryActivity.class).setup().get();
        pickSights(select, "峨眉山");
        select.findViewById(R.id.bt_next_gdmap).performClick();
        BasicRequirementActivity basic = next(select, BasicRequirementActivity.class);
        basic.findViewById(R.id.rl_choose_start_city).performClick();
        pickCity(basic, "leshan", "乐山市");
        // Each call pops one queued start intent, including the pickers opened by pickSights and
        // pickCity, and the loop ends at null. The assertNull below then sees only what the next
        // button starts.
        while (shadowOf(basic).getNextStartedActivity() != null) {
            // the picker opened above
        }
        basic.findViewById(R.id.bt_next_basic_requirement).performClick();
        // No start date was ever chosen, so the next button stops at a toast, starts no screen and
        // records no save.
        assertEquals("请选择出游日期!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(basic).getNextStartedActivity());
        assertFalse(LineRoutes.last.containsKey("saveLineBaseRequireLocal"));
    }

    @Test
    public void basicsAreSavedForTheLoggedInUser() throws Exception {
        TripTestSupport.login();
        LineRoutes.last.remove("saveLineBaseRequireLocal");
        LineDataModel.Reset(null);
        BasicRequirementActivity screen = Robolectric.buildActivity(BasicRequirementActivity.class).setup().get();
        // A dynamic proxy stands in for the form. Every method returning int answers 2 and every
        // other method answers "成都市", so the presenter reads 2 for each count and that city for
        // each text.
        IBasicRequirementView form = (IBasicRequirementView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBasicRequirementView.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 2 : "成都市");
        // The save is sent asynchronously, so the assertions wait until a request under that name
        // has been recorded.
        new BasicRequirementPresenter(form, screen).SaveLineBaseRequire();
        pump(() -> LineRoutes.last.containsKey("saveLineBaseRequireLocal"));
        // 10001 is the user id the test expects for the member TripTestSupport.login signs in.
        assertEquals(10001, LineRoutes.last.get("saveLineBaseRequireLocal").json.get("userId").getAsInt());
        // the start city goes with its own id, not another city's
        assertEquals(510100, LineRoutes.last.get("saveLineBaseRequireLocal").json.get("startCityId").getAsInt());
    }

    /** A later page of the transfer prices is asked for by its number and size. */
    @Test
    public void transferPricesAskForThePage() throws Exception {
        StandIn.start();
        final List<JsonObject> asked = new ArrayList<>();
        // The handler keeps each request's JSON body and answers with an empty success, so only
        // the paging fields sent matter to this test.
        Routes.add("/services/busApp/listTransferPrice", req -> {
            asked.add(req.json);
            return Routes.ok(new JsonObject());
        });
        TestTrafficActivity screen = Robolectric.buildActivity(TestTrafficActivity.class).setup().get();
        // Asks for page 3 with 10 rows a page. The listener does nothing because only the request
        // body is checked.
        new VolineTrafficImpl(screen).queryTransferPriceList(3, 10, new BusTransportRequireVo(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
            }

            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
        // The request is asynchronous, so pump waits for the first body before reading it.
        pump(() -> !asked.isEmpty());
        assertEquals(3, asked.get(0).get("currentPage").getAsInt());
        assertEquals(10, asked.get(0).get("pageSize").getAsInt());
    }

    @Test
    public void aMiddleDayWithoutSightsStopsTheFrame() throws Exception {
        // Gansu has two sights for five days: days 3 and 4 stay free
        TravelFrameworkActivity frame = frame("成都市", "莫高窟", "张掖七彩丹霞");
        // Index 2 is day 3. Its morning is null because neither sight was placed on it.
        assertNull(LineDataModel.getInstance().getLineRouteModels().get(2).getData().getMorning());
        frame.findViewById(R.id.bt_next_travel_framework).performClick();
        // The next button names the first free middle day in a toast and never sends the frame.
        assertEquals("请为第3天添加景点", ShadowToast.getTextOfLatestToast());
        assertFalse(LineRoutes.last.containsKey("saveRouteFrame"));
    }

    @Test
    public void theSightsToAddPageOnFromAReload() throws Exception {
        // the frame's add button opens the screen without a line: every sight of the stand-in, ten a page
        StandIn.start();
        // Creating the screen loads page 1 of the sights, which the helper waits for.
        AddSceneryActivity add = Robolectric.buildActivity(AddSceneryActivity.class).setup().get();
        pageOnFromAReload(add, (ListView) add.findViewById(R.id.lv_scenery_add));
    }

    @Test
    public void theSightsToChangeToPageOnFromAReload() throws Exception {
        // the same for the frame's change button, on a trip not saved yet
        StandIn.start();
        LineDataModel.Reset(null);
        ChangeSceneryActivity change = Robolectric.buildActivity(ChangeSceneryActivity.class).setup().get();
        pageOnFromAReload(change, (ListView) change.findViewById(R.id.lv_scenery_search));
    }

    /** Loads page 2, reloads from the screen's refresh button (page 1 again), and checks that page 2 comes next. */
    private static void pageOnFromAReload(Activity screen, ListView list) throws Exception {
        // Page 1 gives 10 rows. Scrolling to the end loads page 2 (20 rows). Refresh drops back to
        // page 1 (10 rows). The next scroll must ask for currentPage 2 again, not 3, and end at 20
        // rows.
        pump(() -> rows(list) == 10);
        scrollToEnd(list);
        pump(() -> rows(list) == 20);
        screen.findViewById(R.id.iv_on_refresh).performClick();
        pump(() -> rows(list) == 10);
        // The count is taken before scrolling. A newer toast is taken as the sign that the second
        // page load has returned.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        pump(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(2, LineRoutes.last.get("querySightList").json.get("currentPage").getAsInt());
        assertEquals(20, rows(list));
    }

    private static int rows(ListView list) {
        // Counts only data rows. For example, 12 children with one header and one footer give 10
        // rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lays the list out shorter than its rows, shows its last row and ends the scroll there, as a fling to the end does. */
    private static void scrollToEnd(ListView list) {
        // setSelection takes effect at the next layout, so measure and layout are repeated after
        // it. 1080 by 600 is shorter than the rows, so the last row can only be shown by
        // scrolling.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.setSelection(list.getCount() - 1);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // mOnScrollListener is AbsListView's private field holding the listener the screen set.
        // Calling it with IDLE plays the end of a fling, where a page-on check can run against the
        // last visible row.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aRestoredCustomTrafficStaysCustomWhenSwitchedOffAndOn() throws Exception {
        BasicRequirementActivity basic = basics("成都市", "玉龙雪山", "洱海");
        // Puts a custom traffic with no vehicles into the model before the traffic screen opens,
        // as a resumed trip would.
        LineDataModel.getInstance().setVoLineRequireTraffic(customTraffic());
        ChooseTrafficActivity traffic = next(basic, ChooseTrafficActivity.class);
        // Switched off and then on again. The custom panel must still show and the airplane panel
        // stay hidden.
        traffic.findViewById(R.id.tb_is_choose_traffic).performClick();
        traffic.findViewById(R.id.tb_is_choose_traffic).performClick();
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.ll_choose_traffic_customer).getVisibility());
        assertEquals(View.GONE, traffic.findViewById(R.id.ll_choose_traffic_airplane).getVisibility());
    }

    @Test
    public void aCustomTrafficWithoutVehiclesIsSaved() throws Exception {
        BasicRequirementActivity basic = basics("成都市", "玉龙雪山", "洱海");
        LineDataModel.getInstance().setVoLineRequireTraffic(customTraffic());
        ChooseTrafficActivity traffic = next(basic, ChooseTrafficActivity.class);
        traffic.findViewById(R.id.bt_next_choose_traffic).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        pump(() -> shadowOf(traffic).peekNextStartedActivity() != null);
        assertEquals(ChooseHotelActivity.class.getName(), shadowOf(traffic).getNextStartedActivity().getComponent().getClassName());
        // Even without a vehicle for either leg, the save goes out with trafficType 1 and the
        // hotel step opens.
        assertEquals(1, LineRoutes.last.get("saveLineRequireTraffic").json.get("trafficType").getAsInt());
    }

    /** The custom traffic a resumed trip reads back: the cities and times of both legs, no vehicle named for either. */
    private static VoLineRequireTraffic customTraffic() {
        // trafficType 1 with both leg vehicle types null. Only the cities and times of the two
        // legs are set.
        VoLineRequireTraffic kept = new VoLineRequireTraffic();
        kept.setTrafficType(1);
        kept.setGoTrafficType(null);
        kept.setBackTrafficType(null);
        kept.setGoArriveCityName("丽江市");
        kept.setGoStartTime("08:00");
        kept.setGoArriveTime("11:00");
        kept.setBackStartCityName("大理市");
        kept.setBackStartTime("15:00");
        kept.setBackArriveTime("18:00");
        return kept;
    }

    @Test
    public void aTravellerWithOnlyAnEnglishNameKeepsSurnameFirst() throws Exception {
        // Adds traveller 4901, who has an English name only and no documents, to the traveller map
        // the route handlers serve. The finally block removes it so later tests see the usual
        // list.
        TravellerRoutes.travellers.put(4901, JsonParser.parseString("{\"recId\": 4901, \"enSurname\": \"SMITH\", \"enName\": \"JOHN\","
                + " \"sex\": \"Male\", \"birthday\": \"1980-05-01\", \"areaCode\": \"+86\", \"identifyList\": []}").getAsJsonObject());
        try {
            // Opened without a flight and for one adult, so a traveller with no documents can be
            // picked.
            ChooseTouristsActivity choose = chooseTourists(false, 1);
            ListView tourists = (ListView) choose.findViewById(R.id.lv_add_tourist);
            // the travellers come in recId order: 张三, 李丽, then this one
            int row = tourists.getHeaderViewsCount() + 2;
            // Picks the row of the screen's no-document layout, because this traveller's
            // identifyList is empty.
            tourists.getAdapter().getView(row, null, tourists).findViewById(R.id.ll_choose_tourist_no_id).performClick();
            choose.findViewById(R.id.bt_add_tourist).performClick();
            List<VoRouteCustomer> chosen = LineDataModel.getInstance().getVoRouteCustomerList();
            assertEquals(1, chosen.size());
            // The English surname must land in firstName and the given name in lastName.
            assertEquals("SMITH", chosen.get(0).getFirstName());
            assertEquals("JOHN", chosen.get(0).getLastName());
        } finally {
            TravellerRoutes.travellers.remove(4901);
        }
    }

    @Test
    public void aTravellerOverTheHeadCountIsNotKeptAfterBack() throws Exception {
        // A flight trip for one adult. The two picks below ask for more travellers than the head
        // count.
        ChooseTouristsActivity choose = chooseTourists(true, 1);
        ListView tourists = (ListView) choose.findViewById(R.id.lv_add_tourist);
        for (int i = 0; i < 2; i++) {
            View row = tourists.getAdapter().getView(tourists.getHeaderViewsCount() + i, null, tourists);
            ((ViewGroup) row.findViewById(R.id.ll_id_cards)).getChildAt(0).performClick();
        }
        // The second pick is refused with a toast naming the trip's adult count of 1.
        assertEquals("该行程成人数为1", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.ib_back).performClick();
        List<VoRouteCustomer> chosen = LineDataModel.getInstance().getVoRouteCustomerList();
        assertEquals(1, chosen.size());
        // After back, the model still keeps only the first traveller, recId 4001, read through
        // getRedId.
        assertEquals(4001, chosen.get(0).getRedId());
    }

    @Test
    public void aFifteenDigitIdCardGivesItsBirthday() throws Exception {
        TripTestSupport.login();
        LineDataModel.Reset(null);
        // The extras open the screen in order mode for adding a new traveller.
        AddTouristActivity add = Robolectric.buildActivity(AddTouristActivity.class, new Intent()
                .putExtra("tourists_type", "tourists_type_order").putExtra("operator_type", "operator_type_add")).setup().get();
        ((EditText) add.findViewById(R.id.et_idnum)).setText("510104800115123");
        // In a 15-digit card, digits 7 to 12 are a two-digit year, month and day. Here "800115"
        // reads as 1980-01-15.
        assertEquals("1980-01-15", ((TextView) add.findViewById(R.id.tv_birthday_add_tourist)).getText().toString());
    }

    @Test
    public void aNewTravellerLeavesTheDocumentsOfTheOneEditedBefore() throws Exception {
        TripTestSupport.login();
        LineDataModel.Reset(null);
        // the documents of a traveller opened for editing before, as the travellers' screen hands them over
        VoComTravellerIdentify card = new VoComTravellerIdentify();
        card.setIdentifyTypeId("ID_CARD");
        card.setIdentifyTypeName("身份证");
        card.setIdentifyCode("510104198001151234");
        // The list is a mutable copy, so any change the new traveller's save makes to it would
        // show in the assertion.
        List<VoComTravellerIdentify> other = new ArrayList<>(List.of(card));
        LineDataModel.getInstance().setIdentifyList(other);
        // Saving adds a traveller to the shared map. The snapshot of keys lets the finally block
        // drop whatever this test added.
        Set<Integer> kept = new HashSet<>(TravellerRoutes.travellers.keySet());
        try {
            AddTouristActivity add = Robolectric.buildActivity(AddTouristActivity.class, new Intent()
                    .putExtra("tourists_type", "tourists_type_order").putExtra("operator_type", "operator_type_add")).setup().get();
            ((EditText) add.findViewById(R.id.et_cf_name)).setText("王");
            ((EditText) add.findViewById(R.id.et_cl_name)).setText("五");
            ((EditText) add.findViewById(R.id.et_idnum)).setText("510104800115123");
            ((EditText) add.findViewById(R.id.et_phone_num)).setText("13800138000");
            // click re-arms the ButterKnife tap that an earlier test may have left disarmed
            TicketTestSupport.click(add.findViewById(R.id.tv_confirm_add_tourist));
            // The save is asynchronous, and the screen finishes once it is done.
            pump(add::isFinishing);
            // The documents handed over for the traveller edited before must come back as they
            // went in.
            assertEquals(List.of(card), other);
        } finally {
            TravellerRoutes.travellers.keySet().retainAll(kept);
        }
    }

    @Test
    public void aTravellerThatCannotBeLoadedIsNotSaved() throws Exception {
        TripTestSupport.login();
        LineDataModel.Reset(null);
        // recId 4999 is a traveller whose load fails, as the assertions below show.
        AddTouristNoIdenActivity edit = Robolectric.buildActivity(AddTouristNoIdenActivity.class,
                new Intent().putExtra("recId", 4999)).setup().get();
        // Waits for the loading dialog to close before filling the form.
        pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) edit.findViewById(R.id.et_cf_name)).setText("王");
        ((EditText) edit.findViewById(R.id.et_cl_name)).setText("五");
        edit.findViewById(R.id.tv_confirm_add_tourist).performClick();
        // The save is refused with a network toast, and the screen stays open rather than
        // finishing.
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aTravellerThatCannotBeLoadedClosesItsEditor() throws Exception {
        TripTestSupport.login();
        LineDataModel.Reset(null);
        AddTouristActivity edit = Robolectric.buildActivity(AddTouristActivity.class, new Intent().putExtra("recId", 4999)
                .putExtra("tourists_type", "tourists_type_order").putExtra("operator_type", "operator_type_edit")).setup().get();
        // In edit mode, a failed load closes the editor itself, with its own toast.
        pump(edit::isFinishing);
        assertEquals("游客信息加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRenameLeftEmptyStillLetsTheOrderGoOn() throws Exception {
        ConfirmJourneyActivity journey = journey(frame("成都市", "玉龙雪山", "洱海"));
        journey.findViewById(R.id.bt_next_confirm_journey).performClick();
        ConfirmOrderActivity order = next(journey, ConfirmOrderActivity.class);
        pump(() -> LineDataModel.getInstance().getOrderConfirmModel().getData().getLineId() == LineDataModel.getInstance().getLineId());
        order.findViewById(R.id.ib_edit_order_name).performClick();
        EditText name = (EditText) order.findViewById(R.id.et_order_name);
        // Empties the name and confirms it through the keyboard's done action, as a user would.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        order.findViewById(R.id.bt_next_confirm_order).performClick();
        // getNextStartedActivity returns null if the order step started nothing. The message makes
        // that failure plain.
        Intent started = shadowOf(order).getNextStartedActivity();
        assertNotNull("no next step", started);
        assertEquals(WriteTouristInformationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aJourneyDayThatCannotBeLoadedIsNotShownAsLoaded() throws Exception {
        // a two-day trip of a line the stand-in has not made: each day's route is refused
        TripTestSupport.login();
        LineDataModel.Reset(null);
        // Only the day count is set and no line was saved for this trip, so each day's route
        // request is refused.
        VoLineBaseRequire require = new VoLineBaseRequire();
        require.setDateCount(2);
        LineDataModel.getInstance().setVoLineBaseRequire(require);
        Robolectric.buildActivity(ConfirmJourneyActivity.class).setup();
        // One toast comes per refused day, so two toasts mean both answers have arrived.
        pump(() -> ShadowToast.shownToastCount() == 2); // both days' refusals are in
        // The loading dialog must be closed, and the latest dialog's ll_cal_hotel view must show
        // instead of loaded days.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("线路还未生成行程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_cal_hotel).getVisibility());
    }

    @Test
    public void aRefreshAfterAFailedFirstPageShowsTheTravellers() throws Exception {
        TripTestSupport.login();
        LineDataModel.Reset(null);
        VoLineBaseRequire require = new VoLineBaseRequire();
        require.setAdultNum(1);
        require.setStartDate(TripTestSupport.day(10));
        LineDataModel.getInstance().setVoLineBaseRequire(require);
        LineDataModel.getInstance().setHavePlane(true);
        // The first page of travellers fails. The finally block registers the usual traveller
        // handlers again, so the refresh below and later tests get the list.
        Routes.add("/support/rest/traveller/queryTravellerList", req -> Routes.fail(1, "系统繁忙"));
        ChooseTouristsActivity choose;
        try {
            choose = Robolectric.buildActivity(ChooseTouristsActivity.class).setup().get();
            pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TravellerRoutes.register();
        }
        ListView tourists = (ListView) choose.findViewById(R.id.lv_add_tourist);
        // After the failed first page, the list has no adapter at all.
        assertNull(tourists.getAdapter());
        // the user pulls the list down to refresh
        ((MyRefreshListView.OnRefreshListener) ReflectionHelpers.getField(choose, "onRefreshListener")).onPullRefresh();
        // The refresh must now fill the list: more than the header rows plus one.
        pump(() -> tourists.getAdapter() != null && tourists.getAdapter().getCount() > tourists.getHeaderViewsCount() + 1);
    }

    /** Baidu navigation to a sight of the trip starts where the user is, not at the sight itself. */
    @Test
    public void baiduNavigationStartsWhereTheUserIs() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The override claims the package is installed, so openBaiduMap takes its installed-app
        // path without a real package check.
        new OpenMapUtil(screen) {
            @Override
            public boolean isInstallPackage(String packageName) {
                return true; // as on a phone with Baidu Map
            }
        }.openBaiduMap(104.05, 30.67, "我的位置", "宽窄巷子");
        // The intent's data URI must carry the user's own place name as origin, not the sight's.
        assertEquals("我的位置", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("origin"));
    }

    /** The travellers' screen of a trip with or without a flight for the given adults, once its first page has arrived. */
    private static ChooseTouristsActivity chooseTourists(boolean plane, int adults) throws Exception {
        // Shared setup: a logged-in member, a reset model, the given adult count, a start date and
        // the flight flag, which the screen reads on creation.
        TripTestSupport.login();
        LineDataModel.Reset(null);
        VoLineBaseRequire require = new VoLineBaseRequire();
        require.setAdultNum(adults);
        require.setStartDate(TripTestSupport.day(10));
        LineDataModel.getInstance().setVoLineBaseRequire(require);
        LineDataModel.getInstance().setHavePlane(plane);
        ChooseTouristsActivity choose = Robolectric.buildActivity(ChooseTouristsActivity.class).setup().get();
        ListView tourists = (ListView) choose.findViewById(R.id.lv_add_tourist);
        // Waits for the first page: with one header row, for example, the adapter must count at
        // least 3 rows.
        pump(() -> tourists.getAdapter() != null && tourists.getAdapter().getCount() > tourists.getHeaderViewsCount() + 1);
        return choose;
    }
}
