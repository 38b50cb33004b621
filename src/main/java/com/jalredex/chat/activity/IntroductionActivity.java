/*
 * Lets the user pick contacts to send as contact cards and returns them as JSON to the calling
 * screen. onCreate loads the current user's contacts from the local database, sorts them and keeps
 * two lists: mDataAll holds every loaded contact and mContactsTables holds what the adapter shows.
 * Typing in the search box refills mContactsTables from mDataAll, and the letter bar jumps to
 * positions that are indexed once when the view is built. The confirm button returns every chosen
 * contact in the shown list, while tapping a row returns just that contact after a confirmation
 * dialog.
 */
package com.jalredex.chat.activity;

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

import com.jalredex.chat.R;
import com.jalredex.chat.adapter.IntroductionAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.DialogGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.ex.DbException;

public class IntroductionActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * mContactsTables is the list object the adapter is built on, so after initView it must only
     * be changed in place with clear and addAll; reassigning it would leave the adapter showing
     * the old list. mDataAll is a separate copy, so a search can always restore the full set.
     */
    private List<ContactsTable> mContactsTables = new ArrayList<>(), mDataAll = new ArrayList<>();
    private ListView mListView;
    private IntroductionAdapter mAdapter;
    private EditText vEditText;
    private ImageView vEditClean;
    private TextView mSure;
    /**
     * Number of chosen contacts shown in the confirm button label; setSureText moves it up or
     * down.
     */
    private int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_introduction);
        // initData must run before initView: it replaces mContactsTables, and the adapter built in
        // initView keeps whichever list object exists at that moment.
        this.initData();
        initView();
        initListener();
    }

    private void initListener() {
        vEditClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vEditText.setText("");
            }
        });

        vEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // The clear button shows only while the box has text; every edit, including
                // clearing it, reruns the search.
                if (!TextUtils.isEmpty(key) && key.length() > 0) {
                    vEditClean.setVisibility(View.VISIBLE);
                } else {
                    vEditClean.setVisibility(View.GONE);
                }
                searchName(key);
            }
        });
    }
    private void searchName(String text){
        mAdapter.colorKey  = text;
        // Empty text restores every contact from mDataAll. Any other text filters all contacts in
        // mDataAll.
        if (TextUtils.isEmpty(text)){
            if (mDataAll!=null){
                mContactsTables.clear();
                mContactsTables.addAll(mDataAll);
                mAdapter.notifyDataSetChanged();
            }
        }else {
            mAdapter.colorKey  = text;
            // Matching keeps mDataAll's sorted order. The else-if adds a contact at most once:
            // with text "li", a contact named "Lily" whose remark is also "li" is added by the
            // name test alone. The contact with the excluded fixed name can still match through
            // its remark name.
            ArrayList<ContactsTable> tempList = new ArrayList<ContactsTable>();
            for (int i=0;i<mDataAll.size();i++){
                ContactsTable contactsTable = mDataAll.get(i);
                String name = contactsTable.getName();
                if (!TextUtils.isEmpty(name)&&!TextUtils.equals(name,"IO小秘书")&&name.contains(text)){
                    tempList.add(contactsTable);
                }else if (!TextUtils.isEmpty(contactsTable.remarkName)&&contactsTable.remarkName.contains(text)){
                    tempList.add(contactsTable);
                }
            }
            mContactsTables.clear();
            mContactsTables.addAll(tempList);
            mAdapter.notifyDataSetChanged();
        }
    }
    private void initData() {
        try {
            // Nothing loads when ChatActivity.userId is empty, so both lists stay empty.
            if(!TextUtils.isEmpty(ChatActivity.userId)){
                mContactsTables = DbMessage.getInstance(this).getMananger().selector(ContactsTable.class).where("user_id", "=", ChatActivity.userId).findAll();
                if(mContactsTables==null){
                    mContactsTables = new ArrayList<>();
                }
                for(int i=0;i<mContactsTables.size();i++){
                    ContactsTable contactsTable = mContactsTables.get(i);
                    if(TextUtils.equals(contactsTable.getReceiver_id(), "iotour")){
                        // Rows whose receiver id is "iotour" are dropped, and i-- makes the loop
                        // re-check the slot the next row shifted into. For [a, iotour, b], removal
                        // at i=1 sets i to 0, the loop moves to 1, and b is handled.
                        mContactsTables.remove(i);
                        i--;
                    }else {
                        // Kept rows get their remark name filled in; both the search and the
                        // row-tap dialog read it.
                        contactsTable.remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id()) ;
                    }
                }
                sort(mContactsTables);
                // A new list, so later in-place changes to mContactsTables do not alter the full
                // set.
                mDataAll = new ArrayList<>();
                mDataAll.addAll(mContactsTables);
            }
        } catch (DbException e) {
            // The exception is only printed, and the screen still opens with whatever the lists
            // hold.
            e.printStackTrace();
        }
    }
    /**
     * Puts contacts whose firstChar is 'A'..'Z' (65..90) first, ordered by pinyin. All other
     * initials follow, ordered by character code. For example, '#' (35) before '1' (49) gives 35 -
     * 49 = -14. Any null contact or null pinyin goes last.
     */
    private void sort(List<ContactsTable> result) {
        Collections.sort(result, new Comparator<ContactsTable>() {
            public int compare(ContactsTable lhs, ContactsTable rhs) {
                boolean lhsNull = lhs == null || lhs.getPinying() == null;
                boolean rhsNull = rhs == null || rhs.getPinying() == null;
                if (lhsNull || rhsNull) {
                    return lhsNull == rhsNull ? 0 : (lhsNull ? 1 : -1);
                } else {
                    // flagLhs and flagRhs mark initials outside 'A'..'Z'. When the left initial is
                    // a letter and the right is not, -1 is returned. The reverse case falls
                    // through to the final return 1.
                    boolean flagLhs = lhs.firstChar < 65 || lhs.firstChar > 90;
                    boolean flagRhs = rhs.firstChar < 65 || rhs.firstChar > 90;
                    if (flagLhs && flagRhs) {
                        return lhs.firstChar - rhs.firstChar;
                    }
                    if (!flagLhs) {
                        return flagRhs ? -1 : lhs.getPinying().compareTo(rhs.getPinying());
                    }
                }
                return 1;
            }
        });
    }
    private void initView() {
        vEditText = (EditText) findViewById(R.id.start_chat_friend_search_edit);
        vEditClean = (ImageView) findViewById(R.id.start_chat_friend_search_clean);
        vEditClean.setVisibility(View.INVISIBLE);
        mSure = (TextView) findViewById(R.id.chat_introduction_sure);
        ImageView mBack = (ImageView) findViewById(R.id.chat_introduction_back);
        mListView = (ListView) findViewById(R.id.chat_introduction_listview);
        // The adapter shares mContactsTables itself, which is why later updates clear and refill
        // that list.
        mAdapter = new IntroductionAdapter(this,mContactsTables);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // setLetterBar writes into the adapter's index map, so it must come after the adapter is
        // created.
        setLetterBar();
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSure();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ChooseGroupLetterBar vLetterBar = (ChooseGroupLetterBar) findViewById(R.id.choose_group_letter_bar);
        vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            public void onLetterChanged(String letter) {
                // A letter with no index gives -1, which is passed straight to setSelection.
                int position = getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
    }
    /**
     * Looks the letter up in the adapter's map and returns -1 for an empty letter or one with no
     * entry.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer index = mAdapter.mLetterIndexes.get(letter);
            position = index != null ? index : position;
        }
        return position;
    }
    public void setLetterBar(){
        // Records the first position of each run of rows that share a pinyin first character. For
        // pinyin an, bo, bai, chen this yields a→0, b→1, c→3. A row whose previous row has empty
        // pinyin is not recorded. A letter that comes back after a different one is overwritten
        // with the later position. It runs once over the list as loaded, so the positions refer to
        // the unfiltered order.
        for(int i=0;i<mContactsTables.size();i++){
            ContactsTable contactsTable = mContactsTables.get(i);
            String pingyin = contactsTable.getPinying();
            if(!TextUtils.isEmpty(pingyin)&&pingyin.length()>0){
                if(i==0){
                    pingyin = pingyin.substring(0,1);
                    mAdapter.mLetterIndexes.put(pingyin,i);
                }else if(i>0){
                    ContactsTable previousContactsTable = mContactsTables.get(i-1);
                    String previousPingyin = previousContactsTable.getPinying();
                    if(!TextUtils.isEmpty(previousPingyin)&&previousPingyin.length()>0){
                        String letter = pingyin.substring(0,1);
                        String previousLetter = previousPingyin.substring(0,1);
                        if(!TextUtils.equals(letter,previousLetter)){
                            mAdapter.mLetterIndexes.put(letter,i);
                        }
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:",mAdapter.mLetterIndexes);
    }
    /**
     * Iterates only mContactsTables, the rows currently shown, and returns the chosen ones as a
     * JSON array in the "json" extra with RESULT_OK. If none are chosen, the array is empty.
     */
    private void makeSure() {
        if(mContactsTables!=null){
            List<ContactsTable> contactsTablesTemp = new ArrayList<>();
            for(int i=0;i<mContactsTables.size();i++){
                ContactsTable contactsTable = mContactsTables.get(i);
                if(contactsTable.isChoose()){
                    contactsTablesTemp.add(contactsTable);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("json", GsonUtils.getGson().toJson(contactsTablesTemp));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mContactsTables, which matches the adapter because both use the same
        // list.
        final ContactsTable table = mContactsTables.get(position);
        Utils.dialogGlobal(this, "提示", "确认发送“" + AiyouUtils.setName(table.remarkName, table.getName()) + "”名片？", new DialogGlobal.CallBack() {
            @Override
            public void confirm(DialogGlobal dialog) {
                // On confirm, the result is a one-element JSON array with just the tapped contact,
                // in the same "json" extra that makeSure uses, no matter what else is chosen.
                if(mContactsTables!=null){
                    ArrayList<ContactsTable> contactsTablesTemp = new ArrayList<>();
                    contactsTablesTemp.add(table);
                    Intent intent = new Intent();
                    intent.putExtra("json", GsonUtils.getGson().toJson(contactsTablesTemp));
                    setResult(RESULT_OK, intent);
                    finish();
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * true counts one more chosen contact and false one fewer. At zero the label shows the plain
     * text; when the count is positive it is appended in parentheses, so a count of 3 shows the
     * text followed by "(3)".
     */
    private void setSureText(boolean choose){
        if(choose){
            count++;
        }else {
            count--;
        }
        if(count==0){
            mSure.setText("确定");
        }else if(count>0){
            mSure.setText("确定(" + count + ")");
        }
    }

    /**
     * Copies the chosen flag of the given contact onto the entry in mDataAll with the same
     * receiver id, stopping at the first match. The loop runs on a new background thread and the
     * method returns at once.
     */
    public void setDataAll(final ContactsTable contactsTable) {
        if (mDataAll!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<mDataAll.size();i++){
                        ContactsTable table = mDataAll.get(i);
                        if (TextUtils.equals(table.getReceiver_id(),contactsTable.getReceiver_id())){
                            table.setChoose(contactsTable.isChoose());
                            break;
                        }
                    }
                }
            }).start();
        }
    }
}
