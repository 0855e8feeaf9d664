/*
 * Binds flatmate posts in three layouts chosen by each bean's item type. Types 1 and 0 map to a
 * big and a small card that share one binder, and type 2 maps to a full publish preview. Both
 * binders fill gender icons, a post type label, a summary of the wanted flatmate and a price,
 * building each text line in one reused StringBuilder. The card binder also shows the link button
 * and the user tags. The convert switch picks the binder from the holder's view type, and any
 * other view type falls through unbound.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.RoomieTagView;

import java.util.List;

public class RoomieListAdapter extends BaseMultiItemQuickAdapter<RoomieListBean, BaseViewHolder> {
    /**
     * Scratch buffer shared by both binders. Each section resets it with setLength(0) before
     * appending, so text from an earlier row or line never leaks in.
     */
    private StringBuilder str = new StringBuilder();

    public RoomieListAdapter(@Nullable List<RoomieListBean> data) {
        super(data);
        // Each bean's item type selects the layout registered under the same number.
        addItemType(1, R.layout.item_roomie_list_big);
        addItemType(0, R.layout.item_roomie_list_small);
        addItemType(2, R.layout.item_roomie_list_new);
    }

    /**
     * 找室友 type=0,1
     */
    private void convert_roomie(BaseViewHolder helper, RoomieListBean item) {
        ImageView imageView = helper.getView(R.id.roomie_item_pic);
        TextView textView = helper.getView(R.id.roomie_item_tv_user);
        GlideLoadUtils.getInstance().load(mContext
                , ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 720)
                , imageView);
        helper.setText(R.id.roomie_item_tv_user, item.getNickname());
        // Gender "1" puts the male icon after the name and "2" the female icon. Any other value,
        // null included, clears the drawables so a recycled view drops its old icon.
        if (TextUtils.equals(item.getGender(), "1")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_man, 0);
        } else if (TextUtils.equals(item.getGender(), "2")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_women, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The type label shows only for type id "1"; any other id, or a missing type, hides it.
        if (item.getType() != null
                && TextUtils.equals(item.getType().getId(), "1")) {
            helper.setText(R.id.roomie_item_tv_type, item.getType().getName());
            helper.setVisible(R.id.roomie_item_tv_type, true);
        } else {
            helper.setVisible(R.id.roomie_item_tv_type, false);
        }

        str.setLength(0);
        str.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
        if (TextUtils.equals(item.getFlatmate_gender(), "1")) {
            str.append("男生");
        } else if (TextUtils.equals(item.getFlatmate_gender(), "2")) {
            str.append("女生");
        } else {
            str.append("性别不限");
        }
        str.append("，年龄");
        if (item.getFlatmate_ages() != null) {
            for (RoomieBusinessBean bean : item.getFlatmate_ages()) {
                if (bean == null) {
                    continue;
                }
                // The separator goes in only when an age already follows the prefix. For example,
                // ages 18-25, null, 26-30 give "...，年龄18-25、26-30", and a null list leaves the
                // line ending in the prefix.
                if (!str.toString().endsWith("，年龄")) {
                    str.append("、");
                }
                str.append(bean.getName());
            }
        }
        helper.setText(R.id.roomie_item_tv_content, str);
        // The headline price comes from the linked house when there is one, and otherwise from the
        // post itself.
        if (item.getHouse() == null) {
            helper.setText(R.id.roomie_item_tv_title, item.getPrice());
        } else {
            helper.setText(R.id.roomie_item_tv_title, item.getHouse().getPrice());
        }
        // Relation "self" hides the link button. "both" or "f" shows it with the feed_link_yes
        // text and background; any other value shows it with the plain feed_link pair.
        if (TextUtils.equals(item.getRelation(), "self")) {
            helper.setGone(R.id.feed_item_btn_link, false);
        } else {
            helper.setGone(R.id.feed_item_btn_link, true);
            if (TextUtils.equals(item.getRelation(), "both")
                    || TextUtils.equals(item.getRelation(), "f")) {
                helper.setText(R.id.feed_item_btn_link
                        , BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes));
                helper.setBackgroundRes(R.id.feed_item_btn_link
                        , com.nzme.uikit.R.drawable.drawable_feed_link_yes);
            } else {
                helper.setText(R.id.feed_item_btn_link
                        , BaseApplication.getResString(com.nzme.uikit.R.string.feed_link));
                helper.setBackgroundRes(R.id.feed_item_btn_link
                        , com.nzme.uikit.R.drawable.drawable_feed_link);
            }
        }
        // The click is registered even when the button is gone, so whenever it is visible its taps
        // reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.feed_item_btn_link);

        RoomieTagView tagView = helper.getView(R.id.roomie_item_tags);
        // The tag view is also given the item type, 0 or 1, of the card it sits in.
        tagView.setData(item.getUser_tags(), item.getItemType());
    }

    /**
     * 找室友发布post type=2
     */
    private void convert_roomie_new(BaseViewHolder helper, RoomieListBean item) {
        CircleImageView circleImageView = helper.getView(R.id.roomie_publish_preview_pic_user);
        ImageView image = helper.getView(R.id.roomie_publish_preview_pic_user_big);
        // An empty avatar puts the bundled default picture in both image views. Otherwise both
        // load the same URL, the big one with the app's default rounded options.
        if (TextUtils.isEmpty(item.getAvatar())) {
            circleImageView.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
            image.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(mContext
                    , ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320)
                    , circleImageView);
            GlideLoadUtils.getInstance().load(mContext
                    , ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320)
                    , image
                    , BaseApplication.getInstance().getDefaultRoundOptions());
        }

        helper.setText(R.id.roomie_publish_preview_tv_userName, item.getNickname());
        TextView textView = helper.getView(R.id.roomie_publish_preview_tv_userName);
        if (TextUtils.equals(item.getGender(), "1")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_man, 0);
        } else if (TextUtils.equals(item.getGender(), "2")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_women, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (item.getType() != null) {
            helper.setText(R.id.roomie_publish_preview_tv_type, item.getType().getName());
            // Type id "1" gets the orange background and any other id the blue one.
            if (TextUtils.equals(item.getType().getId(), "1")) {
                helper.setBackgroundRes(R.id.roomie_publish_preview_tv_type, com.nzme.uikit.R.drawable.oval_orange_4);
            } else {
                helper.setBackgroundRes(R.id.roomie_publish_preview_tv_type, com.nzme.uikit.R.drawable.oval_blue_4);
            }
        }

        str.setLength(0);
        str.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
        if (TextUtils.equals(item.getFlatmate_gender(), "1")) {
            str.append("男生");
        } else if (TextUtils.equals(item.getFlatmate_gender(), "2")) {
            str.append("女生");
        } else {
            str.append("性别不限");
        }
        str.append("，年龄");
        if (item.getFlatmate_ages() != null) {
            for (RoomieBusinessBean bean : item.getFlatmate_ages()) {
                if (bean == null) {
                    continue;
                }
                if (!str.toString().endsWith("，年龄")) {
                    str.append("、");
                }
                str.append(bean.getName());
            }
        }
        helper.setText(R.id.roomie_publish_preview_tv_roomie, str);

        str.setLength(0);
        str.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_start_date)).append("：");
        str.append(DateUtils.getRuleTime(item.getMove_in_date(), "yyyy/MM/dd"));
        helper.setText(R.id.roomie_publish_preview_tv_start_date, str);

        str.setLength(0);
        str.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_price)).append("：");
        // Type id "1" takes the linked house's price as it is, or nothing when there is no house
        // or no price. Other posts format their own price string.
        if (item.getType() != null
                && TextUtils.equals(item.getType().getId(), "1")) {
            if (item.getHouse() != null) {
                str.append(TextUtils.isEmpty(item.getHouse().getPrice()) ? "" : item.getHouse().getPrice());
            }
        } else {
            if (!TextUtils.isEmpty(item.getPrice())) {
                // The "+" form is tested first: "500+" is stripped to "500" and shown as one
                // formatted price. A plain value such as "500" is formatted on its own.
                if (item.getPrice().contains("+")) {
                    String max = PriceUtils.toShowSinglePrice(item.getPrice().replace("+", ""));
                    str.append(max);
                } else if (!item.getPrice().contains("-")) {
                    str.append(PriceUtils.toShowSinglePrice(item.getPrice()));
                } else {
                    // Otherwise the price is "min-max", e.g. "200-300".
                    String min = PriceUtils.toShowSinglePrice(item.getPrice().split("-")[0]);
                    // The upper half is split out the same way; index 1 of "200-300" is "300". The
                    // two halves are formatted separately and then joined with "-".
                    String max = PriceUtils.toShowSinglePrice(item.getPrice().split("-")[1]);
                    str.append(min).append("-").append(max);
                }
            }
        }
        helper.setText(R.id.roomie_publish_preview_tv_term_min, str);
        helper.setText(R.id.roomie_publish_preview_tv_title, item.getTitle());
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomieListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
                convert_roomie(helper, item);
                break;
            case 2:
                convert_roomie_new(helper, item);
                break;
        }
    }
}
