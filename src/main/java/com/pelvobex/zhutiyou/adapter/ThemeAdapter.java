/*
 * Feeds a ListView with two kinds of rows: theme rows for every entry of listData, then one row
 * per entry of crazylistData. getItemViewType splits positions at listData.size(). getView
 * inflates the matching layout when no recycled view is given, caches its child views in a Holder
 * through setTag, and then fills it. A theme row rebuilds a container of three cards from the
 * theme's list and links its "more" area to ZtListActivity. A crazy row shows type, line, price
 * and description, with a heading shown only on the first such row.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.CrazyItemBean;
import com.pelvobex.zhutiyou.net.response.ThemeData;
import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiActivity;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.List;

public class ThemeAdapter extends BaseAdapter{
    private ZhuTiActivity  zhuTiActivity;

    private List<ThemeData> listData;
    private List<CrazyItemBean> crazylistData;

    public ThemeAdapter(Context context, List<ThemeData> listData,List<CrazyItemBean> crazylistData,ListView listView) {
        // The context must be a ZhuTiActivity, since it is cast here and later used to start
        // ZtListActivity. Only the context and the two lists are kept.
        zhuTiActivity = ((ZhuTiActivity) context);
        this.listData = listData;
        this.crazylistData =crazylistData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. For example, 2 themes and 5 crazy items give 7 rows.
        if (listData==null&&crazylistData==null){
            return 0;
        }else if (listData==null){
             return crazylistData.size();
        }else if (crazylistData==null){
            return listData.size();
        }
        return listData.size()+crazylistData.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; getView reads the two lists directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder  holder=null;
        int type = getItemViewType(position);
        // The ListView only passes back a recycled view of the same type, because getViewTypeCount
        // and getItemViewType separate the two layouts. The Holder taken from its tag therefore
        // has the fields for this type.
        if (convertView ==null){
            holder=new Holder();
            switch (type) {
                case 0:
                    convertView=UIUtils.inflate(R.layout.view_item_them);
                    holder.vpTitle = ((ViewPager) convertView.findViewById(R.id.vp_item_title));
                    holder.container = ((PercentLinearLayout) convertView.findViewById(R.id.pll_container));
                    holder.more = ((PercentRelativeLayout) convertView.findViewById(R.id.prl_more));

                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView=UIUtils.inflate(R.layout.view_theme_foot);
                    holder.title = ((PercentRelativeLayout) convertView.findViewById(R.id.prl_crazy));
                    holder.iv_icon = ((ImageView) convertView.findViewById(R.id.iv_foot_title));
                    holder.tv_foot_type = ((TextView) convertView.findViewById(R.id.tv_foot_type));
                    holder.tv_foot_line = ((TextView) convertView.findViewById(R.id.tv_foot_line));
                    holder.tv_foot_price = ((TextView) convertView.findViewById(R.id.tv_foot_price));
                    holder.tv_des = ((TextView) convertView.findViewById(R.id.tv_foot_des));
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        }else{
            holder = (Holder) convertView.getTag();
        }
        /************************数据初始化*********************/
        if (position>=listData.size()+crazylistData.size()){
            convertView=null;
        }else{
            switch (type) {
                case 0:
                    ThemeData themeData = listData.get(position);
                    if (themeData!=null){
                        //设置数据
                        List<ZhuTiResponse.DataBean.DataListBean> listData =themeData.getListData();
                        // Cards are only rebuilt when the theme has a non-empty list. Otherwise a
                        // recycled row keeps whatever cards it already holds.
                        if (listData!=null&&listData.size()>0){
                            // A recycled theme row drops the cards of its previous theme before
                            // the current theme's cards are added.
                            if (holder.container.getChildCount()>0) {
                                // Items already added to this recycled view
                                holder.container.removeAllViews();
                            }
                            {


                                // Reads exactly the first three entries, so each theme's list
                                // needs at least three items.
                                for (int i = 0; i < 3; i++) {
                                    ZhuTiResponse.DataBean.DataListBean dataListBean = listData.get(i);
                                    //添加数据到界面container中
                                    View view = UIUtils.inflate(R.layout.view_item_theme_item);
                                    ImageView view1 =((ImageView) view.findViewById(R.id.iv_01));

                                    TextView tv_des = ((TextView) view.findViewById(R.id.tv_des));

                                    TextView tv_ziyouxing = ((TextView) view.findViewById(R.id.tv_ziyouxing));
                                    TextView tv_price = ((TextView) view.findViewById(R.id.tv_price));

                                    if (dataListBean!=null){
                                        tv_des.setText(dataListBean.getThemeTitle());
                                        // The tour way name is only set when non-empty. Each card
                                        // is freshly inflated, so otherwise the layout's own text
                                        // shows.
                                        if (!TextUtils.isEmpty(dataListBean.getTourWayName())){
                                            tv_ziyouxing.setText(dataListBean.getTourWayName());
                                        }
                                        // The price is prefixed with "¥ ", so a price of 99 shows
                                        // as "¥ 99".
                                        tv_price.setText("¥ "+dataListBean.getPrice());
                                    }

                                    holder.container.addView(view);
                                }



                            }

                        }

                        // The listener is set again on every bind, so a recycled row never keeps
                        // an old one.
                        holder.more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到主题游二级界面
                                Intent intent = new Intent(zhuTiActivity,ZtListActivity.class);
                                zhuTiActivity.startActivity(intent);
                            }
                        });

                    }
                    break;
                case 1:
                // Crazy rows are indexed after the theme rows. With 2 themes, position 2 reads
                // crazylistData index 0.
                CrazyItemBean crazyItemBean = crazylistData.get(position - listData.size());
                    if (crazyItemBean!=null){
                        holder.tv_foot_type.setText(crazyItemBean.type);
                        holder.tv_foot_line.setText(crazyItemBean.line);
                        holder.tv_foot_price.setText(crazyItemBean.price+"");
                        holder.tv_des.setText(crazyItemBean.des);
                        // Only the first crazy row shows the heading, which with 2 themes is
                        // position 2. Other rows set it GONE explicitly, because a recycled view
                        // may have had it visible.
                        if (position==(listData.size())){
                            holder.title.setVisibility(View.VISIBLE);
                        }else{
                            holder.title.setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /************************数据初始化*********************/
        return convertView;
    }

    /**
     * One holder class serves both layouts. Only the fields found in the inflated layout are
     * filled, and the others stay null.
     */
    private class Holder{
       public  PercentLinearLayout container;
       public PercentRelativeLayout more;

       public PercentRelativeLayout title;
       public ViewPager vpTitle;
        public ImageView iv_icon;
        public TextView tv_foot_type;
        public TextView tv_foot_line;
        public TextView tv_foot_price;
        public TextView tv_des;

    }

    @Override
    public int getItemViewType(int position) {
        // With 2 themes, positions 0 and 1 are type 0 and every later position is type 1.
        return position<listData.size()?0:1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView keep a separate recycle pool for each layout.
        return 2;
    }
}
