package com.pelvobex.cn;

import android.content.Intent;

import com.mob.moblink.Scene;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Job 3, shared links: a MobLink scene handed to MainActivity opens the screen it names (a weekend event, a theme
 * tour); a scene without parameters opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Job03SharedLinkTest {

    private static Scene scene(String page, String recId) {
        Scene scene = new Scene();
        scene.params = new HashMap<>();
        scene.params.put("page", page);
        scene.params.put("recId", recId);
        return scene;
    }

    /** The last screen started since the previous call. */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent i = AiyouTestSupport.nextStarted(); i != null; i = AiyouTestSupport.nextStarted()) {
            last = i;
        }
        return last;
    }

    @Test
    public void job03SharedLink() {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastStarted();

        main.onReturnSceneData(scene("Weekend", "5001"));
        Intent weekend = lastStarted();
        assertEquals(WeekendDetailActivity.class.getName(), weekend.getComponent().getClassName());
        assertEquals(5001, weekend.getIntExtra("activityId", 0));

        main.onReturnSceneData(scene("THEME", "66"));
        assertEquals(ThemeInfoActivity.class.getName(), lastStarted().getComponent().getClassName());

        main.onReturnSceneData(new Scene());
        assertNull(lastStarted());
    }

    @Test
    public void linkMissingItsParametersKeepsTheApp() {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastStarted();

        // a weekend link without its event id
        main.onReturnSceneData(scene("Weekend", null));
        lastStarted();
        // a tribe link with the group but not its owner
        Scene tribe = scene("EthnicDetail", null);
        tribe.params.put("groupInfoId", "3001");
        main.onReturnSceneData(tribe);
        assertNull(lastStarted());
        assertFalse(main.isFinishing());
    }
}
