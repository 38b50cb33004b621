/*
 * Bottom-anchored list of key-value items with a close icon. Item taps are handled by the
 * adapter's listener supplied at construction. onCreate inflates the layout, finds the close icon
 * and the list by child position, and caps the list height for longer data. It then places the
 * window at the screen bottom and attaches the adapter. The list passed in is stored as given and
 * handed to the adapter.
 */
package com.pelvobex.highttrain.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvobex.highttrain.adapter.SelectKeyValueAdapter;
import com.pelvobex.highttrain.bean.KeyValueItem;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.List;

public class SelectKeyValueDialog extends Dialog {
    SelectKeyValueAdapter mAdapter;
    Activity mActivity;
    private List<KeyValueItem> mData;
    /**
     * Passed straight to the adapter. The dialog does not handle item taps itself and does not
     * dismiss on them.
     */
    SelectKeyValueAdapter.OnItemClickListener mListener;

    public SelectKeyValueDialog(Activity activity, List<KeyValueItem> data, SelectKeyValueAdapter.OnItemClickListener listener) {
        super(activity, R.style.quick_option_dialog);
        mActivity = activity;
        mData = data;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PercentLinearLayout view = (PercentLinearLayout) UIUtils.inflate(R.layout.view_select_key_value);
        setContentView(view);

        // Relies on the layout order: the title row is child 0 with the close icon as its second
        // child, and the list is child 1.
        PercentRelativeLayout titleLayout = (PercentRelativeLayout) view.getChildAt(0);

        ImageView close = (ImageView) titleLayout.getChildAt(1);
        ListView listView = (ListView) view.getChildAt(1);

        // Limit the list height for long lists
        if (mData != null && mData.size() >= 5) {
            int[] phoneWidthAndHeight = UIUtils.getPhoneWidthAndHeight(mActivity);
            float scaleHeight = phoneWidthAndHeight[0] * 0.48f;
            int height = (int) (scaleHeight + 0.5f);
            LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) listView.getLayoutParams();
            pars.height = height;
            listView.setLayoutParams(pars);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Built with the dialog's own context rather than the stored activity.
        mAdapter = new SelectKeyValueAdapter(getContext(), mData, mListener);
        listView.setAdapter(mAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
