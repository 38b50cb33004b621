/*
 * Shows the current user's own show entries in a pull-to-refresh list, lets the user tick entries,
 * and returns the ticked ones to the caller as ProductInfo items. On create it builds the views,
 * fills the list from a locally saved copy, then requests the first page from the server. The
 * shared httpListener handles all three request kinds, told apart by the what code: 0 for the
 * initial load, 1 for a pull refresh and 3 for load more. Codes 0 and 1 replace the list and save
 * it again to local storage, while code 3 appends to it. The confirm button turns each ticked
 * entry into one text item plus one image item per image URL.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerShowAdapter;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Traveler2Show extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
    private RefreshListView mListView;
    private TravelerShowAdapter mAdapter;
    private TextView mChooseText;
    private ArrayList<AiYouShowInfo.DataList> mDatalist;
    /**
     * Page size sent with every request. A batch of exactly this many rows is taken to mean that
     * more rows may follow.
     */
    private int mPage = 10;
    private View mNoList;
    /**
     * Reset to 0 by initList and incremented by onLoadingMore, though load-more requests send the
     * last item's recId rather than this counter.
     */
    private int mCurrentPage;
    /**
     * Blocks a second initial load while one is in flight; cleared when a code 0 response or
     * failure arrives.
     */
    private boolean isInitList;
    private LoadingDialogRios mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_show);

        // initView must run first because it creates mDatalist, the adapter and the loading
        // dialog, which readShowList and initList both use.
        initView();
        // The cached list is shown before the network request, so the screen is not empty. If the
        // cache filled mDatalist, initList skips the loading dialog.
        readShowList();
        initList();
    }

    private void readShowList() {
        // Stores the location in the path field that saveShowList also writes.
        path = ContentUrl.getStorageObject(this, "meShowlist");
        Object lists01 = Utils.readObject(path);
        LogUtils.d("saveObject:readShowList:", lists01);
        // Anything other than an ArrayList leaves the list empty, including null when nothing was
        // saved. The cast below is unchecked, so the element type is not verified.
        if (lists01 != null && lists01 instanceof ArrayList) {
            ArrayList<AiYouShowInfo.DataList> lists = (ArrayList<AiYouShowInfo.DataList>) lists01;
            if (mDatalist != null && lists != null) {
                mDatalist.clear();
                refreshList(lists);
            }
            return;
        }
    }

    private void initView() {
        mChooseText = (TextView) findViewById(R.id.traveler_show_choose);
        mListView = (RefreshListView) findViewById(R.id.traveler_show_listvist);
        mNoList = findViewById(R.id.traveler_show_noList);
        mDatalist = new ArrayList<>();
        mAdapter = new TravelerShowAdapter(Traveler2Show.this, mDatalist);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        View back = findViewById(R.id.traveler_show_back);
        View sure = findViewById(R.id.traveler_show_sure);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        mLoading = new LoadingDialogRios(Traveler2Show.this);
    }

    /**
     * 加载Show列表
     */
    public void initList() {
        // Does nothing when no user id is known, or while an earlier initial load has not yet
        // answered.
        if (TextUtils.isEmpty(ChatActivity.userId) || isInitList ) {
            return;
        }
        isInitList = true;
        mCurrentPage = 0;
        if (mLoading != null) {
            if (mDatalist != null) {
                // The blocking dialog appears only when no cached rows are already on screen.
                if (mDatalist.size() == 0) {
                    mLoading.show();
                }
            }
        }
        // Code 0 marks the initial load in httpListener; the offset argument is mCurrentPage,
        // which is 0 here.
        ToHttp.getInstance().getOwnerShow(Traveler2Show.this, 0, mCurrentPage, mPage, httpListener);
    }

    private void refreshList(ArrayList<AiYouShowInfo.DataList> dataList) {
        mDatalist.addAll(dataList);
        // The footer state is judged on the new batch, not the total. For example, 10 of 10 rows
        // keeps load more offered, and 7 rows turns it off.
        mListView.setFooterTextState(dataList.size() == mPage);
        // The empty view depends on the total size, so an empty appended batch after earlier rows
        // keeps it hidden.
        if (mDatalist.size() == 0) {
            mNoList.setVisibility(View.VISIBLE);
        } else {
            mNoList.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private String path;
    private String dir;

    /**
     * 保存列表到本地
     */
    private void saveShowList() {
        path = ContentUrl.getStorageObject(this, "meShowlist");
        dir = ContentUrl.getStorageObjectDir(this);
        LogUtils.d("saveObject:saveShowList");
        // Writes the whole current mDatalist under the same "meShowlist" name that readShowList
        // loads on the next launch.
        Utils.saveObject(this, mDatalist, path, dir);
    }

    public void setChooseText(int i) {
        mChooseText.setText("" + i);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_show_back) {
            finish();
        } else if (id == R.id.traveler_show_sure) {
            makeSure();
        }
    }

    private void makeSure() {
        if (mDatalist == null) {
            return;
        }
        ArrayList<ProductInfo> list = new ArrayList<>();
        // Order follows the list order. An entry with description "hi" and imageUrl "a.jpg,,b.jpg"
        // yields three items: Character "hi", Images a.jpg, Images b.jpg. The empty piece between
        // the commas is skipped.
        for (int i = 0; i < mDatalist.size(); i++) {
            AiYouShowInfo.DataList showItem = mDatalist.get(i);
            if (showItem.travelerChoose) {
                if (!TextUtils.isEmpty(showItem.description)) {
                    ProductInfo textItem = new ProductInfo();
                    textItem.businessType = "Character";
                    textItem.remark = showItem.description;
                    list.add(textItem);
                }
                if (!TextUtils.isEmpty(showItem.imageUrl)) {
                    String[] imgArr = showItem.imageUrl.split(",");
                    for (int j = 0; j < imgArr.length; j++) {
                        if (!TextUtils.isEmpty(imgArr[j])) {
                            ProductInfo imgItem = new ProductInfo();
                            imgItem.businessType = "Images";
                            imgItem.fileUrl = imgArr[j];
                            list.add(imgItem);
                        }
                    }
                }
            }
        }
        // The caller gets RESULT_OK even when nothing was ticked, in which case the list is empty.
        setResult(RESULT_OK, new Intent().putExtra("list", list));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checkbox is flipped first and its new state copied into the item, so the model
        // follows whatever the view now shows.
        SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.travler_show_item_checkbox);
        LogUtils.d("SmoothCheckBox:" + checkBox);
        checkBox.toggleWithAnim();
        mDatalist.get(position).travelerChoose = checkBox.isChecked();
        String num = mChooseText.getText().toString();
        // The counter comes from the label text, not from mDatalist: one is added when the item
        // became chosen and one is subtracted otherwise. For example, label "2" plus a newly
        // ticked item gives "3".
        int i = Utils.parseInt(num);
        mChooseText.setText((mDatalist.get(position).travelerChoose) ? "" + (i + 1) : "" + (i - 1));
    }

    @Override
    public void onPullRefresh() {
        // Code 1 always restarts at offset 0, and its response replaces the whole list.
        ToHttp.getInstance().getOwnerShow(Traveler2Show.this, 1, 0, mPage, httpListener);
    }

    @Override
    public void onLoadingMore() {
        mCurrentPage++;
        if (mDatalist != null) {
            // Load more is keyed by the recId of the last loaded item and sent with code 3; its
            // response is appended.
            AiYouShowInfo.DataList dataList = mDatalist.get(mDatalist.size() - 1);
            int recId = dataList.recId;
            ToHttp.getInstance().getOwnerShow(Traveler2Show.this, 3, recId, mPage, httpListener);
        }
    }

    /**
     * 获取Show列表
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "getOwnerShow: " + response.get());
            if (mLoading != null) {
                if (mLoading.isShowing()) {
                    mLoading.dismiss();
                }
            }
            // For a refresh, retcode "202" closes the refresh header and leaves the list
            // untouched.
            if (what == 1) {
                JSONObject object = new JSONObject(response.get());
                String msg = object.optString("retcode");
                if ("202".equals(msg)) {
                    mListView.completeNoToastRefresh();
                    return;
                }
            }
            if (what == 1 || what == 3 || what == 0) {
               AiYouShowInfo aiYouShowInfo = GsonUtils.fromJson(response.get(), AiYouShowInfo.class);
                // An unparseable body gets a toast. The matching indicator is then closed: the
                // header for codes 0 and 1, or the footer with no more to load for code 3. The
                // initial-load guard is also released for code 0.
                if (aiYouShowInfo == null) {
                    Utils.toast(Traveler2Show.this, "show 列表错误");
                    if (what == 1 || what == 0) {
                        mListView.completeNoToastRefresh();
                    } else if (what == 3) {
                        mListView.completeFootViewNoToast(false);
                    }
                    if (what == 0) {
                        isInitList = false;
                    }
                    return;
                }
                if (aiYouShowInfo.dataList == null) {
                    if (what == 1 || what == 0) {
                        mListView.completeNoToastRefresh();
                    } else if (what == 3) {
                        mListView.completeFootViewNoToast(false);
                    }
                    if (what == 0) {
                        isInitList = false;
                    }
                    return;
                }
                // When replacing, the empty list is saved before refillng, and saved again after
                // refreshList so the stored copy matches the new page.
                if (what == 0 || what == 1) {
                    mDatalist.clear();
                    saveShowList();
                }
                refreshList(aiYouShowInfo.dataList);
                if (what == 0 || what == 1) {
                    saveShowList();
                }
                // When isManualOpen is set, the header closes without a toast for any code.
                // Otherwise a refresh shows its toast and a load more closes the footer.
                if (mListView.isManualOpen){
                    mListView.completeNoToastRefresh();
                }else {
                    if (what == 1) {
                        mListView.completeRefreshShowToast();
                    } else if (what == 3) {
                        mListView.completeFootViewNoToast();
                    }
                }
                // Clearing the guard last lets initList run again.
                if (what == 0) {
                    isInitList = false;
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "getOwnerShow-onFailed: " + exception.getMessage());
            // On failure the list stays as it was; only the matching indicator is closed and the
            // guard released.
            if (what == 1 || what == 0) {
                mListView.completeNoToastRefresh();
            } else if (what == 3) {
                mListView.completeFootViewNoToast(false);
            }
            if (what == 0) {
                isInitList = false;
            }
            if (mLoading != null) {
                if (mLoading.isShowing()) {
                    mLoading.dismiss();
                }
            }
        }
    };
}
