/*
 * Callbacks that give MultiItemCommonAdapter each row's layout, view type and type count.
 */
package com.alrolix.adapter;

public interface MultiItemTypeSupport<T>
{
	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int positon, T t);
}
