/*
 * Binds the views and back-button click of Traveler2MyList in the ButterKnife style. The
 * constructor looks up each required view in source, stores it on the target and wires the back
 * view to onViewClickedBack. unbind reverses this by clearing the target's fields and the
 * listener.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2MyList_ViewBinding implements Unbinder {
    private Traveler2MyList target;

    /**
     * Kept only so that unbind can detach the click listener from the back view.
     */
    private View view2131560586;

    @UiThread
    public Traveler2MyList_ViewBinding(Traveler2MyList target) {
        // Without an explicit root, the views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Traveler2MyList_ViewBinding(final Traveler2MyList target, View source) {
        this.target = target;

        View view;
        target.vListView = Utils.findRequiredViewAsType(source, R.id.traveler2_mylist_listView, "field 'vListView'", RefreshListView.class);
        target.vNolist = Utils.findRequiredViewAsType(source, R.id.traveler2_mylist_nolist, "field 'vNolist'", PercentLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.traveler2_mylist_back, "method 'onViewClickedBack'");
        view2131560586 = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a burst of
        // taps calls onViewClickedBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Traveler2MyList target = this.target;
        // A second call to unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vListView = null;
        target.vNolist = null;

        view2131560586.setOnClickListener(null);
        view2131560586 = null;
    }
}
