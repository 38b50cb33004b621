/*
 * Shows a pull-to-refresh list of drafts, ten per page, and opens TravelerPublish with a draft's
 * recId when a row is tapped. onCreate sets up the list and loads page 1 through ISourceBiz.
 * Pulling down asks for page 1 again and puts unseen drafts at the front; reaching the footer asks
 * for page curPage and adds drafts at the end. All three paths share datalist, and each response
 * posts a what-code to handler, which sets the list footer. A full page of ten keeps the footer
 * offering more, and a shorter page marks the end of the data.
 */
package com.pelvobex.cn.ui.activity.lvkashow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.SourceModel.DraftListModel;
import com.pelvobex.cn.model.biz.ISourceBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.SourceBizImpl;
import com.pelvobex.cn.model.entity.source.Draft;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.traveler.activity.TravelerPublish;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class DraftActivity extends BaseActivity {

    /**
     * Backing list for every adapter this activity creates. Each reload builds a new DraftAdapter
     * over this same list, so the rows follow its current contents.
     */
    private List<Draft> datalist = new ArrayList<Draft>();
    private DraftAdapter adapter;
    private ISourceBiz sourceBiz;
    private MyRefreshListView listView;
    /**
     * Next page to ask for when loading more. Page 1 comes from the first load and from pull
     * refresh, so this starts at 2 and is set back to 2 after the first load. It goes up by one
     * after each load-more that returns a non-null list.
     */
    private int curPage = 2;

    /**
     * Turns what-codes into footer states. 0 calls setFooterTextState(true). 1 ends the footer
     * loading and keeps that state. 2 ends it with false, the no-more-data state. 3 closes a pull
     * refresh through completeRefreshShowToast and sets the state back to true.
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
        setContentView(R.layout.activity_draft);

        sourceBiz = new SourceBizImpl(this);

        listView = (MyRefreshListView) findViewById(R.id.lv_draft);
        adapter = new DraftAdapter(datalist);
        listView.setAdapter(adapter);
        // After a load-more this argument is true only for a full page of ten, so passing false
        // here starts the list with the footer not offering more.
        listView.completeFootViewNoToast(false);
        listView.setOnRefreshListener(refreshListener);

        getDraftList();

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DraftActivity.this, TravelerPublish.class);
                // The tapped row's recId is the only extra TravelerPublish gets from this screen.
                intent.putExtra("recId", adapter.getItem(position).getRecId());
                startActivity(intent);
            }
        });
    }

    /**
     * Loads page 1 of ten while the loading dialog shows. On a non-null list it adds to datalist
     * rather than replacing it, binds a new adapter and sets curPage back to 2. A null model only
     * closes the dialog, while a failure also posts code 0.
     */
    private void getDraftList() {
        showLoadingDialog();
        sourceBiz.querySuperDetailSeekList("1", "10", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();

                // The listener hands over the parsed model as its second argument; index 0 is not
                // read here.
                DraftListModel draftListModel = (DraftListModel) obj[1];
                if (draftListModel != null && draftListModel.getData() != null && draftListModel.getData().getDataList() != null) {
                    datalist.addAll(draftListModel.getData().getDataList());
                    handler.sendEmptyMessage(0);
                    adapter = new DraftAdapter(datalist);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    curPage = 2;
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                handler.sendEmptyMessage(0);
                dismissLoadingDialog();
            }
        });
    }

    MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Pull refresh always asks for page 1 and posts code 3 on success, on a null model and
            // on failure alike, so the refresh header closes whatever comes back.
            sourceBiz.querySuperDetailSeekList("1", "10", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    DraftListModel model = (DraftListModel) obj[1];
                    if (model != null && model.getData() != null && model.getData().getDataList() != null) {
                        // Each draft not already present (checked by contains, so by equals) is
                        // inserted at the top in response order, ahead of the existing rows. A
                        // response [A, B] with both new gives [A, B, ...].
                        int insertAt = 0;
                        for (Draft draft : model.getData().getDataList()) {
                            if (!datalist.contains(draft)) {
                                datalist.add(insertAt++, draft);
                            }
                        }
                        PelvoBexLog.d(datalist.toString());
                        handler.sendEmptyMessage(3);
                        adapter = new DraftAdapter(datalist);
                        listView.setAdapter(adapter);
                        listView.completeFootViewNoToast(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        handler.sendEmptyMessage(3);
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
            sourceBiz.querySuperDetailSeekList(curPage + "", "10", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    DraftListModel model = (DraftListModel) obj[1];
                    if (model != null && model.getData() != null && model.getData().getDataList() != null) {
                        for (Draft draft : model.getData().getDataList()) {
                            if (!datalist.contains(draft)) {
                                datalist.add(draft);
                            }
                        }
                        // Ten is the page size sent with every request. A full page means more may
                        // follow (code 1), while anything shorter, such as 7 drafts, means the end
                        // (code 2). The same test sets the completeFootViewNoToast argument below.
                        if (model.getData().getDataList().size() == 10) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        PelvoBexLog.d(datalist.toString());
                        // Moves on only after a non-null list arrives. A failure or a null model
                        // leaves it as it is, so the next load-more asks for the same page.
                        curPage++;
                        adapter = new DraftAdapter(datalist);
                        listView.completeFootViewNoToast(model.getData().getDataList().size() == 10);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null model is handled like a failure: the footer stops loading and
                        // still offers more.
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };

    private class DraftAdapter extends BaseAdapter {

        private List<Draft> data;

        public DraftAdapter(List<Draft> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Draft getItem(int position) {
            // Returns null for an empty list. getView only asks for positions below getCount, so
            // it expects a non-null Draft.
            return data == null || data.isEmpty() ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row inflates item_lvkashow_draft and keeps its three views
            // in a ViewHolder tag, and a recycled row reuses that tag. Each field must therefore
            // be set on every call so no old content stays.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DraftActivity.this).inflate(R.layout.item_lvkashow_draft, null);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_draft);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date_draft);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title_draft);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The image is bound only when a URL is present; otherwise it is cleared.
            if (!TextUtils.isEmpty(getItem(position).getImgUrl())) {
                x.image().bind(holder.img, getItem(position).getImgUrl());
            } else {
                holder.img.setImageDrawable(null);
            }
            holder.date.setText(getItem(position).getUpdateTime());
            holder.title.setText(getItem(position).getTitle());

            return convertView;
        }

        private class ViewHolder {

            ImageView img;
            TextView date;
            TextView title;
        }
    }
}
