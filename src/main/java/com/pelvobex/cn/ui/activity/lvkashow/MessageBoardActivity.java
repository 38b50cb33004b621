/*
 * Shows the message board for one article, named by the recId intent extra, as a pull-to-refresh
 * list of messages with their nested replies, ten per page. onCreate reads recId, builds the list
 * and the input dialog, and loads page 1. Posting a new message or a reply goes through
 * saveMessage, which reloads page 1 through getMessages when it succeeds. Pulling down merges page
 * 1 into the front of dataList, and a footer load-more adds page curPage at the end; both use the
 * one adapter over dataList. Network callbacks report the footer state by posting what-codes to
 * handler. A reply button appears only on messages whose superUserId equals the signed-in user's
 * id.
 */
package com.pelvobex.cn.ui.activity.lvkashow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.SourceModel.QuerySuperLeaveDetailModel;
import com.pelvobex.cn.model.biz.ISourceBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.SourceBizImpl;
import com.pelvobex.cn.model.entity.source.LKMessage;
import com.pelvobex.cn.model.entity.source.Revert;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.dialog.MessInputDialog;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MessageBoardActivity extends BaseActivity {

    /**
     * Used by the single MessAdapter made in onCreate. Every load changes this list in place and
     * then calls notifyDataSetChanged; the adapter is never replaced.
     */
    private List<LKMessage> dataList = new ArrayList<>();
    private MessAdapter adapter;
    private MyRefreshListView listView;
    private ISourceBiz sourceBiz;
    private MessInputDialog dialog;
    private TextView takeMess;
    /**
     * Next page for load-more. Page 1 comes from getMessages and from pull refresh, so this is 2
     * after each getMessages success.
     */
    private int curPage = 2;
    /**
     * Set from the intent's recId extra in onCreate and sent with every query and save.
     * getStringExtra gives null when the extra is missing.
     */
    private String recId = "";

    /**
     * Same what-codes as the footer handling elsewhere in this package. 0 marks more available, 1
     * ends footer loading, 2 ends it as no more data, and 3 closes a pull refresh with its toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listView.setFooterTextState(true);
                    break;
                case 1:
                    listView.completeFootView();
                    listView.setFooterTextState(true);
                    break;
                case 2:
                    listView.completeFootView();
                    //设置为没有更多数据
                    listView.setFooterTextState(false);
                    break;
                case 3:
                    listView.completeRefreshShowToast();
                    listView.setFooterTextState(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        listView = (MyRefreshListView) findViewById(R.id.lv_mess_board);
        adapter = new MessAdapter(dataList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);

        // Read before getMessages runs further down, since every query sends it.
        recId = getIntent().getStringExtra("recId");
        dialog = new MessInputDialog(this);

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        takeMess = (TextView) findViewById(R.id.tv_take_mess);
        takeMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is set again on each tap because the row reply buttons share this
                // dialog and put in their own callback with a parent id.
                dialog.setCallBack(new MessInputDialog.CallBack() {
                    @Override
                    public void callBack(String text) {
                        dialog.dismiss();
                        PelvoBexLog.d(text);
                        // An empty parentId marks a top-level message; replies pass the parent
                        // message's recId instead.
                        saveMessage(recId, text, "");
                    }
                });
                dialog.show();
            }
        });

        sourceBiz = new SourceBizImpl(this);
        getMessages();
    }

    /**
     * Replaces dataList with page 1 by clearing it and then adding all, so a message just posted
     * shows up without duplicates. curPage goes back to 2 on any success. If the model is null,
     * the list stays as it was and no footer code is posted.
     */
    private void getMessages() {
        showLoadingDialog();
        sourceBiz.querySuperLeaveDetail(recId, "1", "10", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                curPage = 2;
                QuerySuperLeaveDetailModel model = (QuerySuperLeaveDetailModel) obj[1];
                if (model != null && model.getData() != null && model.getData().getDataList() != null) {
                    dataList.clear();
                    dataList.addAll(model.getData().getDataList());
                    handler.sendEmptyMessage(0);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                handler.sendEmptyMessage(0);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * On success the dialog stays open and getMessages is called, which shows the dialog again and
     * closes it when the reload returns. On failure the dialog is closed and the server's message
     * appears as a toast.
     */
    private void saveMessage(String articleId, String content, String parentId) {
        showLoadingDialog();
        sourceBiz.saveSuperLeaveDetail(articleId, content, parentId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                getMessages();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            sourceBiz.querySuperLeaveDetail(recId, "1", "10", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySuperLeaveDetailModel model = (QuerySuperLeaveDetailModel) obj[1];
                    // Code 3 is posted before the data check, so the refresh header closes on
                    // every successful response, a null model included.
                    handler.sendEmptyMessage(3);
                    if (model != null && model.getData() != null && model.getData().getDataList() != null) {
                        // Only messages not already present (checked by contains, so by equals)
                        // are added, inserted ahead of the existing rows in page order.
                        int insertAt = 0;
                        for (LKMessage message : model.getData().getDataList()) {
                            if (!dataList.contains(message)) {
                                dataList.add(insertAt++, message);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(3);
                }
            });
        }

        @Override
        public void onLoadingMore() {
            // Asks for page curPage with the same page size of ten as page 1.
            sourceBiz.querySuperLeaveDetail(recId, curPage + "", "10", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySuperLeaveDetailModel model = (QuerySuperLeaveDetailModel) obj[1];
                    if (model != null && model.getData() != null && model.getData().getDataList() != null) {
                        for (LKMessage message : model.getData().getDataList()) {
                            if (!dataList.contains(message)) {
                                dataList.add(message);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten (code 1) keeps load-more available, while fewer, such
                        // as 4 messages, ends it (code 2).
                        if (model.getData().getDataList().size() == 10) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    // Goes up on every successful response, a null model included, so that case
                    // moves on to the next page. Only onFailed leaves curPage unchanged.
                    curPage++;

                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };

    private class MessAdapter extends BaseAdapter {

        private List<LKMessage> data;

        public MessAdapter(List<LKMessage> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public LKMessage getItem(int position) {
            // Has no null or range check; positions come from getCount over the same list.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MessageBoardActivity.this).inflate(R.layout.item_lvkashow_message_board, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_mess_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.tv_mess_name);
                holder.mess = (TextView) convertView.findViewById(R.id.tv_mess_mess);
                holder.date = (TextView) convertView.findViewById(R.id.tv_mess_date);
                holder.revertList = (MyListView) convertView.findViewById(R.id.lv_revert);
                holder.reply = (ImageView) convertView.findViewById(R.id.iv_reply);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so every field is set again on each bind. This includes the
            // avatar, the nested reply list, and the reply button's visibility and listener.
            if (!TextUtils.isEmpty(getItem(position).getPicImg())) {
                x.image().bind(holder.imageView, getItem(position).getPicImg(), Utils.getXimageOptionCircular());
            } else {
                holder.imageView.setImageDrawable(null);
            }
            holder.name.setText(getItem(position).getNickname());
            // Content goes through EmjoyUtils.textToEmjoy with 20 as the third argument, the same
            // call used for reply text in RevertAdapter.
            holder.mess.setText(EmjoyUtils.textToEmjoy(MessageBoardActivity.this, getItem(position).getContent(), 20));
            holder.date.setText(getItem(position).getAddTime());

            if (getItem(position).getRevertList() != null) {
                // Each bind makes a new RevertAdapter over this message's revertList. A null list
                // clears the nested adapter, so a recycled row shows no old replies.
                holder.revertList.setAdapter(new RevertAdapter(getItem(position).getRevertList()));
            } else {
                holder.revertList.setAdapter(null);
            }

            // Shown only when the current user's id and the message's superUserId are both
            // non-null and equal. Otherwise the button is hidden, so a listener left from an
            // earlier message on a recycled row cannot be reached.
            if (PelvoBexApplication.getUser_2() != null && PelvoBexApplication.getUser_2().getUserId() != null &&
                    getItem(position).getSuperUserId() != null && PelvoBexApplication.getUser_2().getUserId().equals(getItem(position).getSuperUserId())) {
                holder.reply.setVisibility(View.VISIBLE);
                holder.reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setCallBack(new MessInputDialog.CallBack() {
                            @Override
                            public void callBack(String text) {
                                dialog.dismiss();
                                // getItem(position) is read when the text is submitted, and that
                                // message's recId is sent as parentId together with the article
                                // recId.
                                saveMessage(recId, text, getItem(position).getRecId());
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                holder.reply.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {

            ImageView imageView;
            TextView name;
            TextView mess;
            TextView date;
            MyListView revertList;
            ImageView reply;
        }
    }

    /**
     * Binds the replies nested under one message. getCount reads the list's size directly, so the
     * list must be non-null; MessAdapter makes sure of this by passing null to setAdapter when
     * there are no replies.
     */
    private class RevertAdapter extends BaseAdapter {

        private List<Revert> revertList;

        public RevertAdapter(List<Revert> revertList) {
            this.revertList = revertList;
        }

        @Override
        public int getCount() {
            return revertList.size();
        }

        @Override
        public Revert getItem(int position) {
            return revertList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MessageBoardActivity.this).inflate(R.layout.item_lvkashow_revert, null);
                holder.namea = (TextView) convertView.findViewById(R.id.tv_mess_replyer_name);
                holder.nameb = (TextView) convertView.findViewById(R.id.tv_mess_reply_name);
                holder.content = (TextView) convertView.findViewById(R.id.tv_mess_reply_mess);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each of the three fields falls back to an empty string when blank, so a recycled row
            // never keeps an earlier reply's text.
            if (!TextUtils.isEmpty(getItem(position).getNickname())) {
                holder.namea.setText(getItem(position).getNickname());
            } else {
                holder.namea.setText("");
            }
            if (!TextUtils.isEmpty(getItem(position).getRevertUserName())) {
                holder.nameb.setText(getItem(position).getRevertUserName());
            } else {
                holder.nameb.setText("");
            }
            if (!TextUtils.isEmpty(getItem(position).getContent())) {
                holder.content.setText(EmjoyUtils.textToEmjoy(MessageBoardActivity.this, getItem(position).getContent(), 20));
            } else {
                holder.content.setText("");
            }

            return convertView;
        }

        private class ViewHolder {

            /**
             * namea holds the reply's nickname and nameb its revertUserName, bound to
             * tv_mess_replyer_name and tv_mess_reply_name.
             */
            TextView namea, nameb, content;
        }
    }
}
