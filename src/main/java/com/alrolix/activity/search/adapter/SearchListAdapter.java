/*
 * Binds a mixed search result list in which each SearchTagListBean wrapper holds one kind of
 * record: an ad, car, house, flatmate, university or sold listing. The constructor maps each item
 * type number to a row layout. convert then reads the type of the recycled holder and hands the
 * matching sub-bean to one private binder. Binders fill views by id and set each state explicitly,
 * because rows are reused, and several share one scratch StringBuilder. notifyStyle switches house
 * rows between two layouts and binders, and the flag and the layout registered for type 1 change
 * together.
 */
package com.alrolix.activity.search.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CarListBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.RentSchoolAroundBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.bean.SearchTagListBean;
import com.alrolix.baseutils.bean.SoldListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.HouseTagLayout;

import java.util.List;

public class SearchListAdapter extends BaseMultiItemQuickAdapter<SearchTagListBean, BaseViewHolder> {
    /**
     * Scratch buffer reused for composed row text; each binder that uses it clears it with
     * setLength(0) first, so the previous row's text never carries over.
     */
    private StringBuilder textBuilder = new StringBuilder();
    /**
     * Selects both the layout registered for type 1 and the binder convert calls for it; it is
     * false at construction.
     */
    private boolean isUnifiedStyle = false;

    public SearchListAdapter(@Nullable List<SearchTagListBean> data) {
        super(data);
        // item types: 0 unknown, 1 house, 2 ad, 3 roomie, 4 university, 5 car, 7 sold
        addItemType(0, R.layout.item_search_list_unknow);
        addItemType(2, R.layout.item_search_list_ad);
        addItemType(5, R.layout.item_search_list_car);
        // The flag is still false here, so type 1 starts with the house layout. The car layout is
        // used for houses only after notifyStyle(true); that works because it shares the
        // house_item_* view ids the unified binder writes to.
        addItemType(1, isUnifiedStyle ? R.layout.item_search_list_car : R.layout.item_search_list_house);
        addItemType(3, R.layout.item_search_list_roomie);
        addItemType(4, R.layout.item_search_list_university);
        addItemType(7, R.layout.item_search_list_sold);
    }

    private void ad_convert(BaseViewHolder helper, ADBean item) {
        if (item == null) {
            return;
        }
        ImageView img = helper.getView(R.id.search_list_item_ad_pic);
        // Ads show only an image. A missing URL falls back to the no-data picture, and this
        // formatter call passes 720 where the other rows pass 320.
        if (TextUtils.isEmpty(item.getImg())) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(item.getImg(), 720), img);
        }
    }

    private void car_convert(BaseViewHolder helper, CarListBean carListBean) {
        if (carListBean == null) {
            return;
        }
        ImageView img = helper.getView(R.id.house_item_pic);
        if (TextUtils.isEmpty(carListBean.getCover())) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(carListBean.getCover(), 320), img);
        }
        helper.setText(R.id.house_item_tv_1, carListBean.getTitle());
        helper.setText(R.id.house_item_tv_2, carListBean.getPrice());
        HouseTagLayout houseTagLayout = helper.getView(R.id.house_item_tags);
        // Car beans supply no tags, so car rows always hand null to the tag layout.
        houseTagLayout.setTags(null);
    }

    private void house_convert(BaseViewHolder helper, HouseListBean item) {
        if (item == null) {
            return;
        }
        ImageView img = helper.getView(R.id.house_item_pic);
        // Only the first image is used. Thanks to the short-circuit order, get(0) never runs on a
        // null or empty list, and an empty first URL also falls back to the no-data picture.
        if (item.getImages() == null || item.getImages().isEmpty() || TextUtils.isEmpty(item.getImages().get(0))) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320), img);
        }
        helper.setText(R.id.house_item_tv_1, item.getPrice_bold());
        // Builds a two-line address. For street "1 A St", suburb "X" and district "Y" it gives "1
        // A St\nX, Y". The newline is always added, and the second line stays blank unless both
        // suburb and district are non-empty.
        textBuilder.setLength(0);
        if (!TextUtils.isEmpty(item.getStreet())) {
            textBuilder.append(item.getStreet());
        }
        textBuilder.append("\n");
        if (!TextUtils.isEmpty(item.getSuburb_name()) && !TextUtils.isEmpty(item.getDistrict_name())) {
            textBuilder.append(item.getSuburb_name()).append(", ").append(item.getDistrict_name());
        }
        helper.setText(R.id.house_item_tv_2, textBuilder);
        helper.setText(R.id.house_item_tv_3, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(),
                item.getCarspaces()));
        // Both branches set the icon, so a recycled row never keeps the previous row's favourite
        // state.
        if (item.isIs_favourite()) {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_yes);
        } else {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_no);
        }
        HouseTagLayout houseTagLayout = helper.getView(R.id.house_item_tags);
        houseTagLayout.setTags(item.getTags());

        // Taps on the favourite button go to the item-child click listener set on the adapter, not
        // to this binder.
        helper.addOnClickListener(R.id.house_item_btn_collect);
    }

    private void house_convert_unified_style(BaseViewHolder helper, HouseListBean item) {
        if (item == null) {
            return;
        }
        ImageView img = helper.getView(R.id.house_item_pic);
        if (item.getImages() == null || item.getImages().isEmpty() || TextUtils.isEmpty(item.getImages().get(0))) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320), img);
        }
        // The unified style puts the teaser and bold price into the car layout's two text views
        // and shows tags; address, room counts and the favourite button are left out.
        helper.setText(R.id.house_item_tv_1, item.getTeaser());
        helper.setText(R.id.house_item_tv_2, item.getPrice_bold());
        HouseTagLayout houseTagLayout = helper.getView(R.id.house_item_tags);
        houseTagLayout.setTags(item.getTags());
    }

    private void roomie_convert(BaseViewHolder helper, RoomieListBean item) {
        ImageView imgAvatar = helper.getView(R.id.rent_roomie_recommend_item_pic);
        // The type badge is shown only when a type exists, since setGone with true keeps it
        // visible. Type id "1" gets the "yes" background and any other id the "no" background.
        if (item.getType() != null) {
            helper.setGone(R.id.rent_roomie_recommend_item_tv_house, true);
            helper.setText(R.id.rent_roomie_recommend_item_tv_house, item.getType().getName());
            if (TextUtils.equals(item.getType().getId(), "1")) {
                helper.setBackgroundRes(R.id.rent_roomie_recommend_item_tv_house, com.nzme.uikit.R.drawable.drawable_roomie_house_yes);
            } else {
                helper.setBackgroundRes(R.id.rent_roomie_recommend_item_tv_house, com.nzme.uikit.R.drawable.drawable_roomie_house_no);
            }
        } else {
            helper.setGone(R.id.rent_roomie_recommend_item_tv_house, false);
        }
        if (TextUtils.isEmpty(item.getAvatar())) {
            imgAvatar.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320), imgAvatar);
        }
        helper.setText(R.id.rent_roomie_recommend_item_tv_title, item.getNickname());
        helper.setText(R.id.rent_roomie_recommend_item_tv_address, item.getLive_at_label());


        // Joins the non-null user tags with a full-width comma, so tags A, null, B give "A，B". A
        // null list gives empty text.
        textBuilder.setLength(0);
        if (item.getUser_tags() != null) {
            for (RoomieBusinessBean value : item.getUser_tags()) {
                if (value == null) continue;
                if (textBuilder.length() != 0) {
                    textBuilder.append("，");
                }
                textBuilder.append(value.getName());
            }
        }
        helper.setText(R.id.rent_roomie_recommend_item_tv_tag, textBuilder);

        TextView textView = helper.getView(R.id.rent_roomie_recommend_item_tv_title);
        // Gender "1" and "2" put the man or woman icon after the name. Any other value clears the
        // drawable, so a reused row loses an old icon.
        if (TextUtils.equals(item.getGender(), "1")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_man, 0);
        } else if (TextUtils.equals(item.getGender(), "2")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_women, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The chat button is visible only when getNetease_id is non-empty, but its click listener
        // is registered either way.
        if (TextUtils.isEmpty(item.getNetease_id())) {
            helper.setVisible(R.id.rent_roomie_recommend_item_btn_chat, false);
        } else {
            helper.setVisible(R.id.rent_roomie_recommend_item_btn_chat, true);
        }
        helper.addOnClickListener(R.id.rent_roomie_recommend_item_btn_chat);
    }

    private void sold_convert(BaseViewHolder helper, SoldListBean item) {
        if (item == null) {
            return;
        }
        ImageView img = helper.getView(R.id.house_item_pic);
        if (item.getImages() == null || item.getImages().isEmpty() || TextUtils.isEmpty(item.getImages().get(0))) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320), img);
        }
        helper.setText(R.id.house_item_tv_1, item.getTitle());
        // The label is "售出价格：" (sold price) followed by the bold price. An empty or null price
        // leaves nothing after it, so the word "null" is never shown.
        helper.setText(R.id.house_item_tv_2, String.format("售出价格：%s", TextUtils.isEmpty(item.getPrice_bold()) ? "" : item.getPrice_bold()));
        // The third line appears only when sold info and its date both exist. The date is
        // reformatted to the pattern "yyyy年MM月" and followed by "成交" (deal closed).
        if (item.getSold_info() == null || TextUtils.isEmpty(item.getSold_info().getSold_date())) {
            helper.setVisible(R.id.house_item_tv_3, false);
        } else {
            helper.setVisible(R.id.house_item_tv_3, true);
            helper.setText(R.id.house_item_tv_3, String.format("%s成交",
                    DateUtils.getRuleTime(item.getSold_info().getSold_date(), "yyyy年MM月")));
        }
    }

    private void university_convert(BaseViewHolder helper, RentSchoolAroundBean item) {
        if (item == null) {
            return;
        }
        ImageView img = helper.getView(R.id.house_item_pic);
        if (TextUtils.isEmpty(item.getBg_img())) {
            img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(item.getBg_img(), 320), img);
        }
        helper.setText(R.id.house_item_tv_1, item.getCn_name());
        helper.setText(R.id.house_item_tv_2, item.getName());
        // The house count replaces the "{value}" placeholder in the string resource.
        helper.setText(R.id.house_item_tv_3, BaseApplication.getResString(com.nzme.uikit.R.string.main_home_rent_school_around_num).
                replace("{value}", item.getHouse_count()));
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTagListBean item) {
        // Dispatches on the holder's view type, which the base adapter takes from the wrapper's
        // item type, and each case reads only the sub-bean for that type. Type 0 has a layout but
        // no case here, so unknown rows inflate the placeholder and bind nothing.
        switch (helper.getItemViewType()) {
            case 2:
                ad_convert(helper, item.getAd());
                break;
            case 5:
                car_convert(helper, item.getCar());
                break;
            case 1:
                // This must match the layout registered for type 1. The unified binder expects the
                // car layout, while the house binder also fills house_item_tv_3 and the collect
                // button.
                if (isUnifiedStyle) {
                    house_convert_unified_style(helper, item.getHouse());
                } else {
                    house_convert(helper, item.getHouse());
                }
                break;
            case 3:
                roomie_convert(helper, item.getFlatmate());
                break;
            case 4:
                university_convert(helper, item.getUniversity());
                break;
            case 7:
                sold_convert(helper, item.getSold());
                break;
        }
    }

    /**
     * Updates the flag and re-registers the type 1 layout in one call, so the binder chosen in
     * convert and the registered layout stay matched.
     */
    public void notifyStyle(boolean isUnifiedStyle) {
        this.isUnifiedStyle = isUnifiedStyle;
        addItemType(1, isUnifiedStyle ? R.layout.item_search_list_car : R.layout.item_search_list_house);
    }
}
