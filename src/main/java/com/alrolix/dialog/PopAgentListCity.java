/*
 * Full-screen drop-down list for picking a district, led by an "Unlimited" entry, that reports the
 * district id as a string, or null, through OnStringBackListener. The constructor turns the given
 * DistrictBeans into condition beans and marks entry 0 selected. It then binds a
 * HouseListRankAdapter whose click handler moves the selection, reports and dismisses. Showing and
 * dismissing use the same toggle and opacity handling as the area popup.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrolix.adapter.HouseListRankAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

public class PopAgentListCity extends BasePopupWindow {
    private Context context;
    private View view;
    private ListView listView;
    private OnStringBackListener listener;
    private HouseListRankAdapter adapter;
    /**
     * The constructor parameter is also named list, so inside the constructor this.list or
     * PopAgentListCity.this.list is needed to reach this field.
     */
    private List<HouseListConditionBean> list = new ArrayList<>();

    public PopAgentListCity(final Context context, List<DistrictBean> list, OnStringBackListener backListener) {
        super(context);
        this.context = context;
        listener = backListener;

        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .popup_houselist_rank, null);
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
        // 透明背景
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        listView = view.findViewById(R.id.houseList_rank_list);

        // Entry 0 is the "Unlimited" choice, with a name but no content. Each district adds its
        // name and its id as content. For example, districts A (id 3) and B (id 7) give
        // [Unlimited, A "3", B "7"].
        HouseListConditionBean unlimitedData = new HouseListConditionBean();
        unlimitedData.setName(BaseApplication.getResString(com.nzme.uikit.R.string.Unlimited));
        this.list.add(unlimitedData);
        for (DistrictBean bean : list) {
            HouseListConditionBean dbean = new HouseListConditionBean();
            dbean.setName(bean.getName());
            dbean.setContent(String.valueOf(bean.getDistrict_id()));
            this.list.add(dbean);
        }
        // "Unlimited" starts out selected each time a popup is built.
        this.list.get(0).setIsSelect(true);
        adapter = new HouseListRankAdapter(context, this.list, R.layout.item_changeregion);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Selection state lives in the beans themselves: all are cleared, then the clicked
                // one is marked.
                for (HouseListConditionBean bean : PopAgentListCity.this.list) {
                    bean.setIsSelect(false);
                }
                PopAgentListCity.this.list.get(position).setIsSelect(true);

                // Position 0 reports null; any other position reports its stored district id
                // string.
                if (position == 0) {
                    backListener.onStringBack(null);
                } else {
                    backListener.onStringBack(PopAgentListCity.this.list.get(position).getContent());
                }
                PopAgentListCity.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context)
                .getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Calling this while the popup is showing closes it, so one anchor view can toggle the popup.
     */
    public void showPopupWindow(View v) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(v);

            WindowManager.LayoutParams lp = ((Activity) context)
                    .getWindow().getAttributes();
            // 背景颜色 1:完全不透明 0:完全透明
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }
}
