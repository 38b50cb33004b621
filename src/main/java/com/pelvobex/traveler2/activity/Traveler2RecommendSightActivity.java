/*
 * Runs the form for recommending a new sight: name, reason, city, address and up to nine pictures.
 * Typing a name starts a keyword search for existing sights, and a banner shows how many were
 * found. Pictures start uploading one at a time as soon as they are picked. uploadMap links each
 * local path to its returned URL, and an empty URL means the upload is pending. On submit,
 * validate fills sightVo, and the upload chain calls submit once nothing is pending; submit
 * collects the URLs in imageList order and posts the recommendation.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.ImagePicker.common.Constant;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.R2;
import com.pelvobex.traveler2.adapter.Traveler2PickImgAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DestinationListItem;
import com.pelvobex.traveler2.bean.UploadItem;
import com.pelvobex.traveler2.bean.req.RecommendSightVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.CharLengthFilter;
import com.pelvobex.traveler2.widget.DialogConfirm;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Traveler2RecommendSightActivity extends BaseActivity {
    @BindView(R2.id.et_title)
    EditText etTitle;
    @BindView(R2.id.tv_auto_search)
    TextView tvAutoSearch;
    @BindView(R2.id.tv_city)
    TextView tvCity;
    @BindView(R2.id.et_reason)
    EditText etReason;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.et_address)
    EditText etAddress;
    @BindView(R2.id.rv_pics)
    RecyclerView rvPics;


    /**
     * Last non-empty title text. It is not cleared when the title is emptied, and it is passed to
     * the related-sight screen when the banner is tapped.
     */
    String mKey;
    /**
     * Keys whose query returned an empty list. Any later title that contains one of them is not
     * queried. For example, once "abc" found nothing, typing "abcd" skips the request.
     */
    Set<String> noMatchKey = new HashSet<>();
    /**
     * Results of the latest non-null query response; each response replaces them wholly. Being an
     * ArrayList, the list can be put straight into an Intent extra.
     */
    ArrayList<DestinationInfo> mData = new ArrayList<>();
    /**
     * Local picture paths in grid order, shared with the adapter. New picks are appended without a
     * duplicate check, so one path can appear twice.
     */
    List<String> imageList = new ArrayList<>();
    Traveler2PickImgAdapter mAdapter;
    final int REQ_ADD_IMG = 101;//添加图片
    final int REQ_PREVIEW_IMG = 102;//预览图片
    final int REQ_CITY = 103;//选择城市
    DestinationInfo mCity;//已选定的城市
    RecommendSightVo sightVo = new RecommendSightVo();
    /**
     * Maps a local path to its server URL, with "" meaning not yet uploaded. uploadImg picks the
     * next upload by finding a "" value, and values are only ever "" or a non-empty URL.
     */
    Map<String, String> uploadMap = new HashMap<>();
    /**
     * True while one upload request is in flight. This keeps uploadImg from starting a second
     * request in parallel.
     */
    boolean isUploading = false;//是否正在上传图片
    /**
     * Set when the user submits. It tells the upload chain to call submit when nothing is left to
     * upload, or to close the loading dialog if an upload fails.
     */
    boolean isSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_recommend_sight);
        // Binding must come first, because initViews and initAdapter use the bound view fields.
        ButterKnife.bind(this);

        initViews();
        initAdapter();
    }

    private void initViews() {
        InputFilter emojiFilter = Utils.getEmojiFilter(getActivity());
        // Emoji is filtered first in every field. The length limits passed are 40, 100 and 1000,
        // and the reason field hands tvCount to its filter instead of a message.
        etTitle.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(getContext(), 40, "景点名称最多只能输入20个字")});
        etReason.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(getContext(), 1000, tvCount)});
        etAddress.setFilters(new InputFilter[]{emojiFilter, new CharLengthFilter(getContext(), 100, "地址最多只能输入50个字")});

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Emptying the title only hides the banner; mKey and mData keep their last values.
                if (TextUtils.isEmpty(temp)) {
                    tvAutoSearch.setVisibility(View.GONE);
                } else {
                    mKey = temp;
                    boolean isNeedQuery = true;
                    // This is a substring test against every remembered key, so a title that
                    // extends a fruitless key is never sent.
                    for (String str : noMatchKey) {
                        if (temp.contains(str)) {
                            isNeedQuery = false;
                            break;
                        }
                    }
                    if (isNeedQuery) {
                        querySight(mKey);
                    } else {
                        tvAutoSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvPics.setLayoutManager(layoutManager);
        // The adapter holds the same imageList instance, so changes made here only show after
        // notifyDataSetChanged.
        mAdapter = new Traveler2PickImgAdapter(getActivity(), imageList);
        mAdapter.setItemClickListener(new Traveler2PickImgAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(boolean isAdd, int position) {
                if (isAdd) {
                    ImgSelConfig config = new ImgSelConfig.Builder(Traveler2RecommendSightActivity.this.getContext(), null)
                            .multiSelect(true).rememberSelected(false)
                            .needCrop(false).needCamera(false)
                            .maxNum(9 - imageList.size()).takePhotoFirst(false)
                            .rememberSelected(false).build();
                    Intent intent = new Intent(Traveler2RecommendSightActivity.this.getContext(), TravelerImgPicker.class);
                    // The picker reads its settings from static fields of Constant, so they must
                    // be set before the activity starts.
                    Constant.config = config;
                    Constant.hadShowCamera = false;
                    startActivityForResult(intent, REQ_ADD_IMG);
                } else {
                    // The preview screen gets only the tapped index. It reports the indices to
                    // delete under "unCheck", which onActivityResult handles.
                    startActivityForResult(new Intent(getContext(), TravelerZoomImageActivity.class)
                            .putExtra("index", position), REQ_PREVIEW_IMG);
                }
            }
        });
        rvPics.setNestedScrollingEnabled(false);
        rvPics.setAdapter(mAdapter);
    }

    /**
     * 根据关键字分页查询景点
     */
    private void querySight(final String key) {
        // Asks for page 1 with 8 items per page, so the count in the banner is the size of the
        // returned list, not a total.
        ToNetTraveler2.getInstance().queryDestination(getContext(), 1, 8, key, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());
                DestinationListItem temp = GsonUtils.fromJson(response.get(), DestinationListItem.class);
                // A response that fails to parse or lacks data leaves mData and the banner as they
                // were.
                if (temp != null && temp.data != null && temp.data.destinations != null) {
                    mData.clear();
                    mData.addAll(temp.data.destinations);
                    if (mData.isEmpty()) {
                        tvAutoSearch.setVisibility(View.GONE);
                        noMatchKey.add(key);
                    } else {
                        int size = mData.size();
                        String rightStr = "点击查看景点 >";
                        String text = "搜索到 “ " + key + " ” 相关景点" + size + "个，您是否还要推荐？" + rightStr;
                        // Colors both the key and the trailing link text with the given highlight
                        // color inside the sentence.
                        tvAutoSearch.setText(Utils.setTextColorInText(text, key, rightStr, Color.parseColor("#ffd400")));
                        tvAutoSearch.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed search is only logged, and the banner keeps its previous state.
                LogUtils.d("请求错误:", exception.toString());
            }
        });
    }

    @OnClick({R2.id.iv_back, R2.id.tv_auto_search, R2.id.tv_submit, R2.id.pll_city})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // If an upload is in flight, its callback sees isSubmit and carries on to submit.
            // Otherwise uploadImg either starts the pending uploads or, finding none, submits
            // right away.
            if (validate()) {
                showLoadingDialog();
                isSubmit = true;
                if (!isUploading) {
                    uploadImg();
                }
            }
        } else if (id == R.id.tv_auto_search) {
            Intent intent = new Intent(getContext(), Traveler2RelevantSight.class);
            intent.putExtra("key", mKey);
            intent.putExtra("list", mData);
            startActivity(intent);
        } else if (id == R.id.pll_city) {
            startActivityForResult(new Intent(getContext(), Traveler2QueryCityActivity.class), REQ_CITY);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // Picks the first pending path in HashMap iteration order, which need not be the grid
        // order.
        if (!isUploading && !uploadMap.isEmpty() && uploadMap.containsValue("")) {
            String needUploadImg = null;
            for (String key : uploadMap.keySet()) {
                if (uploadMap.get(key).equals("")) {
                    needUploadImg = key;
                    break;
                }
            }
            isUploading = true;
            final String finalNeedUploadImg = needUploadImg;
            ToNetTraveler2.getInstance().uploadFile(getContext(), 1, needUploadImg, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    UploadItem temp = GsonUtils.fromJson(response.get(), UploadItem.class);
                    isUploading = false;
                    // Success needs retcode "0" and a non-empty first URL. Otherwise the entry
                    // stays "", so a later call to uploadImg retries it.
                    if (temp == null || !"0".equals(temp.retcode) || temp.data == null || temp.data.fileList == null
                            || temp.data.fileList.isEmpty() || TextUtils.isEmpty(temp.data.fileList.get(0))) {
                        String msg = "网络异常，部分图片上传失败，请稍后再试";
                        if (temp != null && !TextUtils.isEmpty(temp.retmsg)) {
                            msg = temp.retmsg;
                        }
                        // The server's retmsg is shown when present; otherwise a generic network
                        // message is used.
                        showToast(msg);
                        if (isSubmit) {
                            isSubmit = false;
                            dismissLoadingDialog();
                        }
                    } else {
                        uploadMap.put(finalNeedUploadImg, temp.data.fileList.get(0));
                        // The recursion uploads pending pictures one by one. When none are left,
                        // the call falls into the else branch, which submits if the user already
                        // asked to.
                        uploadImg();
                    }

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    LogUtils.d("请求错误:", exception.toString());
                    // A failure stops the chain. Pending entries are retried the next time
                    // pictures are picked or the user submits.
                    isUploading = false;
                    showToast("网络异常，部分图片上传失败，请稍后再试");
                    if (isSubmit) {
                        isSubmit = false;
                        dismissLoadingDialog();
                    }
                }
            });
        } else {
            isUploading = false;
            if (isSubmit) {
                submit();
            }
        }
    }

    /**
     * 验证数据
     */
    private boolean validate() {
        // Checks run in the order title, reason, city, address, and the first empty one sets the
        // message shown.
        String msg = "";
        String title = etTitle.getText().toString();
        String reason = etReason.getText().toString();
        String address = etAddress.getText().toString();
        if (TextUtils.isEmpty(title)) {
            msg = "景点名称不准为空";
        } else if (TextUtils.isEmpty(reason)) {
            msg = "推荐理由不准为空";
        } else if (mCity == null) {
            msg = "请选择城市";
        } else if (TextUtils.isEmpty(address)) {
            msg = "景点地址不准为空";
        }
        // mCity is non-null here, because a null city would have set a message.
        if (TextUtils.isEmpty(msg)) {
            sightVo.bizType = "OTHER";
            sightVo.bizId = "0";
            sightVo.address = address;
            // Codes are copied only when non-null, otherwise sightVo keeps its earlier value;
            // missing names become "" instead.
            if (mCity.cityCode != null) {
                sightVo.cityCode = mCity.cityCode;
            }
            sightVo.cityName = TextUtils.isEmpty(mCity.cityName) ? "" : mCity.cityName;
            if (mCity.countryCode != null) {
                sightVo.nationCode = mCity.countryCode;
            }
            sightVo.nationName = TextUtils.isEmpty(mCity.countryName) ? "" : mCity.countryName;
            if (mCity.provinceCode != null) {
                sightVo.provinceCode = mCity.provinceCode;
            }
            sightVo.provinceName = TextUtils.isEmpty(mCity.provinceName) ? "" : mCity.provinceName;
            sightVo.recommendReason = reason;
            sightVo.sightName = title;
            return true;
        } else {
            DialogConfirm dialog = new DialogConfirm(getContext(), "提示", msg, "知道了", 1);
            dialog.show();
            return false;
        }
    }

    private void submit() {
        // Cleared first, so a late upload callback cannot trigger a second submission.
        isSubmit = false;
        // Rebuilt on every attempt, so a retry after a failed save does not duplicate images.
        sightVo.fileList.clear();
        if (!imageList.isEmpty()) {
            // Walks imageList so the URLs keep display order. A path listed twice adds its URL
            // twice, and paths with an empty URL are skipped.
            for (int i = 0; i < imageList.size(); i++) {
                if (uploadMap.containsKey(imageList.get(i))) {
                    String url = uploadMap.get(imageList.get(i));
                    if (!TextUtils.isEmpty(url)) {
                        RecommendSightVo.ImageItem imageItem = new RecommendSightVo.ImageItem(url);
                        sightVo.fileList.add(imageItem);
                    }
                }
            }
        }
        ToNetTraveler2.getInstance().saveRecommendSight(getContext(), 1, sightVo, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                LogUtils.d("请求结果:", response.get());
                // A body that is not JSON makes the JSONObject constructor throw, which onSucceed
                // declares. optString gives "" for missing keys, which leads to the fallback
                // toast.
                JSONObject result = new JSONObject(response.get());
                String retcode = result.optString("retcode");
                String retmsg = result.optString("retmsg");
                if ("0".equals(retcode)) {
                    DialogConfirm dialog = new DialogConfirm(getContext(), "提示", "您的推荐已提交成功，如果被采纳，系统将会奖励您500积分以兹鼓励！感谢您的推荐！", "知道了", 1);
                    // The screen closes only after the success dialog is dismissed.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    showToast(TextUtils.isEmpty(retmsg) ? "网络错误，请重新尝试！" : retmsg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                LogUtils.d("请求错误:", exception.toString());
                showToast("网络异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQ_ADD_IMG && data != null) {
                // The picker returns the chosen paths under "imgList".
                ArrayList<String> temp = (ArrayList<String>) data.getSerializableExtra("imgList");
                if (temp != null && !temp.isEmpty()) {
                    imageList.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < temp.size(); i++) {
                        // Only new paths are marked pending, so re-picking an already uploaded
                        // path reuses its URL.
                        if (!uploadMap.containsKey(temp.get(i))) {
                            uploadMap.put(temp.get(i), "");
                        }
                    }
                    // Uploading starts right after picking, not at submit time.
                    uploadImg();
                }
            } else if (requestCode == REQ_PREVIEW_IMG && data != null) {
                HashSet<Integer> delImgIndex = (HashSet) data.getSerializableExtra("unCheck");
                if (delImgIndex != null && delImgIndex.size() > 0) {
                    // Removing from the end keeps the indices still to be checked valid. For
                    // example, with 5 items and {1, 3}, index 3 goes first, and then 1 still
                    // points at the right item.
                    for (int i = imageList.size() - 1; i >= 0; i--) {
                        if (delImgIndex.contains(i)) {
                            String removed = imageList.remove(i);
                            // Only pending entries whose path no longer appears in the list are
                            // dropped. Uploaded URLs stay in the map, but submit reads only paths
                            // still in imageList.
                            if ("".equals(uploadMap.get(removed)) && !imageList.contains(removed)) {
                                uploadMap.remove(removed);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQ_CITY && data != null) {
                Serializable temp = data.getSerializableExtra("item");
                if (temp != null && temp instanceof DestinationInfo) {
                    mCity = (DestinationInfo) temp;
                    // destinationLevel 0 shows the country name, 1 the province name, and any
                    // other value the city name.
                    String cityName = mCity.destinationLevel == 0 ? mCity.countryName : mCity.destinationLevel == 1 ? mCity.provinceName : mCity.cityName;
                    tvCity.setText(cityName);
                }
            }
        }
    }
}
