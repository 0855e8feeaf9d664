/*
 * Shows agent cards on a house detail screen. Each card has a photo, name, mobile number, job
 * title, language and VIP badge, plus a call button. The call button first records an analytics
 * call tagged with the agent id and the house id, and then dials. Three StringBuffer fields are
 * cleared and rebuilt for every row.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

@Deprecated
public class HouseDetailsAgentsAdapter extends CommonAdapter<AgentsBean> {
	private RelativeLayout.LayoutParams params;
	/**
	 * Sent with every call-analytics event so the call can be tied to this house.
	 */
	private String houseId;
	private int width;
	private StringBuffer address = new StringBuffer();
	private StringBuffer language = new StringBuffer();
	private StringBuffer name = new StringBuffer();

	public HouseDetailsAgentsAdapter(Context context, String houseId, List<AgentsBean> items, int layoutId) {
		super(context, items, layoutId);
		this.houseId = houseId;
		this.width = ScreenUtil.getScreenWidth();
		// The photo is a quarter of the screen wide and a third tall. For example, a 1080px screen
		// gives 270 by 360px.
		params = new RelativeLayout.LayoutParams(width / 4, width / 3);
	}

	public void convert(ViewHolder holder, final AgentsBean bean) {
		ImageView pic = holder.getView(R.id.houseDetailsAgents_item_icon, params);
		Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getImage(),320)).into(pic);

		name.setLength(0);
		name.append(bean.getFirst_name()).append(" ").append(bean.getLast_name());
		holder.setText(R.id.houseDetailsAgents_item_tv_name, name.toString());

		// The phone text is reset to empty when there is no mobile number, so a recycled row does
		// not keep another agent's number.
		if (bean.getPhone_numbers() != null && bean.getPhone_numbers().getMobile() != null) {
			holder.setText(R.id.houseDetailsAgents_item_tv_phone, bean.getPhone_numbers().getMobile());
		} else {
			holder.setText(R.id.houseDetailsAgents_item_tv_phone, "");
		}

		address.setLength(0);
		// The job title label and its colon are always shown. The value is appended only when it
		// is non-empty. The language line below works the same way.
		if (!TextUtils.isEmpty(bean.getJob_title())) {
			address.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle)).append("：").append(bean.getJob_title());
		} else {
			address.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle)).append("：");
		}
		holder.setText(R.id.houseDetailsAgents_item_tv_address, address.toString());

		language.setLength(0);
		if (!TextUtils.isEmpty(bean.getLanguage())) {
			language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language)).append("：").append(bean.getLanguage());
		} else {
			language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language)).append("：");
		}
		holder.setText(R.id.houseDetailsAgents_item_tv_language, language.toString());

		if (bean.is_vip()) {
			holder.setVisible(R.id.houseDetailsAgents_item_isVip, true);
		} else {
			holder.setVisible(R.id.houseDetailsAgents_item_isVip, false);
		}

		holder.setOnClickListener(R.id.houseDetailsAgents_item_btn_call, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics call runs before the null check, so it is recorded even when no
				// number is dialled.
				HouseApi.getInstance().callAnalyze(0, "houseAgentPhone", String.valueOf(bean.getId()), houseId);
				if (bean.getPhone_numbers() != null) {
					CallUtils.call(context, bean.getPhone_numbers().getMobile());
				}
			}
		});
	}
}
