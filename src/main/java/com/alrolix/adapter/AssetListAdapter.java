/*
 * Binds tracked-property rows: a rounded photo, a valuation text, its update month, the address
 * and a floor/land area string. The valuation is assembled in one shared StringBuilder, which each
 * bind clears before use.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class AssetListAdapter extends BaseQuickAdapter<HouseTrackListBean, BaseViewHolder> {
    private StringBuilder str = new StringBuilder();

    public AssetListAdapter(@Nullable List<HouseTrackListBean> data) {
        super(R.layout.item_asset_list, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, HouseTrackListBean item) {
        // A null item returns before any view is touched, so that row keeps whatever its recycled
        // views last showed.
        if (item == null)
            return;
        ImageView imageView = holder.getView(R.id.item_asset_list_iv);
        // A null or empty image URL shows the no-data placeholder; otherwise the URL is formatted
        // with 720 and loaded with the app's rounded-corner options.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImage(), 720), imageView,
                    MyApplication.getInstance().getDefaultRoundOptions());
        }
        str.setLength(0);
        if (item.getAvm() != null) {
            // A low-high range is used only when both ends are non-empty, e.g. "800k" and "900k"
            // give "800k - 900k"; otherwise the single avm_value is used if present.
            if (TextUtils.isEmpty(item.getAvm().getLow()) || TextUtils.isEmpty(item.getAvm().getHigh())) {
                if (!TextUtils.isEmpty(item.getAvm().getAvm_value()))
                    str.append(item.getAvm().getAvm_value());
            } else {
                str.append(item.getAvm().getLow()).append(" - ").append(item.getAvm().getHigh());
            }
            // The update time comes from avm; a row without avm has its time text cleared.
            holder.setText(R.id.item_asset_list_avm_time, String.format("%s更新", DateUtils.getRuleTime(item.getAvm().getAvm_time(), "yyyy年MM月")));
        } else {
            holder.setText(R.id.item_asset_list_avm_time, "");
        }
        // Covers a null avm as well as an avm with no usable range or value, so the price text is
        // never blank.
        if (TextUtils.isEmpty(str))
            str.append("--");
        holder.setText(R.id.item_asset_list_avm, str);
        holder.setText(R.id.item_asset_list_address, item.getAddress());
        holder.setText(R.id.item_asset_list_area, HouseSpannable.getHouseArea(item.getFloorArea(), item.getLandArea()));
    }
}
