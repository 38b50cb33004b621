/*
 * Asks for a small-group quote and follows it to its answer. The quote test moves from the theme
 * detail to the offer form, fills the contact and a start date, submits, and checks the
 * saveSmallQuote request. It dismisses the confirm dialog and reads the quote screen's intent. It
 * then builds that screen twice, before and after sleeping for ThemeRoutes.QUOTE_MILLIS, to see
 * the quoting fragment and then the done fragment. The refresh test opens a detail from a passed
 * theme carrying an altered title, sets ThemeInfoActivity.needRefresh, and resumes the screen
 * until the loaded title replaces it.
 */
package com.pelvobex.zhutiyou;

import android.content.Intent;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalredex.chat.utils.GsonUtils;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.pelvobex.zhutiyou.ui.Fragment.QuoteDoneFragment;
import com.pelvobex.zhutiyou.ui.Fragment.QuotingFragment;
import com.pelvobex.zhutiyou.ui.activity.SmallOfferActivity;
import com.pelvobex.zhutiyou.ui.activity.SmallQuoteActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.pelvobex.zhutiyou.ui.view.DialogConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ThemeRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 78, small-group quote: from a small-group theme the user asks for a quote with a contact, a date and the
 * group's size; once submitted, the quote screen opens for the quote the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class Job78SmallQuoteTest {

    @Test
    public void job78SmallQuote() throws Exception {
        ThemeInfoActivity info = Job77BookThemeTest.detail();
        click(info.findViewById(R.id.tv_quote));
        SmallOfferActivity offer = next(info, SmallOfferActivity.class);
        final TextView adults = (TextView) offer.findViewById(R.id.tv_adult_num);
        // The adult count shows 2 once the theme has loaded, and the quote then asks for two
        // adults.
        pump(() -> "2".equals(adults.getText().toString()));
        ((EditText) offer.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) offer.findViewById(R.id.et_phone)).setText("13800138000");
        ((TextView) offer.findViewById(R.id.tv_starttime)).setText("2027-05-01");
        click(offer.findViewById(R.id.tv_submit));
        // The quote kept by ThemeRoutes appears after submitting, so the wait ends only when the
        // submit has been answered.
        pump(() -> ThemeRoutes.quotes.size() > 0);
        assertEquals("2", ThemeRoutes.last.get("saveSmallQuote").param("planAdultNum"));
        assertEquals("+86", ThemeRoutes.last.get("saveSmallQuote").param("globalCode"));
        // The confirm dialog shows after the submit; it is dismissed before the quote screen's
        // intent is read.
        pump(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirm && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Intent quote = started(offer, SmallQuoteActivity.class.getName());
        // The smallConsultId extra is the key of the quote that ThemeRoutes keeps.
        assertTrue(ThemeRoutes.quotes.containsKey(quote.getStringExtra("smallConsultId")));

        // while the staff are quoting the screen shows the asked quote, then their answer
        SmallQuoteActivity asked = Robolectric.buildActivity(SmallQuoteActivity.class, quote).setup().get();
        // The first screen, built straight after the submit, shows the quoting fragment.
        pump(() -> asked.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof QuotingFragment);
        // Thread.sleep waits in real time, not on Robolectric's looper clock, for
        // ThemeRoutes.QUOTE_MILLIS; a new screen is then built, so the answered quote is loaded
        // afresh rather than read from the first screen.
        Thread.sleep(ThemeRoutes.QUOTE_MILLIS);
        SmallQuoteActivity quoted = Robolectric.buildActivity(SmallQuoteActivity.class, quote).setup().get();
        pump(() -> quoted.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof QuoteDoneFragment);
        String price = ((TextView) quoted.findViewById(R.id.tv_price)).getText().toString();
        assertEquals("包团总价：3960.0元", price); // two adults at the theme's 1980
    }

    /** A detail opened with the theme passed in, asked to refresh (as after a quote), loads the theme anew and shows its sections once. */
    @Test
    public void passedThemeRefreshes() throws Exception {
        Job77BookThemeTest.detail();
        // detail() has left the loaded theme in the ThemeDataModel singleton; its title is changed
        // so a passed copy can be told from a fresh load.
        ThemeVo old = ThemeDataModel.getInstance().theme;
        old.themeTitle = "旧标题";
        ActivityController<ThemeInfoActivity> again = Robolectric.buildActivity(ThemeInfoActivity.class, new Intent()
                .putExtra("themeId", "3101").putExtra("themeString", GsonUtils.getGson().toJson(old))).setup();
        final TextView title = (TextView) again.get().findViewById(R.id.tv_theme_title);
        // Checked straight after setup, with no wait, so the old title must come from the passed
        // theme.
        assertTrue(title.getText().toString().contains("旧标题"));
        // The static flag is set before the pause and resume, so the resumed screen sees it.
        ThemeInfoActivity.needRefresh = true;
        again.pause().resume();
        pump(() -> title.getText().toString().contains("太鲁阁"));
        // Four header views after the reload show the detail's sections added once, not twice.
        assertEquals(4, ((ListView) again.get().findViewById(R.id.mlv_route)).getHeaderViewsCount());
    }
}
