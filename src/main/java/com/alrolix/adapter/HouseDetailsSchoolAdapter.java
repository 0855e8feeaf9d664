/*
 * Shows nearby school rows: an icon, the name, a level, type and gender line, an address and a
 * score out of 10. Three StringBuffer fields are cleared and rebuilt for each row. The icon gets a
 * square size taken from the screen width.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseDetailsSchoolAdapter extends CommonAdapter<SchoolBean> {
	private StringBuffer content=new StringBuffer();
	private StringBuffer address=new StringBuffer();
	private StringBuffer score=new StringBuffer();

	private RelativeLayout.LayoutParams icon_Params;

	public HouseDetailsSchoolAdapter(Context mContext, List<SchoolBean> mDatas, int mLayoutId) {
		super(mContext, mDatas, mLayoutId);
		int screenWidth = ScreenUtil.getScreenWidth();
		// The icon is a square one sixth of the screen width. For example, a 1080px screen gives
		// 180px.
		icon_Params = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
		icon_Params.addRule(RelativeLayout.START_OF);
	}

	public void convert(ViewHolder holder, final SchoolBean bean) {
		holder.setText(R.id.houseDetailsAgents_item_tv_title, bean.getName());

		ImageView iv_pic = holder.getView(R.id.houseDetailsAgents_item_pic, icon_Params);
		// A null icon URL falls back to the bundled school logo. Otherwise the icon is loaded at
		// width 320.
		if (bean.getIcon() != null) {
			Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(),320)).into(iv_pic);
		} else {
			iv_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_school_logo);
		}

		content.setLength(0);
		// Produces text like "level<tabs>type (gender)". Each part is appended as is, even if it
		// is null.
		content.append(bean.getLevel()).append("		").append(bean.getType()).append(" (").append(bean.getGender()).append(")");
		holder.setText(R.id.houseDetailsAgents_item_tv_content, content.toString());

		address.setLength(0);
		// The address label is followed directly by the address, with no separator added here.
		address.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_address));
		address.append(bean.getAddress());
		holder.setText(R.id.houseDetailsAgents_item_tv_address, address.toString());

		score.setLength(0);
		// The score is appended as is and followed by "/10". For example, a score of 8 gives
		// "8/10".
		score.append(bean.getScore()).append("/10");
		holder.setText(R.id.houseDetailsAgents_item_tv_score, score.toString());
	}
}
