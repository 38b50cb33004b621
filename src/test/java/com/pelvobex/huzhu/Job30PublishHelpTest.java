/*
 * Posts a mutual-aid help request and an appeal through their Robolectric screens and checks what
 * reaches AiyouRoutes. The publish test fills the text fields and plays a camera that writes a
 * real JPEG. It hands the label screen's result and a picked city back to the form by hand, then
 * submits and waits for the screen to finish. The other tests show the form's refusals in order:
 * title, then photo, and the appeal's missing reason. A @Before method logs in and keeps the
 * Application for building intents and granting permissions.
 */
package com.pelvobex.huzhu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.huzhu.activity.LabelActivity;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.ShenShuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.server.AiyouRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 30, post a help request or an appeal: a filled-in request with a photo taken with the camera, labels and a city is uploaded (UP),
 * gets its own group chat (S group/create) and is published (MU saveAndReleaseMutual); an appeal with a phone and
 * a reason is sent (MU saveMutualAppeal). Missing fields are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Job30PublishHelpTest {

    /**
     * Set anew before each test by login; it is the context for intents and the target of granted
     * permissions.
     */
    private Application app;

    @Before
    public void login() throws Exception {
        app = AiyouTestSupport.login();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the camera's photo is decoded and compressed as on a phone
    public void job30PublishHelp() throws Exception {
        // mutualType 1 is the value the board's publish call passes when it opens this screen.
        Intent intent = new Intent(app, PublishActivity.class).putExtra("mutualType", "1");
        final PublishActivity screen = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        type(screen, R.id.shenshu_publish_title, "求带路去白云山");
        type(screen, R.id.shenshu_publish_explain, "周六早上出发");
        type(screen, R.id.shenshu_publish_money, "20");
        type(screen, R.id.shenshu_publish_content, "第一次来广州，想找人带路");
        // a photo taken with the camera: the grid's add cell opens the dialog; the camera is another app, the test
        // plays it, writing a JPEG to the file it is given, which the dialog compresses for the form
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final GridView photos = screen.findViewById(R.id.shenshu_publish_gridview);
        // Position 0 of the photo grid is its add cell. Clicking it shows the photo dialog, which
        // exists only after the main looper idles.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_publish_camera).performClick();
        // The camera request is captured rather than run. Its EXTRA_OUTPUT Uri names the file the
        // screen will read the photo from.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1600 by 1200 JPEG at quality 90 gives the dialog a real image to decode and
            // compress, which the native graphics mode makes possible.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK for the captured intent plays the camera returning. The grid then grows to two
        // cells as the photo is processed, so the test waits for that count.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getCount() == 2;
            }
        });
        // a label picked from the server's labels in the label screen
        screen.findViewById(R.id.shenshu_publish_label).performClick();
        Intent labelIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LabelActivity.class.getName(), labelIntent.getComponent().getClassName());
        LabelActivity labelScreen = Robolectric.buildActivity(LabelActivity.class, labelIntent).setup().get();
        final ViewGroup offered = labelScreen.findViewById(R.id.activity_label_autoline);
        // The label screen fetches the server's labels asynchronously, and the wait ends when all
        // three are laid out as children.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offered.getChildCount() == 3;
            }
        });
        // Idling again lets layout run, so the first label has a real height before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView guide = (TextView) offered.getChildAt(0);
        assertEquals("带路", guide.getText().toString());
        assertTrue(guide.getHeight() > 0);
        guide.performClick();
        ViewGroup chosen = labelScreen.findViewById(R.id.activity_label_choose_layout);
        assertEquals(1, chosen.getChildCount());
        labelScreen.findViewById(R.id.activity_label_btn_ok).performClick();
        assertTrue(labelScreen.isFinishing());
        // The publish screen gets the label screen's result code and intent by hand, since the
        // test does not route a finished activity's result back to its caller.
        shadow.receiveResult(labelIntent, shadowOf(labelScreen).getResultCode(), shadowOf(labelScreen).getResultIntent());
        ViewGroup shown = screen.findViewById(R.id.activity_publish_choose_layout);
        assertEquals("带路", ((TextView) shown.getChildAt(0).findViewById(R.id.huzhu_label_item_name)).getText().toString());
        // the city the picking screen gives back
        screen.findViewById(R.id.shenshu_publish_address).performClick();
        // The address picker is never built. Its result gives the city name and coordinates
        // directly to the publish screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("addressName", "广州市").putExtra("addressLatitude", 23.12).putExtra("addressLongtitude", 113.28));

        // Clearing lastMutual ensures the asserts below read the body sent by this submit.
        AiyouRoutes.lastMutual = null;
        // Submitting uploads the photo, creates the group chat and publishes, all asynchronously.
        // The screen finishes only after that, so the test pumps until it is finishing.
        screen.findViewById(R.id.shenshu_publish_finish).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("提交成功", AiyouTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The finished screen passes the chosen city back to its caller in the result intent.
        assertEquals("广州市", shadow.getResultIntent().getStringExtra("city"));
        assertEquals("求带路去白云山", AiyouRoutes.lastMutual.get("mutualTitle").getAsString());
        assertEquals("带路", AiyouRoutes.lastMutual.get("label").getAsString());
        // The group id sent with the request carries the logged-in member's id 1001.
        assertTrue(AiyouRoutes.lastMutual.get("groupId").getAsString().startsWith("travel1001time"));
        assertTrue(AiyouRoutes.lastMutual.get("url").getAsString().startsWith("https://"));
    }

    @Test
    public void aRequestNeedsATitleAndAPhoto() {
        // Built without an intent, so there is no mutualType extra and nothing is filled in.
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // An empty title is the first refusal. Once the text fields are filled, the missing photo
        // is refused next, showing that the checks run in that order.
        screen.findViewById(R.id.shenshu_publish_finish).performClick();
        assertEquals("标题不能为空!", AiyouTestSupport.toast());
        type(screen, R.id.shenshu_publish_title, "求带路");
        type(screen, R.id.shenshu_publish_explain, "周六");
        type(screen, R.id.shenshu_publish_money, "20");
        type(screen, R.id.shenshu_publish_content, "带路");
        screen.findViewById(R.id.shenshu_publish_finish).performClick();
        assertEquals("至少一张图片", AiyouTestSupport.toast());
    }

    @Test
    public void anAppealIsSentWithPhoneAndReason() throws Exception {
        // The extras match what the board's appeal call passes: the contract number, the phone,
        // promise 7 and mutual 9.
        Intent intent = new Intent(app, ShenShuActivity.class).putExtra("number", "HZ001")
                .putExtra("phone", "13800000001").putExtra("promiseId", 7).putExtra("mutualId", 9);
        final ShenShuActivity screen = Robolectric.buildActivity(ShenShuActivity.class, intent).setup().get();
        screen.findViewById(R.id.huzhu_shenshu_finish).performClick();
        assertEquals("原因不能为空!", AiyouTestSupport.toast());

        // Clearing lastAppeal ensures the asserts below read the body sent by this appeal.
        AiyouRoutes.lastAppeal = null;
        type(screen, R.id.huzhu_shenshu_mark, "对方没有按约定带路");
        screen.findViewById(R.id.huzhu_shenshu_finish).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("申诉成功", AiyouTestSupport.toast());
        // The appeal body renames the extras for the server: phone becomes mobile, number becomes
        // contractNumber, and the int mutualId is read back as the string 9.
        assertEquals("13800000001", AiyouRoutes.lastAppeal.get("mobile").getAsString());
        assertEquals("9", AiyouRoutes.lastAppeal.get("mutualId").getAsString());
        assertEquals("HZ001", AiyouRoutes.lastAppeal.get("contractNumber").getAsString());
    }
}
