package com.pelvobex.basicpage.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvobex.basicpage.widget.AccountBanDialog;
import com.jalredex.chat.utils.Utils;

/**
 * Tells the user why an account request (login, register, SMS code, password) was refused: a
 * banned account gets the ban dialog, anything else the server's message.
 */
public class AccountHintUtil {

    /** 账号被封. */
    public static final String CODE_ACCOUNT_BANNED = "22100005";

    public static void showHintByCode(Activity activity, String retcode, String retmsg) {
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.equals(retcode, CODE_ACCOUNT_BANNED)) {
            new AccountBanDialog(activity, "提示", "", retmsg).show();
        } else {
            Utils.toast(activity, TextUtils.isEmpty(retmsg) ? "操作失败，请稍后再试" : retmsg);
        }
    }
}
