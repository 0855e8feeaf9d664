/*
 * Shows a drop-down list of house types read from a string-array resource, marking the entry equal
 * to the current search text. A tap selects only that row, passes its name to the
 * OnStringBackListener and closes the popup, while the close button just closes it.
 * showPopupWindow toggles the popup open and closed. The context must be an Activity because of
 * the casts in dismiss and showPopupWindow.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrolix.adapter.HouseListRankAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图找房-房源类型列表弹窗
 */
public class PopMapHouseTypeList extends BasePopupWindow {

	private Context context;
	private View view;
	private ListView listView;
	private List<HouseListConditionBean> list = new ArrayList<>();
	private HouseListRankAdapter adapter;

	public PopMapHouseTypeList(Context context, String houseSearch, OnStringBackListener listener) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.popup_maphouse_typelist, null);
		this.setContentView(view);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.update();
		this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		listView = (ListView) view.findViewById(R.id.houseList_rank_list);
		String[] houseListRanks = BaseApplication.getResArrayString(com.nzme.uikit.R.array.houseTypeList);
		for (String s : houseListRanks) {
			HouseListConditionBean bean = new HouseListConditionBean();
			bean.setName(s);
			// The match is an exact string comparison; when houseSearch equals no entry, no row
			// starts selected.
			if (s.equals(houseSearch)) {
				bean.setIsSelect(true);
			}
			list.add(bean);
		}
		adapter = new HouseListRankAdapter(context, list, R.layout.item_changeregion);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// All flags are cleared before the tapped row is set, so only that row shows as
				// selected. The caller gets the name before the popup closes.
				for (HouseListConditionBean bean : list) {
					bean.setIsSelect(false);
				}
				list.get(position).setIsSelect(true);
				adapter.notifyDataSetChanged();
				listener.onStringBack(list.get(position).getName());
				dismiss();
			}
		});
		view.findViewById(R.id.pop_MapHouseTypeList_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Works as a toggle: a call while the popup is showing closes it instead of opening it again.
	 */
	public void showPopupWindow(View at) {
		if (!this.isShowing()) {
			showAsDropDown(at);
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = 1f;
			((Activity) context).getWindow().setAttributes(lp);
		} else {
			dismiss();
		}
	}
}
