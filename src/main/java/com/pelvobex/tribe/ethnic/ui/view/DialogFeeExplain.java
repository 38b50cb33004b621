/*
 * Builds a translucent dialog from the race fee layout, puts the given fee text in its content
 * view, and closes when the cancel view is tapped.
 */
package com.pelvobex.tribe.ethnic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.jalredex.chat.utils.Utils;

/**
 * Shows a tribe's fee explanation (its join conditions); the cancel image closes it.
 */
public class DialogFeeExplain extends Dialog {

    public DialogFeeExplain(Context context, String feeExplain) {
        // Translucent_NoTitle drops the window title, as the hint dialog does.
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_race_fee);
        ((TextView) findViewById(R.id.dialog_race_fee_content)).setText(Utils.setText(feeExplain));
        findViewById(R.id.dialog_race_fee_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
