/*
 * Shows one group's profile, notice and ranking panel, and lets the user change local chat
 * settings, leave or dissolve the group, report it and share it. onCreate reads the ids from the
 * Intent and then starts two independent requests. The details request fills the header, notice,
 * switches and role-dependent controls. The rankings request fills the ranking panel. The details
 * callbacks store the role level, receivables flag, help-tribe flag and join count in fields, and
 * the quit button later reads these to choose its dialog and to decide whether confirming leaves
 * or dissolves the group. Switch state lives in the local conversation table and in shared
 * preferences, while leaving, dissolving and sharing are announced to other screens through
 * EventBus events.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.GroupNoticeActivity;
import com.jalredex.chat.activity.GroupNotifyNoRead;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventBusUpdateMessageList;
import com.jalredex.chat.bean.GroupNotifyInfosNew;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogDelDb;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.RaceDetailinfo;
import com.jalredex.race.bean.RaceGroupRankingInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.EasyBlur;
import com.jalredex.race.widget.HttpCommon;
import com.jalredex.race.widget.ScrollNumberView;
import com.jalredex.race.widget.ToNetRace;
import com.jalredex.race.widget.XImage;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Activity for one group's profile screen; it also acts as the click listener for the three
 * switches attached in initSwitchBtn.
 */
public class RaceInformation extends Activity implements View.OnClickListener {

    @BindView(R.id.race_informa_title)
    TextView vTitle;
    @BindView(R.id.my_race_back)
    RelativeLayout vBackground;
    @BindView(R.id.my_race_information_image)
    ImageView vImage;
    @BindView(R.id.my_race_type)
    TextView vRaceType;
    @BindView(R.id.my_race_type2)
    TextView vRaceType2;
    @BindView(R.id.my_race_name)
    TextView vName;
    @BindView(R.id.my_race_label)
    TextView vLabel;
    @BindView(R.id.my_race_content)
    TextView vContent;
    @BindView(R.id.race_informa_nickName)
    TextView vNickName;
    @BindView(R.id.race_informa_switch_1)
    SwitchButton vSwitchMessage;//消息提醒
    @BindView(R.id.race_informa_switch_2)
    SwitchButton vSwitchTop;//聊天窗口置顶
    @BindView(R.id.race_informa_switch_3)
    SwitchButton vSwitchSee;
    @BindView(R.id.race_informa_editBtn)
    ImageView vEditBtn;
    @BindView(R.id.race_informa_slogan)
    TextView vSlogan;
    @BindView(R.id.race_informa_tenet)
    TextView vTenet;
    @BindView(R.id.race_informa_notify_editBtn)
    ImageView vNotifyEditBtn;
    @BindView(R.id.race_informa_notify_time)
    TextView vTime;
    @BindView(R.id.race_informa_notify_content)
    TextView vNotifyContent;
    @BindView(R.id.race_informa_quit)
    TextView vQuit;
    @BindView(R.id.race_informa_noRead)
    TextView vNoRead;
    @BindView(R.id.race_informa_manage_layout)
    View vManageLayout;
    @BindView(R.id.race_informa_seeMode)
    PercentLinearLayout vSeeMode;
    @BindView(R.id.race_informa_notify_seemore)
    View vSeeMore;
    @BindView(R.id.race_informa_freedom_layout)
    View vFreedomLayout;
    @BindView(R.id.race_informa_help_label)
    View vHelpLabel;
    @BindView(R.id.race_informa_freedom_line)
    View vFreedomLine;
    @BindView(R.id.race_ranking_pll_ranking)
    PercentLinearLayout pll_ranking;
    @BindView(R.id.race_ranking_tv_composite_score)
    TextView tvCompositeScore;
    @BindView(R.id.race_ranking_tv_composite_ranking)
    TextView tvCompositeRanking;
    @BindView(R.id.race_ranking_view_ranking_detail)
    View plRankingDetail;
    @BindView(R.id.race_ranking_pll_ranking_halfBottom)
    PercentLinearLayout pllRankingHalfBottom;
    @BindView(R.id.race_ranking_prl_ranking_cell_3)
    PercentRelativeLayout prlRankingCell3;
    @BindView(R.id.race_ranking_prl_ranking_cell1_imgIcon)
    ImageView ivRank3Icon;
    @BindView(R.id.race_ranking_tv_rank_title_3)
    TextView tvRank3Title;
    @BindView(R.id.race_ranking_tv_name_ranking_3)
    TextView tvNameRank3;
    @BindView(R.id.race_ranking_snv_add)
    ScrollNumberView snvAdd;
    @BindView(R.id.race_ranking_prl_ranking_cell_4)
    PercentRelativeLayout prlRankingCell4;
    @BindView(R.id.race_ranking_tv_name_ranking_4)
    TextView tvNameRank4;
    @BindView(R.id.race_ranking_snv_sub)
    ScrollNumberView snvSub;
    @BindView(R.id.race_ranking_tv_name_ranking_1)
    TextView tvNameRank1;
    @BindView(R.id.race_ranking_tv_rank_1)
    TextView tvRank1;
    @BindView(R.id.race_ranking_tv_name_ranking_2)
    TextView tvNameRank2;
    @BindView(R.id.race_ranking_tv_rank_2)
    TextView tvRank2;

    /**
     * Recreated on every showPopup call; dismissPopup closes whichever popup was created last.
     */
    private PopupWindow mPopupWindow;

    /**
     * Numeric group record id from the Intent, 0 if absent; every request on this screen and every
     * screen it launches is keyed by it.
     */
    private int mGroupInfoId;
    /**
     * Chat group id, first taken from the Intent and then overwritten by the server value in
     * setData; it keys the conversation row, the per-group ring flag, quitting, dissolving and
     * sharing.
     */
    private String mGroupId;
    /**
     * Request codes matched in onActivityResult to tell a rename return from an edit return.
     */
    private final int RequestCode_rename = 11;
    private final int RequestCode_edit = 123;
    /**
     * Intent value; 2 hides the management block and skips switch setup, any other value shows it.
     */
    private int mSeeMode;
    /**
     * Last parsed detail response; it is replaced on every reload and serialized whole into the
     * edit screen's Intent.
     */
    private RaceDetailinfo mInfo;
    /**
     * recId of the newest notice, passed to the unread-members screen; stays 0 until the notice
     * loads.
     */
    private int mNoticeId;
    private int mReadCount;
    private String mGroupImage;
    /**
     * Help-tribe join count from getJoinCount; -1 means not loaded yet or the request failed,
     * which leaves the help-tribe quit dialog without text.
     */
    private int mJoinHelpTribe = -1;
    /**
     * -1 until details load, then the server's receivables flag; while it is -1 a level-1 user's
     * quit click opens no dialog.
     */
    private int isReceivables = -1;
    /**
     * Set only when the details report 1, so it keeps its default 0 otherwise.
     */
    private int isHelpTribe;
    /**
     * Role level: 1 for 族长, 2 for 长老, 0 for anyone else or no member record; it decides title,
     * edit buttons, quit text and report visibility.
     */
    private int isCanEdit;
    /**
     * Ranking response kept for the detail screen; its list is the same one setGroupRankingData
     * sorts in place.
     */
    private RaceGroupRankingInfo raceGroupRankingInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_informa);
        // Views must be bound before initIntent, which already toggles vManageLayout.
        ButterKnife.bind(this);
        // Must run first because both requests below are keyed by mGroupInfoId.
        initIntent();
        // The details and ranking requests are independent, so their callbacks may arrive in
        // either order.
        initList();
        loadRanking();
    }

    /**
     * Requests the rankings. A parsed object shows the panel and is stored before rendering; a
     * null parse or a network failure hides the panel, and the failure also shows a toast.
     */
    private void loadRanking() {
        ToNetRace.getInstance().getGroupRanking(this, mGroupInfoId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                RaceGroupRankingInfo groupRankingInfo = GsonUtils.fromJson(json,
                        RaceGroupRankingInfo.class);
                if (groupRankingInfo != null) {
                    pll_ranking.setVisibility(View.VISIBLE);
                } else {
                    pll_ranking.setVisibility(View.GONE);
                    return;
                }
                // Stored before rendering so goRankingList hands this same object, with its list
                // later sorted, to the detail screen.
                raceGroupRankingInfo = groupRankingInfo;
                setGroupRankingData(groupRankingInfo);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                pll_ranking.setVisibility(View.GONE);
                ToastUtil.showToast(RaceInformation.this, "获取排行榜信息失败");
            }
        });
    }

    /**
     * 设置排行榜信息
     *
     * @param groupRankingInfo 排行榜数据
     */
    private void setGroupRankingData(RaceGroupRankingInfo groupRankingInfo) {
        // Only a non-empty list is rendered, otherwise the panel is hidden. Every entry whose type
        // name contains 综合 writes the composite score and rank, so with several matches the last
        // one wins.
        if (groupRankingInfo != null && groupRankingInfo.getData() != null && groupRankingInfo.getData().getList() != null && !groupRankingInfo.getData().getList().isEmpty()) {
            for (RaceGroupRankingInfo.Data.GroupRankingBean bean : groupRankingInfo.getData().getList()) {
                if (bean != null && !TextUtils.isEmpty(bean.getScoreTypeName()) && bean.getScoreTypeName().contains("综合")) {
                    tvCompositeScore.setText(String.valueOf(bean.getScoreValue()));
                    tvCompositeRanking.setText(String.valueOf(bean.getRanking()));
                }
            }
        } else {
            pll_ranking.setVisibility(View.GONE);
            return;
        }
        // The two summary cells take the first and last entries in the order the server sent them,
        // because the sort below reorders this same list in place. For [A, B, C] they show A and
        // C.
        tvNameRank1.setText(groupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
        tvRank1.setText(String.valueOf(groupRankingInfo.getData().getList().get(0).getRanking()));
        tvNameRank2.setText(groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getScoreTypeName() + "榜");
        tvRank2.setText(String.valueOf(groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRanking()));

        //先按照上升数量，进行倒序排列
        Comparator<RaceGroupRankingInfo.Data.GroupRankingBean> comparatorList = new Comparator<RaceGroupRankingInfo.Data.GroupRankingBean>() {
            @Override
            public int compare(RaceGroupRankingInfo.Data.GroupRankingBean lhs, RaceGroupRankingInfo.Data.GroupRankingBean rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                if (lhs.getRankingChange() == null && rhs.getRankingChange() == null) {
                    return 0;
                } else if (lhs.getRankingChange() != null || rhs.getRankingChange() != null) {
                    // lhs has no change but rhs does, so lhs goes after it.
                    if (lhs.getRankingChange() == null && rhs.getRankingChange() != null) {
                        return 1;
                    } else if (lhs.getRankingChange() == null || rhs.getRankingChange() != null) {
                        if (lhs.getRankingChange().intValue() == rhs.getRankingChange().intValue()) {
                            //如果数量相等则以分数高低倒序排列
                            if (lhs.getScoreValue() == rhs.getScoreValue()) {
                                return 0;
                            }
                            return lhs.getScoreValue() > rhs.getScoreValue() ? -1 : 1;
                        }
                        return lhs.getRankingChange().intValue() > rhs.getRankingChange().intValue() ? -1 : 1;
                    }
                }
                // lhs has a change and rhs does not, so lhs goes first.
                return -1;
            }
        };
        Collections.sort(groupRankingInfo.getData().getList(),
                comparatorList);

        // After the sort, index 0 holds the largest rise and the last index the largest fall or a
        // null change. If both ends are null or 0 there is no movement to show, so the lower half
        // is hidden; for example changes [0, 0, null].
        if ((groupRankingInfo.getData().getList().get(0).getRankingChange() == null ||
                (groupRankingInfo.getData().getList().get(0).getRankingChange() != null &&
                        groupRankingInfo.getData().getList().get(0).getRankingChange().intValue() == 0)) &&
                (groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange() == null
                        || (groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange() != null
                        && groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange().intValue() == 0))) {
            pllRankingHalfBottom.setVisibility(View.GONE);
        } else if (groupRankingInfo.getData().getList().get(0).getRankingChange() != null &&
                groupRankingInfo.getData().getList().get(0).getRankingChange().intValue() > 0) {
            // The top entry rose, so cell 3 shows it. Cell 4 shows the last entry only when that
            // entry actually fell: [4, 1, -2] shows +4 and -2, while [4, 1, null] shows only +4.
            if (groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange() != null &&
                    groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange().intValue() < 0) {
                pllRankingHalfBottom.setVisibility(View.VISIBLE);
                prlRankingCell3.setVisibility(View.VISIBLE);
                prlRankingCell4.setVisibility(View.VISIBLE);

                tvNameRank3.setText(groupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
                //开始数字滚动动画
                snvAdd.setVisibility(View.VISIBLE);
                if ((groupRankingInfo.getData().getList().get(0).getRankingChange().intValue()) != 0) {
                    // Animates the change over 3000 ms; a zero change calls setNullData instead.
                    snvAdd.startScrollAnmataion(groupRankingInfo.getData().getList().get(0).getRankingChange(), 3000);
                } else {
                    snvAdd.setNullData();
                }

                tvNameRank4.setText(groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getScoreTypeName() + "榜");
                //开始数字滚动动画
                snvSub.setVisibility(View.VISIBLE);
                if ((groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange().intValue()) != 0) {
                    snvSub.startScrollAnmataion(groupRankingInfo.getData().getList().get(groupRankingInfo.getData().getList().size() - 1).getRankingChange(), 3000);
                } else {
                    snvSub.setNullData();
                }
            } else {
                pllRankingHalfBottom.setVisibility(View.VISIBLE);
                prlRankingCell3.setVisibility(View.VISIBLE);
                prlRankingCell4.setVisibility(View.INVISIBLE);

                tvNameRank3.setText(groupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
                //开始数字滚动动画
                snvAdd.setVisibility(View.VISIBLE);
                if ((groupRankingInfo.getData().getList().get(0).getRankingChange().intValue()) != 0) {
                    snvAdd.startScrollAnmataion(groupRankingInfo.getData().getList().get(0).getRankingChange(), 3000);
                } else {
                    snvAdd.setNullData();
                }
            }
        } else {
            // Nothing rose, because the top entry's change is 0 or negative. Cell 3 is restyled as
            // the largest-drop cell with the drop icon and gray background, and cell 4 stays
            // invisible while keeping its space.
            pllRankingHalfBottom.setVisibility(View.VISIBLE);
            prlRankingCell3.setVisibility(View.VISIBLE);
            prlRankingCell4.setVisibility(View.INVISIBLE);
            ivRank3Icon.setBackgroundResource(R.drawable.zp_icon_xiajang);
            tvRank3Title.setText("下降最多");
            prlRankingCell3.setBackgroundResource(R.drawable.shape_circle_race_gray);
            // Entries without a change sort to the tail, so the biggest faller is the last entry
            // that has one.
            int dropIndex = groupRankingInfo.getData().getList().size() - 1;
            // Walks back past null changes and stops at index 0 at the latest. Example: [0, -1,
            // -4, null] gives index 2, the -4 entry.
            while (dropIndex > 0 && groupRankingInfo.getData().getList().get(dropIndex).getRankingChange() == null) {
                dropIndex--;
            }
            tvNameRank3.setText(groupRankingInfo.getData().getList().get(dropIndex).getScoreTypeName() + "榜");
            //开始数字滚动动画
            snvAdd.setVisibility(View.VISIBLE);
            // The null check covers a walk that reached index 0 without finding any change.
            if (groupRankingInfo.getData().getList().get(dropIndex).getRankingChange() != null
                    && (groupRankingInfo.getData().getList().get(dropIndex).getRankingChange().intValue()) != 0) {
                snvAdd.startScrollAnmataion(groupRankingInfo.getData().getList().get(dropIndex).getRankingChange(), 3000);
            } else {
                snvAdd.setNullData();
            }
        }
    }

    /**
     * Shows the see-mode explanation popup above the visible-mode row. Its size comes from the
     * screen width, and it is shifted horizontally toward the tapped view.
     */
    private void showPopup(View v) {
        View view = View.inflate(this, R.layout.race_information_popup, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background is set because on older Android releases a PopupWindow only
        // closes on outside touches when it has a background drawable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable((0)));
        //点击外部关闭
        mPopupWindow.setOutsideTouchable(true);
        // The size is fixed below from the screen width, not from this measurement.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int screenWidth = Utils.getScreenWidth(this);
        // Example for a 1080 px wide screen: width 918, and height 306 (1080 × 0.284 = 306.72,
        // truncated).
        int popupWidth = (int) (screenWidth * 0.85f);
        int height = (int) (screenWidth * 0.284f);
        mPopupWindow.setWidth(popupWidth);
        mPopupWindow.setHeight(height);
        LogUtils.d("mPopupWindow:width:" + popupWidth + "  height:" + height);
        // Places the point 41.87% into the popup under the tapped view's centre. Example: view at
        // x 500 and width 60 gives 500 − 384.4 + 30 = 145.6, truncated to 145; v.getWidth() / 2 is
        // integer division.
        int offx = (int) (v.getX() - (popupWidth * 0.4187f) + v.getWidth() / 2);
        // A negative offset lifts the popup from below the anchor to above it: with height 306 and
        // view height 50 it is −(306 + 20) = −326.
        int offy = (int) -(height + v.getHeight() * 0.4);
        mPopupWindow.showAsDropDown(vSeeMode, offx, offy);
    }

    /**
     * Closes the popup only if one exists and is showing, so it can be called at any time.
     */
    private void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 初始化置顶、消息提醒、可见模式开关
     */
    private void initSwitchBtn() {

        // With see mode 2 the switch block is hidden and its listeners are never attached.
        if (mSeeMode != 2) {
            vSwitchTop.setOnClickListener(this);
            vSwitchMessage.setOnClickListener(this);
            vSwitchSee.setOnClickListener(this);

            try {
                //置顶
                Conversa conversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class).where("receiver_id", "=", mGroupId).findFirst();
                if (conversa == null) {
                    vSwitchTop.setChecked(false);
                } else if (conversa.getPriority() < 2) {
                    vSwitchTop.setChecked(false);
                } else {
                    vSwitchTop.setChecked(true);
                }
                LogUtils.d("Conversa_receiver_id:", conversa);

                //消息提醒
                String messageRing = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
                if (TextUtils.isEmpty(messageRing)) {
                    vSwitchMessage.setChecked(false);
                } else {
                    JSONObject json = new JSONObject(messageRing);
                    boolean isRing = json.optBoolean(mGroupId);
                    vSwitchMessage.setChecked(isRing);
                }

            } catch (DbException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 保存消息提醒
     *
     * @param message 消息提醒状态
     */
    public void saveSwitchMessage(boolean message) {
        try {
            // Without a user id no key can be built, so nothing is saved and the user is asked to
            // reopen the screen.
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
            } else {
                JSONObject json;
                String messageRing = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
                // Flags stored for other groups are kept; only this group's entry is added or
                // replaced.
                if (!TextUtils.isEmpty(messageRing)) {
                    json = new JSONObject(messageRing);
                    json.put(mGroupId, message);
                } else {
                    json = new JSONObject();
                    json.put(mGroupId, message);
                }
                SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", json.toString());
                // The same flag is also put into the JSON object returned by the message receive
                // listener, next to the stored copy.
                JSONObject msgRing = RongMessageReceiveListener.getInstance(getApplication()).getMessageRingJSON();
                msgRing.put(mGroupId, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 赋值类型
     *
     * @param groupTypes 类型集合
     */
    private void initType(ArrayList<RaceDetailinfo.Data.GroupType> groupTypes) {
        // A null or empty list leaves both type views as the layout set them; with more than two
        // types only the first two are shown.
        if (groupTypes != null) {
            if (groupTypes.size() > 1) {
                vRaceType.setText(groupTypes.get(0).typeName);
                vRaceType2.setText(groupTypes.get(1).typeName);
                vRaceType.setVisibility(View.VISIBLE);
                vRaceType2.setVisibility(View.VISIBLE);
            } else if (groupTypes.size() == 1) {
                vRaceType.setText(groupTypes.get(0).typeName);
                vRaceType.setVisibility(View.VISIBLE);
                vRaceType2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取上个界面传递过来的参数
     */
    private void initIntent() {
        Intent intent = getIntent();
        // Missing extras default to 0 for the record id and see mode; groupId may be null here and
        // is replaced in setData.
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        mGroupId = intent.getStringExtra("groupId");
        mSeeMode = intent.getIntExtra("seeMode", 0);
        vManageLayout.setVisibility(mSeeMode == 2 ? View.GONE : View.VISIBLE);

    }

    /**
     * Loads the group details and renders them; a missing data or detail level, or a network
     * failure, shows a toast and closes the screen. It is called again after a successful edit.
     */
    private void initList() {
        HttpListener<String> httpNotifyInfo = new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getInfoDetail:" + json);
                // mInfo is assigned before the check, so even an incomplete response replaces the
                // previous value before the screen closes.
                mInfo = GsonUtils.fromJson(json, RaceDetailinfo.class);
                if (mInfo == null || mInfo.data == null || mInfo.data.detail == null) {
                    Utils.toast(RaceInformation.this, "获取数据失败,请稍后再试!");
                    finish();
                    return;
                }
                // setData runs before initType, and an early return inside setData does not stop
                // the type labels from rendering.
                setData(mInfo.data);
                initType(mInfo.data.groupType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceInformation.this, "获取数据失败,请稍后再试!");
                finish();
            }

        };
        ToNetRace.getInstance().getInfoDetail(this, mGroupInfoId, Utils.getChatActivityId(this), httpNotifyInfo);
    }

    /**
     * 获取族群通知
     */
    private void initGroupNotify() {
        HttpListener<String> httpNotifyInfo1 = new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("-----------------", "getGroupNotify: " + response.get());
                String json = response.get();
                GroupNotifyInfosNew notifyInfos = GsonUtils.fromJson(json, GroupNotifyInfosNew.class);
                // Any missing level or an empty list leaves the notice area unchanged.
                if (notifyInfos == null || notifyInfos.data == null || notifyInfos.data.dataList == null) {
                    return;
                }
                if (notifyInfos.data.dataList.size() == 0) {
                    return;
                }
                // Only the first returned notice is shown.
                GroupNotifyInfosNew.List ns = notifyInfos.data.dataList.get(0);
                vNotifyContent.setText(ns.content);
                vTime.setText(AiyouUtils.getRemarkName(ns.modifier.userId, ns.modifier.nickName) + "  " + Utils.getSimpleTime(ns.createTime));

                mReadCount = ns.readCount;
                // 0 unread shows 全部已读; 5 unread shows 5人未读.
                vNoRead.setText(ns.notReadMemberCount == 0 ? "全部已读" : ns.notReadMemberCount + "人未读");
                mNoticeId = ns.recId;
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

        };
        ToNetRace.getInstance().getNoticeList(this, mGroupInfoId, 1, 1, httpNotifyInfo1);
    }

    /**
     * 设置各个数据
     *
     * @param data 族群详情
     */
    private void setData(RaceDetailinfo.Data data) {
        // The server group id overrides the Intent one. If it is empty, nothing else is rendered,
        // so notice, switches, roles and texts keep their initial state.
        mGroupId = data.groupId;
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        // Both need the final mGroupId: the notice request starts here, and the switches read rows
        // keyed by it.
        initGroupNotify();
        initSwitchBtn();

        if (data.groupMemberVo != null && TextUtils.equals("族长", data.groupMemberVo.groupRoles)) {
            isCanEdit = 1;
        } else if (data.groupMemberVo != null && TextUtils.equals("长老", data.groupMemberVo.groupRoles)) {
            isCanEdit = 2;
        } else {
            isCanEdit = 0;
        }
        // Only level 1 loses the report entry; elders and plain members can report.
        setReport(isCanEdit == 1);
        vFreedomLayout.setVisibility(data.isHelpTribe == 1 ? View.VISIBLE : View.GONE);
        vFreedomLine.setVisibility(data.isHelpTribe == 1 ? View.VISIBLE : View.GONE);
        // Level 1 gets the dissolve text and the see-mode row. Level 2 may edit but gets the quit
        // text and no see mode. Level 0 sees a read-only profile with a link to more notices and
        // no unread count.
        if (isCanEdit == 1) {
            vTitle.setText("族群管理");
            vEditBtn.setVisibility(View.VISIBLE);
            vNotifyEditBtn.setVisibility(View.VISIBLE);
            vSeeMore.setVisibility(View.GONE);
            vSeeMode.setVisibility(View.VISIBLE);
            vQuit.setText("解散族群");
            vNoRead.setVisibility(View.VISIBLE);
        } else if (isCanEdit == 2) {
            vTitle.setText("族群管理");
            vEditBtn.setVisibility(View.VISIBLE);
            vNotifyEditBtn.setVisibility(View.VISIBLE);
            vSeeMore.setVisibility(View.GONE);
            vSeeMode.setVisibility(View.GONE);
            vQuit.setText("退出族群");
            vNoRead.setVisibility(View.VISIBLE);
        } else {
            vEditBtn.setVisibility(View.GONE);
            vNotifyEditBtn.setVisibility(View.GONE);
            vTitle.setText("族群资料");
            vSeeMore.setVisibility(View.VISIBLE);
            vSeeMode.setVisibility(View.GONE);
            vQuit.setText("退出族群");
            vNoRead.setVisibility(View.GONE);
        }
        //族徽
        mGroupImage = data.image;
        x.image().bind(vImage, data.image, new XImage(new XImage.Callback() {
            @Override
            public void onSuccess(Drawable result) {
                //模糊背景
                Bitmap view = ((BitmapDrawable) result).getBitmap();
                if (view != null) {
                    Bitmap blurredBitmap = EasyBlur.with(RaceInformation.this)
                            .bitmap(view) //要模糊的图片
                            .radius(3)//模糊半径
                            .scale(4)//指定缩小图片
                            .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                            .blur();//渲染处理并返回一个bitmap对象
                    // setBackground exists from API 16; older devices use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        vBackground.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
                    } else {
                        vBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
                    }
                }
            }
        }));
        //名字
        vName.setText(data.groupName);
        //标签
        if (data.groupTag != null) {
            // Tags are joined with two spaces and no trailing separator, so [a, b, c] gives a  b
            // c and an empty list gives an empty label.
            String tag = "";
            for (int i = 0; i < data.groupTag.size(); i++) {
                tag += data.groupTag.get(i);
                if (i < data.groupTag.size() - 1) {
                    tag += "  ";
                }
            }
            vLabel.setText(tag);
        }
        //队史
        vContent.setText(data.discription);
        //口号
        vSlogan.setText(data.detail.catchword);
        //宗旨
        vTenet.setText(data.detail.purpose);
        //个人昵称
        if (data.groupMemberVo != null) {
            vNickName.setText(data.groupMemberVo.groupNickName);
        } else {
            vNickName.setText("");
        }
        //可见模式
        vSwitchSee.setChecked(data.isAllowVisit == 1);
        // Stored for the quit click, which chooses the dissolve or the blocked dialog from it.
        isReceivables = data.isReceivables;
        if (isCanEdit == 1 && data.isReceivables == 1) {
        }
        vHelpLabel.setVisibility(data.isHelpTribe == 1 ? View.VISIBLE : View.GONE);
        // Help-tribe groups hide the quit button for level 1 and fetch the user's join count,
        // which decides the quit dialog text for other members.
        if (data.isHelpTribe == 1) {
            isHelpTribe = data.isHelpTribe;
            if (isCanEdit == 1 && data.isHelpTribe == 1) {
                vQuit.setVisibility(View.GONE);
            }
            initQuit();
        }
    }

    /**
     * 设置举报
     */
    public void setReport(boolean isCreator) {
        // The report view must exist in this layout. Level-1 users have it hidden; others get a
        // handler that opens a web report page with the group name and id URI-encoded, but only
        // once the details are loaded.
        View report = findViewById(R.id.aiyou_groud_notify_report);
        if (isCreator) {
            report.setVisibility(View.GONE);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDataNoNull()) {
                        AiyouUtils.openWebUrl(RaceInformation.this, "https://admin.trip.example:18811/app_web/webApp/view/myIO/messageReport.html?pagePost=GROUPS&reportName=" + Uri.encode(mInfo.data.groupName) + "&reportId=" + Uri.encode(mInfo.data.groupId));
                    }
                }
            });
        }
    }

    /**
     * 退出按钮
     */
    private void initQuit() {
        // Fetches the user's help-tribe join count into mJoinHelpTribe. The request is keyed by
        // the user id, not the group, and a failure leaves the field at -1.
        HttpListener<String> httpListener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getJoinCount:" + json);
                // getJSONObject and getInt throw JSONException if data or joinHelpTribe is
                // missing, leaving the field unchanged.
                JSONObject data = new JSONObject(json).getJSONObject("data");
                mJoinHelpTribe = data.getInt("joinHelpTribe");
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        };
        ToNetRace.getInstance().getJoinCount(this, Utils.getChatActivityId(this), httpListener);
    }

    /**
     * Opens the delete dialog with mode 3 for the current group id.
     */
    @OnClick(2131559004)
    public void onViewClicked2(View view) {
        DialogDelDb dialogDelDb = new DialogDelDb(3, mGroupId);
        dialogDelDb.show(getFragmentManager(), "del_message_group");
    }


    @OnClick({R.id.race_informa_back, R.id.race_informa_see_dec, R.id.race_informa_freedom_layout, R.id.race_informa_noRead
        , R.id.race_informa_shared, R.id.race_informa_editBtn, R.id.race_informa_rule_layout, R.id.race_informa_notify_seemore
        , R.id.race_informa_notify_editBtn, R.id.race_informa_nickName_layout, R.id.race_informa_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.race_informa_back:
                finish();
                break;
            case R.id.race_informa_see_dec:
                showPopup(view);
                break;
            case R.id.race_informa_freedom_layout:
                AiyouUtils.openStarMedal(this, Utils.getChatActivityId(this));
                break;
            case R.id.race_informa_noRead:
                Intent not = new Intent(this, GroupNotifyNoRead.class);
                not.putExtra("groupInfoId", mGroupInfoId);
                not.putExtra("noticeId", mNoticeId);
                startActivity(not);
                break;
            case R.id.race_informa_shared:
                // Sharing runs only when Utils.clickableForTime() returns true.
                if (Utils.clickableForTime()) {
                    shared();
                }
                break;
            case R.id.race_informa_editBtn://编辑
                Intent intent = new Intent(this, RaceInformationEdit.class);
                // The whole detail object is passed as JSON together with the role level; a
                // RESULT_OK return reloads the details.
                intent.putExtra("json", GsonUtils.toJson(mInfo));
                intent.putExtra("manager", isCanEdit);
                startActivityForResult(intent, RequestCode_edit);
                break;
            case R.id.race_informa_rule_layout:

                Intent intentRule = new Intent(this, RaceInfomationRule.class);
                intentRule.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intentRule);
                break;
            case R.id.race_informa_notify_seemore://查看族群通知
                // The same notice screen opens in read mode here and, with Creator set to true, in
                // edit mode in the next case.
                Intent intentSee = new Intent(this, GroupNoticeActivity.class);
                intentSee.putExtra("groupInfoId", mGroupInfoId);

                intentSee.putExtra("userId", ChatActivity.userId);
                intentSee.putExtra("groupId", mGroupId);
                intentSee.putExtra("Creator", false);
                startActivity(intentSee);
                break;
            case R.id.race_informa_notify_editBtn://编辑族群通知
                Intent intentEdit = new Intent(this, GroupNoticeActivity.class);
                intentEdit.putExtra("groupInfoId", mGroupInfoId);

                intentEdit.putExtra("userId", ChatActivity.userId);
                intentEdit.putExtra("groupId", mGroupId);
                intentEdit.putExtra("Creator", true);
                startActivity(intentEdit);
                break;
            case R.id.race_informa_nickName_layout://族群昵称
                Intent intentName = new Intent(this, RaceInfomationRename.class);
                // The current nickname text is passed in, and the new one comes back in the name
                // extra.
                intentName.putExtra("groupMyName", vNickName.getText().toString());
                intentName.putExtra("groupInfoId", mGroupInfoId);
                startActivityForResult(intentName, RequestCode_rename);
                break;
            case R.id.race_informa_quit: //退出该群
                final DialogHint dialogHint = new DialogHint();
                Bundle bundle = new Bundle();
                if (isHelpTribe == 1) {
                    if (isCanEdit == 1) {
                        // Level 1 in a help-tribe group has no quit path; setData hides the button
                        // for this case as well.
                        return;
                    }
                    // More than one join shows the city-level leave text, and exactly one shows
                    // the full leave text. For -1 or 0 the bundle stays empty and the dialog is
                    // shown without these texts.
                    if (mJoinHelpTribe > 1) {
                        bundle.putString("content", "退出后将无法接收该区域组织的活动信息。");
                        bundle.putString("title", "亲，您确认退出该城市IO游友星球族群吗？");
                        bundle.putString("btn1", "确定退出");
                        bundle.putString("btn2", "取消");
                    } else if (mJoinHelpTribe == 1) {
                        bundle.putString("content", "退出后，将无法享受IO游友星球成员的各项特权。若再想加入，需要重新获得邀请码以及缴纳费用才能升级特权哦！");
                        bundle.putString("title", "亲，您确认退出IO游友星球吗？");
                        bundle.putString("btn1", "退出联盟");
                        bundle.putString("btn2", "取消");
                    }
                } else {
                    if (isCanEdit == 1) {
                        // Dissolving is offered only with receivables 0. With 1 the dialog only
                        // informs, and its first button is marked hide. With -1, meaning details
                        // are not loaded, no dialog opens.
                        if (isReceivables == 0) {
                            bundle.putString("content", "亲，是否要解散该族群？");
                            bundle.putString("btn1", "确定");
                            bundle.putString("btn2", "取消");
                        } else if (isReceivables == 1) {
                            bundle.putString("content", "当前有进行中的群收款，不能解散族群。");
                            bundle.putString("btn1", "hide");
                            bundle.putString("btn2", "我知道了");
                        } else {
                            return;
                        }
                    } else {
                        bundle.putString("content", "亲，你是否要退出该族群？");
                        bundle.putString("btn1", "确定");
                        bundle.putString("btn2", "取消");
                    }
                }
                dialogHint.setArguments(bundle);
                dialogHint.setCallBack(new DialogHint.CallBack() {
                    @Override
                    public void confirm(DialogHint dialog, int type) {
                        // 2 为取消
                        if (isCanEdit != 1 || isReceivables != 1) {
                            if (type != 2) {
                                if (isCanEdit == 1) {
                                    dismiss();
                                } else {
                                    quit();
                                }
                            }
                        }
                        // The dialog is closed in every case, after any request has been started.
                        dialog.dismiss();
                    }
                });

                dialogHint.show(getFragmentManager(), "DialogHint");
                break;
        }
    }

    /**
     * 退出族群
     */
    private void quit() {
        // Leaves the group. Success is judged by code 200 in the JSON body; any other code or a
        // network failure only shows a toast.
        RongGroupMessage.getInstance().quitGroup(this, 0, new HttpListener() {

            @Override
            public void onSucceed(int what, Response response) throws JSONException {
                String json = (String) response.get();
                JSONObject j = new JSONObject(json);
                // getInt throws JSONException when code is missing, before any toast here.
                int status = j.getInt("code");
                if (status == 200) {
                    Utils.toast(RaceInformation.this, "退出成功");
                    // The same four events as dissolving: drop the conversation from the message
                    // list, close the chat screen, refresh the group list, and remove this group
                    // id.
                    EventBus.getDefault().post(new EventBusUpdateMessageList().build(mGroupId));
                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                    EventBus.getDefault().post(new EventBusRefreshEthnicList());
                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                    finish();
                } else {
                    Utils.toast(RaceInformation.this, "退出失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceInformation.this, "退出失败");
            }
        }, Utils.getChatActivityId(this), mGroupId);
    }

    /**
     * Guards the report and share handlers, which read mInfo.data fields.
     */
    private boolean isDataNoNull() {
        return mInfo != null && mInfo.data != null;
    }

    /**
     * 解散族群
     */
    private void dismiss() {
        // Dissolves the group. Unlike quit, the result is the string retcode: 0 succeeds, 403
        // means it is already dissolved, and anything else shows retmsg.
        RongGroupMessage.getInstance().dismissGroup(this, 0, ChatActivity.userId, mGroupId, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {

                String json = response.get();
                LogUtils.d("dismissGroup:" + json);
                JSONObject jsonObject = new JSONObject(json);
                String retcode = jsonObject.optString("retcode");
                if ("0".equals(retcode)) {
                    Intent intent = new Intent();
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    intent.putExtra("RESULT_OK", RESULT_OK);
                    setResult(RESULT_OK, intent);
                    Utils.toast(RaceInformation.this, "解散成功");
                    //通知聊天列表移除
                    EventBus.getDefault().post(new EventBusUpdateMessageList().build(mGroupId));
                    //关闭聊天界面
                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                    //刷新族群列表
                    EventBus.getDefault().post(new EventBusRefreshEthnicList());
                    //通知列表删除
                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                    finish();
                } else if ("403".equals(retcode)) {
                    Utils.toast(RaceInformation.this, "已经解散");
                } else {
                    String retmsg = jsonObject.optString("retmsg");
                    // optString gives an empty string for a missing key and the text null for a
                    // JSON null, so both fall back to the generic failure text.
                    Utils.toast(RaceInformation.this, TextUtils.isEmpty(retmsg) || TextUtils.equals(retmsg, "null") ? "解散失败" : retmsg);
                }


            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceInformation.this, "网络连接失败");
            }
        });
    }

    /**
     * 转发分享
     */
    private void shared() {
        // Runs only with loaded details; it builds the share link and hands the share off through
        // an EventBus event.
        if (isDataNoNull()) {
            // The nickname is form-encoded, which turns spaces into +, then + is replaced by %20,
            // so A B becomes A+B and then A%20B. A missing user profile gives an empty sex value.
            String url = "https://admin.trip.example:18811/app_web/webApp/view/myorder/groupsShareDetail.html?groupInfoId=" + mGroupInfoId + "&code=&userId=" + Utils.getChatActivityId(this) + "&sex=" + (ContentUrl.userAllInfo == null ? "" : ContentUrl.userAllInfo.sex) + "&nickName=" + Utils.toURLEncoded(Utils.getNickName(this)).replace("+", "%20") + "&portraitUrl=" + ChatActivity.userIco + "&groupId=" + mGroupId;
            ShareWH sw = new ShareWH();
            sw.title = mInfo.data.groupName;
            sw.titleUrl = url;
            sw.text = mInfo.data.discription;
            sw.url = url;
            // Text, comment and site all reuse the group description.
            sw.comment = sw.text;
            sw.site = sw.text;
            sw.siteUrl = url;
            sw.imageUrl = mGroupImage;
            // The event carries the group record id, the type ClanGroup and the share fields
            // serialized as JSON.
            EventBusInvert eventBusInvert = new EventBusInvert();
            eventBusInvert.recId = mGroupInfoId;
            eventBusInvert.type = "ClanGroup";
            eventBusInvert.json = GsonUtils.getGson().toJson(sw);
            EventBus.getDefault().post(eventBusInvert);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act; a canceled edit or rename changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode_edit:
                    // Edits reload the details only; the ranking panel is not requested again.
                    initList();
                    break;
                case RequestCode_rename:
                    // A RESULT_OK rename is expected to carry a data Intent with the name extra.
                    String name = data.getStringExtra("name");
                    vNickName.setText(name);
                    break;
            }
        }
    }

    /**
     * Handles the three switches registered in initSwitchBtn, so it is only reached when see mode
     * is not 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.race_informa_switch_1://消息提醒
                // Saves the switch state as read when this listener runs.
                saveSwitchMessage(vSwitchMessage.isChecked());
                break;
            case R.id.race_informa_switch_3:
                // The visit switch only sends setVisit for the group, and HttpCommon labelled 设置
                // handles the result.
                ToNetRace.getInstance().setVisit(this, mGroupInfoId, new HttpCommon(this, "设置"));
                break;
            case R.id.race_informa_switch_2:
                // Writes a fresh row keyed by user, group conversation type and group id. On
                // stores the current time in ms as priority and off stores 1, matching the
                // threshold of 2 in initSwitchBtn.
                Conversa conversa = new Conversa();
                conversa.setUserId(ChatActivity.userId);
                conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                conversa.setReceiver_id(mGroupId);
                if (vSwitchTop.isChecked()) {
                    conversa.setPriority(System.currentTimeMillis());
                } else {
                    conversa.setPriority(1);
                }
                DbMessage.getInstance(this).upDateConversation(conversa);
                break;
        }
    }

    /**
     * Opens the ranking detail once details exist. raceGroupRankingInfo may still be null if
     * rankings failed or have not arrived; when present, its list is already sorted.
     */
    @OnClick(R.id.race_ranking_view_ranking_detail)
    public void goRankingList(View view) {
        if (mInfo != null) {
            String groupName = mInfo.data.groupName;
            int groupInfoId = mInfo.data.groupInfoId;
            RaceRankingDetail.startActivity(this, groupName, groupInfoId,
                    raceGroupRankingInfo);
        }
    }
}
