/*
 * Shows a full-size multi-select price filter list below an anchor view and reports the chosen
 * price values to the listener as one comma-separated string. The constructor picks one of three
 * pairs of string-array resources by house type, builds the beans, ticks those named in the
 * earlier choice and takes a snapshot of that selection. Taps change the beans in place through
 * moreSelect, but only the OK button commits them. Every dismiss rolls the beans back to the last
 * snapshot, so OK saves before it dismisses. The listener gets null when the first entry is
 * ticked.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alrolix.adapter.HouseListPriceAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopHouseListPrice extends BasePopupWindow {
    private String type = "1";   //类型:5、-1 rent    6 commercial rent    其他 buy
    private ListView listView;
    private View view;
    private Context context;
    private HouseListPriceAdapter adapter;
    private List<HouseListConditionBean> list = new ArrayList<>();
    private OnStringBackListener listener;
    /**
     * Indexes into list of the entries ticked at the last commit. dismiss restores exactly these,
     * so closing without OK drops any unsaved taps.
     */
    private List<Integer> lastSelect = new ArrayList<>();

    public PopHouseListPrice(Context context, String houseType, OnStringBackListener listener) {
        this(context, houseType, null, listener);
    }

    public PopHouseListPrice(Context context,String houseType, String lastPrices,OnStringBackListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.type = houseType;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_houselist_price, null);
        this.setContentView(view);

        ScreenUtil.getScreenHeight();
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.update();
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);

        // The list and adapter are built here, inside the constructor, so adapter exists before
        // dismiss can ever touch it.
        initView(lastPrices);
    }

    /**
     * titles and contents are parallel arrays: entry i shows titles[i] and reports contents[i], so
     * contents needs at least as many items as titles. lastPrices is matched against the content
     * values; for example, "200,500" ticks every entry whose content is 200 or 500.
     */
    private void initPriceList(String lastPrices, String[] titles, String[] contents) {
        // declare data
        for (int i = 0; i < titles.length; i++) {
            HouseListConditionBean bean = new HouseListConditionBean();
            bean.setName(titles[i]);
            bean.setContent(contents[i]);
            list.add(bean);
        }
        if (lastPrices != null) {
            for (HouseListConditionBean bean : list) {
                List<String> lastSelectArea = Arrays.asList(lastPrices.split(","));
                if (lastSelectArea.contains(String.valueOf(bean.getContent()))) {
                    bean.setIsSelect(true);
                }
            }
        }

        // new adapter
        adapter = new HouseListPriceAdapter(context, list, R.layout.item_area_suburb);
        listView.setAdapter(adapter);
        // Records the preselection, so a dismiss before any OK falls back to it rather than to an
        // empty state.
        saveData();
    }

    private void initView(String lastPrices) {
        listView = (ListView) view.findViewById(R.id.houseList_price_list);

        // Types 5 and -1 share the rent arrays and 6 uses the commercial-rent arrays. Any other
        // value, including the default "1", falls back to the buy arrays.
        if (type.equals("5") || type.equals("-1")) {
            String[] titles = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent);
            String[] contents = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_rent_content);
            initPriceList(lastPrices, titles, contents);
        } else if (type.equals("6")) {
            String[] titles = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_commercialRent);
            String[] contents = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_commercialRent_content);
            initPriceList(lastPrices, titles, contents);
        } else {
            String[] titles = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy);
            String[] contents = BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionPrice_buy_content);
            initPriceList(lastPrices, titles, contents);
        }


        view.findViewById(R.id.houseList_popup_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving must come before dismiss, since dismiss restores the snapshot and would
                // otherwise undo the ticks being confirmed.
                saveData();
                dismiss();
                if (listener != null) {
                    // A ticked first entry stands for the whole range, so null is sent instead of
                    // a list. Otherwise the contents of the ticked entries are joined in list
                    // order, for example "200,500"; with nothing ticked the string is empty.
                    if (list.get(0).getIsSelect()) {
                        listener.onStringBack(null);
                    } else {
                        StringBuffer sb = new StringBuffer();
                        for (HouseListConditionBean bean : list) {
                            if (bean.getIsSelect()) {
                                if (sb.length() == 0) {
                                    sb.append(bean.getContent());
                                } else {
                                    sb.append("," + bean.getContent());
                                }
                            }
                        }
                        listener.onStringBack(sb.toString());
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                moreSelect(position, list,adapter);
            }
        });
    }

    /**
     * The index-0 handling relies on the All entry being first. Tapping All ticks or clears every
     * entry at once. Unticking another entry also clears All. Ticking one counts the ticks,
     * including the new one, and when all but one are ticked, for example 4 of 5, index 0 is
     * ticked as well.
     */
    private void moreSelect(int position, List<HouseListConditionBean> list, HouseListPriceAdapter adapter) {
        if (list.get(position).getName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {
            if (list.get(position).getIsSelect()) {
                for (HouseListConditionBean bean : list) {
                    bean.setIsSelect(false);
                }
            } else {
                for (HouseListConditionBean bean : list) {
                    bean.setIsSelect(true);
                }
            }
        } else {
            if (list.get(position).getIsSelect()) {//点击之前是选中状态
                list.get(position).setIsSelect(false);//点击之后变为非选中状态
                if (list.get(0).getIsSelect() && list.get(0).getName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {//此时全部按钮是选中状态
                    list.get(0).setIsSelect(false);
                }
            } else {//点击之前是非选中状态
                list.get(position).setIsSelect(true);//点击之后变为选中状态
                //判断是否要把全部按钮设置选中状态
                int num = 0;
                for (HouseListConditionBean bean : list) {
                    if (bean.getIsSelect()) {
                        num += 1;
                    }
                }
                if (num == list.size() - 1) {//全部按钮未选中
                    list.get(0).setIsSelect(true);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag, then re-ticks the indexes saved by saveData. The indexes stay valid
     * because list gains entries only during construction.
     */
    private void restoreData() {
        for (HouseListConditionBean bean : list) {
            bean.setIsSelect(false);
        }
        for (Integer index : lastSelect) {
            list.get(index).setIsSelect(true);
        }
    }

    private void saveData() {
        lastSelect.clear();
        for (int i = 0; i < list.size(); i++) {
            HouseListConditionBean bean = list.get(i);
            if (bean.getIsSelect()) {
                lastSelect.add(i);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        restoreData();
        adapter.notifyDataSetChanged();
        // The context must be an Activity or this cast throws. The window alpha is set back to
        // fully opaque.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View view) {
        // Acts as a toggle: a call while the popup is visible closes it, which also discards
        // unsaved ticks.
        if (!isShowing()) {
            showAsDropDown(view);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            dismiss();
        }
    }
}
