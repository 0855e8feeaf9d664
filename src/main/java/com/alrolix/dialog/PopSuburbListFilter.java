/*
 * Shows a full-screen filter panel with a single-choice sort list and a single-choice median-price
 * list, either or both shown according to the labels passed to setData. The price options are
 * fetched once from SuburbApi and kept; later openings only reselect rows to match the
 * MainSearchBean. Rows are HouseListSortBean items whose select flag is the only selection state.
 * Confirming writes the chosen values back into that same MainSearchBean, reports the first label
 * and closes. The labels are cleared on every close through baseDismiss, and setData also uses
 * them to decide whether a repeat call should close the panel instead.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListSortAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.SuburbApi;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SuburbAvmOptionBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

public class PopSuburbListFilter extends BasePopupWindow implements View.OnClickListener {
    private View scrollView;
    private TextView btn_reset;
    private Context context;
    private MyRecyclerView recyclerView_sort;
    private MyRecyclerView recyclerView_price;
    private OnStringBackListener listener;
    private MainSearchBean searchBean;
    /**
     * Section labels for the current opening: "排序" enables the sort list and "中位价" the price list.
     * baseDismiss empties it.
     */
    private List<String> labels = new ArrayList<>();
    private List<HouseListSortBean> list_sort = new ArrayList<>();
    private List<HouseListSortBean> list_price = new ArrayList<>();

    /**
     * initView must run before viewLoaded, which uses the recycler views that initView finds.
     */
    public PopSuburbListFilter(Context context) {
        super(context);
        this.context = context;
        initView();
        viewLoaded();
    }

    /**
     * Returns the value of the first selected price row, or null when no row is selected, as after
     * a reset.
     */
    private String getPriceValue() {
        String value = null;
        for (HouseListSortBean bean : list_price) {
            if (bean.isSelect()) {
                value = bean.getValue();
                break;
            }
        }
        return value;
    }

    private String getSortValue() {
        String value = null;
        for (HouseListSortBean bean : list_sort) {
            if (bean.isSelect()) {
                value = bean.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Rebuilds the price rows from the API options, with each label as the key and its soldAvm as
     * the value. Only a row whose value equals the given price is selected, so an empty price
     * leaves no row selected.
     */
    private void initPriceData(List<SuburbAvmOptionBean> stringList, String value) {
        list_price.clear();
        for (int i = 0; i < stringList.size(); i++) {
            HouseListSortBean bean = new HouseListSortBean();
            bean.setKey(stringList.get(i).getLabel());
            bean.setValue(stringList.get(i).getSoldAvm());
            if (!TextUtils.isEmpty(value) && value.equals(bean.getValue())) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list_price.add(bean);
        }
        recyclerView_price.getAdapter().notifyDataSetChanged();
    }

    private void initSortData(String value) {
        String[] stringList = BaseApplication.getResArrayString(R.array.suburb_sort);
        // Row i of the suburb_sort array pairs with values[i]. An empty value selects the first
        // row; otherwise only a matching row is selected, so "2-asc" selects the third row and an
        // unknown value selects none.
        String[] values = {"1", "2-desc", "2-asc"};
        list_sort.clear();
        for (int i = 0; i < stringList.length; i++) {
            HouseListSortBean bean = new HouseListSortBean();
            bean.setKey(stringList[i]);
            bean.setValue(values[i]);
            if (TextUtils.isEmpty(value) && i == 0) {
                bean.setSelect(true);
            } else if (!TextUtils.isEmpty(value) && value.equals(values[i])) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list_sort.add(bean);
        }
        recyclerView_sort.getAdapter().notifyDataSetChanged();
    }

    /**
     * Inflates a full-screen, non-focusable panel that ignores outside touches, so it closes only
     * through calls to dismiss, not by tapping around it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        View view = inflater.inflate(com.alrolix.house.R.layout.popup_suburb_list_filter, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();

        setBackgroundDrawable(context.getResources().getDrawable(R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        scrollView = view.findViewById(com.alrolix.house.R.id.houseList_filter_layout_content);
        btn_reset = view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_reset);
        recyclerView_sort = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_sort);
        recyclerView_price = view.findViewById(com.alrolix.house.R.id.filtersBuy_recyclerView_price);

        btn_reset.setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_ok).setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.houseList_filter_btn_close).setOnClickListener(this);
    }

    /**
     * Reuses the cached price rows when there are any and only reselects the row that matches
     * searchBean's price; the first time, it requests the options instead.
     */
    private void loadAvmOptions() {
        if (!list_price.isEmpty()) {
            for (HouseListSortBean bean : list_price) {
                if (!TextUtils.isEmpty(searchBean.getPrice())
                        && TextUtils.equals(searchBean.getPrice(), bean.getValue())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            if (recyclerView_price.getAdapter() != null)
                recyclerView_price.getAdapter().notifyDataSetChanged();
        } else {
            SuburbApi.INSTANCE.avmOptions(new HttpNewListener<List<SuburbAvmOptionBean>>() {
                @Override
                public void HttpSucceed(String msg, Headers headers, List<SuburbAvmOptionBean> list) {
                    // Reads searchBean when the response arrives, so the item from the latest
                    // setData decides the selection.
                    initPriceData(list, searchBean.getPrice());
                }

                // A failure leaves list_price empty, so the next setData requests the options
                // again.
                @Override
                public void HttpFail(ApiException exception) {
                }
            });
        }
    }

    /**
     * Each adapter wraps the backing list itself, so changes to list_sort and list_price appear
     * after notifyDataSetChanged.
     */
    private void viewLoaded() {
        recyclerView_sort.setVertical();
        recyclerView_sort.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(15));
        HouseListSortAdapter adapter_sort = new HouseListSortAdapter(list_sort);
        recyclerView_sort.setAdapter(adapter_sort);

        recyclerView_price.setVertical();
        recyclerView_price.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(15));
        HouseListSortAdapter adapter_price = new HouseListSortAdapter(list_price);
        recyclerView_price.setAdapter(adapter_price);

        //筛选条件
        recyclerView_sort.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the end of the list are ignored; otherwise the tapped row becomes
                // the only selected one.
                if (position >= list_sort.size()) return;
                for (HouseListSortBean bean : list_sort) {
                    bean.setSelect(false);
                }
                list_sort.get(position).setSelect(true);
                recyclerView_sort.getAdapter().notifyDataSetChanged();
            }
        });
        recyclerView_price.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= list_price.size()) return;
                for (HouseListSortBean bean : list_price) {
                    bean.setSelect(false);
                }
                list_price.get(position).setSelect(true);
                recyclerView_price.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the labels before closing so the next setData is not taken as a repeat of the last
     * one and closed at once.
     */
    public void baseDismiss() {
        labels.clear();
        dismiss();
    }

    public List<String> getLabel() {
        return labels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets only the sections that are shown: sort goes back to its first row, while
            // price ends with no row selected.
            case com.alrolix.house.R.id.houseList_filter_btn_reset: {
                if (labels.contains("排序")) {
                    for (HouseListSortBean bean : list_sort) {
                        bean.setSelect(false);
                    }
                    if (!list_sort.isEmpty()) {
                        list_sort.get(0).setSelect(true);
                    }
                    recyclerView_sort.getAdapter().notifyDataSetChanged();
                }
                if (labels.contains("中位价")) {
                    for (HouseListSortBean bean : list_price) {
                        bean.setSelect(false);
                    }
                    recyclerView_price.getAdapter().notifyDataSetChanged();
                }
                notifyButtonState();
            }
            break;
            case com.alrolix.house.R.id.houseList_filter_btn_ok: {
                // Only shown sections are written, so a hidden section keeps its earlier value in
                // searchBean; an unselected price writes null.
                if (labels.contains("排序"))
                    searchBean.setSort(getSortValue());
                if (labels.contains("中位价"))
                    searchBean.setPrice(getPriceValue());
                if (null != listener) {
                    // Called before baseDismiss, so the labels are still set during the callback;
                    // with no labels the listener receives null.
                    listener.onStringBack(labels.isEmpty() ? null : labels.get(0));
                }
                baseDismiss();
            }
            break;
            case com.alrolix.house.R.id.houseList_filter_btn_close: {
                baseDismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Configures the panel for one opening but does not show it. A null item closes it. If the
     * panel is showing and the new labels are a subset of the current ones, it closes instead, so
     * tapping the same filter twice toggles it: with current labels {"排序", "中位价"}, a call with
     * "排序" alone closes it.
     */
    public void setData(MainSearchBean item, String... labels) {
        if (item == null) {
            baseDismiss();
            return;
        }
        if (this.labels.containsAll(Arrays.asList(labels)) && isShowing()) {
            baseDismiss();
            return;
        }
        this.labels.clear();
        this.labels.addAll(Arrays.asList(labels));

        // Hide both lists first, then show only those that the labels name.
        setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_sort, View.GONE);
        setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_price, View.GONE);

        if (this.labels.contains("排序")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_sort, View.VISIBLE);
        }
        if (this.labels.contains("中位价")) {
            setVisibility(com.alrolix.house.R.id.filtersBuy_recyclerView_price, View.VISIBLE);
        }

        // searchBean must be set before the two loads, which read its sort and its price.
        this.searchBean = item;
        initSortData(item.getSort());
        loadAvmOptions();

        notifyButtonState();
    }

    /**
     * Pins the content to the bottom of the screen; it changes nothing unless the content's layout
     * params are FrameLayout.LayoutParams.
     */
    public void setGravityBottom() {
        if (null != scrollView
                && null != scrollView.getLayoutParams()
                && scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) scrollView.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
    }

    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }

    private void notifyButtonState() {
    }
}
