/*
 * Grid adapter that shows image paths, each with a checkbox, and tracks which positions are
 * selected. mSelectMap holds the checked state per position and is read back whenever rows are
 * bound. mPositionList keeps selected positions in the order they were picked, and getSelectItems
 * hands that list to the caller. mCount caps the selection; a value of 1 switches to single-choice
 * behaviour.
 */
package com.jalredex.chat.imagescan;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class ChildAdapter extends BaseAdapter{
    private List<String> list;
    private GridView mGridView;
    private Context context;
    private Point mPoint = new Point(0, 0);
    protected LayoutInflater mInflater;
    /**
     * Keyed by adapter position, not by path, so entries stay meaningful only while the list keeps
     * its order.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<>();
	/**选择图片个数*/
	private int mCount;

	/**
	 * Selected positions, each at most once, ordered from earliest to latest pick.
	 */
	private final ArrayList<Integer> mPositionList;

    public ChildAdapter(Context context, List<String> list, GridView mGridView, int count) {
        this.context = context;
        this.list = list;
        this.mGridView = mGridView;
        this.mCount = count;
        mInflater = LayoutInflater.from(context);
        mPositionList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scan_image_grid_child_item, null);
            holder=new ViewHolder();
            holder.mImageView=(ImageView) convertView.findViewById(R.id.child_image);
            holder.mCheckBox=(CheckBox) convertView.findViewById(R.id.child_checkbox);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows its previous image, so the placeholder is set before the
			// new path is loaded.
			holder.mImageView.setImageResource(R.drawable.image_scan_friends_sends_pictures_no);
        }

		holder.mImageView.setTag(path);
		//用来监听CheckBox是否选中
		holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked=holder.mCheckBox.isChecked();
				mSelectMap.put(position, isChecked);
				Collection<Boolean> values = mSelectMap.values();
				int mChooseNum = 0;
				for (Boolean integer : values) {
					if (integer){
						mChooseNum++;
					}
				}
				LogUtils.d("mChooseNum:" + mChooseNum);
				// Single choice: any click leaves only this position selected, even a click that
				// unticked it.
				if (mCount == 1){//单选模式
					mSelectMap.clear();
					isChecked = true;
					mSelectMap.put(position, isChecked);
					mPositionList.clear();//清空原来对象，模拟单选过程
					setToList(position, isChecked);
				}else{
					// With mCount 9 and nine already picked, a tenth tick makes mChooseNum 10, so
					// the tick is reverted and stored as false.
					if (mChooseNum > mCount){
						Utils.toast(context, "最多上传" + mCount + "张图片");
						holder.mCheckBox.setChecked(false);
						isChecked = false;
						mSelectMap.put(position, isChecked);
					}else {
						setToList(position,isChecked);
					}
				}
				// Plays the scale pulse only when the click leaves this position unselected.
				if (!mSelectMap.containsKey(position) || !mSelectMap.get(position))
					addAnimation(holder.mCheckBox);
				// Rebinding all rows makes other checkboxes follow mSelectMap, which unticks the
				// previous choice in single mode.
				notifyDataSetChanged();
			}
		});
		//根据mSelectMap来设置checkbox的选中状况
		holder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
        x.image().bind(holder.mImageView, path, Utils.getXimageOption_80());
        return convertView;
    }
    public static class ViewHolder {
        public ImageView mImageView;
        public CheckBox mCheckBox;
    }
    
    private void setToList(int position,boolean isChecked){
    	if(isChecked){
    		addToList(position);
    	}else{
    		removeToList(position);
    	}
    }
    
    private void removeToList(int position){
    	for(int i=0;i<mPositionList.size();i++){
			Integer temp = mPositionList.get(i);
			if(temp!=null&&temp.intValue()==position){
				mPositionList.remove(i);
				break;
			}
		}
    }
    /**
     * Drops any earlier entry for the position before appending, so a re-selected position moves
     * to the end and is never duplicated.
     */
    private void addToList(int position){
    	//保证与mSelectMap状态的同步
    	for(int i=0;i<mPositionList.size();i++){
			Integer temp = mPositionList.get(i);
			if(temp!=null&&temp.intValue()==position){
				mPositionList.remove(i);
				break;
			}
		}
    	//放在最后一个
        mPositionList.add(position);
    }
    
    /**
     * 动画效果
     */
    private void addAnimation(View view){
    	// Fourteen keyframes grow from half size past 1.3 and settle back at 1.0, applied to both
    	// axes over 150 ms.
    	float [] vaules = new float[]{0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,
    			1.1f,1.2f,1.3f,1.25f,1.2f,1.15f,1.1f,1.0f};
    	AnimatorSet set = new AnimatorSet();
    	set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),ObjectAnimator.ofFloat(view, "scaleY", vaules));
    	set.setDuration(150);
    	set.start();
    }
    
    /**
     * Returns the internal list itself, so later clicks change what the caller holds.
     */
    public List<Integer> getSelectItems(){
		return mPositionList;
	}
}
