/*
 * A horizontal row of equal-weight filter buttons, one per filter group, plus an optional "more"
 * button, built and refreshed by HouseFilterHeaderHttpListener through addButton, addMore,
 * updateLabel and isSelect. Group buttons carry their HouseListFilterBean as tag and the "more"
 * button carries the string "more"; clearAllCheck and the listener tell them apart by that tag. A
 * group click reports its bean with isMore false, a "more" click reports isMore true and a null
 * bean.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.Map;

@Deprecated
public class HouseFilterHeaderView extends LinearLayout {
    private int padding_10;
    private LinearLayout.LayoutParams params;
    /**
     * Slot count including the "more" button; the HTTP listener gives group buttons to at most
     * maxItem-1 groups.
     */
    int maxItem = 4;
    private final int selectDrawableNo = R.mipmap.icon_filter_indicator_bottom_no;
    private final int selectDrawableYes = R.mipmap.icon_filter_indicator_bottom_yes;
    private final int openDrawableYes = R.mipmap.icon_filter_indicator_top;
    /**
     * Set by setListener and may stay null; each use checks it first.
     */
    OnHouseFilterHeaderListener listener;
    /**
     * addMore builds the "more" button only while this is true.
     */
    private boolean isAddMore = true;

    public HouseFilterHeaderView(Context context) {
        this(context, null);
    }

    public HouseFilterHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Appends at the end, so callers must add groups in order for child index to match group
     * index.
     */
    final void addButton(HouseListFilterBean bean) {
        HouseFilterChildView view = new HouseFilterChildView(getContext());
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.oval_house_filter_bg);
        view.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Resetting every button first returns a previously opened one to its selected or
                // unselected look before this one is marked open.
                clearAllCheck();
                if (v == null) {
                    return;
                }
                if (v instanceof HouseFilterChildView) {
                    HouseFilterChildView child = (HouseFilterChildView) v;
                    child.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                    child.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_indicator_top, 0);
                }
                // The tag is the bean set by updateLabel below, so the cast holds for group
                // buttons.
                if (listener != null)
                    listener.onListener(false, (HouseListFilterBean) v.getTag());
            }
        });
        updateLabel(view, bean);
        addView(view);
    }

    final void addMore() {
        if (!isAddMore) return;

        HouseFilterChildView view = new HouseFilterChildView(getContext());
        view.setLayoutParams(params);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_more_no, 0);
        view.setBackgroundResource(R.drawable.oval_house_filter_bg);
        view.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
        view.setText(BaseApplication.getResString(R.string.houseList_filter_more));
        // This string tag is how clearAllCheck skips the button and the HTTP listener finds it.
        view.setTag("more");
        view.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onListener(true, null);
            }
        });
        addView(view);
    }

    private void init() {
        padding_10 = ScreenUtil.getPxByDp(10);
        setOrientation(HORIZONTAL);
        setDividerDrawable(BaseApplication.getResDrawable(R.drawable.divider_width_tr_10));
        // The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so the divider drawable appears only
        // between buttons.
        setShowDividers(2);
        // One params object is shared by every button; weight 1 on each makes the buttons split
        // the row's width equally.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
    }

    /**
     * True if any option in the group is selected; a group with no options counts as unselected.
     */
    final boolean isSelect(HouseListFilterBean bean) {
        for (HouseFilterDetailsBean houseFilterDetailsBean : bean.getChildren()) {
            if (houseFilterDetailsBean.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text is always the group label, never the chosen option; a selection only turns it blue
     * and swaps the arrow icon. A null bean leaves the view, tag included, untouched.
     */
    final void updateLabel(final HouseFilterChildView view, final HouseListFilterBean bean) {
        if (bean == null) {
            return;
        }

        String selectStr = null;
        for (HouseFilterDetailsBean houseFilterDetailsBean : bean.getChildren()) {
            if (houseFilterDetailsBean.isSelected()) {
                selectStr = houseFilterDetailsBean.getLabel();
                break;
            }
        }

        if (TextUtils.isEmpty(selectStr)) {
            view.setText(bean.getLabel());
            view.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_indicator_bottom_no, 0);
        } else {
            view.setText(bean.getLabel());
            view.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_indicator_bottom_yes, 0);
        }
        // Tagging lets the click handler and clearAllCheck read the group back from the view.
        view.setTag(bean);
    }

    public void loadData(Map<String, String> map) {
        loadData(map, false);
    }

    /**
     * The body is empty, so both loadData overloads do nothing.
     */
    public void loadData(Map<String, String> map, boolean isMapNull) {

    }

    /**
     * Restores each group button to the look its bean's selection implies, blue with the filled
     * arrow or grey with the empty one; untagged views and the "more" button are left alone.
     */
    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == null || view.getTag() == null) {
                continue;
            }
            if (view instanceof HouseFilterChildView) {
                if (view.getTag() instanceof CharSequence && TextUtils.equals((CharSequence) view.getTag(), "more")) {
                } else {
                    HouseFilterChildView button = null;
                    if (view.getTag() instanceof HouseListFilterBean && isSelect((HouseListFilterBean) view.getTag())) {
                        button = (HouseFilterChildView) view;
                        button.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_indicator_bottom_yes, 0);
                    } else {
                        button = (HouseFilterChildView) view;
                        button.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_indicator_bottom_no, 0);
                    }
                }
            }
        }
    }

    public interface OnHouseFilterHeaderListener {
        void loadSucceed(HouseListFilterBean[] res);

        void onListener(boolean isMore, HouseListFilterBean bean);
    }

    public void setListener(OnHouseFilterHeaderListener listener) {
        this.listener = listener;
    }
}
