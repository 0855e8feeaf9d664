/*
 * Shows the home page as a list of sections, each with a title and a nested RecyclerView of houses
 * laid out as a grid, a horizontal strip or a vertical list. The item type picks both the row
 * layout and the convert_* method that fills the row. Each nested list builds its adapter, layout
 * and spacing once and reuses them with new data on later binds. Every nested adapter shares the
 * same two listeners: a tap opens house details, and the collect button toggles a favourite
 * through HouseApi.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainHomeBuyBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.HorizontalDecoration;

import java.util.List;

import okhttp3.Headers;

/**
 * Outer list of home-page sections; each row hosts its own nested RecyclerView whose adapter is
 * created on its first bind and reused, with new data, across rebinds.
 */
public class MainHomeContentAdapter extends BaseQuickAdapter<MainHomeBuyBean, BaseViewHolder> {

    /**
     * The type-to-layout table below must stay in step with the switch in convert. For example,
     * type 4 inflates the grid layout and is filled by convert_rent_grid, which sets a
     * RentGridAdapter in two columns.
     */
    public MainHomeContentAdapter(@Nullable List<MainHomeBuyBean> data) {
        super(data);

        // Types 1 and 4 use the grid layout, types 3 uses the horizontal layout, and types 2, 5
        // and 6 use the vertical layout. Every layout must hold the recyclerView and title ids the
        // convert methods look up.
        setMultiTypeDelegate(new MultiTypeDelegate<MainHomeBuyBean>() {
            @Override
            protected int getItemType(MainHomeBuyBean entity) {
                return entity.getItemType();
            }
        });
        getMultiTypeDelegate().registerItemType(1, R.layout.item_main_home_content_house_grid)
                .registerItemType(2, R.layout.item_main_home_content_house_vertical)
                .registerItemType(3, R.layout.item_main_home_content_house_horizontal)
                .registerItemType(4, R.layout.item_main_home_content_house_grid)
                .registerItemType(5, R.layout.item_main_home_content_house_vertical)
                .registerItemType(6, R.layout.item_main_home_content_house_vertical);

    }

    /**
     * A view type outside 1 to 6 matches no case, so its nested list and title are left unbound.
     * The "more" button is still registered for it.
     */
    @Override
    protected void convert(BaseViewHolder helper, MainHomeBuyBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                convert_house_grid(helper, item);
                break;
            case 2:
                convert_house_vertical(helper, item);
                break;
            case 3:
                convert_house_horizontal(helper, item);
                break;
            case 4:
                convert_rent_grid(helper, item);
                break;
            case 5:
                convert_rent_vertical(helper, item);
                break;
            case 6:
                convert_rent_horizontal(helper, item);
                break;
        }
        // This click is reported through this outer adapter's own item-child listener, not through
        // the nested adapters' listeners declared below.
        helper.addOnClickListener(R.id.main_home_item_house_btn_more);
    }

    private void convert_house_grid(BaseViewHolder helper, MainHomeBuyBean item) {


        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);


        // An empty title is replaced before it is shown. Only this branch does the replacement;
        // the other types use the raw title, which may be null.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.Unknow));
        }

        // A non-null adapter means the nested list was already set up by an earlier bind of this
        // row.
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        // Layout, nested scrolling and decoration are set only on first setup. Decorations are
        // added, not replaced, so adding them on every rebind would stack the spacing.
        if (adapter == null) {
            adapter = new HouseGridAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            // Two columns, with 5 dp of space from GridDecoration.
            recyclerView.setGridLayout(2);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        } else {
            adapter.setNewData(item.getData());
        }
        // The adapter is set on every bind; a recycled row keeps its own adapter, which is
        // given this section's data above.
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Lays the strip out horizontally, with 10 dp from HorizontalDecoration. It uses the raw title
     * without the empty-title replacement.
     */
    private void convert_house_horizontal(BaseViewHolder helper, MainHomeBuyBean item) {

        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);


        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            adapter = new HouseHorizontalAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setHorizontal();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        } else {
            adapter.setNewData(item.getData());
        }
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Vertical list with a transparent 10 dp vertical decoration. It follows the same
     * reuse-or-create pattern as the grid case.
     */
    private void convert_house_vertical(BaseViewHolder helper, MainHomeBuyBean item) {


        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            adapter = new HouseVerticalAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setVertical();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                    ScreenUtil.getPxByDp(10));
        } else {
            adapter.setNewData(item.getData());
        }
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Same setup as convert_house_grid, but with RentGridAdapter and no empty-title replacement.
     */
    private void convert_rent_grid(BaseViewHolder helper, MainHomeBuyBean item) {


        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            adapter = new RentGridAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setGridLayout(2);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        } else {
            adapter.setNewData(item.getData());
        }
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Although named horizontal, this sets a vertical layout. Its decoration uses colorLine and an
     * extra argument of 1, unlike the transparent decoration of the other vertical cases.
     */
    private void convert_rent_horizontal(BaseViewHolder helper, MainHomeBuyBean item) {


        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new RentHorizontalAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setVertical();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1,
                    ScreenUtil.getPxByDp(10));
        } else {
            adapter.setNewData(item.getData());
        }
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Same setup as convert_house_vertical, with RentVerticalAdapter.
     */
    private void convert_rent_vertical(BaseViewHolder helper, MainHomeBuyBean item) {

        MyRecyclerView recyclerView = helper.getView(R.id.main_home_item_house_recyclerView);

        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (adapter == null) {

            adapter = new RentVerticalAdapter(item.getData());
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setVertical();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                    ScreenUtil.getPxByDp(10));
        } else {
            adapter.setNewData(item.getData());
        }
        recyclerView.setAdapter(adapter);
        helper.setText(R.id.main_home_item_house_tv_title, item.getTitle());
    }

    /**
     * Receives the nested adapter that was tapped, so position indexes that section's house list,
     * not the outer section list.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mContext == null) {
                return;
            }
            // A position past the end of the nested list, or a non-house entry, ends the handler
            // before anything is opened.
            if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                return;
            }
            MainHomeHouseBean bean = null;
            if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                bean = (MainHomeHouseBean) adapter.getData().get(position);
            }
            if (bean == null) {
                return;
            }

            // Id, type id and property id are all passed through from the tapped bean.
            HouseDetails.start(mContext, bean.getId(), bean.getType_id(), bean.getProperty_id());
        }
    };
    /**
     * Only the collect button is handled. Any other child id falls through and does nothing.
     */
    private OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.house_item_btn_collect) {
                if (mContext == null) {
                    return;
                }
                if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                // When the user is not logged in, the handler stops here and the favourite flag is
                // left unchanged.
                if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                    return;
                }
                MainHomeHouseBean bean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    bean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (bean == null) {
                    return;
                }
                // The favourite flag is flipped and the row redrawn before the request is sent.
                // If the request fails, the flag is set back and the row redrawn.
                final MainHomeHouseBean house = bean;
                if (bean.isIs_favourite()) {
                    bean.setIs_favourite(false);
                    adapter.notifyItemChanged(position);
                    HouseApi.getInstance().collectHouseCancel(0, bean.getId(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            house.setIs_favourite(true);
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                        }
                    });
                } else {
                    bean.setIs_favourite(true);
                    adapter.notifyItemChanged(position);
                    // Id and type id are read now, so the success callback uses the values from
                    // the time of the click.
                    String id = bean.getId();
                    String typeId = bean.getType_id();
                    HouseApi.getInstance().collectHouse(0, id, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            house.setIs_favourite(false);
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                            // Type id "1" opens the collect dialog, with the house id passed as
                            // its property_id. Any other type id only shows the collected toast.
                            if (TextUtils.equals(typeId, "1")) {
                                showCollectHouseDialog(id);
                            } else {
                                ToastUtil.show(com.nzme.uikit.R.string.houseDetails_collect_yes);
                            }
                        }
                    });
                }
                return;
            }
        }
    };

    /**
     * Does nothing unless the context is a BaseActivity, because the dialog needs its support
     * fragment manager.
     */
    private void showCollectHouseDialog(String property_id) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            DialogCollectHouse dialogCollectHouse = DialogCollectHouse.newInstance(property_id);
            dialogCollectHouse.show(((BaseActivity) mContext).getSupportFragmentManager(), "collectHouse");
        }
    }
}
