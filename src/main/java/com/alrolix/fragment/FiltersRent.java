/*
 * Builds the rental search filter screen as a fragment: property types fetched from HouseApi, a
 * single-choice identity grid, multi-choice bedroom, bathroom and car-space grids, a price range
 * slider and a surrounding switch. initView finds the views, and setListeners builds the fixed
 * option lists, adapters, click handlers and the slider's label scale. loadData then reads the
 * MainSearchBean argument, restores its earlier choices into that state and requests the property
 * types. Each grid tap flips selection flags in a backing list and rebuilds a summary TextView.
 * back copies the current selections into a bean through notifySearchBean, then either opens
 * HouseListActivity or returns the bean as the activity result.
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
 * The selection flags inside the five backing lists are the only record of grid choices; both the
 * summary texts and the values written to the search bean are rebuilt from them.
 */
public class FiltersRent extends BaseFragment implements View.OnClickListener{

    private MyRecyclerView recyclerView_type;
    private MyRecyclerView recyclerView_identity;
    private MyRecyclerView recyclerView_bed;
    private MyRecyclerView recyclerView_bath;
    private MyRecyclerView recyclerView_car;
    /**
     * Stays empty until the category request succeeds, and notifySearchBean relies on that
     * emptiness to leave the bean's categories untouched.
     */
    private List<PropertyTypeBean> list_propertyType = new ArrayList<>();
    private List<FiltersBedBean> list_identity = new ArrayList<>();
    private List<FiltersBedBean> list_bed = new ArrayList<>();
    private List<FiltersBedBean> list_bath = new ArrayList<>();
    private List<FiltersBedBean> list_car = new ArrayList<>();
    private ImageView btn_type;
    private RangeSeekBar seekBar_price;
    private ShSwitchView switch_surrounding;
    /**
     * Paired by index with the filter_bed resource labels and shared by the bedroom, bathroom and
     * car lists, so that resource array must have no more than six entries or createFiltersBed
     * indexes past the end.
     */
    private String[] str_bed_content = {"", "1", "2", "3", "4", "5"};
    /**
     * Paired by index with the filter_identity labels, so that resource array must have no more
     * than two entries.
     */
    private String[] str_identity_content = {"2", "1"};
    /**
     * Index of the last price label; the slider runs from 0 to this value, and the two ends are
     * treated as open bounds.
     */
    private int price_max;
    /**
     * Shared by notifyIdentityName and notifyTypeName, each of which clears it first, so its text
     * is only valid until the next of those calls.
     */
    private StringBuilder str_type = new StringBuilder();
    private StringBuilder str_price = new StringBuilder();
    /**
     * Replaced by PriceUtils.getRentPriceRange() in setListeners, which is the array the slider
     * and getPrice actually index.
     */
    private String[] strs_price = BaseApplication.getResArrayString(R.array.filterPriceRent);
    /**
     * Taken from the fragment arguments in loadData; when it is null nothing is restored and the
     * categories are not requested.
     */
    private MainSearchBean parameterBean;


    /**
     * The "bean" key is only written when a bean is given, so loadData will then read null and
     * stop early.
     */
    public static BaseFragment newInstance(MainSearchBean bean) {
        FiltersRent fragment = new FiltersRent();
        Bundle bundle = new Bundle();
        if (bean != null){
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends one entry per filter_bed label and preselects the first, which the grid logic treats
     * as the "any" choice that excludes all others.
     */
    private void createFiltersBed(List<FiltersBedBean> list){
        FiltersBedBean bean;
        for (int i = 0; i < BaseApplication.getResArrayString(R.array.filter_bed).length; i++) {
            bean = new FiltersBedBean();
            bean.setTitle(BaseApplication.getResArrayString(R.array.filter_bed)[i]);
            bean.setContent(str_bed_content[i]);
            if (i == 0){
                bean.setSelect(true);
            }
            list.add(bean);
        }
    }

    /**
     * Unlike the count lists, no identity entry starts selected, so the default is no identity
     * filter.
     */
    private void createFiltersIdentity(List<FiltersBedBean> list){
        FiltersBedBean bean;
        for (int i = 0; i < BaseApplication.getResArrayString(R.array.filter_identity).length; i++) {
            bean = new FiltersBedBean();
            bean.setTitle(BaseApplication.getResArrayString(R.array.filter_identity)[i]);
            bean.setContent(str_identity_content[i]);
            list.add(bean);
        }
    }

    /**
     * The fixed lists are appended to, not cleared, so running this twice would duplicate every
     * bedroom, bathroom, car and identity option.
     */
    @Override
    protected void setListeners() {
        strs_price = PriceUtils.getRentPriceRange();

        // Property types show three per row; the identity grid uses two and the count grids six,
        // matching their option counts.
        recyclerView_type.setGridLayout(3);
        recyclerView_type.setNestedScrollingEnabled(false);
        recyclerView_type.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter adapter_type = new FiltersBuyTypeAdapter(com.alrolix.house.R.layout.item_filters_buy_type, list_propertyType);
        recyclerView_type.setAdapter(adapter_type);

        createFiltersBed(list_bed);
        createFiltersBed(list_bath);
        createFiltersBed(list_car);
        createFiltersIdentity(list_identity);

        recyclerView_identity.setGridLayout(2);
        recyclerView_identity.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter adapter_identity = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_identity);
        recyclerView_identity.setAdapter(adapter_identity);

        recyclerView_bed.setGridLayout(6);
        recyclerView_bed.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter adapter_bed = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_bed);
        recyclerView_bed.setAdapter(adapter_bed);

        recyclerView_bath.setGridLayout(6);
        recyclerView_bath.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter adapter_bath = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_bath);
        recyclerView_bath.setAdapter(adapter_bath);

        recyclerView_car.setGridLayout(6);
        recyclerView_car.setNestedScrollingEnabled(false);
        FiltersBuyBedAdapter adapter_car = new FiltersBuyBedAdapter(com.alrolix.house.R.layout.item_filters_buy_bed, list_car);
        recyclerView_car.setAdapter(adapter_car);

        // moreClick may change rows other than the tapped one (for example clearing the "any"
        // entry), so the whole grid is redrawn rather than one item.
        recyclerView_bed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, position);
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
        recyclerView_identity.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Identity is single choice: tapping the selected entry clears it and leaves none,
                // while tapping another clears all before selecting it.
                if (list_identity.get(position).isSelect()){
                    list_identity.get(position).setSelect(false);
                }else {
                    for(FiltersBedBean bean : list_identity){
                        bean.setSelect(false);
                    }
                    list_identity.get(position).setSelect(true);
                }
                recyclerView_identity.getAdapter().notifyDataSetChanged();
                notifyIdentityName();
            }
        });
        recyclerView_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Property types are independent toggles, so only the tapped row changes and
                // notifyItemChanged is enough.
                if (list_propertyType.get(position).isSelect()){
                    list_propertyType.get(position).setSelect(false);
                }else {
                    list_propertyType.get(position).setSelect(true);
                }
                recyclerView_type.getAdapter().notifyItemChanged(position);
                notifyTypeName();
            }
        });

        // Each slider step is one label index; with ten labels, price_max is 9 and the thumbs move
        // in whole steps from 0 to 9.
        price_max = strs_price.length - 1;
        seekBar_price.setRange(0, price_max);
        seekBar_price.setRules(0, price_max, 1.0f, 1);

        seekBar_price.setValue(0, price_max);
        // Shows the second-to-last label as the maximum text, so ten labels give strs_price[8];
        // with fewer than two labels the index would be out of range and the fixed literal is
        // shown instead.
        if (price_max - 1 >= 0 && price_max - 1 < strs_price.length){
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, strs_price[price_max - 1]);
        }else {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, "不限");
        }
        seekBar_price.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                str_price.setLength(0);

                // Thumb values are floats, so they are rounded back to label indexes before use.
                int start = Math.round(view.getCurrentRange()[0]);
                int end = Math.round(view.getCurrentRange()[1]);
                // Ends at 0 and price_max mean no bound; with price_max 9, thumbs at 0 and 4 give
                // the min prefix plus strs_price[4], thumbs at 3 and 9 give strs_price[3] plus the
                // max suffix, and 3 and 4 give "strs_price[3] to strs_price[4]".
                if (start == 0 && end == price_max){
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorGraySuitable);
                }else if (start == 0){
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                }else if (end == price_max){
                    str_price.append(strs_price[start]).append(BaseApplication.getResString(R.string.filters_priceRange_max));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                }else {
                    str_price.append(strs_price[start]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to))
                            .append(" ").append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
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
     * Keeps the first entry as an exclusive "any": choosing it clears the rest, and choosing any
     * other entry clears it first.
     */
    private void moreClick(List<FiltersBedBean> list, int btnId, int position){
        if (position == 0){
            for(FiltersBedBean bean : list){
                bean.setSelect(false);
            }
            list.get(0).setSelect(true);
        }else {
            list.get(0).setSelect(false);
            if (list.get(position).isSelect()){
                list.get(position).setSelect(false);
            }else {
                list.get(position).setSelect(true);
            }
            // After the first entry is cleared the count covers only the specific choices; none
            // left restores "any", and all of them selected also collapses back to "any", so with
            // six entries picking 1 to 5 leaves only entry 0 selected.
            int count = 0;
            for(FiltersBedBean bean : list){
                if (bean.isSelect()){
                    count++;
                }
            }
            if (count == 0){
                list.get(0).setSelect(true);
            }else if(count == list.size() - 1){
                for(FiltersBedBean bean : list){
                    bean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        notifyMoreClick(list, btnId);
    }

    /**
     * Starts at index 1 so the "any" entry never appears in the summary; an empty result shows the
     * Any string in gray, otherwise the joined titles in blue.
     */
    private void notifyMoreClick(List<FiltersBedBean> list, int btnId){
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        for(int i = 1; i < list.size(); i++){
            if (list.get(i).isSelect()){
                if (0 == sb.length()){
                    sb.append(list.get(i).getTitle());
                }else {
                    sb.append(", ").append(list.get(i).getTitle());
                }
            }
        }
        if (sb.length() == 0){
            sb.append(BaseApplication.getResString(R.string.Any));
            setTextColorRes(btnId, R.color.colorGraySuitable);
        }else {
            setTextColorRes(btnId, R.color.colorBlue);
        }
        setText(btnId, sb);
    }

    /**
     * The bean is filled in place before use; with pageFrom "1" the filled bean starts
     * HouseListActivity, otherwise it goes back to the caller as result code 3 without finishing
     * the activity here.
     */
    public void back(MainSearchBean parameterBean, String pageFrom){
        notifySearchBean(parameterBean);

        if (parameterBean == null) return;
        if (getActivity() != null){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", parameterBean);
            intent.putExtras(bundle);
            if (TextUtils.equals(pageFrom, "1")){
                intent.setClass(getActivity(), HouseListActivity.class);
                getActivity().startActivity(intent);
            }else {
                getActivity().setResult(3, intent);
            }
        }
    }

    /**
     * Lists selected identity titles comma-separated, or the All string in gray when none is
     * selected.
     */
    private void notifyIdentityName(){
        str_type.setLength(0);
        for(FiltersBedBean bean : list_identity){
            if (bean.isSelect()){
                if (0 == str_type.length()){
                    str_type.append(bean.getTitle());
                }else {
                    str_type.append(", ").append(bean.getTitle());
                }
            }
        }
        if (str_type.length() == 0){
            str_type.append(BaseApplication.getResString(R.string.All));
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_identity, R.color.colorGrayMore);
        }else {
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_identity, R.color.colorBlue);
        }
        setText(com.alrolix.house.R.id.filtersBuy_tv_identity, str_type);
    }

    /**
     * Same summary rule as notifyIdentityName but over property type labels, writing into the same
     * shared builder.
     */
    private void notifyTypeName(){
        str_type.setLength(0);
        for(PropertyTypeBean bean : list_propertyType){
            if (bean.isSelect()){
                if (0 == str_type.length()){
                    str_type.append(bean.getLabel());
                }else {
                    str_type.append(", ").append(bean.getLabel());
                }
            }
        }
        if (str_type.length() == 0){
            str_type.append(BaseApplication.getResString(R.string.All));
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_type, R.color.colorGrayMore);
        }else {
            setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_type, R.color.colorBlue);
        }
        setText(com.alrolix.house.R.id.filtersBuy_tv_type, str_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.alrolix.house.R.id.filtersBuy_btn_clear://清空重置
                for(PropertyTypeBean bean : list_propertyType){
                    bean.setSelect(false);
                }
                recyclerView_type.getAdapter().notifyDataSetChanged();
                notifyTypeName();

                for(FiltersBedBean bean : list_identity){
                    bean.setSelect(false);
                }
                recyclerView_identity.getAdapter().notifyDataSetChanged();
                notifyIdentityName();

                // Position 0 makes moreClick select only the "any" entry and refresh its summary
                // text, which resets each count grid.
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, 0);
                recyclerView_bed.getAdapter().notifyDataSetChanged();
                moreClick(list_bath, com.alrolix.house.R.id.filtersBuy_tv_bath, 0);
                recyclerView_bath.getAdapter().notifyDataSetChanged();
                moreClick(list_car, com.alrolix.house.R.id.filtersBuy_tv_car, 0);
                recyclerView_car.getAdapter().notifyDataSetChanged();

                seekBar_price.setValue(0, price_max);

                switch_surrounding.setOn(false);
                break;
            case com.alrolix.house.R.id.filtersBuy_btn_type://展开或收起类型列表
                if (recyclerView_type.isExpand()){//展开
                    btn_type.setImageResource(R.mipmap.icon_indicator_bottom);
                    recyclerView_type.startLessExpandAnim(3);
                }else {//合并
                    btn_type.setImageResource(R.mipmap.icon_indicator_top);
                    recyclerView_type.startExpandAnim(3);
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_filters_rent;
    }

    @Override
    protected void initView() {
        // All views are looked up from getView(), so this needs the layout from getContentViewId
        // to be inflated already.
        switch_surrounding = (ShSwitchView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_surrounding);
        recyclerView_bed = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bed);
        recyclerView_bath = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bath);
        recyclerView_car = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_car);
        recyclerView_type = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_type);
        recyclerView_identity = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_identity);
        seekBar_price = (RangeSeekBar) getView().findViewById(com.alrolix.house.R.id.filtersBuy_seekBar_price);
        btn_type = (ImageView) getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_type);
        btn_type.setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_clear).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A missing argument bean ends loading here, so neither saved choices nor property types
        // are applied.
        parameterBean = (MainSearchBean) getArguments().getSerializable("bean");
        if (parameterBean == null)return;

        // Restoring runs before the category request because it only touches the fixed lists,
        // price slider and switch; property types are matched later in the success callback.
        initHouseParameter();

        // The fetched types replace list_propertyType wholesale; on failure nothing happens and
        // the list keeps its earlier contents.
        HouseApi.getInstance().categoryList(0, "5", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String msg, Headers headers, Object object) {
                PropertyTypeBean[] lists = (PropertyTypeBean[]) object;
                list_propertyType.clear();
                for(PropertyTypeBean bean : lists){
                    list_propertyType.add(bean);
                }

                if (!TextUtils.isEmpty(parameterBean.getCategoryId())){
                    for (PropertyTypeBean s : list_propertyType){
                        // categoryId is a comma-separated id list, so ids are compared as strings;
                        // for "3,7" the types with id 3 and 7 become selected.
                        if (Arrays.asList(parameterBean.getCategoryId().split(",")).contains(String.valueOf(s.getId()))){
                            s.setSelect(true);
                        }
                    }
                    notifyTypeName();
                }

                if (recyclerView_type.getAdapter() != null) {
                    recyclerView_type.getAdapter().notifyDataSetChanged();
                }
                recyclerView_type.setShowLines(3);
            }

            @Override
            public void HttpFail(int what) {

            }
        });
    }

    /**
     * Copies the on-screen state into the given bean, overwriting each filter field; sold and
     * market time are always cleared and the type id is fixed to "5".
     */
    public void notifySearchBean(MainSearchBean bean){
        if (bean == null) return;

        if (switch_surrounding.isOn()){
            bean.setSurrounding("1");
        }else {
            bean.setSurrounding(null);
        }
        bean.setSold(null);
        bean.setMarketTime(null);
        bean.setTypeId("5");
        // The categories are written only once their list has loaded.
        if (!list_propertyType.isEmpty()) {
            bean.setCategoryId(getCategoryId());
            bean.setCategoryName(getCategoryName());
        }
        bean.setBedrooms(getListValue(list_bed));
        bean.setBathrooms(getListValue(list_bath));
        bean.setCarspaces(getListValue(list_car));
        bean.setIdentity(getListValue(list_identity));
        bean.setPrice(getPrice());
    }

    /**
     * Only restores a bean whose type id is "5". It reads price_max and strs_price and expects the
     * fixed lists to exist, so setListeners must have run first.
     */
    private void initHouseParameter() {
        if (parameterBean == null) return;
        if (!TextUtils.equals(parameterBean.getTypeId(), "5")) return;

        if (!TextUtils.isEmpty(parameterBean.getBedrooms())){
            initMoreClick(recyclerView_bed, list_bed, parameterBean.getBedrooms(), com.alrolix.house.R.id.filtersBuy_tv_bed);
        }

        if (!TextUtils.isEmpty(parameterBean.getBathrooms())){
            initMoreClick(recyclerView_bath, list_bath, parameterBean.getBathrooms(), com.alrolix.house.R.id.filtersBuy_tv_bath);
        }

        if (!TextUtils.isEmpty(parameterBean.getCarspaces())){
            initMoreClick(recyclerView_car, list_car, parameterBean.getCarspaces(), com.alrolix.house.R.id.filtersBuy_tv_car);
        }

        if (!TextUtils.isEmpty(parameterBean.getSurrounding()) &&
                parameterBean.getSurrounding().equals("1")){
            switch_surrounding.setOn(true);
        }

        if (!TextUtils.isEmpty(parameterBean.getPrice())){
            int start_price = 0;
            int end_price = price_max;

            // A value with "+" is a lower bound only: the first label matching its display form
            // becomes the start and the end stays at price_max.
            if (parameterBean.getPrice().contains("+")){
                String min_price = PriceUtils.toShowSinglePrice(parameterBean.getPrice().replace("+", ""));
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(min_price, strs_price[i])){
                        start_price = i;
                        break;
                    }
                }
            }else {
                // Other values are read as "min-max"; each side is turned into its display form
                // and matched against the labels, where the last matching index wins. The loops
                // stop before price_max, so a side matching only the last label keeps its default.
                String min_price = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[0]);
                String max_price = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[1]);
                for (int i = 0; i < price_max; i++) {
                    if (TextUtils.equals(min_price, strs_price[i])){
                        start_price = i;
                    }
                    if (TextUtils.equals(max_price, strs_price[i])){
                        end_price = i;
                    }
                }
            }
            seekBar_price.setValue(start_price, end_price);
        }

        // Identity values are matched against each entry's content string; nothing is cleared
        // first, so this only adds selections.
        if (!TextUtils.isEmpty(parameterBean.getIdentity())){
            for(FiltersBedBean bean : list_identity){
                if (Arrays.asList(parameterBean.getIdentity().split(",")).contains(bean.getContent())){
                    bean.setSelect(true);
                }
            }
            notifyIdentityName();
        }
    }

    /**
     * Sets the switch from the bean each call, turning it off unless the surrounding value is
     * exactly "1".
     */
    public void notifySurrounding(MainSearchBean parameterBean) {
        if (!TextUtils.isEmpty(parameterBean.getSurrounding()) &&
                parameterBean.getSurrounding().equals("1")){
            switch_surrounding.setOn(true);
        }else{
            switch_surrounding.setOn(false);
        }
    }

    /**
     * Rebuilds a count grid from a comma-separated value; entries whose content is empty are
     * always cleared here, so a value that matches nothing leaves no entry selected and the
     * summary shows Any.
     */
    private void initMoreClick(RecyclerView recyclerView, List<FiltersBedBean> list, String value, int viewId){
        if (!TextUtils.isEmpty(value)){
            for(FiltersBedBean bean : list){
                if (!TextUtils.isEmpty(bean.getContent()) && Arrays.asList(value.split(",")).contains(bean.getContent())){
                    bean.setSelect(true);
                }else {
                    bean.setSelect(false);
                }
            }
            if (null != recyclerView && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            notifyMoreClick(list, viewId);
        }
    }

    /**
     * Joins the selected type ids with bare commas, the same form the success callback in loadData
     * splits when restoring.
     */
    private String getCategoryId(){
        StringBuilder builder = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType){
            if (bean.isSelect()) {
                if (0 == builder.length()) {
                    builder.append(bean.getId());
                } else {
                    builder.append(",").append(bean.getId());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Joins the selected labels with ", " for display, so the result is not meant to be split
     * back.
     */
    private String getCategoryName(){
        StringBuilder builder = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType){
            if (bean.isSelect()) {
                if (0 == builder.length()) {
                    builder.append(bean.getLabel());
                } else {
                    builder.append(", ").append(bean.getLabel());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Joins the content strings of selected entries with commas, the form initMoreClick and
     * initHouseParameter split when restoring.
     */
    private String getListValue(List<FiltersBedBean> list){
        StringBuilder builder = new StringBuilder();
        for (FiltersBedBean bean : list){
            if (bean.isSelect()) {
                if (0 == builder.length()) {
                    builder.append(bean.getContent());
                } else {
                    builder.append(",").append(bean.getContent());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Turns the current thumb indexes into labels and lets PriceUtils.toPrice build the search
     * value; a range array with fewer than two values yields null.
     */
    private String getPrice(){
        String searchPrice = null;
        if (seekBar_price.getCurrentRange().length < 2){
            return searchPrice;
        }
        int start = Math.round(seekBar_price.getCurrentRange()[0]);
        int end = Math.round(seekBar_price.getCurrentRange()[1]);
        searchPrice = PriceUtils.toPrice(strs_price[start], strs_price[end]);
        return searchPrice;
    }
}
