package com.pelvobex.aiyou;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.activity.SendShowActivity;
import com.pelvobex.aiyou.activity.ShowActivity;
import com.pelvobex.aiyou.activity.ShowDetailActivity;
import com.pelvobex.aiyou.adapter.ShowBaseAdapter;
import com.jalredex.chat.utils.ContentUrl;
import com.pelvobex.traveler.bean.AiYouShowInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 35, the photo show feed: a photo with a text is uploaded (UP) and posted (S show/picture/create), and the feed
 * (S show/query/index) then shows it first, above the others; a show's detail lists who praised it. A post without
 * a text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Job35ShowFeedTest {

    private Application app;

    @Before
    public void login() throws Exception {
        app = AiyouTestSupport.login();
    }

    private SendShowActivity sendScreen() throws Exception {
        File photo = new File(app.getCacheDir(), "show.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        Intent intent = new Intent(app, SendShowActivity.class).putStringArrayListExtra("path", paths);
        return Robolectric.buildActivity(SendShowActivity.class, intent).setup().get();
    }

    @Test
    public void job35ShowFeed() throws Exception {
        final SendShowActivity send = sendScreen();
        ((EditText) send.findViewById(R.id.send_show_edit)).setText("珠江夜游");
        send.findViewById(R.id.send_show_sure).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing();
            }
        });
        assertEquals("发布成功", AiyouTestSupport.toast());

        ShowActivity feed = Robolectric.buildActivity(ShowActivity.class).setup().get();
        final List<AiYouShowInfo.DataList> shows = AiyouTestSupport.field(
                feed.getSupportFragmentManager().findFragmentById(R.id.fragment_aiyou2_fshow), "mDatalist");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows.size() == 3;
            }
        });
        assertEquals("珠江夜游", shows.get(0).description);
        assertTrue(shows.get(0).imageUrl.startsWith("https://"));
        assertEquals("白云山的早晨", shows.get(1).description);

        Intent intent = new Intent(app, ShowDetailActivity.class).putExtra("showId", 501);
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        final List<?> praise = AiyouTestSupport.field(detail, "mPraiseList");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praise.size() == 1;
            }
        });
    }

    /** The server leaves out a list nobody is in yet (show 502 has no eggs): the detail shows all the same. */
    @Test
    public void aShowWithoutEggsOpensItsDetail() throws Exception {
        Intent intent = new Intent(app, ShowDetailActivity.class).putExtra("showId", 502);
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        final View content = detail.findViewById(R.id.aiyou_new_show_detail_ico_scrollview);
        final ImageView picture = detail.findViewById(R.id.aiyou_new_show_detail_ico);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getVisibility() == View.VISIBLE && picture.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("周末去爬山", ((TextView) detail.findViewById(R.id.aiyou_new_show_detail_say)).getText().toString());
        // the show's photo in the grid below, which ShowGridAdapter loads from the stand-in with x.image(): the
        // detail is done when it shows (its load ends here, not in the next test)
        final GridView photos = detail.findViewById(R.id.aiyou_new_show_detail_gridview);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (photos.getChildCount() == 0) {
                    return false;
                }
                ImageView photo = photos.getChildAt(0).findViewById(R.id.huzhu_grid_item_ico);
                return photo.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(1, photos.getAdapter().getCount());
    }

    /**
     * A gold egg for a show nobody has given one yet (the server leaves out show 502's egg list): once the server
     * takes it (S show/interact/goldenegg), the show's row names the member among the givers.
     */
    @Test
    public void anEggForAShowWithoutEggsIsShown() throws Exception {
        ContentUrl.nickName = "";
        ShowActivity feed = Robolectric.buildActivity(ShowActivity.class).setup().get();
        final Fragment page = feed.getSupportFragmentManager().findFragmentById(R.id.fragment_aiyou2_fshow);
        final List<AiYouShowInfo.DataList> shows = AiyouTestSupport.field(page, "mDatalist");
        // the first page and the member's own detail (his name and picture above the feed) have answered
        AiyouTestSupport.pump(() -> !(Boolean) AiyouTestSupport.field(page, "isInitList") && "小游".equals(ContentUrl.nickName)
                && indexOf(shows, 502) >= 0);
        final int at = indexOf(shows, 502);
        final ShowBaseAdapter adapter = AiyouTestSupport.field(page, "mAdapter");
        final View tapped = adapter.getView(at, null, new FrameLayout(feed));
        tapped.findViewById(R.id.aiyou_show_item_egg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment egg = (DialogFragment) feed.getFragmentManager().findFragmentByTag("egg");
        egg.getDialog().findViewById(R.id.dialog_sure_ok).performClick();
        AiyouTestSupport.pump(() -> shows.get(at).interact.goldegg != null && shows.get(at).interact.goldegg.size() == 1);
        assertEquals("赠送金蛋成功", AiyouTestSupport.toast());
        View row = adapter.getView(at, null, new FrameLayout(feed));
        assertEquals(View.VISIBLE, row.findViewById(R.id.aiyou_show_item_egg_name_layout).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.aiyou_show_item_egg_name)).getText().toString().contains("小游"));
        // the pictures the feed and the rows bound load from the stand-in with x.image(): the feed is done when they
        // show (their loads end here, not in the next test)
        final View root = page.getView();
        final View own = row;
        AiyouTestSupport.pump(() -> picturesShown(root) && picturesShown(tapped) && picturesShown(own));
    }

    /** A show's egg or comment dialog is open when the screen turns: the detail comes back without it instead of crashing. */
    @Test
    public void showDialogsCloseOnRotation() throws Exception {
        Intent intent = new Intent(app, ShowDetailActivity.class).putExtra("showId", 502);
        ActivityController<ShowDetailActivity> controller = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup();
        String[] tags = {"egg", "dialog_comment"};
        int[] buttons = {R.id.aiyou_new_show_detail_egg, R.id.aiyou_new_show_detail_comment};
        for (int i = 0; i < tags.length; i++) {
            final ShowDetailActivity detail = controller.get();
            AiyouTestSupport.pump(() -> detailShown(detail));
            detail.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(detail.getFragmentManager().findFragmentByTag(tags[i]));
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(controller.get().getFragmentManager().findFragmentByTag(tags[i]));
        }
        final ShowDetailActivity last = controller.get();
        AiyouTestSupport.pump(() -> detailShown(last));
    }

    /** Show 502's detail shows its picture and the photo in its grid (their loads end here, not in the next test). */
    private static boolean detailShown(ShowDetailActivity detail) {
        ImageView picture = detail.findViewById(R.id.aiyou_new_show_detail_ico);
        GridView photos = detail.findViewById(R.id.aiyou_new_show_detail_gridview);
        return detail.findViewById(R.id.aiyou_new_show_detail_ico_scrollview).getVisibility() == View.VISIBLE
                && picture.getDrawable() instanceof BitmapDrawable && photos.getChildCount() > 0
                && ((ImageView) photos.getChildAt(0).findViewById(R.id.huzhu_grid_item_ico)).getDrawable() instanceof BitmapDrawable;
    }

    private static int indexOf(List<AiYouShowInfo.DataList> shows, int recId) {
        for (int i = 0; i < shows.size(); i++) {
            if (shows.get(i).recId == recId) {
                return i;
            }
        }
        return -1;
    }

    /** Every member picture and show photo under view shows a loaded picture. */
    private static boolean picturesShown(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!picturesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
            return true;
        }
        int id = view.getId();
        if (id == R.id.aiyou_show_item_ico || id == R.id.huzhu_grid_item_ico || id == R.id.aiyou_show_head_item_ico) {
            shadowOf(Looper.getMainLooper()).idle();
            return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        }
        return true;
    }

    /** A hotel shared without dates (no "extra", as the chat share also takes it) can be shared to the feed. */
    @Test
    public void aHotelSharedWithoutDatesCanBeSent() throws Exception {
        Intent intent = new Intent(app, SendShowActivity.class).putExtra("title", "分享至游友秀").putExtra("type", "Hotel")
                .putExtra("recId", 42).putExtra("name", "成都锦江宾馆")
                .putExtra("image", "https://assets.app.example/images/appImg/share-icon.jpg");
        SendShowActivity send = Robolectric.buildActivity(SendShowActivity.class, intent).setup().get();
        final ImageView icon = send.findViewById(R.id.send_show_ico);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(!send.isFinishing());
        String payload = AiyouTestSupport.field(send, "mShareUrl");
        assertTrue(payload, payload.contains("\"recId\":42") && payload.contains("\"type\":\"Hotel\""));
    }

    @Test
    public void aShowWithoutTextIsRefused() throws Exception {
        SendShowActivity send = sendScreen();
        send.findViewById(R.id.send_show_sure).performClick();
        assertEquals("请输入内容", AiyouTestSupport.toast());
        assertTrue(!send.isFinishing());
    }
}
