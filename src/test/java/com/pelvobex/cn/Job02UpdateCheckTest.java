/*
 * Checks the app's update prompt under Robolectric. One test copies the server's data directory
 * into a temporary directory, overwrites androidData.json there, and points the standin.data
 * property at the copy while MainActivity starts. It then pumps until an UpdateAppDialog is the
 * latest dialog. The other two tests call UpdateDialog.show directly on a bare Activity, passing 1
 * (forced) or 0 (optional) as the third argument, and click its buttons. After each click they
 * idle the main looper, so posted work runs before ShadowDialog and the activity are inspected.
 */
package com.pelvobex.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.dialog.UpdateAppDialog;
import com.pelvobex.cn.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, the update check: MainActivity reads the version file (/pelvobex_data/app_data/androidData.json); when the
 * running version is listed as a forced update it shows the update dialog with the file's message. Then the dialog's
 * rules: refusing a forced update asks again and refusing once more closes the app; refusing an optional one just
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Job02UpdateCheckTest {

    @Test
    public void job02UpdateCheck() throws Exception {
        StandIn.start();
        File data = StandInServer.dataDir();
        File copy = Files.createTempDirectory("standin").toFile();
        // Every file is copied, so the copy differs from the original data only in the
        // androidData.json written below.
        for (File f : data.listFiles()) {
            Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
        }
        // The isUpdateList entry "1.0,1" is what marks the running version as a forced update, per
        // the class comment.
        Files.write(new File(copy, "androidData.json").toPath(), ("{\"isMaintain\":0,\"updateMsg\":\"新增行程助手\","
                + "\"isUpdateList\":[\"1.0,1\"],\"newVersion\":\"1.1\",\"date\":\"20270101\","
                + "\"url\":\"https://download.example/apk/\"}").getBytes(StandardCharsets.UTF_8));
        // The property is cleared in the finally block, so later tests do not read the copied data
        // even when an assertion here fails.
        System.setProperty("standin.data", copy.getPath());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The dialog is created only after the version file is fetched, so the test pumps
            // until UpdateAppDialog is the latest dialog rather than checking once.
            AiyouTestSupport.pump(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void forcedAndOptional() {
        Activity forced = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.show(forced, "", 1, "https://download.example/apk/app.apk");
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing a forced update builds a second AlertDialog, so the latest dialog must be a new
        // instance, whose positive button reads 残忍拒绝.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertEquals("残忍拒绝", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming the second refusal finishes the activity.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());

        Activity optional = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.show(optional, "修复问题", 0, "https://download.example/apk/app.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An optional refusal only dismisses the dialog: no new dialog replaces it, and the
        // activity keeps running.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        assertFalse(optional.isFinishing());
    }

    /** Download on a forced update starts the download and the dialog stays up. */
    @Test
    public void forcedDownloadKeepsTheDialog() {
        Activity forced = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.show(forced, "", 1, "https://download.example/apk/app.apk");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download is a started service whose "url" extra carries the link that was passed to
        // show.
        assertEquals("https://download.example/apk/app.apk", shadowOf(forced).getNextStartedService().getStringExtra("url"));
        assertTrue(dialog.isShowing());
    }
}
