/*
 * Binds HouseListBean items to item_feed_user_house rows with a price, a title line and the first
 * listing image. Items whose type_id is "-99" get an address built in a shared StringBuilder and a
 * price coloured with the literal #ff3838. Every other item shows its teaser and the colorRed
 * resource instead. A missing or empty image list shows a no-data picture; otherwise the first
 * image is loaded through GlideLoadUtils at size 200.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class FeedUserHouseAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder>{
    /**
     * One builder is reused for every row and cleared with setLength(0) before each address is
     * built, so text from one row never leaks into the next.
     */
    private StringBuilder addressBuilder;
    public FeedUserHouseAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_feed_user_house, data);
        this.addressBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {
        helper.setText(R.id.feed_user_house_item_tv_price, item.getPrice_bold());
        if(TextUtils.equals(item.getType_id(), "-99")){
            addressBuilder.setLength(0);
            // With no address object, the title is street, a newline, then suburb, each skipped
            // when empty; e.g. street "1 Main St" and suburb "Oakvale" give "1 Main St\nOakvale".
            if(item.getAddress() == null){
                if (!TextUtils.isEmpty(item.getStreet())) {
                    addressBuilder.append(item.getStreet()).append("\n");
                }
                if(!TextUtils.isEmpty(item.getSuburb_name())){
                    addressBuilder.append(item.getSuburb_name());
                }
            }
            else{
                // Otherwise the non-empty labels are joined with ", ". The separator is added only
                // once the builder already holds text, so blank labels leave no doubled commas:
                // ["12 Rd", "", "Town"] gives "12 Rd, Town".
                for (String label : item.getAddressList()) {
                    if (TextUtils.isEmpty(label)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(addressBuilder)) {
                        addressBuilder.append(", ");
                    }
                    addressBuilder.append(label);

                }
            }
            helper.setText(R.id.feed_user_house_item_tv_title, addressBuilder);
            helper.setTextColor(R.id.feed_user_house_item_tv_price, Color.parseColor("#ff3838"));
        }else{
            helper.setText(R.id.feed_user_house_item_tv_title, item.getTeaser());
            helper.setTextColor(R.id.feed_user_house_item_tv_price, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
        }
        ImageView imageView = helper.getView(R.id.feed_user_house_item_pic);
        // Only the first image is used as the thumbnail.
        if(item.getImages() == null || item.getImages().isEmpty()){
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }else{
            GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(item.getImages().get(0)
                            , 200), imageView);
        }
    }
}
