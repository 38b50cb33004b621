/*
 * Binds SearchDetailActivity's edit box and list view to its fields by id, and wires three views
 * to its click methods through debouncing listeners. It keeps those three views so unbind can
 * detach their listeners and drop every reference, after which a second unbind throws.
 */
package com.pelvobex.aiyou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.aiyou.R;

public class SearchDetailActivity_ViewBinding implements Unbinder {
    private SearchDetailActivity target;

    private View searchDetailBackView;
    private View searchCancelView;
    private View searchEditCleanView;

    @UiThread
    public SearchDetailActivity_ViewBinding(SearchDetailActivity target) {
        // The one-argument form searches the activity's whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchDetailActivity_ViewBinding(final SearchDetailActivity target, View source) {
        this.target = target;

        // The "Required" lookups fail with the quoted field or method name when the id is absent
        // from the layout.
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.search_detail_listview, "field 'mListview'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_detail_back, "method 'search_detail_back'");
        searchDetailBackView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double
        // tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search_detail_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_back, "method 'search_cancel'");
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search_cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.aiyou_search_edit_clean, "method 'search_edit_clean'");
        searchEditCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search_edit_clean();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDetailActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEdit = null;
        target.mListview = null;

        searchDetailBackView.setOnClickListener(null);
        searchDetailBackView = null;
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
        searchEditCleanView.setOnClickListener(null);
        searchEditCleanView = null;
    }
}
