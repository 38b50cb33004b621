/*
 * Shows a full-width dialog pinned to the bottom of the screen, with two choice rows and a cancel
 * row. When a row is tapped it reports a ViewType code and then closes itself. setSelection only
 * stores the two visibility flags. The flags reach the views through setSelectionVisibility, which
 * runs in onCreate and on every show, so flags set before the first show or between shows both
 * take effect.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvobex.tribe.R;

public class SelectMapDialog extends Dialog{

    /**
     * Receives the tapped code. It may be null, in which case a tap only dismisses the dialog.
     */
    OnItemClickListener mListener;
    /**
     * These stay null until onCreate inflates the layout, which is why setSelectionVisibility
     * checks them before use.
     */
    View vGaoDe,vBaidu;
    /**
     * Both rows start visible, and only setSelection changes these flags.
     */
    boolean showGaoDe = true;
    boolean showBaidu = true;

    public SelectMapDialog(Context context, OnItemClickListener listener) {
        super(context, R.style.quick_option_dialog);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_map_select,null);
        setContentView(view);
        vGaoDe = view.findViewById(R.id.tv_gaode_map);
        vGaoDe.setOnClickListener(mOnclickListener);
        vBaidu = view.findViewById(R.id.tv_baidu_map);
        vBaidu.setOnClickListener(mOnclickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(mOnclickListener);
        setSelectionVisibility();

        // Stretches the window to the parent's width and sets bottom gravity, so the dialog sits
        // along the lower edge of the screen.
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.BOTTOM;
        window.setAttributes(params);
    }

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays -1 if the clicked view is none of the three rows; the listener still receives
            // it and the dialog still closes.
            int viewType = -1;
            int i = view.getId();
            if (i == R.id.tv_gaode_map) {
                viewType = ViewType.GAODE;

            } else if (i == R.id.tv_baidu_map) {
                viewType = ViewType.BAIDU;

            } else if (i == R.id.tv_cancel) {
                viewType = ViewType.CANCEL;

            }
            if (mListener != null) {
                mListener.onItemClicked(viewType);
            }
            dismiss();
        }
    };

    /**
     * Only records the flags. The views change on the next show, or in onCreate if the dialog has
     * not been created yet.
     */
    public void setSelection(boolean showGaoDe, boolean showBaidu) {
        this.showGaoDe = showGaoDe;
        this.showBaidu = showBaidu;
    }

    @Override
    public void show() {
        setSelectionVisibility();
        super.show();
    }

    private void setSelectionVisibility() {
        if (vGaoDe != null) {
            vGaoDe.setVisibility(showGaoDe ? View.VISIBLE : View.GONE);
        }
        if (vBaidu != null) {
            vBaidu.setVisibility(showBaidu ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Codes passed to onItemClicked: 1 for GAODE, 2 for BAIDU and 0 for cancel.
     */
    public interface ViewType {
        int GAODE = 1;
        int BAIDU = 2;
        int CANCEL = 0;
    }

    public interface OnItemClickListener {
        void onItemClicked(int type);
    }
}
