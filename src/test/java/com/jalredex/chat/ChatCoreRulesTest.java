package com.jalredex.chat;

import android.app.Application;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.GroupNotifyInfosNew;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.aiyou.AiyouTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import renteza.tm.model.DialogueInfo;
import renteza.tm.model.Mixinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The chat's own beans and listeners: what the server sends is read, and each member keeps his own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCoreRulesTest {

    /** A tribe's notice list (RaceInformation), its times in milliseconds as the server sends them. */
    @Test
    public void aTribeNoticeWithItsModifiersTimeIsRead() {
        String json = "{\"retcode\":\"0\",\"retmsg\":\"success\",\"data\":{\"dataList\":[{\"groupId\":\"group_1001\","
                + "\"content\":\"周六早上八点集合\",\"recId\":7,\"userId\":\"1002\",\"notReadMemberCount\":2,\"readCount\":0,"
                + "\"createTime\":1700000000000,\"modifier\":{\"nickName\":\"阿青\",\"userId\":\"1002\","
                + "\"createTime\":1690000000000}}]}}";
        GroupNotifyInfosNew notices = GsonUtils.fromJson(json, GroupNotifyInfosNew.class);
        assertNotNull(notices);
        assertEquals("周六早上八点集合", notices.data.dataList.get(0).content);
        assertEquals("阿青", notices.data.dataList.get(0).modifier.nickName);
    }

    /** 1001 silences a group, logs out, and 1002 logs in on the same phone: 1002 sees his own ring settings. */
    @Test
    public void theNextMemberGetsHisOwnRingSettings() throws Exception {
        Application app = AiyouTestSupport.login();
        SharedPFUtils prefs = SharedPFUtils.getInstance(app);
        prefs.save("1001MessageRing", "{\"group_1001\":false}");
        prefs.save("1002MessageRing", "{\"group_2002\":false}");
        JSONObject first = RongMessageReceiveListener.getInstance(app).getMessageRingJSON();
        assertFalse(first.optBoolean("group_1001", true));

        prefs.save("login", "1002");
        ChatActivity.userId = "1002";
        JSONObject next = RongMessageReceiveListener.getInstance(app).getMessageRingJSON();
        assertFalse(next.has("group_1001"));
        assertFalse(next.optBoolean("group_2002", true));
    }

    /** An entry with a dialogue line is passed on as a serializable extra: it is written and read back whole. */
    @Test
    public void anEntryWithADialogueIsSerialized() throws Exception {
        Mixinfo entry = new Mixinfo();
        DialogueInfo line = new DialogueInfo();
        line.leftname = "阿青";
        line.content = "周六见";
        entry.dialogdata = new ArrayList<>();
        entry.dialogdata.add(line);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(entry);
        Mixinfo read = (Mixinfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("周六见", read.dialogdata.get(0).content);
    }
}
