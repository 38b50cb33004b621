/*
 * Shows a paged grid of team groups for one activity, with pull-to-refresh and load-more. Tapping
 * a group joins it and opens its chat, and the create button first asks the server whether the
 * user already made a group. One listener handles three request codes: 1 for a list page, 2 for
 * the create check and 3 for the join. pageNo is shared between the refresh paths and the reply:
 * it is reset to 1 to replace the list and raised after each successful page. The static
 * needRefresh flag makes onResume reload from the first page.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.GroupAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.GroupList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;
import com.pelvobex.tribe.weekend.ui.widget.pullableview.PullToRefreshLayout;
import com.pelvobex.tribe.weekend.ui.widget.pullableview.PullableGridView;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity {

    /**
     * Number of the next page to request; page 1 replaces the list instead of adding to it.
     */
    int pageNo = 1;
    /**
     * A reply with fewer entries than this ends load-more.
     */
    final int pageSize = 14;
    int activityId;
    List<GroupList.GroupVo> dataList = new ArrayList<>();
    /**
     * The first page comes from onResume rather than a pull gesture, so there is no refresh
     * animation to finish.
     */
    boolean firstLoad = true;
    GroupAdapter groupAdapter;
    /**
     * The group being joined; set on tap, then read and cleared in the code 3 reply.
     */
    GroupList.GroupVo mGroupVo;
    /**
     * Public and static, so any code can request a reload on the next resume. It is cleared only
     * after a page loads successfully, so a failed load is retried on the next resume.
     */
    public static boolean needRefresh = false;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.gv_group)
    PullableGridView gvGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_group_list);
        ButterKnife.bind(this);
        initAdapter();
        activityId = getIntent().getIntExtra("activityId", 0);
        // Ensures the first onResume loads page 1.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh){
            pageNo = 1;
            loadData(true);
        }
    }

    /**
     * 启动此Activity
     *
     * @param context
     * @param activityId
     */
    public static void startActivity(Context context,int activityId) {
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_back, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.tv_create:
                if (isLogin()) {
                    showLoadingDialog();
                    // Code 2; the chat activity id and this activity id (as a string) are sent so
                    // the server can check for an existing group.
                    ToNetWeekend.getInstance().isCreateGroupforRelaActivityId(getContext(), 2, Utils.getChatActivityId(getContext()), activityId + "", mHttpListener);
                }
                break;
        }
    }

    /**
     * 添加数据源
     */
    private void initAdapter() {
        refreshView.setOnRefreshListener(myListener);
        groupAdapter = new GroupAdapter(this, dataList);
        gvGroup.setAdapter(groupAdapter);

        gvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The current user's id is the single member passed to the join call.
                JSONArray alias = new JSONArray();
                alias.put(ChatActivity.userId);
                showLoadingDialog();
                // Kept so the code 3 reply can open the chat for this group.
                mGroupVo = dataList.get(position);
                RongGroupMessage.getInstance().joinGroupNew(GroupListActivity.this, 3, mHttpListener, alias, dataList.get(position).groupId,dataList.get(position).groupName);
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void loadData(boolean isShowLoading) {
        if (isShowLoading){
            showLoadingDialog();
        }
        // Request code 1; the reply appends to or replaces dataList depending on pageNo.
        ToNetWeekend.getInstance().selectGroupListByRelaActivityId(getContext(), activityId, pageNo, pageSize, 1, mHttpListener);
    }

    /**
     * 映射监听
     */
    PullToRefreshLayout.OnRefreshListener myListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A refresh restarts at page 1; load-more keeps pageNo, which the last reply already
            // raised.
            pageNo = 1;
            loadData(false);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            loadData(false);
        }
    };

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (what == 1) {
                    //请求结果
                    dismissLoadingDialog();

                    GroupList groupList =  GsonUtils.fromJson(response.get(), GroupList.class);

                    if (groupList != null && groupList.dataList != null) {
                        // Counted before the removal below, so hiding one group does not end
                        // paging. For example, 14 returned and 1 removed still leaves load-more
                        // on.
                        int pageCount = groupList.dataList.size();
                        for (int i = 0; i < groupList.dataList.size(); i++) {
                            // Removes the first group whose id is "zmq_a" followed by activityId,
                            // for example "zmq_a25" when activityId is 25.
                            if (TextUtils.equals(groupList.dataList.get(i).groupId,"zmq_a"+activityId)){
                                groupList.dataList.remove(i);
                                break;
                            }
                        }
                        // On page 1 the earlier items are ignored because the list is about to be
                        // cleared; on later pages the count adds to them. For example, 14 shown
                        // plus 5 new gives 19.
                        tvTitle.setText("组队邀请（"+((pageNo == 1 ? 0 : dataList.size()) + groupList.dataList.size())+"）");
                        if (pageNo == 1) {
                            dataList.clear();
                            groupAdapter.notifyDataSetChanged();
                            if (!firstLoad) {
                                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                        if (pageCount != pageSize) {
                            gvGroup.setCanLoadMore(false);
                        } else {
                            gvGroup.setCanLoadMore(true);
                        }

                        // Raised only on a successful reply, so a failed load-more asks for the
                        // same page again.
                        pageNo++;
                        firstLoad = false;
                        needRefresh = false;
                        dataList.addAll(groupList.dataList);
                        groupAdapter.notifyDataSetChanged();
                    } else {
                        // A null body or list leaves dataList and pageNo unchanged.
                        onError(true);
                    }
                } else if (what == 2) {
                    //请求结果
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(response.get());
                    boolean isCreate = object.getBoolean("isCreate");
                    // If the user already created a group, a notice is shown and no create screen
                    // opens.
                    if (isCreate) {
                        DialogConfirm dialogConfirm = new DialogConfirm(
                                GroupListActivity.this.getContext(),
                                "提示",
                                "亲，您已创建了组队邀请啦，不能重复创建哦！",
                                "知道了"
                        );
                        dialogConfirm.show();
                    } else {
                        WeekendNewTeamActivity.startActivity(GroupListActivity.this.getContext(), activityId);
                    }
                } else if (what == 3) {
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(response.get());

                    String retcode = object.getString("retcode");
                    // On success the chat opens only if a tapped group is still recorded.
                    if (TextUtils.equals(retcode,"0")) {

                        if (mGroupVo != null) {
                            //进入聊天页面
                            Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                            intent.putExtra("receiver",mGroupVo.groupId);
                            intent.putExtra("name", mGroupVo.groupName);
                            intent.putExtra("type","群聊");
                            intent.putExtra("updateTime",false);
                            startActivity(intent);
                        }
                    } else {
                        String retmsg = object.getString("retmsg");
                        // An empty retcode gives a generic message; otherwise the server's retmsg
                        // is shown.
                        showToast(TextUtils.isEmpty(retcode) ? "获取数据失败，请稍后再试！" : retmsg);
                    }
                    // Cleared whatever the outcome, so a later reply cannot reuse a stale group.
                    mGroupVo = null;
                }

            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                             long networkMillis) {
            // Closing the dialog here keeps it from staying open after a network error.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

}
