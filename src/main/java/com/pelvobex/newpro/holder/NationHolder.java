/*
 * Binds one nationality entry into a list row that shows its Chinese and English names, with a
 * letter header above the first row of each initial-letter group. The constructor casts the
 * context to the selecting activity so that headers can be hidden while that activity's search
 * flag is set. onCreateView inflates the row and caches its text views. onRefreshView then fills
 * them for each position by comparing the entry's first letter with that of the previous adapter
 * item, and hot entries never show a header.
 */
package com.pelvobex.newpro.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.cn.R;
import com.pelvobex.newpro.base.BaseHolder;
import com.pelvobex.newpro.base.ListViewBaseAdapter;
import com.pelvobex.newpro.ui.activity.SelectNationActivity;
import com.pelvobex.newpro.util.PinyinUtils;

public class NationHolder extends BaseHolder<NationalityInfo> {



	private TextView tv_catelog;
	private TextView tv_name;
	private ImageView iv_icon;
    private SelectNationActivity activity;

    public NationHolder(Context context, ViewGroup parent,
                        ListViewBaseAdapter<NationalityInfo> adapter, int position,
                        NationalityInfo bean) {
        super(context, parent,adapter, position, bean);

        // The cast throws ClassCastException for any other context, so this holder can only be
        // created inside SelectNationActivity.
        activity=(SelectNationActivity)context;
	}

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, NationalityInfo bean) {

        View view = LayoutInflater.from(context).inflate(R.layout.pro_item_nation,  parent,false);

        tv_catelog = (TextView) view.findViewById(R.id.tv_catelog);
        tv_name = (TextView) view.findViewById(R.id.tv_nationname);


        return view;
    }


	@Override
	protected void onRefreshView(NationalityInfo bean, int position) {
		// Binding is skipped until onCreateView has cached the views, or when the bean is null;
		// the header text is set on every refresh even when the header ends up hidden.
		if(tv_name != null && bean != null){
			tv_name.setText(bean.nameCn+"  "+bean.nameEn);
			tv_catelog.setText(PinyinUtils.getENFirstLetter(bean.pingyinHead).toUpperCase());

			// Position 0 always starts a group, so its header depends only on whether search mode
			// is active.
			if(position == 0){
				if(activity!=null&&!activity.isSercher)
					tv_catelog.setVisibility(View.VISIBLE);
				else
					tv_catelog.setVisibility(View.GONE);
			}else if(position>0){
				NationalityInfo preContact = adapter.getItem(position-1);
				// The comparison uses the raw first-letter values and upper-cases only for
				// display, so "a" following "A" counts as a new group; "B" after "A" shows the
				// header unless searching, and "B" after "B" hides it.
				if(!PinyinUtils.getENFirstLetter(bean.pingyinHead).equals(PinyinUtils.getENFirstLetter(preContact.pingyinHead))){
					if(activity!=null&&!activity.isSercher)
						tv_catelog.setVisibility(View.VISIBLE);
					else
						tv_catelog.setVisibility(View.GONE);

				}else{
					tv_catelog.setVisibility(View.GONE);
				}
			}

			// Checked last so that it overrides any visibility set above.
			if(bean.isHot){
				tv_catelog.setVisibility(View.GONE);
			}
		}
	}
}
