package io.rong.imlib.model;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. A public service account as a search returns it to one user (isFollow is theirs).
 */

import android.net.Uri;

public class PublicServiceProfile {

    private final String targetId;
    private final String name;
    private final String introduction;
    private final Uri portraitUri;
    private final boolean follow;

    public PublicServiceProfile(String targetId, String name, String introduction, Uri portraitUri, boolean follow) {
        this.targetId = targetId;
        this.name = name;
        this.introduction = introduction;
        this.portraitUri = portraitUri;
        this.follow = follow;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public boolean isFollow() {
        return follow;
    }
}
