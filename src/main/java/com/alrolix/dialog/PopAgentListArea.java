/*
 * Full-screen drop-down popup for picking a suburb from district data. It reports the suburb id as
 * a string, or null for the "Unlimited" entry, through OnStringBackListener. The constructor
 * inflates the area layout and sets the window to not focusable, not closed by outside touches and
 * transparent. suburbOnClick resets the selection across all districts, marks the clicked suburb,
 * refreshes the adapter, reports the choice and dismisses. showPopupWindow toggles between showing
 * below an anchor and dismissing. Both paths set the host activity window back to full opacity.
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

import com.alrolix.adapter.AreaDistrictAdapter;
import com.alrolix.adapter.AreaSuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.List;

public class PopAgentListArea extends BasePopupWindow {
    private ListView listViewDistrict;
    private ListView listViewSuburb;

    private View view;
    private Context context;
    private AreaDistrictAdapter adapter_district;
    private AreaSuburbAdapter adapter_suburb;
    private List<DistrictBean> list_district;
    private List<SuburbBean> list_suburb;
    private OnStringBackListener backListener;

    private int districtSize = 0;

    /**
     * The list must be non-null because its size is read at once. The context must be an Activity,
     * since dismiss and showPopupWindow cast it.
     */
    public PopAgentListArea(final Context context, List<DistrictBean> list, OnStringBackListener backListener) {
        super(context);
        this.context = context;
        this.backListener = backListener;
        list_district = list;
        districtSize = list.size();

        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_agentlist_area, null);
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable and not outside-touchable, so a tap outside does not close it. It closes
        // on a selection or a second showPopupWindow call.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
        // 透明背景
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    private void districtOnClick(int position) {
    }

    /**
     * First resets every suburb in every district so that only each district's "Unlimited" entry
     * stays selected, which clears a choice made in another district. Then it clears the visible
     * suburb list and marks the clicked position. The report depends on the name: the "Unlimited"
     * entry gives null, and any other suburb gives its id as a string, so id 42 becomes "42".
     */
    private void suburbOnClick(int position) {
        for (DistrictBean bean : list_district) {
            for (SuburbBean suburb : bean.getSuburbs()) {
                if (suburb.getName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.Unlimited))) {
                    suburb.setSelect(true);
                } else {
                    suburb.setSelect(false);
                }
            }
        }
        for (SuburbBean bean : list_suburb) {
            bean.setSelect(false);
        }
        list_suburb.get(position).setSelect(true);
        if (adapter_suburb != null) {
            adapter_suburb.notifyDataSetChanged();
        }

        if (list_suburb.get(position).getName().equals(BaseApplication.getResString(com.nzme.uikit.R.string.Unlimited))) {
            backListener.onStringBack(null);
        } else {
            backListener.onStringBack(String.valueOf(list_suburb.get(position).getSuburb_id()));
        }
        dismiss();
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
