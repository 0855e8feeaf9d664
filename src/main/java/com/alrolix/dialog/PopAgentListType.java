/*
 * Shows a full-screen drop-down list of house types read from a string-array resource. Tapping a
 * row reports its index as a string, or null for row 0, and then closes the popup. The constructor
 * inflates the layout and sets the window options, then initView builds the rows and preselects
 * the one named by typeId. Because of this, the value a tap reports can be passed back in later to
 * reselect the same row. Selection is single-choice, and showPopupWindow toggles the popup; both
 * it and dismiss reset the host Activity window's alpha to 1.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.alrolix.adapter.HouseListRankAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

public class PopAgentListType extends BasePopupWindow {

    private OnStringBackListener listener;
    private String typeId;
    private Context context;
    private View view;
    private ListView listView;
    private HouseListRankAdapter adapter;
    private List<HouseListConditionBean> list = new ArrayList<>();

    public PopAgentListType(final Context context, OnStringBackListener listener) {
        // With no previous value, row 0 is preselected.
        this(context, null, listener);
    }

    /**
     * Row text comes only from the resource array and the rows carry no content, so a row is
     * identified solely by its index.
     */
    private void initView() {
        listView = view.findViewById(R.id.houseList_rank_list);
        String[] houseType = BaseApplication.getResArrayString(com.nzme.uikit.R.array.companyConditionHouseType);
        HouseListConditionBean bean;
        for (String s : houseType) {
            bean = new HouseListConditionBean();
            bean.setName(s);
            list.add(bean);
        }
        adapter = new HouseListRankAdapter(context, list, R.layout.item_changeregion);
        listView.setAdapter(adapter);

        if (!TextUtils.isEmpty(typeId)) {
            // typeId must be a decimal index within the array, so "3" selects the fourth row. A
            // non-numeric string throws NumberFormatException, and an index past the end throws
            // IndexOutOfBoundsException.
            list.get(Integer.valueOf(typeId)).setIsSelect(true);
        } else {
            list.get(0).setIsSelect(true);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (HouseListConditionBean bean : list) {
                    bean.setIsSelect(false);
                }
                list.get(position).setIsSelect(true);
                if (position == 0) {
                    PopAgentListType.this.listener.onStringBack(null);
                } else {
                    // Tapping row 3 reports "3", the same form that typeId expects. Row 0 reports
                    // null rather than "0".
                    PopAgentListType.this.listener.onStringBack(String.valueOf(position));
                }
                PopAgentListType.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }

    public PopAgentListType(final Context context, String typeId, OnStringBackListener listener) {
        super(context);
        this.typeId = typeId;
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_houselist_rank, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(
                com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // initView runs last because it reads the inflated view, the context and the typeId that
        // are set above.
        initView();
    }
}
