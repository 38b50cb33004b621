/*
 * Passenger-picker screen for an air-ticket booking. It loads the logged-in user's saved
 * travellers from the network and reorders them: travellers with a usable identity document come
 * first, then those without one, then infants. It also re-marks any choices passed in through the
 * "chooseJson" extra. The list adapter receives this activity, and several members are public for
 * use outside this class. On confirm, makeSure turns every marked traveller into a
 * TicketContactInfo, checks age types and shared phone numbers, and returns the list as JSON under
 * "json". Results from the add and edit screens arrive in onActivityResult and refresh the shared
 * list.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketContactListAdapter;
import com.pelvobex.airticket.bean.TicketContactInfo;
import com.pelvobex.airticket.bean.tessera.TesseraUserListInfo;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TicketContactActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the add-traveller screen. It evaluates to 10411, which differs from the
     * edit code's 10412, so onActivityResult can tell the two results apart.
     */
    private static final int requestCode_add = 104 * 100 + 11;
    /**
     * Request code for the edit result handled in onActivityResult. It evaluates to 10412 and is
     * public, unlike the add code.
     */
    public static final int requestCode_edit = 104 * 100 + 12;
    /**
     * The list behind the adapter. initView creates it once; after that it is only cleared and
     * refilled in place, so the adapter's reference to it stays valid.
     */
    private List<VoComTraveller> mDataList;
    private TicketContactListAdapter mAdapter;
    private LoadingDialogRios mLoading;
    private TextView mExplain1;
    private TextView mExplain2;
    /**
     * Number of document marks found by setChoose and shown by setExplain. makeSure refuses to
     * continue while it is 0.
     */
    public int mUse = 0;
    /**
     * Passenger limit read from the "num" extra, defaulting to 0. Here it is only displayed.
     */
    public int mNumMax;
    private TextView mTitle;
    /**
     * Outbound date from "startDate". It is the reference date for age types in sortList and
     * makeSure.
     */
    public String mStartDate;
    /**
     * Return date from "startDate2". When empty, the trip is treated as one-way and each return
     * age type copies the outbound one.
     */
    public String mStartDate2;
    /**
     * Defaults to true when the extra is absent. It selects the document rules in hasData and
     * decides whether an ID-card mark is allowed in makeSure.
     */
    public boolean isCN;
    /**
     * When false, makeSure rejects any passenger whose outbound age type is child.
     */
    public boolean isSupportChile;
    /**
     * Earlier selections, each a traveller id plus a document type name. setChoose matches these
     * against freshly loaded travellers; it stays null if no "chooseJson" was passed.
     */
    private ArrayList<TicketContactInfo> mContactChooses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView creates the views, mDataList and the adapter. initIntent
        // then writes into those views and sets mStartDate. initData uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_contact);

        initView();

        initIntent();

        initData();
    }

    private void initData() {
        // With no user id, no list is requested. Instead a toast is shown and the login screen is
        // started by looking up its class name. If that class cannot be found, the exception is
        // only printed and the list stays empty.
        String userId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(userId)) {
            Utils.toast(this, "请先登录");
            try {
                String name = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class<?> aClass = Class.forName(name);
                Intent intent = new Intent(this, aClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The loading dialog is dismissed in both the success and the failure callback. The
            // query sends the outbound date along with the "AIR" type.
            mLoading.show();
            TicketToNet.getInstance().queryUserList(this, 0, 0, 120, mStartDate, "AIR", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("queryUserList:" + json);
                    // Any null level in the parsed response skips the update, but the dialog is
                    // still dismissed below.
                    TesseraUserListInfo tuli = GsonUtils.fromJson(json, TesseraUserListInfo.class);
                    if (tuli != null) {
                        if (tuli.data != null) {
                            if (tuli.data.dataList != null) {
                                if (mDataList != null) {
                                    // The incoming list is sorted before it is copied into
                                    // mDataList, so the adapter shows the sorted order. setChoose
                                    // then re-applies earlier selections to the new traveller
                                    // objects.
                                    sortList(tuli.data.dataList);

                                    mDataList.clear();
                                    mDataList.addAll(tuli.data.dataList);
                                    mAdapter.notifyDataSetChanged();

                                    setChoose();
                                }
                            }
                        }
                    }
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                }
            });
        }
    }

    /**
     * A stable three-way partition done in place. Travellers with a complete document come first,
     * those without one (including a null identifyList) come next, and infants come last. For
     * example, [infant A, complete B, incomplete C] becomes [B, C, A]. Infants are only detected
     * when identifyList is non-null.
     */
    private void sortList(List<VoComTraveller> dataList) {
        if (dataList != null) {
            ArrayList<VoComTraveller> list = new ArrayList<>();
            ArrayList<VoComTraveller> unDataList = new ArrayList<>();
            ArrayList<VoComTraveller> unChooseList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                VoComTraveller vo = dataList.get(i);
                if (vo.identifyList != null) {
                    List<VoComTravellerIdentify> idl = vo.identifyList;
                    String birthday = vo.birthday;
                    // The age type is computed from the birthday relative to the outbound date,
                    // with 12 passed as the last argument, the same call makeSure uses.
                    String ageType = Utils.getAgeType(birthday, mStartDate, 12);
                    boolean yinger = TextUtils.equals(ageType, "婴儿"); // 年龄是婴儿时，不可点击
                    if (yinger) {
                        unChooseList.add(vo);  // 婴儿放置下去且不可点
                        continue;
                    }
                    boolean hasData = hasData(idl);
                    if (hasData) {
                        list.add(vo);
                    } else {
                        unDataList.add(vo);
                    }
                } else {
                    unDataList.add(vo);
                }
            }
            // Clearing and refilling the list that was passed in keeps the caller's reference
            // valid. When called from onActivityResult, that list is mDataList itself.
            dataList.clear();
            dataList.addAll(list);

            dataList.addAll(unDataList);

            dataList.addAll(unChooseList);

            LogUtils.d("VoComTraveller:list:" + GsonUtils.toJson(list));
            LogUtils.d("VoComTraveller:unDataList:" + GsonUtils.toJson(unDataList));
            LogUtils.d("VoComTraveller:unChooseList:" + GsonUtils.toJson(unChooseList));
        }
    }

    /**
     * Returns true at the first document judged complete, and false for an empty list. Domestic
     * mode: the code must be non-null and at least 4 characters, and type 3 is skipped. Type 1
     * then needs more than 14 characters, so an 18-character code passes and a 10-character one
     * does not. Other types need both an effective date and a place name.
     */
    private boolean hasData(List<VoComTravellerIdentify> idl) {
        if (isCN) {
            LogUtils.d("VoComTravellerIdentify:isCN:", idl);
            for (int j = 0; j < idl.size(); j++) {
                VoComTravellerIdentify voc = idl.get(j);
                if (voc.identifyCode == null) {
                    continue;
                }
                if (voc.identifyCode.length() < 4) {
                    continue;
                }
                if (voc.getIdentifyTypeId() == 3) { // 代表户口
                    continue;
                }
                if (voc.getIdentifyTypeId() == 1) { // 身份证编号
                    if (voc.identifyCode.length() > 14) {
                        return true; // 数据完整
                    }
                } else {
                    if (!TextUtils.isEmpty(voc.identifyEffectiveDate) && !TextUtils.isEmpty(voc.identifyPlaceName)) {
                        return true; // 数据完整
                    }
                }
            }
        } else {
            // International mode skips type 1 and type 3 (and anything at or below 1), so an ID
            // card never counts. The remaining types need a code of at least 4 characters plus an
            // effective date and a place name.
            LogUtils.d("VoComTravellerIdentify:", idl);
            for (int j = 0; j < idl.size(); j++) {
                VoComTravellerIdentify voc = idl.get(j);
                if (voc.getIdentifyTypeId() == 3) { // 代表户口
                    continue;
                }
                if (voc.getIdentifyTypeId() == 1) { // 身份证编号
                    continue;
                }
                if (voc.getIdentifyTypeId() <= 1) {
                    continue;
                }
                if (voc.identifyCode == null) {
                    continue;
                }
                int length = voc.identifyCode.length();
                if (length < 4) {
                    continue;
                }
                if (!TextUtils.isEmpty(voc.identifyEffectiveDate) && !TextUtils.isEmpty(voc.identifyPlaceName)) {
                    return true; // 数据完整
                }
            }
        }
        return false;
    }

    /**
     * Keeps at most one entry per traveller id. Choosing again with another type overwrites the
     * stored type instead of adding a duplicate. mUse is not changed here.
     */
    public void addChoose(int retId, String type) {
        if (mContactChooses == null) mContactChooses = new ArrayList<>();
        for (int i = 0; i < mContactChooses.size(); i++) {
            TicketContactInfo tci = mContactChooses.get(i);
            if (tci.retId == retId) {
                tci.type = type;
                return;
            }
        }

        TicketContactInfo ticketContactInfo = new TicketContactInfo();
        ticketContactInfo.retId = retId;
        ticketContactInfo.type = type;
        mContactChooses.add(ticketContactInfo);
    }

    /**
     * Removes the first entry with this traveller id. If there is none, it does nothing apart from
     * creating the empty list.
     */
    public void lowChoose(int retId) {
        if (mContactChooses == null) mContactChooses = new ArrayList<>();
        for (int i = 0; i < mContactChooses.size(); i++) {
            TicketContactInfo tci = mContactChooses.get(i);
            if (tci.retId == retId) {
                mContactChooses.remove(i);
                return;
            }
        }
    }

    /**
     * Rebuilds mUse from scratch. For each stored choice it finds the traveller with the same
     * recId, then the first document whose type name equals the stored type, and marks that
     * document's slot. Choices with no matching traveller or document are not counted.
     */
    private void setChoose() {
        mUse = 0;
        if (mContactChooses != null) {
            if (mDataList != null) {
                for (int i = 0; i < mContactChooses.size(); i++) {
                    TicketContactInfo tci = mContactChooses.get(i);
                    for (int j = 0; j < mDataList.size(); j++) {
                        VoComTraveller vo = mDataList.get(j);
                        if (vo.recId == tci.retId) { // 找到了人员
                            for (int k = 0; vo.identifyList != null && k < vo.identifyList.size(); k++) {
                                VoComTravellerIdentify identify = vo.identifyList.get(k);
                                if (TextUtils.equals(tci.type, identify.identifyTypeName)) { // 找到了证件类型
                                    // There are four slots. The slot index is the type id minus 1,
                                    // except that id 5 lands on index 2. For example, id 2 gives
                                    // index 1 and id 5 gives index 2, which is the reverse of the
                                    // mapping in makeSure.
                                    if (vo.chooses == null) vo.chooses = new boolean[4];
                                    int slot = identify.getIdentifyTypeId() - 1;
                                    if (slot == 4) slot = 2;
                                    vo.chooses[slot] = true;
                                    mUse++;
                                    break;
                                }
                            }
                            // Only the first traveller with a matching id is considered for each
                            // choice.
                            break;
                        }
                    }
                }
            }
        }
        // The list is refreshed and the counters are redrawn even when nothing matched, because
        // mUse was reset to 0 above.
        mAdapter.notifyDataSetChanged();
        setExplain();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Falls back to a default title when the extra is missing or empty.
        mTitle.setText(TextUtils.isEmpty(title) ? "乘机人" : title);
        mStartDate = intent.getStringExtra("startDate");
        mStartDate2 = intent.getStringExtra("startDate2");
        isCN = intent.getBooleanExtra("isCN", true);
        mNumMax = intent.getIntExtra("num", 0);
        isSupportChile = intent.getBooleanExtra("isSupportChile", false);

        String chooseJson = intent.getStringExtra("chooseJson");
        if (!TextUtils.isEmpty(chooseJson)) {
            // The TypeToken keeps the element type of the list so that Gson builds
            // TicketContactInfo objects.
            mContactChooses = GsonUtils.fromJson(chooseJson, new TypeToken<ArrayList<TicketContactInfo>>() {
            }.getType());
        }

        // Runs before any data arrives, so at this point the used count shows 0.
        setExplain();
    }

    public void setExplain() {
        // Both counters are padded with a space on each side.
        mExplain1.setText(" " + mNumMax + " ");
        mExplain2.setText(" " + mUse + " ");
    }

    private void initView() {
        mDataList = new ArrayList<>();
        ListView mListView = (ListView) findViewById(R.id.ticket_contact_listview);
        mAdapter = new TicketContactListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        mExplain1 = (TextView) findViewById(R.id.ticket_contact_explain1);
        mExplain2 = (TextView) findViewById(R.id.ticket_contact_explain2);
        View back = findViewById(R.id.ticket_contact_back);
        View sure = findViewById(R.id.ticket_contact_sure);
        View add = findViewById(R.id.ticket_contact_add);
        mTitle = (TextView) findViewById(R.id.ticket_contact_title);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        add.setOnClickListener(this);
        // The loading dialog is created here because initData shows it.
        mLoading = new LoadingDialogRios(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_contact_back) {
            finish();
        } else if (id == R.id.ticket_contact_sure) {
            makeSure();
        } else if (id == R.id.ticket_contact_add) {
            // The add screen receives only the domestic flag.
            Intent intent = new Intent(this, TicketContactAddNewActivity.class);
            intent.putExtra("isCN", isCN);
            startActivityForResult(intent, requestCode_add);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For OK results, data is read without a null
        // check.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCode_add) {
                String json = data.getStringExtra("json");
                if (!TextUtils.isEmpty(json)) {
                    // After an add, the whole list is reloaded from the server instead of parsing
                    // the returned JSON. The reload ends in setChoose, which rebuilds the marks
                    // from mContactChooses.
                    initData();
                    LogUtils.d("onActivityResult:" + json);
                }
            } else if (requestCode == requestCode_edit) {
                String json = data.getStringExtra("json");
                if (!TextUtils.isEmpty(json)) {
                    LogUtils.d("onActivityResult:" + json);
                    VoComTraveller voComTraveller = GsonUtils.fromJson(json, VoComTraveller.class);
                    // The edited traveller replaces the item at the adapter's static mPosition and
                    // keeps the old chooses array, so existing marks survive. The list is then
                    // re-sorted, because the edit may move the traveller to another group.
                    VoComTraveller remove = mDataList.remove(TicketContactListAdapter.mPosition);
                    voComTraveller.chooses = remove.chooses;
                    mDataList.add(TicketContactListAdapter.mPosition, voComTraveller);
                    sortList(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void makeSure() {
        if (mUse != 0) {
            // Each traveller with at least one marked slot is added once, thanks to the break. In
            // international mode, a mark in slot 0 (type 1, the ID card) aborts with a toast.
            ArrayList<VoComTraveller> voChoose = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                VoComTraveller vo = mDataList.get(i);
                if (vo.chooses != null) {
                    for (int j = 0; j < vo.chooses.length; j++) {
                        if (vo.chooses[j]) {
                            voChoose.add(vo);
                            if (!isCN) {
                                if (j == 0) {
                                    Utils.toast(this, "含国际机票不可选择身份证");
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            ArrayList<TicketContactInfo> list = new ArrayList<>();
            for (int i = 0; i < voChoose.size(); i++) {
                VoComTraveller vo = voChoose.get(i);

                TicketContactInfo ticketContactInfo = new TicketContactInfo();
                // A null recId falls back to 0, and a null birthday falls back to "".
                ticketContactInfo.retId = vo.recId == null ? 0 : vo.recId;
                ticketContactInfo.birthday = vo.birthday == null ? "" : vo.birthday;
                ticketContactInfo.sex = vo.sex;
                ticketContactInfo.mobile = vo.mobile;
                ticketContactInfo.globalCode = vo.areaCode;

                // When the birthday is null or not 10 characters long, both age types come from
                // the birthday read out of the first type-1 document. If there is no such
                // document, typeAge stays unset.
                if (vo.birthday == null || vo.birthday.length() != 10) {
                    for (int j = 0; j < vo.identifyList.size(); j++) {
                        VoComTravellerIdentify identify = vo.identifyList.get(j);
                        if (identify.getIdentifyTypeId() == 1) {
                            String birthday = Utils.checkIdCardBirthday(identify.identifyCode);
                            ticketContactInfo.typeAge = Utils.getAgeType(birthday, mStartDate, 12);
                            ticketContactInfo.typeAgeBack = Utils.getAgeType(birthday, mStartDate2, 12);
                            break;
                        }
                    }
                } else {
                    ticketContactInfo.typeAge = Utils.getAgeType(vo.birthday, mStartDate, 12);
                    ticketContactInfo.typeAgeBack = Utils.getAgeType(vo.birthday, mStartDate2, 12);
                }
                // An infant on the outbound date aborts the whole confirm. A child also aborts it
                // when child tickets are not supported.
                if (TextUtils.equals(ticketContactInfo.typeAge, "婴儿")) {
                    Utils.toast(this, "婴儿不能购票");
                    return;
                }
                if (!isSupportChile) {
                    if (TextUtils.equals(ticketContactInfo.typeAge, "儿童")) {
                        Utils.toast(this, "该航班不支持购买儿童票");
                        return;
                    }
                }
                // Each marked slot is mapped back to a type id: index plus 1, except index 2,
                // which maps to 5. For example, index 3 gives id 4. The traveller's document of
                // that type fills the ticket fields. If several slots are marked, the later ones
                // overwrite the earlier ones.
                for (int j = 0; j < vo.chooses.length; j++) {
                    if (vo.chooses[j]) { // 存在选则
                        int position = j + 1;
                        if (position == 3) {
                            position = 5;  // 选中下标2对应证件类型5，其余为下标+1
                        }

                        for (int k = 0; k < vo.identifyList.size(); k++) {
                            VoComTravellerIdentify identify = vo.identifyList.get(k);
                            if (identify.getIdentifyTypeId() == position) {
                                ticketContactInfo.type = identify.identifyTypeName;
                                ticketContactInfo.typeNumber = identify.identifyCode.toUpperCase();

                                Integer id = identify.getIdentifyTypeId();
                                // Documents other than types 1 and 3 use the English surname and
                                // given name. Types 1 and 3 use the Chinese ones, and null names
                                // become "".
                                if (id != 1 && id != 3) { // 不是身份证和户口
                                    ticketContactInfo.name0 = vo.enSurname == null ? "" : vo.enSurname;
                                    ticketContactInfo.name1 = vo.enName == null ? "" : vo.enName;
                                } else {
                                    ticketContactInfo.name0 = vo.cnSurname == null ? "" : vo.cnSurname;
                                    ticketContactInfo.name1 = vo.cnName == null ? "" : vo.cnName;
                                }

                                if (!TextUtils.isEmpty(identify.identifyEffectiveDate)) {
                                    String time = identify.identifyEffectiveDate;
                                    // A 10-character date gets an end-of-day time appended, so the
                                    // document counts as valid through that whole day. Longer
                                    // values are kept as they are.
                                    if (time.length() == 10) time = time + " 23:59:59";
                                    ticketContactInfo.certExpireTime = time;
                                }
                                // Both the issue city and the issue place take the place code.
                                ticketContactInfo.certIssueCity = identify.identifyPlaceCode;
                                ticketContactInfo.certIssuePlace = identify.identifyPlaceCode;
                                ticketContactInfo.nationality = vo.nationalityCode;
                                break;
                            }
                        }
                    }
                }

                list.add(ticketContactInfo);
            }


            // ageTypesMatch becomes false when a passenger's age type on the return date differs from the one
            // on the outbound date. In that case the user must confirm in a dialog before the
            // result is returned.
            boolean ageTypesMatch = true;
            // Groups passengers by mobile number so duplicates can be detected. Empty mobiles are
            // skipped. A group is created only when typeAge is non-empty, and an age type other
            // than the three known ones creates a group with both lists null.
            Map<String, TicketContact> mobiles = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                TicketContactInfo ticketContactInfo = list.get(i);

                if (!TextUtils.isEmpty(ticketContactInfo.mobile)) {
                    if (!mobiles.containsKey(ticketContactInfo.mobile)) {
                        if (!TextUtils.isEmpty(ticketContactInfo.typeAge)) { // 添加
                            TicketContact ticketContact = new TicketContact();
                            // Infants and children share the baby list. Adults go to the adult
                            // list.
                            if (TextUtils.equals(ticketContactInfo.typeAge, "婴儿")) {
                                if (ticketContact.baby == null) ticketContact.baby = new ArrayList<>();
                                ticketContact.baby.add(ticketContactInfo);
                            } else if (TextUtils.equals(ticketContactInfo.typeAge, "儿童")) {
                                if (ticketContact.baby == null) ticketContact.baby = new ArrayList<>();
                                ticketContact.baby.add(ticketContactInfo);
                            } else if (TextUtils.equals(ticketContactInfo.typeAge, "成人")) {
                                if (ticketContact.adult == null) ticketContact.adult = new ArrayList<>();
                                ticketContact.adult.add(ticketContactInfo);
                            }
                            mobiles.put(ticketContactInfo.mobile, ticketContact);
                        }
                    } else {
                        TicketContact ticketContact = mobiles.get(ticketContactInfo.mobile);
                        if (ticketContact != null) {
                            if (TextUtils.equals(ticketContactInfo.typeAge, "婴儿")) {
                                if (ticketContact.baby == null) ticketContact.baby = new ArrayList<>();
                                ticketContact.baby.add(ticketContactInfo);
                            } else if (TextUtils.equals(ticketContactInfo.typeAge, "儿童")) {
                                if (ticketContact.baby == null) ticketContact.baby = new ArrayList<>();
                                ticketContact.baby.add(ticketContactInfo);
                            } else if (TextUtils.equals(ticketContactInfo.typeAge, "成人")) {
                                if (ticketContact.adult == null) ticketContact.adult = new ArrayList<>();
                                ticketContact.adult.add(ticketContactInfo);
                            }
                        }
                    }
                }
                // For a round trip, a differing return age type only sets the flag that leads to
                // the dialog. For a one-way trip, typeAgeBack is set to typeAge so the output is
                // consistent.
                if (!TextUtils.isEmpty(mStartDate2)) {
                    if (!TextUtils.equals(ticketContactInfo.typeAge, ticketContactInfo.typeAgeBack)) {
                        ageTypesMatch = false;
                        // Later passengers are still grouped by phone number, so the duplicate
                        // checks below see them.
                    }
                } else {
                    ticketContactInfo.typeAgeBack = ticketContactInfo.typeAge;
                }
                LogUtils.d("ticketContactInfo.typeAge:" + ticketContactInfo.typeAge + "   ticketContactInfo.typeAgeback:" + ticketContactInfo.typeAgeBack);
            }

            // Any mobile shared by more than one child or infant, or by more than one adult,
            // aborts with a toast naming those passengers. Names are joined with "、", and the
            // substring drops the trailing separator, so two passengers A and B appear as "A、B".
            // HashMap order decides which mobile is reported first.
            for (String mobile : mobiles.keySet()) {
                TicketContact ticketContact = mobiles.get(mobile);
                if (ticketContact != null) {
                    if (ticketContact.baby != null) {
                        if (ticketContact.baby.size() > 1) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (TicketContactInfo ticketContactInfo : ticketContact.baby) {
                                stringBuffer.append(ticketContactInfo.name0 + ticketContactInfo.name1);
                                stringBuffer.append("、");
                            }
                            Utils.toast(this, stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "不能使用同一个手机号，一个成人最多只能与一个儿童使用同一个手机号码，请您输入其他手机号。");
                            return;
                        }
                    }
                    if (ticketContact.adult != null) {
                        if (ticketContact.adult.size() > 1) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (TicketContactInfo ticketContactInfo : ticketContact.adult) {
                                stringBuffer.append(ticketContactInfo.name0 + ticketContactInfo.name1);
                                stringBuffer.append("、");
                            }
                            Utils.toast(this, stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "不能使用同一个手机号，请您输入其他手机号。");
                            return;
                        }
                    }
                }
            }

            final Intent intent = new Intent();
            // The list is serialised with the shared Gson instance and returned under "json",
            // which matches the key the other screens use.
            String json = GsonUtils.getGson().toJson(list);
            intent.putExtra("json", json);
            LogUtils.d("TicketContactInfo:list:", json);
            // When the age types match, the result is returned at once. Otherwise it is returned
            // only after the user confirms the dialog. Cancelling leaves this screen open with its
            // marks intact.
            if (ageTypesMatch) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("亲，根据您所选的返程时间，系统判定该乘机人为成人类型，将为您购买返程成人票，请查看价格明细");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                builder.show();
            }
            // Returning here keeps the "please choose a passenger" toast below for the case where
            // mUse is 0.
            return;
        }
        Utils.toast(this, "请选择乘机人");
    }

    /**
     * A per-mobile group used only inside makeSure. baby holds infants and children, and adult
     * holds adults. Each list is created only when first needed, so either one may be null.
     */
    class TicketContact {
        public ArrayList<TicketContactInfo> baby;
        public ArrayList<TicketContactInfo> adult;
    }
}
