/*
 * Binds nearby-place results to rows, showing the name, the vicinity, an open or closed label that
 * bus stations hide, the first photo or a placeholder, and a five-star rating. The photo URL comes
 * from UrlsConfig.URL_GET_Google_Photo with a parameter map that is shared across binds and
 * refilled for each row.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.GoogleNearbyListBean;
import com.alrolix.baseutils.bean.GooglePlacesOpenPhotoBean;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeighborhoodInfoBusinessesAdapter extends BaseQuickAdapter<GoogleNearbyListBean, BaseViewHolder> {
    /**
     * Reused for each bind and cleared before it is filled, so its entries only hold for the
     * current convert call.
     */
    private Map<String, String> map = new HashMap<>();

    public NeighborhoodInfoBusinessesAdapter(List<GoogleNearbyListBean> data) {
        super(R.layout.item_neighborhood_info_businesses, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoogleNearbyListBean bean) {
        holder.setText(R.id.neighborhood_info_businesses_right_tv_title, bean.getName());
        holder.setText(R.id.neighborhood_info_businesses_right_tv_address, bean.getVicinity());
        // Missing opening hours count as closed.
        if (bean.getOpening_hours() != null && bean.getOpening_hours().isOpen_now()) {
            holder.setText(R.id.neighborhood_info_businesses_right_tv_open, BaseApplication
                    .getResString(com.nzme.uikit.R.string.neighborhood_info_businesses_open));
        } else {
            holder.setText(R.id.neighborhood_info_businesses_right_tv_open, BaseApplication
                    .getResString(com.nzme.uikit.R.string.neighborhood_info_businesses_close));
        }
        // Other types set the label visible again, so a recycled row doesn't stay hidden.
        if (TextUtils.equals(bean.getType(), "bus_station")) {
            holder.setVisible(R.id.neighborhood_info_businesses_right_tv_open, false);
        } else {
            holder.setVisible(R.id.neighborhood_info_businesses_right_tv_open, true);
        }

        ImageView imageView = holder.getView(R.id.neighborhood_info_businesses_right_img);
        // A null or empty photo list loads the placeholder instead.
        if (bean.getPhotos() == null || bean.getPhotos().size() == 0) {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata).into(imageView);
        } else {
            // Only the first photo is used, cast to GooglePlacesOpenPhotoBean. Its reference goes
            // with maxwidth 480 and maxheight 320 to the "place/photo" URL builder.
            map.clear();
            map.put("photoreference", ((GooglePlacesOpenPhotoBean) bean.getPhotos().get(0)).getPhoto_reference());
            map.put("maxwidth", "480");
            map.put("maxheight", "320");
            Glide.with(MyApplication.getInstance()).load(UrlsConfig
                    .URL_GET_Google_Photo("place/photo", map)).into(imageView);
        }

        // Float.valueOf throws on a null or non-numeric rating; in that case the bar is left
        // empty at 0 of 5.
        try {
            // Shows the rating on a scale of 5, so "4.3" fills 4.3 stars.
            holder.setRating(R.id.neighborhood_info_businesses_right_ratingBar, Float
                    .valueOf(bean.getRating()), 5);
        } catch (Exception e) {
            e.printStackTrace();
            holder.setRating(R.id.neighborhood_info_businesses_right_ratingBar, 0, 5);
        }
    }
}
