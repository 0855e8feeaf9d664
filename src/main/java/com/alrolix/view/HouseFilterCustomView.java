/*
 * Builds a horizontal bar of equal-width filter labels, each a HouseFilterChildView whose tag
 * holds its HouseListFilterBean, and recolours them to show which filters are active in a
 * MainSearchBean. The constructor runs init() and then setData() to create the labels.
 * updateSelect() later stores the roomie flag and search state, repaints every label through
 * clearAllCheck() using isSelect(), then rewrites the price and layout captions in
 * updateRentLabel(). Tapping a label repaints the bar, highlights that label and reports its bean
 * to the OnHouseFilterCustomListener, while the optional more button reports isMore true with no
 * bean.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HouseFilterCustomView extends LinearLayout {
    private final int selectDrawableClose = R.mipmap.icon_filter_custom_indicator_bottom_close;
    private final int selectDrawableNo = R.mipmap.icon_filter_custom_indicator_bottom_no;
    private final int selectDrawableYes = R.mipmap.icon_filter_custom_indicator_bottom_yes;
    private final int openDrawableYes = R.mipmap.icon_filter_custom_indicator_top;
    /**
     * Caps how many labels setData() places in the bar; the slot at maxItem - 1 is reserved for
     * the more button, and labels beyond it are only checked for selection.
     */
    private int maxItem = 6;
    /**
     * While false, addMore() returns without adding anything, so no child carries the "more" tag
     * and setData() returns before colouring one.
     */
    private boolean isAddMore = false;
    private OnHouseFilterCustomListener listener;

    /**
     * Shared by every child: full width with weight 1 in a horizontal LinearLayout, so the labels
     * split the bar equally.
     */
    private LinearLayout.LayoutParams params;
    /**
     * 10dp in pixels; children use it as vertical padding and a fifth of it (2dp) as horizontal
     * padding.
     */
    private int padding_10;

    /**
     * Set only by updateSelect(); when true, a tap on a label does nothing beyond the repaint, and
     * clearAllCheck() greys every label.
     */
    private boolean isRoomie;
    private MainSearchBean searchBean;

    public HouseFilterCustomView(Context context) {
        this(context, null);
    }

    public HouseFilterCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setData();
    }

    private void addButton(HouseListFilterBean bean) {
        HouseFilterChildView textView = new HouseFilterChildView(getContext());
        textView.setLayoutParams(params);
        textView.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_l)));
        // On tap, first repaints all labels from the current search state, then marks the tapped
        // one blue with the open indicator so it stands apart from labels that are merely
        // selected; the listener receives the bean stored as the view's tag.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllCheck();
                if (view != null && !isRoomie) {
                    if (view instanceof HouseFilterChildView) {
                        ((HouseFilterChildView) view).setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                        ((HouseFilterChildView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                openDrawableYes, 0);
                    }
                    if (listener != null) {
                        listener.onListener(false, (HouseListFilterBean) view.getTag());
                    }
                }
            }
        });
        updateLabel(textView, bean);
        addView(textView);
    }

    private void addMore() {
        // Adds the button tagged "more"; its click always reports isMore true with a null bean,
        // whatever the roomie flag.
        if (!isAddMore) return;
        HouseFilterChildView textView = new HouseFilterChildView(getContext());
        textView.setLayoutParams(params);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.icon_filter_more_no, 0);
        textView.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        textView.setText(BaseApplication.getResString(R.string.houseList_filter));
        textView.setTag("more");
        textView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_ml)));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onListener(true, null);
                }
            }
        });
        addView(textView);
    }

    private void init() {
        padding_10 = ScreenUtil.getPxByDp(10);
        setOrientation(HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
    }

    /**
     * Decides from the search state, not from the bean's children, whether a label counts as
     * active, matching on the exact label text. For example "价格" or "租金" is active when
     * HouseListUtils reports a price in searchBean.getFilter(), and "户型", "整租" or "分租" when the
     * filter contains a model or a category. A null bean, or a search state not yet set through
     * updateSelect(), always gives false.
     */
    private boolean isSelect(HouseListFilterBean bean) {
        if (bean == null || searchBean == null) return false;

        if (TextUtils.equals(bean.getLabel(), "排序") && !TextUtils.isEmpty(searchBean.getSort()))
            return true;
        if (TextUtils.equals(bean.getLabel(), "位置") && searchBean.getList() != null && !searchBean.getList()
                .isEmpty()) return true;
        if (TextUtils.equals(bean.getLabel(), "类型") && HouseListUtils.INSTANCE.isContainCategory(searchBean
                .getFilter())) return true;
        if (TextUtils.equals(bean.getLabel(), "户型") || TextUtils.equals(bean.getLabel(), "整租") || TextUtils.equals(bean
                .getLabel(), "分租")) {
            if (HouseListUtils.INSTANCE.isContainModel(searchBean.getFilter())) return true;
            if (HouseListUtils.INSTANCE.isContainCategory(searchBean.getFilter())) return true;
        }
        if (TextUtils.equals(bean.getLabel(), "价格") || TextUtils.equals(bean.getLabel(), "租金")) {
            if (HouseListUtils.INSTANCE.isContainPrice(searchBean.getFilter())) return true;
        }
        if (TextUtils.equals(bean.getLabel(), "更多") && HouseListUtils.INSTANCE.isContainOtherFilter
                (searchBean.getFilter()))
            return true;
        return false;
    }

    private void setData() {
        List<HouseListFilterBean> list = new ArrayList<>();
        list.add(new HouseListFilterBean("位置", null, null));
        list.add(new HouseListFilterBean("户型", null, null));
        list.add(new HouseListFilterBean("价格", null, null));
        list.add(new HouseListFilterBean("更多", null, null));
        list.add(new HouseListFilterBean("排序", null, null));
        if (list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Hides existing children first so that slots the loop below does not reuse stay invisible
        // while keeping their place in the row.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
        boolean haveSelect = false;
        // Trace with the five labels above and maxItem 6: indices 0 to 4 all fall below maxItem -
        // 1, so each either refreshes the existing child at the same index or, on the first run
        // from the constructor when there are no children, appends a new button.
        for (int i = 0; i < list.size(); i++) {
            if (i >= maxItem) {
                // Beyond the cap only selection matters: the first selected label sets haveSelect
                // and ends the loop, and that flag later colours the more button.
                if (haveSelect = isSelect(list.get(i))) break;
                continue;
            }
            if (i == maxItem - 1) {
                if (getChildCount() < maxItem)//自动增加更多
                    addMore();
                else
                    getChildAt(i).setVisibility(VISIBLE);

                if (haveSelect = isSelect(list.get(i))) break;
                continue;
            }
            HouseListFilterBean bean = list.get(i);
            if (getChildCount() >= i + 1) {
                HouseFilterChildView textView = (HouseFilterChildView) getChildAt(i);
                textView.setVisibility(VISIBLE);
                updateLabel(textView, bean);
            } else {
                addButton(bean);
            }
        }

        // Finds the child tagged "more"; without one there is nothing left to colour, so the
        // method returns.
        HouseFilterChildView sign = null;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof HouseFilterChildView) {
                if (childView.getTag() instanceof CharSequence) {
                    CharSequence charSequence = (CharSequence) childView.getTag();
                    if (TextUtils.equals(charSequence, "more"))
                        sign = (HouseFilterChildView) childView;
                }
            }
        }
        if (sign == null) return;

        // Blue with the yes icon when a label in the more slot or beyond is selected, grey with
        // the no icon otherwise.
        if (haveSelect) {
            sign.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            sign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_more_yes, 0);
        } else {
            sign.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            sign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_more_no, 0);
        }
    }

    /**
     * Shows the bean's label and colours it blue with the yes indicator when any child option is
     * selected, grey with the no indicator otherwise; a null children list counts as nothing
     * selected. The bean is stored as the tag so the click, selection and rent-label code can read
     * it back.
     */
    private void updateLabel(HouseFilterChildView textView, HouseListFilterBean bean) {
        if (bean == null) return;
        String option = null;
        if (bean.getChildren() != null)
            for (HouseFilterDetailsBean child : bean.getChildren()) {
                if (child.isSelected()) {
                    option = child.getLabel();
                    break;
                }
            }

        if (TextUtils.isEmpty(option)) {
            textView.setText(bean.getLabel());
            textView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    selectDrawableNo, 0);
        } else {
            textView.setText(bean.getLabel());
            textView.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    selectDrawableYes, 0);
        }
        textView.setTag(bean);
    }

    /**
     * Rewrites captions to match searchBean's type id: for typeId "5" or "-1" the price label
     * becomes "租金", otherwise "价格". The layout label becomes "整租" for "5" and "分租" for "-1"; for
     * other ids it is left unchanged. The text is changed on the tag bean itself, and isSelect()
     * treats each pair of captions alike, so selection checks still match after a rename.
     */
    private void updateRentLabel() {
        if (searchBean == null) return;
        boolean isRent =
                TextUtils.equals(searchBean.getTypeId(), "5") || TextUtils.equals(searchBean.getTypeId(), "-1");
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView == null || childView.getTag() == null) continue;
            if (!(childView instanceof HouseFilterChildView)) continue;
            if (!(childView.getTag() instanceof HouseListFilterBean)) continue;

            HouseListFilterBean listFilterBean = (HouseListFilterBean) childView.getTag();
            if (listFilterBean == null) continue;
            if (TextUtils.equals(listFilterBean.getLabel(), "租金") ||
                    TextUtils.equals(listFilterBean.getLabel(), "价格")) {
                if (isRent)
                    listFilterBean.setLabel("租金");
                else
                    listFilterBean.setLabel("价格");
                ((HouseFilterChildView) childView).setText(listFilterBean.getLabel());
            }

            if (TextUtils.equals(listFilterBean.getLabel(), "户型") ||
                    TextUtils.equals(listFilterBean.getLabel(), "整租") ||
                    TextUtils.equals(listFilterBean.getLabel(), "分租")) {
                if (isRent) {
                    if (TextUtils.equals(searchBean.getTypeId(), "5")) {
                        listFilterBean.setLabel("整租");
                    } else {
                        // The "分租" case forces the label blue with the yes indicator regardless of
                        // isSelect(); updateSelect() runs this after clearAllCheck(), so that
                        // repaint does not undo it.
                        listFilterBean.setLabel("分租");
                        ((HouseFilterChildView) childView).setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                        ((HouseFilterChildView) childView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.mipmap.icon_filter_custom_indicator_bottom_yes, 0);
                    }
                    ((HouseFilterChildView) childView).setText(listFilterBean.getLabel());
                }
            }
        }
    }

    /**
     * Repaints every tagged HouseFilterChildView except the more button: in roomie mode each is
     * greyed with the close indicator; otherwise each is blue with the yes indicator when
     * isSelect() accepts its bean, and grey with the no indicator when not.
     */
    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView == null || childView.getTag() == null) continue;
            if (!(childView instanceof HouseFilterChildView)) continue;
            if (childView.getTag() instanceof CharSequence)
                if (TextUtils.equals((CharSequence) childView.getTag(), "more"))
                    continue;

            if (isRoomie) {
                ((HouseFilterChildView) childView).setTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
                ((HouseFilterChildView) childView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.icon_filter_custom_indicator_bottom_close, 0);
            } else {
                if (childView.getTag() instanceof HouseListFilterBean &&
                        isSelect((HouseListFilterBean) childView.getTag())) {
                    ((HouseFilterChildView) childView).setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                    ((HouseFilterChildView) childView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.icon_filter_custom_indicator_bottom_yes, 0);
                } else {
                    ((HouseFilterChildView) childView).setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
                    ((HouseFilterChildView) childView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.icon_filter_custom_indicator_bottom_no, 0);
                }
            }
        }
    }

    public void setListener(OnHouseFilterCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Stores both values before repainting because clearAllCheck() and updateRentLabel() read the
     * fields; a null search bean marks every label unselected and leaves the captions untouched.
     */
    public void updateSelect(boolean isRoomie, MainSearchBean searchBean) {
        this.isRoomie = isRoomie;
        this.searchBean = searchBean;
        clearAllCheck();
        updateRentLabel();
    }

    public interface OnHouseFilterCustomListener {
        /**
         * isMore is true only from the more button, which passes a null bean; otherwise bean is
         * the tapped label's HouseListFilterBean.
         */
        void onListener(boolean isMore, HouseListFilterBean bean);
    }
}
