/*
 * Connects the fragment's fields to views found by id in a given root and wires the click-bound
 * views to the fragment's onViewClicked. The constructor looks up each view with findRequiredView,
 * which throws if the id is absent, then casts it to the field's type and assigns it directly, so
 * those fragment fields cannot be private. Each click-bound view is kept in its own field so
 * unbind can detach its listener. unbind clears all of this and can succeed only once per
 * instance.
 */
package com.pelvobex.tribe.ethnic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class EthnicCreateStepThree_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the bindings; unbind sets it to null, and that null marks the bindings as
     * already cleared.
     */
    private EthnicCreateStepThree target;

    /**
     * Each field below keeps one view whose click listener was set in the constructor, only so
     * unbind can remove that listener later.
     */
    private View view2131559888;
    private View view2131559889;
    private View view2131559898;
    private View view2131559899;
    private View view2131559897;
    private View view2131559892;
    private View view2131559901;

    @UiThread
    public EthnicCreateStepThree_ViewBinding(final EthnicCreateStepThree target, View source) {
        this.target = target;

        target.pllSysAuthentication = Utils.findRequiredView(source, R.id.pll_sys_authentication, "field 'pllSysAuthentication'");
        View view;
        view = Utils.findRequiredView(source, R.id.scb_no_auth, "field 'scbNoAuth' and method 'onViewClicked'");
        // castView throws when the found view is not of the given class, with the field
        // description naming the binding in the message.
        target.scbNoAuth = Utils.castView(view, R.id.scb_no_auth, "field 'scbNoAuth'", SmoothCheckBox.class);
        view2131559888 = view;
        // ButterKnife's debouncing listener drops a click that arrives before its posted re-enable
        // runs on the main thread, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scb_auth, "field 'scbAuth' and method 'onViewClicked'");
        target.scbAuth = Utils.castView(view, R.id.scb_auth, "field 'scbAuth'", SmoothCheckBox.class);
        view2131559889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and cast in one findRequiredViewAsType call.
        target.cbRealName = Utils.findRequiredViewAsType(source, R.id.cb_real_name, "field 'cbRealName'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.cb_fee, "field 'cbFee' and method 'onViewClicked'");
        target.cbFee = Utils.castView(view, R.id.cb_fee, "field 'cbFee'", CheckBox.class);
        view2131559892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etFee = Utils.findRequiredViewAsType(source, R.id.et_fee, "field 'etFee'", EditText.class);
        view = Utils.findRequiredView(source, R.id.scb_no_audit, "field 'scbNoAudit' and method 'onViewClicked'");
        target.scbNoAudit =  Utils.castView(view, R.id.scb_no_audit, "field 'scbNoAudit'", SmoothCheckBox.class);
        view2131559898 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scb_audit, "field 'scbAudit' and method 'onViewClicked'");
        target.scbAudit =  Utils.castView(view, R.id.scb_audit, "field 'scbAudit'", SmoothCheckBox.class);
        view2131559899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pllManualAudit = Utils.findRequiredView(source, R.id.pll_manual_audit, "field 'pllManualAudit'");
        view = Utils.findRequiredView(source, R.id.cb_audit_condition, "field 'cbAuditCondition' and method 'onViewClicked'");
        target.cbAuditCondition = Utils.castView(view, R.id.cb_audit_condition, "field 'cbAuditCondition'", CheckBox.class);
        view2131559901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAuditCondition = Utils.findRequiredViewAsType(source, R.id.et_audit_condition, "field 'etAuditCondition'", EditText.class);
        target.pllAboutFee = Utils.findRequiredView(source, R.id.pll_about_fee, "field 'pllAboutFee'");
        target.prlAuditCondition = Utils.findRequiredView(source, R.id.prl_audit_condition, "field 'prlAuditCondition'");
        target.svPage3 = Utils.findRequiredViewAsType(source, R.id.sv_page_3, "field 'svPage3'", ScrollView.class);
        target.etFeeExplain = Utils.findRequiredViewAsType(source, R.id.et_feeExplain, "field 'etFeeExplain'", EditText.class);

        // This id has no field, only a click handler, so the view is kept just to detach its
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.tv_go_to_zhima, "method 'onViewClicked'");
        view2131559897 = view;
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
        EthnicCreateStepThree target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the field resets, so the instance counts as unbound from this
        // point on.
        this.target = null;

        // Setting the fragment's fields to null stops it from holding views after unbind; any
        // later use of them in the fragment throws NullPointerException.
        target.pllSysAuthentication = null;
        target.scbNoAuth = null;
        target.scbAuth = null;
        target.cbRealName = null;
        target.cbFee = null;
        target.etFee = null;
        target.scbNoAudit = null;
        target.scbAudit = null;
        target.pllManualAudit = null;
        target.cbAuditCondition = null;
        target.etAuditCondition = null;
        target.pllAboutFee = null;
        target.prlAuditCondition = null;
        target.svPage3 = null;
        target.etFeeExplain = null;

        // Removing the listeners matters because each anonymous listener captures the final target
        // and would otherwise keep the fragment reachable from its view.
        view2131559888.setOnClickListener(null);
        view2131559888 = null;
        view2131559889.setOnClickListener(null);
        view2131559889 = null;
        view2131559898.setOnClickListener(null);
        view2131559898 = null;
        view2131559899.setOnClickListener(null);
        view2131559899 = null;
        view2131559892.setOnClickListener(null);
        view2131559892 = null;
        view2131559901.setOnClickListener(null);
        view2131559901 = null;
        view2131559897.setOnClickListener(null);
        view2131559897 = null;
    }
}
