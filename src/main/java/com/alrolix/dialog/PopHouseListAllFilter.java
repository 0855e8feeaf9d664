/*
 * Shows a full-screen grid of house filter options fetched from the server, grouped under header
 * rows, and lets the user pick options that are sent back as one packed filter string. setData
 * toggles the popup. On show it requests the option list with the host activity's request map, and
 * each later tap or reset requests it again with the current selections packed into a filter
 * parameter. The server reply replaces the shared list that the adapter displays, and baseDismiss
 * empties that list before closing. The OK button hands the packed string to the listener set
 * through setListener.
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
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseListNew;
import com.alrolix.activity.house.HouseMapActivity;
import com.alrolix.activity.school.SchoolHouse;
import com.alrolix.adapter.HouseFilterAdapter;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.HouseFilterBean;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class PopHouseListAllFilter extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private OnStringBackListener listener;
    private HouseFilterAdapter adapter;
    /**
     * Shared with the adapter: each row is either a header carrying a group label or an option row
     * whose t holds the option. Any change must be followed by notifyDataSetChanged.
     */
    private List<HouseFilterBean> list = new ArrayList<>();
    private DialogLoading loading;

    private TextView btn_reset;
    private String label;

    public PopHouseListAllFilter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * The base request parameters come from whichever supported activity hosts the popup, and
     * HouseListNew is asked with false. Any other host, or no context, yields null.
     */
    private Map<String, String> getRequestMap() {
        if (context == null) {
            return null;
        }
        if (context instanceof HouseListActivity) {
            return ((HouseListActivity) context).getRequestMap();
        } else if (context instanceof HouseMapActivity) {
            return ((HouseMapActivity) context).getRequestMap();
        }else if (context instanceof HouseListNew) {
            return ((HouseListNew) context).getRequestMap(false);
        }else if (context instanceof SchoolHouse) {
            return ((SchoolHouse) context).getRequestMap();
        }
        return null;
    }

    private void initView() {
        LayoutInflater inflater = ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.popup_houselist_filter, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        btn_reset = view.findViewById(R.id.houseList_filter_btn_reset);
        MyRecyclerView recyclerView = view.findViewById(R.id.houseList_filter_rv);
        recyclerView.setGridLayout(2);
        recyclerView.setAdapter(adapter = new HouseFilterAdapter(list));

        btn_reset.setOnClickListener(this);
        view.findViewById(R.id.houseList_filter_btn_ok).setOnClickListener(this);
        view.findViewById(R.id.houseList_filter_btn_close).setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows and rows without an option ignore taps.
                if (!list.get(position).isHeader) {
                    if (list.get(position).t != null) {
                        HouseFilterDetailsBean bean = list.get(position).t;
                        // Multiple-choice options just toggle. A single-choice option is
                        // deselected when tapped again; otherwise every option with the same
                        // parent label is cleared first, so the tapped one ends up the only
                        // selected option in its group.
                        if (bean.isIs_multiple()) {
                            bean.setSelected(!bean.isSelected());
                        } else {
                            if (bean.isSelected()) {
                                bean.setSelected(false);
                            } else {
                                // single choice: clear the other options of the same group first
                                for (HouseFilterBean b : list) {
                                    if (!b.isHeader) {
                                        if (b.t != null) {
                                            if (TextUtils.equals(b.t.getParentLabel(),bean.getParentLabel())) {
                                                b.t.setSelected(false);
                                            }
                                        }
                                    }
                                }
                                bean.setSelected(true);
                            }
                        }
                        // Redraws the grid, then asks the server again with the new selection
                        // packed into the filter.
                        adapter.notifyDataSetChanged();
                        updateFilterList(false);
                    }
                }
            }
        });

    }

    /**
     * Only a HouseListActivity host can choose the roomie endpoint; every other host uses the
     * house endpoint.
     */
    private boolean isRoomie() {
        if (context == null) {
            return false;
        } else if (context instanceof HouseListActivity) {
            return ((HouseListActivity) context).isRoomie();
        }
        return false;
    }

    /**
     * Joins the selected options as "alias_value,value_alias_value".
     */
    private String packFilterValue() {
        // Returns null for an empty list, and an empty string when nothing is selected.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder label = new StringBuilder();
        for (HouseFilterBean bean : list) {
            if (!bean.isHeader) {
                if (bean.t != null) {
                    HouseFilterDetailsBean child = bean.t;
                    if (child.isSelected()) {
                        // label is rebuilt as the alias plus an underscore for each selected
                        // option, and it decides how the value joins the string.
                        label.setLength(0);
                        label.append(child.getAlias()).append("_");
                        // For selections a=1, a=2 and b=3, the first gives a_1. The second finds
                        // a_ already present and appends ,2, giving a_1,2. The third finds no b_
                        // and appends _b_3, giving a_1,2_b_3.
                        if (TextUtils.isEmpty(sb)) {
                            sb.append(label).append(child.getValue());
                        } else {
                            // If the string already ends with a comma or with this exact alias
                            // prefix, the value is appended directly.
                            if (sb.toString().endsWith(",")) {
                                sb.append(child.getValue());
                            } else {
                                if (sb.toString().endsWith(label.toString())) {
                                    sb.append(child.getValue());
                                } else {
                                    if (!sb.toString().contains(label)) {
                                        sb.append("_").append(label)
                                                .append(child.getValue());
                                    } else {
                                        sb.append(",").append(child.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    private void showLoading() {
        if (loading == null) {
            loading = new DialogLoading(context);
        }
        loading.showLoading();
    }

    /**
     * isHeader true is used for the first load on show and sends the host's parameters unchanged.
     * false replaces or removes the filter parameter from the current selections. On reset the
     * list is empty, packFilterValue returns null, and the filter key is removed.
     */
    private void updateFilterList(boolean isHeader) {
        if (context == null) {
            return;
        }
        showLoading();
        Map<String, String> map = getRequestMap();
        if (!isHeader) {
            String str = packFilterValue();
            if (!TextUtils.isEmpty(str)) {
                map.put("filter", str);
            } else {
                map.remove("filter");
            }
        }
        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int RequestCode) {
                // A failed request closes both the loading dialog and the whole popup.
                dismissLoading();
                baseDismiss();
            }

            @Override
            public void HttpSucceed(int RequestCode, String result, Headers responseHeaders, Object resultObj) {
                dismissLoading();
                HouseListFilterBean[] bean = (HouseListFilterBean[]) resultObj;
                // A null reply leaves the current rows unchanged.
                if (bean == null) {
                    return;
                }
                // The old rows are discarded. Each group becomes a header row followed by its
                // non-null options, and every option is tagged with its group label so that
                // single-choice taps can find its siblings.
                list.clear();
                for (HouseListFilterBean lb : bean) {
                    if (lb != null) {
                        HouseFilterBean header = new HouseFilterBean(true, lb.getLabel());
                        list.add(header);
                        for (HouseFilterDetailsBean f : lb.getChildren()) {
                            if (f == null) {
                                continue;
                            }
                            f.setParentLabel(lb.getLabel());
                            HouseFilterBean b = new HouseFilterBean(f);
                            list.add(b);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
        // Both endpoints get the same map and result type and report to the same listener.
        if (isRoomie()) {
            RoomieApi.roomieFilter(0, map, HouseListFilterBean[].class, listener);
        } else {
            HouseApi.getInstance().houseFilter(0, map, HouseListFilterBean[].class, listener);
        }
    }

    /**
     * Clears the rows and the label, so the next show starts from an empty grid until the reply
     * arrives.
     */
    public void baseDismiss() {
        if (list != null) {
            list.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        label = null;
        dismiss();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseList_filter_btn_reset:
                // Dropping all rows discards every selection, so the reload goes out with no
                // filter parameter.
                list.clear();
                adapter.notifyDataSetChanged();
                updateFilterList(false);
                break;
            case R.id.houseList_filter_btn_ok:
                if (listener != null) {
                    // Selections are packed before baseDismiss clears the list they come from.
                    listener.onStringBack(packFilterValue());
                }
                baseDismiss();
                break;
            case R.id.houseList_filter_btn_close:
                baseDismiss();
                break;
        }
    }

    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }

    public void setData(View parent) {
        // A second call while the popup is showing closes and clears it; otherwise the popup is
        // shown below the anchor and the option list is loaded.
        if (isShowing()) {
            baseDismiss();
        } else {
            showAsDropDown(parent);
            updateFilterList(true);
        }
    }
}
