/*
 * Four-row picker that shows either document-type labels or calling-code labels and reports the
 * chosen row. The constructor stores the starting row code, whether the first row is shown, and
 * which label set to use. onCreate fills mess, hides rows as needed, and marks the starting row.
 * Each row click sets typeId, redraws the marks with refrushView, sends the label and code to the
 * listener set by setDialogListener, and closes the dialog.
 */
package com.pelvobex.highttrain.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;

public class SelectIDDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String[] mess;
    private ImageView iv01,iv02,iv03,iv04;
    private TextView tv01,tv02,tv03,tv04;
    /**
     * Code of the selected row. Rows one to four map to 1, 2, 4 and 5, and 3 is never produced.
     * The default is row one.
     */
    private int typeId = 1;
    /**
     * When false and datatype is 0, the first row and the divider line are hidden.
     */
    private boolean isContain = true;
    private String idtype;
    private DiaogListener diaogListener;
    /**
     * A value of 1 switches the row texts and reported labels to calling codes. Any other value
     * keeps the document labels.
     */
    private int datatype = 0;
    private boolean isEdit = false;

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
        // The title feature must be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_view_idtype_gt);
        RelativeLayout rl_type01 = (RelativeLayout) findViewById(R.id.rl_type01);
        RelativeLayout rl_type02 = (RelativeLayout) findViewById(R.id.rl_type02);
        RelativeLayout rl_type03 = (RelativeLayout) findViewById(R.id.rl_type03);
        RelativeLayout rl_type04 = (RelativeLayout) findViewById(R.id.rl_type04);
        iv01 = (ImageView) findViewById(R.id.iv_01);
        iv02 = (ImageView) findViewById(R.id.iv_02);
        iv03 = (ImageView) findViewById(R.id.iv_03);
        iv04 = (ImageView) findViewById(R.id.iv_04);
        tv01 = (TextView) findViewById(R.id.tv_01);
        tv02 = (TextView) findViewById(R.id.tv_02);
        tv03 = (TextView) findViewById(R.id.tv_03);
        tv04 = (TextView) findViewById(R.id.tv_04);
        View V_line = findViewById(R.id.v_line);
        // For datatype 1 the row texts are overwritten with the codes. Otherwise the layout's own
        // texts stay, and only mess holds the labels reported for each row, in row order.
        if(datatype == 1){
            mess = new String[]{"+86", "+852", "+853", "+886"};
            tv01.setText("+86");
            tv02.setText("+852");
            tv03.setText("+853");
            tv04.setText("+886");
        }else{
            mess = new String[]{"身份证", "护照", "台胞证", "台湾通行证"};
        }
        if(!isContain){
            if(datatype == 0){
                rl_type01.setVisibility(View.GONE);
                V_line.setVisibility(View.GONE);
            }
        }
        refrushView(typeId);
        rl_type01.setOnClickListener(this);
        rl_type02.setOnClickListener(this);
        rl_type03.setOnClickListener(this);
        rl_type04.setOnClickListener(this);
    }

    /**
     * Gives the row that matches typeId the selected icon and clears the other three. An id other
     * than 1, 2, 4 or 5 leaves all icons unchanged.
     */
    private void refrushView(int typeId) {
        switch (typeId) {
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
        }
    }

    public void setDialogListener(DiaogListener diaogListener){
        this.diaogListener = diaogListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_type01){
            typeId = 1;
            refrushView(typeId);
            diaogListener.ensure(mess[0], typeId);
            dismiss();
        }else if(v.getId() == R.id.rl_type02){
            typeId = 2;
            refrushView(typeId);
            diaogListener.ensure(mess[1], typeId);
            dismiss();
        }else if(v.getId() == R.id.rl_type03){
            typeId = 4;
            refrushView(typeId);
            diaogListener.ensure(mess[2], typeId);
            dismiss();
        }else if(v.getId() == R.id.rl_type04){
            typeId = 5;
            refrushView(typeId);
            diaogListener.ensure(mess[3], typeId);
            dismiss();
        }
    }


    public interface DiaogListener{
        void ensure(String message, int typeId);
    }
}
