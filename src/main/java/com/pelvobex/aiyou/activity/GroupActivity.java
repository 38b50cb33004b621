/*
 * Shows the signed-in user's group and event conversations as a sorted, letter-indexed list with
 * live search, and opens a chat screen when a row is tapped. initList fetches the list, sorts it,
 * copies it into mEventListAll as the master set and builds the letter index. search rebuilds the
 * displayed mEventList from that master set. For plain groups it then fetches members and composes
 * up to nine portraits into one icon file per group, updating that entry's image. An
 * EventBusRefreshGroup event reruns the whole load, and the subscription lasts from onCreate to
 * onDestroy.
 */
package com.pelvobex.aiyou.activity;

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

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.GroupAdapter;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.GroupAllInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.race.bean.RaceMemberInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.x;

public class GroupActivity extends Activity {
    private EditText mSearchEdit;
    private ListView mListView;
    private GroupAdapter mAdapter;
    private ChooseGroupLetterBar mLetterBar;
    /**
     * Rows currently shown. The adapter holds this same list object, so it is cleared and refilled
     * in place rather than reassigned.
     */
    public ArrayList<EventListInfo> mEventList;
    /**
     * Full sorted result of the last load. search filters from it, and icon callbacks look entries
     * up in it.
     */
    public ArrayList<EventListInfo> mEventListAll;
    /**
     * Current search keyword, or null when no filter is active.
     */
    public String mColorText;
    private View mClean;
    private View mListLayout;
    private LoadingDialogRios mLoading;
    private boolean mDownCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiyou_group);
        initView();
        initList();
        // Registered after the first initList call; later refreshes arrive through onEvent.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(EventBusRefreshGroup  re){
        // Any EventBusRefreshGroup post reloads from the network, replacing both lists.
        initList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus keeps no reference once the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    private void initView() {
        mSearchEdit = findViewById(R.id.choose_group_search_edit);
        mListView = findViewById(R.id.choose_group_listview);
        mListLayout = findViewById(R.id.choose_group_listview_layout);
        mClean = findViewById(R.id.choose_group_search_clean);
        mListLayout.setVisibility(View.VISIBLE);
        // The clear button stays hidden until search receives a non-empty keyword.
        mClean.setVisibility(View.GONE);
        mEventList = new ArrayList<>();
        mEventListAll = new ArrayList<>();
        // The adapter is built on mEventList itself, so in-place changes followed by
        // notifyDataSetChanged are enough to refresh it.
        mAdapter = new GroupAdapter(this, mEventList);
        mListView.setAdapter(mAdapter);
        mLetterBar = findViewById(R.id.choose_group_letter_bar);
        TextView overlay = findViewById(R.id.choose_group_overlay);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Looks up the row for the chosen letter; setLetterBar fills the adapter's
                // mLetterIndexes with the first row for each initial.
                int position = mAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        mLoading = new LoadingDialogRios(this);
        initEdit();
        findViewById(R.id.choose_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupActivity.this.finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the currently shown, possibly filtered mEventList, which
                // is the list gotoChat indexes.
                gotoChat(position);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftKeyboard(GroupActivity.this, v);
                }
                // Returning false lets the list still handle the touch for scrolling and item
                // clicks; only the keyboard is dismissed.
                return false;
            }
        });
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
                // Setting empty text already fires afterTextChanged and so search(""); this
                // explicit call repeats the same reset.
                search("");
            }
        });
    }
    private void initEdit() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit, so both typing and deleting rebuild the shown list
                // from mEventListAll.
                search(s.toString());
            }
        });
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchEdit.getLayoutParams();
                if (lp != null) {
                    // A weight of 1 lets the field take the remaining width of its LinearLayout
                    // row once tapped.
                    lp.weight = 1.0f;
                }
                mSearchEdit.setLayoutParams(lp);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard(GroupActivity.this, v);
                }
                // Returning false keeps the default editor-action handling after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    /**
     * Opens ChatActivity for the row at position in mEventList. A type of zero or below is treated
     * as a group chat. Any positive type is treated as an event chat, which also passes the icon,
     * the type as typeEvent, the group info id as recId, and a Creator flag when the creator id
     * equals ChatActivity.userId.
     */
    public void gotoChat(int position) {
        EventListInfo eli = mEventList.get(position);
        LogUtils.d("onItemClick:eli:", eli);
        Intent intent;
        int type=eli.getType();
        if (type <= 0) {
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("receiver", eli.getGroupId());
            intent.putExtra("name", eli.getName());
            intent.putExtra("type", "群聊");
            startActivity(intent);
        } else if (type > 0) {
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("receiver", eli.getGroupId());
            intent.putExtra("name", eli.getName());
            intent.putExtra("ico", eli.getImage())  ;
            intent.putExtra("type", "活动");
            String userId = eli.getCreatorIdString();
            LogUtils.d("创建者:" + userId);
            // The null check runs first, so a missing creator id simply leaves the Creator extra
            // unset.
            if (userId != null && userId.equals(ChatActivity.userId)) {
                intent.putExtra("Creator", true);
            }
            intent.putExtra("typeEvent", type);
            intent.putExtra("recId", mEventList.get(position).getGroupInfoId());
            startActivity(intent);
        }
    }
    /**
     * Uses a case-sensitive substring match on name or city, and an empty keyword restores the
     * full list. For example, keyword "lake" keeps an entry whose city is "Blue lake" but not one
     * named "Lake club" with no city.
     */
    private void search(String keyword) {
        if (mEventList == null && mEventListAll == null) return;
        if (TextUtils.isEmpty(keyword)) {
            mEventList.clear();
            mEventList.addAll(mEventListAll);
            mColorText = null;
            mAdapter.notifyDataSetChanged();
            mClean.setVisibility(View.GONE);
        } else {
            mClean.setVisibility(View.VISIBLE);
            ArrayList<EventListInfo> list = new ArrayList<>();
            for (int index = 0; index < mEventListAll.size(); index++) {
                EventListInfo eli = mEventListAll.get(index);
                // Operator precedence groups this as (name matches) || (city matches), so a match
                // in either field is enough.
                if (eli.getName() != null && eli.getName().contains(keyword) || (eli.getCity() != null && eli.getCity().contains(keyword))) {
                    list.add(eli);
                }
            }
            mEventList.clear();
            mEventList.addAll(list);
            mColorText = keyword;
            mAdapter.notifyDataSetChanged();
        }
        // The list container is hidden whenever nothing is shown, including when the full list
        // itself is empty.
        mListLayout.setVisibility(mEventList.size() == 0 ? View.GONE : View.VISIBLE);
    }
    public void initList() {
        // Without a logged-in user id nothing is loaded and the loading dialog is never shown.
        if (TextUtils.isEmpty(ChatActivity.userId)) {
            return;
        }
        mLoading.show();
        GetGroupMemberBinlog.getInstance().getGroupList(this, new GetGroupMemberBinlog.CallBackGroup() {
            @Override
            public void bean(GroupAllInfo info) {
                // A response missing data or list leaves the current rows untouched, but the
                // dialog is still dismissed below.
                if (info != null && info.data != null && info.data.list != null) {
                    ArrayList<EventListInfo> result = info.data.list;
                    if (result == null) {
                        mLoading.dismiss();
                        return;
                    }
                    mEventList.clear();
                    mEventList.addAll(result);
                    // Sorting happens before the copy into mEventListAll, so the master set, the
                    // letter index and later search results all share one order.
                    sort();
                    mEventListAll.clear();
                    mEventListAll.addAll(mEventList);
                    // setLetterBar reads mEventList, which at this point is the full sorted list,
                    // so its indexes refer to unfiltered positions.
                    setLetterBar();
                    setGroupIco();
                    mAdapter.notifyDataSetChanged();
                }
                mLoading.dismiss();
            }
        });
    }

    /**
     * Records in the adapter's mLetterIndexes the first row for each pinyin initial, relying on
     * the sort to keep equal initials adjacent. For pinyins "an", "ao", "bei" it stores a→0 and
     * b→2. A row is skipped when its own pinyin is empty, and also when the previous row's pinyin
     * is empty.
     */
    private void setLetterBar() {
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eventInfo = mEventList.get(i);
            String pingyin = eventInfo.getPinying();
            if (!TextUtils.isEmpty(pingyin) && pingyin.length() > 0) {
                String c;
                if (i == 0) {
                    c = pingyin.substring(0, 1);
                    mAdapter.mLetterIndexes.put(c, i);
                } else if (i > 0) {
                    EventListInfo previousInfo = mEventList.get(i - 1);
                    String pingyin0 = previousInfo.getPinying();
                    if (!TextUtils.isEmpty(pingyin0) && pingyin0.length() > 0) {
                        c = pingyin.substring(0, 1);
                        String c0 = pingyin0.substring(0, 1);
                        if (!TextUtils.equals(c, c0)) {
                            mAdapter.mLetterIndexes.put(c, i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
    }

    /**
     * Sorts entries with a pinyin and a firstChar in A–Z first, compared by full pinyin. Entries
     * whose firstChar is outside A–Z come next, compared by character code, and entries that are
     * null or have no pinyin go last. For example, firstChar 'B' against '#' returns -1, so B
     * precedes #.
     */
    private void sort() {
        Collections.sort(mEventList, new Comparator<EventListInfo>() {
            @Override
            public int compare(EventListInfo lhs, EventListInfo rhs) {
                if (lhs == null || lhs.getPinying() == null || rhs == null || rhs.getPinying() == null) {
                    boolean lhsNull = lhs == null || lhs.getPinying() == null;
                    boolean rhsNull = rhs == null || rhs.getPinying() == null;
                    // Two entries without pinyin compare equal; otherwise the side without pinyin
                    // is ordered after the other.
                    return lhsNull == rhsNull ? 0 : (lhsNull ? 1 : -1);
                }
                boolean lhsNotLetter;
                boolean rhsNotLetter;
                if (lhs.firstChar < 'A' || lhs.firstChar > 'Z') {
                    lhsNotLetter = true;
                } else {
                    lhsNotLetter = false;
                }
                if (rhs.firstChar < 'A' || rhs.firstChar > 'Z') {
                    rhsNotLetter = true;
                } else {
                    rhsNotLetter = false;
                }
                if (lhsNotLetter && rhsNotLetter) {
                    return lhs.firstChar - rhs.firstChar;
                } else {
                    if (!lhsNotLetter) {
                        return rhsNotLetter ? -1 : lhs.getPinying().compareTo(rhs.getPinying());
                    } else {
                        // Reached only when lhs is a non-letter and rhs is a letter, so the letter
                        // sorts first.
                        return 1;
                    }
                }
            }
        });
    }

    private void setGroupIco() {
        getAllIcoForNetWriteToDb();
    }


    /**
     * For each entry of type zero or below, requests the group's members and builds that group's
     * composite icon when they arrive. Entries with a positive type get no composite icon here.
     */
    private void getAllIcoForNetWriteToDb() {
        LogUtils.d("mEventList:" + mEventList.toString());
        for (int i = 0; i < mEventList.size(); i++) {
            EventListInfo eli = mEventList.get(i);
            int conversation_type =eli.getType();
            String receiver_id = eli.getGroupId();
            if(conversation_type==10000){
                    if(TextUtils.equals(receiver_id,"iotour")){
                    }
            }else if(conversation_type<=0){
                    //群   普通  图标
                    final int finalI = i;
                    // The entry is captured instead of the index because the member request is
                    // asynchronous. Its position is looked up again in mEventListAll on reply, and
                    // the icon is skipped if the entry is no longer there.
                    final EventListInfo finalEli = eli;
                    GetGroupMemberBinlog.getInstance().getMemberAll(this, receiver_id, 0, new GetGroupMemberBinlog.CallBackMember() {
                        @Override
                        public void bean(RaceMemberInfo info) {
                            if (info != null && info.data != null && info.data.list != null) {
                                ArrayList<RaceMemberInfo.GroupMembers> list = info.data.list;
                                int index = mEventListAll.indexOf(finalEli);
                                if (index >= 0) getGroupBitmap(list, index);
                            }
                        }
                    });
                }
        }
    }

    /**
     * Downloads up to nine member portraits for the entry at position in mEventListAll. It merges
     * the ones that loaded into one bitmap with CanvasUtils.setBitmapToOne, writes that to the
     * app's files directory under the group id, and stores the path as the entry's image. With
     * twelve members only the first nine are requested; with none, nothing is requested or
     * written.
     */
    private void getGroupBitmap(final ArrayList<RaceMemberInfo.GroupMembers> result, final int position) {
        final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        int size = result.size();
        if (size > 9) {
            size = 9;
        }
        mDownCount = false;
        final int total = size;
        // A one-element array lets the anonymous callbacks share a mutable count of finished
        // requests.
        final int[] finished = {0};
        // The entry is resolved once here, so the callbacks update that object even if list
        // positions later shift.
        final EventListInfo target = mEventListAll.get(position);
        for (int i = 0; i < size; i++) {
            if (i == size - 1) mDownCount = true;
            x.image().loadDrawable(result.get(i).portraitUri, Utils.getXimageOption(),new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable drawable) {
                    LogUtils.d("loadDrawable--onSuccess");
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bitmap = bd.getBitmap();
                    bitmaps.add(bitmap);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.d("loadDrawable--onError");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.d("loadDrawable--onCancelled");
                }

                @Override
                public void onFinished() {
                    LogUtils.d("loadDrawable--onFinished-bitmaps.size():" + bitmaps.size());
                    // Each request's onFinished advances the counter, so the merge waits until all
                    // total requests have ended; bitmaps holds only those whose onSuccess ran.
                    if (++finished[0] == total) {
                        Bitmap bitmap1 = CanvasUtils.setBitmapToOne(bitmaps);
                        LogUtils.d("loadDrawable--:bitmap1.getByteCount()" + bitmap1.getByteCount());
                        File file = new File(getFilesDir(), target.getGroupId()+".png");
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // The bitmap is compressed at quality 80 into that file, overwriting
                            // any earlier icon written for the same group id.
                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                            String absolutePath = file.getAbsolutePath();
                            LogUtils.d("loadDrawable--absolutePath:" + absolutePath);
                            target.setImage(absolutePath);

                            // Both lists hold the same entry objects, so this refresh shows the
                            // new image whether the full or the filtered list is displayed.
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
