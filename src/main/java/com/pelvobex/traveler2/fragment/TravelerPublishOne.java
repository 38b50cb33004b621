/*
 * First page of the travel publish flow. It edits a title of at most 30 characters, a cover image,
 * a video, and lists of related sights, picture-text items and function items. All of this state
 * lives in the static TravelerPublishActivity.publishItem, which the page reads to restore its
 * views and writes as the user changes things. The whole item is saved as JSON under
 * CACHE_PUBLISH_ITEM after every title change and after every successful activity result. Buttons
 * open pickers and selectors with startActivityForResult. onActivityResult then copies their
 * results into publishItem, refreshes the views and queues new files through the item's upload-map
 * methods.
 */
package com.pelvobex.traveler2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.TravelerImgPicker;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.activity.TravelerRelateSightActivity;
import com.pelvobex.traveler2.activity.TravelerVideoRelateActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.VideoInfoItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.traveler2.widget.videoscan.VideoScanActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.x;

public class TravelerPublishOne extends Fragment {

    /**
     * Request codes keep the five launched screens apart in onActivityResult. Both video entry
     * points reuse REQ_CHANGE_VIDEO, because they open the same scanner.
     */
    final int REQ_IMAGE = 1001;
    final int REQ_RELATE_SIGHT = 1002;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_title_count)
    TextView tvTitleCount;
    @BindView(R.id.iv_upload_pic)
    ImageView ivUploadPic;
    @BindView(R.id.iv_icon_upload)
    ImageView ivIconUpload;
    @BindView(R.id.iv_change_pic)
    View ivChangePic;
    @BindView(R.id.prl_pic_upload)
    PercentRelativeLayout prlPicUpload;
    @BindView(R.id.pll_video_items)
    PercentLinearLayout pllVideoItems;
    @BindView(R.id.iv_video_pic)
    ImageView ivVideoPic;
    @BindView(R.id.tv_relate_sight)
    TextView tvRelateSight;
    /**
     * Host activity, read for isVideo, viewClickable and as the context for caching and requests.
     * Most writes to publishItem are skipped while this is null.
     */
    TravelerPublishActivity mActivity;
    final int REQ_PIC_N_TEXT = 1003;
    final int REQ_RELATE_FUC = 1004;
    final int REQ_CHANGE_VIDEO = 1005;
    @BindView(R.id.pll_video_lost)
    View pllVideoLost;
    @BindView(R.id.iv_change_video)
    ImageView ivChangeVideo;

    public EditText getEtTitle() {
        return etTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img_text_publish_one, null);
        ButterKnife.bind(this, view);
        // The cast requires the fragment to be hosted by TravelerPublishActivity; any other host
        // throws ClassCastException here.
        mActivity = (TravelerPublishActivity) getActivity();
        // initEvents must run before initViews. Setting a restored title then already passes
        // through the 30-character filter and fires the TextWatcher, which updates the
        // remaining-count label and saves the item.
        initEvents();
        initViews();
        return view;
    }

    private void initViews() {
        if (mActivity != null) {
            // The video section appears only in video mode; otherwise the video restore logic
            // below is skipped too.
            pllVideoItems.setVisibility(mActivity.isVideo ? View.VISIBLE : View.GONE);

            if (TravelerPublishActivity.publishItem != null && TravelerPublishActivity.publishItem.publishVo != null) {
                if (!TextUtils.isEmpty(TravelerPublishActivity.publishItem.publishVo.imgUrl)) {
                    // A saved image path or URL is shown as the cover, and the change-picture
                    // control appears only once a cover exists.
                    x.image().bind(ivUploadPic, TravelerPublishActivity.publishItem.publishVo.imgUrl);
                    ivChangePic.setVisibility(View.VISIBLE);
                }
                if (mActivity.isVideo) {
                    int superId = TravelerPublishActivity.publishItem.publishVo.superId;
                    // A positive superId means the video was saved with the draft. An empty
                    // videoUrl means only a local file is known, so the local cache is checked;
                    // otherwise the network branch below runs.
                    if (superId > 0) {
                        if (TextUtils.isEmpty(TravelerPublishActivity.publishItem.publishVo.videoUrl)) { //本地链接
                            // The cache maps superId to a local file path. Example: superId 5
                            // mapped to an existing file sets videoLocalUrl and shows that file's
                            // first frame.
                            Map<Integer, String> map = TravelerUtils.getVideoUrlCache(mActivity);
                            if (map.containsKey(superId)) {
                                String localUrl = map.get(superId);
                                if (TravelerUtils.fileIsExists(localUrl)) { //视频文件存在
                                    TravelerPublishActivity.publishItem.videoLocalUrl = localUrl;
                                    Bitmap bitmap = TravelerUtils.getLocalVideoFirstFrame(localUrl);
                                    ivVideoPic.setImageBitmap(bitmap);
                                } else { //视频文件丢失
                                    // The cache has a path but the file is gone, so the lost-video
                                    // notice is shown. pllVideoLost is hidden again only when a
                                    // new video with a cover comes back.
                                    pllVideoLost.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // No cached path for this superId, so the change-video control is
                                // hidden.
                                ivChangeVideo.setVisibility(View.GONE);
                            }
                        } else { //网络链接
                            // Fetches video details for the remote URL and binds the cover image
                            // only if data.response.video.coverURL is present. Failures are only
                            // logged, which leaves the video image unchanged.
                            ToNetTraveler2.getInstance().getVideoInfo(mActivity, 1, TravelerPublishActivity.publishItem.publishVo.videoUrl, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    LogUtils.d("请求结果:", response.get());
                                    VideoInfoItem videoInfoItem = GsonUtils.fromJson(response.get(), VideoInfoItem.class);
                                    if (videoInfoItem != null) {
                                        if (videoInfoItem.data != null && videoInfoItem.data.response != null && videoInfoItem.data.response.video != null) {
                                            if (!TextUtils.isEmpty(videoInfoItem.data.response.video.coverURL)) {
                                                x.image().bind(ivVideoPic, videoInfoItem.data.response.video.coverURL);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    LogUtils.d("请求错误:", exception.toString() + "");
                                }
                            });
                            // Runs right after the request is sent, not when it finishes, so the
                            // change control shows even if the cover never loads.
                            ivChangeVideo.setVisibility(View.VISIBLE);
                        }
                    } else if (!TextUtils.isEmpty(TravelerPublishActivity.publishItem.videoCover)) {
                        x.image().bind(ivVideoPic, TravelerPublishActivity.publishItem.videoCover);
                        ivChangeVideo.setVisibility(View.VISIBLE);
                    }


                }
                // Restores the related-sight names for both video and non-video items.
                setRelateSightText();

                if (!TextUtils.isEmpty(TravelerPublishActivity.publishItem.publishVo.title)) {
                    etTitle.setText(TravelerPublishActivity.publishItem.publishVo.title);
                }
            }
        }
    }

    private void initEvents() {
        // The title is capped at 30 characters, which the counter in afterTextChanged assumes.
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes hardware Enter key events so they don't act on the title field. IME
                // actions that arrive with a null event fall through and return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (tvTitleCount != null) {
                    // Shows the characters left out of 30, clamped at 0. Example: a 12-character
                    // title shows 18.
                    tvTitleCount.setText("可输入 " + (30 - length >= 0 ? 30 - length : 0) + " 个字");
                }
                // Each title keystroke rewrites publishVo.title and saves the whole publishItem as
                // JSON. This includes the setText from initViews.
                if (mActivity != null && TravelerPublishActivity.publishItem.publishVo != null) {
                    TravelerPublishActivity.publishItem.publishVo.title = etTitle.getText().toString();
                    Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
                }
            }
        });
    }

    /**
     * 设置关联景点
     */
    private void setRelateSightText() {
        // A null sight list leaves the current label text unchanged; an empty list sets it to an
        // empty string.
        if (mActivity != null && TravelerPublishActivity.publishItem.publishVo != null && TravelerPublishActivity.publishItem.publishVo.videojoinSightList != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < TravelerPublishActivity.publishItem.publishVo.videojoinSightList.size(); i++) {
                String sightName = TravelerPublishActivity.publishItem.publishVo.videojoinSightList.get(i).destinationName;
                stringBuffer.append(sightName);
                // Adds the separator between names but not after the last one. Example: names A, B
                // and C become "A、B、C".
                if (i < TravelerPublishActivity.publishItem.publishVo.videojoinSightList.size() - 1) {
                    stringBuffer.append("、");
                }
            }

            tvRelateSight.setText(stringBuffer.toString());
        }
    }

    @OnClick({R.id.iv_icon_upload, R.id.iv_change_pic, R.id.prl_video, R.id.pll_video_relate, R.id.pll_relate_sight, R.id.pll_video_text, R.id.iv_change_video})
    public void onViewClicked(View view) {
        // Every click is ignored while the activity's viewClickable flag is false.
        if (mActivity != null && mActivity.viewClickable) {
            int id = view.getId();
            if (id == R.id.iv_icon_upload || id == R.id.iv_change_pic) {
                // Opens the image picker in single-select mode without crop or camera. The chosen
                // path returns under REQ_IMAGE.
                ImgSelConfig config = new ImgSelConfig.Builder(getContext(), null)
                        .multiSelect(false)
                        .rememberSelected(false)
                        .needCrop(false)
                        .needCamera(false)
                        .maxNum(9)
                        .rememberSelected(false)
                        .takePhotoFirst(false)
                        .build();
                // 跳转到图片选择器
                TravelerImgPicker.startActivity(this, config, REQ_IMAGE);
            } else if (id == R.id.prl_video) {
                // Both the video area and the change-video button open the scanner with forResult
                // set. Its result is read as videoImg and videoUrl under REQ_CHANGE_VIDEO.
                startActivityForResult(new Intent(mActivity, VideoScanActivity.class).putExtra("forResult", true), REQ_CHANGE_VIDEO);
            } else if (id == R.id.pll_relate_sight) {
                if (mActivity != null) {
                    Intent intentRelateSight = new Intent(mActivity, TravelerRelateSightActivity.class);
                    // The current sights are passed along only if a list exists, so the selector
                    // starts from the current choice.
                    if (TravelerPublishActivity.publishItem.publishVo.videojoinSightList != null) {
                        intentRelateSight.putExtra("sightList", TravelerPublishActivity.publishItem.publishVo.videojoinSightList);
                    }
                    startActivityForResult(intentRelateSight, REQ_RELATE_SIGHT);
                }
            } else if (id == R.id.pll_video_text) {
                if (mActivity != null) {
                    Intent intentPicText = new Intent(mActivity, TravelerVideoRelateActivity.class);
                    // Both related-list buttons open TravelerVideoRelateActivity and differ only
                    // in relateType (202 or 203), the list passed and the request code. The
                    // publish status is passed along when publishVo exists.
                    intentPicText.putExtra("relateType", 202);

                    if (TravelerPublishActivity.publishItem != null) {
                        intentPicText.putExtra("list", TravelerPublishActivity.publishItem.vRelatePicTextList);
                    }
                    if (TravelerPublishActivity.publishItem.publishVo != null) {
                        intentPicText.putExtra("status", TravelerPublishActivity.publishItem.publishVo.status);
                    }
                    startActivityForResult(intentPicText, REQ_PIC_N_TEXT);
                }
            } else if (id == R.id.pll_video_relate) {
                if (mActivity != null) {
                    Intent intentPicText = new Intent(mActivity, TravelerVideoRelateActivity.class);
                    intentPicText.putExtra("relateType", 203);

                    if (TravelerPublishActivity.publishItem != null) {
                        intentPicText.putExtra("list", TravelerPublishActivity.publishItem.vRelateFucList);
                    }
                    if (TravelerPublishActivity.publishItem.publishVo != null) {
                        intentPicText.putExtra("status", TravelerPublishActivity.publishItem.publishVo.status);
                    }
                    startActivityForResult(intentPicText, REQ_RELATE_FUC);
                }
            } else if (id == R.id.iv_change_video) {
                startActivityForResult(new Intent(mActivity, VideoScanActivity.class).putExtra("forResult", true), REQ_CHANGE_VIDEO);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing and are not saved.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_IMAGE && data != null) {
                // Only the first returned path is used. It becomes the cover, and
                // putSingleInUploadMap queues it with type 1.
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && !pathList.isEmpty()) {
                    LogUtils.d("testlog", "pathList 0:" + pathList.get(0));
                    x.image().bind(ivUploadPic, pathList.get(0));
                    ivChangePic.setVisibility(View.VISIBLE);
                    if (mActivity != null && TravelerPublishActivity.publishItem.publishVo != null) {
                        TravelerPublishActivity.publishItem.publishVo.imgUrl = pathList.get(0);
                        TravelerPublishActivity.publishItem.putSingleInUploadMap(mActivity, pathList.get(0), 1);
                    }
                }
            } else if (requestCode == REQ_RELATE_SIGHT && data != null) {
                // A non-null result replaces the sight list in place, creating it on first use. A
                // null result keeps the old list, but the label is still redrawn.
                ArrayList<DestinationInfo> sightInfoList = (ArrayList<DestinationInfo>) data.getSerializableExtra("sightList");
                if (mActivity != null && TravelerPublishActivity.publishItem.publishVo != null) {
                    if (sightInfoList != null) {
                        if (TravelerPublishActivity.publishItem.publishVo.videojoinSightList == null) {
                            TravelerPublishActivity.publishItem.publishVo.videojoinSightList = new ArrayList<DestinationInfo>();
                        } else {
                            TravelerPublishActivity.publishItem.publishVo.videojoinSightList.clear();
                        }
                        TravelerPublishActivity.publishItem.publishVo.videojoinSightList.addAll(sightInfoList);
                    }
                    setRelateSightText();
                }
            } else if (requestCode == REQ_PIC_N_TEXT && data != null) {
                // The returned picture-text list replaces the stored one.
                ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getSerializableExtra("list");
                if (mActivity != null && TravelerPublishActivity.publishItem != null) {
                    if (TravelerPublishActivity.publishItem.vRelatePicTextList == null) {
                        TravelerPublishActivity.publishItem.vRelatePicTextList = new ArrayList<ProductInfo>();

                    } else {
                        TravelerPublishActivity.publishItem.vRelatePicTextList.clear();

                    }
                    TravelerPublishActivity.publishItem.vRelatePicTextList.addAll(list);
                    //上传关联图文
                    List<String> uriArrayList = new ArrayList<String>();
                    // Collects each item's fileUrl and queues them with type 3 through
                    // putMultiInUploadMap.
                    for (int i = 0; i < list.size(); i++) {
                        uriArrayList.add(list.get(i).fileUrl);
                    }

                    TravelerPublishActivity.publishItem.putMultiInUploadMap(mActivity, uriArrayList, 3);
                }
            } else if (requestCode == REQ_RELATE_FUC && data != null) {
                ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getSerializableExtra("list");
                if (mActivity != null && TravelerPublishActivity.publishItem != null) {
                    if (TravelerPublishActivity.publishItem.vRelateFucList == null) {
                        TravelerPublishActivity.publishItem.vRelateFucList = new ArrayList<ProductInfo>();

                    } else {
                        TravelerPublishActivity.publishItem.vRelateFucList.clear();

                    }
                    // Function items replace the stored list, and no upload is queued for them.
                    TravelerPublishActivity.publishItem.vRelateFucList.addAll(list);
                }
            } else if (requestCode == REQ_CHANGE_VIDEO && data != null) {
                if (mActivity != null && TravelerPublishActivity.publishItem != null && TravelerPublishActivity.publishItem.publishVo != null) {
                    // The scanner's cover and local path are stored. The lost-video notice is
                    // hidden only when a cover came back.
                    TravelerPublishActivity.publishItem.videoCover = data.getStringExtra("videoImg");
                    TravelerPublishActivity.publishItem.videoLocalUrl = data.getStringExtra("videoUrl");
                    if (!TextUtils.isEmpty(TravelerPublishActivity.publishItem.videoCover)) {
                        x.image().bind(ivVideoPic, TravelerPublishActivity.publishItem.videoCover);
                        pllVideoLost.setVisibility(View.GONE);
                    }
                    // Clearing videoUrl makes a later initViews treat the video as local, so it
                    // does not fetch the old remote cover.
                    TravelerPublishActivity.publishItem.publishVo.videoUrl = "";
                }
            }
            // Runs for every OK result, including request codes not handled above, so the saved
            // draft always matches publishItem after a returning screen.
            Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
        }
    }


}
