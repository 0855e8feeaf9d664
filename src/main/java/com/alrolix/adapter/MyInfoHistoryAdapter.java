/*
 * Binds one house listing into a fixed card layout for a pager that works through the Holder
 * interface. createView inflates the card, sizes its left and right panels from the screen width,
 * caches every child view in fields, hides the favourite button and reads the stored country
 * setting. UpdateUI then fills those cached views from a HouseListBean, so createView must run on
 * the same instance first. The type id of the listing decides whether room counts or land and
 * floor areas are shown.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.viewpager.Holder;

public class MyInfoHistoryAdapter implements Holder<HouseListBean> {
    private TextView            tv_title;
    private TextView            tv_address;
    private TextView            tv_auction;
    private TextView            tv_tag_new;
    private TextView            tv_tag_open;

    private ImageView tv_tag_newMarker;

    private TextView            tv_landarea;
    private TextView            tv_floorarea;
    private TextView            tv_bedroom;
    private TextView            tv_bathroom;
    private TextView            tv_garage;
    private TextView            tv_nodata;

    private ImageView            pic_video;
    private ImageView            pic_note;
    private ImageView            pic;
    /**
     * Reused builders for the address and area labels; each is cleared with setLength(0) before it
     * is refilled, so text from an earlier item never carries over.
     */
    private StringBuffer        str_address = new StringBuffer();
    private StringBuffer        str_landarea = new StringBuffer();
    private StringBuffer        str_floorarea = new StringBuffer();

    private LinearLayout.LayoutParams params_left_2;
    private LinearLayout layout_right_2;
    private LinearLayout.LayoutParams params_right_2;

    /**
     * Set in createView from the stored country setting and read in UpdateUI to decide whether an
     * overseas video link counts.
     */
    private boolean isChina = true;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_home_content, null, true);

        int maxWidth = ScreenUtil.getScreenWidth();
        // Multiplication comes before the integer division, so a 1080 px screen gives 1080*7/18 =
        // 420 for the left width and 1080*7/24 = 315 for the shared panel height.
        int height_left  = maxWidth * 7 / 18;
        int height_right = maxWidth * 7 / 24;

        // The left panel gets width height_left and height height_right, so both panels end up the
        // same height.
        params_left_2 = new LinearLayout.LayoutParams(height_left, height_right);
        View layout_left_2 = view.findViewById(R.id.mainHome_item_layout_left_2);
        layout_left_2.setLayoutParams(params_left_2);

        layout_right_2 = (LinearLayout)view.findViewById(R.id.mainHome_item_layout_right_2);
        // The params object from the first inflated layout is kept and given the new height; on a
        // later createView call on this instance the same object is attached to the new right
        // panel.
        if(params_right_2 == null){
            params_right_2 = (LinearLayout.LayoutParams) layout_right_2.getLayoutParams();
            params_right_2.height = height_right;
        }
        layout_right_2.setLayoutParams(params_right_2);


        pic = (ImageView) view.findViewById(R.id.mainHome_item_pic_2);

        tv_tag_newMarker = (ImageView) view.findViewById(R.id.mainHome_item_tv_tag_newMarker_2);

        tv_landarea = (TextView)view.findViewById(R.id.mainHome_item_tv_landarea_2);
        tv_floorarea = (TextView)view.findViewById(R.id.mainHome_item_tv_floorarea_2);
        tv_bedroom = (TextView)view.findViewById(R.id.mainHome_item_tv_bedroom_2);
        tv_bathroom = (TextView)view.findViewById(R.id.mainHome_item_tv_bathroom_2);
        tv_garage = (TextView)view.findViewById(R.id.mainHome_item_tv_garage_2);
        tv_nodata = (TextView)view.findViewById(R.id.mainHome_item_tv_nodata_2);
        tv_title = (TextView)view.findViewById(R.id.mainHome_item_tv_title_2);
        tv_address = (TextView)view.findViewById(R.id.mainHome_item_tv_address_2);
        tv_auction = (TextView)view.findViewById(R.id.mainHome_item_tv_auction_2);
        tv_tag_new = (TextView) view.findViewById(R.id.mainHome_item_tv_tag_new_2);
        tv_tag_open = (TextView) view.findViewById(R.id.mainHome_item_tv_tag_open_2);
        tv_title = (TextView) view.findViewById(R.id.mainHome_item_tv_title_2);
        pic_video = (ImageView) view.findViewById(R.id.mainHome_item_pic_video_2);
        pic_note = (ImageView) view.findViewById(R.id.mainHome_item_pic_note_2);

        View btn_favorite = view.findViewById(R.id.mainHome_item_btn_collect_2);
        // The favourite button is part of the shared item layout but is never shown on this card.
        btn_favorite.setVisibility(View.GONE);

        // The null check comes first because the stored value may be missing; in that case isChina
        // is false, the same as for any value other than "China".
        if(ConfigManager.getInstance().loadString("countryLocation") != null &&
                ConfigManager.getInstance().loadString("countryLocation")
                        .equals("China")){
            isChina = true;
        }else{
            isChina = false;
        }

        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, HouseListBean data) {

        // Every item sets the picture, either by loading it or by using the placeholder, so a
        // reused card never keeps the previous listing's image.
        if(!TextUtils.isEmpty(data.getPic())){
            // The image URL is passed through ImageUrlUtils.ImageUrlFormat with 320 before
            // loading.
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(data.getPic(), 320))
                    .into(pic);
        }else{
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        }

        // Type ids 2, 3 and 6 take the else branch and show land and floor area; every other id
        // shows bedroom, bathroom and garage counts.
        if((data.getType().getId() != 2)
                && (data.getType().getId() != 3)
                && (data.getType().getId() != 6)){
            tv_landarea.setVisibility(View.GONE);
            tv_floorarea.setVisibility(View.GONE);
            tv_bedroom.setVisibility(View.VISIBLE);
            tv_bathroom.setVisibility(View.VISIBLE);
            tv_garage.setVisibility(View.VISIBLE);
            // Only null or the exact string "0" hides a count; any other value, for example "3",
            // is shown as it stands.
            if(data.getBedrooms() == null || data.getBedrooms().equals("0")){
                tv_bedroom.setVisibility(View.GONE);
            }else{
                tv_bedroom.setVisibility(View.VISIBLE);
                tv_bedroom.setText(data.getBedrooms());
            }

            if(data.getBathrooms() == null || data.getBathrooms().equals("0")){
                tv_bathroom.setVisibility(View.GONE);
            }else{
                tv_bathroom.setVisibility(View.VISIBLE);
                tv_bathroom.setText(data.getBathrooms());
            }
            if(data.getCarspaces() == null || data.getCarspaces().equals("0")){
                tv_garage.setVisibility(View.GONE);
            }else{
                tv_garage.setVisibility(View.VISIBLE);
                tv_garage.setText(data.getCarspaces());
            }
            // The no-data label appears only when all three counts were hidden above, so the row
            // is never left blank.
            if( ((data.getBedrooms() == null) || (data.getBedrooms().equals("0"))) &&
                    ((data.getBathrooms() == null) || (data.getBathrooms().equals("0"))) &&
                    ((data.getCarspaces() == null) || (data.getCarspaces().equals("0"))) ){
                tv_nodata.setVisibility(View.VISIBLE);
            }else{
                tv_nodata.setVisibility(View.GONE);
            }
        }else{
            tv_landarea.setVisibility(View.VISIBLE);
            tv_floorarea.setVisibility(View.VISIBLE);
            tv_bedroom.setVisibility(View.GONE);
            tv_bathroom.setVisibility(View.GONE);
            tv_garage.setVisibility(View.GONE);

            if(data.getLandarea() == null || data.getLandarea().equals("0")){
                tv_landarea.setVisibility(View.GONE);
            }else{
                str_landarea.setLength(0);
                // A land area of "450" becomes the label "土地450 m²".
                str_landarea.append("土地").append(data.getLandarea()).append(" m²");
                tv_landarea.setVisibility(View.VISIBLE);
                tv_landarea.setText(str_landarea);
            }
            if(data.getFloorarea() == null || data.getFloorarea().equals("0")){
                tv_floorarea.setVisibility(View.GONE);
            }else{
                str_floorarea.setLength(0);
                str_floorarea.append("居住").append(data.getFloorarea()).append(" m²");
                tv_floorarea.setVisibility(View.VISIBLE);
                tv_floorarea.setText(str_floorarea);
            }
            // As in the room branch, the no-data label is shown only when both areas were hidden.
            if( ((data.getFloorarea() == null) || (data.getFloorarea().equals("0"))) &&
                    ((data.getLandarea() == null) || (data.getLandarea().equals("0"))) ){
                tv_nodata.setVisibility(View.VISIBLE);
            }else{
                tv_nodata.setVisibility(View.GONE);
            }
        }

        tv_title.setText(data.getTeaser());
        tv_address.setText(data.getStreet());
        // The price text comes from PriceUtils.initPrice, which is given the type id, price method
        // and price.
        tv_auction.setText(PriceUtils.initPrice(data.getType().getId(), data.getPrice_method(), data.getPrice()));

        // The video icon shows when there is a China video link, or, when the country setting is
        // not China, an overseas link. Otherwise the 3D icon shows if a 3D view link exists.
        if ((data.getVideo() != null) &&
                (!TextUtils.isEmpty(data.getVideo().getChina()) ||
                        (!isChina && !TextUtils.isEmpty(data.getVideo().getOverseas())))) {
            pic_video.setVisibility(View.VISIBLE);
            pic_video.setImageResource(com.nzme.uikit.R.mipmap.icon_new_video);
        } else if(!TextUtils.isEmpty(data.getThree_d_view())){
            pic_video.setVisibility(View.VISIBLE);
            pic_video.setImageResource(com.nzme.uikit.R.mipmap.icon_three_view);
        } else{
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between items.
            pic_video.setVisibility(View.INVISIBLE);
        }

        if(TextUtils.isEmpty(data.getNote())){
            pic_note.setVisibility(View.INVISIBLE);
        }else{
            pic_note.setVisibility(View.VISIBLE);
        }

        if(data.isNew_listing()){
            tv_tag_new.setVisibility(View.VISIBLE);
        }else{
            tv_tag_new.setVisibility(View.GONE);
        }

        // Both branches hide the marker image, so it stays GONE for every item; only tv_tag_new
        // reflects new_listing.
        if(data.isNew_listing()){
            tv_tag_newMarker.setVisibility(View.GONE);
        }else{
            tv_tag_newMarker.setVisibility(View.GONE);
        }

        if(data.is_open_homes()){
            tv_tag_open.setVisibility(View.VISIBLE);
        }else{
            tv_tag_open.setVisibility(View.GONE);
        }

    }
}
