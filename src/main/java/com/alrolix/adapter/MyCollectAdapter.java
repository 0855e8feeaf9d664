/*
 * Binds saved house listings into list rows. The constructor works out picture and panel sizes
 * from the screen width and reads the country setting once, and convert then fills each row. A row
 * shows either land and floor areas or bedroom, bathroom and car counts depending on the listing
 * type, plus the price, a video or 3D marker, tags, greyed text for clicked listings and a select
 * box for edit mode. Every view state is set on each bind because rows are recycled.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class MyCollectAdapter extends CommonAdapter<HouseListBean> {
    /**
     * Shared by all rows; its size is set once in the constructor.
     */
    private LinearLayout.LayoutParams params_left_2;
    /**
     * Copied from the first bound row's right panel, then reused for every later row.
     */
    private LinearLayout.LayoutParams params_right_2;
    /**
     * Set in the constructor from the stored "countryLocation" value; it decides which video link
     * counts in convert.
     */
    private boolean isChina = true;
    /**
     * Reused for each row's area text, so it must be cleared before each use.
     */
    private StringBuffer str_landarea = new StringBuffer();
    private StringBuffer str_floorarea = new StringBuffer();
    /**
     * Screen width in pixels, read once; a later rotation or resize does not change it.
     */
    private int width = com.alrolix.baseutils.utils.ScreenUtil.getScreenWidth();
    RelativeLayout.LayoutParams rightPicParams;
    RelativeLayout.LayoutParams fullWidthParams;

    public MyCollectAdapter(Context context, List<HouseListBean> data, int itemType) {
        super(context, data, itemType);

        new RelativeLayout.LayoutParams(width, width * 9 / 16);

        int dp14 = com.alrolix.baseutils.utils.ScreenUtil.getDpByPx(14);
        // A square one fifth of the screen wide, pinned to the right edge.
        rightPicParams = new RelativeLayout.LayoutParams(width / 5, width / 5);
        rightPicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // With a width of 1080, the top margin is 607 - 108 = 499, so the square starts half its
        // own height above the bottom of a 16:9 area 607 high.
        rightPicParams.topMargin = width * 9 / 16 - width / 10;
        // Centres the square inside one third of the width less dp14. With a width of 1080 and
        // dp14 at 42, this gives (1038 / 3 - 216) / 2 = (346 - 216) / 2 = 65.
        rightPicParams.rightMargin = ((width - dp14) / 3 - width / 5) / 2;

        // Spans the full width and begins just below the 16:9 area.
        fullWidthParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fullWidthParams.topMargin = width * 9 / 16;
        // The left picture is width * 7/18 wide and width * 7/24 tall, a 4:3 ratio; with a width
        // of 1080 that is 420 by 315.
        params_left_2 = new LinearLayout.LayoutParams(width * 7 / 18, width * 7 / 24);

        // The null check comes first because calling equals on a missing value would throw. Any
        // value other than exactly "China" clears the flag.
        if (ConfigManager.getInstance().loadString("countryLocation") != null && ConfigManager.getInstance().loadString("countryLocation").equals("China")) {
            isChina = true;
        } else {
            isChina = false;
        }
    }

    @Override
    public void convert(ViewHolder helper, HouseListBean item) {
        helper.getView(R.id.mainHome_item_layout_left_2, params_left_2);
        LinearLayout layout_right = helper.getView(R.id.mainHome_item_layout_right_2);
        // Only the first bound row supplies the params. Their height is forced to match the left
        // picture, and the same object is then applied to every row.
        if (params_right_2 == null) {
            params_right_2 = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
            params_right_2.height = width * 7 / 24;
        }
        layout_right.setLayoutParams(params_right_2);
        ImageView imageView = helper.getView(R.id.mainHome_item_pic_2);
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getPic(), 320)).into(imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        }
        // Types 2, 3 and 6 show land and floor areas; every other type shows room and car counts,
        // and the opposite views are hidden.
        if (item.getType().getId() == 2 || item.getType().getId() == 3 || item.getType().getId() == 6) {//these types show areas instead of rooms
            helper.setVisible(R.id.mainHome_item_tv_landarea_2, true);
            helper.setVisible(R.id.mainHome_item_tv_floorarea_2, true);
            helper.setVisible(R.id.mainHome_item_tv_bedroom_2, false);
            helper.setVisible(R.id.mainHome_item_tv_bathroom_2, false);
            helper.setVisible(R.id.mainHome_item_tv_garage_2, false);
            // A null or "0" area counts as absent and its view is hidden. For example, a land area
            // of "450" shows the land label followed by "450 m²".
            if (item.getLandarea() != null && !item.getLandarea().equals("0")) {
                // Clearing the shared buffer keeps text from an earlier row from building up in
                // front of this one.
                str_landarea.setLength(0);
                str_landarea.append("土地").append(item.getLandarea()).append(" m²");

                helper.setVisible(R.id.mainHome_item_tv_landarea_2, true);
                helper.setText(R.id.mainHome_item_tv_landarea_2, str_landarea.toString());
            } else {
                helper.setVisible(R.id.mainHome_item_tv_landarea_2, false);
            }

            if (item.getFloorarea() != null && !item.getFloorarea().equals("0")) {
                str_floorarea.setLength(0);
                str_floorarea.append("居住").append(item.getFloorarea()).append(" m²");
                helper.setVisible(R.id.mainHome_item_tv_floorarea_2, true);
                helper.setText(R.id.mainHome_item_tv_floorarea_2, str_floorarea.toString());
            } else {
                helper.setVisible(R.id.mainHome_item_tv_floorarea_2, false);
            }

            // The no-data text appears only when both areas are absent; a row with a floor area of
            // "0" and a land area of "450" hides it.
            if (item.getFloorarea() != null && !item.getFloorarea().equals("0") || item.getLandarea() != null && !item.getLandarea().equals("0")) {
                helper.setVisible(R.id.mainHome_item_tv_nodata_2, false);
            } else {
                helper.setVisible(R.id.mainHome_item_tv_nodata_2, true);
            }
        } else {
            helper.setVisible(R.id.mainHome_item_tv_landarea_2, false);
            helper.setVisible(R.id.mainHome_item_tv_floorarea_2, false);
            helper.setVisible(R.id.mainHome_item_tv_bedroom_2, true);
            helper.setVisible(R.id.mainHome_item_tv_bathroom_2, true);
            helper.setVisible(R.id.mainHome_item_tv_garage_2, true);
            // Room counts follow the same rule as areas: null or "0" hides the view, and any other
            // value is shown as given.
            if (item.getBedrooms() != null && !item.getBedrooms().equals("0")) {
                helper.setVisible(R.id.mainHome_item_tv_bedroom_2, true);
                helper.setText(R.id.mainHome_item_tv_bedroom_2, item.getBedrooms());
            } else {
                helper.setVisible(R.id.mainHome_item_tv_bedroom_2, false);
            }
            if (item.getBathrooms() != null && !item.getBathrooms().equals("0")) {
                helper.setVisible(R.id.mainHome_item_tv_bathroom_2, true);
                helper.setText(R.id.mainHome_item_tv_bathroom_2, item.getBathrooms());
            } else {
                helper.setVisible(R.id.mainHome_item_tv_bathroom_2, false);
            }
            if (item.getCarspaces() != null && !item.getCarspaces().equals("0")) {
                helper.setVisible(R.id.mainHome_item_tv_garage_2, true);
                helper.setText(R.id.mainHome_item_tv_garage_2, item.getCarspaces());
            } else {
                helper.setVisible(R.id.mainHome_item_tv_garage_2, false);
            }

            // The no-data text shows only when bedrooms, bathrooms and car spaces are all absent.
            if (item.getBedrooms() != null && !item.getBedrooms().equals("0") || item.getBathrooms() != null && !item.getBathrooms().equals("0") || item.getCarspaces() != null && !item.getCarspaces().equals("0")) {
                helper.setVisible(R.id.mainHome_item_tv_nodata_2, false);
            } else {
                helper.setVisible(R.id.mainHome_item_tv_nodata_2, true);
            }
        }
        helper.setText(R.id.mainHome_item_tv_title_2, item.getTeaser());
        helper.setText(R.id.mainHome_item_tv_address_2, item.getStreet());
        // The price text is built from the listing type id, the price method and the raw price, so
        // the same number can read differently for different types.
        helper.setText(R.id.mainHome_item_tv_auction_2, PriceUtils.initPrice(item.getType().getId(), item.getPrice_method(), item.getPrice()));

        // The video icon shows when a China link exists, or, outside China, when an overseas link
        // exists. With no video, or with isChina true and no China link, the row falls back to the
        // 3D icon when a 3D view link is set, and otherwise hides the marker.
        if (item.getVideo() == null || (TextUtils.isEmpty(item.getVideo().getChina()) && (isChina || TextUtils.isEmpty(item.getVideo().getOverseas())))) {
            if (!TextUtils.isEmpty(item.getThree_d_view())) {
                helper.setVisible(R.id.mainHome_item_pic_video_2, true);
                helper.setImageResource(R.id.mainHome_item_pic_video_2, com.nzme.uikit.R.mipmap.icon_three_view);
            } else {
                helper.setVisible(R.id.mainHome_item_pic_video_2, false);
            }
        } else {
            helper.setVisible(R.id.mainHome_item_pic_video_2, true);
            helper.setImageResource(R.id.mainHome_item_pic_video_2, com.nzme.uikit.R.mipmap.icon_new_video);
        }
        if (TextUtils.isEmpty(item.getNote())) {
            helper.setInVisible(R.id.mainHome_item_pic_note_2, false);
        } else {
            helper.setInVisible(R.id.mainHome_item_pic_note_2, true);
        }
        // The new tag follows the listing's new flag.
        if (item.isNew_listing())
            helper.setVisible(R.id.mainHome_item_tv_tag_new_2, true);
        else helper.setVisible(R.id.mainHome_item_tv_tag_new_2, false);

        if (item.isNew_listing())
            helper.setVisible(R.id.mainHome_item_tv_tag_newMarker_2, false);
        else helper.setVisible(R.id.mainHome_item_tv_tag_newMarker_2, false);


        if (item.is_open_homes()) helper.setVisible(R.id.mainHome_item_tv_tag_open_2, true);
        else helper.setVisible(R.id.mainHome_item_tv_tag_open_2, false);
        // The icon is chosen from the favourite flag, but the button is hidden further down in
        // this list.
        if (item.is_favourite())
            helper.setImageResource(R.id.mainHome_item_btn_collect_2, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
        else
            helper.setImageResource(R.id.mainHome_item_btn_collect_2, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        //点击的话 一些文字颜色改成灰色
        if (item.is_click()) {
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.mipmap.icon_bedroom_gray);
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.mipmap.icon_bathroom_gray);
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.mipmap.icon_garage_gray);
            helper.setTextColorRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_title_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_address_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_landarea_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_floorarea_2, com.nzme.uikit.R.color.colorGraySmall);
            helper.setTextColorRes(R.id.mainHome_item_tv_nodata_2, com.nzme.uikit.R.color.colorGraySmall);
        } else {
            // Restores the normal icons and colours so that a recycled row from a clicked listing
            // does not stay grey.
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.mipmap.icon_bedroom);
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.mipmap.icon_bathroom);
            helper.setTextDrawableRightRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.mipmap.icon_garage);
            helper.setTextColorRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_title_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_address_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_landarea_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_floorarea_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            helper.setTextColorRes(R.id.mainHome_item_tv_nodata_2, com.nzme.uikit.R.color.colorGrayMore_1a);
        }
        // The collect button is always hidden in this list, whatever the favourite state.
        helper.setVisible(R.id.mainHome_item_btn_collect_2, false);
        // The checked or unchecked icon is set even while the box is hidden, so it is already
        // correct when edit mode turns on.
        if (item.isSelect()) {
            helper.setImageResource(R.id.myCollect_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.myCollect_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
        // The select box appears only while the list is in edit mode.
        if (item.isEdit()) {
            helper.setVisible(R.id.myCollect_item_btn_select, true);
        } else {
            helper.setVisible(R.id.myCollect_item_btn_select, false);
        }
    }
}
