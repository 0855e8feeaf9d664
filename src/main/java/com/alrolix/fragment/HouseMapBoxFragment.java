/*
 * Overlays a Mapbox map fragment with a bottom panel and a loading spinner, both added to the
 * map's root FrameLayout once the view exists. The panel holds a map/list toggle button, a
 * load-all button, a horizontal snapping list of house cards and a school detail card. Callers
 * pass ids to loadEstimateData or loadHouseData. Their HTTP callbacks turn the response into
 * HouseListBean items, refill the shared list and adapter through setHouseData, and report the
 * current card through the listener's onPageChange. Clicks and page snaps go to the
 * HouseMapFragmentListener given to setListener. onDestroyView drops every view field so the add
 * methods can build them again for the next view.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.adapter.HouseMapAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.HouseInfoSimpleDetailsBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HouseMapFragmentListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.BeanTransformUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.SpacesItemDecoration;
import com.alrolix.utils.ImageUrlUtils;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.Headers;

/**
 * Every widget is created in code on top of the map's own view, so most public methods first check
 * getView(), because HTTP callbacks can arrive after the view is gone.
 */
public class HouseMapBoxFragment extends SupportMapFragment implements View.OnClickListener {

    private TextView btn, btn_change;
    private LinearLayout layout;

    private MyRecyclerView recyclerView;
    /**
     * The same list object is handed to HouseMapAdapter, so it is only changed in place (clear and
     * add) and the adapter is then notified; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private HouseMapAdapter adapter;

    private RelativeLayout view_school;

    private MaterialProgressBar bar;

    /**
     * Holds the ids of the last load request; hideHouseView sets it back to null, including after
     * a failed request.
     */
    private String houseIds;

    private HouseMapFragmentListener listener;

    /**
     * Reused buffer for an AVM price range, emptied before each item is built.
     */
    private StringBuilder avmText = new StringBuilder();

    //状态: 绘制底部Linear
    private void addBottomLinearLayout() {
        // The panel is built once per view; the other add methods need it and return early without
        // it, so onViewCreated calls this method first.
        if (layout != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params2);
        ((FrameLayout) getView()).addView(layout);
    }

    //状态: 绘制地图标签,地图旁切换按钮
    private void addChangeButton() {
        if (btn_change != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Inflated with no parent, so the layout params are set by hand below.
        btn_change = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_house_map_change, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.bottomMargin = ScreenUtil.getPxByDp(20);
        btn_change.setLayoutParams(params1);
        // Children stack in the order onViewCreated adds them: toggle button, load-all button,
        // card list, school card.
        layout.addView(btn_change);
        btn_change.setOnClickListener(this);
    }

    //状态: 绘制地图顶层按钮
    private void addButtonToHouseViewTop() {
        if (btn != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        btn = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_house_map_button, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ScreenUtil.getPxByDp(20);
        btn.setLayoutParams(params);

        layout.addView(btn);
        // The click listener is found by id inside the fragment view, not set on btn; onClick
        // switches on the same id.
        getView().findViewById(R.id.houseMap_btn_loadAll)
                .setOnClickListener(this);
    }

    //状态: 绘制学校
    private void addSchoolView() {
        if (view_school != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        view_school = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.view_house_map_school, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view_school.setLayoutParams(params2);
        layout.addView(view_school);

        // The close button inside the school card is wired by id, and onClick dispatches on that
        // id.
        getView().findViewById(R.id.houseMap_btn_school_close)
                .setOnClickListener(this);
    }

    //状态: 绘制 组件: RecyclerView
    public void addBottomRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        recyclerView = new MyRecyclerView(getActivity());
        recyclerView.setHorizontal();
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.getPxByDp(10),
                ScreenUtil.getPxByDp(10)));
        // When a fling picks its snap target, the item at that position is reported as the new
        // page. The position can be RecyclerView.NO_POSITION (-1), hence the bounds check; for
        // example, a fling to position 2 of 3 calls onPageChange(list.get(2)).
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (listener != null && list != null && pos < list.size() && pos >= 0) {
                    listener.onPageChange(list.get(pos));
                }
                return pos;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.bottomMargin = ScreenUtil.getPxByDp(10);
        recyclerView.setLayoutParams(params2);
        layout.addView(recyclerView);

        // Posted because the view's measured width is still 0 before layout; the adapter sizes its
        // cards from that width.
        getView().post(() -> {
            if (getView() == null) {
                return;
            }
            adapter = new HouseMapAdapter(list, getView().getMeasuredWidth());
            recyclerView.setAdapter(adapter);
        });

        // The list starts hidden. If no adapter exists yet, hideHouseView installs one right away,
        // and the posted task above later replaces it with one built from the measured width.
        hideHouseView();
    }

    //状态: 绘制 等待框 组件
    private void addLoading() {
        if (bar != null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The spinner goes on the root frame, centred over the map, not in the bottom panel, and
        // starts hidden.
        bar = new MaterialProgressBar(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtil.getPxByDp(50),
                ScreenUtil.getPxByDp(50));
        params.gravity = Gravity.CENTER;
        bar.setLayoutParams(params);
        ((FrameLayout) getView()).addView(bar);
        hideLoading();
    }

    //设置: 更新list数据
    private void setHouseData(HouseListBean[] beans) {
        // Marks each bean as not a project and replaces the list contents in place. It builds the
        // adapter here if the posted task has not run yet, then reports the first card as the
        // current page. An empty array clears the list and fires no page change.
        if (getView() == null) {
            return;
        }
        if (beans == null) {
            return;
        }
        list.clear();
        for (HouseListBean e : beans) {
            e.setIs_project(false);
            list.add(e);
        }
        if (adapter == null) {
            adapter = new HouseMapAdapter(list, getView().getMeasuredWidth());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            if (list != null && !list.isEmpty()) {
                listener.onPageChange(list.get(0));
            }
        }
    }

    //请求网络:  从后台请求数据: Estimate地址
    public void loadEstimateData(String ids, boolean isOpenAVm) {
        // Same request with no card to scroll to afterwards.
        this.loadEstimateData(ids, isOpenAVm, null);
    }

    //请求网络:  从后台请求数据: Estimate地址
    public void loadEstimateData(String ids, boolean isOpenAVm, String scrollId) {
        // The list is shown with the spinner while the request runs.
        this.houseIds = ids;
        showLoading();
        showHouseView();

        String type = null;
        // The "1" type is sent only when AVM is on; otherwise type stays null.
        if (isOpenAVm) type = "1";
        HouseApi.getInstance();
        HouseApi.houseInfoSimpleDetails(0, ids, type, HouseInfoSimpleDetailsBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int flag, String responseBean, Headers headers, Object data) {
                // The view or recyclerView may already be gone when the response arrives;
                // returning here leaves the fragment untouched.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                if (recyclerView == null) {
                    return;
                }
                hideLoading();
                HouseInfoSimpleDetailsBean[] result = (HouseInfoSimpleDetailsBean[]) data;
                // A null or empty result keeps the list visible with its previous contents; only
                // HttpFail hides it.
                if (result == null || result.length == 0) {
                    return;
                }
                HouseListBean[] beans = new HouseListBean[result.length];
                for (int i = 0; i < result.length; i++) {
                    HouseInfoSimpleDetailsBean obj = result[i];
                    HouseListBean bean = new HouseListBean();
                    bean.setId(obj.getId());
                    bean.setCarspaces(obj.getCarSpaces());
                    bean.setBedrooms(obj.getBedrooms());
                    bean.setBathrooms(obj.getBathrooms());
                    bean.setLandarea(obj.getLandArea());
                    bean.setFloorarea(obj.getFloorArea());
                    bean.setStreet(obj.getAddress());
                    bean.setTracked(obj.isTracked());
                    // Chooses the teaser: "sold" uses the sold price. "avm" uses "low - high" when
                    // both bounds are non-empty, for example "800k" and "900k" give "800k - 900k",
                    // and otherwise the single AVM value. Any other type uses the rv value.
                    if (TextUtils.equals(obj.getType(), "sold")) {
                        bean.setTeaser(obj.getSoldPrice());
                    } else if (TextUtils.equals(obj.getType(), "avm")) {
                        avmText.setLength(0);
                        if (TextUtils.equals(obj.getType(), "avm")
                                && !TextUtils.isEmpty(obj.getAvmLow())
                                && !TextUtils.isEmpty(obj.getAvmHigh())) {
                            avmText.append(obj.getAvmLow())
                                    .append(" - ")
                                    .append(obj.getAvmHigh());
                        }
                        if (TextUtils.isEmpty(avmText)) {
                            bean.setTeaser(obj.getAvm());
                        } else {
                            bean.setTeaser(avmText.toString());
                        }
                    } else {
                        bean.setTeaser(obj.getRv());
                    }
                    bean.setType_id(obj.getType());
                    bean.setItemType(7);
                    bean.setBoundaries(obj.getBoundaries());

                    beans[i] = bean;
                }

                // Scrolls only after setHouseData, so the id is looked up in the new list;
                // onPageChange fires first for item 0 and then again for the matched item.
                setHouseData(beans);
                scrollFromId(scrollId);
            }

            @Override
            public void HttpFail(int flag) {
                if (getView() == null) {
                    return;
                }
                hideLoading();
                hideHouseView();
            }
        });
    }

    //请求网络:  从后台请求数据: list地址
    public void loadHouseData(String ids, String type) {
        // Type "-99" picks the bargain endpoint, whose beans are converted one by one; any other
        // type uses houseList, which already returns HouseListBean.
        this.houseIds = ids;
        showLoading();
        showHouseView();
        if (TextUtils.equals(type, "-99")) {
            HouseApi.getInstance().bargainList(0, ids, BargainListBean[].class, new HttpListener() {

                @Override
                public void HttpSucceed(int flag, String responseBean, Headers headers, Object data) {
                    if (getView() == null) {
                        return;
                    }
                    hideLoading();
                    BargainListBean[] beans = (BargainListBean[]) data;
                    if (beans == null) {
                        return;
                    }
                    // This local list hides the field; it only gathers converted beans, which
                    // setHouseData then copies into the field.
                    List<HouseListBean> list = new ArrayList<>();
                    for (BargainListBean e : beans) {
                        if (e != null) {
                            list.add(BeanTransformUtils.BargainListBeanToHouseListBean(e, null));
                        }
                    }
                    // If every bean was null, returns without changing what is on screen.
                    if (list.isEmpty()) {
                        return;
                    }
                    setHouseData(list.toArray(new HouseListBean[list.size()]));
                }

                @Override
                public void HttpFail(int flag) {
                    if (getView() == null) {
                        return;
                    }
                    hideLoading();
                    hideHouseView();
                }
            });
        } else {
            HouseApi.getInstance().houseList(0, ids, HouseListBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int flag, String responseBean, Headers headers, Object data) {
                    if (getView() == null) {
                        return;
                    }
                    hideLoading();
                    HouseListBean[] beans = (HouseListBean[]) data;
                    // A null array is ignored by setHouseData, so the list keeps its previous
                    // contents.
                    setHouseData(beans);
                }

                @Override
                public void HttpFail(int flag) {
                    if (getView() == null) {
                        return;
                    }
                    hideLoading();
                    hideHouseView();
                }
            });
        }
    }

    //获取: 当前地图上加的ids
    public String getHouseIds() {
        // Returns null after hideHouseView, which also runs after a failed load.
        return houseIds;
    }

    //获取: MapBoxFragment
    public static HouseMapBoxFragment newInstance(MapboxMapOptions options) {
        // Options are stored in the fragment arguments under "MapOptions", so they stay with the
        // fragment across recreation.
        HouseMapBoxFragment mapFragment = new HouseMapBoxFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("MapOptions", options);
        mapFragment.setArguments(arguments);
        return mapFragment;
    }

    //状态: advanceSearch: 显示列表
    private void showHouseView() {
        if (getView() == null) {
            return;
        }
        // Only changes visibility; the contents come from setHouseData.
        recyclerView.setVisibility(View.VISIBLE);
    }

    //状态: advanceSearch: 隐藏列表
    public void hideHouseView() {
        if (getView() == null) {
            return;
        }
        // Clears the ids and cards and notifies the adapter, so the RecyclerView does not keep
        // positions for data that is gone.
        houseIds = null;
        list.clear();
        if (adapter == null) {
            adapter = new HouseMapAdapter(list, getView().getMeasuredWidth());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.GONE);
    }

    //状态: advanceSearch: 显示加载按钮
    public void showLoadAllButton() {
        if (getView() == null) {
            return;
        }
        // Shows the load-all button, which clicks forward to onLoadAllData.
        btn.setVisibility(View.VISIBLE);
    }

    //状态: advanceSearch: 隐藏加载按钮
    public void hideLoadAllButton() {
        if (getView() == null) {
            return;
        }
        btn.setVisibility(View.GONE);
    }

    //状态: 显示地图切换View
    public void showChangeButton() {
        if (getView() == null) {
            return;
        }
        // Nothing here hides the toggle button again; it starts visible unless its inflated layout
        // says otherwise.
        if (btn_change != null) {
            btn_change.setVisibility(View.VISIBLE);
        }
    }

    //状态: 显示加载
    public void showLoading() {
        if (getView() == null) {
            return;
        }
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    //状态: 隐藏加载
    public void hideLoading() {
        if (getView() == null) {
            return;
        }
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * May be null; clicks and page changes are then dropped.
     */
    public void setListener(HouseMapFragmentListener listener) {
        this.listener = listener;
    }

    //设置: 学校数据
    public void setSchoolData(SchoolBean bean) {
        // A null bean hides the card. Otherwise each field is looked up by id in the fragment view
        // on every call. The logo is loaded through Glide at size 320, or the default school icon
        // is used when there is no avatar. The decile line reads "label:score", and the gender and
        // school-type rows are hidden when empty.
        if (getView() == null) {
            return;
        }
        if (bean == null) {
            hideSchoolView();
            return;
        }

        CircleImageView pic = (CircleImageView) getView().findViewById(R.id.houseMap_pic_school);
        if (TextUtils.isEmpty(bean.getOss_avatar())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_school_logo);
        } else {
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getOss_avatar(), 320), pic);
        }

        StringBuilder build = new StringBuilder();

        TextView name = (TextView) getView().findViewById(R.id.houseMap_tv_school_title);
        name.setText(bean.getName());

        build.setLength(0);
        build.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_deciles))
                .append(":")
                .append(bean.getScore());
        TextView houses_decile = (TextView) getView().findViewById(R.id.houseMap_tv_school_deciles);
        houses_decile.setText(build);

        TextView level = (TextView) getView().findViewById(R.id.houseMap_tv_school_level);
        if (TextUtils.isEmpty(bean.getGender())) {
            level.setVisibility(View.GONE);
        } else {
            level.setText(bean.getGender());
            level.setVisibility(View.VISIBLE);
        }

        TextView type = (TextView) getView().findViewById(R.id.houseMap_tv_school_type);
        if (TextUtils.isEmpty(bean.getSchool_type())) {
            type.setVisibility(View.GONE);
        } else {
            type.setText(bean.getSchool_type());
            type.setVisibility(View.VISIBLE);
        }
        // Shows houseMap_layout_school, while hideSchoolView hides view_school; both must point at
        // the same card for show and hide to match.
        getView().findViewById(R.id.houseMap_layout_school).setVisibility(View.VISIBLE);
    }

    //状态: 隐藏学校
    public void hideSchoolView() {
        if (getView() == null) {
            return;
        }
        if (view_school != null) {
            view_school.setVisibility(View.GONE);
        }
    }

    //状态: 设置 RecyclerView 距离底部
    public void setRecyclerViewBottomMargin(int margin) {
        // The margin is in pixels and replaces the 10dp set at creation; setting the params again
        // makes the list lay out with the new margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (params != null) {
            params.bottomMargin = margin;
            recyclerView.setLayoutParams(params);
        }
    }

    //状态: 点击监听
    @Override
    public void onClick(View v) {
        // With no listener, all clicks are ignored.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            //点击逻辑: 读取全部
            case R.id.houseMap_btn_loadAll:
                listener.onLoadAllData();
                break;
            //点击逻辑: 图转房源列表
            case R.id.houseMap_btn_change:
                listener.onChangeToList();
                break;
            //点击逻辑: 隐藏学校
            case R.id.houseMap_btn_school_close:
                listener.onCloseSchoolDetails();
                break;
        }
    }

    /**
     * Finds the card whose id, as a string, equals the given id, scrolls to it and reports it as
     * the current page. The loop does not stop at the first match, so the last match wins; for ids
     * 11, 12, 13 and "12", index is 1.
     */
    private void scrollFromId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (list == null) {
            return;
        }
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            HouseListBean bean = list.get(i);
            if (bean != null && TextUtils.equals(id, String.valueOf(bean.getId()))) {
                index = i;
            }
        }
        // Index -1 means no match, and nothing scrolls or is reported.
        if (index >= 0 && index < recyclerView.getAdapter().getItemCount()) {
            recyclerView.scrollToPositionWithOffset(index);
            if (listener != null && list != null && index < list.size()) {
                listener.onPageChange(list.get(index));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.addBottomLinearLayout();
        this.addChangeButton();
        this.addButtonToHouseViewTop();
        this.addBottomRecyclerView();
        this.addSchoolView();
        this.addLoading();
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields lets the null checks in the add methods pass, so onViewCreated
        // builds everything again. list, houseIds and listener are kept.
        super.onDestroyView();
        layout = null;
        btn = null;
        btn_change = null;
        recyclerView = null;
        adapter = null;
        view_school = null;
        bar = null;
    }
}
