/*
 * A full-screen editor for one text field, started for a result from an Activity or a Fragment
 * with a "type" and an initial "text". The types "Title" and "Character" choose the heading, the
 * hint and the length filter. Any other type shows an error toast but still leaves the field
 * editable. Finish writes the edited text into the launch intent's "text" extra and returns
 * RESULT_OK, while back asks for confirmation before returning RESULT_CANCELED.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.util.CharLengthFilter;
import com.pelvobex.traveler2.widget.ConfrimOrCancelDialog;
import com.jalredex.chat.utils.Utils;

public class TravelerPublishEditTextActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    String mType;
    String mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_publish_edittext);
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    public static void startActivity(Activity activity, String type, String text, int requestCode) {
        Intent intent = new Intent(activity, TravelerPublishEditTextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Because the fragment starts the screen, the result goes to that fragment's onActivityResult
     * rather than the activity's.
     */
    public static void startActivity(Fragment fragment, String type, String text, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TravelerPublishEditTextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void getIntentData() {
        mType = getIntent().getStringExtra("type");
        mText = getIntent().getStringExtra("text");
    }

    private void init() {
        if (TextUtils.equals(mType, "Title")) {
            tvTitle.setText("编辑标题");
            etContent.setHint("在此处输入标题，最多20个字！");
            etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Titles consume Enter key events. Editor actions that arrive without a key
                    // event return false and get the default handling.
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
            // The limit given to the filter is twice the count named in its message: 40 for 20
            // here and 10000 for 5000 below.
            etContent.setFilters(new InputFilter[]{new CharLengthFilter(getContext(), 40, "每个标题最多支持输入20个字！")});
        } else if (TextUtils.equals(mType, "Character")) {
            tvTitle.setText("编辑内容");
            etContent.setHint("将你的旅途经历用文字记录下来，让自己和所有看过这段文字的人，都能感受到你旅途的独特~~~");
            etContent.setFilters(new InputFilter[]{new CharLengthFilter(getContext(), 5000 * 2, "每段内容最多可输入5000个字！")});
        } else {
            // A type other than the two above installs no filter or hint, so input is not limited.
            Utils.toast(getContext(), "参数错误");
        }
        // Null or empty text leaves the field blank with the hint showing.
        if (!TextUtils.isEmpty(mText)) {
            etContent.setText(mText);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
            dialog.initContent("提示", "您要放弃本次编辑？", "放弃编辑", "继续编辑", new ConfrimOrCancelDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(int which) {
                    // Only which == 1 discards the edit and closes the screen; any other value
                    // just closes the dialog and editing continues.
                    if (which == 1) {
                        setResult(RESULT_CANCELED, null);
                        finish();
                    }
                    if (dialog != null) dialog.dismiss();
                }
            });
            dialog.show();
        } else if (id == R.id.tv_finish) {
            // Reuses the launch intent, so "type" goes back unchanged and "text" is overwritten
            // with the edited content.
            Intent it = getIntent();
            it.putExtra("text", etContent.getText().toString());
            setResult(RESULT_OK, it);
            finish();
        }
    }
}
