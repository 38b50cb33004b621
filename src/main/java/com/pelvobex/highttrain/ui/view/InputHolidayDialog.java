/*
 * Collects a year, month and day from three text fields and returns them to the caller as one
 * string. onCreate inflates the layout, stretches the window to full width at the bottom of the
 * screen, and wires up the confirm label. When the user taps confirm, the three texts are checked
 * and joined. The result goes to the listener given through setOnSelectedListener, and then the
 * dialog closes. The listener is only read at tap time, so it can be set any time before the user
 * confirms.
 */
package com.pelvobex.highttrain.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;

public class InputHolidayDialog extends Dialog {
    /**
     * Typed as BaseActivity because the toast for missing input is shown against it.
     */
    private BaseActivity context;
    private SelectedListener listener;
    private EditText et_year,et_mounth,et_day;

    public InputHolidayDialog(BaseActivity context) {
        super(context, R.style.quick_option_dialog);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.view_inputholiday);
        setContentView(view);

        TextView ensure = (TextView) view.findViewById(R.id.tv_ensure);
        et_year = (EditText) view.findViewById(R.id.et_year);
        et_mounth = (EditText) view.findViewById(R.id.et_mounth);
        et_day = (EditText) view.findViewById(R.id.et_day);


        // Makes the window full width and anchors it to the bottom so it opens as a bottom sheet.
        // WRAP_CONTENT lets the layout decide the height.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        ensure.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String yearStr = et_year.getText().toString();
                String monthStr = et_mounth.getText().toString();
                String dayStr = et_day.getText().toString();

                // All three fields must be non-empty. If any is empty, a toast asks for the full
                // year, month and day, and the dialog stays open.
                if(!TextUtils.isEmpty(yearStr)&&!TextUtils.isEmpty(monthStr)&&!TextUtils.isEmpty(dayStr)){

                    // The fields are joined with '-' exactly as typed, with no padding or range
                    // check, so inputs 12, 3 and 7 give "12-3-7".
                    String days = yearStr+"-"+monthStr+"-"+dayStr;
                    listener.operator(days);
                    dismiss();
                }else{
                    ToastUtil.show(context,"请输入完整的年月日");
                }


            }
        });


    }


    public void setOnSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    public  interface  SelectedListener{
        void operator(String date);
    }
}
