/*
 * Lets the user pick an open-home filter from options fetched for today's date. The current
 * selection from the "openHome" extra is marked as selected, and the map from the "mapbox" extra,
 * if any, is passed with the request. Choosing an option with a non-zero count returns result code
 * 2 with its value and label. The clear button returns the same code with an empty value. Closing
 * uses a vertical animation.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListOpenHomeAdapter;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListOpenHomeBean;
import com.alrolix.baseutils.bean.SerializableMap;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class HouseListOpenHome extends BaseActivity {
    private String openHome;
    private List<HouseListOpenHomeBean> list = new ArrayList<>();
    private HouseListOpenHomeAdapter adapter;
    private MyRecyclerView recyclerView;
    /**
     * Extra request parameters from the "mapbox" extra. The field stays null when the extra is
     * absent.
     */
    private Map<String, String> map;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_list_open_home;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = true;
        config.titleResId = R.string.houseList_openHome;
        config.navigateId = R.mipmap.icon_close_white;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        findViewById(com.alrolix.house.R.id.houseList_openHome_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Uses the same result code as a selection, so the caller tells "cleared" apart
                // from a selection by the empty value and the missing label.
                intent.putExtra("openHome", "");
                setResult(2, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void initParams() {
        openHome = getIntent().getStringExtra("openHome");
        SerializableMap serializable = (SerializableMap) getIntent().getSerializableExtra("mapbox");
        if(serializable!=null){
            map = serializable.getMap();
        }
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new HouseListOpenHomeAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Options whose count is empty or "0" cannot be chosen; the tap is ignored.
                if(TextUtils.isEmpty(list.get(position).getCount()) || list.get(position).getCount().equals("0")){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("openHome", list.get(position).getValue());
                intent.putExtra("openHomeLabel", list.get(position).getLabel());
                setResult(2, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        // The date is formatted as year, month and day digits (yyyyMMdd); the response is parsed
        // into an array of option beans.
        HouseApi.getInstance().houseListOpenHome(0, DateUtils.getNowDate("yyyyMMdd"), map, HouseListOpenHomeBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String result,
                                            Headers responseHeaders, Object response) {
                        list.clear();
                        HouseListOpenHomeBean[] bs = (HouseListOpenHomeBean[]) response;
                        for (HouseListOpenHomeBean b : bs) {
                            // An option is marked selected only when both the passed-in value and
                            // its value are non-empty and equal.
                            if (!TextUtils.isEmpty(openHome) && !TextUtils.isEmpty(b.getValue()) && openHome.equals(b.getValue())) {
                                b.setSelect(true);
                            }
                            list.add(b);
                        }
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        // On failure only the loading indicator is removed, so the list stays
                        // empty.
                        dismissLoading();
                    }
                });
    }

    /**
     * Overrides the default close animation with the vertical one, which baseFinish callers above
     * use as well.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }
}
