/*
 * Edits a group's profile. The group's details arrive as JSON in the intent and fill the form, and
 * a second request loads the selectable group types, flagging those the group already has. Text
 * fields open RaceInformationEditText, or a tag picker, for a result, and onActivityResult writes
 * the returned text back into the views. Saving runs as a chain: non-empty name, then a name check
 * that is skipped when the name is unchanged, then an image upload unless the path already starts
 * with http, then creatJson gathers the form into a body sent by updateGroupInfo. mInfo,
 * mImagePath, mDataList and mTypeLoaded are the state shared by these steps.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.ImagePicker.ImageLoader;
import com.pelvobex.cn.ImagePicker.ImgSelActivity;
import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.NoScrollGridView;
import com.jalredex.race.adapter.RaceLabelAdapter;
import com.jalredex.race.bean.RaceDetailinfo;
import com.jalredex.race.bean.RaceInformationPost;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.bean.RaceTypeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RaceInformationEdit extends Activity {

    @BindView(R.id.race_informa_edit_image)
    ImageView vImage;
    @BindView(R.id.activity_race_information_edit_name)
    EditText vName;
    @BindView(R.id.activity_race_information_edit_introduction_text)
    EditText vIntroductionText;
    @BindView(R.id.activity_race_information_edit_label_text)
    TextView vLabelText;
    @BindView(R.id.activity_race_information_edit_slogan_text)
    EditText vSloganText;
    @BindView(R.id.activity_race_information_edit_plan_text)
    TextView vPlanText;
    @BindView(R.id.activity_race_information_edit_gridview)
    NoScrollGridView vGridview;
    @BindView(R.id.activity_race_information_edit_isStart_layout)
    View vIsStarLayout;

    /**
     * Type options from the server. The adapter holds this same list, so an in-place clear and
     * addAll followed by notify refreshes the grid, and the choosed flags on its items are what
     * getChooseTypeId reads when saving.
     */
    private ArrayList<RaceTypeInfo.AttrValueList> mDataList;
    private RaceLabelAdapter mAdapter;
    /**
     * Holds either the group's stored image URL or the picker's path. uploadImage uses an http
     * prefix to tell the two apart, and a null value stops the save with a toast.
     */
    private String mImagePath;
    /**
     * Parsed from the intent extra. Its groupRules field is also overwritten in place with text
     * returned from the rule editor.
     */
    private RaceDetailinfo mInfo;
    private LoadingDialogRios mLoading;
    /**
     * Holds the intent's manager value. A group that is not a help group can be renamed only when
     * this is 1.
     */
    private int mManager;
    /**
     * Set only after a successful type load. getChooseTypeId uses it to choose between sending the
     * grid selections and sending the group's stored types unchanged.
     */
    private boolean mTypeLoaded;

    /**
     * Request codes for the text editors and the tag picker. onActivityResult dispatches on them,
     * so each must differ from the others and from RequestCode_chooseImage (123).
     */
    private final int RequestCode_introduction = 101;
    private final int RequestCode_label = 102;
    private final int RequestCode_slogan = 103;
    private final int RequestCode_plan = 104;
    private final int RequestCode_rule = 105;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_information_edit);
        ButterKnife.bind(this);
        // initView must come first because the setType callback started from initIntent writes
        // into mDataList and mAdapter.
        initView();
        initIntent();
    }

    private void initView() {
        mLoading = new LoadingDialogRios(RaceInformationEdit.this);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mAdapter = new RaceLabelAdapter(this, mDataList);
        vGridview.setAdapter(mAdapter);
    }

    private void initIntent() {

        Intent intent = getIntent();
        String info = intent.getStringExtra("json");
        mInfo = GsonUtils.fromJson(info, RaceDetailinfo.class);
        // When the extra is missing or cannot be parsed, the screen closes with a toast and
        // neither the form nor the type request is set up.
        if (isInfoNull()) {
            Utils.toast(this, "获取信息失败!");
            finish();
        } else {
            // Any manager value other than 1, including the default 0 when the extra is absent,
            // leaves the name read-only. With isHelpTribe 1, the name is read-only whatever the
            // manager value.
            mManager = intent.getIntExtra("manager", 0);
            //帮困族群不可改名,其他族群仅管理人员可以改名
            vName.setEnabled(mInfo.data.isHelpTribe == 1 ? false : mManager == 1);
            setData();
            setType();
        }

    }

    private boolean isInfoNull() {
        return mInfo == null || mInfo.data == null;
    }

    /**
     * 获取族的种类
     */
    private void setType() {
        if (!isInfoNull()) {
            // The type list is requested with what=0. A usable reply replaces mDataList entirely,
            // so a repeated load does not duplicate options.
            ToNetRace.getInstance().getDetailType(this, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("getDetailType", response.get());
                    RaceTypeInfo raceTypeInfo = GsonUtils.fromJson(response.get(), RaceTypeInfo.class);
                    if (raceTypeInfo != null && raceTypeInfo.data != null && raceTypeInfo.data.attrValueList != null) {
                        mDataList.clear();
                        mDataList.addAll(raceTypeInfo.data.attrValueList);
                        // Setting the flag here means a later save sends the grid state even if
                        // the user never touches the grid.
                        mTypeLoaded = true;
                        setChoose();
                        mAdapter.notifyDataSetChanged();
                        LogUtils.d("mDataList:" + mDataList.size());
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }

    }

    /**
     * 选中事先存在的族的类型
     */
    private void setChoose() {
        // Matches stored types to options by name, not by id. For each stored type, the first
        // option whose attrName equals its typeName is flagged. For example, stored types A and C
        // against options A, B, C flag the first and third options. A stored name with no matching
        // option is skipped, and no flag is ever cleared here.
        ArrayList<RaceDetailinfo.Data.GroupType> types = mInfo.data.groupType;
        if (!isInfoNull() && types != null && mDataList != null) {
            for (int i = 0; i < types.size(); i++) {
                String typeName = types.get(i).typeName;

                for (int j = 0; j < mDataList.size(); j++) {
                    if (TextUtils.equals(mDataList.get(j).attrName, typeName)) {
                        mDataList.get(j).choosed = true;
                        break;
                    }
                }

            }
        }
    }

    /**
     * 填数据
     */
    private void setData() {

        if (!isInfoNull()) {
            vName.setText(mInfo.data.groupName);
            // The stored URL is shown and also kept as mImagePath, so a save without picking a new
            // image posts the same URL back, and no upload is made if it starts with http.
            x.image().bind(vImage, mInfo.data.image);
            mImagePath = mInfo.data.image;
            vIntroductionText.setText(mInfo.data.discription);
            // Tags are shown joined by spaces. getTag and getLabelLabel later split this text back
            // on single spaces, so the view's text is the working copy of the tag list.
            vLabelText.setText(getLabel(mInfo.data.groupTag));
            vSloganText.setText(mInfo.data.detail.catchword);
            vPlanText.setText(mInfo.data.detail.purpose);
            if (mInfo.data.isHelpTribe == 1) {
                // For help groups this layout is hidden.
                vIsStarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the label text into the tag list handed to the tag picker. The trailing space added
     * by getLabel yields no extra entry because String.split drops trailing empty strings: "a b "
     * gives [a, b]. A double space inside the text, as in "a  b", gives [a, "", b].
     */
    private ArrayList<String> getLabelLabel() {
        String label = vLabelText.getText().toString();
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(label)) {
            String[] strings = label.split(" ");
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    list.add(strings[i].trim());
                }
            }
        }
        return list;
    }

    /**
     * Appends a space after every item, so [a, b] becomes "a b " with a trailing space. A null or
     * empty list gives "".
     */
    private String getLabel(ArrayList<String> list) {
        String label = "";
        if (list == null) {
            label = "";
        } else {
            for (int i = 0; i < list.size(); i++) {
                label = label + list.get(i) + " ";
            }
        }
        return label;
    }

    @OnClick({R.id.race_informa_edit_back, R.id.race_informa_edit_image, R.id.race_informa_edit_rule, R.id.race_informa_edit_save})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_informa_edit_back) {
            finish();
        } else if (id == R.id.race_informa_edit_image) {
            openCareme();
        } else if (id == R.id.race_informa_edit_rule) {

            if (!isInfoNull()) {
                // The rule editor receives the current groupRules text and saves rules to the
                // server itself. Only the returned text comes back here, through onActivityResult.
                startEditText(RequestCode_rule, "编辑族群规章", mInfo.data.groupRules);
            }
        } else if (id == R.id.race_informa_edit_save) {

            // Only a completely empty name is refused here; a name of spaces passes on to the name
            // check.
            if (TextUtils.isEmpty(vName.getText().toString())) {
                Utils.toast(this, "请填写族群名字!");
            } else {
                // The callback runs at once when the name is unchanged, or after the network reply
                // otherwise. Only a false result continues to uploadImage.
                checkNameIsExist(new Callback() {
                    @Override
                    public void result(boolean isExist) {
                        if (isExist) {
                            Utils.toast(RaceInformationEdit.this, "族群名字已经存在,请重新填写!");
                        } else {
                            uploadImage();
                        }
                    }
                });
            }
        }
    }

    /*
    * 判断族群名字是否存在
    * */
    private void checkNameIsExist(final Callback callback) {
        if (!isInfoNull() && callback != null) {
            String inputName = vName.getText().toString();
            if (TextUtils.equals(inputName,mInfo.data.groupName)) {
                callback.result(false);
            } else {
                mLoading.show();
                ToNetRace.getInstance().groupNameIsExist(this, 2, vName.getText().toString(), new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        mLoading.dismiss();
                        LogUtils.d("groupNameIsExist:" + response.get());
                        // A reply without data or isExist throws JSONException out of onSucceed;
                        // the dialog has already been dismissed one line earlier.
                        int isExist = new JSONObject(response.get()).getJSONObject("data").getInt("isExist");
                        if (isExist == 1) {
                            callback.result(true);
                        } else {
                            callback.result(false);
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(RaceInformationEdit.this, "获取数据失败,请稍后再试!");
                        mLoading.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Carries the name check's answer; true means another group already uses the typed name.
     */
    public interface Callback {
        void result(boolean isExist);
    }


    @OnClick({R.id.race_informa_edit_introduction, R.id.race_informa_edit_label, R.id.race_informa_edit_slogan, R.id.race_informa_edit_plan})
    public void onViewClickedEdit(View view) {
        int id = view.getId();
        if (id == R.id.race_informa_edit_introduction) {
            // Each editor starts from what the form currently shows rather than from the server
            // copy, so repeated edits build on each other before a save.
            startEditText(RequestCode_introduction, "编辑族群介绍", String.valueOf(vIntroductionText.getText().toString()));
        } else if (id == R.id.race_informa_edit_label) {
            try {
                // The tag picker is looked up by class name at run time. If that class cannot be
                // found, the exception is printed and no screen opens. It receives the current
                // tags and colorStyle 1.
                String name = "com.pelvobex.tribe.ethnic.ui.activity.EthnicTagActivity";
                Class<?> clzss = Class.forName(name);
                Intent intent = new Intent(this, clzss);
                intent.putExtra("tags", getLabelLabel());
                intent.putExtra("colorStyle", 1);
                startActivityForResult(intent, RequestCode_label);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.race_informa_edit_slogan) {
            startEditText(RequestCode_slogan, "编辑族群口号", String.valueOf(vSloganText.getText().toString()));
        } else if (id == R.id.race_informa_edit_plan) {
            startEditText(RequestCode_plan, "编辑族群宗旨", String.valueOf(vPlanText.getText().toString()));
        }
    }

    /**
     * Also passes groupInfoId because the rule editor posts rules to the server itself. The
     * request code tells onActivityResult which view receives the returned content.
     */
    private void startEditText(int code, String title, String content) {
        Intent intent = new Intent(this, RaceInformationEditText.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("groupInfoId", mInfo.data.groupInfoId);
        startActivityForResult(intent, code);
    }

    /**
     * An http-prefixed path counts as an image already on the server and goes straight to save.
     * Any other path is uploaded first, and the first entry of data.fileList in the reply becomes
     * the image URL. The loading dialog shown here stays up through the whole chain until save's
     * callback or a failure branch dismisses it.
     */
    private void uploadImage() {

        if (mImagePath == null) {
            Utils.toast(this, "请选择图片");
        } else {
            mLoading.show();
            if (mImagePath.startsWith("http")) {
                //是网络图片
                save(creatJson(mImagePath));
            } else {
                //上传图片
                ToNetRace.getInstance().uploadFile(this, 0, mImagePath, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String result = response.get();
                        LogUtils.d("uploadFile:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only retcode "0" with a non-empty fileList continues. Every other
                            // outcome, including a JSON parse error, falls through to dismissing
                            // the dialog and showing the save-failed toast.
                            String retcode = jsonObject.getString("retcode");
                            if (TextUtils.equals(retcode, "0")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray array = data.getJSONArray("fileList");
                                if (array != null && array.length() > 0) {
                                    String url = array.getString(0);
                                    save(creatJson(url));
                                    // Returning here skips that failure handling and leaves the
                                    // dialog up for save, which dismisses it in both of its
                                    // callbacks.
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mLoading.dismiss();
                        Utils.toast(RaceInformationEdit.this, "保存失败");
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        mLoading.dismiss();
                    }
                }, new OnUploadListener() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onCancel(int what) {

                    }

                    @Override
                    public void onProgress(int what, int progress) {

                    }

                    @Override
                    public void onFinish(int what) {

                    }

                    @Override
                    public void onError(int what, Exception exception) {

                    }
                });
            }
        }
    }

    /**
     * Posts the JSON through updateGroupInfo. When the retcode is "0", it returns RESULT_OK with
     * an empty intent and closes, which tells the caller the save went through. Any other retcode,
     * an unparseable reply or a network failure shows a toast and keeps the form open for another
     * try.
     */
    private void save(String postJson) {
        LogUtils.d("updateGroupInfo:post:" + postJson);
        ToNetRace.getInstance().updateGroupInfo(this, 0, postJson, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("updateGroupInfo:" + result);
                mLoading.dismiss();
                RaceTakeInfo raceTakeInfo = GsonUtils.fromJson(result, RaceTakeInfo.class);
                if (raceTakeInfo != null && TextUtils.equals("0", raceTakeInfo.retcode)) {
                    Utils.toast(RaceInformationEdit.this, "保存成功");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Utils.toast(RaceInformationEdit.this, "保存失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceInformationEdit.this, "保存失败");
                mLoading.dismiss();
            }
        });
    }

    /**
     * Builds the body from what the views show; only groupInfoId is taken from mInfo. groupName is
     * null when the field is disabled or the text equals the stored name. For example, renaming A
     * to B sends B, while leaving A sends null.
     */
    private String creatJson(String imagePath) {

        RaceInformationPost info = new RaceInformationPost();
        info.discription = vIntroductionText.getText().toString();
        info.groupInfoId = mInfo.data.groupInfoId;
        info.groupName = vName.isEnabled() ?
                (TextUtils.equals(vName.getText().toString(), mInfo.data.groupName) ? null : vName.getText().toString())
                : null;
        info.groupTag = getTag();
        info.groupType = getChooseTypeId();
        info.image = imagePath;
        // detail is created here so that its slogan and purpose fields can be filled from the two
        // text views.
        info.detail = info.createDetail();
        info.detail.catchword = vSloganText.getText().toString();
        info.detail.purpose = vPlanText.getText().toString();

        return GsonUtils.toJson(info);

    }

    /**
     * Once the type list has loaded, only flagged options are sent. For example, options A
     * (flagged), B, C (flagged) give two entries, with typeId taken from attrValue and typeName
     * from attrName. With no flags set, an empty list is sent. Before the list loads, the stored
     * types are copied instead.
     */
    private ArrayList<RaceInformationPost.Type> getChooseTypeId() {

        ArrayList<RaceInformationPost.Type> typeId = new ArrayList<>();
        if (!mTypeLoaded) {
            // The type list never loaded, so nothing could be chosen: the group's stored types
            // are sent unchanged.
            if (mInfo.data.groupType != null) {
                // createType is an instance method, so a post object is made solely to build the
                // Type entries.
                RaceInformationPost info = new RaceInformationPost();
                for (int i = 0; i < mInfo.data.groupType.size(); i++) {
                    RaceInformationPost.Type type = info.createType();
                    type.typeId = mInfo.data.groupType.get(i).typeId;
                    type.typeName = mInfo.data.groupType.get(i).typeName;
                    typeId.add(type);
                }
            }
            return typeId;
        }
        if (mDataList != null) {

            RaceInformationPost info = new RaceInformationPost();
            for (int i = 0; i < mDataList.size(); i++) {
                RaceTypeInfo.AttrValueList attr = mDataList.get(i);
                if (attr.choosed) {
                    RaceInformationPost.Type type = info.createType();
                    type.typeId = attr.attrValue;
                    type.typeName = attr.attrName;
                    typeId.add(type);
                }
            }
        }
        return typeId;
    }

    /**
     * Splits the label text on single spaces, as getLabelLabel does: "a b " gives [a, b], and
     * empty text gives an empty list, which is what gets posted as the group's tags.
     */
    private ArrayList<String> getTag() {

        ArrayList<String> strings = new ArrayList<>();
        String label = vLabelText.getText().toString();
        if (label != null && label.length() > 0) {
            String[] temp = label.split(" ");
            if (temp != null && temp.length > 0) {
                for (int i = 0; i < temp.length; i++) {
                    strings.add(temp[i].trim());
                }
            }
        }
        return strings;
    }

    /**
     * Picker thumbnails load through xUtils with 50 by 50 image options.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            x.image().bind(imageView, path, Utils.getXimageOptionWidthXHeight(50, 50));//选择要显示图片的地方
        }
    };
    /**
     * Must differ from the text editor codes 101 to 105 so that onActivityResult can tell the
     * picker's result apart.
     */
    private int RequestCode_chooseImage = 123;

    /**
     * Opens the picker for a single image with a camera entry and without cropping. The choice
     * comes back under RequestCode_chooseImage as the "result" string list.
     */
    private void openCareme() {

        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(false)
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 确定按钮文字颜色
                .btnTextColor(Color.WHITE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#3F51B5"))
                .title("选择图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .cropSize(5, 3, 500, 300)
                .needCrop(false)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(1)
                .takePhotoFirst(false)
                .build();
        // 跳转到图片选择器
        ImgSelActivity.startActivity(this, config, RequestCode_chooseImage);
    }

    // 负责接收回传的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results without data, are ignored, so the form keeps its previous
        // values.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == RequestCode_introduction) {
                String content = data.getStringExtra("content");
                vIntroductionText.setText("" + content);
            } else if (requestCode == RequestCode_label) {
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                // A null or empty tag list leaves the current label as it was.
                if (tags != null && tags.size() > 0) {
                    String label = getLabel(tags);
                    vLabelText.setText("" + label);
                }
            } else if (requestCode == RequestCode_slogan) {
                String content = data.getStringExtra("content");
                vSloganText.setText("" + content);
            } else if (requestCode == RequestCode_rule) {
                // Rules are not shown on this screen. Storing the returned text in mInfo makes the
                // next rule edit open with the saved version.
                mInfo.data.groupRules = data.getStringExtra("content");

            } else if (requestCode == RequestCode_plan) {
                String content = data.getStringExtra("content");
                vPlanText.setText("" + content);
            } else if (requestCode == RequestCode_chooseImage) {
                ArrayList<String> strings = data.getStringArrayListExtra("result");
                LogUtils.d("onActivityResult:RequestCode_chooseImage:", strings);
                if (strings != null && strings.size() > 0) {
                    // The picked path replaces the stored URL, so unless it starts with http, the
                    // next save uploads it first.
                    mImagePath = strings.get(0);
                    x.image().bind(vImage, mImagePath);
                }
            }
        }
    }

}
