/*
 * Shows a searchable, letter-indexed list of event entries and returns the one the user confirms
 * to the caller. The entries are read from ContentUrl.mEventList_all, sorted by pinyin and
 * stripped of type 4 items. A full copy is kept for searching, and a separate shown list is bound
 * to the adapter. Each search and each load rebuilds the adapter's letter-to-position map, which
 * the side letter bar uses to jump. A separate routine merges up to nine member portraits into one
 * image, saves it under the app's files directory and sets its path on an entry.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChooseGroupAdapter;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.DialogGlobal;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.common.Callback;
import org.xutils.x;

public class ChooseGroupActivity extends Activity {
    private ListView mListView;
    private ChooseGroupAdapter mAdapter;
    /**
     * This is the same list instance the adapter was built with, so it is changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<EventListInfo> mEventList;
    /**
     * Filled once in initList after the type 4 removal; every search filters from this list, never
     * from mEventList.
     */
    public ArrayList<EventListInfo> mEventListAll; //只用于搜索
    private EditText mSearchEdit;
    private View mClean; //清除搜索
    private View mListLayout; //listview
    /**
     * Holds the current non-empty query, and is null when the search box is empty.
     */
    public String mColorText; //搜索关键字
    private LoadingDialogRios mLoading; // 加载
    /**
     * Set to false before the portrait loads start, and to true when the loop reaches the last
     * portrait.
     */
    private boolean mDownCount;

    private ChooseGroupLetterBar mLetterBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        // initView must run first because initList writes into the lists and the adapter that
        // initView creates.
        initView();
        initList();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.choose_group_listview);
        mClean = findViewById(R.id.choose_group_search_clean);
        mListLayout = findViewById(R.id.choose_group_listview_layout);
        // The clear button stays hidden until a non-empty search shows it.
        mClean.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);

        mEventList = new ArrayList<>();
        mEventListAll = new ArrayList<>();
        mAdapter = new ChooseGroupAdapter(this, mEventList);
        mListView.setAdapter(mAdapter);

        mLetterBar = (ChooseGroupLetterBar) findViewById(R.id.choose_group_letter_bar);
        TextView overlay = (TextView) findViewById(R.id.choose_group_overlay);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The position comes from mLetterIndexes, which setLetterBar fills with indexes
                // into the list as currently shown.
                int position = mAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });


        mLoading = new LoadingDialogRios(this);

        mSearchEdit = (EditText) findViewById(R.id.choose_group_search_edit);

        findViewById(R.id.choose_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /**
         * listiview点击
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the possibly filtered mEventList, so after a search the
                // tapped row maps to the filtered entry.
                final EventListInfo eventListInfo = mEventList.get(position);
                Utils.dialogGlobal(ChooseGroupActivity.this, "提示", "确认发送\"" + eventListInfo.getName() + "\"名片?", new DialogGlobal.CallBack() {
                    @Override
                    public void confirm(DialogGlobal dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // Putting the entry in an Intent extra requires EventListInfo to be
                        // Serializable or Parcelable.
                        intent.putExtra("info", eventListInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });

        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the TextWatcher, which already calls search(""). The reset
                // therefore runs twice, and both runs give the same result.
                mSearchEdit.setText("");
                search("");
            }
        });


        initEdit();

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftKeyboard(ChooseGroupActivity.this, v);
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work after the keyboard is hidden.
                return false;
            }
        });
    }


    //*******************************************edit
    private void initEdit() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change re-filters, including changes made in code such as the clear
                // button's setText.
                search(s.toString());
            }
        });

        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchEdit.getLayoutParams();
                if (lp != null) {
                    // Weight 1 lets the field take the remaining width of its LinearLayout row.
                    lp.weight = 1;
                }
                mSearchEdit.setLayoutParams(lp);
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard(ChooseGroupActivity.this, v);
                }
                // Returning false lets the default editor-action handling continue after the
                // keyboard is hidden.
                return false;
            }
        });

    }


    /**
     * 列表搜索--Group
     */
    private void search(String trim) {
        // Both lists are created in initView, so after onCreate this guard does not return.
        if (mEventList == null && mEventListAll == null)
            return;
        if (TextUtils.isEmpty(trim)) {
            mColorText = null;
            // An empty query restores the full list and clears the highlight keyword.
            mEventList.clear();
            mEventList.addAll(mEventListAll);
            mAdapter.notifyDataSetChanged();
            mClean.setVisibility(View.GONE);
        } else {
            ArrayList<EventListInfo> strings = new ArrayList<>();
            for (int i = 0; i < mEventListAll.size(); i++) {
                EventListInfo eventListInfo = mEventListAll.get(i);
                // Matching is a case-sensitive substring test on name or city, so "bei" does not
                // match "Beijing".
                if ((eventListInfo.getName() != null && eventListInfo.getName().contains(trim))
                        || (eventListInfo.getCity() != null && eventListInfo.getCity().contains(trim))) {
                    strings.add(eventListInfo);
                }
            }
            mEventList.clear();
            mEventList.addAll(strings);
            mColorText = trim;
            mAdapter.notifyDataSetChanged();
            mClean.setVisibility(View.VISIBLE);
        }

        // The list container is hidden when no entry matches.
        mListLayout.setVisibility(mEventList.size() == 0 ? View.GONE : View.VISIBLE);

        // Stale letters are cleared first because the rebuilt indexes must point into the newly
        // filtered list.
        mAdapter.mLetterIndexes.clear();
        setLetterBar();
    }


    /**
     * 获取会议列表数据
     */
    public void initList() {

        // Nothing loads unless a user id is set and the cached list exists; otherwise the list
        // stays empty.
        if (!TextUtils.isEmpty(ChatActivity.userId) && ContentUrl.mEventList_all != null) {
            // result refers to the shared static list itself, so sort reorders
            // ContentUrl.mEventList_all in place.
            ArrayList<EventListInfo> result = ContentUrl.mEventList_all;
            sort(result);
            mEventList.clear();
            mEventList.addAll(result);

            // Removal runs on the copy in mEventList, so the shared source list keeps its type 4
            // entries.
            remove4(); //去除 type 为 4 的条目

            // The snapshot is taken after removal, so searches never bring type 4 entries back.
            mEventListAll.addAll(mEventList);

            setLetterBar();

            mAdapter.notifyDataSetChanged();
        }
    }


    private void setLetterBar() {
        // Records the first index of each new leading pinyin character, which relies on the list
        // being sorted. For example, "anhui", "aomen", "beijing" gives {a:0, b:2}.
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eventListInfo = mEventList.get(i);
            String pingyin = eventListInfo.getPinying();
            if (!TextUtils.isEmpty(pingyin) && pingyin.length() > 0) {
                if (i == 0) {
                    String substring = pingyin.substring(0, 1);
                    mAdapter.mLetterIndexes.put(substring, i);
                } else if (i > 0) {
                    EventListInfo infoLast = mEventList.get(i - 1);
                    String pingyinLast = infoLast.getPinying();
                    // If the previous entry has empty pinyin, no index is recorded at i, even when
                    // its letter is new.
                    if (!TextUtils.isEmpty(pingyinLast) && pingyinLast.length() > 0) {
                        String substring = pingyin.substring(0, 1);
                        String substringLast = pingyinLast.substring(0, 1);
                        if (!TextUtils.equals(substring, substringLast)) {
                            mAdapter.mLetterIndexes.put(substring, i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
    }

    /**
     * 排序
     */
    private void sort(ArrayList<EventListInfo> result) {

        Collections.sort(result, new Comparator<EventListInfo>() {
            @Override
            public int compare(EventListInfo lhs, EventListInfo rhs) {
                int compare = 0;

                // An item that is null or has no pinyin goes after every item with one.
                if (lhs != null && lhs.getPinying() != null && rhs != null && rhs.getPinying() != null) {

                    // Only uppercase A to Z in firstChar counts as a letter; lowercase and every
                    // other character fall into the non-letter group.
                    boolean lhsANum = !(lhs.firstChar <= 'Z' && lhs.firstChar >= 'A');

                    boolean rhsANum = !(rhs.firstChar <= 'Z' && rhs.firstChar >= 'A');

                    if (lhsANum && rhsANum) {
                        //都不是字母
                        compare = lhs.firstChar - rhs.firstChar;
                    } else if (!lhsANum) {
                        //第一个是字母
                        if (rhsANum) {
                            compare = -1;
                        } else {
                            // Two letters are ordered by their full pinyin strings, compared
                            // case-sensitively.
                            compare = lhs.getPinying().compareTo(rhs.getPinying());
                        }
                    } else {
                        //第一个不是字母, 第二个是字母
                        compare = 1;
                    }
                } else {
                    // For example, a null lhs against a valid rhs gives 1 - 0 = 1, so lhs sorts
                    // later; two invalid items give 0.
                    compare = (lhs == null || lhs.getPinying() == null ? 1 : 0) - (rhs == null || rhs.getPinying() == null ? 1 : 0);
                }
                return compare;
            }
        });

    }

    private void remove4() {
        for (int i = 0; i < mEventList.size(); i++) {
            if (mEventList.get(i).getType() == 4) {
                mEventList.remove(i);
                // Stepping back rechecks the element that shifted into index i, so types [4, 4, 1]
                // lose both 4s.
                i--;
            }
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The loading dialog is dismissed on either outcome; the response body is not read.
            mLoading.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mLoading.dismiss();
        }

    };

    /**
     * Builds a composite avatar for the entry at position in mEventList from its members'
     * portraits.
     */
    private void getGroupBitmap(ArrayList<UserInfo> result, final int position) {

        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int size = result.size();
        // At most nine portraits are used. With zero members no load starts, so no image is
        // produced.
        if (size > 9) {
            size = 9;
        }
        mDownCount = false;
        final int total = size;
        // A one-element array lets the anonymous callbacks share and increment the count. Counting
        // happens in onFinished, which xUtils calls after success, error or cancellation.
        final int[] finished = {0};
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                mDownCount = true;
            }
            String portraitUri = result.get(i).portraitUri;

            x.image().loadDrawable(portraitUri, Utils.getXimageOption(), new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable result) {
                    BitmapDrawable result1 = (BitmapDrawable) result;
                    Bitmap bitmap = result1.getBitmap();
                    // Only successful loads add a bitmap, so the composite may hold fewer than
                    // total images, in completion order rather than member order.
                    bitmaps.add(bitmap);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    LogUtils.d("loadDrawable--onFinished-bitmaps.size():" + bitmaps.size());
                    // The composite is built only when the last of the total callbacks finishes.
                    // For example, 12 members give total 9, so the ninth onFinished builds it.
                    if (++finished[0] == total) {
                        Bitmap groupBitmap = CanvasUtils.setBitmapToOne(bitmaps);

                        File folder = ChooseGroupActivity.this.getFilesDir();
                        // position is resolved when the last load finishes, so it indexes
                        // mEventList as it stands at that moment.
                        File file = new File(folder, mEventList.get(position).getGroupId() + ".png");
                        EventListInfo eventListInfo = mEventList.get(position);

                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                groupBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            } finally {
                                // The finally block closes the stream even if compress throws.
                                out.close();
                            }
                            String absolutePath = file.getAbsolutePath();
                            // The stored absolute path is put on the entry, and the following
                            // notify refreshes the rows.
                            eventListInfo.setImage(absolutePath);

                            mAdapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }


    }


}
