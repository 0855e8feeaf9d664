/*
 * Lets the user pick suburbs in steps: a region list, then the districts of the tapped region
 * beside the suburbs of the highlighted district, and returns the picks to the caller. Area ids
 * passed in through start are kept in select_ids and used to preselect suburbs once a region's
 * districts arrive. Regions come from a cached JSON string or the network, while districts always
 * come from the network. Suburb beans shown in list_suburb are the same objects as the highlighted
 * district's children, so toggling a row changes the flags that counting, the confirm button and
 * the returned list read from list_district.
 */
package com.alrolix.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.ChangeRegionAdapter;
import com.alrolix.adapter.DistrictAdapter;
import com.alrolix.adapter.SuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;
import com.rxjava.rxlife.KotlinExtensionKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SelectLocationMore extends BaseActivity implements View.OnClickListener {
    private TextView btn_search;
    private MyRecyclerView recyclerView_region;
    private MyRecyclerView recyclerView_district;
    private MyRecyclerView recyclerView_suburb;
    /**
     * Districts of the currently opened region; each bean's children carry the suburbs and their
     * select flags, which are the only record of what is chosen.
     */
    private List<DistrictBean> list_district = new ArrayList<>();
    /**
     * Rows of the suburb list: a synthetic all-suburbs entry at index 0, followed by the
     * highlighted district's own child beans.
     */
    private List<SuburbBean> list_suburb = new ArrayList<>();
    private DistrictAdapter adapter_district;
    private SuburbAdapter adapter_suburb;
    /**
     * Region last opened; setData flags the region with this id as selected whenever the region
     * list is rebuilt.
     */
    private String regionId;
    private String regionName;
    /**
     * Reused buffer for the confirm button label, so each count update builds the text without a
     * new builder.
     */
    private StringBuilder str_allNum = new StringBuilder();
    /**
     * Area ids handed in through start; updateChoose selects a suburb when either its own id or
     * its district's id is in this list.
     */
    private List<String> select_ids = new ArrayList<>();

    /**
     * Opens the picker for a result with request code 0 and passes the current picks under "list".
     * A null context does nothing, and any other context must be a BaseActivity because it is cast
     * without a check.
     */
    public static void start(Context activity, List<SearchAreaDb> list) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectLocationMore.class);
        Bundle bundle = new Bundle();
        if (list != null) {
            bundle.putSerializable("list", (Serializable) list);
        }
        intent.putExtras(bundle);
        ((BaseActivity) activity).startActivityForResult(intent, 0);
        ((BaseActivity) activity).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.select_location_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_select_location_more;
    }

    @Override
    protected void initParams() {
        recyclerView_region.setVertical();
        recyclerView_region.addVerticalItemDecoration();
        recyclerView_district.setVertical();
        recyclerView_district.addVerticalItemDecoration();
        recyclerView_suburb.setVertical();
        recyclerView_suburb.addVerticalItemDecoration();
        adapter_district = new DistrictAdapter(list_district);
        recyclerView_district.setAdapter(adapter_district);
        adapter_suburb = new SuburbAdapter(list_suburb);
        recyclerView_suburb.setAdapter(adapter_suburb);
        // Tapping a region swaps the region list for the district panel before the request starts,
        // so on a failed request loadDistrict relies on hideDistrict(true) to swap back.
        recyclerView_region.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null) {
                    return;
                }
                // Rows that are not region beans are ignored, so the casts below cannot fail.
                if (!(adapter.getData().get(position) instanceof RegionBean)) {
                    return;
                }
                hideDistrict(false);
                String id = ((RegionBean) adapter.getData().get(position)).getId();
                String name = ((RegionBean) adapter.getData().get(position)).getName();
                loadDistrict(id, name);
            }
        });
        recyclerView_district.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilds the suburb rows for the tapped district and moves the highlight; the
                // district adapter is refreshed here because clickDistrict only changes bean
                // flags.
                clickDistrict(position);
                adapter_district.notifyDataSetChanged();
            }
        });
        recyclerView_suburb.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The synthetic row at index 0 shifts every real suburb down by one, so valid
                // positions run from 0 to the district's child count. Toggling is delegated to
                // SuburbUtils, then counts and the confirm button are refreshed, since the toggled
                // beans are shared with list_district.
                if (position < list_suburb.size()) {
                    SuburbUtils.selectSuburb(position, list_suburb);
                    adapter.notifyDataSetChanged();
                    updateNum();
                    notifySearchButton();
                }
            }
        });
        btn_search.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.selectLocation_btn_reset).setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar_common_layout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon steps back one level: from the district panel it returns to
                // regions, and only from the region list does it close the screen, without setting
                // a result.
                if (findViewById(com.alrolix.house.R.id.selectLocation_layout_last).getVisibility() == View.VISIBLE) {
                    hideDistrict(true);
                } else {
                    baseFinish();
                    playCloseAnimation();
                }
            }
        });
    }

    @Override
    protected void initView() {
        btn_search = findViewById(com.alrolix.house.R.id.selectLocation_btn_confirm);
        recyclerView_region = findViewById(com.alrolix.house.R.id.selectLocation_recyclerView_region);
        recyclerView_district = findViewById(com.alrolix.house.R.id.selectLocation_recyclerView_district);
        recyclerView_suburb = findViewById(com.alrolix.house.R.id.selectLocation_recyclerView_suburb);
    }

    @Override
    protected void loadData() {
        // Previously chosen areas; a missing extra leaves select_ids empty, so nothing is
        // preselected.
        List<SearchAreaDb> list = (List<SearchAreaDb>) getIntent().getSerializableExtra("list");
        select_ids.clear();
        if (list != null) {
            for (SearchAreaDb db : list) {
                select_ids.add(db.getAreaId());
            }
        }
        loadRegion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.selectLocation_btn_reset:
                // Clears every suburb of every loaded district, not only the highlighted one.
                // clickDistrict(0) then rebuilds the suburb rows so the all-suburbs entry is
                // recomputed as unselected and the first district is highlighted.
                for (DistrictBean s : list_district) {
                    for (SuburbBean t : s.getChildren()) {
                        t.setSelect(false);
                    }
                }
                updateNum();
                notifySearchButton();
                clickDistrict(0);
                break;
            case com.alrolix.house.R.id.selectLocation_btn_confirm:
                List<SearchAreaDb> list = new ArrayList<>();
                List<SuburbBean> tempList = new ArrayList<>();
                StringBuilder buffer = new StringBuilder();
                for (DistrictBean s : list_district) {
                    // tempList is reused per district, so it only ever holds the picks of the
                    // district being walked.
                    tempList.clear();
                    for (SuburbBean t : s.getChildren()) {
                        // Rows without a suburb id are skipped, so only real suburbs are returned.
                        // The bean's name is rewritten to label plus district, e.g. label Hillside
                        // in district North gives "Hillside, North".
                        if (t != null && !TextUtils.isEmpty(t.getSuburb_id()) && t.isSelect()) {
                            buffer.setLength(0);
                            buffer.append(t.getLabel()).append(", ").append(s.getName());
                            t.setName(buffer.toString());
                            tempList.add(t);
                        }
                    }
                    for (SuburbBean temp : tempList) {
                        // Each picked suburb becomes a SearchAreaDb carrying its id, label, level
                        // and coordinates. Districts are walked in list order, so the result keeps
                        // that order.
                        SearchAreaDb db = new SearchAreaDb();
                        db.setLabel(temp.getLabel());
                        db.setLevel(temp.getLevel());
                        db.setAreaId(temp.getSuburb_id());
                        db.setLat(temp.getLat());
                        db.setLng(temp.getLng());
                        list.add(db);
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) list);
                intent.putExtras(bundle);
                // Result code 14 with the list under "list"; the list can be empty if no selected
                // row had a suburb id.
                setResult(14, intent);
                baseFinish();
                playCloseAnimation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the toolbar icon: from the district panel it returns to regions
        // and consumes the event; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (findViewById(com.alrolix.house.R.id.selectLocation_layout_last).getVisibility() == View.VISIBLE) {
                hideDistrict(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true as soon as any child of any loaded district is selected, so picks in districts
     * other than the highlighted one still enable the confirm button.
     */
    private boolean isExistSearchSuburb() {
        for (DistrictBean s : list_district) {
            for (SuburbBean t : s.getChildren()) {
                if (t.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remembers the region, titles the toolbar with its name and fetches its districts. On failure
     * the panel swaps back to the region list. On success list_district is replaced wholesale and
     * the first district is highlighted; only after that does updateChoose apply the incoming ids.
     * A null body leaves the previous lists in place.
     */
    private void loadDistrict(String id, String name) {
        regionId = id;
        regionName = name;
        setToolTitle(name);
        showLoading();
        HouseApi.getInstance().districtList(0, id, DistrictBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                dismissLoading();
                hideDistrict(true);
            }

            @Override
            public void HttpSucceed(int statusCode, String response, Headers headers, Object object) {
                dismissLoading();
                DistrictBean[] beans = (DistrictBean[]) object;
                if (beans == null) {
                    return;
                }
                list_district.clear();
                for (DistrictBean bean : beans) {
                    list_district.add(bean);
                }
                clickDistrict(0);
                updateChoose();
            }
        });
    }

    private void loadRegion() {
        // Emits the region array from the "JSON" cache when present, otherwise from the network,
        // caching the raw response for 604800 seconds. The source only calls onNext, so the
        // loading indicator is dismissed in setData. A network failure closes the screen directly
        // from the listener.
        Observable observable = Observable.create(new ObservableOnSubscribe<RegionBean[]>() {
            @Override
            public void subscribe(ObservableEmitter<RegionBean[]> emitter) throws Exception {
                String data = ACache.get("JSON").getAsString("JSON_REGION");
                if (TextUtils.isEmpty(data)) {
                    HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                        @Override
                        public void HttpFail(int statusCode) {
                            dismissLoading();
                            baseFinish();
                            playCloseAnimation();
                        }

                        @Override
                        public <T> void HttpSucceed(int statusCode, String response, Headers headers, T object) {
                            RegionBean[] lists = (RegionBean[]) object;
                            // cache the region list for seven days
                            ACache.get("JSON").put("JSON_REGION", response, 604800);
                            emitter.onNext(lists);
                        }
                    });
                } else {
                    emitter.onNext((RegionBean[]) AlroLixHttpUtils.getBean(data, RegionBean[].class));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The subscription is tied to this activity's lifecycle through the rxlife extension;
        // loading shows on subscribe, and a thrown error closes the screen.
        KotlinExtensionKt.life(observable, this).subscribe(new Observer<RegionBean[]>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoading();
            }

            @Override
            public void onNext(RegionBean[] beans) {
                setData(beans);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });

    }

    /**
     * Enabled with the blue background only while some suburb is selected; otherwise the button is
     * made unclickable with the ripple colour.
     */
    private void notifySearchButton() {
        if (isExistSearchSuburb()) {
            btn_search.setClickable(true);
            btn_search.setBackgroundResource(R.drawable.oval_blue_4);
        } else {
            btn_search.setClickable(false);
            btn_search.setBackgroundResource(R.color.colorRipple);
        }
    }

    /**
     * Builds a fresh adapter from the array on every call; the region whose id equals regionId is
     * flagged, so the last opened region stays highlighted.
     */
    private void setData(RegionBean[] beans) {
        dismissLoading();
        if (beans == null) {
            return;
        }
        List<RegionBean> list = new ArrayList<>();
        for (RegionBean bean : beans) {
            if (TextUtils.equals(bean.getId(), regionId)) {
                bean.setIsSelect(true);
            }
            list.add(bean);
        }
        ChangeRegionAdapter adapter = new ChangeRegionAdapter(list);
        recyclerView_region.setAdapter(adapter);
    }

    /**
     * With true, returns to the region list, clears both the district and suburb lists and
     * restores the default title; with false, shows the district panel over the hidden region
     * list. INVISIBLE keeps each hidden view's space in the layout.
     */
    private void hideDistrict(boolean hide) {
        if (hide) {
            setToolTitle(BaseApplication.getResString(R.string.select_location_title));
            list_suburb.clear();
            list_district.clear();
            adapter_suburb.notifyDataSetChanged();
            adapter_district.notifyDataSetChanged();
            recyclerView_region.setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.selectLocation_layout_last).setVisibility(View.INVISIBLE);
        } else {
            recyclerView_region.setVisibility(View.INVISIBLE);
            findViewById(com.alrolix.house.R.id.selectLocation_layout_last).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Out-of-range positions, including 0 on an empty list, leave the suburb rows and highlight
     * untouched but still refresh the confirm button. Otherwise exactly one district ends up with
     * its select flag set.
     */
    private void clickDistrict(int position) {
        if (position < list_district.size()) {
            setSuburbData(position);
            for (DistrictBean bean : list_district) {
                bean.setSelect(false);
            }
            list_district.get(position).setSelect(true);
        }
        notifySearchButton();
    }

    /**
     * A district with null children leaves the previous suburb rows showing. The synthetic row is
     * selected only if every child is selected. For example, children that are on, off and on give
     * an unselected all row. A district with no children gives a selected all row, since the loop
     * never clears the flag.
     */
    private void setSuburbData(int position) {
        if (position < list_district.size()) {
            if (null == list_district.get(position).getChildren()) return;
            list_suburb.clear();
            boolean selectAll = true;
            for (SuburbBean s : list_district.get(position).getChildren()) {
                if (!s.isSelect()) {
                    selectAll = false;
                }
                list_suburb.add(s);
            }
            SuburbBean all = new SuburbBean();
            all.setSelect(selectAll);
            all.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
            list_suburb.add(0, all);
            adapter_suburb.notifyDataSetChanged();
        }
    }

    /**
     * Applies the incoming ids: a matching district id marks all its suburbs, and a matching
     * suburb id marks just that suburb; flags already set are never cleared here. Because
     * clickDistrict(0) built the suburb rows before this ran, the all row is recomputed. Rows with
     * an empty suburb id are ignored, and if every remaining row is selected, all rows are set,
     * including the synthetic one.
     */
    private void updateChoose() {
        for (DistrictBean bean : list_district) {
            for (SuburbBean s : bean.getChildren()) {
                if (select_ids.contains(bean.getId())) {
                    s.setSelect(true);
                } else if (select_ids.contains(s.getSuburb_id())) {
                    s.setSelect(true);
                }
            }
        }
        boolean selectAll = true;
        for (SuburbBean s : list_suburb) {
            if (!TextUtils.isEmpty(s.getSuburb_id()) && !s.isSelect()) {
                selectAll = false;
            }
        }
        if (selectAll) {
            for (SuburbBean s : list_suburb) {
                s.setSelect(true);
            }
            adapter_suburb.notifyDataSetChanged();
        }
        updateNum();
        notifySearchButton();
    }

    /**
     * Counts each district's selected children into its click number and keeps a running total for
     * the confirm label; a selected leading all-suburbs child is not counted. Example: two
     * districts with 2 and 3 selected suburbs get click numbers 2 and 3, and the button reads
     * Confirm(5). Each district needs at least one child, because index 0 is read unconditionally.
     */
    private void updateNum() {
        int length = 0;
        for (DistrictBean s : list_district) {
            int size = 0;
            for (SuburbBean t : s.getChildren()) {
                if (t.isSelect()) {
                    size += 1;
                }
            }
            String name = s.getChildren().get(0).getLabel();
            if (TextUtils.equals(name, BaseApplication.getResString(R.string.select_suburbs_all_suburbs))
                    && s.getChildren().get(0).isSelect()) {
                size -= 1;
            }
            length += size;
            s.setClickSuburbNum(String.valueOf(size));
            // The label is rewritten on every pass with the running total so far, so the last
            // district's pass decides the final text.
            if (length == 0) {
                btn_search.setText(BaseApplication.getResString(R.string.Confirm));
            } else {
                str_allNum.setLength(0);
                str_allNum.append(BaseApplication.getResString(R.string.Confirm)).append("(").append(length).append(")");
                btn_search.setText(str_allNum.toString());
                setText(com.alrolix.house.R.id.selectLocation_btn_confirm, str_allNum);
            }
        }
        if (adapter_district != null) {
            adapter_district.notifyDataSetChanged();
        }
    }
}
