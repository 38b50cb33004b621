/*
 * Builds one row per TravelerSeeMoreInfo.Data group. The first entry of detailList fills the row's
 * date, title and large image, and clicking that image opens TravelerDetail with the entry's
 * recId. The remaining entries go into a nested ListView backed by a new TravelerSeeItemAdapter,
 * whose item clicks open TravelerDetail the same way. Both click paths go through the ItemClick
 * inner class, which uses the adapter's activity.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerDetail;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;

import java.util.ArrayList;

import org.xutils.x;

public class TravelerSeemoreAdapter extends BaseAdapter {
    private ArrayList<TravelerSeeMoreInfo.Data> mDataList;
    private Activity mActivity;

    public TravelerSeemoreAdapter(Activity activity, ArrayList<TravelerSeeMoreInfo.Data> dataList) {
        mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler_seemore_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TravelerSeeMoreInfo.Data data = mDataList.get(position);

        ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> detailList = data.detailList;

        // detailList must not be null. When it is empty, the row's fields are cleared and it is
        // returned without binding any entry.
        int size = detailList.size();
        // Clearing the adapter and listeners matters because the row may be a recycled one still
        // wired to another group's entries.
        if(size == 0) {
            holder.date.setText("");
            holder.text1.setText("");
            holder.image1.setImageDrawable(null);
            holder.image1.setOnClickListener(null);
            holder.listView.setAdapter(null);
            holder.listView.setOnItemClickListener(null);
            holder.listView.setVisibility(View.GONE);
            return convertView;
        }

        // 获取第一个item，设置日期
        TravelerSeeMoreInfo.TravelerSeeMorData item1 = detailList.get(0);
        holder.date.setText(item1.dateDay);
        // holder.image1 is passed twice: once as the ImageView to load into and once as the view
        // that receives the click.
        setDate(holder.image1, holder.text1, holder.image1, item1);


        // A copy is made so that removing the first entry leaves data.detailList intact; entries
        // A, B, C give a nested list of B and C.
        ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> detailList2 = new ArrayList<>();
        detailList2.addAll(detailList);
        if(detailList2.size() > 0) {
            detailList2.remove(0);
        }
        // 设置listview
        TravelerSeeItemAdapter mAdapter = new TravelerSeeItemAdapter(mActivity, detailList2);
        holder.listView.setAdapter(mAdapter);
        holder.listView.setOnItemClickListener(new ItemClick(detailList2));
        // With a single entry the copy is empty and the nested list is hidden.
        holder.listView.setVisibility(detailList2.size() == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    private void setDate(ImageView image1, TextView text1, View imageView1, TravelerSeeMoreInfo.TravelerSeeMorData item) {

        x.image().bind(image1, item.imgUrl);
        text1.setText(item.title);

        // 设置点击事件
        int moreTime = item.recId;

        // This handler is built with only recId, so its detailList2 stays null; it must be used
        // only as a click listener, never as an item click listener.
        ItemClick itemClick = new ItemClick(moreTime);
        imageView1.setOnClickListener(itemClick);
    }


    /**
     * Inner rather than static, so both callbacks can start TravelerDetail from the adapter's
     * activity, passing the chosen id under the key recId.
     */
    class ItemClick implements View.OnClickListener, AdapterView.OnItemClickListener {
        private int recId;
        private ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> detailList2;

        public ItemClick(int recId) {
            this.recId = recId;
        }

        /**
         * Built for the nested list; recId stays 0 here, and only onItemClick uses this instance's
         * data.
         */
        public ItemClick(ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> detailList2) {
            this.detailList2 = detailList2;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, TravelerDetail.class);
            intent.putExtra("recId", recId);
            mActivity.startActivity(intent);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TravelerSeeMoreInfo.TravelerSeeMorData item = detailList2.get(position);
            Intent intent = new Intent(mActivity, TravelerDetail.class);
            intent.putExtra("recId", item.recId);
            mActivity.startActivity(intent);

        }

    }


    private static class ViewHolder {

        private TextView date;
        private TextView text1;
        private ImageView image1;
        private ListView listView;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.traveler_seemore_date);
            text1 = (TextView) view.findViewById(R.id.traveler_seemore_text1);
            image1 = (ImageView) view.findViewById(R.id.traveler_seemore_image1);
            listView = (ListView) view.findViewById(R.id.traveler_seemore_listvew);
        }
    }

}
