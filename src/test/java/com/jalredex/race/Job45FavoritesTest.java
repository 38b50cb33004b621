package com.jalredex.race;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceFavoriteHome;
import com.jalredex.race.activity.RaceFavoriteSearch;
import com.jalredex.race.activity.RaceFileDownloadActivity;
import com.jalredex.race.activity.RaceFileSelectedActivity;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 45, tribe favourites: from a tribe chat's favourites panel the list shows the tribe's favourites (another
 * tribe's are not among them), and the search screen finds one of them by a word of its text.
 */
@RunWith(RobolectricTestRunner.class)
public class Job45FavoritesTest {

    @Test
    public void job45Favorites() throws Exception {
        Application app = login();
        RaceFavoriteHome home = Robolectric.buildActivity(RaceFavoriteHome.class,
                new Intent(app, RaceFavoriteHome.class).putExtra("groupInfoId", GROUP_INFO_ID).putExtra("isManager", 1)).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.race_favorite_home_listview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        assertEquals(2, rows(list));
        for (int i = 0; i < 2; i++) {
            assertEquals(GROUP_INFO_ID, ((RaceFavoriteHomeInfo.DataList) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).groupInfoId);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        TextView time = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.race_favorite_home_item_time);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("2026-12-"));

        click(home.findViewById(R.id.race_favorite_home_search));
        RaceFavoriteSearch search = Robolectric.buildActivity(RaceFavoriteSearch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.race_favorite_search_edit)).setText("雨衣");
        click(search.findViewById(R.id.race_favorite_search_btn_cancel));
        final ListView found = (ListView) search.findViewById(R.id.race_favorite_search_listView);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(found) > 0;
            }
        });
        assertEquals(1, rows(found)); // tribe 301's favourite with the word is not among them
        RaceFavoriteHomeInfo.DataList row = (RaceFavoriteHomeInfo.DataList) found.getAdapter().getItem(found.getHeaderViewsCount());
        assertEquals("记得带水和雨衣", row.content);
    }

    /** Collecting a file (type 1, no tabs): tapping a file the storage search lists checks that file. */
    @Test
    public void job45CollectFileChecksTappedFile() throws Exception {
        Application app = login();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plan.txt").createNewFile());
        RaceFileSelectedActivity picker = collectFiles(app, 1);
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its row
        click(files.getChildAt(0));
        assertEquals("收藏(1)", ((TextView) picker.findViewById(R.id.tv_upload_file)).getText().toString());
    }

    /** Collecting a file (type 1): a search typed once the files are read lists only the files with that word. */
    @Test
    public void job45CollectFileSearch() throws Exception {
        Application app = login();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plan.txt").createNewFile());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "memo.txt").createNewFile());
        RaceFileSelectedActivity picker = collectFiles(app, 2);
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        EditText search = (EditText) picker.findViewById(R.id.et_search_file);
        search.setText("plan");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(1, files.getAdapter().getItemCount());
    }

    /** Collecting a file (type 1): the on-screen keyboard's search key runs the search as well. */
    @Test
    public void job45CollectFileKeyboardSearchKey() throws Exception {
        Application app = login();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plan.txt").createNewFile());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "memo.txt").createNewFile());
        RaceFileSelectedActivity picker = collectFiles(app, 2);
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        EditText search = (EditText) picker.findViewById(R.id.et_search_file);
        search.setText("plan");
        EditorInfo field = new EditorInfo();
        InputConnection keyboard = search.onCreateInputConnection(field);
        keyboard.performEditorAction(field.imeOptions & EditorInfo.IME_MASK_ACTION); // the key the field asks for
        ShadowLooper.idleMainLooper();
        assertEquals(1, files.getAdapter().getItemCount());
    }

    /** Collecting a file (type 1): a search pressed before a phone without documents is read ends its loading dialog. */
    @Test
    public void job45CollectFileEarlySearchEndsLoading() throws Exception {
        Application app = login();
        TestScheduler scans = new TestScheduler();
        RaceFileSelectedActivity picker = openWithHeldScans(app, 1, scans, scans);
        EditText search = (EditText) picker.findViewById(R.id.et_search_file);
        search.setText("plan");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        scans.triggerActions();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Collecting a file (type 1): pulling up under a listing of six files adds none of them a second time. */
    @Test
    public void job45CollectFileLoadMoreAddsNoRepeats() throws Exception {
        Application app = login();
        for (int i = 1; i <= 6; i++) {
            assertTrue(new File(Environment.getExternalStorageDirectory(), "plan" + i + ".txt").createNewFile());
        }
        TestScheduler scans = new TestScheduler();
        RaceFileSelectedActivity picker = openWithHeldScans(app, 1, scans, scans);
        scans.triggerActions();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        assertEquals(6, files.getAdapter().getItemCount());
        files.scrollToPosition(5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the list shows its last row
        pullUp(picker.findViewById(R.id.refreshLayout));
        assertEquals(6, files.getAdapter().getItemCount());
    }

    /** Sending a file (type 2): phone-file search results stay listed when the app folder's scan ends after them. */
    @Test
    public void job45SendFileLateAppScanKeepsPhoneFiles() throws Exception {
        Application app = login();
        downloaded("trip.pdf");
        downloaded("ticket.pdf");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plan.txt").createNewFile());
        TestScheduler appScan = new TestScheduler();
        TestScheduler storageScan = new TestScheduler();
        RaceFileSelectedActivity picker = openWithHeldScans(app, 2, appScan, storageScan);
        storageScan.triggerActions();
        ShadowLooper.idleMainLooper();
        click(picker.findViewById(R.id.prl_file_android));
        EditText search = (EditText) picker.findViewById(R.id.et_search_file);
        search.setText("plan");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        appScan.triggerActions();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.rv_file)).getAdapter().getItemCount()); // not the app folder's two
    }

    /** Sending a file (type 2): before any phone-file search, the phone-files tab shows none of the app folder's rows. */
    @Test
    public void job45SendFilePhoneTabHidesAppFolderRows() throws Exception {
        Application app = login();
        downloaded("trip.pdf");
        RaceFileSelectedActivity picker = Robolectric.buildActivity(RaceFileSelectedActivity.class,
                new Intent(app, RaceFileSelectedActivity.class).putExtra("file_type", 2)).setup().get();
        final RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter().getItemCount() > 0;
            }
        });
        click(picker.findViewById(R.id.prl_file_android));
        assertFalse(files.isShown()); // a tap on a row shown here would index the empty phone-file list
    }

    /** Pulls the list up past the load-more mark, as a finger does. */
    private static void pullUp(View layout) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        float[] steps = {y, y - 50, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, steps[i], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Puts a file into the app's download folder, whose path is fixed at first use and may hold an earlier test's files. */
    private static void downloaded(String name) throws Exception {
        File file = new File(RaceFileDownloadActivity.FILE_DOWNLOAD_PATH, name);
        file.getParentFile().mkdirs();
        assertTrue(file.isFile() || file.createNewFile());
    }

    /** Opens the picker with its app-folder scan and its storage scan (started in that order) held until triggered. */
    private static RaceFileSelectedActivity openWithHeldScans(Application app, int type, TestScheduler... scans) {
        final List<TestScheduler> held = new ArrayList<>(Arrays.asList(scans));
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return held.remove(0);
            }
        });
        try {
            return Robolectric.buildActivity(RaceFileSelectedActivity.class,
                    new Intent(app, RaceFileSelectedActivity.class).putExtra("file_type", type)).setup().get();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    /** Opens the picker for collecting a file (type 1) and waits until it lists that many storage files. */
    private static RaceFileSelectedActivity collectFiles(Application app, final int count) throws Exception {
        RaceFileSelectedActivity picker = Robolectric.buildActivity(RaceFileSelectedActivity.class,
                new Intent(app, RaceFileSelectedActivity.class).putExtra("file_type", 1)).setup().get();
        final RecyclerView files = (RecyclerView) picker.findViewById(R.id.rv_file);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter().getItemCount() == count;
            }
        });
        return picker;
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
