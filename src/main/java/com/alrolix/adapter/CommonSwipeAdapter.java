/*
 * Same list-adapter base as CommonAdapter, but for rows holding swipe layouts. Row lookup goes
 * through ViewHolderSwipe.get, which also receives the shared swipe manager. Every swipe-item
 * interface method forwards to that manager, which tracks open items and layouts and the single or
 * multiple open mode. Subclasses fill rows in convert, and the data-update and activity helpers
 * work as in CommonAdapter.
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

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.nzme.uikit.R;

import java.util.List;

public abstract class CommonSwipeAdapter<T> extends BaseAdapter
		implements SwipeItemMangerInterface, SwipeAdapterInterface  {

	/**
	 * Built with this adapter at field initialisation, so it exists before the constructor runs.
	 * All open/close state lives here.
	 */
	protected SwipeItemAdapterMangerImpl swipeManager = new SwipeItemAdapterMangerImpl(this);
	protected Context context;
	protected LayoutInflater layoutInflater;
	protected List<T> items;
	private int layoutId;

	public CommonSwipeAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The shared manager is handed to the holder lookup along with the usual recycling
		// arguments.
		ViewHolderSwipe holder = ViewHolderSwipe.get(context, convertView, swipeManager,
				parent, layoutId, position);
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
	public abstract void convert(ViewHolderSwipe holder, T item);

	public void startActivity(Class<?> cls) {
		(context).startActivity(new Intent(context, cls));
		((Activity) context).overridePendingTransition(
				R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		(context).startActivity(new Intent(context, cls).putExtras(bundle));
		((Activity) context).overridePendingTransition(
				R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);
	}

	/**
	 * 刷新数据集
	 */
	public void update(List<T> item) {
		if (item == null)
			return;
		// The adapter's own list is only re-notified, because clearing it would also wipe the
		// source being copied.
		if (item == items) {
			notifyDataSetChanged();
			return;
		}
		// Clearing before copying prevents duplicate rows after a refresh. items must be non-null
		// and mutable here.
		items.clear();// 先清空在添加，不然会出现刷新之后，会出现重复数据
		for (T i : item)
			items.add(i);
		notifyDataSetChanged();
	}

	/**
	 * 刷新 item 更改之前的数据被清空
	 */
	public void updateToInvalidated(List<T> item) {
		// The caller's list is taken by reference and the old data is marked invalid.
		this.items = item;
		notifyDataSetInvalidated();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		// This and the overrides below delegate unchanged to swipeManager, which decides which
		// SwipeLayouts stay open.
		swipeManager.closeAllExcept(layout);
	}

	@Override
	public void closeAllItems() {
		swipeManager.closeAllItems();
	}

	@Override
	public void closeItem(int position) {
		swipeManager.closeItem(position);
	}

	@Override
	public List<Integer> getOpenItems() {
		return swipeManager.getOpenItems();
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		return swipeManager.getOpenLayouts();
	}

	@Override
	public boolean isOpen(int position) {
		return swipeManager.isOpen(position);
	}

	@Override
	public Attributes.Mode getMode() {
		return swipeManager.getMode();
	}

	@Override
	public void openItem(int position) {
		swipeManager.openItem(position);
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		swipeManager.removeShownLayouts(layout);
	}

	@Override
	public void setMode(Attributes.Mode mode) {
		swipeManager.setMode(mode);
	}
}
