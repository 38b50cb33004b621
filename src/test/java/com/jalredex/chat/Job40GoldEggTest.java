/*
 * Tests the gold-egg gift screen and the public account's screen, each run against StandIn with
 * member 1001 logged in. openGiveEggWithBalance logs in, sets the static sender and receiver in
 * ChatActivity, builds GiveEggActivity without an intent, and returns it only once the balance of
 * 88 shows. The two gift tests then type a count, tap send, and check that the count field was
 * corrected and that sending did not start. The public-account test connects RongIMClient, waits
 * for the account's name, and builds ChatPublicActivity from the intent the send button records.
 */
package com.jalredex.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.activity.GiveEggActivity;
import com.jalredex.chat.activity.PublicNumActivity;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.run.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.rong.imlib.InProcessRongServer;
import io.rong.imlib.RongIMClient;

import static com.jalredex.chat.Job38ChatTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 40, gold eggs: the egg screen shows the balance of the account the server answers, and a
 * gift larger than the balance is cut back to it instead of being sent; the public account's
 * screen shows the account the IM server finds and opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class Job40GoldEggTest {

    @Test
    public void job40GoldEgg() throws Exception {
        GiveEggActivity egg = openGiveEggWithBalance();
        // The name 阿青 can only come from ChatActivity.receiverName, because the screen is opened
        // with no intent extras.
        assertEquals("阿青", ((TextView) egg.findViewById(R.id.give_egg_name)).getText().toString());

        TextView number = (TextView) egg.findViewById(R.id.give_egg_number);
        // 100 is more than the balance of 88, so the click must cut the field back to 88.
        number.setText("100");
        egg.findViewById(R.id.give_egg_send).performClick();
        assertEquals("88", number.getText().toString());
        // A button label other than "赠送中..." shows that no send began.
        assertNotEquals("赠送中...", ((TextView) egg.findViewById(R.id.give_egg_send)).getText().toString());
    }

    /** Member 1001 gives to 1002: the gift screen once it shows 1001's 88 eggs. */
    private GiveEggActivity openGiveEggWithBalance() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        ChatActivity.userId = "1001";
        // Both receiver fields are set before buildActivity, because setup() runs onCreate, which
        // reads them.
        ChatActivity.receiverId = "1002";
        ChatActivity.receiverName = "阿青";

        GiveEggActivity egg = Robolectric.buildActivity(GiveEggActivity.class).setup().get();
        final TextView balance = (TextView) egg.findViewById(R.id.give_egg_ky);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the shown CharSequence with the full balance text, so the
                // pump ends only once the answered balance is on screen.
                return "你可用的金蛋 88 个".contentEquals(balance.getText());
            }
        });
        return egg;
    }

    /** A gift of no eggs is set to the least one and not sent. */
    @Test
    public void noEggsAreNotSent() throws Exception {
        GiveEggActivity egg = openGiveEggWithBalance();

        TextView number = (TextView) egg.findViewById(R.id.give_egg_number);
        // Zero is below the least gift of 1; the field becomes "1" and the button keeps its idle
        // label "赠送".
        number.setText("0");
        egg.findViewById(R.id.give_egg_send).performClick();
        assertEquals("1", number.getText().toString());
        assertEquals("赠送", ((TextView) egg.findViewById(R.id.give_egg_send)).getText().toString());
    }

    @Test
    public void publicAccountShowsItsNameAndOpensItsChat() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        ChatActivity.userId = "1001";
        // the IM tab has connected the member
        RongIMClient.init(app);
        RongIMClient.connect(InProcessRongServer.tokenFor("1001"), null);
        // Runs the connect callbacks that were posted to the main looper before the account screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle();

        PublicNumActivity account = Robolectric.buildActivity(PublicNumActivity.class).setup().get();
        final TextView name = (TextView) account.findViewById(R.id.public_num_name);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name is filled only after the account lookup answers, so the test waits for
                // any text.
                return name.getText().length() > 0;
            }
        });
        assertEquals("IO小秘书", name.getText().toString());
        assertEquals("旅途中的问题都可以问我",
                ((TextView) account.findViewById(R.id.public_num_explain)).getText().toString());

        account.findViewById(R.id.public_num_send).performClick();
        // The send button records the chat's intent, and the chat screen is built from it.
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(ChatPublicActivity.class.getName(), open.getComponent().getClassName());
        ChatPublicActivity chat = Robolectric.buildActivity(ChatPublicActivity.class, open).setup().get();
        // The public chat's header shows the same account name as the account screen.
        assertEquals("IO小秘书", ((TextView) chat.findViewById(R.id.chat_message_name)).getText().toString());
    }
}
