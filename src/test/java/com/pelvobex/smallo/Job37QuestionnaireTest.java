/*
 * Drives the preference questionnaire and checks the body sent by the save, which AiyouRoutes
 * records in lastUserLike. The setup logs in and clears lastUserLike, so each wait below ends only
 * on its own test's save. profilePage loads the questionnaire, waits for its file, answers the
 * first question and builds the profile page from the intent that is started. The tests then
 * change the sex, the city or a travel theme, press finish, and read the saved fields. The last
 * test checks that nothing is sent when nothing was changed.
 */
package com.pelvobex.smallo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.jalredex.chat.utils.Utils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.smallo.ui.activity.CollectHumanInfoActivity;
import com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity;
import com.pelvobex.smallo.ui.activity.CollectTravelerInfoActivity;
import com.pelvobex.smallo.ui.activity.CollectTravelerTypeInfoActivity;
import com.pelvobex.smallo.ui.customview.GivePointPopupwindow;
import com.pelvobex.traveler2.bean.DestinationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.AiyouRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 37, the preference questionnaire: the questionnaire loads the member's preferences (R user/queryUserLike),
 * its first question opens the profile page, and the sex chosen there is saved (R user/saveUserLike) for the first
 * 200 points. Saving an untouched page only asks whether to give up the points.
 */
@RunWith(RobolectricTestRunner.class)
public class Job37QuestionnaireTest {

    private Application app;

    /**
     * Runs before each test, because lastUserLike is static and would otherwise still hold the
     * previous test's save.
     */
    @Before
    public void login() throws Exception {
        app = AiyouTestSupport.login();
        AiyouRoutes.lastUserLike = null;
    }

    /**
     * Waits until the questionnaire has written its file as the sign that the preferences have
     * loaded, and only then answers the first question. The profile page's result is never
     * delivered back to the questionnaire.
     */
    private CollectHumanInfoActivity profilePage() throws Exception {
        final CollectLoveInfoActivity questions = Robolectric.buildActivity(CollectLoveInfoActivity.class).setup().get();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.readObject(app, CollectLoveInfoActivity.FILE_NAME, String.class) != null;
            }
        });
        assertEquals(View.VISIBLE, questions.findViewById(R.id.tv_small_o_first_question_answer_yes).getVisibility());
        questions.findViewById(R.id.tv_small_o_first_question_answer_yes).performClick();
        // The intent is taken from the started-for-result queue, which removes it, and the page is
        // built with it so it opens as the questionnaire opened it.
        Intent open = org.robolectric.Shadows.shadowOf(questions).getNextStartedActivityForResult().intent;
        assertEquals(CollectHumanInfoActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CollectHumanInfoActivity.class, open).setup().get();
    }

    @Test
    public void job37Questionnaire() throws Exception {
        CollectHumanInfoActivity page = profilePage();
        page.findViewById(R.id.btn_male).performClick();
        page.findViewById(R.id.tv_finish_collect_shopping).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AiyouRoutes.lastUserLike != null;
            }
        });
        assertEquals("MALE", AiyouRoutes.lastUserLike.get("sex").getAsString());
        // The birth date was never set, so it is sent as an empty string and not left out.
        assertEquals("", AiyouRoutes.lastUserLike.get("birthDate").getAsString());
        // The save's answer opens the 200-point popup on the page.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup counts only when it is a GivePointPopupwindow, so an unrelated popup
                // does not end the wait.
                return org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow() instanceof GivePointPopupwindow;
            }
        });
        assertTrue(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aCityPickedBeforeIsSentAgainWithItsProvinceAndId() throws Exception {
        CollectHumanInfoActivity page = profilePage();
        page.findViewById(R.id.btn_male).performClick();
        page.findViewById(R.id.tv_town_content).performClick();
        // The town view opens a picker for a result. The picker screen is never built; its answer
        // is given directly below.
        Intent pick = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        DestinationInfo city = new DestinationInfo();
        city.provinceName = "四川";
        city.provinceCode = 51;
        city.cityName = "成都";
        city.cityCode = 5101;
        // RESULT_OK with the DestinationInfo under "item" is what the page reads as a picked city.
        org.robolectric.Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", city));
        page.findViewById(R.id.tv_finish_collect_shopping).performClick();
        // The points popup marks that the first save was answered, so the page is rebuilt only
        // after the city has been saved.
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow() instanceof GivePointPopupwindow;
            }
        });
        // Reopened, the page is saved again without touching the city.
        AiyouRoutes.lastUserLike = null;
        // The page is built without any intent. The values it sends can only come from what it
        // loads for itself.
        Robolectric.buildActivity(CollectHumanInfoActivity.class).setup().get().findViewById(R.id.tv_finish_collect_shopping).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AiyouRoutes.lastUserLike != null;
            }
        });
        // loc1 carries the province name, not its code 51.
        assertEquals("四川", AiyouRoutes.lastUserLike.get("loc1").getAsString());
        // locationId is the city code 5101, not the province code 51.
        assertEquals(5101, AiyouRoutes.lastUserLike.get("locationId").getAsInt());
    }

    @Test
    public void aThemeFromTheMoreListIsSaved() throws Exception {
        // The second question opens the travel page; its "more" list picks 户外 (the ninth theme) alone.
        CollectLoveInfoActivity questions = Robolectric.buildActivity(CollectLoveInfoActivity.class).setup().get();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.readObject(app, CollectLoveInfoActivity.FILE_NAME, String.class) != null;
            }
        });
        questions.findViewById(R.id.tv_small_o_second_question_answer_yes).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(questions).getNextStartedActivityForResult().intent;
        CollectTravelerInfoActivity page = Robolectric.buildActivity(CollectTravelerInfoActivity.class, open).setup().get();
        page.findViewById(R.id.tv_traveler_theme_type_more).performClick();
        Intent more = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        CollectTravelerTypeInfoActivity themes = Robolectric.buildActivity(CollectTravelerTypeInfoActivity.class, more).setup().get();
        GridView grid = (GridView) themes.findViewById(R.id.gv_traveler_type);
        // Clicks the ninth theme (position and id 8). getChildAt(8) expects the grid to have laid
        // out at least nine children.
        grid.performItemClick(grid.getChildAt(8), 8, 8);
        themes.findViewById(R.id.tv_finish_collect_shopping).performClick();
        // The theme screen's own result code and intent are passed back, so the travel page
        // receives exactly what that screen set.
        org.robolectric.Shadows.shadowOf(page).receiveResult(more, org.robolectric.Shadows.shadowOf(themes).getResultCode(),
                org.robolectric.Shadows.shadowOf(themes).getResultIntent());

        page.findViewById(R.id.tv_finish_collect_shopping).performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AiyouRoutes.lastUserLike != null;
            }
        });
        // The theme travels under its constant OUTDOORS, and being alone it is the whole
        // tourThemes string.
        assertEquals("OUTDOORS", AiyouRoutes.lastUserLike.get("tourThemes").getAsString());
    }

    @Test
    public void anUntouchedPageIsNotSaved() throws Exception {
        Activity page = profilePage();
        page.findViewById(R.id.tv_finish_collect_shopping).performClick();
        // Idling the main looper lets any queued request run, so a null lastUserLike shows that no
        // save was sent, not just that it had not yet happened.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(AiyouRoutes.lastUserLike);
    }
}
