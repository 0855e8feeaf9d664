/*
 * Renders a merchant's sold-property records, each row with a thumbnail, address, sold date and
 * price lines, a claim reference, a delete button and a status tag. convert builds the date and
 * price lines in one reused StringBuilder, filling and handing each line to setText before the
 * buffer is cleared for the next. The delete button is registered as a child click, so handling it
 * belongs to the child-click listener the caller sets on the adapter. The tag's background follows
 * the status id, and an empty id hides the tag.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SoldListMerchantBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class MainMerchantSoldAdapter extends BaseQuickAdapter<SoldListMerchantBean, BaseViewHolder> {

    /**
     * Buffer shared by the date and price lines; each line is built only after setLength(0).
     */
    StringBuilder textBuilder = new StringBuilder();

    public MainMerchantSoldAdapter(@Nullable List<SoldListMerchantBean> data) {
        super(R.layout.item_main_merchant_sold, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SoldListMerchantBean item) {
        ImageView picture = helper.getView(R.id.main_merchant_sold_item_pic);
        // The first image is loaded through ImageUrlFormat with the size argument 320, and a null
        // or empty list shows the load-failed drawable.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(picture);
        } else {
            Glide.with(mContext)
                    .load(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
                    .into(picture);
        }

        helper.setText(R.id.main_merchant_sold_item_tv_address, item.getAddress());
        textBuilder.setLength(0);
        // The date line is the label, ": ", and the sold date formatted as "dd MMM, yyyy".
        textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.claim_sold_date))
                .append(": ")
                .append(DateUtils.getRuleTime(item.getSold_date(), "dd MMM, yyyy"));
        helper.setText(R.id.main_merchant_sold_item_tv_date, textBuilder);

        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.claim_sold_price))
                .append(": ")
                .append(item.getSold_price());
        helper.setText(R.id.main_merchant_sold_item_tv_price, textBuilder);

        // An empty or null ref is replaced on the bean itself with "", because String.replace
        // throws NullPointerException when the replacement is null.
        if (TextUtils.isEmpty(item.getRef())) {
            item.setRef("");
        }
        // The reference fills the {value} placeholder of the claim reference string, and an empty
        // ref makes the placeholder simply vanish.
        helper.setText(R.id.main_merchant_sold_item_tv_ref
                , BaseApplication.getResString(com.nzme.uikit.R.string.claim_sold_claim_ref)
                        .replace("{value}", item.getRef())
        );

        // A delete tap goes to the adapter's item-child click listener along with the row
        // position.
        helper.addOnClickListener(R.id.main_merchant_sold_item_btn_delete);

        // setVisible(false) makes the tag invisible, so it still takes up its space in the layout.
        if (TextUtils.isEmpty(item.getStatus_id())) {
            helper.setVisible(R.id.main_merchant_sold_item_tv_tag, false);
        } else {
            helper.setVisible(R.id.main_merchant_sold_item_tv_tag, true);
            helper.setText(R.id.main_merchant_sold_item_tv_tag, item.getStatus());

            // Status ids "1", "2" and "3" get their own background and any other non-empty id gets
            // the removed style, while the label text always comes from getStatus.
            switch (item.getStatus_id()) {
                // pending
                case "1":
                    helper.setBackgroundRes(R.id.main_merchant_sold_item_tv_tag
                            , com.nzme.uikit.R.drawable.drawable_main_merchant_sold_pending);
                    break;
                // claimed
                case "2":
                    helper.setBackgroundRes(R.id.main_merchant_sold_item_tv_tag
                            , com.nzme.uikit.R.drawable.drawable_main_merchant_sold_claimed);
                    break;
                // approved
                case "3":
                    helper.setBackgroundRes(R.id.main_merchant_sold_item_tv_tag
                            , com.nzme.uikit.R.drawable.drawable_main_merchant_sold_approved);
                    break;
                // removed
                default:
                    helper.setBackgroundRes(R.id.main_merchant_sold_item_tv_tag
                            , com.nzme.uikit.R.drawable.drawable_main_merchant_sold_removed);
                    break;
            }
        }

    }

}
