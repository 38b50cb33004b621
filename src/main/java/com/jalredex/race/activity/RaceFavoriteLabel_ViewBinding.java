/*
 * Binds RaceFavoriteLabel to its layout by fetching the two chip containers and the title as typed
 * required views. The confirm and back views both go to onViewClicked, which tells them apart by
 * id. unbind clears the four fields and both listeners once, and calling it again throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.AutoLineView;
import com.jalredex.chat.widget.AutoLinearLayout;

public class RaceFavoriteLabel_ViewBinding implements Unbinder {
    private RaceFavoriteLabel target;
    private View viewSure;
    private View viewBack;

    @UiThread
    public RaceFavoriteLabel_ViewBinding(RaceFavoriteLabel target) {
        // Searches from the decor view, so setContentView must already have run;
        // RaceFavoriteLabel.onCreate calls it before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RaceFavoriteLabel_ViewBinding(final RaceFavoriteLabel target, View source) {
        this.target = target;

        target.vAutolineAdd = Utils.findRequiredViewAsType(source, R.id.race_favorite_label_autoline_add, "field 'vAutolineAdd'", AutoLinearLayout.class);
        target.vAutolineDefual = Utils.findRequiredViewAsType(source, R.id.race_favorite_label_autoline_all, "field 'vAutolineDefual'", AutoLineView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_favorite_label_title, "field 'vTitle'", TextView.class);
        View view;
        // The confirm view is stored as vSure, which setSureBtn toggles, and also gets a click
        // listener, so it must be a TextView or the cast throws.
        view = Utils.findRequiredView(source, R.id.race_favorite_label_sure, "field 'vSure' and method 'onViewClicked'");
        target.vSure = Utils.castView(view, R.id.race_favorite_label_sure, "field 'vSure'", TextView.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Back is a click-only binding; the target has no field for it.
        view = Utils.findRequiredView(source, R.id.race_favorite_label_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RaceFavoriteLabel target = this.target;
        // Throws on a second call because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vAutolineAdd = null;
        target.vAutolineDefual = null;
        target.vTitle = null;
        target.vSure = null;

        // Detaching the listeners drops their references to the activity.
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
