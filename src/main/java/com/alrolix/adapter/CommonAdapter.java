/*
 * Base for ListView adapters. It holds a list and a row layout id, gets a recycled or new
 * ViewHolder for each position through ViewHolder.get, and leaves filling the row to subclasses in
 * convert. It also offers two ways to replace the data and helpers that open an activity with a
 * slide transition.
 */
package com.alrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nzme.uikit.R;

import java.util.List;

/**
 * 多个类型都用到的Item
 *
 * @param <T>
 */
@Deprecated
public abstract class CommonAdapter<T> extends BaseAdapter {
	private int layoutId;
	protected Context context;
	protected LayoutInflater layoutInflater;
	protected List<T> items;

	public CommonAdapter(Context context, List<T> items, int layoutId){
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}
	
	public int getCount() {
		// A null list reports zero rows. getItem has no such guard and needs a non-null list.
		return items == null ? 0 : items.size();
	}

	public T getItem(int position){
		return items.get(position);
	}
	
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		 convert(holder, getItem(position));
	     return holder.getConvertView();
	}
	
	/**
	 * 近对于相同类型的UI,绑定不同的数据
	 * 
	 * @param holder
	 *            缓存类
	 * @param item
	 *            数据
	 */
	public abstract void convert(ViewHolder holder, T item);
	
	public void startActivity(Class<?> cls){
		(context).startActivity(new Intent(context,cls));
		((Activity)context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}
	
	public void startActivity(Class<?> cls, Bundle bundle){
		(context).startActivity(new Intent(context, cls)
				.putExtras(bundle));
		((Activity)context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}
	
	/**
	 * 刷新数据集
	 */
	public void update(List<T> item) {
		if (item == null)
			return;
		// Passing the adapter's own list skips the copy, because clearing it first would empty the
		// source. The list then only needs the notify.
		if (item != items) {
			items.clear();// 先清空在添加，不然会出现刷新之后，会出现重复数据
			for (T i : item) 
				items.add(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * 刷新 item 更改之前的数据被清空
	 */
	public void updateToInvalidated(List<T> item) {
		// Adopts the caller's list by reference, so later changes to that list show up here. It
		// then marks the old data invalid instead of just changed.
		this.items = item;
		notifyDataSetInvalidated();
	}
}
