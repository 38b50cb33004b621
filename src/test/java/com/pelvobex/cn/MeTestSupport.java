package com.pelvobex.cn;

import android.app.Application;

import com.google.gson.JsonObject;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.aiyou.AiyouTestSupport;

import standin.server.MemberRoutes;

/** Shared step of the "me" tab's tests: a member of the stand-in logged in, as the app keeps him after LoginActivity. */
final class MeTestSupport {

    private MeTestSupport() {
    }

    /** Starts the stand-in afresh and stores the login of the member with this id (1001 or 1002). */
    static Application login(String userId) throws Exception {
        Application app = AiyouTestSupport.fresh();
        JsonObject member = MemberRoutes.byToken("login-" + userId);
        String token = "login-" + userId;
        SharedPFUtils prefs = SharedPFUtils.getInstance(app);
        prefs.save("login", userId);
        prefs.save("token", token);
        prefs.save("name", member.get("name").getAsString());
        prefs.save("nickName", member.get("nickName").getAsString());
        prefs.save("mobile", member.get("mobile").getAsString());
        User user = new User();
        user.setId(1);
        user.setUserId(userId);
        user.setToken(token);
        user.setUserName(member.get("name").getAsString());
        user.setNickName(member.get("nickName").getAsString());
        user.setMobile(member.get("mobile").getAsString());
        PelvoBexApplication.setUser(user);
        ChatActivity.userId = userId;
        ChatActivity.userName = member.get("name").getAsString();
        ContentUrl.token = token;
        return app;
    }

    /** The app logged out: no member kept, no session. */
    static Application loggedOut() throws Exception {
        Application app = AiyouTestSupport.fresh();
        PelvoBexApplication.setUser(null);
        ContentUrl.token = "";
        return app;
    }
}
