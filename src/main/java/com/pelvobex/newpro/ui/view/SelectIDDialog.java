/*
 * Shows a four-row single-choice dialog. With datatype 1 the rows are four fixed code strings;
 * with any other datatype they are four fixed labels. The current choice lives in typeId, which
 * uses 1, 2, 4 and 5 for rows one to four, and refrushView maps that id to the one row whose icon
 * shows as selected. Tapping a row sets typeId, redraws the icons, passes that row's mess entry
 * and id to the DiaogListener, and dismisses. The listener must therefore be set before any row is
 * tapped.
 */
package com.pelvobex.newpro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;

public class SelectIDDialog extends Dialog implements View.OnClickListener {
    private DiaogListener diaogListener;
    /**
     * Selected id; the default 1 marks the first row.
     */
    private int typeId = 1;
    /**
     * When false and datatype is 0, onCreate hides the first row and its divider.
     */
    private boolean isContain = true;
    private boolean isEdit = false;

    private ImageView iv01 = null;
    private ImageView iv02 = null;
    private ImageView iv03 = null;
    private ImageView iv04 = null;

    private TextView tv01 = null;
    private TextView tv02 = null;
    private TextView tv03 = null;
    private TextView tv04 = null;

    /**
     * 1 picks the code strings and also writes them into the row texts; any other value leaves the
     * row texts as the layout defines them and only changes what mess reports.
     */
    private int datatype = 0;
    /**
     * Holds the value reported for each row, with indexes 0..3 matching rows one to four.
     */
    private String[] mess;
    private String idtype;

    private Context context;

    /**
     * Leaves context null and keeps the defaults typeId 1, isContain true, datatype 0 and isEdit
     * false.
     */
    public SelectIDDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectIDDialog(Context context, int typeId, boolean isContain, int datatype, boolean isEdit) {
        super(context, R.style.mydialog);
        this.context = context;
        this.typeId = typeId;
        this.isContain = isContain;
        this.datatype = datatype;
        this.isEdit = isEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_view_idtype);

        RelativeLayout type01 = findViewById(R.id.rl_type01);
        RelativeLayout type02 = findViewById(R.id.rl_type02);
        RelativeLayout type03 = findViewById(R.id.rl_type03);
        RelativeLayout type04 = findViewById(R.id.rl_type04);

        iv01 = findViewById(R.id.iv_01);
        iv02 = findViewById(R.id.iv_02);
        iv03 = findViewById(R.id.iv_03);
        iv04 = findViewById(R.id.iv_04);

        tv01 = findViewById(R.id.tv_01);
        tv02 = findViewById(R.id.tv_02);
        tv03 = findViewById(R.id.tv_03);
        tv04 = findViewById(R.id.tv_04);
        View line = findViewById(R.id.v_line);

        if (datatype == 1) {
            mess = new String[]{"+86", "+852", "+853", "+886"};
            tv01.setText("+86");
            tv02.setText("+852");
            tv03.setText("+853");
            tv04.setText("+886");
        } else {
            mess = new String[]{"身份证", "护照", "台胞证", "台湾通行证"};
        }

        // Hiding applies only to datatype 0; for example, datatype 2 with isContain false keeps
        // row one visible.
        if ((!isContain) && (datatype == 0)) {
            type01.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Draws the selection passed to the constructor. An id outside 1, 2, 4 and 5 (for example
        // 3) falls to the default branch and leaves the icons as the layout defines them.
        refrushView(typeId);

        type01.setOnClickListener(this);
        type02.setOnClickListener(this);
        type03.setOnClickListener(this);
        type04.setOnClickListener(this);
    }

    /**
     * Gives one row the seekbar_icon image and the other three radio_off, so exactly one row looks
     * selected for ids 1, 2, 4 and 5.
     */
    private void refrushView(int index) {
        switch (index) {
            case 1:
                iv01.setImageResource(R.mipmap.seekbar_icon);
                iv02.setImageResource(R.mipmap.radio_off);
                iv03.setImageResource(R.mipmap.radio_off);
                iv04.setImageResource(R.mipmap.radio_off);
                break;
            case 2:
                iv01.setImageResource(R.mipmap.radio_off);
                iv02.setImageResource(R.mipmap.seekbar_icon);
                iv03.setImageResource(R.mipmap.radio_off);
                iv04.setImageResource(R.mipmap.radio_off);
                break;
            case 4:
                iv01.setImageResource(R.mipmap.radio_off);
                iv02.setImageResource(R.mipmap.radio_off);
                iv03.setImageResource(R.mipmap.seekbar_icon);
                iv04.setImageResource(R.mipmap.radio_off);
                break;
            case 5:
                iv01.setImageResource(R.mipmap.radio_off);
                iv02.setImageResource(R.mipmap.radio_off);
                iv03.setImageResource(R.mipmap.radio_off);
                iv04.setImageResource(R.mipmap.seekbar_icon);
                break;
            default:
                break;

        }
    }

    public void setDialogListener(DiaogListener diaogListener) {
        this.diaogListener = diaogListener;
    }

    @Override
    public void onClick(View view) {
        // Rows map to ids 1, 2, 4 and 5, but labels map to mess indexes 0..3, so tapping row three
        // reports mess[2] with id 4.
        switch (view.getId()) {
            case R.id.rl_type01:
                typeId = 1;
                refrushView(typeId);
                diaogListener.ensure(mess[0], typeId);
                dismiss();
                break;
            case R.id.rl_type02:
                typeId = 2;
                refrushView(typeId);
                diaogListener.ensure(mess[1], typeId);
                dismiss();
                break;
            case R.id.rl_type03:
                typeId = 4;
                refrushView(typeId);
                diaogListener.ensure(mess[2], typeId);
                dismiss();
                break;
            case R.id.rl_type04:
                typeId = 5;
                refrushView(typeId);
                diaogListener.ensure(mess[3], typeId);
                dismiss();
                break;
        }
    }

    public interface DiaogListener {
        void ensure(String idtype, int checkid);
    }
}
