/*
 * Shows a list of strings on a WheelView2 in a dialog that fills the screen width and sits at the
 * bottom, and passes the chosen string and its position to a SelectedListener when the confirm
 * view is tapped. The constructors set the list, the starting index and, for arrays, the first
 * selection. onCreate builds the wheel from these fields. The wheel callback keeps index and
 * selectedItem current, so the confirm handler reports whatever was last scrolled to. Cancel only
 * dismisses.
 */
package com.pelvobex.newpro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.newpro.util.UIUtils;

import java.util.Arrays;
import java.util.List;

public class SelectDialog extends Dialog {
    private Context context;
    private List<String> list;
    private SelectedListener selectedListener;
    private String[] types;
    private boolean flag = true;
    private int index = 0;
    private String selectedItem = null;

    public SelectDialog(Context context, String[] type) {
        // This constructor uses the quick_option_dialog_enabled style and preselects type[0], so
        // an empty array throws ArrayIndexOutOfBoundsException here.
        super(context, R.style.quick_option_dialog_enabled);
        this.context = context;
        this.types = type;
        // Arrays.asList returns a fixed-size view backed by the array, which gives list a value in
        // both array constructors.
        this.list = Arrays.asList(type);
        selectedItem = type[0];
    }

    /**
     * selectedItem stays null with this constructor, so ensure reports nothing until the wheel fires
     * onSelected.
     */
    public SelectDialog(Context context, List<String> type, int index) {
        super(context, R.style.quick_option_dialog);
        this.context = context;
        this.list = type;
        this.index = index;
    }

    public SelectDialog(Context context, String[] type, int index) {
        super(context, R.style.quick_option_dialog);
        this.context = context;
        this.types = type;
        this.index = index;
        // index must lie in 0..type.length-1, or this line throws before the dialog is ever shown.
        selectedItem = type[index];
        this.list = Arrays.asList(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View v = UIUtils.inflate(R.layout.view_selectdialog);
        setContentView(v);
        TextView tvcancel = v.findViewById(R.id.tv_selectdialog_cancel);
        TextView tvensure = v.findViewById(R.id.tv_selectdialog_ensure);


        WheelView2 wheelView = v.findViewById(R.id.main_wv);
        wheelView.setOffset(1);
        wheelView.setSeletion(index);

        if (list == null)
            wheelView.setItems(Arrays.asList(types));
        else
            wheelView.setItems(list);

        wheelView.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                index = selectedIndex;
                // When list is set, the wheel's own index is replaced by indexOf, which returns
                // the first match: for items [a, b, a], picking the third row reports index 0.
                if (list != null)
                    index = list.indexOf(item);
                selectedItem = item;

            }
        });

        tvensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats null and "" alike, so in either case the listener is
                // skipped and the dialog still closes.
                if (!TextUtils.isEmpty(selectedItem)) {
                    selectedListener.operator(selectedItem, index);
                }
                dismiss();
            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Window attributes are changed after setContentView so the dialog spans the full width,
        // takes the height of its content and sits at the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }


    public void setOnSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface SelectedListener {
        void operator(String type, int index);
    }

}
