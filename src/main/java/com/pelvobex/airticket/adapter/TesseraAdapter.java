/*
 * Fills each row of a list of scenic spots from a VoSceneryList item. The row shows the remote
 * image, loaded through xUtils with the option from Utils, plus the name, the address, the minimum
 * price and a row of up to five star icons. The stars come from sceneryGrade.
 */
package com.pelvobex.airticket.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.tessera.VoSceneryList;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class TesseraAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<VoSceneryList> mDataList;

    public TesseraAdapter(Activity activity, List<VoSceneryList> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.tessera_home_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VoSceneryList vo = mDataList.get(position);
        // The image is bound on every call, so a recycled row gets the new item's picture rather
        // than keeping the old one.
        x.image().bind(holder.ico, vo.imageUrl, Utils.getXimageOption_80());

        holder.name.setText(vo.sceneryName == null ? "" : vo.sceneryName);
        holder.address.setText(vo.sceneryAddress == null ? "" : vo.sceneryAddress);
        // minPrice is turned into text by concatenation with no format, so it appears exactly as
        // Java prints that value.
        holder.price.setText("" + vo.minPrice);
        setStar(holder, vo.sceneryGrade);
        return view;
    }

    /**
     * Shows the first sceneryGrade stars and hides the rest. For example, a grade of 3 shows stars
     * 1 to 3 and hides stars 4 and 5. A grade of 0 or less hides all five, and any grade of 5 or
     * more shows all five. Each star is set both ways so a recycled row never keeps stars from an
     * earlier item.
     */
    private void setStar(ViewHolder holder, int sceneryGrade) {
        holder.star1.setVisibility(sceneryGrade > 0 ? View.VISIBLE : View.GONE);
        holder.star2.setVisibility(sceneryGrade > 1 ? View.VISIBLE : View.GONE);
        holder.star3.setVisibility(sceneryGrade > 2 ? View.VISIBLE : View.GONE);
        holder.star4.setVisibility(sceneryGrade > 3 ? View.VISIBLE : View.GONE);
        holder.star5.setVisibility(sceneryGrade > 4 ? View.VISIBLE : View.GONE);

    }

    private static class ViewHolder {
        TextView name, address, price;
        ImageView ico, star1, star2, star3, star4, star5;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.tessera_home_item_name);
            ico = (ImageView) v.findViewById(R.id.tessera_home_item_ico);
            price = (TextView) v.findViewById(R.id.tessera_home_item_price);
            address = (TextView) v.findViewById(R.id.tessera_home_item_address);
            star1 = (ImageView) v.findViewById(R.id.tessera_home_item_start1);
            star2 = (ImageView) v.findViewById(R.id.tessera_home_item_start2);
            star3 = (ImageView) v.findViewById(R.id.tessera_home_item_start3);
            star4 = (ImageView) v.findViewById(R.id.tessera_home_item_start4);
            star5 = (ImageView) v.findViewById(R.id.tessera_home_item_start5);
        }
    }
}
