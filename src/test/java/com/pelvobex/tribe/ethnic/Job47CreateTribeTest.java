package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateReqVo;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicCreateActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 47, create a tribe: step one asks the server whether the name is free; a taken name keeps the form on step
 * one with its hint, a free one moves on to step two. Through steps two to four the tribe is created and its chat
 * opens, which knows the new tribe: its favourites panel opens for the tribe's groupInfoId.
 */
@RunWith(RobolectricTestRunner.class)
public class Job47CreateTribeTest {

    @Test
    public void job47CreateTribe() throws Exception {
        Application app = login();
        // a draft from an earlier visit, whose avatar was already chosen and uploaded and its tags picked
        EthnicCreateReqVo draft = new EthnicCreateReqVo();
        draft.image = "https://img.example/images/upload/1.jpg";
        draft.groupTag.add("夜跑");
        String path = ContentUrl.getStorageObject(app, "ETHNIC_CREATE_CACHE_PATH");
        Utils.saveObject(app, draft, path, new File(path).getParent() + "/");

        final EthnicCreateActivity create = Robolectric.buildActivity(EthnicCreateActivity.class).setup().get();
        final TextView step = (TextView) create.findViewById(R.id.tv_step);
        ((EditText) create.findViewById(R.id.et_words)).setText("周末一起夜跑");
        ((EditText) create.findViewById(R.id.et_group_name)).setText("广州徒步部落");
        click(create.findViewById(R.id.prl_next));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.findViewById(R.id.pll_hint).isShown();
            }
        });
        assertEquals(0, ((ViewPager) create.findViewById(R.id.vp_main)).getCurrentItem());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("珠江夜跑部落");
        click(create.findViewById(R.id.prl_next));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2/4".contentEquals(step.getText());
            }
        });
        assertEquals("珠江夜跑部落", TribeRoutes.last.get("groupNameIsExist").param("name"));

        // step two: a kind picked in the grid; step three as it stands; step four: the slogan, then done
        final GridView kinds = (GridView) create.findViewById(R.id.gv_group_type);
        pump(() -> kinds.getAdapter().getCount() > 0);
        kinds.getAdapter().getView(0, null, kinds).performClick();
        click(create.findViewById(R.id.prl_next));
        // a fee too large for a whole number is refused as malformed; then step three as it stands
        click(create.findViewById(R.id.scb_auth));
        click(create.findViewById(R.id.cb_fee));
        ((EditText) create.findViewById(R.id.et_fee)).setText("99999999999");
        click(create.findViewById(R.id.prl_next));
        assertEquals("您输入的会费格式不正确", toast());
        click(create.findViewById(R.id.cb_fee));
        click(create.findViewById(R.id.scb_no_auth));
        click(create.findViewById(R.id.prl_next));
        assertEquals("4/4", step.getText().toString());
        ((EditText) create.findViewById(R.id.et_slogan)).setText("一起跑");
        click(create.findViewById(R.id.prl_next));
        pump(create::isFinishing);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        final String groupId = chat.getIntent().getStringExtra("receiver");
        assertEquals("zmq_e", groupId.substring(0, 5));
        pump(() -> {
            click(chat.findViewById(com.jalredex.chat.R.id.chat_message_race_btn_1));
            Intent favorites = shadowOf(chat).getNextStartedActivity();
            return favorites != null && groupId.equals("zmq_e" + favorites.getIntExtra("groupInfoId", 0));
        });
        // its creator is its chief: the chat's notices button opens them with a manager's rights
        final Intent[] notices = new Intent[1];
        pump(() -> {
            click(chat.findViewById(com.jalredex.chat.R.id.chat_message_huzhu_info));
            return (notices[0] = shadowOf(chat).getNextStartedActivity()) != null;
        });
        assertTrue(notices[0].getBooleanExtra("Creator", false));
        // the new tribe's info screen (as the chat's header opens it) finds it on the server
        final RaceInformation info = Robolectric.buildActivity(RaceInformation.class, new Intent(chat, RaceInformation.class)
                .putExtra("groupInfoId", Integer.parseInt(groupId.substring(5))).putExtra("groupId", groupId).putExtra("seeMode", 1)).setup().get();
        pump(() -> "珠江夜跑部落".contentEquals(((TextView) info.findViewById(com.jalredex.chat.R.id.race_informa_name)).getText()));
    }

    @Test
    public void stepOneAfterRecreate() throws Exception {
        login();
        // made again, as after a rotation: step one is the page the pager shows
        EthnicCreateActivity create = Robolectric.buildActivity(EthnicCreateActivity.class).setup().recreate().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("珠江夜跑部落");
        click(create.findViewById(R.id.prl_next));
        assertEquals("珠江夜跑部落", create.reqVo.groupName);
    }
}
