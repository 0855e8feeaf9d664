/*
 * Filter screen for house listings: it receives the current request parameters in the intent under
 * "mapbox", fetches the filter groups for them, lists the groups, and opens a HouseFilterDetails
 * panel when one is tapped. Each change in that panel packs the selected options into the "filter"
 * parameter and refetches, so the counts in tv_num follow the selection. Confirming or resetting
 * returns the packed filter string to the caller with result code 11 and closes with a vertical
 * animation.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListFilterAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.HouseFilterDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class HouseFilter extends BaseActivity implements View.OnClickListener {
	/**
	 * Parameters from the caller; the "filter" entry is rewritten on each selection change and
	 * sent with every refetch.
	 */
	private Map<String, String> requestMap;

	/**
	 * Shared by the adapter, packFilterValue and the details panel; refreshData clears and refills
	 * it in place so the adapter keeps the same list object.
	 */
	private List<HouseListFilterBean> list = new ArrayList<>();
	private MyRecyclerView recyclerView;
	private HouseListFilterAdapter adapter;
    private TextView tv_num;
    private StringBuilder str_num = new StringBuilder();

	private HouseFilterDetails houseFilterDetails;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_filter;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = true;
        config.titleResId = com.nzme.uikit.R.string.houseList_filter;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_white;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    /**
     * Needs recyclerView and houseFilterDetails from initView, and the adapter built in
     * initParams.
     */
    private void setListener() {
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				houseFilterDetails.show(list.get(position));
			}
		});

		houseFilterDetails.setlistener(new HouseFilterDetails.HouseFilterListener() {

			@Override
			public void refreshData() {
				// An empty packing drops the filter parameter instead of sending an empty value.
				String packValue = packFilterValue();
				if(!TextUtils.isEmpty(packValue)){
					requestMap.put("filter", packValue);
				}
				else{
					requestMap.remove("filter");
				}
				HouseFilter.this.refreshData();
			}

			@Override
			public void showResults() {
				showResult();
			}
		});

		findViewById(R.id.houseList_filter_btn_ok).setOnClickListener(HouseFilter.this);
		findViewById(R.id.houseList_filter_btn_reset).setOnClickListener(HouseFilter.this);
	}

	@Override
	protected void initParams() {
		recyclerView.setVertical();
		recyclerView.addVerticalItemDecoration();
		adapter = new HouseListFilterAdapter(list);
		recyclerView.setAdapter(adapter);
		setListener();
	}

	@Override
	protected void initView() {
        tv_num = findViewById(R.id.houseList_filter_tv_num);
		recyclerView = findViewById(R.id.recyclerView);
		houseFilterDetails = findViewById(R.id.houseList_filter_details);
	}

	@Override
	protected void loadData() {
		// Without the parameter map nothing can be fetched, so the screen shows an error and
		// closes.
		requestMap = (Map<String, String>) getIntent().getSerializableExtra("mapbox");
		if(requestMap == null){
			ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
			baseFinish();
			playCloseAnimation();
		}
		else{
			refreshData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houseList_filter_btn_ok:
			showResult();
			break;
		case R.id.houseList_filter_btn_reset:
			// Clears every option's selected flag, skipping null groups and options, then returns
			// the emptied selection at once.
			if(list == null){
				return;
			}
			for (HouseListFilterBean l : list) {
				if(l.getChildren() == null){
					continue;
				}
				for(HouseFilterDetailsBean d : l.getChildren()){
					if(d == null){
						continue;
					}
					d.setSelected(false);
				}
			}
			adapter.notifyDataSetChanged();
			showResult();
			break;
		}
	}

	/**
	 * Returns the packed selection to the caller as the "filter" extra with result code 11; the
	 * value is null when no groups are loaded.
	 */
	private void showResult() {
		// 用来装返回的结果
		Intent intent = new Intent();
		// 将处理后的结果添加到intent中,返回给之前的activity
		intent.putExtra("filter", packFilterValue());
		// 将结果返回
		setResult(11, intent);
		baseFinish();
		playCloseAnimation();
	}

	/**
	 * Packs selected options as alias_value: values of one alias are joined by commas, different
	 * aliases by underscores. E.g. selections a:1, a:2, b:3 give "a_1", then "a_1,2" since "a_" is
	 * present, then "a_1,2_b_3". Returns null with no groups and an empty string when nothing is
	 * selected.
	 */
	private String packFilterValue() {
		if (list == null || list.isEmpty()) {
			return null;
		}
		StringBuilder val = new StringBuilder();
		StringBuilder type = new StringBuilder();
		for (HouseListFilterBean data : list) {
			if(data.getChildren() == null){
				continue;
			}
			for(HouseFilterDetailsBean d : data.getChildren()){
				if(d.isSelected()){
					type.setLength(0);
					type.append(d.getAlias()).append("_");
					if(TextUtils.isEmpty(val)){
						val.append(type).append(d.getValue());
					}
					else if(val.toString().endsWith(",")){
						val.append(d.getValue());
					}
					else if(val.toString().endsWith(type.toString())){
						val.append(d.getValue());
					}
					else if(val.toString().contains(type)){
						val.append(",").append(d.getValue());
					}
					else{
						val.append("_").append(type).append(d.getValue());
					}
				}
			}
		}
		return val.toString();
	}

	public void refreshData() {
		showLoading();
		// Request id 0; a successful response replaces the group list.
		HouseApi.getInstance().houseFilter(0, requestMap,
				HouseListFilterBean[].class, new HttpListener() {
			@Override
			public void HttpFail(int act) {
				dismissLoading();
			}

			@Override
			public <T> void HttpSucceed(int act, String result, Headers headers, T bean) {
				dismissLoading();
				HouseListFilterBean[] beans = (HouseListFilterBean[]) bean;

				// A null body leaves the current list untouched.
				if(beans == null){
					return;
				}
				list.clear();
				for (HouseListFilterBean l : beans) {
					list.add(l);
				}
				// An empty result puts the shared no-data view into the adapter.
				if(list.size() == 0){
					View empty = LayoutInflater.from(HouseFilter.this)
							.inflate(com.nzme.uikit.R.layout.include_no_data, null, false);
					adapter.setEmptyView(empty);
				}

                str_num.setLength(0);
                // The count text comes from the X-Selected-Count and X-Total-Count response
                // headers; if building it throws, the selected count is shown as 0.
                try {
                    str_num.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_filter_title_0))
                            .append(headers.get("X-Selected-Count"))
                            .append(" ")
                            .append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_filter_title_1))
                            .append(" ")
                            .append(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    str_num.append("0")
                            .append(" ")
                            .append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_filter_title_1))
                            .append(" ")
                            .append(headers.get("X-Total-Count"));
                }
                str_num.append(" ").append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_filter_title_2));
                tv_num.setText(str_num);
				adapter.notifyDataSetChanged();
				// The details panel gets the same refreshed list so its options match the new
				// response.
				houseFilterDetails.refreshData(list);
			}
		});
	}

}
