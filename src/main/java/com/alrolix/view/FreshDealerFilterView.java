/*
 * Builds a horizontal filter bar with one equal-width button per TAG, laid out as CIRCLE, SORT,
 * MORE. The constructor runs init() for shared layout values and then setData(), which reuses
 * existing HouseFilterChildView children or adds new ones. Tapping a button resets every button's
 * style, highlights the tapped one and reports its TAG to the OnFilterListener. clearAllCheck and
 * clearCheck reset button styling from outside, and each button's view tag holds its TAG enum.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FreshDealerFilterView extends LinearLayout {

    private int maxItem = 4;

    /**
     * Arrow icons for the unselected, selected and open states; the open icon marks the button
     * just tapped.
     */
    private final int selectDrawableNo = R.mipmap.icon_filter_custom_indicator_bottom_no;
    private final int selectDrawableYes = R.mipmap.icon_filter_fresh_indicator_bottom_yes;
    private final int openDrawableYes = R.mipmap.icon_filter_fresh_indicator_top;


    public enum TAG {SORT, CIRCLE, MORE}

    /**
     * One LayoutParams object is shared by all buttons; weight 1 makes them split the bar's width
     * equally.
     */
    private LayoutParams params;
    private OnFilterListener listener;
    private int padding_10;

    public FreshDealerFilterView(Context context) {
        this(context, null);
    }

    private void init() {
        padding_10 = ScreenUtil.getPxByDp(10);
        setOrientation(HORIZONTAL);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
    }

    /**
     * Hides every existing child, then relabels and shows child i for tag i, adding a new button
     * where no child i exists yet; built from the constructor, all three buttons are added.
     */
    private void setData() {
        List<TAG> tags = new ArrayList<>();
        tags.add(TAG.CIRCLE);
        tags.add(TAG.SORT);
        tags.add(TAG.MORE);
        if (tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }

        for (int i = 0; i < tags.size(); i++) {
            if (i == maxItem - 1) {
                getChildAt(i).setVisibility(VISIBLE);
            }
            TAG tag = tags.get(i);
            // True when a child already sits at index i, so it is reused instead of adding a
            // duplicate.
            if (getChildCount() >= i + 1) {
                HouseFilterChildView view = (HouseFilterChildView) getChildAt(i);
                view.setVisibility(VISIBLE);
                updateLabel(view, tag);
                continue;
            }
            addButton(tag);
        }
    }

    /**
     * Returns a fixed label per tag, or null for a tag it does not know.
     */
    private String getLabel(TAG tag) {
        if (tag == TAG.CIRCLE) {
            return "全部商圈";
        }
        if (tag == TAG.SORT) {
            return "默认排序";
        }
        if (tag == TAG.MORE) {
            return "更多筛选";
        }
        return null;
    }

    private void addButton(TAG tag) {
        HouseFilterChildView button = new HouseFilterChildView(getContext());
        button.setLayoutParams(params);
        // Vertical padding is 10dp and horizontal a fifth of that; at density 3 that is 30px top
        // and bottom, 6px at the sides.
        button.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        // The dimension is read in pixels, and setTextSize expects sp, hence the conversion.
        button.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_l)));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button is reset first, so at most one button carries the open highlight
                // after a tap.
                clearAllCheck();
                if (null == v) return;
                if (v instanceof HouseFilterChildView) {
                    HouseFilterChildView vg = (HouseFilterChildView) v;
                    vg.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                    vg.setCompoundDrawablesWithIntrinsicBounds(0, 0, openDrawableYes, 0);
                }
                if (listener != null) {
                    listener.onListener((TAG) v.getTag());
                }
            }
        });
        updateLabel(button, tag);
        addView(button);
    }

    /**
     * A null tag leaves the view's text, style and view tag untouched.
     */
    private void updateLabel(HouseFilterChildView view, TAG tag) {
        if (null == tag) return;
        view.setText(getLabel(tag));
        view.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableNo, 0);
        view.setTag(tag);
    }

    public FreshDealerFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshDealerFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setData();
    }

    /**
     * Children tagged with a selected HouseListFilterBean get the selected style and every other
     * tagged child is reset; buttons built here carry TAG values, so they are reset.
     */
    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (null == view || null == view.getTag()) continue;
            if (view instanceof HouseFilterChildView) {
                if (view.getTag() instanceof HouseListFilterBean) {
                    if ((isSelect((HouseListFilterBean) view.getTag()))) {
                        HouseFilterChildView vg = (HouseFilterChildView) view;
                        vg.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                        vg.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableYes, 0);
                        continue;
                    }
                }
                HouseFilterChildView vg = (HouseFilterChildView) view;
                vg.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
                vg.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableNo, 0);
            }
        }
    }

    //清理筛选
    public void clearCheck(TAG tag) {
        // Like clearAllCheck but limited to children whose view tag is the given TAG; comparing
        // with == is fine because enum constants are single instances.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (null == view || null == view.getTag()) continue;
            if (view instanceof HouseFilterChildView) {
                if (view.getTag() == tag) {
                    if (view.getTag() instanceof HouseListFilterBean) {
                        if ((isSelect((HouseListFilterBean) view.getTag()))) {
                            HouseFilterChildView button = ((HouseFilterChildView) view);
                            button.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableYes, 0);
                            continue;
                        }
                    }
                    HouseFilterChildView button = ((HouseFilterChildView) view);
                    button.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableNo, 0);
                }
            }
        }
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Reports every bean as not selected, so callers fall through to the unselected style.
     */
    private boolean isSelect(HouseListFilterBean bean) {

        return false;
    }

    /**
     * Receives the TAG of the button the user tapped.
     */
    public interface OnFilterListener {
        void onListener(TAG tag);
    }
}
