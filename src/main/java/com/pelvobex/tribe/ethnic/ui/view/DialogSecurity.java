/*
 * Full-screen dialog that shows one of two fixed layouts, chosen by isWhite, and closes when
 * prl_container or the area outside it is tapped. The content is set in the constructor through
 * init. onCreate later sizes the window to match the parent in both directions, centred.
 */
package com.pelvobex.tribe.ethnic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvobex.tribe.R;

public class DialogSecurity extends Dialog {
    private Context mContext;
    private boolean isWhite = false;

    public DialogSecurity(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        init();
    }

    public DialogSecurity(Context context, boolean isWhite) {
        super(context, R.style.custom_dialog);
        mContext = context;
        // Must be assigned before init(), because init reads isWhite to pick the layout.
        this.isWhite = isWhite;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init() {
        // Called from the constructors, so the content view already exists before onCreate sizes
        // the window.
        setContentView(isWhite ? R.layout.dialog_security_white : R.layout.dialog_security);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.prl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
