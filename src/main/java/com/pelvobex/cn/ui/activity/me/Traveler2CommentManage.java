/*
 * Lists the comments for one `bizId` under the biz type `"SUPERS"`, five per page, and lets the
 * user reply to a chosen comment. The adapter's reply callback records the row and comment id and
 * opens the reply bar. The keyboard's send action then calls `saveComment`, which posts a
 * `"REPLY"` with that parent id. On success the reply is inserted into the local list instead of
 * the page being reloaded. `pageNo` is shared by `loadData` and `mHttpListener`: load-more
 * advances it before the request, and a failed later page rolls it back.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.adapter.Traveler2CommentAdapter;
import com.pelvobex.cn.ui.widget.MyEditText;
import com.pelvobex.traveler2.activity.BaseActivity;
import com.pelvobex.traveler2.bean.CommentItem;
import com.pelvobex.traveler2.bean.req.SaveCommentReqVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.CharLengthFilter;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Traveler2CommentManage extends BaseActivity {

    @BindView(R.id.lv_list)
    RefreshListView lvList;

    Traveler2CommentAdapter mAdapter;
    /**
     * Stays true until the first payload parses, so only loads before that show the loading
     * dialog.
     */
    boolean firstLoad = true;
    /**
     * Pages are 1-based. `pageSize` is also the threshold for deciding whether another page may
     * exist.
     */
    int pageNo = 1, pageSize = 5;
    String bizId;
    @BindView(R.id.prl_empty)
    View prlEmpty;

    /**
     * `mList` is the adapter's data. Every change to it is followed by `notifyDataSetChanged`.
     */
    List<CommentItem.Data.DataList> mList = new ArrayList<>();

    @BindView(R.id.et_reply)
    MyEditText etReply;
    @BindView(R.id.pll_reply)
    PercentLinearLayout pllReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_traveler2_comment_manage);
        ButterKnife.bind(this);
        getIntentData();
        init();
        loadData();
    }

    public static void startActivity(Context context, String bizId) {
        Intent intent = new Intent(context, Traveler2CommentManage.class);
        intent.putExtra("bizId", bizId);
        context.startActivity(intent);
    }

    private void init() {
        mAdapter = new Traveler2CommentAdapter(getActivity(), mList);
        mAdapter.setReplyClickListener(new Traveler2CommentAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(int position, int commentId) {
                // The row and comment id are kept until a reply succeeds or the reply bar is
                // reused. Both are needed by `saveComment`.
                replyPosition = position;
                curCommentId = commentId;
                pllReply.setVisibility(View.VISIBLE);
                showKeyboard(etReply);
            }
        });
        lvList.setAdapter(mAdapter);
        lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // Advances the page before loading. The listener decrements it again if that page
                // fails.
                pageNo++;
                loadData();
            }
        });
        // Caps the reply length with `CharLengthFilter` at a limit of 1000.
        etReply.setFilters(new InputFilter[]{new CharLengthFilter(getContext(), 1000)});
        etReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    saveComment();
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });
    }

    private void getIntentData() {
        bizId = getIntent().getStringExtra("bizId");
    }

    private void loadData() {
        if (firstLoad) {
            showLoadingDialog();
        }
        // Request tag 1 routes the response into the list branch of `mHttpListener`.
        ToNetTraveler2.getInstance().queryCommentPageList(getContext(), 1, bizId, "SUPERS", pageNo, pageSize, mHttpListener);
    }

    private void saveComment() {
        String content = etReply.getText().toString();
        // Nothing is sent for empty text or when no comment is selected. Since `curCommentId` is
        // -1 after a reset, the `> 0` check fails until a reply is chosen again.
        if (!TextUtils.isEmpty(content) && curCommentId > 0) {
            showLoadingDialog();
            SaveCommentReqVo reqVo = new SaveCommentReqVo();
            reqVo.setBizId(bizId);
            reqVo.setCommentType("REPLY");
            reqVo.setContent(content);
            reqVo.setBizType("SUPERS");
            reqVo.setParentCommentId(curCommentId);
            ToNetTraveler2.getInstance().saveComment(getContext(), 2, reqVo, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    String retcode = jsonObject.optString("retcode");
                    String retmsg = jsonObject.optString("retmsg");
                    // Success is `retcode` `"0"`. `optString` gives an empty string when the key
                    // is absent, which falls to the error toast.
                    if ("0".equals(retcode)) {
                        // The new reply goes to the front of the selected row's `replyList`,
                        // stamped with the local time. For example, with `replyPosition` 2,
                        // `mList.get(2).replyList` gets it at index 0.
                        if (replyPosition >= 0) {
                            CommentItem.Data.DataList d = mList.get(replyPosition);
                            if (null == d.replyList) {
                                d.replyList = new ArrayList<CommentItem.Data.ReplyItem>();
                            }
                            CommentItem.Data.ReplyItem i = new CommentItem.Data.ReplyItem();
                            i.content = content;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            i.commentTime = sdf.format(new Date());
                            d.replyList.add(0, i);
                            mAdapter.notifyDataSetChanged();
                            // Clearing both ids forces a new reply selection before the next send.
                            replyPosition = -1;
                            curCommentId = -1;
                            etReply.setText("");
                            pllReply.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(TextUtils.isEmpty(retmsg) ? "网络异常，请稍后再试" : retmsg);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    dismissLoadingDialog();
                    LogUtils.d("请求错误:", exception.toString());
                    showToast("网络异常，请稍后再试");
                }
            });
        }
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            // Only tag-1 responses are handled here. Other tags just dismiss the dialog.
            if (what == 1) {
                CommentItem commentItem = GsonUtils.fromJson(response.get(), CommentItem.class);
                if (commentItem != null && commentItem.data != null && commentItem.data.dataList != null) {
                    firstLoad = false;
                    // Page 1 replaces the list. An empty first page swaps the list for the empty
                    // view.
                    if (pageNo == 1) {
                        mList.clear();

                        if (commentItem.data.dataList.isEmpty()) {
                            prlEmpty.setVisibility(View.VISIBLE);
                            lvList.setVisibility(View.GONE);
                        }
                    }
                    // True when the page came back full, such as 5 of 5, meaning more may follow.
                    // A short page of 3 passes false.
                    lvList.completeFootViewNoToast(commentItem.data.dataList.size() >= pageSize);
                    if (!commentItem.data.dataList.isEmpty()) {
                        mList.addAll(commentItem.data.dataList);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // On an unusable payload for a later page, `pageNo` is rolled back so the next
                    // load-more requests the same page again.
                    if (pageNo > 1) {
                        pageNo--;
                        lvList.completeFootViewNoToast(true);
                    }
                    // Uses the server's `retmsg` when present, and otherwise a generic network
                    // error text.
                    String msg = commentItem == null || TextUtils.isEmpty(commentItem.retmsg) ? "网络异常，请稍后再试" : commentItem.retmsg;
                    showToast(msg);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            // A failed later page rolls `pageNo` back in the same way as a bad payload. A failed
            // first page keeps `pageNo` at 1.
            if (pageNo > 1) {
                pageNo--;
                lvList.completeFootViewNoToast(true);
            }
            showToast("网络异常，请稍后再试");
        }
    };

    @OnClick({R.id.v_transparent, R.id.prl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.v_transparent:
                // Tapping the transparent overlay hides the reply bar and the keyboard. The
                // selected `replyPosition` and `curCommentId` are kept.
                pllReply.setVisibility(View.GONE);
                hideKeyboard();
                break;
        }
    }

    /**
     * -1 means no comment is selected for a reply.
     */
    int replyPosition = -1, curCommentId = -1;
}
