/*
 * Connects a RaceFavoriteDetail screen to its layout and later disconnects it. The constructor
 * looks up each required view by id and stores it in the target's fields. It also wires four
 * clickable views to the target's single onViewClicked handler. The binding keeps its own
 * references to those clickable views so that unbind can remove their listeners after it clears
 * the target's fields. Construction and unbind run on the UI thread, and unbind may be called only
 * once.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.percent.PercentLinearLayout;

public class RaceFavoriteDetail_ViewBinding implements Unbinder {
    /**
     * Holds the target while bound; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private RaceFavoriteDetail target;
    /**
     * These clickable views are kept only so unbind can detach their listeners; viewBack and
     * viewMore have no matching field on the target.
     */
    private View viewImage;
    private View viewVoiceLayout;
    private View viewBack;
    private View viewMore;

    @UiThread
    public RaceFavoriteDetail_ViewBinding(RaceFavoriteDetail target) {
        // Uses the window's decor view as the search root, so the activity must already have its
        // content view set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RaceFavoriteDetail_ViewBinding(final RaceFavoriteDetail target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error message.
        target.vIco = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_ico, "field 'vIco'", ImageView.class);
        target.vSex = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_sex, "field 'vSex'", ImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_name, "field 'vName'", TextView.class);
        target.vText = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_text, "field 'vText'", TextView.class);
        // The view is looked up untyped first so the same View can be cast into vImage and also
        // receive the click listener.
        View view = Utils.findRequiredView(source, R.id.race_favorite_detail_image, "field 'vImage' and method 'onViewClicked'");
        target.vImage = Utils.castView(view, R.id.race_favorite_detail_image, "field 'vImage'", ImageView.class);
        viewImage = view;
        // The debouncing listener ignores further clicks until the main thread has moved past the
        // click already handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view here goes to the same handler, which gets the clicked view
                // so it can tell them apart.
                target.onViewClicked(p0);
            }
        });
        target.vLabelImage = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_label_image, "field 'vLabelImage'", ImageView.class);
        target.vVoiceAnim = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_voice_anim, "field 'vVoiceAnim'", ImageView.class);
        target.vVoiceAnimProgress = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_voice_anim_progress, "field 'vVoiceAnimProgress'", ProgressBar.class);
        target.vVoiceText = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_voice_text, "field 'vVoiceText'", TextView.class);
        target.vVoiceMills = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_voice_mills, "field 'vVoiceMills'", TextView.class);
        view = Utils.findRequiredView(source, R.id.race_favorite_detail_voice_layout, "field 'vVoiceLayout' and method 'onViewClicked'");
        target.vVoiceLayout = Utils.castView(view, R.id.race_favorite_detail_voice_layout, "field 'vVoiceLayout'", PercentLinearLayout.class);
        viewVoiceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vAuthor = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_author, "field 'vAuthor'", TextView.class);
        target.vLabelText = Utils.findRequiredViewAsType(source, R.id.race_favorite_detail_label, "field 'vLabelText'", TextView.class);
        // Bound as a plain View, so the only check is that the view is present.
        target.vLabelLayout = Utils.findRequiredView(source, R.id.race_favorite_detail_label_layout, "field 'vLabelLayout'");
        // Click-only binding: the view is needed for its listener and is not stored on the target.
        view = Utils.findRequiredView(source, R.id.race_favorite_detail_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.race_favorite_detail_more, "method 'onViewClicked'");
        viewMore = view;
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
        RaceFavoriteDetail target = this.target;
        // A second unbind finds target already null and throws instead of acting on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields below so that the guard above trips on any later call.
        this.target = null;

        target.vIco = null;
        target.vSex = null;
        target.vName = null;
        target.vText = null;
        target.vImage = null;
        target.vLabelImage = null;
        target.vVoiceAnim = null;
        target.vVoiceAnimProgress = null;
        target.vVoiceText = null;
        target.vVoiceMills = null;
        target.vVoiceLayout = null;
        target.vAuthor = null;
        target.vLabelText = null;
        target.vLabelLayout = null;

        // Listeners are removed because each one holds the target activity; leaving them in place
        // would keep it reachable through the views.
        viewImage.setOnClickListener(null);
        viewImage = null;
        viewVoiceLayout.setOnClickListener(null);
        viewVoiceLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
