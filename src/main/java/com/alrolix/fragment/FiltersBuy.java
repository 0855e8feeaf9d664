/*
 * Holds the buy-side search filters: four on/off switches, three six-column grids for bedroom,
 * bathroom and car space counts, a property type grid loaded from the server, and a price slider
 * whose positions index the strings from PriceUtils.getBuyPriceRange. A MainSearchBean passed in
 * through the arguments is used only to restore the controls. Each control change updates the
 * shared selection lists and the summary text views. Nothing is written to a bean until
 * notifySearchBean runs, which back calls before it either starts HouseListActivity or sets the
 * activity result. Restoring needs the lists and price steps that setListeners builds.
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
 * Serves as the click listener for only two views: the clear button and the type expand toggle.
 */
public class FiltersBuy extends BaseFragment implements View.OnClickListener {

    /**
     * When a switch is on, notifySearchBean writes "1" into the matching bean field; when it is
     * off, it writes null.
     */
    private ShSwitchView switch_openHome;
    private ShSwitchView switch_brandNew;
    private ShSwitchView switch_surrounding;
    private ShSwitchView switch_recentSold;

    /**
     * The selections live in the list fields, not in the views, so each view's adapter only needs
     * a refresh after a list changes.
     */
    private MyRecyclerView recyclerView_bed;
    private MyRecyclerView recyclerView_bath;
    private MyRecyclerView recyclerView_car;
    private MyRecyclerView recyclerView_type;

    private ImageView btn_type;

    /**
     * Thumb positions are whole indices into strs_price, from 0 to price_max.
     */
    private RangeSeekBar seekBar_price;

    /**
     * Read only when restoring the controls, in loadData, in its type callback and in
     * initHouseParameter.
     */
    private MainSearchBean parameterBean;

    /**
     * Display price steps; index 0 and the last index act as open lower and upper ends.
     */
    private String[] strs_price;
    /**
     * Index of the last price step, strs_price.length - 1, set in setListeners.
     */
    private int price_max;

    /**
     * Filled only by the property type response; while it is empty, notifySearchBean leaves the
     * bean's categories as they were.
     */
    private List<PropertyTypeBean> list_propertyType = new ArrayList<>();
    /**
     * Each list holds one entry per title in R.array.filter_bed, and the entry at index 0 stands
     * for any count.
     */
    private List<FiltersBedBean> list_bed = new ArrayList<>();
    private List<FiltersBedBean> list_bath = new ArrayList<>();
    private List<FiltersBedBean> list_car = new ArrayList<>();

    /**
     * Content values are paired by index with the filter_bed titles. The empty first value belongs
     * to the any entry, so selecting only that entry yields an empty value.
     */
    private String[] str_bed_content = {"", "1", "2", "3", "4", "5"};

    /**
     * These buffers are reused for the type and price summary texts, and each is cleared before it
     * is rebuilt.
     */
    private StringBuilder str_type = new StringBuilder();
    private StringBuilder str_price = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_filters_buy;
    }

    @Override
    protected void initView() {
        switch_openHome = getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_openHome);
        switch_brandNew = getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_brandNew);
        switch_surrounding = getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_surrounding);
        switch_recentSold = getView().findViewById(com.alrolix.house.R.id.filtersBuy_switch_recentSold);

        recyclerView_bed = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bed);
        recyclerView_bath = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_bath);
        recyclerView_car = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_car);
        recyclerView_type = getView().findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_type);

        seekBar_price = getView().findViewById(com.alrolix.house.R.id.filtersBuy_seekBar_price);
        btn_type = getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_type);
        btn_type.setOnClickListener(this);

        getView().findViewById(com.alrolix.house.R.id.filtersBuy_btn_clear).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // getArguments is non-null when the fragment comes from newInstance, which always sets a
        // bundle, although the bean in it may be absent.
        parameterBean = (MainSearchBean) getArguments().getSerializable("bean");
        // Without a bean nothing is restored, but the property types are still requested so the
        // type grid is filled.
        if (parameterBean != null) {
            initHouseParameter();
        }

        // The request is asynchronous, so the type grid and its label fill in when the response
        // arrives; a failure leaves the list empty.
        HouseApi.getInstance().categoryList(0, "1", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int taskId, String message, Headers headers, Object bean) {
                PropertyTypeBean[] beans = (PropertyTypeBean[]) bean;
                list_propertyType.clear();
                // Null entries are dropped, so later isSelect, getId and getLabel calls need no
                // null checks.
                for (PropertyTypeBean propertyTypeBean : beans) {
                    if (propertyTypeBean != null) {
                        list_propertyType.add(propertyTypeBean);
                    }
                }
                // Restores selected types by exact string match on the id. For categoryId "3,7",
                // the types with ids 3 and 7 are selected. This relies on the bare-comma format
                // that getCategoryId writes.
                if (parameterBean != null && !TextUtils.isEmpty(parameterBean.getCategoryId())) {
                    String[] array_type = parameterBean.getCategoryId().split(",");
                    for (PropertyTypeBean propertyTypeBean : list_propertyType) {
                        if (Arrays.asList(array_type).contains(String.valueOf(propertyTypeBean.getId()))) {
                            propertyTypeBean.setSelect(true);
                        }
                    }
                    notifyTypeName();
                }
                // The adapter was built in setListeners around list_propertyType itself, so it
                // only needs a refresh.
                if (recyclerView_type.getAdapter() != null) {
                    recyclerView_type.getAdapter().notifyDataSetChanged();
                }
                recyclerView_type.setShowLines(3);
            }

            @Override
            public void HttpFail(int taskId) {
            }
        });
    }

    /**
     * Copies the current filters into mainSearchBean. With sign "1" it then opens
     * HouseListActivity carrying the bean as the "bean" extra; any other sign sets result code 3
     * with that intent on the host activity, without finishing it. Nothing is sent if the bean is
     * null or the fragment has no activity.
     */
    public void back(MainSearchBean mainSearchBean, String sign) {
        notifySearchBean(mainSearchBean);
        if (mainSearchBean != null && getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", mainSearchBean);
            intent.putExtras(bundle);

            if (TextUtils.equals(sign, "1")) {
                intent.setClass(getActivity(), HouseListActivity.class);
                getActivity().startActivity(intent);
            } else {
                getActivity().setResult(3, intent);
            }
        }
    }

    @Override
    protected void setListeners() {
        // Must run before initHouseParameter, which reads strs_price and price_max to place the
        // thumbs.
        strs_price = PriceUtils.getBuyPriceRange();

        recyclerView_type.setGridLayout(3);
        recyclerView_type.setNestedScrollingEnabled(false);
        recyclerView_type.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        FiltersBuyTypeAdapter filtersBuyTypeAdapter = new FiltersBuyTypeAdapter(com.alrolix.house.R.layout.item_filters_buy_type, list_propertyType);
        recyclerView_type.setAdapter(filtersBuyTypeAdapter);

        // The three lists get identical entries, and each starts with only the any entry selected.
        createFiltersBed(list_bed);
        createFiltersBed(list_bath);
        createFiltersBed(list_car);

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

        // Clicks on all three count grids go through moreClick, which applies the any-entry rules
        // and updates the label. The whole grid is refreshed because one click can change other
        // entries too.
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

        // Type entries toggle independently and have no any entry; an empty selection is labelled
        // All.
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

        // With ten price steps, price_max is 9, so the slider covers positions 0 to 9 and starts
        // at the full range.
        price_max = strs_price.length - 1;
        seekBar_price.setRange(0, price_max);//设置整体的取值范围为[0,strs_price.size()-1]
        seekBar_price.setRules(0f, price_max, 1f, 1);//设置滑动规则
        seekBar_price.setValue(0f, price_max);//默认起始滑动位置
        // The upper label shows the second-to-last step, for example strs_price[8] when price_max
        // is 9. With a single step, price_max - 1 is -1 and a fixed text is shown instead.
        if (price_max - 1 >= 0 && price_max - 1 < strs_price.length) {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, strs_price[price_max - 1]);
        } else {
            setText(com.alrolix.house.R.id.filtersBuy_tv_price_max, "不限");
        }
        seekBar_price.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                str_price.setLength(0);
                // The thumbs report floats, so each is rounded to the nearest step index.
                int start = Math.round(view.getCurrentRange()[0]);
                int end = Math.round(view.getCurrentRange()[1]);
                // Full range shows the any text in grey. One open end uses the min or max wording,
                // and two inner thumbs give "a to b". For example, with price_max 9, positions 0
                // and 4 give the min wording followed by strs_price[4].
                if (start == 0 && end == price_max) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorGraySuitable);
                } else if (start == 0) {
                    str_price.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(strs_price[end]);
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                } else if (end == price_max) {
                    str_price.append(strs_price[start]).append(BaseApplication.getResString(R.string.filters_priceRange_max));
                    setTextColorRes(com.alrolix.house.R.id.filtersBuy_tv_price, R.color.colorBlue);
                } else {
                    str_price.append(strs_price[start]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(strs_price[end]);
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
     * Overwrites the bean's filter fields from the current controls; a null bean is ignored.
     */
    public void notifySearchBean(MainSearchBean bean) {
        if (bean == null) return;

        if (switch_openHome.isOn()) {
            bean.setOpenDay("1");
        } else {
            bean.setOpenDay(null);
        }
        if (switch_brandNew.isOn()) {
            bean.setNewHouse("1");
        } else {
            bean.setNewHouse(null);
        }
        if (switch_surrounding.isOn()) {
            bean.setSurrounding("1");
        } else {
            bean.setSurrounding(null);
        }
        if (switch_recentSold.isOn()) {
            bean.setSold("1");
        } else {
            bean.setSold(null);
        }
        // Always "1" here; initHouseParameter restores the detailed filters only when an incoming
        // bean carries this value.
        bean.setTypeId("1");
        // The categories are written only once their list has loaded.
        if (!list_propertyType.isEmpty()) {
            bean.setCategoryId(getCategoryId());
            bean.setCategoryName(getCategoryName());
        }
        // Selected counts are joined by commas, so beds 2 and 3 give "2,3"; an empty string means
        // only the any entry is selected.
        bean.setBedrooms(getListValue(list_bed));
        bean.setBathrooms(getListValue(list_bath));
        bean.setCarspaces(getListValue(list_car));
        // Null when the slider reports fewer than two values.
        bean.setPrice(getPrice());
    }

    /**
     * Syncs only the surrounding switch with the bean's value, and the bean must be non-null.
     */
    public void notifySurrounding(MainSearchBean bean) {
        if (!TextUtils.isEmpty(bean.getSurrounding()) && bean.getSurrounding().equals("1")) {
            switch_surrounding.setOn(true);
        } else {
            switch_surrounding.setOn(false);
        }
    }

    /**
     * A null bean leaves the bundle empty, and loadData then only loads the property types without
     * restoring anything.
     */
    public static BaseFragment newInstance(MainSearchBean bean) {
        FiltersBuy fragment = new FiltersBuy();
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one entry per filter_bed title and takes the content from str_bed_content at the same
     * index, so the titles array must have at most six entries.
     */
    private void createFiltersBed(List<FiltersBedBean> list) {
        for (int i = 0; i < BaseApplication.getResArrayString(R.array.filter_bed).length; i++) {
            FiltersBedBean bean = new FiltersBedBean();
            bean.setTitle(BaseApplication.getResArrayString(R.array.filter_bed)[i]);
            bean.setContent(str_bed_content[i]);
            // Only the first entry, the any entry, starts selected.
            if (i == 0) {
                bean.setSelect(true);
            }
            list.add(bean);
        }
    }

    /**
     * Joins the selected type ids with bare commas, for example "3,7", which is the form loadData
     * splits when restoring; the result is empty if nothing is selected.
     */
    private String getCategoryId() {
        StringBuilder tmpId = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType) {
            if (bean.isSelect()) {
                if (tmpId.length() == 0) {
                    tmpId.append(bean.getId());
                } else {
                    tmpId.append(",").append(bean.getId());
                }
            }
        }
        return tmpId.toString();
    }

    /**
     * Works like getCategoryId but uses labels, still joined with bare commas, unlike the ", "
     * used for the on-screen summary.
     */
    private String getCategoryName() {
        StringBuilder tmpName = new StringBuilder();
        for (PropertyTypeBean bean : list_propertyType) {
            if (bean.isSelect()) {
                if (tmpName.length() == 0) {
                    tmpName.append(bean.getLabel());
                } else {
                    tmpName.append(",").append(bean.getLabel());
                }
            }
        }
        return tmpName.toString();
    }

    /**
     * The summary text is blue when a type is selected; with none selected it shows the All string
     * in grey.
     */
    private void notifyTypeName() {
        str_type.setLength(0);
        for (PropertyTypeBean propertyTypeBean : list_propertyType) {
            if (propertyTypeBean.isSelect()) {
                if (str_type.length() == 0) {
                    str_type.append(propertyTypeBean.getLabel());
                } else {
                    str_type.append(", ").append(propertyTypeBean.getLabel());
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

    private String getListValue(List<FiltersBedBean> beans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (FiltersBedBean bean : beans) {
            if (bean.isSelect()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(bean.getContent());
                } else {
                    stringBuilder.append(",").append(bean.getContent());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Keeps the grid rule that index 0, the any entry, excludes every other entry, then redraws
     * the grid's label.
     */
    private void moreClick(List<FiltersBedBean> list, int resId, int position) {
        // Tapping any clears every count and selects only the any entry.
        if (position == 0) {
            for (FiltersBedBean listBedBean : list) {
                listBedBean.setSelect(false);
            }
            list.get(0).setSelect(true);
        } else {
            list.get(0).setSelect(false);
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            // The count settles two cases. With no selection left, it falls back to any. With all
            // counts selected, there is no restriction, so it also resets to any. With six
            // entries, selecting counts 1 to 5 gives num 5, equal to size - 1, and leaves only any
            // selected.
            int num = 0;
            for (FiltersBedBean listBedBean : list) {
                if (listBedBean.isSelect()) {
                    num++;
                }
            }
            if (num == 0) {
                list.get(0).setSelect(true);
            } else if (num == list.size() - 1) {
                for (FiltersBedBean listBedBean : list) {
                    listBedBean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        notifyMoreClick(list, resId);
    }

    /**
     * Starts at index 1, so the any entry's title never appears; it joins the selected titles with
     * ", ", or shows the Any string in grey if none are selected.
     */
    private void notifyMoreClick(List<FiltersBedBean> list, int resId) {
        StringBuilder moreStr = new StringBuilder();
        moreStr.setLength(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                if (moreStr.length() == 0) {
                    moreStr.append(list.get(i).getTitle());
                } else {
                    moreStr.append(", ").append(list.get(i).getTitle());
                }
            }
        }
        if (moreStr.length() == 0) {
            moreStr.append(BaseApplication.getResString(R.string.Any));
            setTextColorRes(resId, R.color.colorGrayMore);
        } else {
            setTextColorRes(resId, R.color.colorBlue);
        }
        setText(resId, moreStr);
    }

    /**
     * Restores one grid from a comma list of content values such as "2,3". An empty value leaves
     * the default selection and label untouched.
     */
    private void initMoreClick(RecyclerView recyclerView, List<FiltersBedBean> list, String selectedValue, int resId) {
        if (!TextUtils.isEmpty(selectedValue)) {
            for (FiltersBedBean listBedBean : list) {
                // The any entry has empty content, so a non-empty value always deselects it. If
                // nothing matches, no entry stays selected and the label shows Any.
                if (!TextUtils.isEmpty(listBedBean.getContent()) && Arrays.asList(selectedValue.split(",")).contains(listBedBean.getContent())) {
                    listBedBean.setSelect(true);
                } else {
                    listBedBean.setSelect(false);
                }
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            notifyMoreClick(list, resId);
        }
    }

    /**
     * Applies parameterBean to the controls, using the lists and price steps that setListeners
     * builds.
     */
    private void initHouseParameter() {
        // If the bean is null or its typeId is not "1", only the recent-sold switch is turned on
        // and nothing else is restored.
        if (parameterBean == null || !TextUtils.equals(parameterBean.getTypeId(), "1")) {
            switch_recentSold.setOn(true);
        } else {
            initMoreClick(recyclerView_bed, list_bed, parameterBean.getBedrooms(), com.alrolix.house.R.id.filtersBuy_tv_bed);
            initMoreClick(recyclerView_bath, list_bath, parameterBean.getBathrooms(), com.alrolix.house.R.id.filtersBuy_tv_bath);
            initMoreClick(recyclerView_car, list_car, parameterBean.getCarspaces(), com.alrolix.house.R.id.filtersBuy_tv_car);

            // Switches are only ever turned on here, never off.
            if (!TextUtils.isEmpty(parameterBean.getOpenDay()) && parameterBean.getOpenDay().equals("1")) {
                switch_openHome.setOn(true);
            }
            if (!TextUtils.isEmpty(parameterBean.getNewHouse()) && parameterBean.getNewHouse().equals("1")) {
                switch_brandNew.setOn(true);
            }
            if (!TextUtils.isEmpty(parameterBean.getSurrounding()) && parameterBean.getSurrounding().equals("1")) {
                switch_surrounding.setOn(true);
            }
            if (!TextUtils.isEmpty(parameterBean.getSold()) && parameterBean.getSold().equals("1")) {
                switch_recentSold.setOn(true);
            }
            // The slider starts at the full range, and each thumb moves only if its converted
            // price string equals one of the steps.
            if (!TextUtils.isEmpty(parameterBean.getPrice())) {
                int end = price_max;
                int start = 0;
                // A value containing "+" is open-ended: only the lower thumb moves, and the upper
                // one stays at price_max.
                if (parameterBean.getPrice().contains("+")) {
                    String price = PriceUtils.toShowSinglePrice(parameterBean.getPrice().replace("+", ""));
                    // Only indices below price_max are compared, so the last step is never
                    // matched, and the first match wins.
                    for (int i = 0; i < price_max; i++) {
                        if (TextUtils.equals(price, strs_price[i])) {
                            start = i;
                            break;
                        }
                    }
                } else {
                    // Otherwise the value is expected as two parts joined by "-". Each part is
                    // converted to display form and looked up, and a later match overwrites an
                    // earlier one.
                    String min_s = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[0]);
                    String max_s = PriceUtils.toShowSinglePrice(parameterBean.getPrice().split("-")[1]);
                    for (int i = 0; i < price_max; i++) {
                        if (TextUtils.equals(min_s, strs_price[i])) {
                            start = i;
                        }
                        if (TextUtils.equals(max_s, strs_price[i])) {
                            end = i;
                        }
                    }
                }
                seekBar_price.setValue(start, end);
            }
        }
    }

    /**
     * Maps the rounded thumb indices back to step strings and lets PriceUtils.toPrice build the
     * stored value; at full range it receives the first and last steps.
     */
    private String getPrice() {
        if (seekBar_price.getCurrentRange().length < 2) {
            return null;
        }
        int start = Math.round(seekBar_price.getCurrentRange()[0]);
        int end = Math.round(seekBar_price.getCurrentRange()[1]);
        String price = PriceUtils.toPrice(strs_price[start], strs_price[end]);
        return price;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clear resets only the controls; the bean keeps its values until notifySearchBean
            // runs.
            case com.alrolix.house.R.id.filtersBuy_btn_clear:
                for (PropertyTypeBean propertyTypeBean : list_propertyType) {
                    propertyTypeBean.setSelect(false);
                }
                recyclerView_type.getAdapter().notifyDataSetChanged();
                notifyTypeName();

                // Passing position 0 selects just the any entry and resets the grid's label.
                moreClick(list_bed, com.alrolix.house.R.id.filtersBuy_tv_bed, 0);
                recyclerView_bed.getAdapter().notifyDataSetChanged();

                moreClick(list_bath, com.alrolix.house.R.id.filtersBuy_tv_bath, 0);
                recyclerView_bath.getAdapter().notifyDataSetChanged();

                moreClick(list_car, com.alrolix.house.R.id.filtersBuy_tv_car, 0);
                recyclerView_car.getAdapter().notifyDataSetChanged();

                // Moves both thumbs back to the full price range.
                seekBar_price.setValue(0f, price_max);

                switch_brandNew.setOn(false);
                switch_openHome.setOn(false);
                switch_recentSold.setOn(false);
                switch_surrounding.setOn(false);
                break;
            // Uses isExpand to choose the action: it swaps the indicator icon and runs either the
            // expand or the collapse animation on the type grid.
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
}
