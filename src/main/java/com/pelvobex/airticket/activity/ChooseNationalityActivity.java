/*
 * Shows a pickable list of nationality entries and returns the tapped one to the caller as the
 * "info" result extra. initList reads nationality.json, sorts it by pingyinHead and puts the
 * hot.json entries in front. That combined list fills both mDataList, which the adapter shows, and
 * mDataListTemp, the full copy. setLocationAndIndex then maps first letters to list positions for
 * the side letter bar. Typing filters mDataListTemp into mDataList and hides the letter bar;
 * clearing the text restores the full list.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.ChooseNationalityAdapter;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.airticket.widget.NationalityLetterBar;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseNationalityActivity extends Activity {

    private EditText mEdit;
    private ListView mListView;
    private NationalityLetterBar mLetterBar;
    private ChooseNationalityAdapter mAdapter;
    /**
     * Handed to the adapter in initView and afterwards only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to show new contents.
     */
    private ArrayList<NationalityInfo> mDataList;
    /**
     * Full unfiltered list (hot entries, then sorted entries); search filters from it and copies
     * it back into mDataList when the query is emptied.
     */
    private ArrayList<NationalityInfo> mDataListTemp;
    private TextView mNoAir;
    private TextView mTitle;

    /**
     * Read from the "type" extra; here it only decides the title text.
     */
    public String mType;
    public static final String Type_Nationality = "1";
    public static final String Type_Address = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_nationality);
        // initView must run first: it creates mTitle, the two lists and the adapter that
        // initIntent and initList use.
        initView();
        initIntent();
        initList();
    }

    private void initIntent() {
        mType = getIntent().getStringExtra("type");
        // A missing extra gives null, which does not equal Type_Address, so the nationality title
        // is shown.
        mTitle.setText(TextUtils.equals(mType, Type_Address) ? "选择签发地" : "选择国籍");
    }

    private void initList() {
        // If this returns null, nothing is loaded and the list stays empty.
        String json = AssetsUtils.getStringFromAssetsBig("nationality.json", this);
        if (json != null) {
            LogUtils.d("nationality:" + json);
            ArrayList<NationalityInfo> list = GsonUtils.fromJson(json, new TypeToken<ArrayList<NationalityInfo>>() {
            }.getType());
            if (list != null) {
                // Only the main list is sorted; hot entries keep their file order and end up above
                // it. An entry lacking pingyinHead compares equal to any other.
                Collections.sort(list, new Comparator<NationalityInfo>() {
                    @Override
                    public int compare(NationalityInfo lhs, NationalityInfo rhs) {
                        if (lhs.pingyinHead == null || rhs.pingyinHead == null) {
                            return 0;
                        }
                        return lhs.pingyinHead.compareTo(rhs.pingyinHead);
                    }
                });

                String jsonHot = AssetsUtils.getStringFromAssetsBig("hot.json", this);
                if (jsonHot != null) {
                    LogUtils.d("nationality:listHot:" + jsonHot);
                    ArrayList<NationalityInfo> listHot = GsonUtils.fromJson(jsonHot, new TypeToken<ArrayList<NationalityInfo>>() {
                    }.getType());
                    // The lists are filled only when both files parse, so a missing hot.json
                    // leaves the screen empty even if nationality.json loaded.
                    if (listHot != null) {
                        mDataList.addAll(listHot);
                        mDataList.addAll(list);
                        mDataListTemp.addAll(mDataList);
                        mAdapter.notifyDataSetChanged();
                        // The letter index is built only after the final order is in mDataList,
                        // because it records positions in that list.
                        setLocationAndIndex();
                    }
                }

            }
        }
    }

    /**
     * Records, for each entry whose pinyin starts with a different letter than the previous
     * entry's, that letter and position. Example: entries 0 to 4 start with "a" and entry 5 with
     * "b", giving "a" to 0 and "b" to 5. When the previous entry has no pingyin, the current entry
     * records nothing, even if its letter is new.
     */
    private void setLocationAndIndex() {
        for (int i = 0; i < mDataList.size(); i++) {
            NationalityInfo info = mDataList.get(i);
            String pingyin = info.pingyin;
            if (!TextUtils.isEmpty(pingyin) && pingyin.length() > 0) {
                if (i == 0) {
                    String head = pingyin.substring(0, 1);
                    mAdapter.mLetterIndexes.put(head, i);
                } else if (i > 0) {
                    NationalityInfo info1 = mDataList.get(i - 1);
                    String pingyin1 = info1.pingyin;
                    if (!TextUtils.isEmpty(pingyin1) && pingyin1.length() > 0) {
                        String pingyinHead = pingyin.substring(0, 1);
                        String pingyinHead1 = pingyin1.substring(0, 1);
                        if (!TextUtils.equals(pingyinHead, pingyinHead1)) {
                            mAdapter.mLetterIndexes.put(pingyinHead, i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
    }

    private void initView() {
        ImageView mEditDel = (ImageView) findViewById(R.id.kuyun_choose_airport_edit_del);
        mEdit = (EditText) findViewById(R.id.kuyun_choose_airport_search_edit);
        TextView overlay = (TextView) findViewById(R.id.kuyun_choose_airport__letter_overlay);
        mTitle = (TextView) findViewById(R.id.ticket_choose_nationality_title);
        mNoAir = (TextView) findViewById(R.id.kuyun_choose_airport_no);
        // Hidden until a search finds no match.
        mNoAir.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.kuyun_choose_airport_listview);
        mLetterBar = (NationalityLetterBar) findViewById(R.id.kuyun_choose_airport_letter_bar);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the search on the whole current text, not only on the changed
                // part.
                search(s);
            }
        });
        mEditDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, so search restores the full list.
                mEdit.setText("");
            }
        });
        mDataList = new ArrayList<>();
        mDataListTemp = new ArrayList<>();
        mAdapter = new ChooseNationalityAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.kuyun_choose_airport_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new NationalityLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Jumps the list to the position the adapter reports for the touched letter.
                int position = mAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList, which holds the filtered results while a search is
                // active, so the returned entry matches the row that was shown.
                NationalityInfo info = mDataList.get(position);
                LogUtils.d("NationalityInfo:", info);
                Intent intent = new Intent();
                intent.putExtra("info", info);
                setResult(RESULT_OK, intent);
                // The keyboard is hidden before finishing so it does not stay open over the
                // calling screen.
                Utils.hideSoftKeyboard(ChooseNationalityActivity.this, mEdit);
                finish();
            }
        });
    }


    private void search(Editable s) {
        String string = s.toString();
        // Empty text restores the full list, shows the letter bar again and hides the no-result
        // label.
        if (TextUtils.isEmpty(string) || string.length() == 0) {
            mDataList.clear();
            mDataList.addAll(mDataListTemp);
            mLetterBar.setVisibility(View.VISIBLE);
            mNoAir.setVisibility(View.GONE);
            mAdapter.isSearch = false;
            mAdapter.notifyDataSetChanged();
            return;
        }
        ArrayList<NationalityInfo> airInfoDatas = new ArrayList<>();
        // search the full list, skipping the leading hot entries
        for (int i = 4; i < mDataListTemp.size(); i++) {
            NationalityInfo airInfoData = mDataListTemp.get(i);
            // Entries lacking either name are skipped, even if the other name would match.
            if (!TextUtils.isEmpty(airInfoData.nameCn) && !TextUtils.isEmpty(airInfoData.nameEn)) {
                // String.contains is case-sensitive, so "chi" does not match "China".
                if (airInfoData.nameCn.contains(string) || airInfoData.nameEn.contains(string)) {
                    airInfoDatas.add(airInfoData);
                }
            }
        }
        // With no match, mDataList and the letter bar are left unchanged, so the previous rows
        // stay visible beside the no-result label.
        if (airInfoDatas.size() == 0) {
            mNoAir.setVisibility(View.VISIBLE);
        } else {
            mNoAir.setVisibility(View.GONE);
            mDataList.clear();
            mDataList.addAll(airInfoDatas);
            mAdapter.isSearch = true;
            mAdapter.notifyDataSetChanged();
            // 搜索结果不分组了，所以隐藏索引条
            mLetterBar.setVisibility(View.GONE);
        }
    }

}
