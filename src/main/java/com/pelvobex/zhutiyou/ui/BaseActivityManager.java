/*
 * Keeps one eagerly built instance holding a list of activities; an activity stays referenced
 * until removeActivity drops its first equal entry.
 */
package com.pelvobex.zhutiyou.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的 BaseActivity 的登记表（BaseActivity 在 onCreate 登记、onDestroy 注销）
 */
public class BaseActivityManager {
    private static final BaseActivityManager instance = new BaseActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private BaseActivityManager() {
    }

    public static BaseActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, so an activity added twice needs two removals.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
