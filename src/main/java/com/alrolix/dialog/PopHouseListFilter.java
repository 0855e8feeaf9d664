/*
 * Shows a full-screen popup listing the options of one filter group, chosen by label, and packs
 * the selected options of every group into one filter string. setData copies the given groups into
 * list_filter_new and puts the chosen group's copied options into list, which backs the adapter;
 * both lists then hold the same option objects, so a selection made on screen shows in both. Each
 * tap or reset writes the packed string into the caller's request map, refetches the groups from
 * HouseApi and refills both lists from the response. The OK button hands the packed string to the
 * listener, and every close path in this class runs baseDismiss, which clears the label, map and
 * lists.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListFilterPopAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class PopHouseListFilter extends BasePopupWindow implements View.OnClickListener {

    private TextView btn_reset;
    private Context context;
    private HouseListFilterPopAdapter adapter;

    /**
     * Options of the shown group. The adapter is built over this exact instance, so it is only
     * cleared and refilled in place, never reassigned.
     */
    private List<HouseFilterDetailsBean> list = new ArrayList<>();
    /**
     * Label of the group on screen; null while closed. setData also compares it to spot a repeated
     * call for the same group.
     */
    private String label;
    /**
     * Every group with its children. For the group whose label matches, the children are the same
     * objects as in list.
     */
    private List<HouseListFilterBean> list_filter_new = new ArrayList<>();
    /**
     * Belongs to the caller and is changed in place under the "filter" key. It is null before
     * setData and after baseDismiss, which turns updateFilterList into a no-op.
     */
    private Map<String, String> requestMap;
    private OnStringBackListener listener;
    private DialogLoading loading;

    public PopHouseListFilter(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mLayoutInflater == null) {
            return;
        }
        View popupWindow_view = mLayoutInflater.inflate(R.layout.popup_houselist_filter, null);
        setContentView(popupWindow_view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        btn_reset = popupWindow_view.findViewById(R.id.houseList_filter_btn_reset);
        MyRecyclerView recyclerView = popupWindow_view.findViewById(R.id.houseList_filter_recyclerView);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // The adapter keeps a reference to list, which is why later code mutates list and calls
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new HouseListFilterPopAdapter(list));
        btn_reset.setOnClickListener(this);

        popupWindow_view.findViewById(R.id.houseList_filter_btn_ok).setOnClickListener(this);
        popupWindow_view.findViewById(R.id.houseList_filter_btn_close).setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseFilterDetailsBean child = list.get(position);
                // A multiple-choice option toggles alone. A single-choice option that is already
                // selected is cleared. Otherwise every option in the group is cleared first, so at
                // most one stays selected.
                if (child.isIs_multiple()) {
                    child.setSelected(!child.isSelected());
                } else {
                    if (child.isSelected()) {
                        child.setSelected(false);
                    } else {
                        for (HouseFilterDetailsBean details : list) {
                            if (details == null) continue;
                            details.setSelected(false);
                        }
                        child.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();

                // The request runs in the background, so the reset button state reflects the local
                // selection before any response arrives.
                updateFilterList();
                notifyButtonState();
            }
        });
    }

    private boolean isSelect() {
        if (list == null) return false;
        for (HouseFilterDetailsBean bean : list) {
            if (bean == null) continue;
            if (bean.isSelected()) return true;
        }
        return false;
    }

    /**
     * Reset is clickable and drawn darker only while at least one option in list is selected.
     */
    private void notifyButtonState() {
        if (isSelect()) {
            btn_reset.setClickable(true);
            btn_reset.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        } else {
            btn_reset.setClickable(false);
            btn_reset.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        }
    }

    /**
     * Builds alias_value runs, with commas between values of the same alias and "_" before each
     * new alias. For example, selected price/1, price/2 and bed/3 give "price_1", then ",2"
     * because the alias repeats, then "_bed_3" because it changes: "price_1,2_bed_3". It returns
     * null when there are no groups and "" when nothing is selected.
     */
    private String packFilterValue() {
        if (list_filter_new == null || list_filter_new.isEmpty())
            return null;
        StringBuilder sbFilter = new StringBuilder();
        StringBuilder astain = new StringBuilder();
        String lastAlias = null;
        for (HouseListFilterBean filters : list_filter_new) {
            if (filters == null || filters.getChildren() == null) continue;
            List<HouseFilterDetailsBean> childrens;
            // The shown group is read from list. After setData or a response, list holds the same
            // objects as that group's children.
            if (TextUtils.equals(filters.getLabel(), label)) {
                childrens = list;
            } else {
                childrens = filters.getChildren();
            }
            for (HouseFilterDetailsBean child : childrens) {
                if (!child.isSelected()) continue;
                astain.setLength(0);
                astain.append(child.getAlias());
                astain.append("_");
                if (TextUtils.isEmpty(sbFilter)) {
                    sbFilter.append(astain).append(child.getValue());
                } else {
                    // This branch and the next one only match when the builder ends with the
                    // separator the previous step just wrote. A new segment starts whenever the
                    // alias differs from the one written last.
                    if (sbFilter.toString().endsWith(",")) {
                        sbFilter.append(child.getValue());
                    } else if (sbFilter.toString().endsWith(astain.toString())) {
                        sbFilter.append(child.getValue());
                    } else if (!TextUtils.equals(lastAlias, child.getAlias())) {
                        sbFilter.append("_").append(astain).append(child.getValue());
                    } else {
                        sbFilter.append(",").append(child.getValue());
                    }
                }
                lastAlias = child.getAlias();
            }
        }
        return sbFilter.toString();
    }

    /**
     * The loading dialog is created once and reused across requests. The response replaces the
     * lists wholesale, so any selection state comes from the server.
     */
    private void updateFilterList() {
        if (requestMap == null) return;
        if (loading == null)
            loading = new DialogLoading(context);
        loading.showLoading();
        String filter = packFilterValue();
        if (!TextUtils.isEmpty(filter)) {
            requestMap.put("filter", filter);
        } else {
            // An empty or null filter removes the key, so the request carries no filter at all.
            requestMap.remove("filter");
        }
        LogUtils.logChat("map:" + requestMap);
        HouseApi.getInstance().houseFilter(0, requestMap, HouseListFilterBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
                loading.dismiss();
                // A failed request closes the whole popup and clears its state.
                baseDismiss();
            }

            @Override
            public void HttpSucceed(int reqCode, String result, Headers headers, Object obj) {
                loading.dismiss();
                HouseListFilterBean[] arr = (HouseListFilterBean[]) obj;
                if (arr == null) return;

                list.clear();
                list_filter_new.clear();
                for (HouseListFilterBean bean : arr) {
                    list_filter_new.add(bean);
                    // Only the group matching label refills list. If the response has no such
                    // group, the popup shows no options.
                    if (TextUtils.equals(bean.getLabel(), label)) {
                        for (HouseFilterDetailsBean child : bean.getChildren()) {
                            if (child == null) continue;
                            list.add(child);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This is the shared close path. Clearing label and requestMap makes the next setData start
     * fresh and stops late clicks from sending requests.
     */
    public void baseDismiss() {
        if (list != null)
            list.clear();
        if (list_filter_new != null)
            list_filter_new.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        this.label = null;
        requestMap = null;
        dismiss();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseList_filter_btn_reset:
                // Emptying the shown group's children in both lists drops that group from
                // packFilterValue. The refetch below then reloads its options from the server.
                if (list_filter_new != null) {
                    for (HouseListFilterBean filters : list_filter_new) {
                        if (filters == null) continue;
                        if (TextUtils.equals(filters.getLabel(), label)) {
                            filters.getChildren().clear();
                        }
                    }
                }
                if (list != null)
                    list.clear();
                adapter.notifyDataSetChanged();
                updateFilterList();
                notifyButtonState();
                break;
            case R.id.houseList_filter_btn_ok:
                if (listener != null)
                    listener.onStringBack(packFilterValue());
                baseDismiss();
                break;
            case R.id.houseList_filter_btn_close:
                baseDismiss();
                break;
        }
    }

    public void setData(HouseListFilterBean bean, Map<String, String> map, List<HouseListFilterBean> filters) {
        if (bean == null) {
            baseDismiss();
            return;
        }
        // Calling setData again for the label already showing acts as a toggle and closes the
        // popup.
        if (TextUtils.equals(label, bean.getLabel()) && isShowing()) {
            baseDismiss();
            return;
        }
        label = bean.getLabel();
        requestMap = map;
        // With null filters, the label and map are updated but the lists keep whatever they held
        // before.
        if (filters == null) return;

        list.clear();
        list_filter_new.clear();
        for (HouseListFilterBean filter : filters) {
            if (filter == null) continue;
            List<HouseFilterDetailsBean> childrens = new ArrayList<>();
            for (HouseFilterDetailsBean details : filter.getChildren()) {
                if (details == null) continue;
                // The copies keep selection toggles here from changing the caller's beans.
                HouseFilterDetailsBean copy = new HouseFilterDetailsBean(details.getLabel(), details.getNum(), details.isSelected(), details.getValue(), details.getAlias());
                copy.setIs_multiple(details.isIs_multiple());
                childrens.add(copy);
            }
            if (TextUtils.equals(filter.getLabel(), label))
                list.addAll(childrens);
            HouseListFilterBean tmp = new HouseListFilterBean(filter.getLabel(), filter.getNum(), childrens);
            list_filter_new.add(tmp);
        }
        adapter.notifyDataSetChanged();
        notifyButtonState();
    }

    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }
}
