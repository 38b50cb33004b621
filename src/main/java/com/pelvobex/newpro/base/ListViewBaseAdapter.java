/*
 * Generic ListView adapter that binds a list of items to rows through holder objects supplied by
 * subclasses via createViewHolder. getView reuses the holder of a recycled row or builds and
 * initialises a new one, then refreshes it with the item at that position. The list is held by
 * reference, and setDatas replaces it and redraws.
 */
package com.pelvobex.newpro.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView适配器的基类
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {
	private Context context;
	public List<T> listData;
	private ListView listView;
	
	public abstract BaseHolder<T> createViewHolder(Context context,ViewGroup parent,T bean,int position);
	/**
	 * 传入一个集合  
	 * @param listData  数据集
	 */
	public ListViewBaseAdapter(Context context,List<T> listData,ListView listView){
		this.context = context;
		this.listData = listData;
		this.listView=listView;
	}
	public void setDatas(List<T> listData){
		this.listData = listData;
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder = null;
		T bean = getItem(position);
		if(convertView == null){
			holder = createViewHolder(context,parent,bean,position);
			holder.init();
		}else{
			// Assumes the recycled row carries its holder as its tag; a row without one gives null
			// here and fails at refreshView.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.refreshView(bean, position);
		return holder.getItemView();
	}
	
	@Override
	public int getCount() {
		return listData==null?0:listData.size();
	}

	@Override
	public T getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		if(position<listData.size()){
			return listData.get(position);
		}else{
			return null;
		}
	}
	public View getItemView(int position){
		if(position<listData.size()){
			// Passing a null convertView forces a new holder, with the stored ListView as parent.
			return this.getView(position, null, listView);
		}else{
			return null;
		}	
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift after a remove.
		return position;
	}

    /**
     * 移除数据实体
     * @param bean
     */
    public void remove(T bean) {
        // Removes only the first element equal to bean.
        listData.remove(bean);
        notifyDataSetChanged();
    }
}
