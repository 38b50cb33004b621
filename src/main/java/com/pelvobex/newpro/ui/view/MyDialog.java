/*
 * Shows a title-less dialog in the mydialog style whose layout holds a title view and a content
 * view. The constructor stores both strings, and onCreate writes them into those views once the
 * layout is inflated. A listener with ensure and cancel callbacks can be stored through
 * setDialogListener.
 */
package com.pelvobex.newpro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelvobex.cn.R;

public class MyDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private DiaogListener diaogListener;


    private TextView tvtitle = null;
    private TextView tvcontent = null;
    private TextView other = null;
    private TextView leastmess = null;


    public MyDialog(Context context, String title, String content) {
        super(context, R.style.mydialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, or Android throws an
        // AndroidRuntimeException, so this call comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_view_backdialog);
        tvtitle = findViewById(R.id.mdig_title);
        tvcontent = findViewById(R.id.mdig_content);

        // Each view is filled only if the layout has that id, so a layout without one of them does
        // not make onCreate fail.
        if (tvtitle != null) {
            tvtitle.setText(title);
        }
        if (tvcontent != null) {
            tvcontent.setText(content);
        }
    }

    public void setDialogListener(DiaogListener diaogListener) {
        this.diaogListener = diaogListener;
    }

    public interface DiaogListener {
        void ensure();

        void cancel();
    }
}
