/*
 * Binds each tracked-house row: a picture, a price line built from the item's AVM figures, the
 * address and an area summary from HouseSpannable. BaseQuickAdapter calls convert for each bound
 * row, and every call reuses one StringBuilder, so it is emptied before the price text is
 * assembled. Clicks on the delete button are only registered here; the handling belongs to whoever
 * listens for child clicks on this adapter.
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
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseTrackListVerticalAdapter extends BaseQuickAdapter<HouseTrackListBean, BaseViewHolder> {

    /**
     * Scratch buffer reused across rows for the price text; each convert call clears it before
     * writing.
     */
    private StringBuilder builder = new StringBuilder();

    public HouseTrackListVerticalAdapter(@Nullable List<HouseTrackListBean> data) {
        super(R.layout.item_house_track_list_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseTrackListBean item) {
        if(item==null){
            return;
        }

        ImageView imageView = helper.getView(R.id.house_track_list_item_pic);
        // Items with no image get the no-data drawable directly, without a Glide request.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(item.getImage(),720),
                    imageView,
                    MyApplication.getInstance().getDefaultRoundOptions());
        }

        builder.setLength(0);
        // The low–high range wins over the single value: low "1.2M" and high "1.5M" give "1.2M -
        // 1.5M"; avm_value is used only when either end is empty.
        if(item.getAvm()!=null){
            if(!TextUtils.isEmpty(item.getAvm().getLow())&&!TextUtils.isEmpty(item.getAvm().getHigh())){
                builder.append(item.getAvm().getLow())
                        .append(" - ")
                        .append(item.getAvm().getHigh());
            }else if(!TextUtils.isEmpty(item.getAvm().getAvm_value())){
                builder.append(item.getAvm().getAvm_value());
            }
        }
        // When the AVM is missing or all its fields are empty, the title shows "--" rather than
        // staying blank.
        if (TextUtils.isEmpty(builder)) {
            builder.append("--");
        }
        helper.setText(R.id.house_track_list_item_pic_tv_title, builder);
        helper.setText(R.id.house_track_list_item_pic_tv_address,item.getAddress());
        helper.setText(R.id.house_track_list_item_pic_tv_content,
                HouseSpannable.getHouseArea(item.getFloorArea(),item.getLandArea()));
        helper.addOnClickListener(R.id.house_track_list_item_pic_btn_delete);

    }

}
