/*
 * Runs a filter popup over a house list, with sections for property type, bedroom, bathroom and
 * car counts, a price range, a listing date and a sort order. Selections are edited in memory and
 * written into a MainSearchBean only when the user confirms. setData must run before the popup is
 * used. It stores the bean and the section labels, shows the matching sections, picks the price
 * scale, restores each selection from the bean, and then loads or re-marks the type list. Item
 * clicks go through moreClick or toggle handlers, and each ends in notifyButtonState, which
 * enables or greys the reset button.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.FiltersBuyBedAdapter;
import com.alrolix.adapter.FiltersBuyTypeAdapter;
import com.alrolix.adapter.HouseListSortAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.FiltersBedBean;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.HouseListViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.jaygoo.widget.RangeSeekBar;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopHouseListCustomFilter extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private ObservableScrollView scrollView;
    private MainSearchBean searchBean;
    private OnStringBackListener listener;
    /**
     * Section labels from the last setData call, which decide which sections are shown, reset and
     * written back. baseDismiss empties it, so the next setData call with any non-empty labels
     * counts as new and reloads the category list.
     */
    private List<String> labels = new ArrayList<>();

    private MyRecyclerView recyclerView_bed, recyclerView_bath, recyclerView_car, recyclerView_type, recyclerView_sort, recyclerView_date;
    private List<PropertyTypeBean> list_propertyType = new ArrayList<>();
    private List<FiltersBedBean> list_bed = new ArrayList<>();
    private List<FiltersBedBean> list_bath = new ArrayList<>();
    private List<FiltersBedBean> list_car = new ArrayList<>();
    /**
     * Content values paired by index with the R.array.filter_bed titles. Index 0 is the "any"
     * entry with empty content. createFiltersBed indexes this array with the resource array's
     * index, so that resource array must not have more than six entries.
     */
    private String[] str_bed_content = new String[]{"", "1", "2", "3", "4", "5"};
    private List<FiltersBedBean> list_date = new ArrayList<>();
    /**
     * Paired by index with dateValues. Both hold six entries, and the first value is null so that
     * the "any" entry contributes nothing in getListValue.
     */
    String[] dateLabels = new String[]{"全部", "过去7天", "过去28天", "过去3个月", "过去6个月", "6个月之前"};
    List<String> dateValues = Arrays.asList(null, "0", "1", "2", "3", "4");
    /**
     * Rebuilt in place by initSortData on every setData call. The sort adapter keeps working on
     * this same list object.
     */
    private List<HouseListSortBean> list_sort = new ArrayList<>();
    private RangeSeekBar seekBar_price;
    private TextView btn_reset;

    /**
     * Reused buffer for the price summary text, cleared at the start of each range change.
     */
    private StringBuilder str_price = new StringBuilder();
    /**
     * Highest seek bar index, equal to strs_price.length - 1. A right thumb at this index is shown
     * as an open upper bound.
     */
    private int price_max;

    /**
     * Display labels for each seek bar step, chosen in setData. getPrice and the range listener
     * index into it, so they depend on setData having run.
     */
    private String[] strs_price;

    /**
     * initView must come before viewLoaded, because viewLoaded uses the recycler views and seek
     * bar that initView looks up.
     */
    public PopHouseListCustomFilter(Context context) {
        super(context);
        this.context = context;
        initView();
        viewLoaded();
    }

    /**
     * Builds one bean per title in R.array.filter_bed, with the content from str_bed_content at
     * the same index. Only entry 0 starts selected. viewLoaded calls this once for each of the
     * bed, bath and car lists, so the three lists have identical entries.
     */
    private void createFiltersBed(List<FiltersBedBean> list) {
        for (int i = 0; i < BaseApplication.getResArrayString(R.array.filter_bed).length; i++) {
            FiltersBedBean bean = new FiltersBedBean();
            bean.setTitle(BaseApplication.getResArrayString(R.array.filter_bed)[i]);
            bean.setContent(str_bed_content[i]);
            if (i == 0) {
                bean.setSelect(true);
            }
            list.add(bean);
        }
    }

    /**
     * Builds the date entries from dateLabels and dateValues in the same index-paired way. Entry
     * 0, which has null content, starts selected.
     */
    private void createFiltersDate(List<FiltersBedBean> list) {
        for (int i = 0; i < dateLabels.length; i++) {
            FiltersBedBean bean = new FiltersBedBean();
            bean.setTitle(dateLabels[i]);
            bean.setContent(dateValues.get(i));
            if (i == 0) {
                bean.setSelect(true);
            }
            list.add(bean);
        }
    }

    /**
     * Joins the ids of the selected property types with commas, in list order. For example,
     * selected ids 3 and 7 give "3,7". With nothing selected the result is the empty string, which
     * the bean receives as "no category".
     */
    private String getCategoryId() {
        StringBuilder builder = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType) {
            if (bean.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(bean.getId());
                } else {
                    builder.append(",").append(bean.getId());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Uses the same walk as getCategoryId but collects labels, so names and ids come out in the
     * same order.
     */
    private String getCategoryName() {
        StringBuilder builder = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType) {
            if (bean.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(bean.getLabel());
                } else {
                    builder.append(",").append(bean.getLabel());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Any selected "any" entry adds its empty content first. For the date list, whose "any"
     * content is null, that entry is skipped and the result is empty.
     */
    private String getListValue(List<FiltersBedBean> list) {
        StringBuilder builder = new StringBuilder();
        for (FiltersBedBean bean : list) {
            // moreClick and initMoreClick keep entry 0 selected only when nothing else is. So with
            // entries "2" and "3" selected the result is "2,3", and with only "any" selected it is
            // empty.
            if (bean.isSelect() && bean.getContent() != null) {
                if (builder.length() == 0) {
                    builder.append(bean.getContent());
                } else {
                    builder.append(",").append(bean.getContent());
                }
            }
        }
        return builder.toString();
    }

    private String getPrice() {
        // Returns null when the seek bar reports fewer than two values.
        if (seekBar_price.getCurrentRange().length < 2) {
            return null;
        }
        // The thumb positions are rounded to indexes into strs_price. For example, thumbs at 2.0
        // and 5.0 pass strs_price[2] and strs_price[5] to PriceUtils.toPrice.
        int start = Math.round(seekBar_price.getCurrentRange()[0]);
        int end = Math.round(seekBar_price.getCurrentRange()[1]);
        return PriceUtils.toPrice(strs_price[start], strs_price[end]);
    }

    /**
     * Returns the code of the first selected sort entry. The result is null when nothing is
     * selected or when entry 0, whose code is null, is selected.
     */
    private String getSortValue() {
        for (HouseListSortBean bean : list_sort) {
            if (bean.isSelect()) {
                return bean.getValue();
            }
        }
        return null;
    }

    /**
     * Restores a count or date list from a comma-separated value. Each entry whose non-empty
     * content appears in the split value is selected, and every other entry is cleared. For
     * example, "1,3" selects the entries with content "1" and "3". An empty or null value selects
     * only entry 0. Afterwards the adapter is refreshed and the summary text is rebuilt.
     */
    private void initMoreClick(RecyclerView recyclerView, List<FiltersBedBean> list, String value, int textVieId) {
        if (list == null) return;
        if (!TextUtils.isEmpty(value)) {
            for (FiltersBedBean bean : list) {
                if (!TextUtils.isEmpty(bean.getContent()) && Arrays.asList(value.split(",")).contains(bean.getContent())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                FiltersBedBean bean = list.get(i);
                if (i == 0) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        notifyMoreClick(list, textVieId);
    }

    private void initSortData(String categoryId, String value) {
        String[] sortStr;
        String[] sortCode;
        // The "-99" id picks the house_sort_sold titles with five codes; any other id picks
        // house_sort with six codes. Each titles array is indexed into its code array, so it must
        // not be longer than that array.
        if (TextUtils.equals(categoryId, "-99")) {
            sortStr = BaseApplication.getResArrayString(R.array.house_sort_sold);
            sortCode = new String[]{null, "0", "2", "1", "9"};
        } else {
            sortStr = BaseApplication.getResArrayString(R.array.house_sort);
            sortCode = new String[]{null, "0", "2", "1", "8", "9"};
        }
        list_sort.clear();
        for (int i = 0; i < sortStr.length; i++) {
            HouseListSortBean bean = new HouseListSortBean();
            bean.setKey(sortStr[i]);
            bean.setValue(sortCode[i]);
            // An empty value selects entry 0, whose code is null. Otherwise only the entry whose
            // code equals value is selected. A value that matches no code leaves every entry
            // unselected.
            if (TextUtils.isEmpty(value) && i == 0) {
                bean.setSelect(true);
            } else if (!TextUtils.isEmpty(value) && value.equals(sortCode[i])) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list_sort.add(bean);
        }
        // Requires the sort adapter that viewLoaded attaches.
        recyclerView_sort.getAdapter().notifyDataSetChanged();
    }

    /**
     * Re-applies the bean's comma-separated category ids to the current type list. An empty id
     * clears every type. It needs searchBean, so it only does work after setData.
     */
    private void initTypeClick() {
        if (list_propertyType != null && searchBean != null) {
            if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
                for (PropertyTypeBean bean : list_propertyType) {
                    //多选
                    if (Arrays.asList(searchBean.getCategoryId().split(",")).contains(bean.getId())) {
                        bean.setSelect(true);
                    }
                }
            } else {
                for (PropertyTypeBean bean : list_propertyType) {
                    bean.setSelect(false);
                }
            }
            if (recyclerView_type != null && recyclerView_type.getAdapter() != null) {
                recyclerView_type.getAdapter().notifyDataSetChanged();
            }
            // The type selection feeds several reset flags, so the button state is recomputed
            // here.
            notifyButtonState();
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }

        // The popup fills the screen and is neither focusable nor closed by outside touches. It is
        // closed through its own buttons, or when setData is called again with the same labels
        // while it is showing.
        View view = inflater.inflate(com.alrolix.house.R.layout.popup_houselist_filter_custom, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.color.colorTransparent));
        // INPUT_METHOD_NEEDED lets the popup work with the soft keyboard even though it is not
        // focusable.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        scrollView = view.findViewById(com.alrolix.house.R.id.houseList_filter_custom_scrollView);
        btn_reset = view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_reset);
        recyclerView_bed = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bed);
        recyclerView_bath = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bath);
        recyclerView_car = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_car);
        recyclerView_type = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_type);
        recyclerView_sort = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_sort);
        recyclerView_date = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_date);
        seekBar_price = view.findViewById(com.alrolix.house.R.id.filtersBuy_seekBar_price);

        btn_reset.setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_ok).setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_close).setOnClickListener(this);
    }

    private void loadCategoryList() {
        // The category list loads only when the context is a BaseActivity. Both the view model and
        // the observer are bound to that activity and its lifecycle.
        if (context instanceof BaseActivity) {
            HouseListViewModel housesModel = ViewModelProviders.of((BaseActivity) context).get(HouseListViewModel.class);
            housesModel.getCategoryList(searchBean.getTypeId()).observe((BaseActivity) context, new AlrolixObserver<PropertyTypeBean[]>() {
                // Failures and start events are ignored, so the type list keeps whatever it held
                // before.
                @Override
                protected void onFail(String hint) {
                }

                @Override
                protected void onStart() {
                }

                @Override
                protected void loadSucceed(String message, PropertyTypeBean[] propertyTypes) {
                    if (propertyTypes == null) {
                        return;
                    }
                    // list_propertyType is cleared and refilled in place instead of being
                    // replaced, because the type adapter was built on this list object.
                    list_propertyType.clear();
                    for (PropertyTypeBean bean : propertyTypes) {
                        // Only types whose typeId equals the search's type id are kept. A search
                        // type id of "-99" is matched against "1" instead.
                        if (TextUtils.equals(bean.getTypeId(), TextUtils.equals(searchBean.getTypeId(), "-99") ? "1" : searchBean.getTypeId())) {
                            list_propertyType.add(bean);
                        }
                    }
                    // Once the list is rebuilt, the bean's saved category ids are applied to it
                    // and the adapter and reset button are refreshed.
                    initTypeClick();
                }
            });
        }
    }

    /**
     * Index 0 is the "any" entry. Tapping it clears every other entry, while tapping any other
     * entry clears "any" and toggles the tapped one. The summary text and the reset button are
     * updated afterwards.
     */
    private void moreClick(List<FiltersBedBean> list, int textVieId, int position) {
        if (position == 0) {
            for (FiltersBedBean bean : list) {
                bean.setSelect(false);
            }
            list.get(0).setSelect(true);
        } else {
            list.get(0).setSelect(false);
            //反选
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }

            // Entry 0 has already been cleared, so this counts only the specific choices.
            int tag = 0;
            for (FiltersBedBean bean : list) {
                if (bean.isSelect()) {
                    tag++;
                }
            }
            // No specific choice left falls back to "any", and choosing every specific entry
            // collapses back to "any". For example, in a six-entry list with entries 1 to 4
            // selected, tapping 5 makes tag 5, which equals size - 1, so only entry 0 ends up
            // selected.
            if (tag == 0) {
                list.get(0).setSelect(true);
            } else if (tag == list.size() - 1) {
                for (FiltersBedBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        notifyMoreClick(list, textVieId);
        notifyButtonState();
    }

    /**
     * Each flag records one non-default selection. Most flags also require their section's label
     * to be in labels. If any flag is set, reset becomes clickable in the darker colour; otherwise
     * it is unclickable and lighter.
     */
    private void notifyButtonState() {
        boolean resetA = false;
        boolean resetB = false;
        boolean resetC = false;
        boolean resetD = false;
        boolean resetE = false;
        boolean resetF = false;

        if (!TextUtils.isEmpty(getCategoryId()) && labels.contains("类型")) {
            resetA = true;
        }
        // Bed, bath, car and type selections count toward the flag only when "户型" is among the
        // labels.
        if ((TextUtils.isEmpty(getCategoryId())
                && TextUtils.isEmpty(getListValue(list_bed))
                && TextUtils.isEmpty(getListValue(list_bath))
                && TextUtils.isEmpty(getListValue(list_car)))
                || !labels.contains("户型")) {
            resetB = false;
        } else {
            resetB = true;
        }

        if (!TextUtils.isEmpty(getCategoryId())) {
            resetC = true;
        }

        if (!TextUtils.isEmpty(getPrice()) && (labels.contains("价格") || labels.contains("租金"))) {
            resetD = true;
        }

        if (!TextUtils.isEmpty(getListValue(list_date)) && labels.contains("售出时间")) {
            resetE = true;
        }

        if (!TextUtils.isEmpty(getSortValue()) && labels.contains("排序")) {
            resetF = true;
        }

        if (resetA || resetB || resetC || resetD || resetE || resetF) {
            btn_reset.setClickable(true);
            btn_reset.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        } else {
            btn_reset.setClickable(false);
            btn_reset.setTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
        }
    }

    /**
     * Builds the summary from the titles of the selected entries after index 0, joined by ", ".
     * For example, entries titled A and B give "A, B" in blue. With none selected it shows the Any
     * string in grey.
     */
    private void notifyMoreClick(List<FiltersBedBean> list, int textVieId) {
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                if (builder.length() == 0) {
                    builder.append(list.get(i).getTitle());
                } else {
                    builder.append(", ").append(list.get(i).getTitle());
                }
            }
        }
        if (builder.length() == 0) {
            builder.append(BaseApplication.getResString(R.string.Any));
            setTextColorRes(textVieId,R.color.colorGrayMore);
        } else {
            setTextColorRes(textVieId,R.color.colorBlue);
        }
        setText(textVieId, builder);
    }

    /**
     * Configures each recycler view, fills the count and date lists once, attaches adapters and
     * registers every click and range listener. Later setData calls change only the selection
     * flags in these lists.
     */
    private void viewLoaded() {
        recyclerView_sort.setVertical();
        recyclerView_sort.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
        recyclerView_sort.setNestedScrollingEnabled(false);
        HouseListSortAdapter sortAdapter = new HouseListSortAdapter(list_sort);
        recyclerView_sort.setAdapter(sortAdapter);

        //type
        recyclerView_type.setGridLayout(3);
        recyclerView_type.setNestedScrollingEnabled(false);
        recyclerView_type.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter typeAdapter = new FiltersBuyTypeAdapter(com.alrolix.house.R.layout.item_filters_buy_type, list_propertyType);
        recyclerView_type.setAdapter(typeAdapter);

        //bed_bath_car and date
        createFiltersBed(list_bed);
        createFiltersBed(list_bath);
        createFiltersBed(list_car);
        createFiltersDate(list_date);

        recyclerView_bed.setGridLayout(6);
        recyclerView_bed.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter bedAdapter = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_bed);
        recyclerView_bed.setAdapter(bedAdapter);

        recyclerView_bath.setGridLayout(6);
        recyclerView_bath.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter bathAdapter = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_bath);
        recyclerView_bath.setAdapter(bathAdapter);

        recyclerView_car.setGridLayout(6);
        recyclerView_car.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter carAdapter = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_car);
        recyclerView_car.setAdapter(carAdapter);

        recyclerView_date.setGridLayout(3);
        recyclerView_date.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter dateAdapter = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_date);
        recyclerView_date.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        recyclerView_date.setAdapter(dateAdapter);

        //item clicks
        recyclerView_bed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, position);
                // A single tap can change several entries, such as clearing all of them when "any"
                // is tapped, so the whole list is redrawn.
                recyclerView_bed.getAdapter().notifyDataSetChanged();
            }
        });

        recyclerView_bath.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(list_bath, com.alrolix.house.R.id.filtersBuy_tv_bath, position);
                recyclerView_bath.getAdapter().notifyDataSetChanged();
            }
        });

        recyclerView_car.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(list_car, com.alrolix.house.R.id.filtersBuy_tv_car, position);
                recyclerView_car.getAdapter().notifyDataSetChanged();
            }
        });

        recyclerView_date.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The date section passes 0 as its summary text view id.
                moreClick(list_date, 0, position);
                recyclerView_date.getAdapter().notifyDataSetChanged();
            }
        });

        recyclerView_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Type entries toggle independently and have no "any" entry. An empty selection
                // makes getCategoryId return "", meaning no category filter.
                if (list_propertyType.get(position).isSelect()) {
                    list_propertyType.get(position).setSelect(false);
                } else {
                    list_propertyType.get(position).setSelect(true);
                }
                // Only the tapped entry changes, so redrawing that one item is enough.
                recyclerView_type.getAdapter().notifyItemChanged(position);
                notifyButtonState();
            }
        });

        recyclerView_sort.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sort is single-select: every entry is cleared and then the tapped one is
                // selected. The bounds check ignores positions outside list_sort.
                if (position >= list_sort.size()) return;
                for (HouseListSortBean bean : list_sort) {
                    bean.setSelect(false);
                }
                list_sort.get(position).setSelect(true);
                recyclerView_sort.getAdapter().notifyDataSetChanged();
                notifyButtonState();
            }
        });

        //rangeSeekBar
        seekBar_price.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                str_price.setLength(0);
                int start = Math.round(view.getCurrentRange()[0]);
                int end = Math.round(view.getCurrentRange()[1]);
                if (start == 0 && end == price_max) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price,R.color.colorGraySuitable);
                } else if (start == 0) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price,R.color.colorBlue);
                } else if (end == price_max) {
                    str_price.append(strs_price[start]).append(BaseApplication.getResString(R.string.filters_priceRange_max));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price,R.color.colorBlue);
                } else {
                    str_price.append(strs_price[start]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price,R.color.colorBlue);
                }
                setText(com.alrolix.house.R.id.filtersBuy_tv_price, str_price);
                notifyButtonState();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    /**
     * labels is cleared before dismissing, so the next setData call treats its labels as new and
     * reloads the type list.
     */
    public void baseDismiss() {
        labels.clear();
        dismiss();
    }

    /**
     * Returns the field itself, not a copy, so callers see later changes and any edits they make
     * affect reset and OK.
     */
    public List<String> getLabel() {
        return labels;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.houseList_filter_btn_close:
                baseDismiss();
                break;
            case com.alrolix.house.R.id.houseList_filter_btn_reset:
                // Reset applies only to the sections named in labels.
                if (labels.contains("类型")) {
                    for (PropertyTypeBean bean : list_propertyType) {
                        bean.setSelect(false);
                    }
                    recyclerView_type.getAdapter().notifyDataSetChanged();
                }
                // The "户型" label also shows the type section (see setData), so resetting it clears
                // the type selection too.
                if (labels.contains("户型")) {
                    // moreClick at position 0 selects only "any", and it also rebuilds the summary
                    // text and the reset state.
                    moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, 0);
                    recyclerView_bed.getAdapter().notifyDataSetChanged();
                    moreClick(list_bath, com.alrolix.house.R.id.filtersBuy_tv_bath, 0);
                    recyclerView_bath.getAdapter().notifyDataSetChanged();
                    moreClick(list_car, com.alrolix.house.R.id.filtersBuy_tv_car, 0);
                    recyclerView_car.getAdapter().notifyDataSetChanged();

                    for (PropertyTypeBean bean : list_propertyType) {
                        bean.setSelect(false);
                    }
                    recyclerView_type.getAdapter().notifyDataSetChanged();
                }
                if (labels.contains("价格") || labels.contains("租金")) {
                    // Moving both thumbs to the ends triggers the range listener's "any" text.
                    seekBar_price.setValue(0, price_max);
                }
                if (labels.contains("排序")) {
                    for (HouseListSortBean bean : list_sort) {
                        bean.setSelect(false);
                    }
                    // Entry 0 carries the null sort code, which is the default sort.
                    if (!list_sort.isEmpty()) {
                        list_sort.get(0).setSelect(true);
                    }
                    recyclerView_sort.getAdapter().notifyDataSetChanged();
                }

                if (labels.contains("售出时间")) {
                    moreClick(list_date, 0, 0);
                    recyclerView_date.getAdapter().notifyDataSetChanged();
                }
                notifyButtonState();
                break;
            // OK writes only the labeled sections into the bean. "户型" writes the category too,
            // because that label also shows the type section.
            case com.alrolix.house.R.id.houseList_filter_btn_ok:
                if (labels.contains("类型")) {
                    searchBean.setCategoryId(getCategoryId());
                    searchBean.setCategoryName(getCategoryName());
                }
                if (labels.contains("户型")) {
                    searchBean.setBedrooms(getListValue(list_bed));
                    searchBean.setBathrooms(getListValue(list_bath));
                    searchBean.setCarspaces(getListValue(list_car));

                    searchBean.setCategoryId(getCategoryId());
                    searchBean.setCategoryName(getCategoryName());
                }
                if (labels.contains("价格") || labels.contains("租金")) {
                    searchBean.setPrice(getPrice());
                }
                if (labels.contains("排序")) {
                    searchBean.setSort(getSortValue());
                }
                if (labels.contains("售出时间")) {
                    searchBean.setMarketTime(getListValue(list_date));
                }
                // The bean passed to setData is changed in place, so the callback carries no data
                // and the caller reads the new values from its own bean.
                if (listener != null)
                    listener.onStringBack(null);
                baseDismiss();
                break;
        }
    }

    /**
     * A null bean just dismisses the popup. If every requested label is already current and the
     * popup is showing, the call acts as a toggle and dismisses. New labels trigger a reload of
     * the category list, and otherwise the existing type list is re-marked.
     */
    public void setData(MainSearchBean searchBean, String... labels) {
        if (searchBean == null) {
            baseDismiss();
            return;
        }
        boolean showTypeList = false;
        // For example, with current labels ["价格"], calling with "价格" while showing dismisses the
        // popup. Calling with "价格" while hidden continues without reloading categories.
        if (this.labels.containsAll(Arrays.asList(labels))) {
            if (isShowing()) {
                baseDismiss();
                return;
            }
        } else {
            showTypeList = true;
        }
        this.labels.clear();
        this.labels.addAll(Arrays.asList(labels));

        // Every section is hidden first, then shown again only if its label is present.
        setVisibility(com.alrolix.house.R.id.filtersBuy_layout_price, View.GONE);
        setVisibility(com.alrolix.house.R.id.filtersBuy_layout_type, View.GONE);
        setVisibility(com.alrolix.house.R.id.filtersBuy_layout_date, View.GONE);
        setVisibility(com.alrolix.house.R.id.filtersBuy_layout_model, View.GONE);
        setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_sort, View.GONE);

        if (this.labels.contains("排序")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_sort, View.VISIBLE);
        }
        if (this.labels.contains("类型")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_layout_type, View.VISIBLE);
        }
        if (this.labels.contains("户型")) {
            // Type ids "2" and "6" hide the count section, but the type section is still shown for
            // "户型".
            if (!TextUtils.equals(searchBean.getTypeId(), "2")
                    && !TextUtils.equals(searchBean.getTypeId(), "6"))
                setVisibility(com.alrolix.house.R.id.filtersBuy_layout_model, View.VISIBLE);
            setVisibility(com.alrolix.house.R.id.filtersBuy_layout_type, View.VISIBLE);
        }
        if (this.labels.contains("价格") || this.labels.contains("租金")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_layout_price, View.VISIBLE);
        }

        if (this.labels.contains("售出时间")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_layout_date, View.VISIBLE);
        }
        this.searchBean = searchBean;

        // The price scale follows the type id. An id matching none of these keeps the scale from
        // the previous call, and only when no scale has been set yet does it fall back to the buy
        // range.
        if (TextUtils.equals(searchBean.getTypeId(), "1")) {
            strs_price = PriceUtils.getBuyPriceRange();
        }
        if (TextUtils.equals(searchBean.getTypeId(), "5") || TextUtils.equals(searchBean.getTypeId(), "-1")) {
            strs_price = PriceUtils.getRentPriceRange();
        }
        if (TextUtils.equals(searchBean.getTypeId(), "-99")) {
            strs_price = PriceUtils.getBuyPriceRange();
        }
        if (strs_price == null) {
            //未知默认使用出售价格
            strs_price = PriceUtils.getBuyPriceRange();
        }
        // Seek bar positions are indexes into strs_price, from 0 to price_max.
        price_max = strs_price.length - 1;
        seekBar_price.setRange(0, price_max);
        seekBar_price.setRules(0, price_max, 1f, 1);
        seekBar_price.setValue(0, price_max);

        // The max label shows the second-to-last entry. For example, 10 labels give price_max 9
        // and show strs_price[8]. With a single label, price_max is 0, so "不限" is shown instead.
        if (price_max - 1 >= 0 && price_max - 1 < strs_price.length) {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, strs_price[price_max - 1]);
        } else {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, "不限");
        }

        initMoreClick(recyclerView_bed, list_bed, searchBean.getBedrooms(), com.alrolix.house.R.id.filtersBuy_tv_bed);
        initMoreClick(recyclerView_bath, list_bath, searchBean.getBathrooms(), com.alrolix.house.R.id.filtersBuy_tv_bath);
        initMoreClick(recyclerView_car, list_car, searchBean.getCarspaces(), com.alrolix.house.R.id.filtersBuy_tv_car);
        initMoreClick(recyclerView_date, list_date, searchBean.getMarketTime(), 0);
        // Rebuilds the thumb positions from the saved price string. A "+" form sets only the lower
        // bound and leaves end at price_max; otherwise the string is split on "-" into start and
        // end. Each part goes through toShowSinglePrice and is matched against labels 0 to
        // price_max - 1. A part with no match keeps its default of 0 or price_max.
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            int start = 0;
            int end = price_max;
            if (searchBean.getPrice().contains("+")) {
                String startStr;
                startStr = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(startStr, strs_price[i])) {
                        start = i;
                        break;
                    }
                }
            } else {
                String startStr = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]);
                String endStr = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]);
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(startStr, strs_price[i])) {
                        start = i;
                    }
                    if (TextUtils.equals(endStr, strs_price[i])) {
                        end = i;
                    }
                }
            }
            seekBar_price.setValue(start, end);
        }
        // The type id is passed as the category argument, so a type id of "-99" selects the sold
        // sort list.
        initSortData(searchBean.getTypeId(), searchBean.getSort());

        notifyButtonState();
        // New labels fetch the type list again. Unchanged labels reuse the current list and only
        // re-apply the bean's category ids.
        if (showTypeList) {
            loadCategoryList();
        } else {
            initTypeClick();
        }
    }

    /**
     * Sets bottom gravity only when the scroll view's params are FrameLayout params. It edits that
     * params object in place and does not call setLayoutParams.
     */
    public void setGravityBottom() {
        if (scrollView != null && scrollView.getLayoutParams() != null
                && scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
        }
    }

    /**
     * Called with null when the user confirms with OK.
     */
    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }
}
