/*
 * Implements a full-screen filter popup for a house list that edits one shared MainSearchBean in
 * place. setData parses the search JSON and stores the labels of the opening tab; those labels
 * decide which sections refreshView shows and which ones reset clears. Every change in a section
 * writes its selection into searchBean and calls refreshData, which re-requests the filter
 * options, refills the sections and the grid, and shows a result count on the confirm button.
 * Confirm hands the first label and the bean to the HouseFilterListener and then dismisses.
 * setData must run before any click or section callback, because searchBean stays null until then.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseFilterAdapter;
import com.alrolix.adapter.HouseListSortAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseFilterBean;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.HouseFilterListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.HouseFilterBedView;
import com.alrolix.view.HouseFilterCategoryView;
import com.alrolix.view.HouseFilterPriceView;
import com.alrolix.view.HouseFilterType;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Sections are driven by label strings: 类型 and 户型 map to the category and room views, 整租 and 分租 to
 * the rent tabs, 价格 and 租金 to price, 排序 to sort and 更多 to the grid of remaining filter groups.
 */
@Deprecated
public class PopHouseListRentFilter extends BasePopupWindow implements View.OnClickListener {
    private HouseFilterListener listener;
    private View scrollView;
    private Context context;
    private DialogLoading loading;

    /**
     * Parsed in setData and then mutated in place by every section listener, reset and the rent
     * radio buttons; the confirm callback receives this same object.
     */
    private MainSearchBean searchBean;
    /**
     * Labels of the tab that opened the panel. They are cleared on dismiss so that a later setData
     * with the same labels reopens the panel instead of closing it.
     */
    private List<String> labels = new ArrayList<>();

    private TextView btn_reset, btn_confirm;
    private RadioButton btn_rent_whole, btn_rent_single;
    private HouseFilterBedView bedView, bathView, carView;
    private HouseFilterCategoryView categoryView;
    private HouseFilterPriceView priceView;
    private MyRecyclerView recyclerView_sort, recyclerView_filter;
    /**
     * Backing list handed to the sort adapter in viewLoaded. initSortData refills it with clear
     * and add, so the adapter keeps the same reference.
     */
    private List<HouseListSortBean> list_sort = new ArrayList<>();
    /**
     * Raw filter groups from the last response. getFilterValue and getFilterCategoryLabel read
     * selections from it, and the grid items are built from the same child objects.
     */
    private List<HouseListFilterBean> list = new ArrayList<>();

    /**
     * viewLoaded sets adapters and listeners on the views that initView found, so it has to run
     * second.
     */
    public PopHouseListRentFilter(Context context) {
        super(context);
        this.context = context;
        initView();
        viewLoaded();

    }

    /**
     * Labels are cleared before dismissing, so the toggle check in setData does not match after
     * the panel closes.
     */
    public void baseDismiss() {
        labels.clear();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseList_filter_btn_ok:
                // Only a rent tab syncs the type id from the radio buttons: shared checked gives
                // "-1", anything else gives "5".
                if (labels.contains("整租") || labels.contains("分租")) {
                    searchBean.setTypeId(btn_rent_single.isChecked() ? "-1" : "5");
                }
                if (listener != null) {
                    // With no labels the listener gets null as the label; otherwise it gets only
                    // the first label.
                    listener.onConfirm(labels.isEmpty() ? null : labels.get(0), searchBean);
                }
                baseDismiss();
                break;
            case com.alrolix.house.R.id.houseList_filter_btn_reset:
                // Each reset block clears only the sections that the current labels make visible.
                if (labels.contains("类型")) {
                    categoryView.clear();
                    searchBean.setFilterCategoryLabel(null);
                }
                // The room layout and rent tabs also show the category view (see refreshView), so
                // the category view is cleared here too.
                if (labels.contains("户型") || labels.contains("整租") || labels.contains("分租")) {
                    bedView.clear();
                    bathView.clear();
                    carView.clear();
                    categoryView.clear();
                    searchBean.setFilterCategoryLabel(null);
                }
                if (labels.contains("价格") || labels.contains("租金")) {
                    priceView.clear();
                    searchBean.setFilterPriceLabel(null);
                }
                // Reset selects the first sort entry, whose value initSortData sets to null, so
                // setSort(null) matches the highlighted row.
                if (labels.contains("排序")) {
                    for (HouseListSortBean bean : list_sort) {
                        bean.setSelect(false);
                    }
                    if (!list_sort.isEmpty()) {
                        list_sort.get(0).setSelect(true);
                    }
                    if (recyclerView_sort.getAdapter() != null) {
                        recyclerView_sort.getAdapter().notifyDataSetChanged();
                    }
                    searchBean.setSort(null);
                }
                if (labels.contains("更多")) {
                    HouseFilterAdapter adapter = (HouseFilterAdapter) recyclerView_filter.getAdapter();
                    if (adapter != null) {
                        for (HouseFilterBean item : adapter.getData()) {
                            if (!item.isHeader) {
                                item.t.setSelected(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // The filter string is rebuilt from list after the grid selections were cleared,
                // and then the options are fetched again for the reset state.
                searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(list));
                refreshData();
                break;
            case com.alrolix.house.R.id.houseList_filter_btn_close:
                baseDismiss();
                break;
            // The type id is set before performClick, so the reset that performClick runs
            // synchronously requests options for the new rent type. setChecked comes afterwards to
            // keep the tapped button checked.
            case com.alrolix.house.R.id.btn_rent_whole:
                searchBean.setTypeId("5");
                btn_reset.performClick();
                btn_rent_whole.setChecked(true);
                setVisibility(com.alrolix.house.R.id.houseList_filter_custom_scrollView, View.VISIBLE);
                break;
            // Mirrors the whole-rent case, except that the custom scroll area is hidden for type
            // "-1".
            case com.alrolix.house.R.id.btn_rent_single:
                searchBean.setTypeId("-1");
                btn_reset.performClick();
                btn_rent_single.setChecked(true);
                setVisibility(com.alrolix.house.R.id.houseList_filter_custom_scrollView, View.GONE);
                break;
        }
    }

    /**
     * The popup fills the screen with a transparent background and neither takes focus nor closes
     * on outside touches; closing goes through the close button, confirm or setData.
     */
    private void initView() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater no view is set up and every view field stays null.
        if (inflate == null) {
            return;
        }
        final View view = inflate.inflate(com.alrolix.house.R.layout.popup_houselist_rent_filter, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent));

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        scrollView = view.findViewById(com.alrolix.house.R.id.houseList_filter_layout_content);

        btn_reset = view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_reset);
        btn_confirm = view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_ok);

        recyclerView_sort = view.findViewById(com.alrolix.house.R.id.recyclerView_sort);
        recyclerView_filter = view.findViewById(com.alrolix.house.R.id.recyclerView_filter);
        btn_rent_whole = view.findViewById(com.alrolix.house.R.id.btn_rent_whole);
        btn_rent_single = view.findViewById(com.alrolix.house.R.id.btn_rent_single);

        bedView = view.findViewById(com.alrolix.house.R.id.bedView);
        bathView = view.findViewById(com.alrolix.house.R.id.bathView);
        carView = view.findViewById(com.alrolix.house.R.id.carView);
        priceView = view.findViewById(com.alrolix.house.R.id.priceView);
        categoryView = view.findViewById(com.alrolix.house.R.id.categoryView);

        btn_reset.setOnClickListener(this);
        btn_rent_whole.setOnClickListener(this);
        btn_rent_single.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_close).setOnClickListener(this);
    }

    /**
     * The room-model layout shows only for the room or rent labels when the type id is neither "2"
     * nor "6" and the search is not a project. For example, labels ["分租"] with type "-1" show the
     * model layout, the category view and the rent layout, and hide the sort list, the price view
     * and the custom scroll area.
     */
    private void refreshView() {
        if (labels.contains("户型") || labels.contains("整租") || labels.contains("分租")) {
            if (TextUtils.equals(searchBean.getTypeId(), "2")
                    || TextUtils.equals(searchBean.getTypeId(), "6")
                    || searchBean.isProject()) {
                setVisibility(com.alrolix.house.R.id.filtersBuy_layout_model, View.GONE);
            } else {
                setVisibility(com.alrolix.house.R.id.filtersBuy_layout_model, View.VISIBLE);
            }
        } else {
            setVisibility(com.alrolix.house.R.id.filtersBuy_layout_model, View.GONE);
        }
        categoryView.setVisibility(labels.contains("户型") || labels.contains("整租") || labels.contains("分租") || labels.contains("类型") ? View.VISIBLE : View.GONE);
        recyclerView_sort.setVisibility(labels.contains("排序") ? View.VISIBLE : View.GONE);
        priceView.setVisibility(labels.contains("价格") || labels.contains("租金") ? View.VISIBLE : View.GONE);
        recyclerView_filter.setVisibility(labels.contains("更多") ? View.VISIBLE : View.GONE);

        // The custom scroll area is hidden only for shared rental, whichever rent tab opened it.
        setVisibility(com.alrolix.house.R.id.houseList_filter_custom_scrollView,
                (labels.contains("整租") || labels.contains("分租")) && TextUtils.equals(searchBean.getTypeId(), "-1") ? View.GONE : View.VISIBLE);
        setVisibility(com.alrolix.house.R.id.houseList_filter_layout_rent, labels.contains("整租") || labels.contains("分租") ? View.VISIBLE : View.GONE);
    }

    private void refreshData() {
        // Any pending request is cancelled first, so only the latest selection's response updates
        // the views.
        cancelHttpRequest();
        showLoading();
        HouseApi.getInstance().houseFilter(0, HouseListUtils.INSTANCE.getRequestMap(searchBean, false), HouseListFilterBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpFail(int postCode) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int successCode, String message, Headers headers, T t) {
                        dismissLoading();
                        HouseListFilterBean[] beans = (HouseListFilterBean[]) t;
                        // A null body leaves list and all sections as they were.
                        if (beans == null) {
                            return;
                        }
                        list.clear();
                        list.addAll(Arrays.asList(beans));
                        List<HouseFilterBean> filterBeans = new ArrayList<>();
                        for (HouseListFilterBean bean : beans) {
                            if (bean == null) {
                                continue;
                            }
                            // Groups whose alias isRemoveFilter accepts go to the dedicated views,
                            // bed, bath and car by exact alias and price and category through the
                            // alias helpers. Any other alias in that set is dropped.
                            if (HouseListUtils.INSTANCE.isRemoveFilter(bean.getAlias())) {
                                if (TextUtils.equals(bean.getAlias(), "bern")) {
                                    bedView.setData(HouseFilterType.BED, searchBean, bean.getChildren());
                                } else if (TextUtils.equals(bean.getAlias(), "barn")) {
                                    bathView.setData(HouseFilterType.BATH, searchBean, bean.getChildren());
                                } else if (TextUtils.equals(bean.getAlias(), "pkn")) {
                                    carView.setData(HouseFilterType.CAR, searchBean, bean.getChildren());
                                } else if (HouseListUtils.INSTANCE.isPriceAlias(bean.getAlias())) {
                                    priceView.setData(searchBean, bean.getChildren());
                                } else if (HouseListUtils.INSTANCE.isCategoryAlias(bean.getAlias())) {
                                    categoryView.setData(searchBean, bean.getChildren());
                                }
                            } else {
                                // Every other group becomes one header item followed by its
                                // non-null children in the two-column grid.
                                filterBeans.add(new HouseFilterBean(true, bean.getLabel()));
                                for (HouseFilterDetailsBean child : bean.getChildren()) {
                                    if (child == null) {
                                        continue;
                                    }
                                    // The parent label groups siblings for the single-choice rule
                                    // in the grid click handler.
                                    child.setParentLabel(bean.getLabel());
                                    filterBeans.add(new HouseFilterBean(child));
                                }
                            }
                        }
                        HouseFilterAdapter adapter = (HouseFilterAdapter) recyclerView_filter.getAdapter();
                        if (adapter != null) {
                            adapter.setNewData(filterBeans);
                        }

                        // A negative count shows the generic results string. Otherwise the count
                        // is formatted, so 42 becomes 显示42个房源.
                        Long houseCount = HouseListUtils.INSTANCE.getHouseCount(headers, searchBean.getFilter());
                        btn_confirm.setText(houseCount < 0 ? BaseApplication.getResString(R.string.houseList_show_results)
                                : String.format("显示%s个房源", houseCount));
                        // Visibility is recomputed only after the new data has been bound.
                        refreshView();
                    }
                });
    }

    /**
     * keys[i] is paired with values[i]; type "-99" uses the house_sort_sold array with five
     * values, and every other type uses house_sort with six. The loop runs over keys.length.
     */
    private void initSortData(String typeId, String valueBase) {
        String[] keys, values;
        if (TextUtils.equals(typeId, "-99")) {
            keys = BaseApplication.getResArrayString(R.array.house_sort_sold);
            values = new String[]{
                    null
                    , "0"
                    , "2"
                    , "1"
                    , "9"
            };
        } else {
            keys = BaseApplication.getResArrayString(R.array.house_sort);
            values = new String[]{
                    null
                    , "0"
                    , "2"
                    , "1"
                    , "8"
                    , "9"
            };
        }
        list_sort.clear();
        HouseListSortBean bean;
        for (int i = 0; i < keys.length; i++) {
            bean = new HouseListSortBean();
            bean.setKey(keys[i]);
            bean.setValue(values[i]);
            // An empty saved sort selects the first entry, whose value is null; otherwise the
            // entry whose value equals it is selected. For example, saved sort "8" under type
            // "-99" matches no value, so no row is selected.
            if (TextUtils.isEmpty(valueBase) && i == 0) {
                bean.setSelect(true);
            } else if (!TextUtils.isEmpty(valueBase) && valueBase.equals(values[i])) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list_sort.add(bean);
        }

        if (recyclerView_sort.getAdapter() != null) {
            recyclerView_sort.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * One DialogLoading is created lazily and reused for every request.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new DialogLoading(context);
        }
        loading.showLoading();
    }

    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    private void viewLoaded() {
        //排序
        {
            recyclerView_sort.setVertical();
            recyclerView_sort.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                    1, ScreenUtil.getPxByDp(15));
            HouseListSortAdapter adapter = new HouseListSortAdapter(list_sort);
            recyclerView_sort.setAdapter(adapter);
        }
        //更多
        {
            // The "more" grid has two columns and starts empty; refreshData fills it through
            // setNewData.
            recyclerView_filter.setGridLayout(2);
            List<HouseFilterBean> data = new ArrayList<>();
            HouseFilterAdapter adapter = new HouseFilterAdapter(data);
            recyclerView_filter.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                List<HouseFilterBean> beans = adapter.getData();
                // Headers and empty items cannot be selected, and neither can options whose
                // getNumInt is zero or less.
                if (beans.get(position).isHeader || beans.get(position).t == null) {
                    return;
                }
                HouseFilterDetailsBean detailsBean = beans.get(position).t;
                if (detailsBean.getNumInt() <= 0) {
                    return;
                }
                // Multi-choice options simply toggle. A selected single-choice option is
                // deselected; otherwise every option with the same parent label is cleared before
                // this one is selected.
                if (detailsBean.isIs_multiple()) {
                    detailsBean.setSelected(!detailsBean.isSelected());
                } else {
                    if (detailsBean.isSelected()) {
                        detailsBean.setSelected(false);
                    } else {
                        // single choice: clear the other options of the same group first
                        for (HouseFilterBean item : beans) {
                            if (item.isHeader || item.t == null) {
                                continue;
                            }
                            if (TextUtils.equals(item.t.getParentLabel(), detailsBean.getParentLabel())) {
                                item.t.setSelected(false);
                            }
                        }
                        detailsBean.setSelected(true);
                    }
                }
                adapter1.notifyDataSetChanged();
                // The filter string is rebuilt from list because the toggled details objects are
                // the ones held in its groups.
                searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(list));
                refreshData();
            });
        }

        // The lambda parameter named list shadows the field, so this.list is used to rebuild the
        // filter from the stored groups. The bath and car listeners below do the same.
        bedView.setRefreshListener((HouseFilterType type, List<HouseFilterDetailsBean> list) -> {
            searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(this.list));
            refreshData();
            return null;
        });
        bathView.setRefreshListener((HouseFilterType type, List<HouseFilterDetailsBean> list) -> {
            searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(this.list));
            refreshData();
            return null;
        });
        carView.setRefreshListener((HouseFilterType type, List<HouseFilterDetailsBean> list) -> {
            searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(this.list));
            refreshData();
            return null;
        });

        priceView.setRefreshListener(priceBeans -> {
            // The price labels are saved on the bean before the filter string is rebuilt.
            searchBean.setFilterPriceLabel(priceView.getLabels());
            searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(list));
            refreshData();
            return null;
        });
        categoryView.setRefreshListener(housePropertyListBeans -> {
            // The category label is derived from list, not from the callback argument.
            searchBean.setFilterCategoryLabel(HouseListUtils.INSTANCE.getFilterCategoryLabel(list));
            searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(list));
            refreshData();
            return null;
        });

        recyclerView_sort.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap position beyond the current sort entries.
                if (position >= list_sort.size()) {
                    return;
                }
                // Sort is single-choice: all entries are cleared, the tapped one is selected, and
                // its value, null for the first entry, becomes the sort.
                for (HouseListSortBean bean : list_sort) {
                    bean.setSelect(false);
                }
                list_sort.get(position).setSelect(true);
                recyclerView_sort.getAdapter().notifyDataSetChanged();
                searchBean.setSort(list_sort.get(position).getValue());
                refreshData();
            }
        });
    }

    /**
     * Unparseable JSON closes the panel. If every passed label is already held and the panel is
     * showing, the call closes it instead, so tapping the same tab twice toggles it. For example,
     * with ["整租"] showing, setData(json, "整租") dismisses.
     */
    public void setData(String json, String... labels) {
        searchBean = AlroLixNewHttpUtils.getBean(json, MainSearchBean.class);
        if (searchBean == null) {
            baseDismiss();
            return;
        }
        if (this.labels.containsAll(Arrays.asList(labels)) && isShowing()) {
            baseDismiss();
            return;
        }
        this.labels.clear();
        this.labels.addAll(Arrays.asList(labels));
        refreshView();

        // The radio states follow the saved type id, and any other id leaves both unchecked.
        btn_rent_whole.setChecked(TextUtils.equals(searchBean.getTypeId(), "5"));
        btn_rent_single.setChecked(TextUtils.equals(searchBean.getTypeId(), "-1"));

        // Sort rows are rebuilt for the type id and preselect the saved sort before the first
        // options request.
        initSortData(searchBean.getTypeId(), searchBean.getSort());
        refreshData();
    }

    public void setListener(HouseFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Anchors the content at the bottom, but only when its layout params are FrameLayout ones.
     */
    public void setGravityBottom() {
        if (scrollView != null && scrollView.getLayoutParams() != null
                && scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) scrollView.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
    }

    /**
     * Returns the live internal list, not a copy, so callers see it cleared after each dismiss.
     */
    public List<String> getLabel() {
        return labels;
    }
}
