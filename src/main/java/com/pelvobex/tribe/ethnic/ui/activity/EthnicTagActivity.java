/*
 * Lets the user pick up to three tags and returns the picks to the caller. Tags can be chosen from
 * a random set of at most nine fetched from the server, or typed in by hand. mSelectedTags holds
 * the selection, and every add or remove rebuilds both flow layouts from it and from dataList, the
 * fetched suggestions. Existing tags arrive in the "tags" extra, and the final list goes back in
 * the same extra with RESULT_OK when the finish button is pressed.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicTagListItem;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 部落标签
 */
public class EthnicTagActivity extends BaseActivity {

    @BindView(R.id.et_custom_tag)
    EditText etCustomTag;

    @BindView(R.id.fl_default_tags)
    FlowLayout flDefaultTags;

    @BindView(R.id.fl_selected_tags)
    FlowLayout flSelectedTags;

    /**
     * The click handlers refuse to add past three entries or to add a name already present; tags
     * passed in through the intent are copied as given.
     */
    List<String> mSelectedTags = new ArrayList<>();
    int colorStyle = 0;        // 0 黑色    1 white

    List<EthnicTagListItem.SimpleTagItem> dataList = new ArrayList<>();// 标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, the white layout; startActivityForResult below sets no
        // colorStyle, so launches through it use that layout.
        colorStyle = getIntent().getIntExtra("colorStyle", 1);
        setContentView(colorStyle == 0 ? R.layout.activity_ethnic_tag : R.layout.activity_ethnic_tag_color_white);
        ButterKnife.bind(this);
        // Runs after binding because it may draw into flSelectedTags.
        getIntentData();
        initEvents();
        initData();
    }

    public static void startActivityForResult(Activity activity, List<String> tags, int requestCode) {
        Intent intent = new Intent(activity, EthnicTagActivity.class);
        intent.putExtra("tags", (Serializable) tags);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Replaces the selection with the passed list and draws it at once. The suggestion area is
     * drawn later, when the server reply arrives, and then colors any of these tags that also
     * appear among the suggestions.
     */
    private void getIntentData() {
        Serializable tagsExtra = getIntent().getSerializableExtra("tags");
        if (tagsExtra != null && tagsExtra instanceof List) {
            List<String> temp = (ArrayList<String>) tagsExtra;
            mSelectedTags.clear();
            mSelectedTags.addAll(temp);
            if (!mSelectedTags.isEmpty()) {
                initSelectedFlowLayout();
            }
        }
    }

    private void initData() {
        showLoadingDialog();
        ToNetEthnic.getInstance().selectAllTag(getContext(), 1, mHttpListener);
    }

    private void initEvents() {
        InputFilter emojiLengthFilter = Utils.getEmojiFilter(this);
        // Input passes the emoji filter from Utils and then a CharLengthFilter with a limit of 12.
        etCustomTag.setFilters(new InputFilter[]{emojiLengthFilter, new CharLengthFilter(12)});
    }

    @OnClick({R.id.ib_back, R.id.prl_finish, R.id.tv_add_tag})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {  // 返回
            finish();
        } else if (id == R.id.prl_finish) {  // 完成
            // The launching intent is reused as the result, so any extras it carried go back to
            // the caller too.
            Intent intent = getIntent();
            intent.putExtra("tags", (Serializable) mSelectedTags);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.tv_add_tag) { // 点击添加
            String tName = etCustomTag.getText().toString().trim();
            // Blank or whitespace-only input is ignored without a message.
            if (!TextUtils.isEmpty(tName)) {
                // The size check comes before the duplicate check, so with three tags chosen even
                // a duplicate gets the limit message.
                if (mSelectedTags.size() >= 3) {
                    showToast("亲，最多只能添加3个标签哟！");
                } else if (mSelectedTags.contains(tName)) {
                    showToast("请不要添加重复的标签");
                } else {
                    mSelectedTags.add(tName);
                    etCustomTag.setText("");
                    // Both layouts are rebuilt because a typed name may match a suggestion, which
                    // must then show as selected.
                    initDefaultFlowLayout();
                    initSelectedFlowLayout();
                }
            }
        }
    }

    /**
     * 初始化默认的flowLayout
     */
    private void initDefaultFlowLayout() {
        // Rebuilds from scratch on every change: selected suggestions get the green background
        // with white text, others the gray outline with #999999 text.
        flDefaultTags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < dataList.size(); i++) {
            View root = inflater.inflate(R.layout.item_tag_in_flow, null);
            TextView tvTag = (TextView) root.findViewById(R.id.tv_tag);
            tvTag.setText(dataList.get(i).tagName);

            if (mSelectedTags.contains(dataList.get(i).tagName)) {
                tvTag.setBackgroundResource(R.drawable.green_shape_5dp_corners_solid);
                tvTag.setTextColor(Color.WHITE);
            } else {
                tvTag.setBackgroundResource(R.drawable.gray_shape_5dp_999_corners_transparent);
                tvTag.setTextColor(Color.parseColor("#999999"));
            }
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    String tName = tv.getText().toString();
                    // Removal is always allowed, but adding stops with a toast once three tags are
                    // chosen. For example, with A, B and C selected, tapping D only shows the
                    // toast, while tapping B leaves A and C.
                    if (mSelectedTags.contains(tName)) {
                        mSelectedTags.remove(tName);
                    } else {
                        if (mSelectedTags.size() >= 3) {
                            showToast("亲，最多只能添加3个标签哟！");
                            return;
                        }
                        mSelectedTags.add(tName);
                    }
                    initDefaultFlowLayout();
                    initSelectedFlowLayout();
                }
            });

            flDefaultTags.addView(root);
        }
    }

    /**
     * 初始化已选择的标签flowLayout
     */
    private void initSelectedFlowLayout() {
        // Each delete icon carries its tag name in the view tag, so the handler removes by name
        // rather than by a position that rebuilding would change.
        flSelectedTags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mSelectedTags.size(); i++) {
            View root = inflater.inflate(R.layout.item_tag_with_del, null);
            TextView tvTag = (TextView) root.findViewById(R.id.tv_selected_tag);
            ImageView ivDel = (ImageView) root.findViewById(R.id.iv_del);
            tvTag.setText(mSelectedTags.get(i));
            ivDel.setTag(mSelectedTags.get(i));
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tName = (String) v.getTag();
                    if (mSelectedTags.contains(tName)) {
                        mSelectedTags.remove(tName);
                        initSelectedFlowLayout();
                        initDefaultFlowLayout();
                    }
                }
            });
            flSelectedTags.addView(root);
        }
    }

    /**
     * Handles the selectAllTag response; only the what value 1 is processed, and any other value
     * is ignored.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                switch (what) {
                    case 1:
                        dismissLoadingDialog();
                        EthnicTagListItem list = GsonUtils.fromJson(response.get(), EthnicTagListItem.class);

                        if (list != null && list.list != null) {
                            // The list is shuffled before trimming, so each load shows a random
                            // choice: 15 tags yield 9 picked at random, while 5 tags are all shown
                            // in random order.
                            Collections.shuffle(list.list);
                            // addAll copies the elements out of the subList view into dataList.
                            dataList.addAll(list.list.size() > 9 ? list.list.subList(0, 9) : list.list);

                            initDefaultFlowLayout();
                        } else {
                            // A reply without a list, or any exception while parsing, ends in
                            // onError(true).
                            onError(true);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The loading dialog is closed before the error is reported.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };
}
