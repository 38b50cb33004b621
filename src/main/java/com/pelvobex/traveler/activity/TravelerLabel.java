/*
 * Lets the user pick at most three labels, by tapping a cloud of suggestions or typing one, and
 * returns them to the caller. Labels passed in through the "label" extra are loaded into the
 * chosen row first. The suggestion cloud is built by initAutoLine from mInitLabels, which the HTTP
 * listener replaces with names from a server response. Confirming reads the names back out of the
 * chosen row and returns them to the caller as the "label" list.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.LableInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLineView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * Description:旅客 - 标签
 */
public class TravelerLabel extends Activity implements AutoLineView.OnItemClickListener, View.OnClickListener {

    private AutoLineView mAutoLine;
    private LinearLayout mChooseLayout;
    private EditText     mEdit;
    private LoadingDialogRios mProgressDialog;

    /**
     * Handles the label request. Each success and failure path ends by dismissing the loading
     * dialog, so it never stays on screen.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "postLabel: " + response.get());
            // An empty body dismisses the dialog and returns.
            if (TextUtils.isEmpty(response.get())) {
                mProgressDialog.dismiss();
                return;
            }
            LableInfo.Data data = GsonUtils.fromJson(response.get(), LableInfo.Data.class);
            // A body that does not parse, or that has no labels, leaves the current suggestions as
            // they are.
            if (data == null || data.listLabels == null || data.listLabels.size() == 0) {
                mProgressDialog.dismiss();
                return;
            }
            ArrayList<LableInfo.Label> list = data.listLabels;

            // Names are trimmed and kept in first-seen order, so " a", "a ", "b" become the
            // suggestions "a", "b".
            ArrayList<String> listStr = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listStr.add(list.get(i).name);
            }
            // drop duplicate names after trimming
            ArrayList<String> listNoMulti = new ArrayList<String>();
            for(int i = 0; i < listStr.size(); i++) {
                String trim = listStr.get(i).trim();
                if (!listNoMulti.contains(trim)) {
                    listNoMulti.add(trim);
                }
            }
            // The server list replaces the field, so the built-in defaults are gone after the
            // first successful load.
            mInitLabels = new String[listNoMulti.size()];
            for (int i = 0; i < listNoMulti.size(); i++) {
                mInitLabels[i] = listNoMulti.get(i);
            }
            initAutoLine(mInitLabels);
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_label);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the foreground, not only when it is first
        // created.
        initList();
    }

    private void initList() {
        mProgressDialog.show();
    }

    private void initView() {
        mAutoLine      = (AutoLineView) findViewById(R.id.activity_label_autoline);
        mChooseLayout = (LinearLayout) findViewById(R.id.activity_label_choose_layout);
        TextView mAddBtn = (TextView) findViewById(R.id.activity_label_btn_add);
        TextView        mOk = (TextView) findViewById(R.id.activity_label_btn_ok);
        mEdit = (EditText) findViewById(R.id.activity_label_edit);
        Utils.setEmoji3Filter(this, mEdit);
        ImageView back    = (ImageView) findViewById(R.id.activity_label_back);
        mAutoLine.setOnItemClickListener(this);
        mAddBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        mOk.setOnClickListener(this);
        // Requires the "label" extra. Each entry goes through addLabel, so entries past the third
        // are turned away with a toast.
        ArrayList<String> labelLast = getIntent().getStringArrayListExtra("label");
        for(int i = 0; i < labelLast.size(); i++) {
            addLabel(labelLast.get(i));
        }
        // The dialog is created after the preloaded labels, because addLabel does not use it.
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("加载标签...");
    }

    /**
     * Default suggestions, overwritten by the labels from a successful server response.
     */
    String[] mInitLabels = {"萝莉", "御姐", "宅男", "活泼", "开朗", "爱笑", "沉默", "喜动"};

    /**
     * Sizes are given in dp and converted to pixels, so at density 2.0 padding is 20px, vertical
     * padding 10px, and the left and top margins are 40px and 20px. Removing all views first means
     * a second load replaces the cloud rather than adding to it.
     */
    private void initAutoLine(String[] str) {
        float density = Utils.getDensity(this);
        int padding = (int) (10 * density);
        int verticalPadding = (int) (5 * density);
        int marginLeft = (int) (20 * density);
        int marginTop = (int) (10 * density);

        mAutoLine.marginLeft = marginLeft;
        mAutoLine.marginTop = marginTop;
        mAutoLine.removeAllViews();

        for (int i = 0; i < str.length; i++) {
            TextView textView = new TextView(this);
            String s = str[i];
            textView.setText(s);
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(this, R.color.aiyou_text_color_gray));
            textView.setBackgroundResource(R.drawable.shape_text_gray_back);
            mAutoLine.addView(textView);
        }
        LogUtils.d("label:" + mAutoLine.getChildCount());
    }

    @Override
    public void onItemClick(View view, int position, String text) {
        addLabel(text);
    }

    /**
     * The limit is read from the row's child count, so deleting a label frees a slot. Duplicate
     * text is not checked, so the same label can be added twice.
     */
    public void addLabel(String text) {
        int childCount = mChooseLayout.getChildCount();
        if (childCount >= 3) {
            Utils.toast(this, "最多选择3个");
            return;
        }

        View rootView = View.inflate(this, R.layout.huzhu_label_item_del, null);
        TextView nameTv = (TextView) rootView.findViewById(R.id.huzhu_label_item_name);
        TextView  delTv = (TextView) rootView.findViewById(R.id.huzhu_label_item_del);

        nameTv.setText(text);

        // place the delete button right after the label text
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) delTv.getLayoutParams();
        // Measuring with 0 specs, which are UNSPECIFIED, gives the text's natural width before any
        // layout pass.
        nameTv.measure(0, 0);
        int measuredWidth = nameTv.getMeasuredWidth();
        params.leftMargin = measuredWidth;
        delTv.setTag(childCount);
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the delete button's parent from the chosen row, so the right item goes
                // even after earlier items have shifted position.
                ViewParent parent = v.getParent();
                mChooseLayout.removeView((View) parent);
                LogUtils.d("rootView" + parent);
            }
        });

        mChooseLayout.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.activity_label_btn_add) {
            String text = mEdit.getText().toString();
            // Length is checked before trimming, so spaces count: "  abcde" has 7 characters and
            // is rejected. Whitespace-only input is rejected too.
            if (TextUtils.isEmpty(text.trim()) || text.length() >= 7) {
                return;
            }
            mEdit.setText("");
            // The trimmed text is stored, so "ab " is added as "ab".
            addLabel(text.trim());
        } else if (btnId == R.id.activity_label_btn_ok) {
            callback();
        } else if (btnId == R.id.activity_label_back) {
            finish();
        }
    }

    /**
     * Reads each chosen item's name in row order and returns RESULT_OK with them under "label",
     * the same key the screen reads its starting labels from.
     */
    private void callback() {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < mChooseLayout.getChildCount(); i++) {
            View childAt = mChooseLayout.getChildAt(i);
            TextView name = (TextView) childAt.findViewById(R.id.huzhu_label_item_name);
            String text = name.getText().toString();
            labels.add(text);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("label", labels);
        setResult(RESULT_OK, intent);
        finish();
    }
}
