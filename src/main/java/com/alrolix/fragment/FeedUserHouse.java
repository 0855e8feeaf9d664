/*
 * Shows two short lists of an agent's properties, one for sold and one for current houses, inside
 * a fragment. loadData reads a serialized FeedUserBean from the arguments into the bean field,
 * then getAgentSoldList and getAgentHouseList each ask FeedUserDetailsModel for page 0. Each
 * section is shown only when a non-empty result arrives, and then only its first five non-null
 * entries go into a FeedUserHouseAdapter. A section's "more" button appears only when more than
 * five entries came back. Tapping a row opens HouseDetails, and tapping a button opens the
 * activity-level FeedUserHouse screen with the agent id.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.FeedUserHouseAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedUserHouse extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned only in loadData from the "bean" argument; the fetch methods and onClick
     * dereference it without a null check, so they rely on loadData having set it first.
     */
    private FeedUserBean bean;
    private MyRecyclerView recyclerView_sold;
    private MyRecyclerView recyclerView_house;

    private void getAgentHouseList() {
        // Without an agent or with an empty agent id, the whole house section is hidden and no
        // request is made.
        if (bean.getAgent() == null
                || TextUtils.isEmpty(bean.getAgent().getId())) {
            setVisibility(R.id.feed_user_details_layout_house, View.GONE);
            return;
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so both fetch methods
        // share the same FeedUserDetailsModel instance.
        FeedUserDetailsModel model = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        // The observer is bound to this fragment's lifecycle, so its callbacks only run while the
        // fragment is active.
        model.getAgentHouseList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
                    @Override
                    protected void onLoadStart() {
                        // The section stays hidden while loading and after a failure, so it
                        // becomes visible only through onLoadSucceed with data.
                        setVisibility(R.id.feed_user_details_layout_house, View.GONE);
                    }

                    @Override
                    protected void onLoadFail(String msg) {
                        setVisibility(R.id.feed_user_details_layout_house, View.GONE);
                    }

                    @Override
                    protected void onLoadSucceed(String act, String msg, HouseListBean[] data) {
                        // A null or empty result returns early and leaves the section hidden from
                        // onLoadStart.
                        if (data == null || data.length == 0) {
                            return;
                        }
                        setVisibility(R.id.feed_user_details_layout_house, View.VISIBLE);
                        List<HouseListBean> list = new ArrayList<>();
                        for (HouseListBean bean : data) {
                            // The loop continues instead of breaking, so null entries are skipped
                            // and do not use up a slot: with 7 entries where index 2 is null, the
                            // list gets indices 0, 1, 3, 4 and 5.
                            if (bean == null || list.size() >= 5) {
                                continue;
                            }
                            list.add(bean);
                        }
                        // The button is decided by the raw array length, nulls included, so 6
                        // entries with one null still show the button over 5 rows; INVISIBLE keeps
                        // the button's space in the layout, unlike GONE.
                        if (data.length > 5) {
                            setVisibility(R.id.feed_user_details_btn_house, View.VISIBLE);
                        } else {
                            setVisibility(R.id.feed_user_details_btn_house, View.INVISIBLE);
                        }
                        recyclerView_house.setAdapter(new FeedUserHouseAdapter(list));
                    }

                    // The load-more callbacks do nothing; only page 0 is requested here.
                    @Override
                    protected void onLoadMoreStart() {
                    }

                    @Override
                    protected void onLoadMoreFail(String msg) {
                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, HouseListBean[] data) {
                    }
                });
    }

    private void getAgentSoldList() {
        // Same flow as getAgentHouseList, but it uses the sold layout, sold button and
        // recyclerView_sold.
        if (bean.getAgent() == null
                || TextUtils.isEmpty(bean.getAgent().getId())) {
            setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
            return;
        }
        FeedUserDetailsModel model = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        model.getAgentSoldList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
                    @Override
                    protected void onLoadStart() {
                        setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
                    }

                    @Override
                    protected void onLoadFail(String msg) {
                        setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
                    }

                    @Override
                    protected void onLoadSucceed(String act, String msg, HouseListBean[] data) {
                        if (data == null || data.length == 0) {
                            return;
                        }
                        setVisibility(R.id.feed_user_details_layout_sold, View.VISIBLE);
                        List<HouseListBean> list = new ArrayList<>();
                        for (HouseListBean bean : data) {
                            if (bean == null || list.size() >= 5) {
                                continue;
                            }
                            list.add(bean);
                        }
                        if (data.length > 5) {
                            setVisibility(R.id.feed_user_details_btn_sold, View.VISIBLE);
                        } else {
                            setVisibility(R.id.feed_user_details_btn_sold, View.INVISIBLE);
                        }
                        recyclerView_sold.setAdapter(new FeedUserHouseAdapter(list));
                    }

                    @Override
                    protected void onLoadMoreStart() {
                    }

                    @Override
                    protected void onLoadMoreFail(String msg) {
                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, HouseListBean[] data) {
                    }
                });
    }

    public static BaseFragment newInstance(FeedUserBean bean) {
        BaseFragment fragment = new FeedUserHouse();
        Bundle bundle = new Bundle();
        // A null bean leaves the bundle without a "bean" entry, so loadData later shows the error
        // toast and loads nothing.
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed_user_house;
    }

    @Override
    protected void initView() {
        // Uses getView(), so it needs the inflated layout; the two lists found here are used by
        // setListeners and by the load callbacks.
        recyclerView_sold = getView().findViewById(R.id.feed_user_details_recyclerView_sold);
        recyclerView_house = getView().findViewById(R.id.feed_user_details_recyclerView_house);
    }

    @Override
    protected void setListeners() {
        // Both lists are laid out vertically with nested scrolling off; a transparent 10dp
        // divider, also drawn before the first item, acts only as spacing.
        recyclerView_sold.setVertical();
        recyclerView_sold.setShowFirstDivider(true);
        recyclerView_sold.setNestedScrollingEnabled(false);
        recyclerView_sold.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                ScreenUtil.getPxByDp(10)
        );
        recyclerView_house.setVertical();
        recyclerView_house.setShowFirstDivider(true);
        recyclerView_house.setNestedScrollingEnabled(false);
        recyclerView_house.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                ScreenUtil.getPxByDp(10)
        );
        setOnClickListener(R.id.feed_user_details_btn_sold, this);
        setOnClickListener(R.id.feed_user_details_btn_house, this);
        // Before casting, the handler checks for a detached fragment, an adapter of another type,
        // an out-of-range position or a null item. It then opens HouseDetails with the id as a
        // string plus the type and property ids.
        recyclerView_sold.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (adapter == null || !(adapter instanceof FeedUserHouseAdapter)) {
                    return;
                }
                List data = adapter.getData();
                if (data == null || position >= data.size() || data.get(position) == null) {
                    return;
                }
                HouseListBean bean = (HouseListBean) data.get(position);
                HouseDetails.start(getActivity(), String.valueOf(bean.getId()), bean.getType_id(), bean.getProperty_id());
            }
        });
        // Same handler as the sold list, applied to the current-house list.
        recyclerView_house.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (adapter == null || !(adapter instanceof FeedUserHouseAdapter)) {
                    return;
                }
                List data = adapter.getData();
                if (data == null || position >= data.size() || data.get(position) == null) {
                    return;
                }
                HouseListBean bean = (HouseListBean) data.get(position);
                HouseDetails.start(getActivity(), String.valueOf(bean.getId()), bean.getType_id(), bean.getProperty_id());
            }
        });
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            // If the arguments are missing or have no "bean" key, bean stays null.
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        if (bean == null) {
            // On a missing bean it shows an error toast and returns, so neither request runs and
            // both sections keep their layout defaults.
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        // The sold request is issued before the house request; each callback updates only its own
        // section and list.
        getAgentSoldList();
        getAgentHouseList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_user_details_btn_house:
                // Only a null agent is checked here, not an empty id. The "more" buttons are made
                // visible only after a successful load, which requires a non-empty id.
                if (bean.getAgent() == null) {
                    return;
                }
                // Opens the list screen with the agent id and "1" as the third argument; the sold
                // button passes "-99" instead.
                com.alrolix.activity.feed.FeedUserHouse.start(getActivity(), bean.getAgent().getId(), "1");
                break;
            case R.id.feed_user_details_btn_sold:
                if (bean.getAgent() == null) {
                    return;
                }
                com.alrolix.activity.feed.FeedUserHouse.start(getActivity(), bean.getAgent().getId(), "-99");
                break;
        }
    }
}
