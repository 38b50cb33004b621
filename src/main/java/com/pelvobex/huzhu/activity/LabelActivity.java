/*
 * Lets the user pick up to three labels, either from a server-fetched set shown in an AutoLineView
 * or by typing them, and returns them to the caller. Labels passed in the "label" extra are
 * restored into the chosen row at start. The OK button returns the chosen row's texts in the same
 * "label" extra with RESULT_OK, so a caller can round-trip them. The label set is fetched again on
 * every resume, with a progress dialog shown until the request ends.
 */
package com.pelvobex.huzhu.activity;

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
import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.bean.LableInfo;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLineView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class LabelActivity extends Activity implements AutoLineView.OnItemClickListener, View.OnClickListener {
    private AutoLineView mAutoLine;
    private LinearLayout mChooseLayout;
    private EditText mEdit;
    private LoadingDialogRios mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refreshes the label set.
        initList();
    }

    private void initList() {
        // The dialog already exists here because initView runs in onCreate before the first
        // onResume.
        mProgressDialog.show();
        ToNetHuZhu.getInstance().postLabel(this, 1, httpListener);
    }

    /**
     * Every path out of onSucceed and onFailed dismisses the dialog; the label views are rebuilt
     * only when the response parses to a non-empty listLabels.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "postLabel: " + response.get());
            if (!TextUtils.isEmpty(response.get())) {
                LableInfo.Data labelInfo = GsonUtils.fromJson(response.get(), LableInfo.Data.class);
                if (labelInfo != null) {
                    if (labelInfo.listLabels != null && labelInfo.listLabels.size() != 0) {
                        ArrayList<LableInfo.Label> labels = labelInfo.listLabels;
                        ArrayList<String> labelStrings = new ArrayList<>();
                        for (int i = 0; i < labels.size(); i++) {
                            String string = labels.get(i).name;
                            labelStrings.add(string);
                        }
                        //去重
                        ArrayList<String> noRepeat = new ArrayList<>();
                        // Trims before comparing and keeps the first occurrence in server order,
                        // so "a", " a", "b" becomes "a", "b".
                        for (int i = 0; i < labelStrings.size(); i++) {
                            String string = labelStrings.get(i).trim();
                            if(!noRepeat.contains(string)){
                                noRepeat.add(string);
                            }
                        }
                        // mInitLabels now holds the fetched, deduplicated labels in place of the
                        // built-in list.
                        mInitLabels = new String[noRepeat.size()];
                        for (int i = 0; i < noRepeat.size(); i++) {
                            mInitLabels[i] = noRepeat.get(i);
                        }
                        initAutoLine(mInitLabels);
                        mProgressDialog.dismiss();
                    } else {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            } else {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
        }
    };

    /**
     * Built-in label set, replaced after a successful fetch.
     */
    String[] mInitLabels = {"萝莉", "御姐", "宅男", "活泼", "开朗", "爱笑", "沉默", "喜动"};

    private void initView() {
        mAutoLine = (AutoLineView) findViewById(R.id.activity_label_autoline);
        mChooseLayout = (LinearLayout) findViewById(R.id.activity_label_choose_layout);
        TextView addBtn = (TextView) findViewById(R.id.activity_label_btn_add);
        TextView okBtn = (TextView) findViewById(R.id.activity_label_btn_ok);
        mEdit = (EditText) findViewById(R.id.activity_label_edit);
        Utils.setEmoji3Filter(this, mEdit);
        ImageView backBtn = (ImageView) findViewById(R.id.activity_label_back);
        mAutoLine.setOnItemClickListener(this);
        addBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        ArrayList<String> labels = getIntent().getStringArrayListExtra("label");
        if (labels != null) {//取出历史数据
            for (int i = 0; i < labels.size(); i++) {
                addLabel(labels.get(i));
            }
        }

        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("加载标签...");
    }

    /**
     * Sizes are given in dp and scaled by screen density: at density 2.0 each chip gets 20px
     * horizontal and 10px vertical padding, with margins of 40px and 20px.
     */
    private void initAutoLine(String[] labels) {
        float density = Utils.getDensity(this);
        int padding = (int) (10 * density);
        int padding1 = (int) (5 * density);
        int margin = (int) (20 * density);
        int margin1 = (int) (10 * density);
        mAutoLine.marginLeft = margin;
        mAutoLine.marginTop = margin1;
        // Clears earlier chips because this runs again after each fetch, which stops chips piling
        // up.
        mAutoLine.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(labels[i]);
            textView.setPadding(padding, padding1, padding, padding1);
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(this, R.color.aiyou_text_color_gray));
            textView.setBackgroundResource(R.drawable.shape_text_gray_back);
            mAutoLine.addView(textView);
        }
        LogUtils.d("label:" + mAutoLine.getChildCount());
    }

    /**
     * Tapping a chip adds its text to the chosen row, subject to the same limit of three.
     */
    @Override
    public void onItemClick(View view, int position, String t) {
        addLabel(t);
    }

    public void addLabel(String text) {
        int count = mChooseLayout.getChildCount();
        // The chosen row itself stores the selections, so its child count enforces the limit of
        // three; a fourth attempt only shows a toast, including when restoring passed-in labels.
        if (count >= 3) {
            Utils.toast(this, "最多选择3个");
        } else {
            View lableView = View.inflate(this, R.layout.huzhu_label_item_del, null);
            TextView labelText = (TextView) lableView.findViewById(R.id.huzhu_label_item_name);
            final TextView delText = (TextView) lableView.findViewById(R.id.huzhu_label_item_del);
            labelText.setText(text);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) delText.getLayoutParams();
            // measure(0, 0) measures with unspecified specs, giving the text's natural width
            // before layout; that width becomes the delete button's left margin, placing it at the
            // label's right edge.
            labelText.measure(0, 0);
            int width = labelText.getMeasuredWidth();
            params.leftMargin = width;
            delText.setTag(count);
            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the delete button's parent view from the chosen row, which frees a
                    // slot under the limit.
                    ViewParent rootView = v.getParent();
                    mChooseLayout.removeView((View) rootView);
                    LogUtils.d("rootView" + rootView);
                }
            });
            mChooseLayout.addView(lableView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_label_btn_add) {//添加标签

            String inText = mEdit.getText().toString();
            // The length check runs before trimming, so leading or trailing spaces count toward
            // the six-character limit. The same text may be added more than once.
            if (!TextUtils.isEmpty(inText) && inText.length() < 7) {
                mEdit.setText("");
                addLabel(inText.trim());
            }
        } else if (id == R.id.activity_label_btn_ok) {
            callback();
        } else if (id == R.id.activity_label_back) {
            finish();
        }
    }

    private void callback() {
        ArrayList<String> labels = new ArrayList<>();
        // Reads the texts in on-screen order so the result matches the row, under the same key
        // that initView reads.
        for (int i = 0; i < mChooseLayout.getChildCount(); i++) {
            View view = mChooseLayout.getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.huzhu_label_item_name);
            labels.add(textView.getText().toString());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("label", labels);
        setResult(RESULT_OK, intent);
        finish();
    }
}
