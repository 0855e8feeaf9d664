/*
 * Rebuilds a horizontal row of small single-line white labels from tag beans, each on a rounded
 * background filled with the bean's colour string, with a divider drawable between neighbours.
 * Every setTags call clears the row and adds one label per non-null bean.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseTagBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.utils.RadiusDrawable;
import com.nzme.uikit.R;

import java.util.List;

public class HouseTagLayout extends LinearLayout {

	public HouseTagLayout(Context context) {
		this(context,null);
	}

	public HouseTagLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public HouseTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setDividerDrawable(BaseApplication.getResDrawable(R.drawable.linear_divider_tr));
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}

	public void setTags(List<HouseTagBean> tags) {
		// Cleared before the checks, so a null or empty list leaves the row empty.
		removeAllViews();

		if (tags == null || tags.isEmpty() || getContext() == null) {
			return;
		}

		// The 2 dp value is the vertical padding and also the corner radius passed to
		// RadiusDrawable; 5 dp is the horizontal padding.
		int height = ScreenUtil.getPxByDp(2);
		int width = ScreenUtil.getPxByDp(5);

		for (HouseTagBean bean: tags) {
			if (bean == null){
				continue;
			}

			TextView textView = new TextView(getContext());
			// The dimension resource is in pixels while setTextSize(float) expects sp, hence the
			// conversion.
			textView.setTextSize(ScreenUtil.pxToSp(Float.valueOf(BaseApplication.getResDimension(R.dimen.textsize_s))));
			textView.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
			textView.setText(bean.getLabel());


			textView.setPadding(width, height, width, height);
			textView.setLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			RadiusDrawable radiusDrawable = null;
			// If the colour string can't be parsed, Color.parseColor throws; the label then keeps
			// its default background but is still added.
			try {
				radiusDrawable = new RadiusDrawable(height,false);
				radiusDrawable.setFillColor(Color.parseColor(bean.getColor()));
			}catch (Exception e){
				e.printStackTrace();
				radiusDrawable = null;
			}
			if (radiusDrawable != null) {
				textView.setBackground(radiusDrawable);
			}

			addView(textView);
		}
	}
}
