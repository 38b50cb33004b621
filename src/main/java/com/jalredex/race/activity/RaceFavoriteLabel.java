/*
 * Lets the user choose tags for a favorited group and send them to the server. onCreate binds the
 * views, builds a FavoriteLabelManager over the upper layout and seeds it from a tags extra. When
 * a group info id was passed, it then fetches the available tags and shows them as tappable chips
 * in the lower layout. Tapping a chip adds it through the manager and enables the confirm button.
 * Confirming posts the manager's labels as JSON, announces them on the EventBus and closes the
 * screen when the server reports success.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLineView;
import com.jalredex.chat.widget.AutoLinearLayout;
import com.jalredex.race.bean.EventBusFavoriteTag;
import com.jalredex.race.bean.RaceTagInfo;
import com.jalredex.race.widget.FavoriteLabelManager;
import com.jalredex.race.widget.HttpCommon2;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RaceFavoriteLabel extends Activity {
    /**
     * Separator for the tags extra is two spaces, so "a  b" splits into {"a", "b"} while a single
     * space stays inside a tag.
     */
    public static final String splitor = "  ";
    @BindView(R.id.race_favorite_label_autoline_add)
    AutoLinearLayout vAutolineAdd;
    @BindView(R.id.race_favorite_label_autoline_all)
    AutoLineView vAutolineDefual;
    @BindView(R.id.race_favorite_label_sure)
    TextView vSure;
    @BindView(R.id.race_favorite_label_title)
    TextView vTitle;
    /**
     * Both ids come from intent extras and stay 0 when the extra is missing, which turns off the
     * fetch and the submit.
     */
    private int mGroupCollectId;
    private int mGroupInfoId;
    private LoadingDialogRios mLoading;
    private FavoriteLabelManager mLabelManager;
    String[] mInitLabels = {"萝莉", "御姐", "姐", "宅男男", "打发打发", "地方水电费", "活泼活泼", "开朗", "乐天达观成熟稳重幼稚调皮温柔体贴活泼可爱普普通通内向害羞", "喜动", "地方"};

    @Override // android.app.Activity
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_favorite_label);
        // Binding must come first because initView reads vAutolineAdd and vAutolineDefual, and
        // initIntent needs the manager that initView creates.
        ButterKnife.bind(this);
        initView();
        // initIntent sets mGroupInfoId, which initList checks, so it must run before initList.
        initIntent();
        initList();
    }

    private void initIntent() {
        Intent intent = getIntent();
        this.mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        this.mGroupCollectId = intent.getIntExtra("groupCollectId", 0);
        String tags = intent.getStringExtra("tags");
        // With no tags, the title switches to the add wording and the manager keeps the empty
        // state set in initView.
        if (TextUtils.isEmpty(tags)) {
            this.vTitle.setText("添加标签");
            return;
        }
        // String.split treats the separator as a regex and drops trailing empty strings, so "a  b
        // " gives two labels, while a leading separator would give an empty first label.
        String[] labels = tags.split(splitor);
        this.mLabelManager.setDate(labels);
    }

    private void initList() {
        // With no group info id, no request is sent and the chip area stays empty.
        if (this.mGroupInfoId != 0) {
            ToNetRace.getInstance().getTag(this, this.mGroupInfoId, new HttpListener<String>() {
                @Override // com.jalredex.chat.nohttp.HttpListener
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String body = response.get();
                    LogUtils.d("getTag:" + body);
                    RaceTagInfo info = GsonUtils.fromJson(body, RaceTagInfo.class);
                    // If the response, its data or its list is null, the chips are left untouched;
                    // an empty list clears them through initAutoLine.
                    if (info != null && info.data != null && info.data.list != null) {
                        ArrayList<RaceTagInfo.List> list = info.data.list;
                        String[] labels = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            labels[i] = list.get(i).collectTagName;
                        }
                        RaceFavoriteLabel.this.initAutoLine(labels);
                    }
                }

                // Failures are ignored, so the chip area stays as it was.
                @Override // com.jalredex.chat.nohttp.HttpListener
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                }
            });
        }
    }

    private void initView() {
        this.mLabelManager = new FavoriteLabelManager(this, this.vAutolineAdd);
        // Starts the manager with no labels; initIntent may replace them right after.
        this.mLabelManager.setDate(null);
        LogUtils.d("vAutolineAdd:" + this.vAutolineAdd.getChildCount());
        this.mLoading = new LoadingDialogRios(this);
        // Each chip tap adds its text to the chosen labels and turns on the confirm button.
        this.vAutolineDefual.setOnItemClickListener(new AutoLineView.OnItemClickListener() {
            @Override // com.jalredex.chat.widget.AutoLineView.OnItemClickListener
            public void onItemClick(View v, int position, String content) {
                LogUtils.d("setOnItemClickListener:" + content);
                RaceFavoriteLabel.this.mLabelManager.addItem(content);
                RaceFavoriteLabel.this.setSureBtn(true);
            }
        });
    }

    public boolean getSureEnable() {
        return this.vSure.isEnabled();
    }

    public void setSureBtn(boolean flag) {
        // Does nothing when the state already matches, so the colour changes only on a real
        // change; enabled shows green and disabled shows gray.
        if (flag != this.vSure.isEnabled()) {
            this.vSure.setEnabled(flag);
            int color = flag ? R.color.aiyou_green : R.color.gray;
            this.vSure.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    private void initAutoLine(String[] labels) {
        // Sizes are given in dp and converted to pixels: with density 2.0 the padding becomes 20px
        // by 10px and both margins 20px, and because the int cast truncates, density 1.5 gives
        // 15px and 7px.
        float density = Utils.getDensity(this);
        int textP1 = (int) (10.0f * density);
        int textP2 = (int) (5.0f * density);
        int marginL = (int) (10.0f * density);
        int marginT = (int) (10.0f * density);
        this.vAutolineDefual.marginLeft = marginL;
        this.vAutolineDefual.marginTop = marginT;
        // Clears the old chips so that a repeated fetch replaces them instead of appending.
        this.vAutolineDefual.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView text = new TextView(this);
            text.setText(labels[i]);
            text.setPadding(textP1, textP2, textP1, textP2);
            text.setTextSize(14.0f);
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            text.setTextColor(ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333));
            text.setBackgroundResource(R.drawable.shape_btn_gray_0_stoke);
            this.vAutolineDefual.addView(text);
        }
        LogUtils.d("label:" + this.vAutolineDefual.getChildCount());
    }

    @OnClick({R.id.race_favorite_label_back, R.id.race_favorite_label_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_favorite_label_back) {
            finish();
        } else if (id == R.id.race_favorite_label_sure) {
            LogUtils.d("getLabels:" + this.mLabelManager.getLabels().toString());
            // Submitting needs both ids; if either is 0, the tap is only logged.
            if (this.mGroupInfoId != 0 && this.mGroupCollectId != 0) {
                this.mLoading.show();
                TagPost post = new TagPost().build(this.mLabelManager.getLabels(), this.mGroupCollectId, this.mGroupInfoId);
                // HttpCommon2 receives the success and failure messages and reports the outcome
                // back through callBack.
                ToNetRace.getInstance().setTags(this, GsonUtils.toJson(post), new HttpCommon2(this, "设置成功！", "设置失败！", new HttpCommon2.CallBack() {
                    @Override // com.jalredex.race.widget.HttpCommon2.CallBack
                    public void callBack(boolean isSuccess) {
                        RaceFavoriteLabel.this.mLoading.dismiss();
                        // The event with the collect id and current labels is posted whether or
                        // not the request succeeded, so listeners get the labels even after a
                        // failure.
                        EventBus.getDefault().post(new EventBusFavoriteTag().build(RaceFavoriteLabel.this.mGroupCollectId, RaceFavoriteLabel.this.mLabelManager.getLabels()));
                        if (isSuccess) {
                            // Only success closes the screen; after a failure the user stays here
                            // and can submit again.
                            RaceFavoriteLabel.this.finish();
                        }
                    }
                }));
            }
        }
    }

    /**
     * Request body that Gson serializes; its field names become the JSON keys, so renaming a field
     * changes what the server receives.
     */
    class TagPost {
        ArrayList<String> collectTagNames;
        int groupCollectId;
        int groupInfoId;

        TagPost() {
        }

        /**
         * Fills the fields and returns this, so creating and filling the object fit in one
         * expression.
         */
        public TagPost build(ArrayList<String> labels, int collectId, int infoId) {
            this.collectTagNames = labels;
            this.groupCollectId = collectId;
            this.groupInfoId = infoId;
            return this;
        }
    }
}
