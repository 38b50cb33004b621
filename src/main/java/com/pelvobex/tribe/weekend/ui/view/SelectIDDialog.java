/*
 * Picker dialog with four rows, showing either dialing codes or document names. Each row has a
 * type code (1, 2, 4, 5 for rows one to four), and refrushView marks the selected row's icon.
 * Clicking a row stores its code, reports the row label and code to the listener, and dismisses.
 * Views are built in onCreate from the settings given to the constructor.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.tribe.R;

public class SelectIDDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Must be set with setDialogListener before a row is tapped, since onClick calls it without a
     * null check.
     */
    private DiaogListener diaogListener;
    /**
     * Row codes are 1, 2, 4 and 5; there is no 3.
     */
    private int typeId = 1;

    public interface DiaogListener {
        void ensure(String message, int type);
    }

    private TextView tv01, tv02, tv03, tv04;
    private ImageView iv01, iv02, iv03, iv04;
    /**
     * Labels for rows one to four, indexed 0 to 3 in onClick.
     */
    private String[] mess;
    //身份证、港澳台
    private int datatype = 0;
    private String idtype;
    private boolean isContain = true;
    private boolean isEdit = false;

    /**
     * This constructor leaves context null and keeps the defaults: code 1, all rows shown,
     * document names.
     */
    public SelectIDDialog(Context context, int theme) {
        super(context, theme);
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
        // The no-title feature has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_view_idtype_gt);
        RelativeLayout rl01 = findViewById(R.id.rl_type01);
        RelativeLayout rl02 = findViewById(R.id.rl_type02);
        RelativeLayout rl03 = findViewById(R.id.rl_type03);
        RelativeLayout rl04 = findViewById(R.id.rl_type04);

        iv01 = findViewById(R.id.iv_01);
        iv02 = findViewById(R.id.iv_02);
        iv03 = findViewById(R.id.iv_03);
        iv04 = findViewById(R.id.iv_04);

        tv01 = findViewById(R.id.tv_01);
        tv02 = findViewById(R.id.tv_02);
        tv03 = findViewById(R.id.tv_03);
        tv04 = findViewById(R.id.tv_04);

        View line = findViewById(R.id.v_line);


        // For dialing codes the row labels are overwritten; otherwise the rows keep their layout
        // text while mess holds the document names that get reported.
        if (this.datatype == 1) {
            mess = new String[]{"+86", "+852", "+853", "+886"};
            tv01.setText("+86");
            tv02.setText("+852");
            tv03.setText("+853");
            tv04.setText("+886");
        } else {
            mess = new String[]{"身份证", "护照", "台胞证", "台湾通行证"};
        }

        // The first row and its divider are hidden only for document names when isContain is
        // false.
        if (!isContain) {
            if (datatype == 0) {
                rl01.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        // Marks the starting selection; a code outside 1, 2, 4 and 5 leaves every icon as in the
        // layout.
        refrushView(typeId);

        rl01.setOnClickListener(this);
        rl02.setOnClickListener(this);
        rl03.setOnClickListener(this);
        rl04.setOnClickListener(this);

    }

    private void refrushView(int idtye) {
        // Exactly one row gets the selected icon, and the other three are reset.
        switch (idtye) {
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
        // For example, tapping the third row sets code 4 and reports mess[2] before dismissing.
        if (view.getId() == R.id.rl_type01) {
            typeId = 1;
            refrushView(typeId);
            diaogListener.ensure(mess[0], this.typeId);
            this.dismiss();
        } else if (view.getId() == R.id.rl_type02) {
            typeId = 2;
            refrushView(typeId);
            diaogListener.ensure(mess[1], this.typeId);
            this.dismiss();
        } else if (view.getId() == R.id.rl_type03) {
            typeId = 4;
            refrushView(typeId);
            diaogListener.ensure(mess[2], this.typeId);
            this.dismiss();
        } else if (view.getId() == R.id.rl_type04) {
            typeId = 5;
            refrushView(typeId);
            diaogListener.ensure(mess[3], this.typeId);
            this.dismiss();
        }
    }
}
