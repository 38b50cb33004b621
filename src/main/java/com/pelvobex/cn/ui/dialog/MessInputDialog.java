/*
 * Bottom-anchored message entry dialog with an optional emoji panel. The constructor builds
 * everything through init, which sizes the window and wires the views. The dialog itself handles
 * clicks on the text field, the emoji toggle, the delete key and confirm, and it receives chosen
 * emoji from the pager adapter through addEmjoy. The shared lp object holds the window's layout
 * params, which are changed again when the panel opens or closes so the window grows or shrinks
 * with it. Confirmed text goes out through CallBack, and the field is then cleared for the next
 * entry.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.BitmapUtil;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

public class MessInputDialog extends Dialog implements OnAddEmjoy, View.OnClickListener {

    private Context context;
    private CallBack callBack;
    private EditText editText;
    private TextView cancel;
    private TextView confirm;
    private ImageView eMojs;
    private RelativeLayout mEmjoyLayout;
    private Window dialogWindow;
    /**
     * Window attributes kept from init so onClick can change the height and reapply them with
     * setAttributes.
     */
    private WindowManager.LayoutParams lp;

    /**
     * The context must be an Activity, because init and onClick cast it to one for the emoji
     * adapter and for hiding the keyboard.
     */
    public MessInputDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The no-title feature has to be requested before setContentView, since Android refuses
        // window features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_mess_input_layout);

        dialogWindow = getWindow();
        lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);  // 显示在底部
        int screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        int screenH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Full screen width; the 220dp height fits the input row without the emoji panel.
        lp.width = screenW; // 宽度
        lp.height = BaseUtils.dp2px(context, 220f);// 高度
        dialogWindow.setAttributes(lp);

        editText = (EditText) findViewById(R.id.et_mess_input_dialog);
        editText.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.tv_cancel_mess_input);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm = (TextView) findViewById(R.id.tv_confirm_mess_input);
        confirm.setOnClickListener(this);

        eMojs = (ImageView) findViewById(R.id.iv_emojs);
        eMojs.setOnClickListener(this);


        ViewPager mViewPager = (ViewPager) findViewById(R.id.show_comment_emjoy_viewpager);
        mEmjoyLayout = (RelativeLayout) findViewById(R.id.show_comment_emjoy_layou);
        LinearLayout mLinearPoint = (LinearLayout) findViewById(R.id.show_comment_viewpager_point);

        ImageView mEmjoy = (ImageView) findViewById(R.id.show_comment_emjoy);
        ImageView mEmjonDel = (ImageView) findViewById(R.id.show_comment_viewpager_del);

        mEmjonDel.setOnClickListener(this);
        // The adapter fills the pager with emoji pages and indicator dots, and calls addEmjoy on
        // this dialog when one is chosen.
        EmjoyPagerAdapter emjoyPagerAdapter = new EmjoyPagerAdapter((Activity) context, mViewPager, mLinearPoint);
        emjoyPagerAdapter.setOnAddEmjoy(this);
        mViewPager.setAdapter(emjoyPagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void addEmjoy(SpannableString emjoystr) {
        // 光标起始位置
        int index = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(emjoystr);
        } else {
            editable.insert(index, emjoystr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_comment_viewpager_del:
                // Treats a bracketed token of three or four characters that ends right at the
                // cursor as one unit. With "hi[ok]" and the cursor at 6, the char at 5 is "]" and
                // the one at 3 is not "[", but the one at 2 is, so "[ok]" is removed and "hi"
                // remains.
                int index = editText.getSelectionStart();
                String str = editText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // 如果输入框以后面几个字符串结尾，则删除当前表情
                    if(index>=3) {
                        String substring2 = str.substring(index - 1, index);
                        LogUtils.d("substring2:" + substring2);
                        if (substring2.equals("]")) {
                            String substring1 = str.substring(index - 3, index - 2);
                            if (substring1.equals("[")) {
                                editText.getText().delete(index - 3, index);
                                // The break leaves the switch so the single-character delete below
                                // does not also run.
                                break;
                            }else if(index>3){
                                String substring11 = str.substring(index-4,index-3);
                                if(substring11.equals("[")){
                                    editText.getText().delete(index-4, index);
                                    break;
                                }
                                LogUtils.d("substring11:"+substring11);
                            }
                            LogUtils.d("substring1:" + substring1);

                        }
                    }
                    // 删除当前输入框的表情-文字
                    if (index > 0) {
                        editText.getText().delete(index - 1, index);
                    }

                }
                break;
            case R.id.iv_emojs:
                // Toggles the panel, then the switch reads the new visibility to choose 378dp with
                // the panel or 220dp without it, and applies that height to the window.
                mEmjoyLayout.setVisibility(mEmjoyLayout.getVisibility()!=View.VISIBLE?View.VISIBLE:View.GONE);
                switch (mEmjoyLayout.getVisibility()){
                    case View.VISIBLE:
                        lp.height =  BaseUtils.dp2px(context, 378f);
                        dialogWindow.setAttributes(lp);
                        break;
                    case View.GONE:
                        lp.height =  BaseUtils.dp2px(context, 220f);
                        dialogWindow.setAttributes(lp);
                        break;
                }
                // The keyboard is hidden on each toggle so it does not cover the panel.
                Utils.hideSoftKeyboard((Activity) context, v);
                break;
            case R.id.et_mess_input_dialog:
                    // Tapping the text field closes the emoji panel so the keyboard can be used.
                    mEmjoyLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm_mess_input:
                String text = editText.getText().toString();
                // If the text is empty or no callback is set, nothing happens and the text stays.
                // Otherwise the field is cleared before the callback gets the captured string, and
                // the dialog stays open.
                if (!TextUtils.isEmpty(text) && callBack != null) {
                    editText.setText("");
                    callBack.callBack(text);
                }
                break;
        }
    }

    /**
     * Must be set before confirm is tapped; otherwise confirmed text is ignored.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(String text);
    }


}
