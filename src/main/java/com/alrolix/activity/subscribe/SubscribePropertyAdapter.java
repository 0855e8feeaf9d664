/*
 * Binds each HouseTrackListBean to one item_subscribe_property row: a thumbnail, the month of the
 * last update, a valuation text with a trend icon, and the address. It also registers the cancel
 * button for child clicks, which SubscribeProperty handles. Every view that can vary is either set
 * or cleared on each bind, so a recycled row does not keep the previous item's image, date, value
 * or icon.
 */
package com.alrolix.activity.subscribe;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class SubscribePropertyAdapter extends BaseQuickAdapter<HouseTrackListBean, BaseViewHolder> {

    public SubscribePropertyAdapter(@Nullable List<HouseTrackListBean> data) {
        super(R.layout.item_subscribe_property, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseTrackListBean item) {
        // A null item gets nothing bound.
        if (item == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.item_imageview);
        // A missing or empty image falls back to a local placeholder and makes no network load.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            // 720 is passed to ImageUrlFormat together with the raw image value to build the URL
            // that Glide loads with the app's default rounded options.
            String url = ImageUrlUtils.ImageUrlFormat(item.getImage(), 720);

            GlideLoadUtils.getInstance().
                    load(MyApplication.getInstance(),
                            url,
                            imageView,
                            MyApplication.getInstance().getDefaultRoundOptions());
        }

        // The update label formats avm_time with a year-month pattern. It is cleared when there is
        // no avm, so a recycled row does not show another item's date.
        if (item.getAvm() != null) {
            helper.setText(R.id.item_tv_update,
                    String.format("%s更新",
                            DateUtils.getRuleTime(item.getAvm().getAvm_time(), "yyyy年MM月")));
        } else {
            helper.setText(R.id.item_tv_update, "");
        }
        // A low-high range is preferred over a single value. With low "800k" and high "900k" the
        // row shows "估价 800k - 900k"; with only avm_value "850k" it shows "估价 850k"; with neither
        // it shows "估价 --".
        if (item.getAvm() != null && !TextUtils.isEmpty(item.getAvm().getLow())
                && !TextUtils.isEmpty(item.getAvm().getHigh())) {
            helper.setText(R.id.item_tvValue,
                    String.format("估价 %s - %s",
                            item.getAvm().getLow(), item.getAvm().getHigh()));
        } else if (item.getAvm() != null && !TextUtils.isEmpty(item.getAvm().getAvm_value())) {
            helper.setText(R.id.item_tvValue,
                    String.format("估价 %s", item.getAvm().getAvm_value()));
        } else {
            helper.setText(R.id.item_tvValue, "估价 --");
        }

        TextView tvValue = helper.getView(R.id.item_tvValue);
        // The trend icon goes on the right edge of the value text. Only the exact strings "up",
        // "down" and "flat" pick an icon; any other value, including null or a missing avm, clears
        // it.
        if (item.getAvm() != null
                && TextUtils.equals(item.getAvm().getTrend_monthly(), "up")) {
            tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_up, 0);
        } else if (item.getAvm() != null
                && TextUtils.equals(item.getAvm().getTrend_monthly(), "down")) {
            tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_down, 0);
        } else if (item.getAvm() != null
                && TextUtils.equals(item.getAvm().getTrend_monthly(), "flat")) {
            tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_flat, 0);
        } else {
            // Clearing here removes an arrow left over from a row that was bound before this view
            // was recycled.
            tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        helper.setText(R.id.item_tv_address, item.getAddress());
        // Routes taps on the cancel button to the fragment's OnItemChildClickListener.
        helper.addOnClickListener(R.id.item_btn_cancel);
    }
}
