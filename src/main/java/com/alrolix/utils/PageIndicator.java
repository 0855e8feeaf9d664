/*
 * Contract for a page indicator bound to a ViewPager: it gets page-change callbacks and can
 * forward them to a separate listener.
 */
package com.alrolix.utils;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();

}
