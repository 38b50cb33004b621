/*
 * Binds the join-group activity's layout views into its fields and sends clicks from five views to
 * a single onViewClicked method on that activity, ButterKnife style. The constructor does all
 * lookups and listener setup in one pass; unbind reverses it once, nulling the activity's fields
 * and then detaching each listener through references the binder keeps for itself. Because every
 * clickable view shares one handler, the activity must tell them apart by the view it receives.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;

public class EthnicJoinActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private EthnicJoinActivity target;

    /**
     * These five private references exist only so unbind can remove listeners after the activity's
     * own fields are cleared; the back button has no activity field at all.
     */
    private View viewPllToggle;

    private View viewTvIsRealCheck;

    private View viewTvIsPay;

    private View viewTvJoinEthnicGroup;

    private View viewIbBack;

    /**
     * Uses the window's decor view as the lookup root, so it may only be called after the activity
     * has set its content view.
     */
    @UiThread
    public EthnicJoinActivity_ViewBinding(EthnicJoinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EthnicJoinActivity_ViewBinding(final EthnicJoinActivity target, View source) {
        this.target = target;

        View view;
        target.tvStarHint = Utils.findRequiredViewAsType(source, R.id.tv_starHint, "field 'tvStarHint'", TextView.class);
        target.tvEthnicGroupName = Utils.findRequiredViewAsType(source, R.id.tv_ethnic_group_name, "field 'tvEthnicGroupName'", TextView.class);
        target.tvApplyUsername = Utils.findRequiredViewAsType(source, R.id.tv_apply_username, "field 'tvApplyUsername'", TextView.class);
        target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
        target.tvGroupRules = Utils.findRequiredViewAsType(source, R.id.tv_groupRules, "field 'tvGroupRules'", TextView.class);
        target.tvJoinRequire = Utils.findRequiredViewAsType(source, R.id.tv_join_require, "field 'tvJoinRequire'", TextView.class);
        target.tvRcmUser = Utils.findRequiredViewAsType(source, R.id.tv_rcm_user, "field 'tvRcmUser'", TextView.class);
        target.tvNeedToPay = Utils.findRequiredViewAsType(source, R.id.tv_need_to_pay, "field 'tvNeedToPay'", TextView.class);
        // This view is both a field and a click target; the description mentions both so a failed
        // lookup names each use.
        view = Utils.findRequiredView(source, R.id.pll_toggle, "field 'pllToggle' and method 'onViewClicked'");
        target.pllToggle = view;
        viewPllToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pllApplyInfo = Utils.findRequiredView(source, R.id.pll_apply_info, "field 'pllApplyInfo'");
        target.pllJoinRequire = Utils.findRequiredView(source, R.id.pll_join_require, "field 'pllJoinRequire'");
        target.pllRecommend = Utils.findRequiredView(source, R.id.pll_recommend, "field 'pllRecommend'");
        target.pllInvite = Utils.findRequiredView(source, R.id.pll_invite, "field 'pllInvite'");
        // These container views are bound untyped as View, so their actual class in the layout is
        // not checked.
        target.prlIsRealCheck = Utils.findRequiredView(source, R.id.prl_isRealCheck, "field 'prlIsRealCheck'");
        target.pllIsPayFee = Utils.findRequiredView(source, R.id.pll_isPayFee, "field 'pllIsPayFee'");
        target.ivMaskShadow = Utils.findRequiredViewAsType(source, R.id.iv_mask_shadow, "field 'ivMaskShadow'", ImageView.class);
        target.tvToggle = Utils.findRequiredViewAsType(source, R.id.tv_toggle, "field 'tvToggle'", TextView.class);
        target.ivToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'ivToggle'", ImageView.class);
        target.etCheckMessage = Utils.findRequiredViewAsType(source, R.id.et_checkMessage, "field 'etCheckMessage'", EditText.class);
        target.etRcmPhone = Utils.findRequiredViewAsType(source, R.id.et_rcm_phone, "field 'etRcmPhone'", EditText.class);
        target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        // Looked up untyped first, then cast separately, so the same view object serves both as
        // the TextView field and as the untyped listener holder kept by the binder; castView
        // throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_isRealCheck, "field 'tv_isRealCheck' and method 'onViewClicked'");
        target.tv_isRealCheck = Utils.castView(view, R.id.tv_isRealCheck, "field 'tv_isRealCheck'", TextView.class);
        viewTvIsRealCheck = view;
        // All five listeners are debounced, dropping a rapid repeat tap, and call the same
        // onViewClicked, so each click is distinguished only by the view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_isPay, "field 'tv_isPay' and method 'onViewClicked'");
        target.tv_isPay = Utils.castView(view, R.id.tv_isPay, "field 'tv_isPay'", TextView.class);
        viewTvIsPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The join action follows the same find, cast, store and listen steps as the two text
        // views above it.
        view = Utils.findRequiredView(source, R.id.tv_joinEthnicGroup, "field 'tv_joinEthnicGroup' and method 'onViewClicked'");
        target.tv_joinEthnicGroup = Utils.castView(view, R.id.tv_joinEthnicGroup, "field 'tv_joinEthnicGroup'", TextView.class);
        viewTvJoinEthnicGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound only for its click; unbind reaches it solely through viewIbBack.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        viewIbBack = view;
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
        EthnicJoinActivity target = this.target;
        // Fails fast on a second unbind; target is cleared before any other step so that check is
        // reliable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields lets the views be released even if the activity instance outlives
        // its layout.
        target.tvStarHint = null;
        target.tvEthnicGroupName = null;
        target.tvApplyUsername = null;
        target.gvImg = null;
        target.tvGroupRules = null;
        target.tvJoinRequire = null;
        target.tvRcmUser = null;
        target.tvNeedToPay = null;
        target.pllToggle = null;
        target.pllApplyInfo = null;
        target.pllJoinRequire = null;
        target.pllRecommend = null;
        target.pllInvite = null;
        target.prlIsRealCheck = null;
        target.pllIsPayFee = null;
        target.ivMaskShadow = null;
        target.tvToggle = null;
        target.ivToggle = null;
        target.etCheckMessage = null;
        target.etRcmPhone = null;
        target.etInviteCode = null;
        target.cbAgree = null;
        target.tv_isRealCheck = null;
        target.tv_isPay = null;
        target.tv_joinEthnicGroup = null;

        // Listeners go last because the activity's fields are already null here; only the binder's
        // own references can still reach these views, and removing the listeners drops the
        // captured reference to the activity.
        viewPllToggle.setOnClickListener(null);
        viewPllToggle = null;
        viewTvIsRealCheck.setOnClickListener(null);
        viewTvIsRealCheck = null;
        viewTvIsPay.setOnClickListener(null);
        viewTvIsPay = null;
        viewTvJoinEthnicGroup.setOnClickListener(null);
        viewTvJoinEthnicGroup = null;
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
    }
}
