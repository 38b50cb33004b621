/*
 * Feeds a RecyclerView with week-list product cards. A single header view can sit at the top and a
 * single footer view at the bottom. getItemCount and getItemViewType reserve adapter positions for
 * whichever of those views is set. onCreateViewHolder hands back the stored header or footer view
 * for those types, and onBindViewHolder fills only normal rows, mapping each adapter position back
 * to a list index through getRealPosition. The setters for header and footer call no notify
 * method, so set them before the list is laid out.
 */
package com.pelvobex.cn.ui.activity.opanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;

import java.util.List;

import org.xutils.x;

public class OpanelAdapter extends RecyclerView.Adapter<OpanelAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * Backing list, read directly on each bind; it may be null, and getDataSize then reports zero
     * items.
     */
    private final List<SmallOResponse.Data.ProductsBean.WeekListBean> mData;
    private View mHeaderView;
    private View mFooterView;
    private final Context mContext;

    public OpanelAdapter(Context context, List<SmallOResponse.Data.ProductsBean.WeekListBean> data){
        mData=data;
        mContext=context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Header and footer rows reuse the one stored view instead of inflating a layout, so each
        // appears at most once in the list.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView);
            return holder;
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new ViewHolder( mFooterView);
            return holder;
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.xo_item_tj, parent, false);
        holder = new ViewHolder(layout);
        return holder;
    }

    /**
     * Shifts past the header slot: with a header, adapter position 1 maps to list index 0. A
     * footer sits after the data and needs no shift.
     */
    private int getRealPosition(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return position;
        } else if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            // Only normal rows reach here, so the index stays in range: with a header, positions
            // 1..n map to 0..n-1.
            final SmallOResponse.Data.ProductsBean.WeekListBean bean=mData.get(getRealPosition(position));
            holder.tv_lable.setText(bean.getTagIds());
            // Builds the price text. A min price of 199 gives "¥199起" (length 5): the span over
            // 4..5 greys the trailing 起 and shrinks it to 11dp, and the span over 0..1 shrinks the
            // leading ¥, so the digits keep the view's own size.
            SpannableString spannableString=new SpannableString("¥"+bean.getMinPrice()+"起");
            spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                    spannableString.length()-1,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(11,true),
                    spannableString.length()-1,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(11,true),
                    0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_price.setText(spannableString);
            holder.tv_title.setText(bean.getTitle());
            // The image is loaded only when a thumb URL is present.
            if(!TextUtils.isEmpty(bean.getThumb()))
                x.image().bind(holder.iv_pic, bean.getThumb());
            // The listener captures this row's bean; binding a recycled holder replaces the
            // listener, so a tap opens the detail screen for the row now shown.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeekendDetailActivity.startActivity(mContext,bean.getActivityId());
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Without a header or footer, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {

            return TYPE_HEADER;
        }

        // Example with both views and 3 items: the count is 5, so position 0 is the header,
        // position 4 is the footer, and positions 1 to 3 are normal rows.
        if (position == getItemCount() - 1 && mFooterView != null) {

            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds one slot on top of the data size for each of the header and footer that is set.
        if (mHeaderView == null && mFooterView == null) {
            return getDataSize();
        } else if (mHeaderView == null && mFooterView != null) {
            return getDataSize() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return getDataSize() + 1;
        }
        return getDataSize() + 2;
    }

    private int getDataSize() {
        return mData != null ? mData.size() : 0;
    }

    protected View getHeaderView() {
        return mHeaderView;
    }
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }


    public View getFooterView() {
        return mFooterView;
    }

    protected void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    /**
     * Holds a row's views. For header or footer rows, findViewById searches that view instead, so
     * these fields are null where it has no matching ids.
     */
    class ViewHolder  extends RecyclerView.ViewHolder {
        private View convertView;
        private ImageView iv_pic;
        private TextView tv_lable;
        private TextView tv_title;
        private TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            convertView=view;
            iv_pic= (ImageView) view.findViewById(R.id.iv_pic);
            tv_lable= (TextView) view.findViewById(R.id.tv_lable);
            tv_title= (TextView) view.findViewById(R.id.tv_title);
            tv_price= (TextView) view.findViewById(R.id.tv_price);

        }
    }
}
