package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicJoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;

/**
 * Job 48, join a tribe: the join screen shows the tribe; a tribe whose chief checks applications needs a message,
 * which goes to the server with the application.
 */
@RunWith(RobolectricTestRunner.class)
public class Job48JoinTribeTest {

    @Test
    public void job48JoinTribe() throws Exception {
        Application app = login();
        final EthnicJoinActivity join = Robolectric.buildActivity(EthnicJoinActivity.class,
                new Intent(app, EthnicJoinActivity.class).putExtra("groupInfoId", 1001)).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末游友群".contentEquals(((TextView) join.findViewById(R.id.tv_ethnic_group_name)).getText());
            }
        });
        click(join.findViewById(R.id.tv_joinEthnicGroup));
        assertEquals("请填写的验证信息", toast());

        ((EditText) join.findViewById(R.id.et_checkMessage)).setText("我也爱爬山");
        click(join.findViewById(R.id.tv_joinEthnicGroup));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TribeRoutes.last.containsKey("applyEthnicGroups");
            }
        });
        assertEquals("我也爱爬山", TribeRoutes.last.get("applyEthnicGroups").param("checkMessage"));
        assertEquals("1001", TribeRoutes.last.get("applyEthnicGroups").param("groupInfoId"));
    }
}
