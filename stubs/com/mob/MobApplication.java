package com.mob;

/*
 * Stand-in for MobSDK (not the app's code): the Application base class the app extends. The Mob services
 * (ShareSDK, MobLink) are not rebuilt, so it adds nothing to android.app.Application.
 */

import android.app.Application;

public class MobApplication extends Application {
}
