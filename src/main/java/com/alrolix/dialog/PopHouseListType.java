/*
 * Shows a multi-select list of property categories supplied by the caller and reports the chosen
 * subtype ids as one comma-separated string. The caller's list object is stored as given, so the
 * selection flags are written onto the caller's own beans. The earlier choice ticks the beans
 * whose subtype id appears in it, and that state is saved as the committed one. Taps change the
 * flags at once, but only OK keeps them. Every dismiss resets the flags from the saved indexes, so
 * OK saves before it dismisses.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alrolix.adapter.HouseListTypeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopHouseListType extends BasePopupWindow {

    private ListView listView;
    private View view;
    private Context context;
    private HouseListTypeAdapter adapter;
    private List<CategoryListBean> list;
    private OnStringBackListener backListener;

    /**
     * Indexes of the beans ticked at the last commit; dismiss restores them.
     */
    private List<Integer> lastSelect = new ArrayList<>();

    public PopHouseListType(Context context, List<CategoryListBean> list, OnStringBackListener listener) {
        this(context,list,null,listener);
    }

    public PopHouseListType(Context context, List<CategoryListBean> list,String lastSelectString, OnStringBackListener backListener) {
        super(context);
        this.context = context;
        this.list = list;
        this.backListener = backListener;
        // Reuses the price popup layout, so the list and OK button ids match those of
        // PopHouseListPrice.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_houselist_price, null);
        this.setContentView(view);

        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        initView(lastSelectString);
    }

    private void initView(String lastSelectString) {
        listView = (ListView) view.findViewById(R.id.houseList_price_list);

        // lastSelectString holds subtype ids; for example, "3,7" ticks the beans whose subtype id
        // is 3 or 7. Flags already set on the caller's beans are kept, because nothing is cleared
        // first.
        if (lastSelectString != null) {
            for (CategoryListBean bean : list) {
                List<String> lastSelectArea = Arrays.asList(lastSelectString.split(","));
                if (lastSelectArea.contains(String.valueOf(bean.getSubtypeId()))) {
                    bean.setSelect(true);
                }
            }
        }

        // Saves the preselection, so a dismiss before any OK falls back to it.
        saveData();

        // new adapter
        adapter = new HouseListTypeAdapter(context, list, R.layout.item_area_suburb);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The All entry is recognised by its name matching the All string resource, and a
                // null name counts as an ordinary entry. The index-0 handling below assumes All is
                // first. For example, ticking the fourth of five entries while All is off brings
                // the count to size minus one and ticks index 0.
                if (list.get(position).getChName() != null && list.get(position).getChName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {
                    if (list.get(position).isSelect()) {
                        for (CategoryListBean bean : list) {
                            bean.setSelect(false);
                        }
                    } else {
                        for (CategoryListBean bean : list) {
                            bean.setSelect(true);
                        }
                    }
                } else {
                    if (list.get(position).isSelect()) {//点击之前是选中状态
                        list.get(position).setSelect(false);//点击之后变为非选中状态
                        if (list.get(0).isSelect() && list.get(0).getChName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {//此时全部按钮是选中状态
                            list.get(0).setSelect(false);
                        }
                    } else {//点击之前是非选中状态
                        list.get(position).setSelect(true);//点击之后变为选中状态
                        //判断是否要把全部按钮设置选中状态
                        int num = 0;
                        for (CategoryListBean bean : list) {
                            if (bean.isSelect()) {
                                num += 1;
                            }
                        }
                        if (num == list.size() - 1) {//全部按钮未选中
                            list.get(0).setSelect(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.houseList_popup_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving before dismiss keeps the restore inside dismiss from undoing the ticks
                // being confirmed.
                saveData();
                dismiss();
                if (list != null && list.get(0) != null) {
                    if (backListener != null) {
                        // A ticked first entry means every category and is sent as null. Otherwise
                        // the ticked subtype ids are joined in list order, which gives an empty
                        // string when none are ticked.
                        if (list.get(0).isSelect()) {
                            backListener.onStringBack(null);
                        } else {
                            StringBuffer sb = new StringBuffer();
                            for (CategoryListBean bean : list) {
                                if (bean.isSelect()) {
                                    if (sb.length() == 0) {
                                        sb.append(bean.getSubtypeId());
                                    } else {
                                        sb.append("," + bean.getSubtypeId());
                                    }
                                }
                            }
                            backListener.onStringBack(sb.toString());
                        }
                    }
                }
            }
        });
    }


    /**
     * The saved indexes only stay valid while the caller keeps the shared list's length and order
     * unchanged.
     */
    private void restoreData() {
        if (list != null && lastSelect != null) {
            for (CategoryListBean bean : list) {
                bean.setSelect(false);
            }
            for (Integer index : lastSelect) {
                list.get(index).setSelect(true);
            }
        }
    }

    private void saveData() {
        if (list != null && lastSelect != null) {
            lastSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                CategoryListBean bean = list.get(i);
                if (bean.isSelect()) {
                    lastSelect.add(i);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Puts back the committed flags after closing. Needs an Activity context for the alpha
        // reset.
        super.dismiss();
        restoreData();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View view) {
        // A call while the popup is showing dismisses it instead, so repeated calls toggle the
        // popup.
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
