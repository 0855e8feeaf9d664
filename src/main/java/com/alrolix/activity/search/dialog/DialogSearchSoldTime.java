/*
 * Shows a bottom sheet where the user picks one or more sold-time ranges, with row 0 standing for
 * no filter, and returns the picked range ids through an OnStringBackListener. The comma-separated
 * ids given to the constructor seed the selection in initData. Each row tap runs moreClick, which
 * edits the selection in the list it shares with SearchSoldTimeAdapter. The OK button joins the
 * selected ids with getSelectIds and then dismisses. Every change to the list is followed by
 * notifyDataSetChanged.
 */
package com.alrolix.activity.search.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.search.adapter.SearchSoldTimeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.dialog.BaseDialog;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogSearchSoldTime extends BaseDialog implements View.OnClickListener {
    /**
     * Comma-separated range ids to preselect; empty or null selects only row 0.
     */
    private String ids;

    public DialogSearchSoldTime(Context context, String ids, OnStringBackListener listener) {
        super(context);
        this.ids = ids;
        this.listener = listener;

    }

    private MyRecyclerView recyclerView;

    private List<HouseListSortBean> list = new ArrayList<>();
    private OnStringBackListener listener;

    @Override
    protected void initView() {
        // Anchors the dialog to the bottom edge at full screen width, with its height wrapping the
        // content and no window background.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        window.setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.ef_rv_image);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setText(com.alrolix.house.R.id.dialog_wheel_tv_title, "选择售出时间");
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
        SearchSoldTimeAdapter searchSortAdapter = new SearchSoldTimeAdapter(list);
        recyclerView.setAdapter(searchSortAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                moreClick(position);
            }
        });
        // Runs after setAdapter because initData calls getAdapter().notifyDataSetChanged(), which
        // needs the adapter to be set.
        initData(ids);

        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    private void initData(String selectIds) {
        // Example: "0,2" selects the rows with ids "0" and "2", the second and fourth; an empty
        // string selects row 0 alone.
        List<String> selectIdList = TextUtils.isEmpty(selectIds) ? new ArrayList<>() : Arrays.asList(selectIds.split(","));
        String[] names = new String[]{"全部", "过去7天", "过去28天", "过去3个月", "过去6个月", "6个月之前"};
        // Row 0 has a null id, so getSelectIds leaves it out and a split input string never
        // matches it.
        String[] ids = new String[]{null, "0", "1","2","3","4"};
        list.clear();
        for (int i = 0; i < names.length; i++) {
            HouseListSortBean bean = new HouseListSortBean();
            bean.setKey(names[i]);
            bean.setValue(ids[i]);
            if (TextUtils.isEmpty(selectIds) && i == 0) {
                bean.setSelect(true);
            } else if (selectIdList.contains(ids[i])) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list.add(bean);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Keeps row 0 exclusive of the others. Tapping row 0 clears every other row. Tapping any other
     * row clears row 0 and toggles that row. If that leaves nothing selected, row 0 is selected
     * again. If all five specific rows end up selected (count equals size - 1), they collapse back
     * to row 0 alone.
     */
    private void moreClick(int position) {
        if (position == 0) {
            for (HouseListSortBean bean : list) {
                bean.setSelect(false);
            }
            list.get(0).setSelect(true);
        } else {
            list.get(0).setSelect(false);
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            // Row 0 was cleared above, so this count covers only the specific ranges.
            int selectNum = 0;
            for (HouseListSortBean bean : list) {
                if (bean.isSelect()) {
                    selectNum++;
                }
            }
            if (selectNum == 0) {
                list.get(0).setSelect(true);
            } else if (selectNum == (list.size() - 1)) {
                for (HouseListSortBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(0).setSelect(true);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_search_sold_time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_wheel_btn_cancel:
                dismiss();
                break;
            case com.alrolix.house.R.id.dialog_wheel_btn_ok:
                // A null listener still lets OK close the dialog without reporting anything.
                if (listener != null) {
                    listener.onStringBack(getSelectIds());
                }
                dismiss();
                break;
        }
    }

    /**
     * Example: rows with ids "0" and "2" selected give "0,2". With only row 0 selected the result
     * is an empty string, which initData reads back as row 0.
     */
    private String getSelectIds() {
        StringBuilder ids = new StringBuilder();
        for (HouseListSortBean bean : list) {
            if (bean == null || TextUtils.isEmpty(bean.getValue()) || !bean.isSelect()) {
                continue;
            }
            if (!TextUtils.isEmpty(ids)) {
                ids.append(",");
            }
            ids.append(bean.getValue());
        }
        return ids.toString();
    }
}
