/*
 * Shows a house record's dated land, improvement and rateable values with their changes, plus a
 * grid of record entries, and stays hidden until setData gets a non-null bean. init inflates the
 * layout into this FrameLayout and wires a button that switches the grid between its two expand
 * states, showing a shadow in one of them. setData picks one of three grid states by entry count,
 * fills the value texts and builds each change line from the sign of its value. The helpers look
 * up a child by id in the inflated layout and set its text, image, side drawable or visibility.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.adapter.HousePublicRecordAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseRecordsBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

public class HouseCapitalView extends FrameLayout {

    /**
     * Grid of record entries; setData gives it a new adapter whenever the bean has entries.
     */
    private MyRecyclerView recyclerView;

    public HouseCapitalView(@NonNull Context context) {
        this(context, null);
    }

    public HouseCapitalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseCapitalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Hidden until setData receives a non-null bean.
        setVisibility(View.GONE);
        // attachToRoot true puts the inflated views under this FrameLayout, so the findViewById
        // calls here and in setData search them.
        LayoutInflater.from(getContext()).inflate(R.layout.include_house_capital_new, this, true);
        recyclerView = findViewById(R.id.houseDetails_recyclerView_publicRecord);
        recyclerView.setGridLayout(2);
        // With nested scrolling off, an enclosing scroll container moves the whole page while the
        // grid scrolls along with it.
        recyclerView.setNestedScrollingEnabled(false);
        findViewById(R.id.houseDetails_btn_publicRecord).setOnClickListener(v -> {
            // Clicks before an adapter is set are ignored; setData shows the button only for more
            // than six entries.
            if (null == recyclerView || null == recyclerView.getAdapter()) return;
            // When isExpand() is true, startLessExpandAnim runs with the shadow shown, the
            // view-all text and a down arrow; otherwise startExpandAnim runs with the shadow
            // hidden, the less text and an up arrow.
            if (recyclerView.isExpand()) {
                recyclerView.startLessExpandAnim(3);
                setVisibility(R.id.houseDetails_recyclerView_publicRecord_shadow, VISIBLE);
                setText(R.id.houseDetails_btn_publicRecord, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_viewAll));
                setTextDrawableLeft(R.id.houseDetails_btn_publicRecord, com.nzme.uikit.R.mipmap.icon_indicator_bottom_blue);
            } else {
                recyclerView.startExpandAnim(3);
                setVisibility(R.id.houseDetails_recyclerView_publicRecord_shadow, INVISIBLE);
                setText(R.id.houseDetails_btn_publicRecord, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_less));
                setTextDrawableLeft(R.id.houseDetails_btn_publicRecord, com.nzme.uikit.R.mipmap.icon_indicator_top_blue);
            }
        });
    }

    public void setData(HouseRecordsBean bean) {
        if (null == bean) {
            // The one-argument setVisibility changes this whole view; the two-argument overload
            // below changes one child by id.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Resets the arrow and button text to the collapsed state each time data is set.
        setTextDrawableLeft(R.id.houseDetails_btn_publicRecord, com.nzme.uikit.R.mipmap.icon_indicator_bottom_blue);
        setText(R.id.houseDetails_btn_publicRecord, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_viewAll));
        // Shown again first, since an earlier call with no entries may have hidden it.
        recyclerView.setVisibility(VISIBLE);
        // Null or empty data hides the grid, button and shadow with GONE, so none of them takes
        // layout space.
        if (null == bean.getData() || bean.getData().isEmpty()) {
            recyclerView.setVisibility(GONE);
            setVisibility(R.id.houseDetails_btn_publicRecord, GONE);
            setVisibility(R.id.houseDetails_recyclerView_publicRecord_shadow, GONE);
        } else if (bean.getData().size() > 3 * 2) {
            recyclerView.startLessExpandAnim(3);
            setVisibility(R.id.houseDetails_btn_publicRecord, VISIBLE);
            setVisibility(R.id.houseDetails_recyclerView_publicRecord_shadow, VISIBLE);
            recyclerView.setAdapter(new HousePublicRecordAdapter(bean.getData()));
        } else {
            setVisibility(R.id.houseDetails_btn_publicRecord, GONE);
            // Six or fewer entries need no button; the shadow is INVISIBLE here, keeping its
            // space, unlike GONE in the empty case.
            setVisibility(R.id.houseDetails_recyclerView_publicRecord_shadow, INVISIBLE);
            recyclerView.setAdapter(new HousePublicRecordAdapter(bean.getData()));
        }
        // The label and update date joined by a colon, the date formatted by DateUtils.getRuleTime
        // with DateUtils.CDay.
        setText(R.id.houseDetails_tv_publicRecord_date, String.format("%s:%s", BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_capital_time), DateUtils.getRuleTime(bean.getUpdate_at(), DateUtils.CDay)));
        setText(R.id.houseDetails_tv_publicRecord_land, bean.getLand_value());
        setText(R.id.houseDetails_tv_publicRecord_improvement, bean.getImprovement_value());
        setText(R.id.houseDetails_tv_publicRecord_rateable, bean.getRateable_value());
        // The rateable label, a line break, then the valuation date in parentheses, formatted with
        // DateUtils.CMonth.
        setText(R.id.houseDetails_tv_publicRecord_rateable_time, String.format("%s\n(%s)", BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_capital_rateable), DateUtils.getRuleTime(bean.getValuation_at(), DateUtils.CMonth)));

        //land_value_change
        if (TextUtils.isEmpty(bean.getLand_value_change())) {
            // TextUtils.isEmpty covers both null and empty; INVISIBLE hides the text and arrow yet
            // keeps the row's layout.
            setVisibility(R.id.houseDetails_tv_publicRecord_land_compare, INVISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_land_compare, INVISIBLE);
        } else {
            setVisibility(R.id.houseDetails_tv_publicRecord_land_compare, VISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_land_compare, VISIBLE);
            StringBuilder str = new StringBuilder();
            // Any minus sign marks a drop: the down arrow is used and every minus is removed, so
            // -12% is shown as 12% between the two bottom strings; otherwise the up arrow and the
            // two top strings wrap the value unchanged.
            if (bean.getLand_value_change().contains("-")) {
                setImageResource(R.id.houseDetails_pic_publicRecord_land_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_down);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_1));
                str.append(bean.getLand_value_change().replace("-", ""));
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_2));
            } else {
                setImageResource(R.id.houseDetails_pic_publicRecord_land_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_up);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_1));
                str.append(bean.getLand_value_change());
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_2));
            }
            if (!TextUtils.isEmpty(bean.getLast_valuation_at())) {
                // With a last valuation date, each 2014 in the assembled text is replaced with
                // that date's year in yyyy form; without one the text is set as built.
                setText(R.id.houseDetails_tv_publicRecord_land_compare, str.toString().replace("2014", DateUtils.getRuleTime(bean.getLast_valuation_at(), "yyyy")));
            } else {
                setText(R.id.houseDetails_tv_publicRecord_land_compare, str);
            }
        }

        //improvement_value_change
        if (TextUtils.isEmpty(bean.getImprovement_value_change())) {
            setVisibility(R.id.houseDetails_tv_publicRecord_improvement_compare, INVISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_improvement_compare, INVISIBLE);
        } else {
            setVisibility(R.id.houseDetails_tv_publicRecord_improvement_compare, VISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_improvement_compare, VISIBLE);
            StringBuilder str = new StringBuilder();
            // Same sign, arrow and year rules as the land row, applied to the improvement ids.
            if (bean.getImprovement_value_change().contains("-")) {
                setImageResource(R.id.houseDetails_pic_publicRecord_improvement_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_down);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_1));
                str.append(bean.getImprovement_value_change().replace("-", ""));
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_2));
            } else {
                setImageResource(R.id.houseDetails_pic_publicRecord_improvement_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_up);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_1));
                str.append(bean.getImprovement_value_change());
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_2));
            }
            if (!TextUtils.isEmpty(bean.getLast_valuation_at())) {
                setText(R.id.houseDetails_tv_publicRecord_improvement_compare, str.toString().replace("2014", DateUtils.getRuleTime(bean.getLast_valuation_at(), "yyyy")));
            } else {
                setText(R.id.houseDetails_tv_publicRecord_improvement_compare, str);
            }
        }

        //rateable_value_change
        if (TextUtils.isEmpty(bean.getRateable_value_change())) {
            setVisibility(R.id.houseDetails_tv_publicRecord_rateable_compare, INVISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_rateable_compare, INVISIBLE);
        } else {
            setVisibility(R.id.houseDetails_tv_publicRecord_rateable_compare, VISIBLE);
            setVisibility(R.id.houseDetails_pic_publicRecord_rateable_compare, VISIBLE);
            StringBuilder str = new StringBuilder();
            if (bean.getRateable_value_change().contains("-")) {
                // The rateable row uses the white arrow variants, while its text follows the same
                // sign and year rules as the other two rows.
                setImageResource(R.id.houseDetails_pic_publicRecord_rateable_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_down_white);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_1));
                str.append(bean.getRateable_value_change().replace("-", ""));
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_bottom_2));
            } else {
                setImageResource(R.id.houseDetails_pic_publicRecord_rateable_compare, com.nzme.uikit.R.mipmap.icon_house_info_capital_up_white);
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_1));
                str.append(bean.getRateable_value_change());
                str.append(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_capital_top_2));
            }
            if (!TextUtils.isEmpty(bean.getLast_valuation_at())) {
                setText(R.id.houseDetails_tv_publicRecord_rateable_compare, str.toString().replace("2014", DateUtils.getRuleTime(bean.getLast_valuation_at(), "yyyy")));
            } else {
                setText(R.id.houseDetails_tv_publicRecord_rateable_compare, str);
            }
        }
    }

    /**
     * The id must name an ImageView in the inflated layout, since the lookup result is used
     * unchecked.
     */
    public void setImageResource(int resId, @DrawableRes int resid) {
        ImageView view = findViewById(resId);
        view.setImageResource(resid);
    }

    /**
     * The id must name a TextView in the inflated layout; setData passes a StringBuilder here,
     * which is accepted as a CharSequence.
     */
    public void setText(int resId, CharSequence text) {
        TextView view = findViewById(resId);
        view.setText(text);
    }

    /**
     * Sets the left drawable and clears the top, right and bottom ones, since 0 means no drawable.
     */
    public void setTextDrawableLeft(int resId, int drawableId) {
        TextView view = findViewById(resId);
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    /**
     * Counterpart of setTextDrawableLeft that keeps only the right drawable.
     */
    public void setTextDrawableRight(int resId, int drawableId) {
        TextView view = findViewById(resId);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * A call with id 0, an id not found in this view, or a value other than VISIBLE, INVISIBLE or
     * GONE does nothing.
     */
    public void setVisibility(int resId, int visibility) {
        if (resId != 0 && null != findViewById(resId) && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE))
            findViewById(resId).setVisibility(visibility);
    }
}
