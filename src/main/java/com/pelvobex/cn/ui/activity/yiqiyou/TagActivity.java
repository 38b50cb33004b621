/*
 * Screen where the user picks up to three tags for the detail kept in YQYData. On creation it
 * starts an asynchronous query for the available tags through lineBaseBiz. In editing mode it also
 * restores earlier picks from a cached string. Both paths end in addTagView, which merges the
 * selected tags into the pool and redraws the chips. Tapping a chip toggles it, the text field
 * adds custom tags, and the back and next buttons go to PublishYiQiYouActivity or PayTypeActivity.
 * The selection is written to the cache on next and on destroy, and a login broadcast triggers a
 * fresh tag query.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.StringListModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.jalredex.chat.widget.AutoLineView;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.newpro.util.CacheUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.et_tag)
    EditText etTag;
    @BindView(R.id.bt_add_tag)
    Button btAddTag;
    @BindView(R.id.alv_tags)
    AutoLineView alvTags;

    /**
     * Pool of tags shown as chips: server tags, custom tags typed in, and selected tags merged in
     * by addTagView. Which tags are selected is stored in YQYData, not here.
     */
    private List<String> tagList = new ArrayList<>();
    private LoginReciver loginReciver;
    private boolean hasResume;
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Separator that joins the selected tags in the cached string. split reads it as a regex,
     * where these characters have no special meaning.
     */
    private String TAG = "##99##";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        ButterKnife.bind(this);
        // Must be created before the getTags call below, which uses it.
        lineBaseBiz = new VoLineBaseImpl(this);
        loginReciver = new LoginReciver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.pelvobex.LoginSuccess");
        // Registers the receiver so that a login-success broadcast re-runs the tag query while
        // this screen exists.
        BaseUtils.registerAppReceiver(this, loginReciver, loginFilter);
        Utils.setEmoji3Filter(this, etTag);

        // The query is asynchronous, so the restored history below may render first. The server
        // result then replaces tagList and renders again, with the selected tags merged back in.
        getTags();

        // The cached selection is restored only in editing mode. Otherwise the selection already
        // in YQYData's detail is used as it is.
        if (YQYData.getInstance().isEditting()) {
            String mess = CacheUtils.getString("yiqiyou_fabu_second");
            LogUtils.d("测试4", " tag : mess = " + mess);
            if (!TextUtils.isEmpty(mess)) {
                initHistory(mess);
            }
        }
    }

    private void addTagView() {
        // Rebuilds every chip from scratch on each call, so it can run after any change to the
        // pool or the selection.
        alvTags.removeAllViews();

        List<String> temp = new ArrayList<>();
        //将detail里面的tag和tagList合并
        if (YQYData.getInstance().getDetail().getTags() != null && tagList != null) {
            for (int i = 0; i < YQYData.getInstance().getDetail().getTags().size(); i++) {
                if (!tagList.contains(YQYData.getInstance().getDetail().getTags().get(i))) {
                    temp.add(YQYData.getInstance().getDetail().getTags().get(i));
                }
            }
            if (!temp.isEmpty()) {
                tagList.addAll(temp);
            }
        }

        for (String tag : tagList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tag_yiqiyou, null);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag_item);
            tvTag.setText(tag);
            // Selected chips get a blue background with white text; unselected chips get white
            // with gray text.
            if (YQYData.getInstance().getDetail().getTags().contains(tag)) {
                tvTag.setBackgroundResource(R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners);
                tvTag.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvTag.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                tvTag.setTextColor(getResources().getColor(R.color.gray));
            }

            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    String tag = textView.getText().toString();

                    // A tap toggles the tag. A selected tag is removed. An unselected tag is added
                    // only while fewer than three are selected, so with three picked a fourth tap
                    // shows a toast and changes nothing.
                    if (YQYData.getInstance().getDetail().getTags().contains(tag)) {
                        YQYData.getInstance().getDetail().getTags().remove(tag);
                    } else {
                        if (YQYData.getInstance().getDetail().getTags().size() >= 3) {
                            showToast("最多设置3个标签");
                            return;
                        } else {
                            YQYData.getInstance().getDetail().getTags().add(tag);
                        }
                    }
                    // Redraws so the chip colours match the new selection.
                    addTagView();
                }
            });
            alvTags.addView(view);
        }
    }

    private void getTags() {
        showLoadingDialog();
        lineBaseBiz.queryTags(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The result model is read from obj[1]. A null model, data or list leaves the
                // current pool and chips unchanged.
                StringListModel model = (StringListModel) obj[1];
                if (model != null && model.getData() != null && model.getData().getList() != null) {
                    tagList.clear();
                    tagList.addAll(model.getData().getList());
                    addTagView();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the current chips stay as they are.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    @OnClick({R.id.ib_back, R.id.bt_next, R.id.bt_add_tag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Back reopens the publish screen with isback set and the copy flag from YQYData,
                // then finishes this screen.
                startActivity(new Intent(this, PublishYiQiYouActivity.class)
                        .putExtra("isback", true).putExtra("iscopy",YQYData.getInstance().isCopy()));
                finish();
                break;
            case R.id.bt_next:
                // Next requires at least one selected tag and stops at the first tag longer than
                // six characters. Only when both checks pass is the selection cached and the
                // pay-type screen opened.
                if (YQYData.getInstance().getDetail().getTags().isEmpty()) {
                    showToast("好歹设置一个标签嘛··");
                } else {
                    boolean canNext = true;
                    List<String> tags = YQYData.getInstance().getDetail().getTags();
                    for (String tag : tags) {
                        if (tag.length() > 6) {
                            canNext = false;
                            ToastUtils.showToast(this, "标签名称最多6个字，请换掉名字太长的标签");
                            break;
                        }
                    }
                    if (canNext) {
                        cacheHistory();
                        startActivity(new Intent(TagActivity.this, PayTypeActivity.class));
                        finish();
                    }
                }

                break;
            case R.id.bt_add_tag:
                // Text that is non-empty and not yet in the pool is added to it, and is also
                // selected when fewer than three tags are selected. Text already in the pool is
                // neither added nor selected; it is only cleared from the field.
                if (!TextUtils.isEmpty(etTag.getText().toString())) {
                    if (!tagList.contains(etTag.getText().toString())) {
                        tagList.add(etTag.getText().toString());
                        if (YQYData.getInstance().getDetail().getTags().size() < 3) {
                            if (etTag.getText().toString().length() > 6) {
                                ToastUtils.showToast(this, "标签最多只能输入6个字");
                                break;
                            }
                            YQYData.getInstance().getDetail().getTags().add(etTag.getText().toString());
                        }
                        addTagView();
                    }
                    etTag.setText("");
                }
                break;
        }
    }

    private void initHistory(String mess) {
        // Splits the cached string on the separator and replaces the selection with the parts in
        // order. For example, "a##99##b" gives [a, b].
        String[] split = mess.split(TAG);
        if (split != null && split.length > 0) {
            YQYData.getInstance().getDetail().getTags().clear();
            for (int i = 0; i < split.length; i++) {
                YQYData.getInstance().getDetail().getTags().add(split[i]);
            }
            addTagView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving on destroy keeps the selection even when the screen is closed with back.
        cacheHistory();
        unregisterReceiver(loginReciver);
    }

    private void cacheHistory() {
        // Joins the selected tags with the separator, so [a, b] becomes "a##99##b". With no tags
        // selected an empty string is stored, which the editing-mode restore skips.
        String mess = "";
        List<String> tags = YQYData.getInstance().getDetail().getTags();
        if (tags != null && tags.size() > 0) {
            for (String s : tags) {
                if (TextUtils.isEmpty(mess)) {
                    mess = s;
                } else {
                    mess = mess + TAG + s;
                }
            }
        }
        CacheUtils.putString("yiqiyou_fabu_second", mess);
    }

    private class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action delivered to this receiver is ignored.
            if (intent.getAction().equals("com.pelvobex.LoginSuccess")) {
                getTags();
            }
        }
    }
}
