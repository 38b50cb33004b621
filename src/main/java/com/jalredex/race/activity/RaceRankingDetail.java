/*
 * Shows a group's ranking detail screen, built from a ranking object passed in the launching
 * Intent. onCreate reads the extras and builds the list adapter. It then sorts that object's list
 * by rank, keeps at most six entries for the list, and fills the best and worst rank cells and the
 * biggest rise and drop cells from that same trimmed list. The ranking list is shared state:
 * setRankList reorders and trims it in place, then setRankCellData reorders it again by rank
 * change, so the two must run in that order. Separately, loadData fetches a group total over the
 * network and switches between the content and an error view that retries on tap.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.adapter.RaceRankingDetailAdapter;
import com.jalredex.race.bean.RaceGroupRankingInfo;
import com.jalredex.race.widget.ScrollNumberView;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class RaceRankingDetail extends Activity {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and set back to null by the generated
     * binding's unbind, so they are null before binding.
     */
    @BindView(R.id.activity_title)
    TextView tvTilte;
    @BindView(R.id.listview)
    ListView refreshListView;
    @BindView(R.id.prl_listview)
    View prlListview;
    @BindView(R.id.tv_total_group)
    TextView tvTotalGroup;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.rl_error)
    View rlError;
    @BindView(R.id.tv_name_rank1)
    TextView tvNameRank1;
    @BindView(R.id.tv_name_rank2)
    TextView tvNameRank2;
    @BindView(R.id.tv_name_rank3)
    TextView tvNameRank3;
    @BindView(R.id.tv_name_rank4)
    TextView tvNameRank4;
    @BindView(R.id.tv_rank1)
    TextView tvRank1;
    @BindView(R.id.tv_rank2)
    TextView tvRank2;
    @BindView(R.id.snv_add)
    ScrollNumberView snvAdd;
    @BindView(R.id.snv_sub)
    ScrollNumberView snvSub;
    @BindView(R.id.pll_ranking_half_bottom)
    PercentLinearLayout pllRankingHalfBottom;
    @BindView(R.id.prl_ranking_cell3)
    PercentRelativeLayout prlRankingCell3;
    @BindView(R.id.prl_ranking_cell4)
    PercentRelativeLayout prlRankingCell4;
    @BindView(R.id.iv_rank3_icon)
    ImageView ivRank3Icon;
    @BindView(R.id.tv_rank3_title)
    TextView tvRank3Title;


    private RaceRankingDetailAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<RaceGroupRankingInfo.Data.GroupRankingBean> mDatalist = new ArrayList<>();
    private String groupName;
    /**
     * Defaults to 0 when the launching Intent carries no such extra.
     */
    private int groupInfoId;
    /**
     * Ranking data from the Intent. setRankList sorts and trims its list in place, then
     * setRankCellData sorts it again. It may be null, in which case both methods return early.
     */
    private RaceGroupRankingInfo raceGroupRankingInfo;


    /**
     * Packs the three values under the same keys that initIntentExtra reads back; the ranking
     * object is read back with getSerializableExtra.
     */
    public static void startActivity(Context context, String groupName, int groupInfoId, RaceGroupRankingInfo raceGroupRankingInfo) {
        Intent intent = new Intent(context, RaceRankingDetail.class);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupInfoId", groupInfoId);
        intent.putExtra("raceGroupRankingInfo", raceGroupRankingInfo);
        context.startActivity(intent);
    }

    /**
     * Opens a screen whose class is looked up by name at run time. If that class cannot be loaded,
     * the exception is only printed and the tap does nothing.
     */
    @OnClick(R.id.iv_top_right)
    public void toNavRight(View view) {
        String activityTag = "com.pelvobex.traveler2.activity.GroupPointStrategyActvitiy";
        try {
            Class activityClass = Class.forName(activityTag);
            startActivity(new Intent(this, activityClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective launch as toNavRight, used here for the view bound to pll_go_rank_detail.
     */
    @OnClick(R.id.pll_go_rank_detail)
    public void toGoRankingHome(View view) {
        String activityTag = "com.pelvobex.traveler2.activity.GroupRankActivity";
        try {
            Class activityClass = Class.forName(activityTag);
            startActivity(new Intent(this, activityClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_ranking_detail);
        // Binding must come before initView and the rank setters, because all of them dereference
        // bound view fields.
        ButterKnife.bind(this);

        // Extras are read first because initView uses groupName and the setters below use the
        // ranking object.
        initIntentExtra();
        initView();


        // setRankList needs the adapter created in initView. It must also run before
        // setRankCellData, which reads the list that setRankList has sorted and cut to six.
        setRankList(raceGroupRankingInfo);
        setRankCellData(raceGroupRankingInfo);

        // The network request runs independently of the ranking data above; it only fills the
        // total count and switches between the error and content views.
        loadData();
    }

    private void initView() {
        tvTilte.setText(groupName);
        adapter = new RaceRankingDetailAdapter(getActivity(), mDatalist);
        refreshListView.setAdapter(adapter);

        // The list is disabled and its container starts at 0 dp tall. setRankList later resizes
        // the container to fit the rows, so they are laid out at full height inside the page's
        // ScrollView.
        refreshListView.setEnabled(false);
        prlListview.getLayoutParams().height = Utils.dp2px(getActivity(), 0);
        prlListview.requestLayout();
    }

    private void initIntentExtra() {
        groupName = getIntent().getStringExtra("groupName");
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        raceGroupRankingInfo = (RaceGroupRankingInfo) getIntent().getSerializableExtra("raceGroupRankingInfo");
    }

    /**
     * Also the click handler of the error view, so tapping that view retries the request.
     */
    @OnClick(R.id.rl_error)
    public void loadData() {
        // 加载网络数据
        ToNetRace.getInstance().getGroupTotalNumber(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                // Success restores the content view in case an earlier failure had replaced it
                // with the error view.
                rlError.setVisibility(View.GONE);
                svContent.setVisibility(View.VISIBLE);

                String json = response.get();
                JSONObject jsonObject = new JSONObject(json);
                // A missing or non-object data field blanks the total. If data exists but has no
                // integer size, getInt throws JSONException out of this callback.
                if (jsonObject.optJSONObject("data") != null) {
                    int size = jsonObject.getJSONObject("data").getInt("size");
                    tvTotalGroup.setText(String.valueOf(size));
                } else {
                    tvTotalGroup.setText("");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failure swaps the content for the tappable error view and shows a toast.
                rlError.setVisibility(View.VISIBLE);
                svContent.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(), "获取排行榜信息失败");
            }
        });
    }

    /**
     * Returns without touching the list or its height when the object, its data or its list is
     * null or empty, which leaves the 0 dp height set in initView.
     */
    private void setRankList(RaceGroupRankingInfo raceGroupRankingInfo) {
        if (raceGroupRankingInfo == null)
            return;
        if (raceGroupRankingInfo.getData() == null)
            return;
        if (raceGroupRankingInfo.getData().getList() == null || raceGroupRankingInfo.getData().getList().isEmpty())
            return;

        // 先排序
        final Comparator<RaceGroupRankingInfo.Data.GroupRankingBean> rankingComparator = new Comparator<RaceGroupRankingInfo.Data.GroupRankingBean>() {
            /**
             * @return an integer < 0 if lhs is less than rhs, 0 if they are
             *         equal, and > 0 if lhs is greater than rhs,
             */
            @Override
            public int compare(RaceGroupRankingInfo.Data.GroupRankingBean lhs, RaceGroupRankingInfo.Data.GroupRankingBean rhs) {
                // Orders by ranking ascending, and on equal ranking by score descending. For
                // example, ranking 3 comes before ranking 7, and two entries with ranking 4 and
                // scores 90 and 80 come out 90 first. A null on either side compares as equal.
                int res = 0;
                if (lhs != null && rhs != null) {
                    if (lhs.getRanking() != rhs.getRanking()) {
                        res = lhs.getRanking() > rhs.getRanking() ? 1 : -1;
                    } else {
                        if (lhs.getScoreValue() != rhs.getScoreValue()) {
                            res = lhs.getScoreValue() > rhs.getScoreValue() ? -1 : 1;
                        } else {
                            res = 0;
                        }
                    }
                }
                return res;
            }
        };
        // Sorts the list owned by the ranking object itself, so setRankCellData starts from this
        // order.
        Collections.sort(raceGroupRankingInfo.getData().getList(), rankingComparator);

        mDatalist.clear();

        // Keeps the first six sorted entries. With nine entries, indexes 0 to 5 are copied into a
        // new list that replaces the original on the data object, so the other three are gone for
        // setRankCellData as well.
        if (raceGroupRankingInfo.getData().getList().size() > 6) {
            ArrayList<RaceGroupRankingInfo.Data.GroupRankingBean> tempList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                tempList.add(raceGroupRankingInfo.getData().getList().get(i));
            }
            raceGroupRankingInfo.getData().setList(tempList);
        }
        mDatalist.addAll(raceGroupRankingInfo.getData().getList());
        adapter.notifyDataSetChanged();

        // Sizes the container at 45 dp per row, so 6 rows give 270 dp, converted to pixels.
        prlListview.getLayoutParams().height = Utils.dp2px(getActivity(), adapter.getCount() * 45);
        prlListview.requestLayout();
    }

    /**
     * Fills the best and worst rank cells from the rank-sorted list, then sorts again by rank
     * change to pick the biggest rise and drop. Uses the same early returns as setRankList, which
     * leave the cells as laid out.
     */
    private void setRankCellData(RaceGroupRankingInfo raceGroupRankingInfo) {
        if (raceGroupRankingInfo == null) {
            return;
        }
        if (raceGroupRankingInfo.getData() == null) {
            return;
        }
        if (raceGroupRankingInfo.getData().getList() == null || raceGroupRankingInfo.getData().getList().isEmpty()) {
            return;
        }

        // Index 0 holds the best ranking and the last index the worst, because setRankList has
        // just sorted by ranking ascending; a fixed suffix is appended to each score type name.
        tvNameRank1.setText(raceGroupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
        tvRank1.setText(String.valueOf(raceGroupRankingInfo.getData().getList().get(0).getRanking()));

        tvNameRank2.setText(raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getScoreTypeName() + "榜");
        tvRank2.setText(String.valueOf(raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRanking()));


        final Comparator<RaceGroupRankingInfo.Data.GroupRankingBean> rankingChangeComparator = new Comparator<RaceGroupRankingInfo.Data.GroupRankingBean>() {
            /**
             * @return an integer < 0 if lhs is less than rhs, 0 if they are
             *         equal, and > 0 if lhs is greater than rhs,
             */
            @Override
            public int compare(RaceGroupRankingInfo.Data.GroupRankingBean lhs, RaceGroupRankingInfo.Data.GroupRankingBean rhs) {
                // Puts entries with a rank change ahead of those without, then orders by change
                // descending and, on equal change, by score descending. For example, changes 3,
                // null, -2, 0 sort to 3, 0, -2, null.
                int res = 0;
                if (lhs != null && rhs != null) {
                    if (lhs.getRankingChange() == null && rhs.getRankingChange() == null) {
                        res = 0;
                    } else if (lhs.getRankingChange() == null && rhs.getRankingChange() != null) {
                        res = 1;
                    } else if (lhs.getRankingChange() != null && rhs.getRankingChange() == null) {
                        res = -1;
                    } else {
                        if (lhs.getRankingChange().intValue() != rhs.getRankingChange().intValue()) {
                            res = lhs.getRankingChange().intValue() > rhs.getRankingChange().intValue() ? -1 : 1;
                        } else {
                            if (lhs.getScoreValue() != rhs.getScoreValue()) {
                                res = lhs.getScoreValue() > rhs.getScoreValue() ? -1 : 1;
                            } else {
                                res = 0;
                            }
                        }
                    }
                }
                return res;
            }
        };
        // After this sort, index 0 holds the largest non-null change, the last non-null entry
        // holds the most negative one, and nulls sit at the end.
        Collections.sort(raceGroupRankingInfo.getData().getList(), rankingChangeComparator);

        LogUtil.d(raceGroupRankingInfo.getData().getList().toString());
        // The bottom half is shown only if the first or last entry has a non-null, non-zero
        // change. Because nulls sort last, a null first entry means every change is null, so this
        // test fails.
        if ((raceGroupRankingInfo.getData().getList().get(0).getRankingChange() != null &&
                raceGroupRankingInfo.getData().getList().get(0).getRankingChange() != 0) ||
                (raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange() != null &&
                        raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange() != 0)) {
            if (raceGroupRankingInfo.getData().getList().get(0).getRankingChange() != null &&
                    raceGroupRankingInfo.getData().getList().get(0).getRankingChange() > 0) {
                // A rise (first entry positive) and a drop (last entry negative) both exist, so
                // both cells show. For example, sorted changes 2, 0, -1 put 2 in cell 3 and -1 in
                // cell 4, each started with startScrollAnmataion.
                if (raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange() != null &&
                        raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange() < 0) {

                    pllRankingHalfBottom.setVisibility(View.VISIBLE);

                    prlRankingCell3.setVisibility(View.VISIBLE);
                    prlRankingCell4.setVisibility(View.VISIBLE);

                    tvNameRank3.setText(raceGroupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
                    snvAdd.setVisibility(View.VISIBLE);
                    if (raceGroupRankingInfo.getData().getList().get(0).getRankingChange() != 0) {
                        snvAdd.startScrollAnmataion(raceGroupRankingInfo.getData().getList().get(0).getRankingChange(), 3000);
                    } else {
                        snvAdd.setNullData();
                    }

                    tvNameRank4.setText(raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getScoreTypeName() + "榜");
                    snvSub.setVisibility(View.VISIBLE);
                    if (raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange() != 0) {
                        snvSub.startScrollAnmataion(raceGroupRankingInfo.getData().getList().get(raceGroupRankingInfo.getData().getList().size() - 1).getRankingChange(), 3000);
                    } else {
                        snvSub.setNullData();
                    }
                } else {
                    // A rise exists but the last entry is null or not negative, so only the rise
                    // cell shows. With sorted changes 3, 0, -2, null the last entry is null, so
                    // only 3 is displayed.
                    pllRankingHalfBottom.setVisibility(View.VISIBLE);

                    prlRankingCell3.setVisibility(View.VISIBLE);
                    prlRankingCell4.setVisibility(View.INVISIBLE);

                    tvNameRank3.setText(raceGroupRankingInfo.getData().getList().get(0).getScoreTypeName() + "榜");
                    snvAdd.setVisibility(View.VISIBLE);
                    if (raceGroupRankingInfo.getData().getList().get(0).getRankingChange() != 0) {
                        snvAdd.startScrollAnmataion(raceGroupRankingInfo.getData().getList().get(0).getRankingChange(), 3000);
                    } else {
                        snvAdd.setNullData();
                    }
                }
            } else {
                // No rise: the first entry is non-null and at most zero, so every change is zero
                // or negative. Cell 3 is restyled as a drop cell with a gray background and a drop
                // icon.
                pllRankingHalfBottom.setVisibility(View.VISIBLE);

                prlRankingCell3.setVisibility(View.VISIBLE);
                prlRankingCell4.setVisibility(View.INVISIBLE);

                ivRank3Icon.setBackgroundResource(R.drawable.zp_icon_xiajang);
                tvRank3Title.setText("下降最多");
                prlRankingCell3.setBackgroundResource(R.drawable.shape_circle_race_gray);

                // Walks back over trailing null entries to the last non-null change, which is the
                // largest drop. It stops at index 0 at the latest, because the first entry is
                // non-null in this branch. For example, changes 0, -4, null give dropIndex 1 and
                // show -4.
                int dropIndex = raceGroupRankingInfo.getData().getList().size() - 1;
                while (raceGroupRankingInfo.getData().getList().get(dropIndex).getRankingChange() == null) {
                    dropIndex--;
                }
                tvNameRank3.setText(raceGroupRankingInfo.getData().getList().get(dropIndex).getScoreTypeName() + "榜");
                snvAdd.setVisibility(View.VISIBLE);
                if (raceGroupRankingInfo.getData().getList().get(dropIndex).getRankingChange() != 0) {
                    snvAdd.startScrollAnmataion(raceGroupRankingInfo.getData().getList().get(dropIndex).getRankingChange(), 3000);
                } else {
                    snvAdd.setNullData();
                }
            }
        } else {
            // Neither end has a non-zero change, so the rise and drop section is hidden.
            pllRankingHalfBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the activity itself as the Context used for the adapter, dp conversion and toasts.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * The title bar's back control behaves like the system back key.
     */
    @OnClick(R.id.activity_pay_order_back)
    public void clickBack(View v) {
        onBackPressed();
    }

}
