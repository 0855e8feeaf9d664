/*
 * Drives the filter panel for sold-property searches. It holds a property-type grid loaded from
 * HouseApi, a single-choice listed-time grid, a multi-choice bedroom grid whose index 0 is an
 * "any" entry, a price RangeSeekBar over indexes of PriceUtils.getBuyPriceRange, and a surrounding
 * switch. A MainSearchBean passed to newInstance seeds the controls in loadData and
 * initHouseParameter. notifySearchBean writes the current selections back into a bean, and back
 * hands that bean on to HouseListActivity or to the calling activity as a result. Selection state
 * lives in the select flags of the list beans and in the seek bar position, and each grid tap
 * handler refreshes its summary label. loadData depends on the views bound by initView and on the
 * bed list, adapters and price array built by setListeners.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.adapter.FiltersBuyBedAdapter;
import com.alrolix.adapter.FiltersBuyTypeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FiltersBedBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ShSwitchView;
import com.jaygoo.widget.RangeSeekBar;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Registered as the click listener for the clear button and the type expand button, both handled
 * in onClick.
 */
public class FiltersSold extends BaseFragment implements View.OnClickListener {
    /**
     * Bean read from the arguments and used only to restore the controls; notifySearchBean and
     * back act on whatever bean their caller passes in.
     */
    private MainSearchBean parameterBean;
    private ShSwitchView switch_surrounding;
    private ImageView btn_type;
    private MyRecyclerView recyclerView_bed,
            recyclerView_type,
            recyclerView_listed;
    private RangeSeekBar seekBar_price;
    private List<PropertyTypeBean> list_propertyType = new ArrayList<>();
    private List<PropertyTypeBean> list_listed = new ArrayList<>();
    private List<FiltersBedBean> list_bed = new ArrayList<>();
    /**
     * Price labels that the seek bar indexes into; onRangeChanged treats index 0 as no lower bound
     * and the last index as no upper bound.
     */
    private String[] strs_price;
    /**
     * Last index of strs_price, set in setListeners; a right thumb on this index means the range
     * is open at the top.
     */
    private int price_max;
    /**
     * Bedroom values paired by index with the titles of R.array.filter_bed. Entry 0 belongs to the
     * "any" choice and is never matched by initMoreClick. filter_bed must hold at most six titles,
     * or createFiltersBed reads past this array.
     */
    private String[] str_bed_content = {"",
            "1",
            "2",
            "3",
            "4",
            "5"};
    /**
     * Listed-time labels and keys are paired by index, and loadData walks the label array, so the
     * label array must not be longer than the five keys.
     */
    private String[] str_listed = BaseApplication.getResArrayString(R.array.filter_listed);
    private String[] str_listed_key = {"0",
            "1",
            "2",
            "3",
            "4"};
    /**
     * str_type is shared by notifyTypeName and notifyListedName, each clearing it first. str_price
     * is rebuilt on every seek bar change.
     */
    private StringBuilder str_type = new StringBuilder(),
            str_price = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_filters_sold;
    }

    /**
     * The bean is stored under the "bean" key only when non-null, the same key loadData reads
     * back.
     */
    public static BaseFragment newInstance(MainSearchBean parameterBean) {
        BaseFragment fragment = new FiltersSold();
        Bundle bundle = new Bundle();
        if (parameterBean != null) {
            bundle.putSerializable("bean", parameterBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores from the argument bean, starts the category request and fills the listed-time grid.
     * Category and listed-time selections are restored whenever the bean carries them, without the
     * "-99" type check that initHouseParameter applies to bedrooms, price and surrounding.
     */
    @Override
    protected void loadData() {
        // Arguments always exist because newInstance sets a Bundle, but "bean" is absent when a
        // null search bean was passed. In that case nothing is restored.
        parameterBean = (MainSearchBean) this.getArguments().getSerializable("bean");
        initHouseParameter();
        // Until this request succeeds, list_propertyType stays empty, and HttpFail leaves it that
        // way. notifySearchBean checks for an empty list before overwriting the category fields.
        HouseApi.getInstance().categoryList(0, "-99", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int tag, String msg, Headers headers, Object response) {
                list_propertyType.clear();
                for (PropertyTypeBean typeBean : (PropertyTypeBean[]) response) {
                    list_propertyType.add(typeBean);
                }
                // The bean's category id is a comma separated list, and each loaded type whose id
                // appears in it is pre-selected; for example, "3,7" selects the types with ids 3
                // and 7.
                if (parameterBean != null && !TextUtils.isEmpty(parameterBean.getCategoryId())) {
                    for (PropertyTypeBean typeBean : list_propertyType) {
                        if (Arrays.asList(parameterBean.getCategoryId().split(",")).contains(String.valueOf(typeBean.getId()))) {
                            typeBean.setSelect(true);
                        }
                    }
                    notifyTypeName();
                }
                // The type adapter was given list_propertyType in setListeners, so refreshing it
                // shows the refilled list. The null check covers an adapter that has not been set
                // yet.
                if (recyclerView_type.getAdapter() != null) {
                    recyclerView_type.getAdapter().notifyDataSetChanged();
                }

                recyclerView_type.setShowLines(3);
            }

            @Override
            public void HttpFail(int tag) {

            }
        });
        // Rebuilt from scratch so repeated loads do not duplicate entries; each entry's id is the
        // key at the same position in str_listed_key.
        list_listed.clear();
        for (int i = 0; i < str_listed.length; i++) {
            PropertyTypeBean typeBean = new PropertyTypeBean();
            typeBean.setLabel(str_listed[i]);
            typeBean.setId(str_listed_key[i]);
            list_listed.add(typeBean);
        }
        // Uses the same comma-list matching as categories; for example, a market time of "2"
        // selects the third entry, whose key is "2".
        if (parameterBean != null && !TextUtils.isEmpty(parameterBean.getMarketTime())) {
            for (PropertyTypeBean typeBean : list_listed) {
                if (Arrays.asList(parameterBean.getMarketTime().split(",")).contains(String.valueOf(typeBean.getId()))) {
                    typeBean.setSelect(true);
                }
            }
            notifyListedName();
        }
        if (recyclerView_listed.getAdapter() != null) {
            recyclerView_listed.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds the views that every other method reads, so it must run before loadData and before the
     * adapters are attached.
     */
    @Override
    protected void initView() {
        switch_surrounding = getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_surrounding);
        recyclerView_bed = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bed);
        recyclerView_type = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_type);
        recyclerView_listed = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_listed);
        seekBar_price = getView().findViewById(com.alrolix.house.R.id.filtersBuy_seekBar_price);
        btn_type = getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_type);
        btn_type.setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_clear).setOnClickListener(this);
    }

    /**
     * Besides the listeners, this builds the adapters, list_bed and strs_price. strs_price must be
     * fetched before price_max is derived from it below.
     */
    @Override
    protected void setListeners() {
        strs_price = PriceUtils.getBuyPriceRange();
        //home type
        recyclerView_type.setGridLayout(3);
        recyclerView_type.setNestedScrollingEnabled(false);
        recyclerView_type.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter typeAdapter = new FiltersBuyTypeAdapter(com.alrolix.house.R.layout.item_filters_buy_type, list_propertyType);
        recyclerView_type.setAdapter(typeAdapter);

        //home bed
        createFiltersBed(list_bed);
        recyclerView_bed.setGridLayout(6);
        recyclerView_bed.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter bedAdapter = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_bed);
        recyclerView_bed.setAdapter(bedAdapter);

        //home listed
        recyclerView_listed.setGridLayout(3);
        recyclerView_listed.setNestedScrollingEnabled(false);
        recyclerView_listed.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter listedAdapter = new FiltersBuyTypeAdapter(com.alrolix.house.R.layout.item_filters_buy_type, list_listed);
        recyclerView_listed.setAdapter(listedAdapter);

        // The type grid is multi-select: a tap flips only the tapped entry, then refreshes that
        // row and the summary label.
        recyclerView_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list_propertyType.get(position).isSelect()) {
                    list_propertyType.get(position).setSelect(false);
                } else {
                    list_propertyType.get(position).setSelect(true);
                }
                recyclerView_type.getAdapter().notifyItemChanged(position);
                notifyTypeName();
            }
        });
        // Beds follow the any-or-some rules in moreClick, and the whole grid is refreshed because
        // moreClick may change several entries at once.
        recyclerView_bed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, position);
                recyclerView_bed.getAdapter().notifyDataSetChanged();
            }
        });
        // The listed grid is single-select. Tapping the selected entry clears it, and tapping
        // another clears all and selects that one, so taps alone leave at most one key for
        // getMarketTime.
        recyclerView_listed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list_listed.get(position).isSelect()) {
                    list_listed.get(position).setSelect(false);
                    recyclerView_listed.getAdapter().notifyItemChanged(position);
                } else {
                    // Every entry is cleared before the new one is selected, which is why the
                    // whole grid is refreshed rather than one row.
                    for (PropertyTypeBean typeBean : list_listed) {
                        typeBean.setSelect(false);
                    }
                    list_listed.get(position).setSelect(true);
                    recyclerView_listed.getAdapter().notifyDataSetChanged();
                }
                notifyListedName();
            }
        });

        //price
        price_max = strs_price.length - 1;
        // The bar covers indexes 0 to price_max and starts at the full range, which onRangeChanged
        // and getPrice read as no price filter.
        seekBar_price.setRange(0, price_max);
        seekBar_price.setRules(0, price_max, 1, 1);
        seekBar_price.setValue(0, price_max);
        // The upper label shows the second-to-last price. When strs_price has fewer than two
        // entries there is no such label, so a fixed fallback text is shown.
        if (price_max - 1 >= 0 && price_max - 1 < strs_price.length) {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, strs_price[price_max - 1]);
        } else {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, "不限");
        }
        // Rebuilds the price summary from the rounded thumb indexes. With five prices (price_max
        // 4): 0..4 gives the "any" text in gray; 0..2 gives the min prefix then strs_price[2];
        // 1..4 gives strs_price[1] then the max suffix; 1..3 gives strs_price[1], the "to" text
        // and strs_price[3]. All cases except the first are shown in blue.
        seekBar_price.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                str_price.setLength(0);
                // These locals shadow the field, so comparisons against the last index go through
                // FiltersSold.this.price_max.
                int price_min = Math.round(view.getCurrentRange()[0]),
                        price_max = Math.round(view.getCurrentRange()[1]);
                if (price_min == 0 && price_max == FiltersSold.this.price_max) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorGraySuitable);
                } else {
                    if (price_min == 0) {
                        str_price.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(strs_price[price_max]);
                        setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                    } else {
                        if (price_max == FiltersSold.this.price_max) {
                            str_price.append(strs_price[price_min]).append(BaseApplication.getResString(R.string.filters_priceRange_max));
                            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                        } else {
                            str_price.append(strs_price[price_min])
                                    .append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(strs_price[price_max]);
                            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                        }
                    }
                }
                setText(com.alrolix.house.R.id.filtersBuy_tv_price, str_price);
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
     * Appends one bean per title of R.array.filter_bed, taking the value at the same index from
     * str_bed_content, without clearing the list first. Only the first entry, the "any" choice,
     * starts selected.
     */
    private void createFiltersBed(List<FiltersBedBean> list_bed) {
        for (int i = 0; i < BaseApplication.getResArrayString(R.array.filter_bed).length; i++) {
            FiltersBedBean filterBean = new FiltersBedBean();
            filterBean.setTitle(BaseApplication.getResArrayString(R.array.filter_bed)[i]);
            filterBean.setContent(str_bed_content[i]);
            if (i == 0) filterBean.setSelect(true);
            list_bed.add(filterBean);
        }
    }

    /**
     * Restores bedrooms, price and surrounding, but only from a bean whose type id is "-99", the
     * marker notifySearchBean sets; any other bean is ignored here.
     */
    private void initHouseParameter() {
        if (parameterBean == null || !TextUtils.equals(parameterBean.getTypeId(), "-99"))
            return;

        // Relies on list_bed having been built in setListeners; with an empty list nothing would
        // be selected.
        initMoreClick(recyclerView_bed, list_bed, parameterBean.getBedrooms(), com.alrolix.house.R.id.filtersBuy_tv_bed);

        //price
        if (!TextUtils.isEmpty(parameterBean.getPrice())) {
            // The defaults span the whole bar, so a price that matches no label leaves that end
            // open.
            int price_min = 0;
            int price_max = this.price_max;
            // A price with "+" has only a lower bound. Its display form is looked up among indexes
            // 0 to price_max - 1, and the upper end stays at the last index.
            if (parameterBean.getPrice().contains("+")) {
                price_min = 0;
                String min = PriceUtils.toShowSinglePrice(parameterBean.getPrice().replace("+", ""));
                for (int i = 0; i < this.price_max; i++) {
                    if (TextUtils.equals(min, strs_price[i])) {
                        price_min = i;
                        break;
                    }
                }
            } else {
                // Otherwise the price is read as "min-max", with each half converted by
                // toShowSinglePrice and matched against the labels. There is no break, so the last
                // matching index wins, and the final label is never compared.
                String min = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[0]);
                String max = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[1]);
                for (int i = 0; i < this.price_max; i++) {
                    if (TextUtils.equals(min, strs_price[i])) {
                        price_min = i;
                    }
                    if (TextUtils.equals(max, strs_price[i])) {
                        price_max = i;
                    }
                }
            }

            seekBar_price.setValue(price_min, price_max);
        }

        // Surrounding counts as on only when stored as the string "1"; any other value leaves the
        // switch as it was.
        if (!TextUtils.isEmpty(parameterBean.getSurrounding())
                && parameterBean.getSurrounding().equals("1")) {
            switch_surrounding.setOn(true);
        }
    }

    // Selects the items whose content is in the comma separated value and refreshes the label
    private void initMoreClick(RecyclerView view, List<FiltersBedBean> list, String value, int textId) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        for (FiltersBedBean bean : list) {
            if (!TextUtils.isEmpty(bean.getContent()) && Arrays.asList(value.split(",")).contains(bean.getContent())) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        if (view != null && view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
        notifyMoreClick(list, textId);
    }

    /**
     * Index 0 is "any" and excludes the others, and tapping it resets the list to "any" alone.
     * Tapping another entry clears "any", toggles the tapped entry and counts the selections. With
     * none selected the list falls back to "any", and with every specific entry selected it also
     * collapses to "any". For example, with "any" plus five counts, picking 1, 2, 3, 4 and then 5
     * reaches a count of five, equal to size minus one, so only "any" remains.
     */
    private void moreClick(List<FiltersBedBean> list, int textId, int position) {
        if (position == 0) {
            for (FiltersBedBean sizeBean : list) {
                sizeBean.setSelect(false);
            }
            list.get(0).setSelect(true);
        } else {
            list.get(0).setSelect(false);
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            // Index 0 was cleared above, so this counts only the specific entries.
            int selectedCount = 0;
            for (FiltersBedBean bean : list) {
                if (bean.isSelect()) {
                    selectedCount++;
                }
            }
            if (selectedCount == 0) {
                list.get(0).setSelect(true);
            } else if (selectedCount == list.size() - 1) {
                for (FiltersBedBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        // Runs on both branches so the label always matches the list after a tap or a reset.
        notifyMoreClick(list, textId);
    }

    /**
     * Summarises the selected titles from index 1 on, joined by ", ". When none are selected,
     * including when only entry 0 is, the label shows the Any string in gray.
     */
    private void notifyMoreClick(List<FiltersBedBean> list, int textId) {
        StringBuilder more = new StringBuilder();
        more.setLength(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                if (more.length() == 0) {
                    more.append(list.get(i).getTitle());
                } else {
                    more.append(", ").append(list.get(i).getTitle());
                }
            }
        }
        if (more.length() == 0) {
            more.append(BaseApplication.getResString(R.string.Any));
            setTextColorRes(textId, R.color.colorGrayMore);
        } else {
            setTextColorRes(textId, R.color.colorBlue);
        }
        setText(textId, more);
    }

    /**
     * Joins the selected type labels with ", " and falls back to the All string in gray when
     * nothing is picked.
     */
    private void notifyTypeName() {
        str_type.setLength(0);
        for (PropertyTypeBean typeBean : list_propertyType) {
            if (typeBean.isSelect()) {
                if (str_type.length() == 0) {
                    str_type.append(typeBean.getLabel());
                } else {
                    str_type.append(", ")
                            .append(typeBean.getLabel());
                }
            }
        }
        if (str_type.length() == 0) {
            str_type.append(BaseApplication.getResString(R.string.All));
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_type, R.color.colorGraySuitable);
        } else {
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_type, R.color.colorBlue);
        }
        setText(com.alrolix.house.R.id.filtersBuy_tv_type, str_type);
    }

    /**
     * Reuses str_type; unlike the type summary, the listed summary joins labels with a bare comma.
     */
    private void notifyListedName() {
        str_type.setLength(0);
        for (PropertyTypeBean typeBean : list_listed) {
            if (typeBean.isSelect()) {
                if (str_type.length() == 0) {
                    str_type.append(typeBean.getLabel());
                } else {
                    str_type.append(",")
                            .append(typeBean.getLabel());
                }
            }
        }
        if (str_type.length() == 0) {
            str_type.append(BaseApplication.getResString(R.string.All));
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_listed, R.color.colorGraySuitable);
        } else {
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_listed, R.color.colorBlue);
        }
        setText(com.alrolix.house.R.id.filtersBuy_tv_listed, str_type);
    }

    /**
     * Syncs only the switch with an outside bean: "1" turns it on, and any other value, including
     * null, turns it off.
     */
    public void notifySurrounding(MainSearchBean parameterBean) {
        if (!TextUtils.isEmpty(parameterBean.getSurrounding())
                && parameterBean.getSurrounding().equals("1")) {
            switch_surrounding.setOn(true);
        } else {
            switch_surrounding.setOn(false);
        }
    }

    /**
     * Clear returns every control to its unfiltered state. The type button switches the arrow icon
     * and runs the expand or collapse animation, depending on whether the type grid is currently
     * expanded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.filtersBuy_btn_clear:
                for (PropertyTypeBean typeBean : list_propertyType) {
                    typeBean.setSelect(false);
                }
                recyclerView_type.getAdapter().notifyDataSetChanged();
                notifyTypeName();

                for (PropertyTypeBean typeBean : list_listed) {
                    typeBean.setSelect(false);
                }
                recyclerView_listed.getAdapter().notifyDataSetChanged();
                notifyListedName();

                // Passing position 0 goes through the "any" rule, leaving only the first bed entry
                // selected and resetting the bed label.
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, 0);
                recyclerView_bed.getAdapter().notifyDataSetChanged();

                //price
                seekBar_price.setValue(0, price_max);
                switch_surrounding.setOn(false);
                break;
            case com.alrolix.house.R.id.filtersBuy_btn_type:
                if (recyclerView_type.isExpand()) {
                    btn_type.setImageResource(R.mipmap.icon_indicator_bottom);
                    recyclerView_type.startLessExpandAnim(3);
                } else {
                    btn_type.setImageResource(R.mipmap.icon_indicator_top);
                    recyclerView_type.startExpandAnim(3);
                }
                break;
        }
    }

    /**
     * Joins the ids of the selected types with commas, the same form loadData splits when
     * restoring; for example, ids 3 and 7 give "3,7". The result is empty when none are selected.
     */
    private String getCategoryId() {
        StringBuilder stb = new StringBuilder();
        for (PropertyTypeBean typeBean : list_propertyType) {
            if (typeBean.isSelect()) {
                if (stb.length() == 0) {
                    stb.append(typeBean.getId());
                } else {
                    stb.append(",").append(typeBean.getId());
                }
            }
        }
        return stb.toString();
    }

    /**
     * Joins the selected type labels with a comma and no space, unlike the on-screen summary built
     * by notifyTypeName.
     */
    private String getCategoryName() {
        StringBuilder sb = new StringBuilder();
        for (PropertyTypeBean typeBean : list_propertyType) {
            if (typeBean.isSelect()) {
                if (sb.length() == 0) {
                    sb.append(typeBean.getLabel());
                } else {
                    sb.append(",").append(typeBean.getLabel());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins the keys of the selected listed entries with commas. Taps leave at most one key, but a
     * restored bean can leave several selected.
     */
    private String getMarketTime() {
        StringBuilder sb = new StringBuilder();
        for (PropertyTypeBean typeBean : list_listed) {
            if (typeBean.isSelect()) {
                if (sb.length() == 0) {
                    sb.append(typeBean.getId());
                } else {
                    sb.append(",").append(typeBean.getId());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins the contents of the selected bed entries in list order; when only "any" is selected,
     * the result is entry 0's content alone.
     */
    private String getListValue(List<FiltersBedBean> list) {
        StringBuilder sb = new StringBuilder();
        for (FiltersBedBean bean : list) {
            if (bean.isSelect()) {
                if (sb.length() == 0) {
                    sb.append(bean.getContent());
                } else {
                    sb.append(",").append(bean.getContent());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps the rounded thumb indexes back to their labels and lets PriceUtils.toPrice build the
     * stored price string. Returns null when the bar reports fewer than two values.
     */
    private String getPrice() {
        if (seekBar_price.getCurrentRange().length < 2)
            return null;
        int min = Math.round(seekBar_price.getCurrentRange()[0]),
                max = Math.round(seekBar_price.getCurrentRange()[1]);
        return PriceUtils.toPrice(strs_price[min], strs_price[max]);
    }

    /**
     * Writes the screen state into the bean first, then opens HouseListActivity with it when next
     * is "1", or otherwise sets it as the hosting activity's result with code 3. A null bean does
     * nothing, and a detached fragment updates the bean but sends nothing.
     */
    public void back(MainSearchBean parameterBean, String next) {
        notifySearchBean(parameterBean);
        if (parameterBean == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", parameterBean);
        intent.putExtras(bundle);
        // Neither branch finishes the activity.
        if (TextUtils.equals(next, "1")) {
            intent.setClass(getActivity(), HouseListActivity.class);
            getActivity().startActivity(intent);
        } else {
            getActivity().setResult(3, intent);
        }
    }

    /**
     * This overwrites every filter this screen owns (categories only once their list has loaded),
     * marks the bean with type id "-99" so
     * initHouseParameter restores it next time, and clears the sold field.
     */
    public void notifySearchBean(MainSearchBean parameterBean) {
        if (parameterBean == null) {
            return;
        }
        parameterBean.setTypeId("-99");
        parameterBean.setMarketTime(getMarketTime());
        if (!list_propertyType.isEmpty()) {
            parameterBean.setCategoryId(getCategoryId());
            parameterBean.setCategoryName(getCategoryName());
        }
        parameterBean.setBedrooms(getListValue(list_bed));
        parameterBean.setPrice(getPrice());
        parameterBean.setSold(null);
        // Surrounding is stored as "1" or null, the two states initHouseParameter and
        // notifySurrounding read back.
        if (switch_surrounding.isOn()) {
            parameterBean.setSurrounding("1");
        } else {
            parameterBean.setSurrounding(null);
        }
    }
}
