/*
 * Shows a list of sort options and returns the picked sort value to the screen that opened it. The
 * labels come from a string-array resource and are paired by index with a fixed value array. A
 * typeId of "-99" chooses the sold list, which has no "8" entry. The current sort from the intent
 * decides which row starts selected. A tap finishes the screen with result code 1 and the row's
 * value under "sort".
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListSortAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序页面
 */
@Deprecated
public class HouseListSort extends BaseActivity {
    /**
     * Passes a null typeId, so loadData uses the default, non-sold option list.
     */
    public static void start(Context context, String sort){
        start(context,sort,null);
    }

    /**
     * Launches for result with request code 0 and a vertical open animation. Only a BaseActivity
     * or BaseAactivity context starts the screen; with any other context the intent is built and
     * then dropped.
     */
    public static void start(Context context, String sort,String typeId){
        if (context == null)return;

        // Empty sort or typeId values are left out of the intent, so loadData reads them back as
        // null.
        Intent intent = new Intent(context,HouseListSort.class);
        if (!TextUtils.isEmpty(sort))
            intent.putExtra("sort",sort);
        if (!TextUtils.isEmpty(typeId))
            intent.putExtra("typeId",typeId);
        if (context instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.startActivityForResult(intent,0);
            baseActivity.openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity){
            BaseAactivity baseAactivity = (BaseAactivity) context;
            baseAactivity
                    .startActivityForResult(intent,0);
            baseAactivity.openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_list_sort;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = true;
        config.titleResId = R.string.houseList_sort;
        config.navigateId = R.mipmap.icon_close_white;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        // Uses the recyclerView that initView found, so initView has to run before this method.
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),1);
    }

    private MyRecyclerView recyclerView;
    private List<HouseListSortBean> list = new ArrayList<>();
    private HouseListSortAdapter adapter;
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    private String[] str_key;
    private String[] str_value;
    @Override
    protected void loadData() {
        String sort = getIntent().getStringExtra("sort");
        // Only the exact string "-99" picks the sold list. A null or missing typeId falls through
        // to the default list.
        if (TextUtils.equals(getIntent().getStringExtra("typeId"),"-99")) {
            str_key = BaseApplication.getResArrayString(R.array.house_sort_sold);
            // Each str_value[i] is the value for the label str_key[i]. The null at index 0 is the
            // default sort, which sends no sort at all.
            str_value = new String[]{null, "0", "2", "1", "9"};
        } else {
            str_key = BaseApplication.getResArrayString(R.array.house_sort);
            str_value = new String[]{null, "0", "2", "1", "8", "9"};
        }

        // A missing resource array ends the screen with an error toast before any rows are built.
        if (str_key == null || str_value == null){
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        for (int i=0;i<str_key.length;i++){
            HouseListSortBean bean = new HouseListSortBean();
            bean.setKey(str_key[i]);
            bean.setValue(str_value[i]);
            // Example: an empty sort selects row 0; a sort of "2" selects the row at index 2,
            // because str_value[2] is "2". A sort that matches no value leaves every row
            // unselected.
            if (TextUtils.isEmpty(sort) && i == 0)bean.setSelect(true);
            else if (!TextUtils.isEmpty(sort) && sort.equals(str_value[i]))bean.setSelect(true);
            else bean.setSelect(false);
            list.add(bean);
        }

        adapter = new HouseListSortAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Result code 1 carries the chosen value. Picking the first row puts a null "sort"
                // extra.
                Intent intent = new Intent();
                intent.putExtra("sort",list.get(position).getValue());
                setResult(1,intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }
}
