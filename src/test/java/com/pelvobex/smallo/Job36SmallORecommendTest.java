/*
 * Drives the small-O recommendations screen and checks how it reacts to its answers. The screen's
 * load is judged finished when the answer is written to a file named after today's date. The first
 * test opens the screen from the IM entry, waits for that file and then checks the shopping cards
 * and the hotel click. The second test feeds further answers straight into onSucceed and checks
 * the friend pager, the stories, the group list, the traveller tabs and the empty-answer fallback.
 * The helpers answer, friend and story build those bodies, and card and cards search the view tree
 * for views of a given class.
 */
package com.pelvobex.smallo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.utils.SmallOAdvanceActivityUIUtils;
import com.pelvobex.smallo.ui.customview.GroupItemView;
import com.pelvobex.smallo.ui.customview.HotelView;
import com.pelvobex.smallo.ui.customview.TravelerReadMeItemView;
import com.pelvobex.smallo.ui.customview.ViewPagerTabItemRelativeLayout;
import com.pelvobex.smallo.ui.customview.WeekendView;
import com.yolanda.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 36, small-O recommendations: the IM tab's small-O entry opens the recommendations, which load every section
 * at once (R fetchLikeResult, queryType "all"), show them (开心购物 a hotel and a weekend card, the hotel opening its
 * detail), and keep today's answer for when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class Job36SmallORecommendTest {

    @Test
    public void job36SmallORecommend() throws Exception {
        final Application app = AiyouTestSupport.login();
        // The kept answer's file name is the prefix followed by today's date in yyyy-MM-dd form,
        // so it changes each day.
        final String today = "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The file is deleted first so that the wait below ends on a save made by this screen, not
        // on a file left by an earlier test.
        app.deleteFile(today);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The entry only starts an activity. nextStarted takes that intent, and the screen is then
        // built from it by hand.
        AiyouUtils.openSmallOHome(from);
        Intent open = AiyouTestSupport.nextStarted();
        assertEquals(SmallOAdvanceActivity.class.getName(), open.getComponent().getClassName());

        SmallOAdvanceActivity screen = Robolectric.buildActivity(SmallOAdvanceActivity.class, open).setup().get();
        // The test uses the appearance of today's file as its sign that the all-sections answer
        // has arrived and been handled.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.readObject(app, today, SmallOResponse.class) != null;
            }
        });
        SmallOResponse kept = Utils.readObject(app, today, SmallOResponse.class);
        assertEquals("广州花园酒店", kept.getData().getProducts().getHotelList().get(0).getHotelName());
        // The kept answer must hold three super members.
        assertEquals(3, kept.getData().superMemberList.size());
        // With a good answer, the refresh layout is shown and the no-network image stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.srl_small_advance_refresh).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_no_net).getVisibility());

        // 开心购物 shows the hotel and the weekend card; the hotel card opens the hotel's detail
        ViewGroup shopping = (ViewGroup) screen.findViewById(R.id.prl_happy_shopping);
        // card returns the first HotelView found depth-first. A null result would make the next
        // line throw instead of failing an assertion.
        View hotel = card(shopping, HotelView.class);
        // A height above zero shows that both cards were laid out with content, not only added to
        // the view tree.
        assertTrue(hotel.getHeight() > 0 && card(shopping, WeekendView.class).getHeight() > 0);
        hotel.performClick();
        // The detail screen is started from a later step, so the test waits until some activity
        // has been started before taking it.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(SingleHotelDetailActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterAnswersKeepTheRecommendations() throws Exception {
        final Application app = AiyouTestSupport.login();
        final String today = "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        app.deleteFile(today);
        // getInstance can be null when no screen has made the helpers yet. In that case there is
        // nothing to destroy.
        if (SmallOAdvanceActivityUIUtils.getInstance() != null) {
            // the sections' helpers an earlier screen of this class left behind (it was not left through back)
            SmallOAdvanceActivityUIUtils.getInstance().onDestroy();
        }
        final SmallOAdvanceActivity screen = Robolectric.buildActivity(SmallOAdvanceActivity.class).setup().get();
        // The friend pager's adapter is set after the answer is handled, so the wait below needs
        // both the saved file and the adapter.
        final ViewPager friends = (ViewPager) screen.findViewById(R.id.vp_have_friends);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.readObject(app, today, SmallOResponse.class) != null && friends.getAdapter() != null;
            }
        });

        // a page of three more friends: the cards turn on to the next one
        screen.onSucceed(4, answer("{\"superMemberList\":[" + friend(1005) + "," + friend(1006) + "," + friend(1007) + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
        int shownFriend = friends.getCurrentItem();
        // Moving one page forward only sticks if the adapter already has that page. Otherwise the
        // current item would stay below shownFriend + 1.
        friends.setCurrentItem(shownFriend + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shownFriend + 1, friends.getCurrentItem());

        // pages of stories bring the one kept to four, then five, then six: each story is shown once
        screen.onSucceed(3, answer("{\"supersList\":[" + story(802) + "," + story(803) + "," + story(804) + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.onSucceed(3, answer("{\"supersList\":[" + story(805) + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.onSucceed(3, answer("{\"supersList\":[" + story(806) + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> stories = cards((ViewGroup) screen.findViewById(R.id.lllg_traveler_read_me_content), TravelerReadMeItemView.class);
        Set<Integer> shown = new HashSet<>();
        for (View story : stories) {
            shown.add(((TravelerReadMeItemView) story).getReadMeItemDatas().getSuperId());
        }
        // The list is expected to hold at most six stories: the one kept plus the five sent.
        assertTrue(stories.size() <= 6);
        // The set removes repeated superIds. Equal sizes therefore mean that no story appears
        // twice in the list.
        assertEquals(stories.size(), shown.size());

        // not interested in a group: its card is gone from the list
        final ViewGroup groups = (ViewGroup) screen.findViewById(R.id.pll_group_list);
        // The first group card is taken. Its id is kept because the card view itself is gone once
        // the list is rebuilt.
        GroupItemView group = (GroupItemView) cards(groups, GroupItemView.class).get(0);
        final int dropped = group.getGroupListItemBean().getGroupInfoId();
        group.findViewById(R.id.iv_group_item).performClick();
        // The icon click opens a popup window. Its not-interested button is taken from the latest
        // popup on the application.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no_interest_button).performClick();
        // The popup closes once the not-interested choice has been handled, so the wait ends
        // there.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(app).getLatestPopupWindow().isShowing();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Every remaining card is checked against the dropped id. The loop also passes if the list
        // is now empty.
        for (View shownGroup : cards(groups, GroupItemView.class)) {
            assertTrue(((GroupItemView) shownGroup).getGroupListItemBean().getGroupInfoId() != dropped);
        }

        // trips to join and calls for help, but no offers of help: the tabs read 一起游 and 求助
        screen.onSucceed(0, answer("{\"togethers\":{\"togetherList\":[{\"recId\":901,\"title\":\"五一同游厦门\",\"type\":\"0\"}],"
                + "\"helpList\":[],\"forhelpList\":[{\"recId\":903,\"title\":\"求桂林攻略\",\"type\":\"2\"}]}}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tabs = new ArrayList<>();
        View travelers = screen.findViewById(R.id.prl_traveler_with_friends);
        for (View tab : cards((ViewGroup) travelers.findViewById(R.id.llllv_viewpager_tab), ViewPagerTabItemRelativeLayout.class)) {
            tabs.add(((TextView) tab.findViewById(R.id.tv_tab_item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("一起游", "求助"), tabs);

        // an empty answer shows today's kept recommendations
        screen.onSucceed(0, answer(""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.srl_small_advance_refresh).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_no_net).getVisibility());
        // Leaves through the back view, which is the way the note at the start of this test says
        // the earlier screen was not left.
        screen.findViewById(R.id.tv_back_activity).performClick();
    }

    /**
     * Wraps the data in a retcode "0" envelope, for example answer("{}") gives
     * {"retcode":"0","retmsg":"","data":{}}. Empty data gives an empty body with no envelope.
     */
    private static Response<String> answer(String data) {
        return new Response<String>(null, null, data.isEmpty() ? "" : "{\"retcode\":\"0\",\"retmsg\":\"\",\"data\":" + data + "}", null, 0);
    }

    /**
     * For example, friend(1005) gives user 1005 with the nickname 游友1005 and the destination 三亚.
     */
    private static String friend(int id) {
        return "{\"userId\":" + id + ",\"nickName\":\"游友" + id + "\",\"sex\":\"0\",\"destinationName\":\"三亚\",\"superNumber\":1}";
    }

    /**
     * For example, story(802) gives superId 802 titled 游记802. The superId is the value the test
     * checks for duplicates.
     */
    private static String story(int id) {
        return "{\"superId\":" + id + ",\"superType\":\"0\",\"title\":\"游记" + id + "\"}";
    }

    /**
     * Collects matching views depth-first, in child order. It does not search inside a view that
     * already matches, so a match nested within another match is not returned.
     */
    private static List<View> cards(ViewGroup group, Class<?> type) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                found.addAll(cards((ViewGroup) child, type));
            }
        }
        return found;
    }

    /**
     * Returns the first match depth-first, or null when none is found. Like cards, it does not
     * look inside a view that already matches.
     */
    private static View card(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child : child instanceof ViewGroup ? card((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
