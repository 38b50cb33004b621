/*
 * Lets a user pick members of one group from a sorted, letter-indexed list, then either returns
 * the picks to the caller or applies a group action to them over the network. onCreate binds
 * views, builds the adapter and loading dialog, reads the mode and ids from the Intent, then loads
 * the members. The loaded list is sorted, reordered so bosses, the leader and elders come first,
 * pre-marked and indexed by letter for the side bar. Row taps and the select-all button toggle
 * each member's choosed flag and keep mHasChoose in step. sure() either finishes with a JSON
 * result or sends requests whose responses feed shared counters, which success() checks to decide
 * when to finish.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.bean.EventBusUpdateRole;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.adapter.RaceChooseAdapter;
import com.jalredex.race.bean.BeventBusFinishRaceSet;
import com.jalredex.race.bean.EventBusReMedal;
import com.jalredex.race.bean.EventBusReMember;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row taps arrive through onItemClick, which initListView registers on vListview.
 */
public class RaceChoose extends Activity implements AdapterView.OnItemClickListener {
    @BindView(R.id.vListview)
    ListView vListview;
    @BindView(R.id.vTitle)
    TextView vTitle;
    @BindView(R.id.vSure)
    TextView vSure;
    @BindView(R.id.vExplain)
    TextView vExplain;
    @BindView(R.id.vCheckbox)
    SmoothCheckBox vCheckbox;
    @BindView(R.id.vChooseAll)
    View vChooseAll;

    private ChooseGroupLetterBar vLetterBar;

    /**
     * This is the same list instance the adapter was built with in initListView, so it is refilled
     * in place rather than replaced.
     */
    private ArrayList<RaceMemberInfo.GroupMembers> mDataList;//获得分组后的list
    private RaceChooseAdapter mAdapter;

    private boolean mAllChecked; //是否全选了
    private int mHasChoose = 0; // 已经选择了的成员的个数
    /**
     * Maximum number of rows that may be picked, set in initIntent: 10 for presbyter, 1 for
     * transfer, and 0, meaning no cap, for the other modes.
     */
    private int mCanChoosedCount;

    /**
     * Mode from the "type" extra (del, presbyter, choose, medal, boss or transfer); it decides the
     * title, the cap, how sort reorders rows, which request sure() sends and which events
     * refresh() posts.
     */
    public String mType;
    /**
     * Group id from the Intent, 0 when absent; used to load members and for the boss and medal
     * requests.
     */
    private int mGroupInfoId;

    /**
     * When false, sort drops the current user's row.
     */
    private boolean includeMe;

    /**
     * Taken from the first loaded member by getGroupInfoId; sent with delete requests and in the
     * role-update event after a transfer.
     */
    private  String mGroupId ;
    /**
     * Filled from the userIds extra in choose mode or by setChooseItem, and read by setChoose.
     */
    private ArrayList<String> mHasChooseList;//默认已经选择的

    private ArrayList<RaceMedalInfo.AwardList> mAwardList;

    public LoadingDialogRios mLoading;

    private int mNetCountSuccess;//提交网络成功的次数
    private int mNetCountFail;//提交网络失败的次数
    /**
     * Reset on each submit in sure(); medal mode sets it to 1 because all medal picks go out in
     * one request.
     */
    private int mCount;//一个集合中所有需要提交网络的总次数

    /**
     * Number of elder rows found by the last sort; onItemClick adds it to the current picks to cap
     * the group at 10 elders.
     */
    private int presbyterCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalredex.chat.R.layout.activity_race_choose);
        ButterKnife.bind(this);
        // Order matters: initView creates mLoading and the adapter, initIntent sets mType,
        // includeMe, mGroupInfoId and the preselection, and initList needs all of them.
        initView();

        initIntent();

        initList();
    }

    /**
     * Fetches all members of mGroupInfoId; the callback sorts them, marks preselected rows, swaps
     * them into mDataList, rebuilds the letter index and records mGroupId. The dialog is dismissed
     * even when the response has no list, which leaves the shown list as it was.
     */
    public void initList() {
        mLoading.show();
        new GetGroupMemberBinlog().getMemberAll(this, null, mGroupInfoId, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo info) {
                if (info != null && info.data != null && info.data.list != null) {
                    ArrayList<RaceMemberInfo.GroupMembers> dataList = info.data.list;
                    ArrayList<RaceMemberInfo.GroupMembers> listNew = sort(dataList);
                    if (mDataList == null)
                        mDataList = new ArrayList<>();
                    setChoose(listNew);
                    // Clear and addAll instead of reassigning, because the adapter holds this
                    // exact list object.
                    mDataList.clear();
                    mDataList.addAll(listNew);
                    setLetterBar();
                    mAdapter.notifyDataSetChanged();
                    getGroupInfoId(mDataList);
                }
                mLoading.dismiss();
            }
        });
    }

    /**
     * For each preselected userId, marks the first row with that userId as chosen; ids with no row
     * are ignored. Example: preselection ["5","9"] with only user 5 loaded leaves mHasChoose at 1.
     */
    private void setChoose(ArrayList<RaceMemberInfo.GroupMembers> listNew) {
        if(mHasChooseList!=null&&listNew!=null){
            // listNew is freshly loaded, so the count starts again from the rows marked here.
            mHasChoose = 0;
            for (int i = 0;i<mHasChooseList.size();i++){
                String userId = mHasChooseList.get(i);
                for (int j = 0;j<listNew.size();j++){
                    RaceMemberInfo.GroupMembers members = listNew.get(j);
                    if(TextUtils.equals(userId,members.userId)){
                        // Only rows not yet marked add to the count, so a duplicated id in the
                        // preselection is counted once.
                        if (!members.choosed)
                            mHasChoose++;
                        members.choosed = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * In medal mode, removes the first row matching each userId in mAwardList; other modes leave
     * the list unchanged.
     */
    private void romove(ArrayList<RaceMemberInfo.GroupMembers> listNew) {
        if(TextUtils.equals(mType,"medal")){
            if(mAwardList!=null&&mAwardList.size()>0){
                if(listNew!=null){
                    for (int i = 0;i<mAwardList.size();i++){
                        int userId = mAwardList.get(i).userId;
                        for (int j = 0;j<listNew.size();j++){
                            if(TextUtils.equals(""+userId,listNew.get(j).userId)){
                                // Breaking right after the removal means index j never has to be
                                // adjusted for the shifted rows.
                                listNew.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes groupId from the first row; a null or empty list leaves mGroupId unchanged.
     */
    private void getGroupInfoId(ArrayList<RaceMemberInfo.GroupMembers> mDataList) {
        if(mDataList!=null&&mDataList.size()!=0){
            RaceMemberInfo.GroupMembers list = mDataList.get(0);
            mGroupId = list.groupId;
        }
    }

    /**
     * Sorts list in place, then returns a new list ordered as bosses (boss mode only), the leader,
     * elders, then everyone else in sorted order. Moved bosses and elders get their pinyin
     * replaced with the role name, so the letter bar gets a heading for them; presbyterCount is
     * recomputed here.
     */
    public ArrayList<RaceMemberInfo.GroupMembers> sort(ArrayList<RaceMemberInfo.GroupMembers> list) {
        Collections.sort(list, new Comparator<RaceMemberInfo.GroupMembers>() {
            @Override
            public int compare(RaceMemberInfo.GroupMembers lhs, RaceMemberInfo.GroupMembers rhs) {
                int result = 0;
                if (lhs != null && rhs != null) {
                    boolean lhsHasPinyin = lhs.getPinyin() != null;
                    boolean rhsHasPinyin = rhs.getPinyin() != null;
                    if (lhsHasPinyin & rhsHasPinyin) {
                        boolean lhsStartsWithHash = lhs.getPinyin().startsWith("#");
                        boolean rhsStartsWithHash = rhs.getPinyin().startsWith("#");
                        if (lhsStartsWithHash && rhsStartsWithHash) {
                            result = lhs.getPinyin().compareTo(rhs.getPinyin());
                        } else if (lhsStartsWithHash) {
                            result = 1;
                        } else if (rhsStartsWithHash) {
                            result = -1;
                        } else {
                            result = lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    }
                }
                return result;
            }
        });
        ArrayList<RaceMemberInfo.GroupMembers> listNew = new ArrayList<>();
        // Removes only the first row whose userId matches the current user.
        if (!includeMe) {
            for (int i = 0; i < list.size(); i++) {
                RaceMemberInfo.GroupMembers groupMembers = list.get(i);
                if (TextUtils.equals(Utils.getChatActivityId(this), groupMembers.userId)) {
                    list.remove(i);
                    break;
                }
            }
        }
        // The i-- after each removal makes the row that shifted into slot i get checked too;
        // without it, the second of two adjacent bosses would be left behind.
        if (TextUtils.equals(mType, "boss")) {
            for (int i = 0; i < list.size(); i++) {//更新 boss  tage
                RaceMemberInfo.GroupMembers groupMembers = list.get(i);
                if (groupMembers.isBoss == 1) {
                    groupMembers.setPinyin("店老板");
                    listNew.add(groupMembers);
                    list.remove(i);
                    i--;
                }
            }
        }
        //更新 族长 tag
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers groupMembers = list.get(i);
            // Only the first leader row is moved, and its pinyin is kept. In del mode it is
            // dropped without being added back, so the leader cannot be picked for deletion.
            if (TextUtils.equals("族长", groupMembers.groupRoles)) {
                if (!TextUtils.equals(mType, "del"))
                    listNew.add(groupMembers);
                list.remove(i);
                break;
            }
        }
        // Reset before counting, because sort runs on every load.
        presbyterCount = 0;
        //更新 长老 tag
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers groupMembers = list.get(i);
            // Each elder row is renamed to "长老", moved behind the leader and counted; i-- keeps
            // the shifted next row from being skipped.
            if (TextUtils.equals("长老", groupMembers.groupRoles)) {
                groupMembers.setPinyin("长老");
                listNew.add(groupMembers);
                list.remove(i);
                i--;
                presbyterCount++;
            }
        }
        listNew.addAll(list);
        return listNew;
    }

    /**
     * Reads the mode and ids, then sets the title, button text, cap and visibility. Explain text
     * and select-all both start hidden, and an unknown type leaves the title unchanged and the cap
     * at 0.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        // Defaults to true, so the current user stays in the list unless the caller passes false.
        includeMe = intent.getBooleanExtra("includeMe", true);
        String title = intent.getStringExtra("title");
        vExplain.setVisibility(View.GONE);
        vChooseAll.setVisibility(View.GONE);
        if (TextUtils.equals(mType, "del")) {
            vTitle.setText("选择删除成员");
            vSure.setText("删除");
            mCanChoosedCount = 0;
        } else if (TextUtils.equals(mType, "presbyter")) {
            vTitle.setText("设置长老");
            mCanChoosedCount = 10;
            vChooseAll.setVisibility(View.GONE);
        } else if (TextUtils.equals(mType, "choose")) {
            // Only this mode uses the title extra, falling back to a fixed title when it is empty
            // or absent.
            vTitle.setText(TextUtils.isEmpty(title) ? "选择成员" : title);
            vChooseAll.setVisibility(View.VISIBLE);
            mCanChoosedCount = 0;
            // Ids the caller already picked; setChoose marks them once the members load.
            mHasChooseList = intent.getStringArrayListExtra("userIds");
        } else if (TextUtils.equals(mType, "medal")) {
            vTitle.setText("选择颁发对象");
            mAwardList = (ArrayList<RaceMedalInfo.AwardList>) intent.getSerializableExtra("bean");
            vChooseAll.setVisibility(View.VISIBLE);
            mCanChoosedCount = 0;
        } else if (TextUtils.equals(mType, "boss")) {
            vTitle.setText("设置店老板");
            vChooseAll.setVisibility(View.VISIBLE);
            mCanChoosedCount = 0;
        } else if (TextUtils.equals(mType, "transfer")) {
            vTitle.setText("选择族长");
            vExplain.setVisibility(View.VISIBLE);
            // One pick only, and sure() also stops after the first chosen row in this mode.
            mCanChoosedCount = 1;
        }
    }

    /**
     * Sets an elder role for one member. A groupInfoId of 0 sends no request, so that member is
     * taken back out of mCount.
     */
    private void selPresbyter(int groupInfoId, final String userId) {
        if (groupInfoId == 0) {
            mCount--;
            return;
        }
        // Sends the role change under this member's own groupInfoId. Retcode "0" counts as
        // success, and any other code or an unparsable body counts as failure; either way
        // success() gets the code.
        ToNetRace.getInstance().setGroupRole(this, groupInfoId + "", userId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("selPresbyter:" + json);
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null && TextUtils.equals(info.retcode, "0")) {
                    mNetCountSuccess++;
                } else {
                    mNetCountFail++;
                }
                success(getCode(info));
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mNetCountFail++;
                // 402 is the code passed for a transport failure; since it is not 403, success()
                // reports the counted failure.
                success(402);
            }
        });
    }

    /**
     * Turns the response retcode into an int for success(), with a null response mapping to 202.
     * Example: retcode "403" gives 403, which makes success() show the limit message.
     */
    private int getCode(RaceTakeInfo info) {
        int result = 202;
        if (info != null) {
            result = Integer.valueOf(info.retcode);
        }
        return result;
    }

    /**
     * Called after each response, once the caller has updated the counters. 403 is checked first,
     * then any counted failure; otherwise it acts only when successes reach mCount. Example: three
     * members picked, and the first two succeed, so nothing happens; the third makes 3 == mCount
     * and the screen finishes.
     */
    private void success(int code) {
        if (code == 403) {
            Utils.toast(this, "管理族群数目达到上限!");
            refresh();
            vSure.setEnabled(true);
            mLoading.dismiss();
        } else if (mNetCountFail > 0) {
            Utils.toast(this, "操作失败,请稍后再试");
            refresh();
            vSure.setEnabled(true);
            mLoading.dismiss();
        } else if (mNetCountFail == 0 && mNetCountSuccess == mCount) {
            Utils.toast(this, "操作成功");
            refresh();
            vSure.setEnabled(true);
            mLoading.dismiss();
            // Only the all-succeeded path closes the screen; the failure paths re-enable vSure so
            // the user can submit again.
            finish();
        }
    }

    /**
     * Posts the events that make other screens reload, chosen by mode; choose mode posts nothing.
     */
    private void refresh(){
        if (TextUtils.equals(mType, "del")||TextUtils.equals(mType, "presbyter")||TextUtils.equals(mType, "boss")) {
            EventBus.getDefault().post(new EventBusReMember());
        }else if(TextUtils.equals(mType, "transfer")){
            EventBus.getDefault().post(new BeventBusFinishRaceSet());
            EventBus.getDefault().post(new EventBusReMember());
        }else if(TextUtils.equals(mType, "medal")){
            EventBus.getDefault().post(new EventBusReMedal());
        }
    }

    /**
     * Asks the server to remove delUserId from mGroupId, sending the current user's id with the
     * request. A non-"0" retcode shows the server's retmsg and counts as a failure, and the
     * retcode is then passed to success().
     */
    private void tQuit(String delUserId) {
        RongGroupMessage.getInstance().getTquitGroup(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("-----------------", "getTquitGroup " + response.get());
                JSONObject jsonObject = new JSONObject(response.get());
                String retcode = jsonObject.optString("retcode");
                if (!TextUtils.equals("0", retcode)) {
                    String retmsg = jsonObject.optString("retmsg");
                    Utils.toast(RaceChoose.this, retmsg);
                    mNetCountFail++;
                }else{
                    mNetCountSuccess++;
                }
                success(Integer.valueOf(retcode));
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "getTquitGroup-onFailed: " + exception.getMessage());
                mNetCountFail++;
                success(402);
            }
        }, Utils.getChatActivityId(this), mGroupId, delUserId);
    }

    /**
     * Same pattern as selPresbyter, but for the leader role. On success it also posts a
     * role-update event built from mGroupId and "成员", along with the finish and reload events. On
     * failure it shows the server's retmsg, or a default text when there is none.
     */
    private void transfer(int groupInfoId, final String userId) {
        // A groupInfoId of 0 sends nothing and takes this member back out of mCount.
        if (groupInfoId == 0) {
            mCount--;
            return;
        }
        ToNetRace.getInstance().setGroupleader(this, groupInfoId + "", userId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("setGroupleader:" + json);
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null && TextUtils.equals(info.retcode, "0")) {
                    mNetCountSuccess++;
                    EventBus.getDefault().post(new EventBusUpdateRole().build(mGroupId, "成员"));
                    EventBus.getDefault().post(new BeventBusFinishRaceSet());
                    EventBus.getDefault().post(new EventBusReMember());
                } else {
                    if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                        mNetCountFail++;
                        Utils.toast(RaceChoose.this, info.retmsg);
                    }else{
                        mNetCountFail++;
                        Utils.toast(RaceChoose.this, "设置失败");
                    }
                }
                success(getCode(info));
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceChoose.this, "设置失败");
                mNetCountFail++;
                success(402);
            }
        });
    }

    /**
     * Builds the list and the loading dialog; both must exist before initList runs.
     */
    private void initView() {
        initListView();
        mLoading = new LoadingDialogRios(this);
    }

    private void initListView() {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        mAdapter = new RaceChooseAdapter(this, mDataList);
        vListview.setAdapter(mAdapter);
        vListview.setOnItemClickListener(this);

        vLetterBar = (ChooseGroupLetterBar) findViewById(com.jalredex.chat.R.id.race_choose_letter_bar);
        TextView overlay = (TextView) findViewById(com.jalredex.chat.R.id.race_choose_overlay);
        vLetterBar.setOverlay(overlay);
        // Touching a letter jumps the list to the first row indexed under it; getLetterPosition
        // gives -1 when the letter has no entry.
        vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = getLetterPosition(letter);
                vListview.setSelection(position);
            }
        });
    }

    //获得每个item的字母位置
    public void setLetterBar() {
        // Fills the adapter's mLetterIndexes with each heading and the first row that starts it.
        // Rows with empty pinyin get no key.
        for (int i = 0; i < mDataList.size(); i++) {
            RaceMemberInfo.GroupMembers a1 = mDataList.get(i);
            String pingyin1 = a1.getPinyin();
            if (TextUtils.isEmpty(pingyin1) || pingyin1.length() <= 0)
                continue;
            // Row 0 keeps its whole pinyin as the key when it is "长老", "店老板" or "先知"; every other
            // key is a first character. Example: pinyin "店老板", "长老", "长老", "li", "wang" gives
            // 店老板→0, 长→1, l→3, w→4.
            if (i == 0) {
                String indexStr = pingyin1;
                if (!TextUtils.equals(indexStr, "长老") && !TextUtils.equals(indexStr, "店老板") && !TextUtils.equals(indexStr, "先知"))
                    indexStr = indexStr.substring(0, 1);
                mAdapter.mLetterIndexes.put(indexStr, i);
            } else {
                if (i > 0) {
                    RaceMemberInfo.GroupMembers a0 = mDataList.get(i - 1);
                    String pingyin0 = a0.getPinyin();
                    // A row that follows one with empty pinyin is not indexed, because there is no
                    // previous character to compare with.
                    if (TextUtils.isEmpty(pingyin0) || pingyin0.length() <= 0) {
                        continue;
                    }
                    String c0 = pingyin0.substring(0, 1);
                    String c1 = pingyin1.substring(0, 1);
                    // A key is stored only when the first character differs from the row above,
                    // which relies on sort having grouped the rows.
                    if (!TextUtils.equals(c1, c0)) {
                        mAdapter.mLetterIndexes.put(c1, i);
                    }
                }
            }
        }
        LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
    }

    /**
     * Looks up the row for a letter in the adapter's index; returns -1 for an empty letter or for
     * one with no rows.
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer integer = mAdapter.mLetterIndexes.get(letter);
            if (integer != null) {
                position = integer.intValue();
            }
        }
        return position;
    }

    @OnClick(R.id.vChooseAll)
    public void onClickedChoose() {
        if (mDataList != null) {
            vCheckbox.setChecked(!vCheckbox.isChecked());
            mAllChecked = vCheckbox.isChecked();
            for (int i = 0; i < mDataList.size(); i++) {
                RaceMemberInfo.GroupMembers members = mDataList.get(i);
                members.choosed = mAllChecked;
            }
            if (mAllChecked) {
                mHasChoose = mDataList.size();
            } else
                mHasChoose = 0;
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.vClose)
    public void onClickedFinish() {
        this.finish();
    }

    @OnClick(R.id.vSure)
    public void sure() {
        if (mDataList != null) {
            vSure.setEnabled(false);
            mLoading.show();
            if (TextUtils.equals(mType, "choose")) {
                ArrayList<RaceMemberInfo.GroupMembers> listNew = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    RaceMemberInfo.GroupMembers members = mDataList.get(i);
                    if (members.choosed) {
                        listNew.add(members);
                    }
                }
                Intent intent = new Intent();
                // isAll is true when every loaded row was picked; an empty list also gives true,
                // since 0 == 0.
                intent.putExtra("isAll",listNew.size()==mDataList.size());
                intent.putExtra("json", GsonUtils.toJson(listNew));
                setResult(RESULT_OK, intent);
                mLoading.dismiss();
                this.finish();
                LogUtils.d("RaceChoose:" + GsonUtils.toJson(listNew));
                return;
            } else {
                // Counters are reset on each submit so that success() compares only this batch.
                mCount = 0;
                mNetCountSuccess = 0;
                mNetCountFail = 0;
                ArrayList<Integer> toUserIds = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    RaceMemberInfo.GroupMembers members = mDataList.get(i);
                    if (!members.choosed)
                        continue;
                    // Counted before dispatch; selPresbyter and transfer take the count back when
                    // the member has no groupInfoId.
                    mCount++;
                    if (TextUtils.equals(mType, "del")) {
                        tQuit(members.userId);
                    } else if (TextUtils.equals(mType, "presbyter")) {
                        selPresbyter(members.groupInfoId, members.userId);
                    } else if (TextUtils.equals(mType, "medal")) {
                        // Medal picks are only collected here and are sent together after the
                        // loop.
                        toUserIds.add(Utils.parseInt(members.userId));
                        continue;
                    } else if (TextUtils.equals(mType, "boss")) {
                        setBoss(members.userId);
                    } else if (TextUtils.equals(mType, "transfer")) {
                        transfer(members.groupInfoId, members.userId);
                        // Only the first chosen member is sent in transfer mode.
                        break;
                    }
                }
                if (TextUtils.equals(mType, "medal") && !toUserIds.isEmpty()) {
                    // The whole medal batch is one request, so one success finishes the screen.
                    mCount = 1;
                    awardMedal(toUserIds);
                    return;
                }
                // Nothing was sent, either because there were no picks or because every pick was
                // skipped for a zero groupInfoId. No callback would then close the dialog, so the
                // screen closes here.
                if (mCount == 0) {
                    mLoading.dismiss();
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * Sends one BOSS role request for a single member, under the activity's mGroupInfoId rather
     * than the member's own id. A missing or empty retcode is passed to success() as 402.
     */
    private void setBoss(final String userId) {
        JSONArray array = new JSONArray();
        array.put(userId);
        ToNetRace.getInstance().setBoss(this, mGroupInfoId+"", "BOSS", array, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("applyGroupFavorite:" + json);
                ResultInfo info = GsonUtils.fromJson(json, ResultInfo.class);
                if (info != null && TextUtils.equals("0", info.retcode)) {
                    Utils.toast(RaceChoose.this, "设置成功！");
                    mNetCountSuccess++;
                } else {
                    mNetCountFail++;
                    if (info == null || TextUtils.isEmpty(info.retmsg)) {
                        Utils.toast(RaceChoose.this, "设置失败！");
                    } else {
                        Utils.toast(RaceChoose.this, info.retmsg);
                    }
                }
                success(info!=null&&!TextUtils.isEmpty(info.retcode)?Integer.valueOf(info.retcode):402);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceChoose.this, "设置失败！");
                mNetCountFail++;
                success(402);
            }
        });
    }

    /**
     * Request body for awardMedal, serialized to JSON with GsonUtils.
     */
    class PostMedal {
        int groupInfoId;
        int honorId;
        ArrayList<Integer> toUserIds;
    }

    /**
     * Sends one award for all picked user ids, with the recId extra as the honor id. An honor id
     * of 0 stops before sending, re-enables vSure and closes the dialog, so the user is not left
     * waiting.
     */
    private void awardMedal(ArrayList<Integer> toUserIds) {
        PostMedal postMedal = new PostMedal();
        postMedal.groupInfoId = mGroupInfoId;
        postMedal.honorId = getIntent().getIntExtra("recId", 0);
        postMedal.toUserIds = new ArrayList<>();
        postMedal.toUserIds.addAll(toUserIds);
        if (postMedal.honorId == 0) {
            Utils.toast(this, "获取勋章ID失败");
            vSure.setEnabled(true);
            mLoading.dismiss();
            return;
        }
        ToNetRace.getInstance().awardMedal(this, GsonUtils.toJson(postMedal), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("awardMedal:" + json);
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null && TextUtils.equals(info.retcode, "0")) {
                    mNetCountSuccess++;
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(RaceChoose.this, info.retmsg);
                    mNetCountFail++;
                } else {
                    mNetCountFail++;
                }
                success(getCode(info));
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mNetCountFail++;
                success(402);
            }
        });
    }

    /**
     * Rebuilds mHasChooseList from the rows currently marked, giving setChoose the ids it re-marks
     * after a reload.
     */
    public void setChooseItem() {
        if (mDataList != null) {
            if(mHasChooseList==null)
                mHasChooseList = new ArrayList<>();
            mHasChooseList.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                RaceMemberInfo.GroupMembers members = mDataList.get(i);
                if (members.choosed) {
                    mHasChooseList.add(members.userId);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDataList != null) {
            RaceMemberInfo.GroupMembers members = mDataList.get(position);
            if (!members.choosed && mCanChoosedCount != 0) {
                // Example in transfer mode: with a cap of 1 and one row already picked, tapping a
                // second row is refused until the first is cleared.
                if (mHasChoose == mCanChoosedCount) {
                    Utils.toast(this, "最多可以选择" + mCanChoosedCount + "成员");
                    return;
                } else if (TextUtils.equals(mType, "presbyter") && presbyterCount + mHasChoose >= 10) {
                    Utils.toast(this, "一个族群最多只能设置10个长老");
                    return;
                }
            }
            members.choosed = !members.choosed;
            if (members.choosed) {
                mHasChoose++;
                // Reaching the row count ticks the select-all box and any deselect clears it,
                // which keeps mAllChecked in step with vCheckbox.
                if (mHasChoose == mDataList.size()) {
                    vCheckbox.setChecked(true);
                    mAllChecked = true;
                }
            } else {
                mHasChoose--;
                if (mAllChecked) {
                    vCheckbox.setChecked(false);
                    mAllChecked = false;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
