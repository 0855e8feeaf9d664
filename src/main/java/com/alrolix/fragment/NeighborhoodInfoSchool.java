/*
 * Lists schools for a property in three groups, zoned, out-of-zone and not zoned, chosen with
 * three radio buttons. loadData reads the coordinates and school groups from the arguments, labels
 * each button with its group size, enables only the non-empty groups and clicks the first enabled
 * one. A button click puts its group into the adapter and posts the now-shown list with event code
 * 31. Tapping a row posts that school's id with code 10.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseInfoDetailsSchoolAdapter;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.PropertyDetailsSchoolBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NeighborhoodInfoSchool extends BaseFragment {
    private MyRecyclerView recyclerView;
    private HouseInfoDetailsSchoolAdapter adapter;
    private String lat;
    private String lng;
    /**
     * Null when newInstance got no bean. Every click handler then shows an empty list.
     */
    private PropertyDetailsSchoolBean schools;

    private RadioButton btn_zone;
    private RadioButton btn_outZone;
    private RadioButton btn_noneZone;

    /**
     * The school bean is stored only when it is non-null, and loadData reads it back under
     * "schools".
     */
    public static BaseFragment newInstance(String lat
            , String lng
            , PropertyDetailsSchoolBean propertyDetailsSchoolBean) {
        BaseFragment baseFragment = new NeighborhoodInfoSchool();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        if (propertyDetailsSchoolBean != null) {
            bundle.putSerializable("schools", propertyDetailsSchoolBean);
        }
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_neighborhood_info_school;
    }

    @Override
    protected void setListeners() {
        // The button handlers reach adapter, which is only created in loadData. loadData triggers
        // its click after that creation.
        recyclerView.setVertical();

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEvent<String> messageEvent = new MessageEvent<>();
                messageEvent.setCode(10);
                // The qualified this is needed because the callback's adapter parameter hides the
                // field. The id comes from the list the adapter currently shows.
                messageEvent.setData(NeighborhoodInfoSchool.this.adapter.getData().get(position).getId());
                EventBus.getDefault().post(messageEvent);
            }
        });

        btn_zone.setOnClickListener(v -> {
            // The button is checked by hand. A null group is replaced by a new empty list so the
            // previous group's rows do not remain.
            btn_zone.setChecked(true);
            if (schools != null && schools.getZoned() != null) {
                adapter.setNewData(schools.getZoned());
            } else {
                adapter.setNewData(new ArrayList<>());
            }
            postListToMap();
        });

        btn_outZone.setOnClickListener(v -> {
            btn_outZone.setChecked(true);
            if (schools != null && schools.getOut_zoned() != null) {
                adapter.setNewData(schools.getOut_zoned());
            } else {
                adapter.setNewData(new ArrayList<>());
            }
            postListToMap();
        });

        btn_noneZone.setOnClickListener(v -> {
            btn_noneZone.setChecked(true);
            if (schools != null && schools.getNone_zoned() != null) {
                adapter.setNewData(schools.getNone_zoned());
            } else {
                adapter.setNewData(new ArrayList<>());
            }
            postListToMap();
        });
    }

    /**
     * Posts the rows now in the adapter, so subscribers of code 31 get the group that was just
     * selected.
     */
    private void postListToMap() {
        MessageEvent<List<SchoolBean>> messageEvent = new MessageEvent<>();
        messageEvent.setCode(31);
        messageEvent.setData(adapter.getData());
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected void initView() {
        btn_zone = (RadioButton) findViewById(R.id.btn_zone);
        btn_outZone = (RadioButton) findViewById(R.id.btn_outZone);
        btn_noneZone = (RadioButton) findViewById(R.id.btn_noneZone);

        recyclerView = (MyRecyclerView) findViewById(R.id.neighborhood_info_school_recyclerView);
    }

    @Override
    protected void loadData() {

        // Returns before any setup when there is no activity, leaving the buttons and the list
        // untouched.
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            lat = getArguments().getString("lat");
            lng = getArguments().getString("lng");
            schools = (PropertyDetailsSchoolBean) getArguments().getSerializable("schools");
        }

        boolean zonedEnable = false;
        boolean outZonedEnable = false;
        boolean noneZonedEnable = false;
        // The adapter starts empty and also receives the coordinates. The selected group is filled
        // in by the performClick below.
        adapter = new HouseInfoDetailsSchoolAdapter(new ArrayList<>(), lat, lng);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        if (schools != null) {
            if (schools.getZoned() != null && !schools.getZoned().isEmpty()) {
                // Each label is the group name, a middle dot and the size, so a zoned group of 4
                // gives "校网内·4". Empty or missing groups show 0.
                btn_zone.setText(String.format("校网内·%s", schools.getZoned().size()));
                zonedEnable = true;
            } else {
                btn_zone.setText("校网内·0");
            }

            if (schools.getOut_zoned() != null && !schools.getOut_zoned().isEmpty()) {
                btn_outZone.setText(String.format("校网外·%s", schools.getOut_zoned().size()));
                outZonedEnable = true;
            } else {
                btn_outZone.setText("校网外·0");
            }

            if (schools.getNone_zoned() != null && !schools.getNone_zoned().isEmpty()) {
                btn_noneZone.setText(String.format("非校网·%s", schools.getNone_zoned().size()));
                noneZonedEnable = true;
            } else {
                btn_noneZone.setText("非校网·0");
            }
        }
        // With schools null all three flags stay false, so every button is disabled and keeps its
        // layout text.
        btn_zone.setEnabled(zonedEnable);
        btn_outZone.setEnabled(outZonedEnable);
        btn_noneZone.setEnabled(noneZonedEnable);

        // Only the first non-empty group is opened, in the order zoned, out-of-zone, not zoned.
        // For example, an empty zoned group and 3 out-of-zone schools open out-of-zone.
        // performClick runs that button's listener, which fills the adapter and posts code 31.
        if (zonedEnable) {
            btn_zone.performClick();
        } else if (outZonedEnable) {
            btn_outZone.performClick();
        } else if (noneZonedEnable) {
            btn_noneZone.performClick();
        }

        // The adapter is attached only after a group may have been loaded into it, and the notify
        // makes the list reflect that data.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
