/*
 * Copies six views of one star-list row into the holder's fields by id, and clears them again on
 * unbind. ButterKnife.bind in the holder's constructor finds this class from the holder's binary
 * name plus "_ViewBinding" and calls this constructor. unbind may run only once: a second call
 * finds target null and throws.
 */
package com.jalredex.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class StarListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which holder to clear. It is set to null by the first unbind.
     */
    private StarListAdapter.ViewHolder target;

    @UiThread
    public StarListAdapter$ViewHolder_ViewBinding(StarListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the row or
        // the view has another type.
        target.vIco = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_ico, "field 'vIco'", ImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_name, "field 'vName'", TextView.class);
        target.vCount = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_count, "field 'vCount'", TextView.class);
        target.vBtn1 = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_btn_1, "field 'vBtn1'", TextView.class);
        target.vBtn2 = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_btn_2, "field 'vBtn2'", TextView.class);
        target.vIndex = Utils.findRequiredViewAsType(source, R.id.chat_starlist_item_index, "field 'vIndex'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StarListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIco = null;
        target.vName = null;
        target.vCount = null;
        target.vBtn1 = null;
        target.vBtn2 = null;
        target.vIndex = null;
    }
}
