/*
 * Builds a horizontal row of equal-width filter buttons from three fixed entries and recolors them
 * to match the current search state. The constructor runs init, which prepares shared layout
 * params and padding, and then setData, which creates or reuses one HouseFilterChildView per entry
 * through addButton or updateLabel. Each regular button's tag holds its HouseListFilterBean, and
 * an optional extra button is tagged with the string "more". updateSelect stores a MainSearchBean
 * that clearAllCheck reads through isSelect to show each button as active or idle. A click
 * highlights the tapped button and reports it to the listener.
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
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class SuburbFilterCustomView extends LinearLayout {

    /**
     * May be null; every click handler checks it before calling back.
     */
    private OnHouseFilterCustomListener listener;
    /**
     * Shared by every button: MATCH_PARENT width with weight 1 makes the buttons split the row
     * evenly.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Slot limit for setData: entries at index maxItem - 1 and beyond never get a regular button.
     */
    private int maxItem = 6;
    private int padding_10;
    /**
     * Null until updateSelect is called, and while null isSelect reports every entry as not
     * selected.
     */
    private MainSearchBean searchBean;

    private final int selectDrawableClose = R.mipmap.icon_filter_custom_indicator_bottom_close;
    private final int selectDrawableNo = R.mipmap.icon_filter_custom_indicator_bottom_no;
    private final int selectDrawableYes = R.mipmap.icon_filter_custom_indicator_bottom_yes;
    private final int openDrawableYes = R.mipmap.icon_filter_custom_indicator_top;

    /**
     * Gate for addMore; the constructor is the only code that assigns it, and it sets it to false.
     */
    private boolean isAddMore = false;

    public SuburbFilterCustomView(Context context) {
        this(context, null);
    }

    public SuburbFilterCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuburbFilterCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isAddMore = false;
        // init must run first, because addButton, reached from setData, reads the params and
        // padding_10 that init sets.
        init();
        setData();
    }

    /**
     * Appends a new button at the end of the row; updateLabel gives it its text, colors and tag,
     * and the click handler later passes that tag to the listener.
     */
    private void addButton(HouseListFilterBean filterBean) {
        HouseFilterChildView button = new HouseFilterChildView(getContext());
        button.setLayoutParams(params);
        // Horizontal padding is one fifth of the vertical padding, e.g. 2px against 10px when 10dp
        // maps to 10px.
        button.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        button.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_l)));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every regular button to its search-state look first, so the tapped one
                // ends up as the only button with the upward indicator.
                clearAllCheck();
                if (v == null) return;
                if (v instanceof HouseFilterChildView) {
                    HouseFilterChildView button = (HouseFilterChildView) v;
                    button.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                    button.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            openDrawableYes,
                            0);
                }
                if (listener != null) {
                    // The tag is the HouseListFilterBean set by updateLabel; false marks a regular
                    // button rather than the extra one.
                    listener.onListener(false, (HouseListFilterBean) v.getTag());
                }
            }
        });
        updateLabel(button, filterBean);
        addView(button);
    }

    /**
     * Appends the extra button tagged "more", which setData later finds by that tag to recolor;
     * its click reports true with no bean. Returns without adding anything while isAddMore is
     * false.
     */
    private void addMore() {
        if (!isAddMore) {
            return;
        }
        HouseFilterChildView button = new HouseFilterChildView(getContext());
        button.setLayoutParams(params);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.icon_filter_more_no, 0);
        button.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        button.setText(BaseApplication.getResString(R.string.houseList_filter));
        button.setTag("more");
        button.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        button.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_ml)));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(true, null);
                }
            }
        });
        addView(button);
    }

    private void init() {
        // 10dp in pixels; buttons use it as vertical padding and a fifth of it as horizontal
        // padding.
        padding_10 = ScreenUtil.getPxByDp(10);
        setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
    }

    /**
     * Maps each of the three fixed labels to one search field: the first label compared counts as
     * selected when getSort is non-empty, the second when getList has items, the third when
     * getPrice is non-empty. Any other label, a null bean or a null searchBean gives false.
     */
    private boolean isSelect(HouseListFilterBean listFilterBean) {
        if (listFilterBean == null || searchBean == null) return false;
        if (TextUtils.equals(listFilterBean.getLabel(), "排序")) {
            if (!TextUtils.isEmpty(searchBean.getSort())) {
                return true;
            }
        } else if (TextUtils.equals(listFilterBean.getLabel(), "位置")) {
            if (searchBean.getList() != null && !searchBean.getList().isEmpty()) {
                return true;
            }
        } else if (TextUtils.equals(listFilterBean.getLabel(), "中位价")) {
            if (!TextUtils.isEmpty(searchBean.getPrice())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the row from a fixed list and reuses existing children by index before creating new
     * ones. With three entries and maxItem 6 only the final branch is taken: indexes 0, 1 and 2
     * each call addButton on the first run, or updateLabel on the child already at that index.
     */
    private void setData() {
        List<HouseListFilterBean> list = new ArrayList<>();
        list.add(new HouseListFilterBean("位置", null, null));
        list.add(new HouseListFilterBean("中位价", null, null));
        list.add(new HouseListFilterBean("排序", null, null));
        if (list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean isSearch = false;
        // Hides every current child, so slots the new list does not use stay invisible but keep
        // their place in the row.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
        for (int i = 0; i < list.size(); i++) {
            // Entries past the slot limit get no button; a selected one only sets isSearch, which
            // turns the extra button blue.
            if (i >= maxItem) {
                if (isSelect(list.get(i))) {
                    isSearch = true;
                    break;
                }
                continue;
            }
            // The last slot holds the extra button instead of the entry: addMore appends it while
            // the row has fewer than maxItem children, otherwise the existing child at this index
            // is shown again.
            if (i == maxItem - 1) {
                if (getChildCount() < maxItem) {
                    addMore();
                } else {
                    getChildAt(i).setVisibility(VISIBLE);
                }
                if (isSelect(list.get(i))) {
                    isSearch = true;
                    break;
                }
                continue;
            }
            HouseListFilterBean filterBean = list.get(i);
            // Reuses the child at the same index if one exists; the cast expects every child at
            // these indexes to be a HouseFilterChildView.
            if (getChildCount() >= i + 1) {
                HouseFilterChildView button = (HouseFilterChildView) getChildAt(i);
                button.setVisibility(VISIBLE);
                updateLabel(button, filterBean);
            } else {
                addButton(filterBean);
            }
        }
        HouseFilterChildView buttonMore = null;
        // Finds the extra button by its "more" tag; if several children carried it, the last one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof HouseFilterChildView) {
                if (view.getTag() instanceof CharSequence &&
                        TextUtils.equals((CharSequence) view.getTag(), "more")) {
                    buttonMore = (HouseFilterChildView) view;
                }
            }
        }
        // With no extra button in the row there is nothing left to recolor.
        if (buttonMore == null) return;
        if (isSearch) {
            buttonMore.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            buttonMore.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_filter_more_yes,
                    0);
        } else {
            buttonMore.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            buttonMore.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_filter_more_no,
                    0);
        }
    }

    public void setListener(OnHouseFilterCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Looks for the first selected child detail: if one is found the button turns blue with the
     * yes indicator, otherwise gray with the no indicator. In both cases the text is the bean's
     * own label, and the bean becomes the tag read by the click handler and clearAllCheck. A null
     * bean leaves the button unchanged.
     */
    private void updateLabel(HouseFilterChildView button, HouseListFilterBean filterBean) {
        if (filterBean == null) return;
        String label = null;
        if (filterBean.getChildren() != null) {
            for (HouseFilterDetailsBean detailsBean : filterBean.getChildren()) {
                if (detailsBean.isSelected()) {
                    label = detailsBean.getLabel();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(label)) {
            button.setText(filterBean.getLabel());
            button.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            button.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_filter_custom_indicator_bottom_no,
                    0);
        } else {
            button.setText(filterBean.getLabel());
            button.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            button.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_filter_custom_indicator_bottom_yes,
                    0);
        }
        button.setTag(filterBean);
    }

    /**
     * Recolors every regular button from the stored search state through isSelect: blue with the
     * yes indicator when selected, gray with the no indicator otherwise. Children without a tag
     * and the button tagged "more" are skipped, so the extra button keeps the colors setData gave
     * it.
     */
    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == null) continue;
            Object tag = view.getTag();
            if (tag == null) continue;
            if (view instanceof HouseFilterChildView) {
                if (!(view.getTag() instanceof CharSequence &&
                        TextUtils.equals((CharSequence) view.getTag(), "more"))) {
                    if (tag instanceof HouseListFilterBean && isSelect((HouseListFilterBean) tag)) {
                        HouseFilterChildView button = (HouseFilterChildView) view;
                        button.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                        button.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.mipmap.icon_filter_custom_indicator_bottom_yes,
                                0);
                    } else {
                        HouseFilterChildView button = (HouseFilterChildView) view;
                        button.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
                        button.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.mipmap.icon_filter_custom_indicator_bottom_no,
                                0);
                    }
                }
            }
        }
    }

    /**
     * Replaces the search state and redraws only the regular buttons; setData does not run again,
     * so the labels and the extra button stay as they were.
     */
    public void updateSelect(MainSearchBean searchBean) {
        this.searchBean = searchBean;
        clearAllCheck();
    }

    /**
     * isMore is true with a null bean for the extra button, and false with the tapped button's
     * bean for a regular one.
     */
    public interface OnHouseFilterCustomListener {
        void onListener(boolean isMore, HouseListFilterBean filterBean);
    }
}
