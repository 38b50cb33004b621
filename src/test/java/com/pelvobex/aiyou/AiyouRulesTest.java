package com.pelvobex.aiyou;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.FriendInfo;
import com.pelvobex.aiyou.activity.GroupActivity;
import com.pelvobex.aiyou.fragment.FragmentContacts1;
import com.pelvobex.aiyou.widget.ContactLetterBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the friends pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class AiyouRulesTest {

    /**
     * The contacts page lists the friends by the pinyin of their names (after the app's own account, once its icon
     * is known), names that start with no letter last; the letter bar offers only the letters there are, and "#".
     */
    @Test
    public void contactsAreOrderedByLetter() throws Exception {
        AiyouTestSupport.login();
        FragmentContacts1 page = new FragmentContacts1();
        AiyouTestSupport.host(page);
        final List<FriendInfo> rows = loadedRows(page);
        List<String> names = new ArrayList<>();
        for (FriendInfo row : rows) {
            if (!"iotour".equals(row.userId)) {
                names.add(row.tag);
            }
        }
        assertEquals(Arrays.asList("阿美", "阿青", "老李", "7号游友"), names);
        assertEquals(Arrays.asList("A", "L", "#"), Arrays.asList(ContactLetterBar.letter));
    }

    /** A contacts page left before its list has come still lets the next contacts page load the list. */
    @Test
    public void contactsLoadAfterAPageLeftWhileLoading() throws Exception {
        AiyouTestSupport.login();
        FragmentContacts1 left = new FragmentContacts1();
        FragmentActivity screen = AiyouTestSupport.host(left);
        screen.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        FragmentContacts1 page = new FragmentContacts1();
        AiyouTestSupport.host(page);
        loadedRows(page);
    }

    /**
     * A plain group's icon is made from its members' pictures once they have all loaded, and it goes to that group
     * even when the member has filtered the group list in the meantime.
     */
    @Test
    public void groupIconGoesToItsGroupWhileTheListIsFiltered() throws Exception {
        AiyouTestSupport.login();
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class).setup().get();
        final List<EventListInfo> all = AiyouTestSupport.field(screen, "mEventListAll");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !all.isEmpty();
            }
        });
        EventListInfo group = null;
        for (EventListInfo info : all) {
            if ("group_1001".equals(info.getGroupId())) {
                group = info;
            }
        }
        assertTrue(all.indexOf(group) > 0);
        // typed before the members' pictures have loaded
        ((EditText) screen.findViewById(R.id.choose_group_search_edit)).setText("游友群");
        final List<EventListInfo> shown = AiyouTestSupport.field(screen, "mEventList");
        assertEquals(1, shown.size());
        final EventListInfo target = group;
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return target.getImage() != null && target.getImage().endsWith("group_1001.png");
            }
        });
        assertEquals("group_1001", shown.get(0).getGroupId());
        // the filtered list's row then shows that icon, which GroupAdapter loads from the file with x.image(): the
        // screen is done when it shows (its load ends here, not in the next test). Until then the row shows the
        // default icon, a plain BitmapDrawable; xUtils shows the pictures it loads as a BitmapDrawable of its own.
        // When two of the list's binds load the file at once, xUtils tries the one that found its cache file taken
        // again 10 ms later (a delayed message), so the wait lets the main looper's time pass as well.
        final ListView list = screen.findViewById(R.id.choose_group_listview);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getChildCount() > 0) {
                    Drawable icon = ((ImageView) list.getChildAt(0).findViewById(R.id.choose_group_item_ico)).getDrawable();
                    if (icon instanceof BitmapDrawable && icon.getClass() != BitmapDrawable.class) {
                        return true;
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return false;
            }
        });
        assertEquals(1, list.getChildCount());
    }

    /** The contacts page's rows, once the stand-in's four friends of 1001 are in. */
    private static List<FriendInfo> loadedRows(FragmentContacts1 page) throws Exception {
        final List<FriendInfo> rows = AiyouTestSupport.field(page, "mFriendInfos");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() >= 4;
            }
        });
        return rows;
    }
}
