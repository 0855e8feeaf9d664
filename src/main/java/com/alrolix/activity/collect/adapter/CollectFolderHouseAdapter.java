/*
 * Binds the saved house listings of one collection folder to list rows and handles their favourite
 * toggles and navigation. convert fills each row from a HouseListBean: an image pager, status
 * tags, a price or sold-price title, the address and a short description, and it dims rows the
 * user has already seen. The row and favourite-button listeners get the row's data index, computed
 * when the row is bound as layout position minus header rows. The favourite button adds or removes
 * the house from the folder set by setFolderId and, on success, flips the bean's is_favourite flag
 * and redraws the list. Loading indicators and the follow-up collect dialog appear only when the
 * adapter's context is a BaseActivity.
 */
package com.alrolix.activity.collect.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.adapter.HouseListViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FolderApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.AlrolixViewHolder;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;

import java.util.List;

import okhttp3.Headers;

public class CollectFolderHouseAdapter extends BaseQuickAdapter<HouseListBean, AlrolixViewHolder> {
    /**
     * Holds only the pager adapter from the most recent bind; each row gets its own instance.
     */
    private HouseListViewPagerAdapter adapter;
    /**
     * Empty until setFolderId is called, in which case add and remove requests are sent with an
     * empty folder id.
     */
    private String folderId = "";

    public CollectFolderHouseAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_collect_folder_house, data);
    }

    /**
     * These helpers do nothing unless the context is a BaseActivity, since the calls they make
     * exist only there.
     */
    private void dismissLoading() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoading();
        }
    }
    /**
     * Shown after a successful add when the house's type_id is "1", under the fragment tag
     * collectHouse.
     */
    private void showCollectHouseDialog(String houseid) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            DialogCollectHouse.newInstance(houseid).show(((BaseActivity) mContext).getSupportFragmentManager(), "collectHouse");
        }
    }
    private void showLoading() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading();
        }
    }
    @Override
    protected void convert(@NonNull AlrolixViewHolder helper, HouseListBean item) {
        // A fresh pager adapter on every bind replaces the recycled row's old images; tapping a
        // page opens the same screen as tapping the row.
        final ViewPager viewPager = helper.getView(R.id.houseList_item_viewPager);
        viewPager.setAdapter(adapter = new HouseListViewPagerAdapter(mContext, item.getImages()));
        adapter.setOnItemClickListener(position -> startHouseActivity(viewPager, item));

        //button
        helper.setText(R.id.houseList_item_btn_collect, item.is_favourite() ? "取消收藏" : "收藏");
       helper.setCompoundDrawablesWithIntrinsicBounds(R.id.houseList_item_btn_collect,
                item.is_favourite() ? com.nzme.uikit.R.mipmap.ic_folder_collect_yes : com.nzme.uikit.R.mipmap.ic_folder_collect_no, 0, 0, 0);

        helper.setVisible(R.id.houseList_item_tag_note, item.haveUserNote());
        helper.setGone(R.id.houseList_item_tag_new, item.isNew_listing());
        helper.setGone(R.id.houseList_item_tag_openHome, item.is_open_homes());
        // An empty open-home label falls back to the generic open-home string.
        if (TextUtils.isEmpty(item.getOpen_home_label())) {
            helper.setText(R.id.houseList_item_tag_openHome, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_openHome));
        } else {
            helper.setText(R.id.houseList_item_tag_openHome, item.getOpen_home_label());
        }
        helper.setGone(R.id.houseList_item_tag_offPlan, item.isIs_off_plan());
        // An off-plan listing that is also new homes shows only the off-plan tag, because the
        // new-homes tag requires is_off_plan to be false.
        helper.setGone(R.id.houseList_item_tag_newHomes, item.isNew_homes() && !item.isIs_off_plan());

        helper.setText(R.id.houseList_item_tv_update, item.getList_at_label());
        // The label colour arrives as a string; a missing or malformed value makes parseColor
        // throw, and the label falls back to the blue resource.
        try {
            helper.setTextColor(R.id.houseList_item_tv_update, Color.parseColor(item.getList_at_label_color()));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setTextColor(R.id.houseList_item_tv_update, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }

        helper.setGone(R.id.houseList_item_tag_archiland, item.isIs_archiland());
        helper.setGone(R.id.houseList_item_tag_360, !TextUtils.isEmpty(item.getThree_d_view()));
        helper.setGone(R.id.houseList_item_tag_video, item.is_video());

        // A house counts as seen if the bean says so or its id is in the local history database;
        // the else branch resets alpha because recycled rows keep the previous item's 0.4.
        if (item.is_viewed() || HouseHistoryDbUtils.isExistHouseId(item.getId())) {
            helper.setAlpha(R.id.houseList_item_tv_address, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_content, 0.4f);
        } else {
            helper.setAlpha(R.id.houseList_item_tv_address, 1.0f);
            helper.setAlpha(R.id.houseList_item_tv_content, 1.0f);
        }

        // Both listeners fix their data index at bind time; the index is refreshed on the next
        // bind, such as the one notifyDataSetChanged triggers.
        helper.getConvertView().setOnClickListener(new HouseClickListener(viewPager, helper.getLayoutPosition()));
        helper.setOnClickListener(R.id.houseList_item_btn_collect, new CollectClickListener(helper, helper.getLayoutPosition()));

        // Status "2" swaps the price for the sold-price template, with {value} replaced by the
        // sold price or by nothing when that is empty.
        if (TextUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.houseList_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_price)
                    .replace("{value}", TextUtils.isEmpty(item.getSold_price()) ? "" : item.getSold_price()));
        } else {
            helper.setText(R.id.houseList_item_tv_title, item.getPrice());
        }

        helper.setText(R.id.houseList_item_tv_address, item.getHouseAddress());
        // Projects with an office name show the sales team instead of the bedroom and bathroom
        // summary.
        if (item.is_project() && !TextUtils.isEmpty(item.getOffice_name())) {
            helper.setText(R.id.houseList_item_tv_content, String.format("销售团队：%s", item.getOffice_name()));
        } else {
            helper.setText(R.id.houseList_item_tv_content,
                    HouseSpannable.getHouseArea(null,null, item.getBedrooms(), item.getBathrooms()));
        }
    }
    private class CollectClickListener implements View.OnClickListener {
        private int position;

        public CollectClickListener(BaseViewHolder helper, int layoutPosition) {
            // Header rows shift layout positions, so with one header, layout position 3 becomes
            // data index 2.
            position = layoutPosition - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            // Nothing happens unless UserConfig.isLogin reports a logged-in user.
            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                return;
            }

            // Ignores an index beyond a list that has since shrunk, and a null entry.
            if (position >= getData().size()) {
                return;
            }

            if (getData().get(position) == null) {
                return;
            }

            // The bean is captured before the request, so the callback updates that object even if
            // the list changes meanwhile.
            final HouseListBean obj = getData().get(position);
            showLoading();
            if (obj.is_favourite()) {
                FolderApi.INSTANCE.folderHouseRemove(obj.getId(),folderId, new HttpNewListener<Object>() {
                    @Override
                    public void HttpSucceed(@NonNull String msg, Headers headers, Object result) {
                        dismissLoading();
                        // Loading is dismissed first; the bean and list stay untouched if the
                        // activity was destroyed while the request ran.
                        if (obj != null && mContext != null){
                            if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()){
                                return;
                            }
                            obj.setIs_favourite(false);
                            notifyDataSetChanged();
                            ToastUtil.show(com.nzme.uikit.R.string.houseDetails_collect_no);
                        }
                    }

                    @Override
                    public void HttpFail(ApiException apiException) {
                        dismissLoading();
                    }
                });
            } else {
                // Analytics is logged when the add is sent, before the server answers.
                GoogleAnalyticsUtils.logFavourite(GoogleAnalyticsUtils.getHouseType(obj.getType_id()), obj.getId());

                FolderApi.INSTANCE.folderHouseAdd(obj.getId(),folderId, new HttpNewListener<Object>() {
                    @Override
                    public void HttpSucceed(@NonNull String msg, Headers headers, Object result) {
                        dismissLoading();
                        if (obj != null && mContext != null){
                            if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()){
                                return;
                            }
                            obj.setIs_favourite(true);
                            notifyDataSetChanged();
                            // Houses with type_id "1" open the collect dialog instead of the plain
                            // success toast.
                            if (TextUtils.equals(obj.getType_id(), "1")) {
                                showCollectHouseDialog(obj.getId());
                            }else{
                                ToastUtil.show(com.nzme.uikit.R.string.houseDetails_collect_yes);
                            }
                        }
                    }

                    @Override
                    public void HttpFail(ApiException apiException) {
                        dismissLoading();
                    }
                });
            }
        }
    }

    private class HouseClickListener implements View.OnClickListener {
        private View view;
        private int position;

        public HouseClickListener(View view, int layoutPosition) {
            this.view = view;
            position = layoutPosition - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            startHouseActivity(view, getData().get(position));
        }
    }
    /**
     * Rows that are already bound read the field when tapped, so they use the new folder.
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Chooses the destination in this order: an attached property bean opens property details with
     * its id and address, a non-empty property_id with type_id "-99" opens property details
     * without an address, and anything else opens house details with the pager view and images.
     */
    private void startHouseActivity(View viewPager, HouseListBean item) {
        if (item.getPropertyBean() != null) {
            PropertyDetails.start(mContext, item.getPropertyBean().getId(), item.getPropertyBean().getAddress());
        } else if (!TextUtils.isEmpty(item.getProperty_id()) && TextUtils.equals(item.getType_id(), "-99")) {
            PropertyDetails.start(mContext, item.getProperty_id(), null);
        } else {
            HouseDetails.start(mContext, item.getId(), item.getType_id(), null, null, viewPager, item.getImages());
        }
    }

}
