/*
 * Builds one TextView tab per page title of the attached ViewPager's adapter, inside a horizontal
 * LinearLayout. A page selection recolours the tabs, scrolls the strip toward the selected tab and
 * moves the underline drawn in onDraw. Pager events also go to the delegate set by
 * setOnPageChangeListener. Tabs are built only by notifyDataSetChanged, which must run again after
 * the adapter's pages change.
 */
package com.alrolix.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrolling tabs over a ViewPager: one tab per page title, the current one coloured and underlined;
 * a tap moves the pager. Page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Kept so setViewPager can detach this strip from a previous pager.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private int currentPosition;
    private int textSize = 14, textColor = 0xFF9B9B9B, textCheckedColor = 0xFF2F80ED;
    /**
     * False keeps textSize in sp, which gives the default of 14 sp; setTextSize switches it to px.
     */
    private boolean textSizePx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Short tab rows are stretched to at least the strip's width.
        setFillViewport(true);
        // This lets onDraw run and paint the underline under the current tab.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Removing the old listener stops a previously attached pager from still moving this
        // strip.
        if (this.pager != null && pageListener != null) this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                // The strip scrolls so the selected tab's left edge sits a third of the strip's
                // width from the left.
                if (tab != null) smoothScrollTo(tab.getLeft() - getWidth() / 3, 0);
                // The delegate gets the pager's own positions, without any conversion.
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) return;
        // The selection is read from the pager so the right tab is highlighted before any page
        // change.
        currentPosition = pager.getCurrentItem();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            // A tap asks the pager to change page; the pager's onPageSelected then updates the
            // tabs.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /** Text size in px. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        this.textSizePx = true;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setTextCheckedColorResource(int resId) {
        textCheckedColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The size unit is reapplied on every restyle, so setTextSize affects tabs built
            // before and after it.
            tab.setTextSize(textSizePx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == currentPosition ? textCheckedColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position with no tab, such as after clearing the tabs, draws no underline.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        paint.setColor(textCheckedColor);
        float h = 2 * getResources().getDisplayMetrics().density;
        // The underline is 2 dp tall at the bottom edge and spans the current tab's left to right
        // in the checked colour.
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
    }
}
