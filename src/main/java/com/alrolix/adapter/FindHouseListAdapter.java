/*
 * Shows saved house search entries with a name, a summary built from the entry, and a selection
 * icon. The icon is visible only in edit mode and shows whether the entry is selected. Taps on the
 * house button are passed to the adapter's item child click listener.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class FindHouseListAdapter extends BaseQuickAdapter<FindHouseListBean, BaseViewHolder> {

	public FindHouseListAdapter(List<FindHouseListBean> data) {
		super(R.layout.item_find_house_list, data);
	}

	@Override
	public void convert(final BaseViewHolder holder, final FindHouseListBean bean) {
		holder.setText(R.id.findHouseList_item_tv_title, bean.getName());
		holder.setText(R.id.findHouseList_item_tv_content, HouseSpannable.getFindHouseContent(bean));
		// With this library's setGone, true makes the view visible, so the selector appears only
		// while editing.
		if (bean.isEdit()) {
			holder.setGone(R.id.findHouseList_item_btn_select, true);
		} else {
			holder.setGone(R.id.findHouseList_item_btn_select, false);
		}
		// The icon is set whether or not the selector is visible, so it is already right when edit
		// mode turns on.
		if (bean.isSelect()) {
			holder.setImageResource(R.id.findHouseList_item_btn_select,
					com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
		} else {
			holder.setImageResource(R.id.findHouseList_item_btn_select,
					com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
		}
		holder.addOnClickListener(R.id.findHouseList_item_btn_house);
	}
}
