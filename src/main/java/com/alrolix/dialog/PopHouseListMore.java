/*
 * Shows a full-screen drop-down panel of listing filters. It has six option grids (bedroom,
 * bathroom, garage, time, price, identity), each backed by a list of HouseListConditionBean and a
 * HouseListMoreAdapter, plus four ShSwitchView toggles. Taps reach MyOnItemClickListener, which
 * sends them to moreSelect or oneSelect; these flip isSelect flags and refresh the grid. OK
 * commits the state with saveData, dismisses the panel and passes getMap's filter map to the
 * OnMapBackListener. Every dismiss runs restoreData, so closing without OK reverts to the last
 * committed choices. The constructor's type picks the price and time options and which sections
 * are hidden.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.adapter.HouseListMoreAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnMapBackListener;
import com.alrolix.house.R;
import com.alrolix.utils.ShSwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopHouseListMore extends BasePopupWindow{
    /**
     * Only a default: every constructor path overwrites it before initView reads it to choose
     * option arrays and visible sections.
     */
    private String type = "1";
    /**
     * Used as an inflater source and cast to Activity in dismiss and showPopupWindow, so it must
     * be an Activity or those casts throw ClassCastException.
     */
    private Context context;
    private View view;

    /*数据列表*/
    private List<HouseListConditionBean> list_bedroom = new ArrayList<>();
    /**
     * Like list_bedroom above, each list holds one bean per grid cell, and the adapters are built
     * on these same list objects. Index 0 is the "no filter" entry: getMap sends nothing for a
     * list whose index 0 is selected, and the selection helpers fall back to it.
     */
    private List<HouseListConditionBean> list_bathroom = new ArrayList<>();
    private List<HouseListConditionBean> list_garage = new ArrayList<>();
    private List<HouseListConditionBean> list_time = new ArrayList<>();
    private List<HouseListConditionBean> list_price = new ArrayList<>();
    private List<HouseListConditionBean> list_identity = new ArrayList<>();

    /*数据列表 (上次选中记录)*/
    private List<Integer> last_bedroom = new ArrayList<>();
    /**
     * These hold the indices that were selected at the last commit, as written by saveData.
     * restoreData replays them onto the option lists, so each stored index must stay valid for its
     * list.
     */
    private List<Integer> last_bathroom = new ArrayList<>();
    private List<Integer> last_garage = new ArrayList<>();
    private List<Integer> last_price = new ArrayList<>();
    /**
     * Single-choice lists need only one committed index each. The four booleans mirror the switch
     * states at the last commit.
     */
    private int lastTime = 0;
    private int lastIdentity = 0;
    private boolean lastOpen = false;
    private boolean lastNew = false;
    private boolean lastNear = false;
    private boolean lastLive = false;

    /**
     * Runs on every close: OK, the toggle in showPopupWindow, or any direct call. It restores the
     * committed selection, so edits made since the last OK are discarded, redraws all grids and
     * sets the window alpha back to fully opaque.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        restoreData();
        notifyDataChanged();
        // The cast assumes the Context given to the constructor is an Activity.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Toggles the panel: a call while it is hidden anchors it under parent, and a call while it is
     * showing closes it through dismiss, which also reverts uncommitted edits.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
            // Alpha is set to 1 here as in dismiss, so the Activity window stays undimmed while
            // the panel is open.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }

    /**
     * Rebuilds selection state from the last_* fields. For each list it clears every flag and then
     * sets only the saved indices. For example, with last_bedroom = [2, 3], bedroom beans 2 and 3
     * end up selected and all others cleared. It changes only the beans, so callers must refresh
     * the adapters afterwards, as dismiss does.
     */
    private void restoreData() {
        for (HouseListConditionBean bean : list_bathroom) {
            bean.setIsSelect(false);
        }
        for (Integer i : last_bathroom) {
            list_bathroom.get(i).setIsSelect(true);
        }

        for (HouseListConditionBean bean : list_bedroom) {
            bean.setIsSelect(false);
        }
        for (Integer i : last_bedroom) {
            list_bedroom.get(i).setIsSelect(true);
        }

        for (HouseListConditionBean bean : list_garage) {
            bean.setIsSelect(false);
        }
        for (Integer i : last_garage) {
            list_garage.get(i).setIsSelect(true);
        }

        for (HouseListConditionBean bean : list_price) {
            bean.setIsSelect(false);
        }
        for (Integer i : last_price) {
            list_price.get(i).setIsSelect(true);
        }

        // Single-choice lists restore exactly one entry. lastTime and lastIdentity start at 0, so
        // before any commit this reselects the first entry.
        for (HouseListConditionBean bean : list_time) {
            bean.setIsSelect(false);
        }
        list_time.get(lastTime).setIsSelect(true);

        for (HouseListConditionBean bean : list_identity) {
            bean.setIsSelect(false);
        }
        list_identity.get(lastIdentity).setIsSelect(true);

        // Switches are set directly; ShSwitchView redraws itself, so notifyDataChanged is not
        // needed for them.
        btn_open.setOn(lastOpen);
        btn_new.setOn(lastNew);
        btn_near.setOn(lastNear);
        btn_live.setOn(lastLive);
    }


    /**
     * Snapshots the current selection so restoreData can return to it. Multi-choice lists store
     * every selected index in ascending order, for example bathroom beans 1 and 3 selected gives
     * [1, 3].
     */
    private void saveData() {
        last_bathroom.clear();
        for (int i = 0; i < list_bathroom.size(); i++) {
            if (list_bathroom.get(i).getIsSelect()) {
                last_bathroom.add(i);
            }
        }

        last_bedroom.clear();
        for (int i = 0; i < list_bedroom.size(); i++) {
            if (list_bedroom.get(i).getIsSelect()) {
                last_bedroom.add(i);
            }
        }

        last_garage.clear();
        for (int i = 0; i < list_garage.size(); i++) {
            if (list_garage.get(i).getIsSelect()) {
                last_garage.add(i);
            }
        }

        last_price.clear();
        for (int i = 0; i < list_price.size(); i++) {
            if (list_price.get(i).getIsSelect()) {
                last_price.add(i);
            }
        }

        // lastTime is not reset first, so if no time entry were selected it would keep its
        // previous value. oneSelect always leaves one entry selected, so in normal use the loop
        // finds exactly one.
        for (int i = 0; i < list_time.size(); i++) {
            if (list_time.get(i).getIsSelect()) {
                lastTime = i;
            }
        }

        for (int i = 0; i < list_identity.size(); i++) {
            if (list_identity.get(i).getIsSelect()) {
                lastIdentity = i;
            }
        }

        // Copies each switch's current on/off state into its matching last* flag.
        if (btn_open.isOn()){
            lastOpen = true;
        } else {
            lastOpen = false;
        }

        if (btn_new.isOn()){
            lastNew = true;
        } else {
            lastNew = false;
        }

        if (btn_near.isOn()){
            lastNear = true;
        } else {
            lastNear = false;
        }
        if (btn_live.isOn()){
            lastLive = true;
        } else {
            lastLive = false;
        }
    }

    /**
     * Builds the filter map handed to the OnMapBackListener; only active filters get a key. For
     * bathrooms, bedrooms and carspaces the value is the selected beans' names joined by commas,
     * for example names "2" and "3" give "2,3". The key is left out entirely when index 0 ("no
     * filter") is selected.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();

        // If index 0 is not selected, moreSelect guarantees that at least one other entry is, so
        // the joined string is never empty.
        StringBuffer bathrooms = new StringBuffer();
        if (!list_bathroom.get(0).getIsSelect()) {
            for (HouseListConditionBean bean : list_bathroom) {
                if (bean.getIsSelect()) {
                    if (bathrooms.length() == 0) {
                        bathrooms.append(bean.getName());
                    } else {
                        bathrooms.append(",").append(bean.getName());
                    }
                }
            }
            map.put("bathrooms", bathrooms.toString());
        }

        StringBuffer bedrooms = new StringBuffer();
        if (!list_bedroom.get(0).getIsSelect()) {
            for (HouseListConditionBean bean : list_bedroom) {
                if (bean.getIsSelect()) {
                    if (bedrooms.length() == 0) {
                        bedrooms.append(bean.getName());
                    } else {
                        bedrooms.append(",").append(bean.getName());
                    }
                }
            }
            map.put("bedrooms", bedrooms.toString());
        }

        StringBuffer carspaces = new StringBuffer();
        if (!list_garage.get(0).getIsSelect()) {
            for (HouseListConditionBean bean : list_garage) {
                if (bean.getIsSelect()) {
                    if (carspaces.length() == 0) {
                        carspaces.append(bean.getName());
                    } else {
                        carspaces.append(",").append(bean.getName());
                    }
                }
            }
            map.put("carspaces", carspaces.toString());
        }

        // Price uses each bean's content, not its label, because initPriceList keeps the display
        // unit in name and the request value in content. In map mode the price section is hidden
        // and no price key is sent.
        StringBuffer prices = new StringBuffer();
        if (!list_price.get(0).getIsSelect()) {
            if (!isMapHouse) {
                for (HouseListConditionBean bean : list_price) {
                    if (bean.getIsSelect()) {
                        if (prices.length() == 0) {
                            prices.append(bean.getContent());
                        } else {
                            prices.append(",").append(bean.getContent());
                        }
                    }
                }
                map.put("price", prices.toString());
            }
        }

        // The loop starts at 1 so the "no filter" entry adds no key, and the value is shifted down
        // by one. For example, list index 3 is sent as marketTime "2". initView's marketTime
        // switch applies the reverse mapping.
        for (int i = 1; i < list_time.size(); i++) {
            if (list_time.get(i).getIsSelect()) {
                map.put("marketTime", String.valueOf(i - 1));
            }
        }

        // Unlike time, identity keeps its list index as the value: index 1 sends "1" and index 2
        // sends "2", matching the order in which initView adds the personal and agent beans.
        for (int i = 1; i < list_identity.size(); i++) {
            if (list_identity.get(i).getIsSelect()) {
                map.put("identity", String.valueOf(i));
            }
        }

        // Switches add their key with value "1" only when on; switches that are off are left out
        // rather than sent as "0".
        if (btn_open.isOn()) {
            map.put("openDay", "1");
        }

        if (btn_new.isOn()) {
            map.put("newHouse", "1");
        }

        if (btn_near.isOn()) {
            map.put("surrounding", "1");
        }
        if (btn_live.isOn()) {
            map.put("moveIn", "1");
        }
        return map;
    }

    /**
     * Wired to the Clear button. It resets every list to its "no filter" entry and turns all
     * switches off, then redraws. The last_* snapshot is left alone, so closing without OK after
     * Clear brings the previous choices back.
     */
    private void clearData() {
        for (HouseListConditionBean bean : list_bathroom) {
            bean.setIsSelect(false);
        }
        list_bathroom.get(0).setIsSelect(true);

        for (HouseListConditionBean bean : list_bedroom) {
            bean.setIsSelect(false);
        }
        list_bedroom.get(0).setIsSelect(true);

        for (HouseListConditionBean bean : list_garage) {
            bean.setIsSelect(false);
        }
        list_garage.get(0).setIsSelect(true);

        for (HouseListConditionBean bean : list_price) {
            bean.setIsSelect(false);
        }
        list_price.get(0).setIsSelect(true);

        for (HouseListConditionBean bean : list_time) {
            bean.setIsSelect(false);
        }
        list_time.get(0).setIsSelect(true);

        for (HouseListConditionBean bean : list_identity) {
            bean.setIsSelect(false);
        }
        list_identity.get(0).setIsSelect(true);

        btn_open.setOn(false);
        btn_new.setOn(false);
        btn_near.setOn(false);
        btn_live.setOn(false);

        notifyDataChanged();
    }

    /**
     * Redraws all six grids after their bean lists change. It needs the adapters that initView
     * creates, so it must not run before construction has finished.
     */
    private void notifyDataChanged() {
        adapter_bedroom.notifyDataSetChanged();
        adapter_bathroom.notifyDataSetChanged();
        adapter_garage.notifyDataSetChanged();
        adapter_time.notifyDataSetChanged();
        adapter_price.notifyDataSetChanged();
        adapter_identity.notifyDataSetChanged();
    }

    /*第一个选择做特殊 逻辑处理*/

    private void moreSelect(int selectIndex, List<HouseListConditionBean> listData, HouseListMoreAdapter adapter) {
        // Multi-select with an exclusive first entry. Tapping index 0 clears everything else;
        // tapping another entry clears index 0 and toggles that entry.
        if (selectIndex == 0) {
            for (HouseListConditionBean bean : listData) {
                bean.setIsSelect(false);
            }
            listData.get(0).setIsSelect(true);
        } else {
            listData.get(0).setIsSelect(false);
            if (listData.get(selectIndex).getIsSelect()) {
                listData.get(selectIndex).setIsSelect(false);
            } else {
                listData.get(selectIndex).setIsSelect(true);
            }
            // Counts after index 0 has been cleared, so selectCount counts only real options.
            int selectCount = 0;
            for (HouseListConditionBean bean : listData) {
                if (bean.getIsSelect()) {
                    selectCount++;
                }
            }
            // Deselecting the last real option leaves nothing chosen, so index 0 is selected
            // again. Choosing all real options means no filter either. For example, in a 5-entry
            // list, selecting options 1 to 4 gives selectCount 4 = size - 1, which collapses to
            // index 0 alone.
            if (selectCount == 0) {
                listData.get(0).setIsSelect(true);
            } else if (selectCount == listData.size() - 1) {
                for (HouseListConditionBean bean : listData) {
                    bean.setIsSelect(false);
                }
                listData.get(0).setIsSelect(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Single-select: exactly one entry stays selected. Tapping a new entry moves the selection to
     * it, and tapping the entry that is already selected falls back to index 0.
     */
    private void oneSelect(int selectIndex, List<HouseListConditionBean> listData, HouseListMoreAdapter adapter) {
        if (selectIndex == 0) {
            for (HouseListConditionBean bean : listData) {
                bean.setIsSelect(false);
            }
            listData.get(0).setIsSelect(true);
        } else {
            if (listData.get(selectIndex).getIsSelect()) {
                for (HouseListConditionBean bean : listData) {
                    bean.setIsSelect(false);
                }
                listData.get(0).setIsSelect(true);
            } else {
                for (HouseListConditionBean bean : listData) {
                    bean.setIsSelect(false);
                }
                listData.get(selectIndex).setIsSelect(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Convenience constructor for the list screen: not in map mode and no initial filters.
     */
    public PopHouseListMore(Context context, String type, OnMapBackListener backListener) {
        this(context, type, false, backListener);
    }

    /**
     * No initial filter map, so initView preselects index 0 in every list.
     */
    public PopHouseListMore(Context context, String type, boolean isMapHouse, OnMapBackListener backListener) {
        this(context, type, null, isMapHouse, backListener);
    }

    /**
     * maps, if not null, preselects options using the same keys and value formats that getMap
     * produces, so a previous result can be fed back in. backListener may be null; OK then only
     * commits and closes.
     */
    public PopHouseListMore(Context mContext, String type, Map<String, String> maps, boolean isMapHouse, OnMapBackListener
            backListener) {
        super(mContext);
        this.isMapHouse = isMapHouse;
        this.type = type;
        this.context = mContext;
        this.backListener = backListener;
        initView(maps);
    }

    /**
     * When true, the price section is hidden, any incoming price value is ignored and getMap
     * leaves price out.
     */
    private boolean isMapHouse = false;

    /**
     * Builds the whole panel once. Order matters: option lists are filled before preselection,
     * preselection happens before the adapters are created so the first draw shows it, and the
     * last_* baseline is seeded at the end.
     */
    private void initView(final Map<String, String> maps) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.popup_houselist_more, null);

        this.setContentView(view);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        // Not focusable and not dismissed by outside touches, so it closes only through OK,
        // dismiss or a second showPopupWindow call.
        this.setFocusable(false);

        this.setOutsideTouchable(false);

        this.update();

        this.setBackgroundDrawable(context.getResources().getDrawable(
                com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);

        btn_new = view.findViewById(R.id.houseList_more_shsBtn_new);
        btn_open = view.findViewById(R.id.houseList_more_shsBtn_open);
        btn_near = view.findViewById(R.id.houseList_more_shsBtn_near);
        btn_live = view.findViewById(R.id.houseList_more_shsBtn_live);
        gridView_bedroom = view.findViewById(R.id.houseList_more_gridView_bedroom);
        gridView_bathroom = view.findViewById(R.id.houseList_more_gridView_bathroom);
        gridView_garage = view.findViewById(R.id.houseList_more_gridView_garage);
        gridView_time = view.findViewById(R.id.houseList_more_gridView_time);
        gridView_price = view.findViewById(R.id.houseList_more_gridView_price);
        gridView_identity = view.findViewById(R.id.houseList_more_gridView_identity);

        // Each bean's name is the array string itself; getMap sends these names and initView
        // matches incoming values against them.
        for (String str : BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionBedroom)) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(str);
            list_bedroom.add(bean);
        }

        for (String str : BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionBedroom)) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(str);
            list_garage.add(bean);
        }

        for (String str : BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionBedroom)) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(str);
            list_bathroom.add(bean);
        }
        // The time options depend on the type: "-2" uses its own array, and every other type uses
        // the shared one.
        if (type.equals("-2")) {
            for (String str : BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionBargainTime)) {
                HouseListConditionBean bean = new HouseListConditionBean();
                bean.setName(str);
                list_time.add(bean);
            }
        } else {
            for (String str : BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionTime)) {
                HouseListConditionBean bean = new HouseListConditionBean();
                bean.setName(str);
                list_time.add(bean);
            }
        }

        // Identity options are built in code in a fixed order (unlimited, personal, agent), and
        // getMap and the identity switch below both depend on this order.
        HouseListConditionBean bean_no = new HouseListConditionBean();
        bean_no.setName(BaseApplication.getResString(com.nzme.uikit.R.string.Unlimited));
        list_identity.add(bean_no);
        HouseListConditionBean bean_personal = new HouseListConditionBean();
        bean_personal.setName(BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_identity_personal));
        list_identity.add(bean_personal);
        HouseListConditionBean bean_agent = new HouseListConditionBean();
        bean_agent.setName(BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_identity_agent));
        list_identity.add(bean_agent);

        // Per type, this loads the price options, sets the section titles and hides the sections
        // that do not apply. Hidden lists still hold index 0 selected, so they add nothing to
        // getMap. The type must match one of these cases: any other value leaves list_price empty,
        // and the later list_price.get(0) throws IndexOutOfBoundsException.
        switch (type) {
            case "1":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_content));
                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_price_w));

                // Type "1" keeps the room grids and the open-day, new and nearby switches, and
                // hides move-in and identity.
                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "2":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_content));
                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_price_w));

                // Type "2" keeps only time, price and the nearby switch.
                view.findViewById(R.id.houseList_more_tv_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);

                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);

                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "3":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_content));
                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_price_w));
                // Type "3" hides the same sections as type "2".
                view.findViewById(R.id.houseList_more_tv_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "-1":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent_content));

                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_rent_nzd));

                // Type "-1" loads rent prices and keeps the nearby and move-in switches, hiding
                // the room grids, the open-day and new switches and identity.
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);

                view.findViewById(R.id.houseList_more_tv_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "-2":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_bargain_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_bargain_content));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_price_w));
                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_bargain));

                // Type "-2" keeps bedrooms, time and price and hides every switch. Its time list
                // comes from its own array, as the branch above shows.
                view.findViewById(R.id.houseList_more_tv_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_near).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_near).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "6":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_commercialRent_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_commercialRent_content));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_rent_nzd));
                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));

                // Type "6" loads commercial rent prices and hides the same sections as type "2".
                view.findViewById(R.id.houseList_more_tv_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bedroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_bathroom).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_garage).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
            case "5":
                initPriceList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent_units),
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent_content));

                ((TextView) view.findViewById(R.id.houseList_more_tv_time)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_listed));
                ((TextView) view.findViewById(R.id.houseList_more_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string
                        .houseList_rent_nzd));

                // Type "5" loads rent prices like "-1" but keeps the room grids and the nearby
                // switch, and hides move-in and identity.
                view.findViewById(R.id.houseList_more_layout_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_open).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_new).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_layout_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_live).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_tv_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_gridView_identity).setVisibility(View.GONE);
                view.findViewById(R.id.houseList_more_line_identity).setVisibility(View.GONE);
                break;
        }

        // Runs after the type switch, so map mode hides price whatever the type.
        if (isMapHouse) {
            view.findViewById(R.id.houseList_more_tv_price).setVisibility(View.GONE);
            view.findViewById(R.id.houseList_more_gridView_price).setVisibility(View.GONE);
        }

        // Preselection from the incoming map. For each list, a missing key selects index 0, and a
        // present key selects every bean whose name appears in its comma-separated value. For
        // example, "2,3" selects the beans named "2" and "3"; if no name matches, that list starts
        // with nothing selected.
        if (maps != null) {
            if (maps.get("bathrooms") != null) {
                for (HouseListConditionBean bean : list_bathroom) {
                    List selectedValues = Arrays.asList(maps.get("bathrooms").split(","));
                    if (selectedValues.contains(bean.getName())) {
                        bean.setIsSelect(true);
                    }
                }
            } else {
                list_bathroom.get(0).setIsSelect(true);
            }

            if (maps.get("bedrooms") != null) {
                for (HouseListConditionBean bean : list_bedroom) {
                    List selectedValues = Arrays.asList(maps.get("bedrooms").split(","));
                    if (selectedValues.contains(bean.getName())) {
                        bean.setIsSelect(true);
                    }
                }
            } else {
                list_bedroom.get(0).setIsSelect(true);
            }

            if (maps.get("carspaces") != null) {
                for (HouseListConditionBean bean : list_garage) {
                    List selectedValues = Arrays.asList(maps.get("carspaces").split(","));
                    if (selectedValues.contains(bean.getName())) {
                        bean.setIsSelect(true);
                    }
                }
            } else {
                list_garage.get(0).setIsSelect(true);
            }

            // Reverse of getMap's i - 1 shift: marketTime "0" to "4" select time indices 1 to 5,
            // and any other value selects index 0. This assumes list_time has at least six entries
            // whenever such a value arrives.
            if (maps.get("marketTime") != null) {
                String time = maps.get("marketTime");
                switch (time) {
                    case "0":
                        list_time.get(1).setIsSelect(true);
                        break;
                    case "1":
                        list_time.get(2).setIsSelect(true);
                        break;
                    case "2":
                        list_time.get(3).setIsSelect(true);
                        break;
                    case "3":
                        list_time.get(4).setIsSelect(true);
                        break;
                    case "4":
                        list_time.get(5).setIsSelect(true);
                        break;
                    default:
                        list_time.get(0).setIsSelect(true);
                        break;
                }
            } else {
                list_time.get(0).setIsSelect(true);
            }

            // A switch is turned on only for the exact value "1". Absent or other values leave it
            // at its initial off state.
            if (maps.get("openDay") != null) {
                if (maps.get("openDay").equals("1")) {
                    btn_open.setOn(true);
                }
            }

            if (maps.get("newHouse") != null) {
                if (maps.get("newHouse").equals("1")) {
                    btn_new.setOn(true);
                }
            }
            if (maps.get("surrounding") != null) {
                if (maps.get("surrounding").equals("1")) {
                    btn_near.setOn(true);
                }
            }
            if (maps.get("moveIn") != null) {
                if (maps.get("moveIn").equals("1")) {
                    btn_live.setOn(true);
                }
            }

            // The else branch covers both map mode and a missing price key, and in either case
            // index 0 is selected. Incoming values are matched against content, mirroring getMap.
            if (!isMapHouse && maps.get("price") != null) {
                for (HouseListConditionBean bean : list_price) {
                    List selectedValues = Arrays.asList(maps.get("price").split(","));
                    if (selectedValues.contains(bean.getContent())) {
                        bean.setIsSelect(true);
                    }
                }
            } else {
                list_price.get(0).setIsSelect(true);
            }

            // Identity values map straight to list indices, the same numbers getMap produces.
            // Unknown values fall back to index 0.
            if (maps.get("identity") != null) {
                String identity = maps.get("identity");
                switch (identity) {
                    case "0":
                        list_identity.get(0).setIsSelect(true);
                        break;
                    case "1":
                        list_identity.get(1).setIsSelect(true);
                        break;
                    case "2":
                        list_identity.get(2).setIsSelect(true);
                        break;
                    default:
                        list_identity.get(0).setIsSelect(true);
                        break;
                }
            } else {
                list_identity.get(0).setIsSelect(true);
            }
        } else {
            // Without an incoming map every list starts at its "no filter" entry and all switches
            // stay off.
            list_bathroom.get(0).setIsSelect(true);
            list_bedroom.get(0).setIsSelect(true);
            list_garage.get(0).setIsSelect(true);
            list_time.get(0).setIsSelect(true);
            list_price.get(0).setIsSelect(true);
            list_identity.get(0).setIsSelect(true);

        }

        // Each listener is keyed by its grid's view id, and MyOnItemClickListener switches on that
        // id to find the list and selection rule. A new grid therefore needs a matching case
        // there.
        adapter_bedroom = new HouseListMoreAdapter(context, list_bedroom, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_bedroom.getId()));
        gridView_bedroom.setAdapter(adapter_bedroom);

        adapter_bathroom = new HouseListMoreAdapter(context, list_bathroom, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_bathroom.getId()));
        gridView_bathroom.setAdapter(adapter_bathroom);

        adapter_garage = new HouseListMoreAdapter(context, list_garage, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_garage.getId()));
        gridView_garage.setAdapter(adapter_garage);

        adapter_time = new HouseListMoreAdapter(context, list_time, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_time.getId()));
        gridView_time.setAdapter(adapter_time);

        adapter_price = new HouseListMoreAdapter(context, list_price, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_price.getId()));
        gridView_price.setAdapter(adapter_price);

        adapter_identity = new HouseListMoreAdapter(context, list_identity, R.layout
                .item_houselist_more, new MyOnItemClickListener(gridView_identity.getId()));
        gridView_identity.setAdapter(adapter_identity);

        // OK commits before dismissing, so the restoreData inside dismiss reapplies the just-saved
        // state instead of an older one. getMap then reads that same state.
        view.findViewById(R.id.houseList_popup_btn_ok).setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                saveData();
                dismiss();
                if (backListener != null) {
                    backListener.onMapBack(getMap());
                }
            }
        });

        // Clear only resets the widgets. Nothing is saved or sent until OK is tapped.
        view.findViewById(R.id.houseList_popup_btn_clear).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });

        // Seeds the committed baseline. Together with lastTime, lastIdentity and the switch flags
        // at their defaults, a dismiss before the first OK returns every list to index 0 and all
        // switches to off, even when maps preselected other options.
        last_bedroom.add(0);
        last_bathroom.add(0);
        last_garage.add(0);
        last_price.add(0);
    }

    /**
     * Pairs the two arrays by index: name shows the unit label and content holds the value getMap
     * sends. rightContent must be at least as long as leftContent, or rightContent[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initPriceList(String leftContent[], String rightContent[]) {
        for (int i = 0; i < leftContent.length; i++) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(leftContent[i]);
            bean.setContent(rightContent[i]);
            list_price.add(bean);
        }
    }

    private void initTimeList(String leftContent[], String rightContent[]) {
        for (int i = 0; i < leftContent.length; i++) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(leftContent[i]);
            bean.setContent(rightContent[i]);
            list_time.add(bean);
        }
    }

    /**
     * Routes a grid tap to the right list: time and identity use oneSelect, while bedroom,
     * bathroom, garage and price use moreSelect. The id is the grid's view id captured when the
     * adapter was created in initView.
     */
    private class MyOnItemClickListener implements OnItemClickListener {

        private int id;

        public MyOnItemClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onItemClick(int Index) {
            switch (id) {
                case R.id.houseList_more_gridView_bedroom:
                    moreSelect(Index, list_bedroom, adapter_bedroom);
                    break;
                case R.id.houseList_more_gridView_bathroom:
                    moreSelect(Index, list_bathroom, adapter_bathroom);
                    break;
                case R.id.houseList_more_gridView_garage:
                    moreSelect(Index, list_garage, adapter_garage);
                    break;
                case R.id.houseList_more_gridView_time:
                    oneSelect(Index, list_time, adapter_time);
                    break;
                case R.id.houseList_more_gridView_price:
                    moreSelect(Index, list_price, adapter_price);
                    break;
                case R.id.houseList_more_gridView_identity:
                    oneSelect(Index, list_identity, adapter_identity);
                    break;
            }
        }
    }

    /**
     * Views and adapters are assigned in initView; notifyDataChanged and dismiss rely on the
     * adapters not being null.
     */
    private GridView gridView_bedroom;
    private GridView gridView_bathroom;
    private GridView gridView_garage;
    private GridView gridView_time;
    private GridView gridView_price;
    private GridView gridView_identity;
    private HouseListMoreAdapter adapter_bedroom;
    private HouseListMoreAdapter adapter_bathroom;
    private HouseListMoreAdapter adapter_garage;
    private HouseListMoreAdapter adapter_time;
    private HouseListMoreAdapter adapter_price;
    private HouseListMoreAdapter adapter_identity;

    /**
     * Each switch's state is read by saveData and getMap and written by restoreData, clearData and
     * the preselection in initView.
     */
    private ShSwitchView btn_new;
    private ShSwitchView btn_open;
    private ShSwitchView btn_near;
    private ShSwitchView btn_live;
    private OnMapBackListener backListener;
}
