package com.pelvobex.traveler2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.jalredex.race.bean.EventBusVideoUpload;
import com.jalredex.chat.utils.Utils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Home;
import com.pelvobex.traveler2.activity.Traveler2HomeRec;
import com.pelvobex.traveler2.activity.Traveler2MutualListActivity;
import com.pelvobex.traveler2.activity.Traveler2RecommendSearch;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.activity.Traveler2SeasonListActivity;
import com.pelvobex.traveler2.activity.Traveler2VideoRead;
import com.pelvobex.traveler2.adapter.Traveler2RSearchAdapter;
import com.pelvobex.traveler2.adapter.Traveler2SearchArticleAdapter;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.pelvobex.traveler2.adapter.Traveler2SearchHomeAdapter;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.pelvobex.traveler2.fragment.Traveler2HomeFragment;
import com.pelvobex.traveler2.bean.req.TravelerPublishItem;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.pelvobex.traveler2.task.VideoUploadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Routes;
import standin.server.StandInServer;
import standin.server.TravelerRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the note home and its search rest on. */
@RunWith(RobolectricTestRunner.class)
public class Traveler2RulesTest {

    /** Clearing the keyword asks nothing and puts the hot destinations back in place of the results. */
    @Test
    public void emptyKeywordShowsTheHotDestinations() throws Exception {
        TravelerTestSupport.login();
        Traveler2Search search = Robolectric.buildActivity(Traveler2Search.class,
                new Intent().putExtra("type", "home")).setup().get();
        EditText edit = AiyouTestSupport.field(search, "vEdit");
        ListView list = AiyouTestSupport.field(search, "vListView");
        edit.setText("深圳");
        TravelerTestSupport.pump(() -> list.getAdapter() instanceof Traveler2SearchHomeAdapter);
        // The found note's row loads its picture and its author's face; both show before the keyword is cleared.
        TravelerTestSupport.pump(() -> {
            ImageView picture = list.findViewById(R.id.traveler2_search_home_item_article_image);
            ImageView face = list.findViewById(R.id.traveler2_search_home_item_article_ico);
            return picture != null && picture.getDrawable() instanceof BitmapDrawable
                    && face != null && face.getDrawable() instanceof BitmapDrawable;
        });
        TextView title = list.findViewById(R.id.traveler2_search_home_item_article_titls);
        assertEquals("深圳早茶去哪吃", title.getText().toString());
        edit.setText("");
        assertFalse(list.getAdapter() instanceof Traveler2SearchHomeAdapter);
        assertEquals(View.GONE, AiyouTestSupport.<View>field(search, "vBtnLayout").getVisibility());
    }

    /** A keyword nothing matches shows the "nothing found" panel instead of the list. */
    @Test
    public void keywordWithNoResultShowsTheEmptyPanel() throws Exception {
        TravelerTestSupport.login();
        Traveler2Search search = Robolectric.buildActivity(Traveler2Search.class,
                new Intent().putExtra("type", "home")).setup().get();
        EditText edit = AiyouTestSupport.field(search, "vEdit");
        View empty = AiyouTestSupport.field(search, "vNolist");
        edit.setText("火星");
        TravelerTestSupport.pump(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, AiyouTestSupport.<View>field(search, "vListView").getVisibility());
        assertEquals("亲，没查到您要的内容", AiyouTestSupport.<android.widget.TextView>field(search, "vNolistText").getText().toString());
    }

    /** In the note search, a word searched after the history was cleared shows as the history again. */
    @Test
    public void searchAfterClearedHistoryShowsTheHistory() throws Exception {
        TravelerTestSupport.login();
        Traveler2Search search = Robolectric.buildActivity(Traveler2Search.class,
                new Intent().putExtra("type", "article")).setup().get();
        List<Traveler2SearchInfo.Data> grid = AiyouTestSupport.field(search, "mGridList");
        ListView list = AiyouTestSupport.field(search, "vListView");
        assertEquals("历史记录", grid.get(0).title);
        list.getAdapter().getView(0, null, list).findViewById(R.id.traveler2_search_item_grid_del).performClick();
        assertTrue(grid.isEmpty());
        EditText edit = AiyouTestSupport.field(search, "vEdit");
        edit.setText("大理");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("历史记录", grid.get(0).title);
        assertEquals("大理", grid.get(0).list.get(0).destinationName);
    }

    /** A found note without an author shows no author, also in a row that showed another note's author before. */
    @Test
    public void noteWithoutAuthorShowsNoAuthor() throws Exception {
        TravelerTestSupport.login();
        Traveler2Search search = Robolectric.buildActivity(Traveler2Search.class,
                new Intent().putExtra("type", "article")).setup().get();
        Traveler2ListItem.Data.Traveler2ListVo withAuthor = new Traveler2ListItem.Data.Traveler2ListVo();
        withAuthor.title = "大梅沙的一天";
        withAuthor.userInfo = new Traveler2ListItem.Data.UserInfo();
        withAuthor.userInfo.userId = 1001;
        withAuthor.userInfo.nickName = "小游";
        Traveler2ListItem.Data.Traveler2ListVo noAuthor = new Traveler2ListItem.Data.Traveler2ListVo();
        noAuthor.title = "洱海骑行";
        List<Traveler2ListItem.Data.Traveler2ListVo> notes = new ArrayList<>();
        notes.add(withAuthor);
        notes.add(noAuthor);
        Traveler2SearchArticleAdapter adapter = new Traveler2SearchArticleAdapter(search, notes);
        ListView list = AiyouTestSupport.field(search, "vListView");
        View row = adapter.getView(0, null, list);
        TextView name = row.findViewById(R.id.traveler2_search_home_item_article_name);
        assertFalse(name.getText().toString().isEmpty());
        adapter.getView(1, row, list);
        assertEquals("", name.getText().toString());
    }

    /** A found traveler without destinations shows none, also in a row that showed another traveler's destinations. */
    @Test
    public void travelerWithoutDestinationsShowsNone() throws Exception {
        TravelerTestSupport.login();
        Traveler2RecommendSearch search = Robolectric.buildActivity(Traveler2RecommendSearch.class).setup().get();
        Traveler2HomeTouristInfo info = new Traveler2HomeTouristInfo();
        ArrayList<Traveler2HomeTouristInfo.DataList> travelers = new ArrayList<>();
        travelers.add(info.new DataList());
        travelers.add(info.new DataList());
        travelers.get(0).destinationName = new ArrayList<>(Collections.singletonList("大理"));
        Traveler2RSearchAdapter adapter = new Traveler2RSearchAdapter(search, travelers);
        ListView list = AiyouTestSupport.field(search, "vListView");
        View row = adapter.getView(0, null, list);
        ViewGroup places = row.findViewById(R.id.traveler2_recomment_search_item_address_layout);
        assertEquals(1, places.getChildCount());
        adapter.getView(1, row, list);
        assertEquals(0, places.getChildCount());
    }

    /** A season without notes takes away its own section on the note home, not the parent-and-child one. */
    @Test
    public void emptySeasonHidesOnlyItsSection() throws Exception {
        TravelerTestSupport.login();
        String su = "/supers/rest/superApp1.4/";
        Routes.add(su + "queryThemeSupersList", req -> Routes.ok(JsonParser.parseString(
                "{\"totalCount\":1,\"dataList\":[{\"superId\":501,\"type\":\"Image\",\"title\":\"亲子沙滩\"}]}")));
        Routes.add(su + "querySeasonSupers", req -> Routes.ok(JsonParser.parseString("{\"totalCount\":0,\"dataList\":[]}")));
        Traveler2Home home = Robolectric.buildActivity(Traveler2Home.class).setup().get();
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        // the newest notes are asked last, after the season
        TravelerTestSupport.pump(() -> rows.stream().anyMatch(r -> r.typeChild == 18));
        TravelerRoutes.register();
        assertTrue(rows.stream().anyMatch(r -> r.typeChild == 13));
        assertFalse(rows.stream().anyMatch(r -> r.typeChild == 14));
    }

    /** A destination without notes shows only its header, also when the last destination's sections answer late. */
    @Test
    public void destinationWithoutNotesShowsOnlyItsHeader() throws Exception {
        TravelerTestSupport.login();
        Routes.add("/supers/rest/superApp1.4/queryThemeSupersList", req -> {
            if (req.intParam("destinationCode", 0) != 100000) {
                return Routes.ok(JsonParser.parseString("{\"totalCount\":0,\"dataList\":[]}"));
            }
            Thread.sleep(1000); // a slow answer for the first destination, 中国
            return Routes.ok(JsonParser.parseString("{\"totalCount\":1,\"dataList\":[{\"superId\":501,\"type\":\"Image\",\"title\":\"大梅沙的一天\"}]}"));
        });
        Traveler2HomeRec home = Robolectric.buildActivity(Traveler2HomeRec.class).setup().get();
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        // the first count comes in; the clock stands still, so the sections after it are still waiting
        while (rows.isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Method result = Traveler2HomeRec.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(home, 1000, Activity.RESULT_OK, new Intent().putExtra("json",
                "{\"destinationName\":\"广州\",\"destinationCode\":440100,\"destinationLevel\":2}"));
        while (rows.isEmpty() || rows.get(0).destinationInfo.destinationCode != 440100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TravelerRoutes.register();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).count);
    }

    /** On the recommend home, a city counts the notes at that city and shows its sections. */
    @Test
    public void cityCountsItsNotes() throws Exception {
        TravelerTestSupport.login();
        Traveler2HomeRec home = Robolectric.buildActivity(Traveler2HomeRec.class).setup().get();
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> !rows.isEmpty());
        Method result = Traveler2HomeRec.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(home, 1000, Activity.RESULT_OK, new Intent().putExtra("json",
                "{\"destinationName\":\"深圳\",\"destinationCode\":440300,\"destinationLevel\":2}"));
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).destinationInfo.destinationCode == 440300);
        assertEquals(2, rows.get(0).count);
    }

    /** Tapping the season list's picture header opens nothing; a tapped note opens its note. */
    @Test
    public void seasonListHeaderTapOpensNothing() throws Exception {
        TravelerTestSupport.login();
        Traveler2SeasonListActivity season = Robolectric.buildActivity(Traveler2SeasonListActivity.class, new Intent()
                .putExtra("season", "winter").putExtra("destinationCode", 100000).putExtra("destinationLevel", "0")).setup().get();
        List<?> notes = AiyouTestSupport.field(season, "mData");
        TravelerTestSupport.pump(() -> !notes.isEmpty());
        ListView list = AiyouTestSupport.field(season, "lvList");
        // position 0 is the list's own pull-to-refresh header, 1 the picture header, 2 the first note
        list.performItemClick(AiyouTestSupport.field(season, "header"), 1, 0);
        assertNull(shadowOf(season).getNextStartedActivity());
        list.performItemClick(null, 2, 0);
        assertNotNull(shadowOf(season).getNextStartedActivity());
    }

    /** The caption reader leaves out a content row that names no kind and shows the others. */
    @Test
    public void captionReaderLeavesOutRowWithoutKind() throws Exception {
        Traveler2VideoRead read = Robolectric.buildActivity(Traveler2VideoRead.class, new Intent().putExtra("title", "洱海骑行")
                .putExtra("json", "[{\"remark\":\"沿湖\"},{\"businessType\":\"Character\",\"remark\":\"骑了一圈\"}]")).setup().get();
        List<?> rows = AiyouTestSupport.field(read, "mDataList");
        assertEquals(1, rows.size());
    }

    /** Tapping the place name steps the destination up one level (a city to its province) and reloads. */
    @Test
    public void provinceTapStepsUpOneLevel() throws Exception {
        TravelerTestSupport.login();
        Traveler2HomeFragment home = new Traveler2HomeFragment();
        AiyouTestSupport.host(home);
        List<Traveler2HomInfo.Data> first = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> !first.isEmpty());
        home.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("json", "{\"destinationName\":\"深圳\","
                + "\"destinationCode\":440300,\"destinationLevel\":2,\"countryName\":\"中国\",\"countryCode\":100000,"
                + "\"provinceName\":\"广东\",\"provinceCode\":440000,\"cityName\":\"深圳\",\"cityCode\":440300}"));
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).destinationInfo != null);
        home.onClickProvinceText();
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).destinationInfo != null);
        assertEquals(1, home.mDestinationInfo.destinationLevel);
        assertEquals(2, rows.get(0).count);
        // the next home opens on that province (it has no sight code)
        TravelerTestSupport.pump(() -> {
            Traveler2SearchInfo.List kept = Utils.readObject(home.getActivity(), "Destination_name", Traveler2SearchInfo.List.class);
            return kept != null && kept.destinationLevel == 1;
        });
        Traveler2HomeFragment again = new Traveler2HomeFragment();
        AiyouTestSupport.host(again);
        assertEquals(440000, again.mDestinationInfo.provinceCode);
    }

    /** On the note home screen, tapping the place name of a sight steps up to its city and counts the city's notes. */
    @Test
    public void sightTapStepsUpToItsCity() throws Exception {
        TravelerTestSupport.login();
        Traveler2Home home = Robolectric.buildActivity(Traveler2Home.class).setup().get();
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> !rows.isEmpty());
        Method result = Traveler2Home.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(home, 1000, Activity.RESULT_OK, new Intent().putExtra("json", "{\"destinationName\":\"大梅沙\","
                + "\"destinationCode\":440301,\"destinationLevel\":8,\"countryName\":\"中国\",\"countryCode\":100000,"
                + "\"provinceName\":\"广东\",\"provinceCode\":440000,\"cityName\":\"深圳\",\"cityCode\":440300,\"sightCode\":440301}"));
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).destinationInfo.destinationCode == 440301);
        home.onClickProvinceText();
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).type == 0);
        assertEquals(2, home.mDestinationInfo.destinationLevel);
        assertEquals(2, rows.get(0).count);
    }

    /** On each note home, an empty list of help requests that comes after the offers leaves the offers on show. */
    @Test
    public void emptyHelpRequestsKeepTheOffers() throws Exception {
        TravelerTestSupport.login();
        JsonArray posts = StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("mutuals");
        for (Callable<Object> open : noteHomes()) {
            CountDownLatch offersShown = new CountDownLatch(1);
            Routes.add("/pelvobex-mutual/rest/mutual/queryAllMutualNotLogin", req -> {
                JsonArray found = new JsonArray();
                if (req.intParam("mutualType", 0) == 1) {
                    found.add(posts.get(1)); // 902, an offer
                } else {
                    offersShown.await(10, TimeUnit.SECONDS);
                }
                return Routes.ok(JsonParser.parseString("{\"totalCount\":" + found.size() + ",\"dataList\":" + found + "}"));
            });
            List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(open.call(), "mDataList");
            TravelerTestSupport.pump(() -> rows.stream().anyMatch(r -> r.type == 8 && r.helpList1 != null));
            Callable<Long> emptyReplies = () -> ShadowLog.getLogs().stream()
                    .filter(log -> log.msg.contains("getHelpNoLogin:") && log.msg.contains("\"dataList\":[]")).count();
            long before = emptyReplies.call();
            offersShown.countDown();
            TravelerTestSupport.pump(() -> emptyReplies.call() > before);
            assertTrue(rows.stream().anyMatch(r -> r.type == 8 && r.helpList1 != null));
        }
        TravelerRoutes.register();
    }

    /** On each note home, the help section's faces after a change of destination are those of the new place's helpers only. */
    @Test
    public void helpFacesFollowTheDestination() throws Exception {
        TravelerTestSupport.login();
        for (Callable<Object> open : noteHomes()) {
            Object home = open.call();
            List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
            Object adapter = AiyouTestSupport.field(home, "mAdapter");
            // at 中国 老李 (1003) and 阿青 (1002) ask or offer help
            TravelerTestSupport.pump(() -> AiyouTestSupport.<List<?>>field(adapter, "mHelpIcoList") != null
                    && AiyouTestSupport.<List<?>>field(adapter, "mHelpIcoList").size() == 2);
            Method result = home.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(home, 1000, Activity.RESULT_OK, new Intent().putExtra("json", "{\"destinationName\":\"大理\","
                    + "\"destinationCode\":532900,\"destinationLevel\":2,\"countryName\":\"中国\",\"countryCode\":100000,"
                    + "\"provinceName\":\"云南\",\"provinceCode\":530000,\"cityName\":\"大理\",\"cityCode\":532900}"));
            // at 大理 only 阿青 asks
            TravelerTestSupport.pump(() -> rows.stream().anyMatch(r -> r.type == 8 && r.helpList0 != null && r.helpList0.size() == 1));
            List<Traveler2HomeHelpInfo.DataList> faces = AiyouTestSupport.field(adapter, "mHelpIcoList");
            assertEquals(1, faces.size());
            assertEquals(1002, faces.get(0).createId);
            // the next home starts at 中国 again, once this one has kept 大理 (the recommend home keeps none)
            if (!(home instanceof Traveler2HomeRec)) {
                TravelerTestSupport.pump(() -> Utils.readObject(RuntimeEnvironment.getApplication(), "Destination_name",
                        Traveler2SearchInfo.List.class) != null);
            }
            RuntimeEnvironment.getApplication().deleteFile("Destination_name");
        }
    }

    /** A tap on the help list's header opens nothing; a tap on a row opens that request's page. */
    @Test
    public void helpListHeaderTapOpensNothing() throws Exception {
        TravelerTestSupport.login();
        Traveler2MutualListActivity help = Robolectric.buildActivity(Traveler2MutualListActivity.class,
                new Intent().putExtra("city", "深圳")).setup().get();
        List<Traveler2HomeHelpInfo.DataList> rows = AiyouTestSupport.field(help, "mData");
        TravelerTestSupport.pump(() -> !rows.isEmpty());
        ListView list = AiyouTestSupport.field(help, "lvList");
        // position 0 is the list's pull-to-refresh header, 1 the screen's header, 2 the first row
        list.performItemClick(AiyouTestSupport.field(help, "header"), 1, 0);
        assertNull(AiyouTestSupport.nextStarted());
        list.performItemClick(null, 2, 0);
        assertTrue(AiyouTestSupport.nextStarted().getStringExtra("url").endsWith("recId=" + rows.get(0).recId));
    }

    /** A video goes up with the upload token, then the note is saved with the new video id and the upload reports 100. */
    @Test
    public void videoUploadSavesTheNote() throws Exception {
        TravelerTestSupport.login();
        File video = new File(Robolectric.buildActivity(Activity.class).get().getFilesDir(), "ride.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        UploadEvents listener = new UploadEvents();
        List<EventBusVideoUpload> events = listener.events;
        EventBus.getDefault().register(listener);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoUploadTask.getInstance(from).init((success, msg, task) -> task.addFile(503, video.getAbsolutePath(), "洱海骑行"));
        TravelerTestSupport.pump(() -> !events.isEmpty() && events.get(events.size() - 1).progress == 100);
        EventBus.getDefault().unregister(listener);
        assertEquals(UploadStateType.SUCCESS, events.get(events.size() - 1).uploadStateType);
        assertEquals(503, events.get(events.size() - 1).id);
        // The success toast waits for its picture; it is shown before the test ends, so nothing is left to fire.
        TravelerTestSupport.pump(() -> ShadowToast.getLatestToast() != null);
        TextView state = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_state);
        assertEquals("上传成功", state.getText().toString());
    }

    /** A video note saved while the upload token can't be had reports its upload failed, not stuck at 0. */
    @Test
    public void videoNoteWithoutUploadTokenReportsFailure() throws Exception {
        TravelerTestSupport.login();
        File video = new File(Robolectric.buildActivity(Activity.class).get().getFilesDir(), "lake.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        UploadEvents listener = new UploadEvents();
        EventBus.getDefault().register(listener);
        Routes.add("/base/rest/aliyun/video/getUploadSTStoken", req -> Routes.fail(500, "上传凭证获取失败"));
        TravelerPublishItem item = TravelerPublishTask.getInstance().getCurrentItem(false);
        item.publishVo.type = "Video";
        item.publishVo.title = "洱海骑行";
        item.videoLocalUrl = video.getAbsolutePath();
        TravelerPublishTask.getInstance().submit(Robolectric.buildActivity(Activity.class).setup().get(), item, true);
        TravelerTestSupport.pump(() -> "上传凭证获取失败".equals(AiyouTestSupport.toast()));
        EventBus.getDefault().unregister(listener);
        TravelerRoutes.register();
        assertEquals(UploadStateType.FAIlURE, listener.events.get(listener.events.size() - 1).uploadStateType);
    }

    /** The upload progress events the app posts. */
    public static class UploadEvents {
        final List<EventBusVideoUpload> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusVideoUpload event) {
            events.add(event);
        }
    }

    /** Opens each of the three note homes: the activity, its "Rec" twin and the home tab's fragment. */
    private static List<Callable<Object>> noteHomes() {
        return Arrays.asList(
                () -> Robolectric.buildActivity(Traveler2Home.class).setup().get(),
                () -> Robolectric.buildActivity(Traveler2HomeRec.class).setup().get(),
                () -> {
                    Traveler2HomeFragment home = new Traveler2HomeFragment();
                    AiyouTestSupport.host(home);
                    return home;
                });
    }
}
