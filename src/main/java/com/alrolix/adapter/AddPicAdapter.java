/*
 * Lists picked pictures as square thumbnails, each with a remove button. A picture is shown from
 * either a web URL or a local file path. Removing one edits the shared item list, refreshes the
 * list, and then tells an optional listener which position was removed.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.List;

public class AddPicAdapter extends CommonAdapter<String> {
	private RelativeLayout.LayoutParams params;

	private OnStringBackListener backListener;

	public void setOnDelListener(OnStringBackListener backListener) {
		this.backListener = backListener;
	}

	public AddPicAdapter(Context mContext, List<String> mDatas, int mLayoutId) {
		super(mContext, mDatas, mLayoutId);
		// Side length is one third of what is left after four 10dp gaps. For example, a 1080px
		// screen at 3x density gives (1080 - 4*30) / 3 = 320px.
		int screenWidth = (ScreenUtil.getScreenWidth() - 4 * ScreenUtil.getPxByDp(10)) / 3;
		params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
	}

	public void convert(ViewHolder holder, final String bean) {
		ImageView iv_pic = holder.getView(R.id.addPic_item_pic, params);
		if (bean.startsWith("http://") || bean.startsWith("https://")) {
			Glide.with(MyApplication.getInstance()).load(bean).into(iv_pic);
		} else {
			Glide.with(MyApplication.getInstance()).load("file://" + bean).into(iv_pic);
		}
		holder.setOnClickListener(R.id.addPic_item_btn_remove, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is removed from the list before the refresh. The listener is called
				// only if one was set, and it receives the position as a string.
				items.remove(holder.getPosition());
				notifyDataSetChanged();
				if (backListener != null) {
					backListener.onStringBack(String.valueOf(holder.getPosition()));
				}
			}
		});
	}

}
