/*
 * Overlays the root FrameLayout of a Mapbox map fragment with three views, each added once from
 * onViewCreated: a bottom strip of snapping house cards, a progress spinner and an inflated
 * button. loadHouseData records the requested ids, shows the spinner and the strip, and queries
 * one of two HouseApi endpoints. On success the data flows into setHouseData; on failure it flows
 * into hideHouseView. The strip's adapters all share the single list field, which is changed in
 * place and then notified rather than replaced. notifyButtonLocation moves the button clear of the
 * strip whenever the strip is shown or hidden.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.HouseMapAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.BeanTransformUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.SpacesItemDecoration;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.Headers;

public class HouseMapFragment extends SupportMapFragment {
    /**
     * Backing list handed to every HouseMapAdapter created here. It must stay the same instance,
     * because setHouseData and hideHouseView refill it in place and then only notify the adapter.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private HouseMapAdapter adapter;
    /**
     * Ids of the last load request. loadHouseData sets them and hideHouseView clears them to null.
     */
    private String houseIds;
    private TextView btn;
    private MaterialProgressBar bar;

    private void addButtonToHouseViewTop() {
        if(this.btn != null || this.getView() == null) {
            return;
        }

        // Inflated without a parent, so the layout params are built by hand below before the view
        // is added to the root, which is cast to FrameLayout.
        this.btn = (TextView)LayoutInflater.from(this.getActivity()).inflate(R.layout.view_house_map_button, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.btn.setLayoutParams(params);
        ((FrameLayout)this.getView()).addView(this.btn);
        // Reads recyclerView's visibility, so it relies on addBottomRecyclerView having already
        // run in onViewCreated.
        this.notifyButtonLocation();
    }

    private void addLoading() {
        if(this.bar != null || this.getView() == null) {
            return;
        }

        this.bar = new MaterialProgressBar(this.getContext());
        // The spinner is a 50dp square, centred horizontally and 22dp above the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.getPxByDp(50), ScreenUtil.getPxByDp(50));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = ScreenUtil.getPxByDp(22);
        this.bar.setLayoutParams(params);
        ((FrameLayout)this.getView()).addView(this.bar);
        // Starts hidden. bar has just been assigned, so hideLoading can dereference it.
        this.hideLoading();
    }

    public static HouseMapFragment newInstance(MapboxMapOptions mapboxMapOptions) {
        HouseMapFragment fragment = new HouseMapFragment();
        Bundle bundle = new Bundle();
        // The map options travel in the fragment arguments under the key "MapboxMapOptions".
        bundle.putParcelable("MapboxMapOptions", mapboxMapOptions);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the button's bottom margin from the strip's visibility. When the strip is visible the
     * margin is 105dp, which is the strip's 95dp height plus its own 10dp margin, so the button
     * sits just above the cards; otherwise it is 10dp. The existing params object is edited in
     * place.
     */
    private void notifyButtonLocation() {
        if(this.getView() == null) {
            return;
        }

        if(this.btn != null && this.btn.getLayoutParams() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.btn.getLayoutParams();
            if(this.recyclerView.getVisibility() == View.VISIBLE) {
                params.bottomMargin = ScreenUtil.getPxByDp(105);
            } else {
                params.bottomMargin = ScreenUtil.getPxByDp(10);
            }
        }
    }

    /**
     * Builds the horizontal card strip: 10dp spacing between items, a PagerSnapHelper so a fling
     * settles on one card, 95dp tall, pinned 10dp above the bottom. It returns early once the
     * strip exists or when there is no view.
     */
    public void addBottomRecyclerView() {
        if(this.recyclerView != null || this.getView() == null) {
            return;
        }

        this.recyclerView = new MyRecyclerView(this.getActivity());
        this.recyclerView.setHorizontal();
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10)));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this.recyclerView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getPxByDp(95));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ScreenUtil.getPxByDp(10);
        this.recyclerView.setLayoutParams(params);
        ((FrameLayout)this.getView()).addView(this.recyclerView);
        // The adapter is rebuilt after the next layout pass because the card width comes from the
        // root view's measured width, which may not be known yet during onViewCreated. The
        // runnable rechecks the view because it can run after the view is destroyed.
        this.getView().post(new Runnable() {
            public void run() {
                if(HouseMapFragment.this.getView() == null) {
                    return;
                }

                HouseMapFragment.this.adapter = new HouseMapAdapter(HouseMapFragment.this.list, HouseMapFragment.this.getView().getMeasuredWidth());
                HouseMapFragment.this.recyclerView.setAdapter(HouseMapFragment.this.adapter);
            }
        });
        // Starts hidden with an empty list. This call also creates an interim adapter, which the
        // posted runnable later replaces.
        this.hideHouseView();
        this.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list directly; this matches the adapter because both share the
                // same list.
                HouseListBean houseListBean = HouseMapFragment.this.list.get(position);
                HouseDetails.start(HouseMapFragment.this.getActivity(), String.valueOf(houseListBean.getId()), houseListBean.getType_id(), houseListBean.getProperty_id());
            }
        });
    }

    public String getHouseIds() {
        return this.houseIds;
    }

    public void hideHouseView() {
        if(this.getView() == null) {
            return;
        }

        // Returns to the no-selection state: the ids are dropped, the cards are cleared, the strip
        // is hidden and the button drops back to 10dp.
        this.houseIds = null;
        this.list.clear();
        if(this.adapter == null) {
            this.adapter = new HouseMapAdapter(this.list, this.getView().getMeasuredWidth());
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

        this.recyclerView.setVisibility(View.INVISIBLE);
        this.notifyButtonLocation();
    }

    public void hideLoading() {
        if(this.getView() == null) {
            return;
        }

        // Precondition: addLoading has already created bar. Only the view is checked here.
        this.bar.setVisibility(View.INVISIBLE);
    }

    /**
     * The strip is made visible before the request so the button moves up at once; the old cards
     * stay on screen until setHouseData replaces them. A typeId of "-99" selects the bargain-list
     * endpoint, whose results are converted to HouseListBean. Any other value, including null,
     * uses the house-list endpoint.
     */
    public void loadHouseData(String houseIds, String typeId) {
        this.houseIds = houseIds;
        this.showLoading();
        this.showHouseView();
        if(TextUtils.equals(typeId, "-99")) {
            HouseApi.getInstance().bargainList(0,houseIds, BargainListBean[].class,new HttpListener() {
                public void HttpFail(int requestCode) {
                    // Every callback returns early when the view is gone, because the response may
                    // arrive after the fragment's view has been destroyed.
                    if(HouseMapFragment.this.getView() == null) {
                        return;
                    }

                    // On failure the spinner and the strip are both hidden, and houseIds is
                    // cleared through hideHouseView.
                    HouseMapFragment.this.hideLoading();
                    HouseMapFragment.this.hideHouseView();
                }

                public void HttpSucceed(int requestCode, String resultStr, Headers headers, Object result) {
                    if(HouseMapFragment.this.getView() == null) {
                        return;
                    }

                    HouseMapFragment.this.hideLoading();
                    BargainListBean[] bargainListBeans = (BargainListBean[])result;
                    if(bargainListBeans == null) {
                        return;
                    }

                    List<HouseListBean> dataList = new ArrayList<>();
                    BargainListBean[] array = bargainListBeans;
                    int length = bargainListBeans.length;

                    // Null entries are skipped, so three beans with one null yield two cards. If
                    // none survive, the method returns and the strip keeps whatever it showed
                    // before.
                    for(int i = 0; i < length; ++i) {
                        BargainListBean bargainListBean = array[i];
                        if(bargainListBean != null) {
                            dataList.add(BeanTransformUtils.BargainListBeanToHouseListBean(bargainListBean, null));
                        }
                    }

                    if(dataList.isEmpty()) {
                        return;
                    }

                    HouseMapFragment.this.setHouseData((HouseListBean[])dataList.toArray(new HouseListBean[dataList.size()]));
                }
            });
        } else {
            HouseApi.getInstance().houseList(0, houseIds, HouseListBean[].class,new HttpListener() {
                public void HttpFail(int requestCode) {
                    if(HouseMapFragment.this.getView() == null) {
                        return;
                    }

                    HouseMapFragment.this.hideLoading();
                    HouseMapFragment.this.hideHouseView();
                }

                public void HttpSucceed(int requestCode, String resultStr, Headers headers, Object result) {
                    if(HouseMapFragment.this.getView() == null) {
                        return;
                    }

                    HouseMapFragment.this.hideLoading();
                    // The result is passed straight on; setHouseData ignores a null array.
                    HouseListBean[] houseData = (HouseListBean[])result;
                    HouseMapFragment.this.setHouseData(houseData);
                }
            });
        }
    }

    /**
     * The order of these calls matters. addBottomRecyclerView comes first because hideHouseView
     * and notifyButtonLocation read recyclerView. The button comes last so that its first margin
     * reflects the already hidden strip.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.addBottomRecyclerView();
        this.addLoading();
        this.addButtonToHouseViewTop();
    }

    /**
     * Replaces the cards with houseData in array order, null elements included. A null array or a
     * destroyed view leaves everything unchanged. An adapter is created here only if none exists
     * yet.
     */
    public void setHouseData(HouseListBean[] houseData) {
        if(this.getView() == null) {
            return;
        }

        if(houseData == null) {
            return;
        }

        this.list.clear();

        for(int i = 0; i < houseData.length; ++i) {
            HouseListBean houseListBean = houseData[i];
            this.list.add(houseListBean);
        }

        if(this.adapter == null) {
            this.adapter = new HouseMapAdapter(this.list, this.getView().getMeasuredWidth());
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the strip and raises the button above it, without touching the list contents.
     */
    public void showHouseView() {
        if(this.getView() == null) {
            return;
        }

        this.recyclerView.setVisibility(View.VISIBLE);
        this.notifyButtonLocation();
    }

    public void showLoading() {
        if(this.getView() == null) {
            return;
        }

        this.bar.setVisibility(View.VISIBLE);
    }
}
