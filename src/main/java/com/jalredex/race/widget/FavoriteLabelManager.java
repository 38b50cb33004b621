/*
 * Manages a row of label chips inside an AutoLinearLayout, followed by a trailing edit box.
 * setDate rebuilds the row from an array. The keyboard's done action turns the typed text into a
 * chip placed before the edit box, through addItem. When a chip fills the row to eleven children,
 * the edit box is dropped, and deleting a chip brings it back. getLabels collects the chip texts
 * plus any text still being typed. The activity's sure button is turned on as labels change, and
 * its state from before typing is restored when the text is cleared.
 */
package com.jalredex.race.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLinearLayout;
import com.jalredex.race.activity.RaceFavoriteLabel;

import java.util.ArrayList;

public class FavoriteLabelManager {

    private RaceFavoriteLabel mActivity;
    private AutoLinearLayout vAutolineAdd;
    private EditText mEdit;
    /**
     * 0 means no saved state; 1 means sure was enabled before typing began; 2 means it was
     * disabled.
     */
    int mSureBtnState = 0;

    public FavoriteLabelManager(RaceFavoriteLabel mActivity, AutoLinearLayout vAutolineAdd) {
        this.mActivity = mActivity;
        this.vAutolineAdd = vAutolineAdd;
    }

    public void setDate(String[] labels) {
        if (vAutolineAdd != null) {
            vAutolineAdd.removeAllViews();

            if (labels != null) {
                for (int i = 0; i < labels.length; i++) {
                    String label = labels[i];
                    addLabelView(label, true);
                }
            }
            addEditView();
        }
    }

    private void addEditView() {
        // The other methods tell chips apart by their RelativeLayout root, so this edit layout's
        // root must not be one.
        View inflate = View.inflate(vAutolineAdd.getContext(), R.layout.race_favorite_label_item_edit, null);
        mEdit = (EditText) inflate.findViewById(R.id.favorite_label_item_edit);
        Utils.setEmoji3Filter(vAutolineAdd.getContext(), mEdit);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Longer input is cut to 20 characters. The setText call runs this watcher again
                // with the shorter text, and the cursor is then moved to the end.
                if (editable.length() > 20) {
                    mEdit.setText(editable.toString().substring(0, 20));
                    mEdit.setSelection(mEdit.getText().length());
                }
                if (editable.length() > 0) {
                    // The first character saves the sure state. For example, if sure was disabled,
                    // the state becomes 2 and sure is enabled; clearing the text disables it again
                    // and resets the state to 0.
                    if (mSureBtnState == 0) {
                        mSureBtnState = mActivity.getSureEnable() ? 1 : 2;
                    }
                    mActivity.setSureBtn(true);
                } else {
                    if (mSureBtnState != 0) {
                        mActivity.setSureBtn(mSureBtnState == 1);
                        mSureBtnState = 0;
                    }
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LogUtils.d("onEditorAction:" + v.getText().toString());
                    String label = v.getText().toString();
                    // Clearing the text first runs the watcher with empty text, which restores the
                    // saved state before addItem. Sure is then forced on.
                    v.setText("");
                    addItem(label);
                    mActivity.setSureBtn(true);
                    handled = true;
                }
                return handled;
            }
        });
        vAutolineAdd.addView(inflate);
    }

    /**
     * With add true the chip is appended, as setDate does. With add false it goes before the last
     * child, the edit box. A duplicate label is refused with a toast.
     */
    private void addLabelView(String label, boolean add) {
        if (label != null && label.length() > 20) {
            label = label.substring(0, 20);
        }

        // Ten or more children with a chip in the tenth slot means ten labels are present, so
        // nothing more is accepted.
        if (vAutolineAdd.getChildCount() >= 10) {
            if (vAutolineAdd.getChildAt(9) instanceof RelativeLayout) {
                Utils.toast(vAutolineAdd.getContext(), "最多添加10个表情!");
                return;
            }
        }
        // Every child, the edit box included, is cast to ViewGroup and its first child is read as
        // a TextView, so both layouts must start with one.
        for (int i = 0; i < vAutolineAdd.getChildCount(); i++) {
            ViewGroup childAt = (ViewGroup) vAutolineAdd.getChildAt(i);
            TextView textView = (TextView) childAt.getChildAt(0);
            if (TextUtils.equals(label, textView.getText().toString())) {
                Utils.toast(vAutolineAdd.getContext(), "已经添加了!");
                return;
            }
        }

        final View inflate = View.inflate(vAutolineAdd.getContext(), R.layout.race_favorite_label_item, null);
        TextView name = (TextView) inflate.findViewById(R.id.favorite_label_item_name);
        ImageView del = (ImageView) inflate.findViewById(R.id.favorite_label_item_del);
        name.setText(label);
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vAutolineAdd.removeView(inflate);
                mActivity.setSureBtn(true);
                // The edit box is added back only when the row ends in a chip, that is, when it
                // had been removed.
                if (vAutolineAdd.getChildCount() > 0 && vAutolineAdd.getChildAt(vAutolineAdd.getChildCount() - 1) instanceof RelativeLayout) {
                    addEditView();
                }
            }
        });
        if (add) {
            vAutolineAdd.addView(inflate);
        } else {
            int i = vAutolineAdd.getChildCount() - 1;
            if (i < 0) {
                i = 0;
            }
            vAutolineAdd.addView(inflate, i);
        }
        // When a chip makes eleven children, the child at slot 10 has its soft keyboard hidden and
        // is removed, so the row is left with no input.
        if (vAutolineAdd.getChildCount() == 11) {
            Utils.hideSoftInput2(vAutolineAdd.getChildAt(10));
            vAutolineAdd.removeViewAt(10);
        }
    }

    public void addItem(String text) {
        // Ignored for empty text or an empty row, so setDate must have run first.
        if (!TextUtils.isEmpty(text) && vAutolineAdd != null && vAutolineAdd.getChildCount() != 0) {
            addLabelView(text, false);
        }
    }

    public String getEditString() {
        return mEdit.getText().toString();
    }

    public ArrayList<String> getLabels() {
        ArrayList<String> strings = new ArrayList<>();
        if (vAutolineAdd != null && vAutolineAdd.getChildCount() > 0) {
            int lenght;
            // If the row ends in a chip, every child is a chip. Otherwise the last child is the
            // edit box and is skipped. For example, 3 chips plus the edit box reads 3 names.
            if (vAutolineAdd.getChildAt(vAutolineAdd.getChildCount() - 1) instanceof RelativeLayout) {
                lenght = vAutolineAdd.getChildCount();
            } else {
                lenght = vAutolineAdd.getChildCount() - 1;
            }
            for (int i = 0; i < lenght; i++) {
                View childAt = vAutolineAdd.getChildAt(i);
                TextView name = (TextView) childAt.findViewById(R.id.favorite_label_item_name);
                strings.add(name.getText().toString());
            }
            // Text typed but not yet confirmed counts as a label, as long as the edit box is
            // present.
            if (lenght == vAutolineAdd.getChildCount() - 1) {
                String editString = getEditString();
                if (!TextUtils.isEmpty(editString)) {
                    strings.add(editString);
                }
            }
        }
        return strings;
    }

}
