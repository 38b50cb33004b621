/*
 * Lets the user pick up to ten contacts to mention and returns the picks as JSON to the caller.
 * onCreate runs initView, which builds the adapters, then initIntent, which loads the contacts
 * from DbMessage only when the "type" extra is "@谁" and then preselects the entries named in the
 * "choose" extra, then initListener, which wires up search. Three lists are shared:
 * mStartChatInfos is the displayed, possibly filtered list; mChooseInfos is the current selection,
 * held by both adapters; mDataAll is a snapshot of the full sorted list, used to restore it after
 * a search. Each change to the selection updates the horizontal chip strip and the count on the
 * confirm button, and slides the list layout when the strip appears or disappears.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.StartGroupChatAdapter;
import com.pelvobex.aiyou.adapter.StartRecyclerAdapter;
import com.pelvobex.aiyou.widget.SmoothCheckBox;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemindWhoActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListview;
    private RecyclerView mRecyclerView;
    private StartRecyclerAdapter mStartRecyclerAdapter;
    private TextView mSure;
    private StartGroupChatAdapter mStartChatAdapter;
    /**
     * mChooseInfos holds the same ContactsTable objects that appear in mStartChatInfos, not
     * copies. mDataAll stays null until initList gets a non-null list from the database.
     */
    private ArrayList<ContactsTable> mStartChatInfos, mChooseInfos, mDataAll;
    private LoadingDialogRios mProgressDialog;
    /**
     * vNoList1 and vNoList2 are shown only while the displayed list is empty; mListviewLayout is
     * the view that slides when the chip strip is shown or hidden.
     */
    private View vNoList1, vNoList2, mListviewLayout;

    private ImageView mSearchBtn, mEditClean;
    private LinearLayout mSearchLayout;
    private EditText mEditText;
    private TextView mTitle;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initIntent, because initIntent fills lists and notifies
        // adapters that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_chat);
        initView();
        initIntent();
        initListener();
    }

    /**
     * Finishes a slide of the list layout: the list is disabled when a slide starts, and it is
     * enabled again once the slide ends.
     */
    class AnimListener implements Animation.AnimationListener {
        private int setVisible;

        public AnimListener(int setVisible) {
            this.setVisible = setVisible;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Detaching the finished animation leaves the layout drawn at its real position.
            mListviewLayout.clearAnimation();
            mListview.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void initListener() {
        // Inserted text that carries an UnderlineSpan is replaced by "", so it is dropped.
        // Returning null accepts the input unchanged.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                SpannableString ss = new SpannableString(src);
                Object[] sps = ss.getSpans(0, ss.length(), Object.class);
                if (sps != null) {
                    for (Object obj : sps) {
                        if (obj instanceof UnderlineSpan) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        mEditText.setFilters(new InputFilter[]{filter});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, deletions included, toggles the clear button and filters the list
                // again for the new key.
                final String key = s.toString();
                if (!TextUtils.isEmpty(key) && key.length() > 0) {
                    mEditClean.setVisibility(View.VISIBLE);
                } else {
                    mEditClean.setVisibility(View.GONE);
                }
                searchName(key);
            }
        });
    }

    private void searchName(String text) {
        // The adapter receives the key as colorKey even when it is empty, so the value set by the
        // previous search is replaced.
        mStartChatAdapter.colorKey = text;
        // An empty key restores the full snapshot; with no snapshot (mDataAll null) the displayed
        // list is left as it is.
        if (TextUtils.isEmpty(text)) {
            if (mDataAll != null) {
                mStartChatInfos.clear();
                mStartChatInfos.addAll(mDataAll);
                mStartChatAdapter.notifyDataSetChanged();
            }
        } else {
            mStartChatAdapter.colorKey = text;
            final ArrayList<ContactsTable> tempList = new ArrayList<ContactsTable>();
            // search the full list so that shortening the key widens the results again
            final ArrayList<ContactsTable> source = mDataAll != null ? mDataAll : mStartChatInfos;
            for (int i = 0; i < source.size(); i++) {
                ContactsTable contactsTable = source.get(i);
                final String name = contactsTable.getName();
                // Matching is a case-sensitive substring test on the name, with the remark name as
                // fallback. For example, names "Anna", "Dan" and "Bo" with key "an" keep only
                // "Dan". The fixed name is excluded only on the name test, so such an entry can
                // still match through its remarkName.
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, "IO\u5c0f\u79d8\u4e66") && name.contains(text)) {
                    tempList.add(contactsTable);
                } else if (!TextUtils.isEmpty(contactsTable.remarkName) && contactsTable.remarkName.contains(text)) {
                    tempList.add(contactsTable);
                }
            }

            mStartChatInfos.clear();
            mStartChatInfos.addAll(tempList);
            mStartChatAdapter.notifyDataSetChanged();
        }
        // Filtering shifts positions, so the letter index must be rebuilt from the new list before
        // a letter tap uses it.
        setLetterBar();
        // Both placeholders and the list switch on the same emptiness test, so exactly one of the
        // two states shows.
        vNoList1.setVisibility(mStartChatInfos.size() == 0 ? View.VISIBLE : View.GONE);
        vNoList2.setVisibility(mStartChatInfos.size() == 0 ? View.VISIBLE : View.GONE);
        mListview.setVisibility(mStartChatInfos.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * For any other type the list stays empty. setChoose runs last so that preselection can match
     * against the entries just loaded.
     */
    private void initIntent() {
        mType = getIntent().getStringExtra("type");
        if (TextUtils.equals("@谁", mType)) {
            mTitle.setText("选择提醒对象");
            initList();
        }
        setChoose();
    }

    private void initView() {
        vNoList1 = findViewById(R.id.start_chat_nolist_1);
        vNoList2 = findViewById(R.id.start_chat_nolist_2);
        mListview = (ListView) findViewById(R.id.start_chat_listview);
        mListviewLayout = findViewById(R.id.start_chat_listview_layout);
        View root = findViewById(R.id.start_chat_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.start_chat_recyclerview);

        mSure = (TextView) findViewById(R.id.start_chat_sure);
        mTitle = (TextView) findViewById(R.id.start_chat_title);
        ImageView mBack = (ImageView) findViewById(R.id.start_chat_back);
        mSearchBtn = (ImageView) findViewById(R.id.start_chat_search_btn);
        mSearchLayout = (LinearLayout) findViewById(R.id.start_chat_search_layout);
        mEditText = (EditText) findViewById(R.id.start_chat_friend_search_edit);
        mEditClean = (ImageView) findViewById(R.id.start_chat_friend_search_clean);
        // INVISIBLE keeps the clear button's space at start; later edits switch between VISIBLE
        // and GONE.
        mEditClean.setVisibility(View.INVISIBLE);

        mStartChatInfos = new ArrayList<ContactsTable>();
        mChooseInfos = new ArrayList<ContactsTable>();

        // The chip strip scrolls horizontally and shows mChooseInfos. From here on the code
        // changes these lists in place and calls notifyDataSetChanged; it never gives the adapters
        // new lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mStartRecyclerAdapter = new StartRecyclerAdapter(this, mChooseInfos);
        mRecyclerView.setAdapter(mStartRecyclerAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mStartChatAdapter = new StartGroupChatAdapter(this, mStartChatInfos, mChooseInfos, mStartRecyclerAdapter);
        mListview.setAdapter(mStartChatAdapter);
        mListview.setOnItemClickListener(this);

        mSure.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("创建中...");

        ChooseGroupLetterBar letterBar = (ChooseGroupLetterBar) findViewById(R.id.choose_group_letter_bar);
        letterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // A letter that is not in the index gives -1 as the position passed to
                // setSelection.
                int pos = getLetterPosition(letter);
                mListview.setSelection(pos);
            }
        });
        mEditClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        // The root, the list and the chip strip all hide the keyboard on ACTION_DOWN. Each returns
        // false, so scrolling and clicks still reach the view.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftInput2(mEditText);
                }
                return false;
            }
        });
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftInput2(mEditText);
                }
                return false;
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftInput2(mEditText);
                }
                return false;
            }
        });
    }

    /**
     * Looks the letter up in the adapter's mLetterIndexes, which setLetterBar builds. Returns -1
     * for a null or empty letter, or for a letter with no entry.
     */
    public int getLetterPosition(String letter) {
        int pos = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer index = mStartChatAdapter.mLetterIndexes.get(letter);
            if (index != null) {
                pos = index;
            }
        }
        return pos;
    }

    /**
     * Loads the contacts for ChatActivity.userId, drops one fixed entry, fills in remark names,
     * sorts, shows the result, clears the selection, and takes a snapshot. If the database returns
     * null, none of this happens and mDataAll stays null.
     */
    private void initList() {
        List<ContactsTable> contactsInfos = DbMessage.getInstance(this).getEntityList(ChatActivity.userId,
                ContactsTable.class);
        if (contactsInfos != null) {
            for (int i = 0; i < contactsInfos.size(); i++) {
                ContactsTable contactsTable = contactsInfos.get(i);
                // Both the name and the receiver id "iotour" must match. Only the first such entry
                // is removed; the break ends the loop right after remove, so index shifting does
                // no harm.
                if (TextUtils.equals(contactsTable.getName(), "IO\u5c0f\u79d8\u4e66")
                        && TextUtils.equals(contactsTable.getReceiver_id(), "iotour")) {
                    contactsInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < contactsInfos.size(); i++) {
                ContactsTable contactsTable = contactsInfos.get(i);
                // remarkName must be set before the search runs, because searchName falls back to
                // it.
                contactsTable.remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
            }
            sort(contactsInfos);
            mStartChatInfos.clear();
            mStartChatInfos.addAll(contactsInfos);
            mChooseInfos.clear();

            mStartRecyclerAdapter.notifyDataSetChanged();
            mStartChatAdapter.notifyDataSetChanged();

            // The snapshot copies the references, so it holds the same objects as the displayed
            // list at this moment.
            mDataAll = new ArrayList<ContactsTable>();
            mDataAll.addAll(mStartChatInfos);

            setLetterBar();
        }
    }

    /**
     * 设置选中
     */
    private void setChoose() {
        // Parses the "choose" JSON and marks each entry whose receiver id matches a displayed
        // entry. Ids that match nothing are ignored. The strip is made visible whenever the parsed
        // list is non-empty, even if nothing matched.
        String choose = getIntent().getStringExtra("choose");
        if (choose != null) {
            ArrayList<ContactsTable> tables = (ArrayList<ContactsTable>) GsonUtils.fromJson(choose,
                    new TypeToken<ArrayList<ContactsTable>>() {
                    }.getType());

            if (tables != null && tables.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < tables.size(); i++) {
                    ContactsTable fromTab = tables.get(i);
                    for (int j = 0; j < mStartChatInfos.size(); j++) {
                        ContactsTable toTab = mStartChatInfos.get(j);
                        if (TextUtils.equals(fromTab.getReceiver_id(), toTab.getReceiver_id())) {
                            toTab.setChoose(true);
                            mChooseInfos.add(toTab);
                            break;
                        }
                    }
                }
                mStartRecyclerAdapter.notifyDataSetChanged();
                mStartChatAdapter.notifyDataSetChanged();

                int size = mChooseInfos.size();
                // With two matched entries the button reads "确定(2)". If the JSON is missing or
                // empty, the button text is left as the layout set it.
                mSure.setText("确定(" + size + ")");
            }
        }
    }

    /**
     * Clears tab's choice, copies that flag into mDataAll and onto the displayed entry with the
     * same receiver id, and refreshes the count. It does not remove tab from mChooseInfos, so the
     * label counts whatever the list holds when this is called. When the list is empty it hides
     * the strip and slides the list layout up.
     */
    public void setChoose(ContactsTable tab) {
        tab.setChoose(false);
        setDataAll(tab);
        int size = mChooseInfos.size();
        mSure.setText("确定(" + size + ")");
        if (mStartChatInfos != null) {
            for (int i = 0; i < mStartChatInfos.size(); i++) {
                ContactsTable table = mStartChatInfos.get(i);
                if (TextUtils.equals(table.getReceiver_id(), tab.getReceiver_id())) {
                    table.setChoose(tab.isChoose());
                    mStartChatAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The height is read before the strip is set GONE, so the slide offset equals the strip's
        // last laid-out height.
        int recordLayoutHeight = mRecyclerView.getHeight();
        final int animTime = 300;
        if (mChooseInfos != null && mChooseInfos.size() == 0) {
            ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, 1f);
            scale.setDuration(animTime);

            mRecyclerView.clearAnimation();
            mRecyclerView.setAnimation(scale);
            scale.startNow();

            mRecyclerView.setVisibility(View.GONE);
            mListview.setEnabled(false);

            // The slide starts one strip height lower and moves to 0. With a 210px strip, the
            // layout starts 210px down and glides up into the freed space over 300 ms.
            TranslateAnimation tranAnim = new TranslateAnimation(0f, 0f, recordLayoutHeight, 0f);
            tranAnim.setDuration(animTime);
            tranAnim.setAnimationListener(new AnimListener(View.GONE));

            mListviewLayout.clearAnimation();
            mListviewLayout.setAnimation(tranAnim);
            tranAnim.startNow();
        }
    }

    /**
     * Maps each first pinyin letter to the index where a run of that letter starts. For example,
     * pinyins "an", "bo", "bu", "chen" give {a:0, b:1, c:3}. Letters are taken as they are,
     * without case folding.
     */
    public void setLetterBar() {
        mStartChatAdapter.mLetterIndexes.clear();
        for (int i = 0; i < mStartChatInfos.size(); i++) {
            ContactsTable table = mStartChatInfos.get(i);
            final String pinyin = table.getPinying();
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                if (i == 0) {
                    final String letter = pinyin.substring(0, 1);
                    mStartChatAdapter.mLetterIndexes.put(letter, i);
                } else if (i > 0) {
                    ContactsTable preTab = mStartChatInfos.get(i - 1);
                    final String prePinyin = preTab.getPinying();
                    // An entry that follows one with empty pinyin is not indexed, because there is
                    // no previous letter to compare with. A letter that starts a second, separate
                    // run has its earlier index overwritten by put.
                    if (!TextUtils.isEmpty(prePinyin) && prePinyin.length() > 0) {
                        final String letter1 = pinyin.substring(0, 1);
                        final String letter2 = prePinyin.substring(0, 1);
                        if (!TextUtils.equals(letter1, letter2)) {
                            mStartChatAdapter.mLetterIndexes.put(letter1, i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mStartChatAdapter.mLetterIndexes);
    }

    /**
     * 对list进行排序
     */
    private void sort(List<ContactsTable> result) {
        // Entries whose firstChar is outside 'A'..'Z' sort after all lettered ones, ordered by
        // character code among themselves. Lettered entries compare by their full pinyin string. A
        // null entry or null pinyin sorts after all others, equal among themselves.
        Collections.sort(result, new Comparator<ContactsTable>() {
            @Override
            public int compare(ContactsTable lhs, ContactsTable rhs) {
                int ret = 0;
                boolean lhsNull = lhs == null || lhs.getPinying() == null;
                boolean rhsNull = rhs == null || rhs.getPinying() == null;
                if (lhsNull || rhsNull) {
                    return lhsNull == rhsNull ? 0 : (lhsNull ? 1 : -1);
                }
                if(lhs != null && lhs.getPinying() != null && rhs != null && rhs.getPinying() != null) {
                    boolean lhsNot = lhs.firstChar < 'A' || lhs.firstChar > 'Z';
                    boolean rhsNot = rhs.firstChar < 'A' || rhs.firstChar > 'Z';
                    if (lhsNot && rhsNot) {
                        // Both entries are outside 'A'..'Z', so character codes decide: '#' (35)
                        // against '1' (49) gives -14, and '#' sorts first.
                        ret = lhs.firstChar - rhs.firstChar;
                    } else if (lhsNot) {
                        ret = 1;
                    } else if (rhsNot) {
                        ret = -1;
                    } else {
                        // The A..Z test uses firstChar, but the order uses the whole pinyin
                        // string. compareTo is lexicographic and case-sensitive, so "li" comes
                        // before "liu" because it is a prefix of it.
                        ret = lhs.getPinying().compareTo(rhs.getPinying());
                    }
                }
                return ret;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactsTable contactsTable = mStartChatInfos.get(position);
        if (contactsTable.getType() == 1) {
            // 这是字母 ， 不能点击
        } else {
            SmoothCheckBox mCheckBox = (SmoothCheckBox) view.findViewById(R.id.start_chat_item_checkbox);
            int startSize = mChooseInfos.size();
            // Which branch runs depends on the row's checkbox as drawn, not on the entry's choose
            // flag.
            if (mCheckBox.isChecked()) {
                // remove(Object) removes the first element that equals the entry.
                mChooseInfos.remove(contactsTable);
                contactsTable.setChoose(false);
            } else {
                // With 10 already chosen, tapping an eleventh shows the toast and returns before
                // anything changes. Removing an entry is never blocked.
                if (startSize >= 10) {
                    Utils.toast(this, "最多只能提醒10人");
                    return;
                }
                contactsTable.setChoose(true);
                mChooseInfos.add(contactsTable);
            }
            setDataAll(contactsTable);
            mStartRecyclerAdapter.notifyDataSetChanged();


            int size = mChooseInfos.size();
            mSure.setText("确定(" + size + ")");

            mCheckBox.toggle();
            // After the toggle the entry's flag is set from the checkbox, so the two agree even if
            // they differed before the tap.
            contactsTable.setChoose(mCheckBox.isChecked());

            if (mChooseInfos.size() > 0) {
                // Scrolls the strip to the newest chip, at index size - 1.
                mRecyclerView.smoothScrollToPosition(mChooseInfos.size() - 1);
            }

            int endSize = mChooseInfos.size();
            int recordLayoutHeight = mRecyclerView.getHeight();
            final int animTime = 300;
            // Compares the counts before and after the tap. Changes between larger counts, such as
            // 2 to 3, do not animate.
            if (startSize == 1 && endSize == 0) {
                // 1-->0
                ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, 1f);
                scale.setDuration(animTime);

                mRecyclerView.clearAnimation();
                mRecyclerView.setAnimation(scale);
                scale.startNow();

                mRecyclerView.setVisibility(View.GONE);
                mListview.setEnabled(false);

                TranslateAnimation tranAnim = new TranslateAnimation(0f, 0f, recordLayoutHeight, 0f);
                tranAnim.setDuration(animTime);
                tranAnim.setAnimationListener(new AnimListener(View.GONE));

                mListviewLayout.clearAnimation();
                mListviewLayout.setAnimation(tranAnim);
                tranAnim.startNow();
            } else if (startSize == 0 && endSize == 1) {
                // 0-->1(.矫正高度)
                mRecyclerView.setVisibility(View.VISIBLE);
                mListview.setEnabled(false);

                // A strip that was GONE may not have been laid out yet and so reports height 0.
                // The fallback is 70dp: at density 3 that is 210px.
                if (recordLayoutHeight == 0) {
                    recordLayoutHeight = (int) (70 * Utils.getDensity(this));
                }
                // The layout starts drawn one strip height higher and slides down to make room for
                // the strip that just appeared.
                TranslateAnimation tranAnim = new TranslateAnimation(0f, 0f, -recordLayoutHeight, 0f);
                tranAnim.setDuration(animTime);
                tranAnim.setAnimationListener(new AnimListener(View.VISIBLE));

                mListviewLayout.clearAnimation();
                mListviewLayout.setAnimation(tranAnim);
                tranAnim.startNow();
            }
        }
    }

    /**
     * On a new thread, copies tab's choose flag onto the first entry in mDataAll with the same
     * receiver id. Nothing happens when no snapshot exists.
     */
    public void setDataAll(final ContactsTable tab) {
        if (mDataAll != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mDataAll.size(); i++) {
                        ContactsTable table = mDataAll.get(i);
                        if (TextUtils.equals(table.getReceiver_id(), tab.getReceiver_id())) {
                            table.setChoose(tab.isChoose());
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm returns a result only when mType is "@谁". It puts the selection as JSON under
        // "json", sets RESULT_OK and finishes; for other types it does nothing. Back finishes
        // without calling setResult.
        int viewId = v.getId();
        if (viewId == R.id.start_chat_sure) {
            if (TextUtils.equals("@谁", mType)) {
                Intent intent = new Intent();
                intent.putExtra("json", GsonUtils.getGson().toJson(mChooseInfos));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (viewId == R.id.start_chat_back) {
            finish();
        }
    }
}
