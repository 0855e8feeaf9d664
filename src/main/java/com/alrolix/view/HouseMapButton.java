/*
 * A TextView styled from its own label text and two flags, checked and enabled. init recomputes
 * the background, the text colour and the top icon from those three inputs. It runs after
 * inflation and on every setCheck, toggleCheck and setIsEnabled call. Changing the text alone does
 * not restyle the button until one of those calls runs.
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.nzme.uikit.R;

@SuppressLint("AppCompatCustomView")
public class HouseMapButton extends TextView {

    /**
     * The checked state reported by isCheck; it picks the "check" background, the white text and
     * the "_check" icons.
     */
    private boolean defaultCheck = false;
    /**
     * A field separate from View's enabled state. Only the school label reads it, to choose
     * between the normal and the hint icon when unchecked.
     */
    private boolean isEnabled = false;

    public HouseMapButton(Context context) {
        this(context, null);
    }

    public HouseMapButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseMapButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // With no text there is nothing to match, so the current styling is left as it is.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // drawableRes starts at 0, so a label matching no case still gets a background and text
        // colour but no top icon.
        int backgroundRes, drawableRes = 0, textColorRes;
        if (defaultCheck) {
            textColorRes = R.color.colorWhite;
            backgroundRes = R.drawable.drawable_house_map_btn_bg_check;
        } else {
            textColorRes = R.color.colorGrayMore;
            backgroundRes = R.drawable.drawable_house_map_btn_bg;
        }

        // Labels are matched by exact string, so any change to a button's text in the layout must
        // be mirrored here or the icon disappears.
        switch (getText().toString()) {
            case "房价热力图":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_avm_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_avm;
                }
                break;
            case "增长热力图":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_growth_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_growth;
                }
                break;
            case "学校":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_school_check;
                } else {
                    // An unchecked school button shows the normal icon only when isEnabled is
                    // true; otherwise it shows the hint icon.
                    drawableRes = isEnabled ? R.mipmap.icon_house_map_school : R.mipmap.icon_house_map_school_hint;
                }
                break;
            case "管道信息":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_pipeline_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_pipeline;
                }
                break;
            case "出租房源":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_rent_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_rent;
                }
                break;
            case "在售房源":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_sale_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_sale;
                }
                break;
            case "周边成交":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_sold_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_sold;
                }
                break;
            case "周边估价":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_estimate_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_estimate;
                }
                break;
            case "犯罪率":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_crime_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_crime;
                }
                break;
            case "当前位置":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_location_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_location;
                }
                break;
            // The expand and collapse labels ignore the checked state and always use the menu
            // background with white text.
            case "展开":
                textColorRes = R.color.colorWhite;
                drawableRes = R.mipmap.icon_house_map_menu_expand;
                backgroundRes = R.drawable.drawable_house_map_menu;
                break;
            case "收起":
                textColorRes = R.color.colorWhite;
                drawableRes = R.mipmap.icon_house_map_menu_up;
                backgroundRes = R.drawable.drawable_house_map_menu;
                break;
            case "Unitary Plan":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_unitary_plan_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_unitary_plan;
                }
                break;
            case "手绘":
                if (defaultCheck) {
                    drawableRes = R.mipmap.icon_house_map_draw_check;
                } else {
                    drawableRes = R.mipmap.icon_house_map_draw;
                }
                break;
        }
        setBackgroundResource(backgroundRes);
        // The school hint icon overrides the chosen text colour with colorGraySmall; every other
        // case uses textColorRes.
        if (drawableRes == R.mipmap.icon_house_map_school_hint) {
            setTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
        } else {
            setTextColor(BaseApplication.getResColor(textColorRes));
        }
        // The icon goes on top at its intrinsic size; a resource id of 0 removes any top drawable.
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public boolean isCheck() {
        return defaultCheck;
    }

    /**
     * Checking also forces isEnabled to true, so init runs twice, while unchecking leaves
     * isEnabled alone. Example: an unenabled school button shows the hint icon; setCheck(true)
     * then setCheck(false) leaves it showing the normal school icon, not the hint.
     */
    public void setCheck(boolean check) {
        defaultCheck = check;
        init();
        if (defaultCheck) {
            setIsEnabled(true);
        }
    }

    public void toggleCheck() {
        setCheck(!defaultCheck);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        init();
    }
}
