/*
 * Connects a VisaContactAdapter.ViewHolder to the views of one inflated list row. The constructor
 * finds each child view by resource id and stores it in the holder's fields, and unbind sets those
 * fields back to null. The adapter's ViewHolder constructor reaches this class through
 * ButterKnife.bind, so there is one binding per inflated row, and each binding can be unbound only
 * once.
 */
package com.pelvobex.visa.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.keyun.R;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.percent.PercentLinearLayout;

public class VisaContactAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private VisaContactAdapter.ViewHolder target;

    @UiThread
    public VisaContactAdapter$ViewHolder_ViewBinding(VisaContactAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, and the
        // quoted field description appears in the message. A layout that drops one of these ids
        // therefore fails when the row is bound, not later.
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_edit, "field 'mEdit'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_name, "field 'mName'", TextView.class);
        target.mExplain = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_explain, "field 'mExplain'", TextView.class);
        target.mId1 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_id_1, "field 'mId1'", TextView.class);
        target.mCheckbox1 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_checkbox1, "field 'mCheckbox1'", SmoothCheckBox.class);
        target.mIdLayout1 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_id_layout_1, "field 'mIdLayout1'", PercentLinearLayout.class);
        target.mId2 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_id_2, "field 'mId2'", TextView.class);
        target.mCheckbox2 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_checkbox2, "field 'mCheckbox2'", SmoothCheckBox.class);
        target.mIdLayout2 = Utils.findRequiredViewAsType(source, R.id.visa_contact_item_id_layout_2, "field 'mIdLayout2'", PercentLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisaContactAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second call hits the check above.
        this.target = null;

        target.mEdit = null;
        target.mName = null;
        target.mExplain = null;
        target.mId1 = null;
        target.mCheckbox1 = null;
        target.mIdLayout1 = null;
        target.mId2 = null;
        target.mCheckbox2 = null;
        target.mIdLayout2 = null;
    }
}
