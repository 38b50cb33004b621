package cn.sharesdk.framework;

/*
 * Stand-in for ShareSDK (not the app's code): a platform's stored account. No one signs in here, so the user's
 * id, name and icon stay empty.
 */

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }
}
