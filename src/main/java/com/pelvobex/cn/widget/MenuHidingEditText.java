/*
 * An EditText that blocks the clipboard menu in two ways: long press is turned off, and the
 * selection action mode callback refuses to create its menu. It also reports suggestions as
 * disabled, which turns off text suggestion popups for this field.
 */
package com.pelvobex.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 不弹出复制、剪切、粘贴菜单的输入框（密码框用）
 */
public class MenuHidingEditText extends EditText {

    public MenuHidingEditText(Context context) {
        // Chains to the two-argument constructor so that both creation paths apply the same
        // restrictions.
        this(context, null);
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no copy, cut or paste menu appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
