/*
 * Fluent builder that chains put calls onto one Bundle and returns it from builder. For example,
 * new MyBundle().put("feeExplain", text).builder().
 */
package com.jalredex.race.widget;

import android.os.Bundle;

public class MyBundle {
    private Bundle bundle;

    public MyBundle() {
        bundle = new Bundle();
    }

    public MyBundle put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
    public MyBundle put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }
    public MyBundle put(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public Bundle builder() {
        return bundle;
    }
}
