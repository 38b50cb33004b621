/*
 * Lets the user pick and order the content items tied to a publish entry, upload any locally
 * picked images, and save the result as a draft. mData is the shared list: the adapter shows it,
 * uploads rewrite its local paths to network URLs, and saveDraft copies it into the current
 * TravelerPublishItem. Uploads run one at a time from uploadSet. A non-empty currentUrl means an
 * upload is running, and toSubmit postpones the draft save until the queue drains. Save outcomes
 * and outside edits to the list arrive as EventBus events.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2PublishAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.UploadItem;
import com.pelvobex.traveler2.bean.req.TravelerPublishItem;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.pelvobex.traveler2.widget.UploadDialog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.bean.BusTraveler2SaveDraft;
import com.jalredex.race.bean.EventBusTraveler2Submit;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

public class TravelerVideoRelateActivity extends BaseActivity {


    @BindView(R.id.tv_saveDraft)
    TextView tvSaveDraft;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.giv_hint)
    GifImageView givHint;
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    /**
     * Handed to the adapter as the same list object, so it is changed in place and then refreshed
     * with notifyDataSetChanged; it is also returned whole from onTvNextClicked.
     */
    ArrayList<ProductInfo> mData = new ArrayList<>();
    Traveler2PublishAdapter mAdapter;
    /**
     * 202 picks the step-two hint image and makes saveDraft write vRelatePicTextList; any other
     * value writes vRelateFucList.
     */
    int relateType; //关联内容页面分别2种, 图文和攻略

    UploadDialog mUploadDialog; //正在上传文件的
    /**
     * Set to false once saveDraft starts writing the publish item; after that onKeyDown ignores
     * the back key.
     */
    boolean canBack = true; //是否可以返回回退键,默认可以返回
    /**
     * Empty when no upload is running. uploadFiles sets it to the head of uploadSet and sets it
     * back to "" when the queue is empty or an upload fails.
     */
    String currentUrl; //当前正在上传的文件网络地址, 为什么要全局的保存这个变量? 因为调用完上传接口后, 会返回一个网络地址, 有了这个网络地址, 才可以把本地地址替换成真实网络地址
    boolean toSubmit = false; // 是否提交保持草稿
    /**
     * A LinkedHashSet uploads files in the order they were picked, and a path picked twice is
     * queued only once.
     */
    Set<String> uploadSet = new LinkedHashSet<>(); //上传的set集合, 如果当前地址上传完成了, 从set集合中删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_video_relate);
        ButterKnife.bind(this);
        // getIntentData must run before initView, because the adapter wraps mData and the hint
        // image depends on relateType.
        getIntentData();
        initView();
        // The adapter's size listener only reports later changes, so the hint is set here for the
        // starting list.
        setHintVisibility(mData.size());
        EventBus.getDefault().register(this);
    }

    private void getIntentData( ) {
        relateType = getIntent().getIntExtra("relateType", 0);
        // If the "list" extra is absent, mData stays empty and the hint stays visible.
        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) getIntent().getSerializableExtra("list");
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }

        String status = getIntent().getStringExtra("status");
        // The draft button is shown only when the caller passes status "edit".
        tvSaveDraft.setVisibility("edit".equals(status) ? View.VISIBLE : View.GONE);

    }

    private void initView( ) {
        if (relateType == 202) {
            givHint.setImageResource(R.drawable.publish_step_two_hint);
        } else {
            givHint.setImageResource(R.drawable.publish_video_relate_hint);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // The ItemSizeListener keeps the hint in step with the adapter whenever it adds or removes
        // items.
        mAdapter = new Traveler2PublishAdapter(getActivity(), rvList, mData, relateType, new Traveler2PublishAdapter.ItemSizeListener() {
            @Override
            public void onSizeChange(int size) {
                setHintVisibility(size);
            }
        });
        rvList.setAdapter(mAdapter);
    }

    private void setHintVisibility(int size) {
        // The hint is shown only for an empty list, e.g. size 0 gives VISIBLE and size 2 gives
        // GONE.
        givHint.setVisibility((size <= 0 ? View.VISIBLE : View.GONE));
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_saveDraft)
    public void onTvSaveDraftClicked( ) {
        mUploadDialog = new UploadDialog(getContext());
        mUploadDialog.show();
        // If no upload is running, the draft is saved at once. Otherwise the save waits through
        // toSubmit until uploadFiles has turned every local path into a network URL.
        if (TextUtils.isEmpty(currentUrl)) {
            saveDraft();
        } else {
            toSubmit = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the activity open once a save has begun.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.tv_next)
    public void onTvNextClicked( ) {
        Intent intent = new Intent();
        // The returned list holds whatever network URLs the uploads have written so far.
        intent.putExtra("list", mData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStop() {
        // The adapter's voice cache is cleared each time the screen stops.
        if (mAdapter != null) {
            mAdapter.clearVoiceCacheMap();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusTraveler2Submit ev) {
        // Events that arrive while isRunning is false are dropped, so no dialog or toast is
        // touched then.
        if (isRunning) {
            if (ev.isSuccess) {
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    // On success the dialog is told it finished instead of being dismissed here.
                    mUploadDialog.setFinish(true);
                }
                showToast("保存成功");
            } else {
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    mUploadDialog.dismiss();
                }
                showToast(TextUtils.isEmpty(ev.message) ? "网络错误，请重新尝试" : ev.message);
            }
        }
    }

    // 关联内容发生变化, 重新更新
    @Subscribe
    public void onEvent(BusTraveler2SaveDraft ev) {
        // Only a screen with relateType 202 rebuilds its list from the draft JSON, and only when
        // the type is "Video" and productInfoList is present.
        if (relateType == 202) {
            TravelerPublishVo publishVo = GsonUtils.fromJson(ev.json, TravelerPublishVo.class);
            if (publishVo != null && TextUtils.equals("Video", publishVo.type) && publishVo.productInfoList != null) {
                mData.clear();
                if (!publishVo.productInfoList.isEmpty()) {
                    for (int i = 0; i < publishVo.productInfoList.size(); i++) {
                        ProductInfo item = publishVo.productInfoList.get(i);
                        // Only Title, Character and Images items are kept. Items of any other
                        // businessType are dropped from mData.
                        if ("Title".equals(item.businessType) || "Character".equals(item.businessType) || "Images".equals(item.businessType)) {
                            mData.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Traveler2PublishAdapter.PublishConstant.REQ_IMAGE:
                    if (data != null) {
                        // Entries starting with "http" are already remote and are skipped; only
                        // local paths are queued for upload.
                        ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("imgList");
                        for (int i = 0; i < imageList.size(); i++) {
                            String url = imageList.get(i);
                            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                                uploadSet.add(url);
                            }
                        }

                        // When an upload chain is already running, it is not restarted: the chain
                        // reads uploadSet again on every step and picks up the new paths.
                        if (TextUtils.isEmpty(currentUrl)) {
                            uploadFiles();
                        }
                    }
                    break;
            }
        }
        // Every result goes on to the adapter, whatever the request code or result code.
        if (mAdapter != null) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    //保存草稿,先判断文件是否上传完毕,如果上传完毕,就直接保存数据,如果没有上传完毕,应该先保存数据,然后上传文件,最后提交数据
    private void saveDraft( ) {
        // When there is no current item, nothing is written or submitted.
        TravelerPublishItem publishItem = TravelerPublishTask.getInstance().getCurrentItem(false);
        if (publishItem != null) {
            canBack = false;

            // The target list is cleared and refilled, so after the save it matches mData exactly.
            if (relateType == 202) {
                if (publishItem.vRelatePicTextList == null) {
                    publishItem.vRelatePicTextList = new ArrayList<>();
                } else {
                    publishItem.vRelatePicTextList.clear();
                }
                publishItem.vRelatePicTextList.addAll(mData);
            } else {
                if (publishItem.vRelateFucList == null) {
                    publishItem.vRelateFucList = new ArrayList<>();
                } else {
                    publishItem.vRelateFucList.clear();
                }
                publishItem.vRelateFucList.addAll(mData);
            }

            // The item keeps its own currentUrl. If it is empty, preSubmit runs and the item is
            // submitted unless it reports failed uploads. Otherwise only the item's toSubmit flag
            // is set to 1.
            if (TextUtils.isEmpty(publishItem.currentUrl)) {
                publishItem.preSubmit();

                if (publishItem.getUploadFileFailCount() > 0) {
                    if (mUploadDialog != null && mUploadDialog.isShowing()) {
                        mUploadDialog.dismiss();
                    }
                    showToast("文件上传失败，请稍后再试");
                } else {
                    TravelerPublishTask.getInstance().submit(getActivity(), publishItem, false);
                }
            } else {
                publishItem.toSubmit = 1;
            }
        }
    }

//    先判断数据是否改变, 数据已经改变完成, 如果没有改变完成, 先要改变数据然后提交数据
//    1、获取网络地址
//    2、遍历集合获取是否当前地址是否相等  相等就替换本地地址
//    3、如果有一方不想等, 表示网络异常, 停止递归
//    4、如果相等, 移除set集合中的对象

    private void uploadFiles( ) {
        // Runs as a chain. For a set {a, b}: a uploads, its URL is written into mData, a is
        // removed, then b does the same. When the set is empty, currentUrl is cleared and
        // saveDraft runs if a save was requested.
        if (!uploadSet.isEmpty()) {
            // currentUrl must stay unchanged until this callback returns, because the callback
            // uses it to find the matching items.
            currentUrl = uploadSet.iterator().next();
            ToNetTraveler2.getInstance().uploadFile(getContext(), 0, currentUrl, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    UploadItem uploadItem = GsonUtils.fromJson(response.get(), UploadItem.class);
                    // An upload counts as done only when retcode is "0" and the first entry of
                    // fileList is non-empty; only that first URL is used.
                    if (uploadItem != null && "0".equals(uploadItem.retcode) && uploadItem.data != null && uploadItem.data.fileList != null && !uploadItem.data.fileList.isEmpty() && !TextUtils.isEmpty(uploadItem.data.fileList.get(0))) {
                        if (mData != null && !mData.isEmpty()) {
                            for (int i = 0; i < mData.size(); i++) {
                                ProductInfo info = mData.get(i);
                                // Every item with this local path gets the new URL, so a path that
                                // appears twice in the list is rewritten in both places.
                                if (TextUtils.equals(currentUrl, info.fileUrl)) {
                                    info.fileUrl = uploadItem.data.fileList.get(0);
                                }
                            }
                        }
                        if (uploadSet.contains(currentUrl)) {
                            uploadSet.remove(currentUrl);
                        }
                        uploadFiles();
                    } else {
                        // A bad response ends the chain and cancels the pending save. The unsent
                        // paths stay in uploadSet and are tried again the next time uploadFiles
                        // starts.
                        currentUrl = "";
                        toSubmit = false;
                        if (mUploadDialog != null && mUploadDialog.isShowing()) {
                            mUploadDialog.dismiss();
                        }
                        String msg = "网络异常，文件上传失败，请稍后再试";
                        showToast(msg);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    LogUtils.d("请求错误:", exception.toString());
                    currentUrl = "";
                    toSubmit = false;
                    // Here the dialog is not dismissed directly. The posted failure event reaches
                    // onEvent, which dismisses it and shows the message.
                    EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络异常，文件上传失败，请稍后再试"));
                }
            });
        } else {
            // Queue is empty: clearing currentUrl lets the next image result start a new chain.
            currentUrl = "";
            if (toSubmit) {
                toSubmit = false;
                saveDraft();
            }
        }
    }

}
