/*
 * Loads the permit list and opens a permit's detail. The shared detail() helper logs in, waits for
 * the list to hold three rows laid out with height, taps the first and returns the detail of
 * permit 401 once its name shows. adapter() unwraps a header wrapper so counts and positions skip
 * the list's headers. The second test swaps the mail route for a slow one, closes the mail dialog
 * before the answer arrives and still expects the success toast; ThemeRoutes.register() runs in
 * finally so the swapped route is set up again even when the wait fails.
 */
package com.pelvobex.visa;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaActivity;
import com.pelvobex.visa.activity.VisaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.TimeUnit;

import standin.server.Routes;
import standin.server.ThemeRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 72, browse permits: the permit list comes from the stand-in, a row opens the permit's detail. */
@RunWith(RobolectricTestRunner.class)
public class Job72BrowsePermitsTest {

    /** Opens the list and, from its first row, the detail of permit 401 once it has loaded. */
    static VisaDetailActivity detail() throws Exception {
        login();
        VisaActivity list = Robolectric.buildActivity(VisaActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.visa_act_listview);
        // Counting through adapter() excludes header views, so 3 means three permit rows.
        pump(() -> adapter(rows) != null && adapter(rows).getCount() == 3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        // Children include headers, so the first permit row sits at index getHeaderViewsCount().
        assertTrue(rows.getChildCount() > rows.getHeaderViewsCount() && rows.getChildAt(rows.getHeaderViewsCount()).getHeight() > 0);
        // Position 0 of the unwrapped adapter is the first permit, not a header; a freshly
        // inflated row view is clicked.
        click(adapter(rows).getView(0, null, rows));
        final VisaDetailActivity detail = next(list, VisaDetailActivity.class);
        // The first row must lead to permit 401, the permit the order tests rely on.
        assertEquals(401, detail.getIntent().getIntExtra("visaId", 0));
        final TextView name = (TextView) detail.findViewById(R.id.visa_detail_name);
        pump(() -> name.getText().toString().contains("单次"));
        return detail;
    }

    static ListAdapter adapter(ListView list) {
        // With headers or footers the ListView wraps its adapter in a HeaderViewListAdapter; the
        // inner one is returned, or null before any adapter is set.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void job72BrowsePermits() throws Exception {
        VisaDetailActivity detail = detail();
        assertEquals("台湾个人旅游入台证（单次）", ((TextView) detail.findViewById(R.id.visa_detail_name)).getText().toString());
        assertTrue(Job73OrderPermitTest.texts(detail.getWindow().getDecorView()).contains("15天(以领馆签发为准)"));
    }

    /** The material list mailed from the detail, its dialog closed before the answer comes: the answer is still told. */
    @Test
    public void mailAnsweredAfterItsDialogCloses() throws Exception {
        VisaDetailActivity detail = detail();
        Routes.add("/order/rest/mail/sendEmailVisaTempletToUser", req -> {
            // The one-second delay makes the answer arrive after the dialog is cancelled below.
            Thread.sleep(1000);
            return Routes.ok(new com.google.gson.JsonObject());
        });
        try {
            click(detail.findViewById(R.id.visa_detail_email));
            pump(() -> detail.getFragmentManager().findFragmentByTag("DialogVisaEmail") != null);
            Dialog dialog = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("DialogVisaEmail")).getDialog();
            ((EditText) dialog.findViewById(R.id.dialog_visa_edittext)).setText("fang@mail.example");
            click(dialog.findViewById(R.id.dialog_visa_send));
            // Cancel is tapped right after send, so the dialog is gone before the reply comes in.
            click(dialog.findViewById(R.id.dialog_visa_cancel));
            pump(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ThemeRoutes.register();
        }
    }
}
