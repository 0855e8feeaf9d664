/*
 * Fills each appointment row from an AppointmentBean and its house_search record. It sets the
 * title, time span with weekday, address, contact, room summary, area and price, styles the row as
 * expired or upcoming, and wires call, house-detail and map-navigation taps. Text is built in
 * StringBuffer fields that each bind clears with setLength(0) before reuse, so binds must not
 * overlap. The isAuction flag chosen at construction decides which coordinates navigation uses and
 * when the navigation control is hidden. Image sizes come from the screen width read once in the
 * constructor and are cached in layout-params fields on the first bind.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.MapDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.AppointmentBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class MainAppointmentAdapter2 extends CommonAdapter<AppointmentBean> {
    /**
     * These are reusable builders for the row texts. Each is emptied at the start of its section
     * in convert, and its text is copied out with toString before the next row refills it.
     */
    private StringBuffer time = new StringBuffer();
    private StringBuffer address = new StringBuffer();
    private StringBuffer agents = new StringBuffer();
    private StringBuffer content = new StringBuffer();
    private StringBuffer area = new StringBuffer();
    /**
     * "1" switches navigation to the auction location. The value must not be null, because convert
     * calls equals on it.
     */
    private String isAuction = "0";

    private int width;

    public MainAppointmentAdapter2(Context context, List<AppointmentBean> datas, int layoutId) {
        // The shorter constructor treats the list as non-auction by passing "0".
        this(context, "0", datas, layoutId);
    }

    public MainAppointmentAdapter2(Context context, String isAuction, List<AppointmentBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.isAuction = isAuction;
        width = ScreenUtil.getScreenWidth();
    }

    @Override
    public void convert(final ViewHolder holder, final AppointmentBean bean) {
        // getHouse_search() is dereferenced without a null check throughout convert, so every bean
        // must carry a house_search record, a type and a category.
        holder.setText(R.id.appointment_item_tv_title, bean.getHouse_search().getTeaser());

        time.setLength(0);
        // The time reads the start, then "-" and the end in HH:mm when an end exists, then two
        // tabs and the start formatted with the EEEE pattern. A null end leaves just the start and
        // the weekday.
        time.append(DateUtils.getRuleTime(bean.getStart(), DateUtils.CDayMinute));
        if (bean.getEnd() != null) {
                time.append("-")
                        .append(DateUtils.getRuleTime(bean.getEnd(), "HH:mm"));
        }
        time.append("\t\t")
                .append(DateUtils.getRuleTime(bean.getStart(), "EEEE"));
        holder.setText(R.id.appointment_item_tv_time, time.toString());

        address.setLength(0);
        address.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_address))
                .append(bean.getHouse_search().getStreet());
        holder.setText(R.id.appointment_item_tv_address, address.toString());

        agents.setLength(0);
        agents.append("联系人\t")
                .append(bean.getHouse_search().getAgent_name());
        holder.setText(R.id.appointment_item_tv_agents, agents.toString());

        content.setLength(0);
        // Bedroom, bathroom and car-space counts are added only when present and not "0". With
        // bedrooms "3", bathrooms "2" and carspaces "0", the buffer holds "3卧室\t2浴室\t", and the
        // category value is then put in front with "\t|\t" between them.
        if (bean.getHouse_search().getBedrooms() != null && !bean.getHouse_search().getBedrooms().equals("0")) {
            content.append(bean.getHouse_search().getBedrooms()).append("卧室\t");
        }
        if (bean.getHouse_search().getBathrooms() != null && !bean.getHouse_search().getBathrooms().equals("0")) {
            content.append(bean.getHouse_search().getBathrooms()).append("浴室\t");
        }
        if (bean.getHouse_search().getCarspaces() != null && !bean.getHouse_search().getCarspaces().equals("0")) {
            content.append(bean.getHouse_search().getCarspaces()).append("车库");
        }
        // When no count was added, the category value stands alone without the separator. The two
        // inserts at index 0 run separator first and category second, so the category ends up
        // leftmost.
        if (content.length() == 0) {
            content.append(bean.getHouse_search().getCategory().getCh());
        } else {
            content.insert(0, "\t|\t");
            content.insert(0, bean.getHouse_search().getCategory().getCh());
        }

        holder.setText(R.id.appointment_item_tv_category, content.toString());

        area.setLength(0);
        // Land area is preferred. Floor area is used only when land area is null or "0", and "-"
        // is shown when both are, so landarea "0" with floorarea "120" gives "120 m²".
        if (bean.getHouse_search().getLandarea() != null && !bean.getHouse_search().getLandarea().equals("0")) {
            area.append(bean.getHouse_search().getLandarea()).append(" m²");
        } else if (bean.getHouse_search().getFloorarea() != null && !bean.getHouse_search().getFloorarea().equals("0")) {
            area.append(bean.getHouse_search().getFloorarea()).append(" m²");
        } else {
            area.append("-");
        }
        holder.setText(R.id.appointment_item_tv_content, area.toString());

        // The price label is delegated to PriceUtils.initPrice, which receives the appointment
        // type id together with the house's price method, price and project flag.
        String price = PriceUtils.initPrice(bean.getType().getId(),
                bean.getHouse_search().getPrice_method(),
                bean.getHouse_search().getPrice(),
                bean.getHouse_search().is_project());

        holder.setText(R.id.appointment_item_tv_price, price);

        // Both branches set the same colours and icons, so a row that changes between expired and
        // upcoming is fully restyled. Expired rows turn grey, show the tag image and hide the
        // tips.
        if (bean.isExpired()) {
            holder.setVisible(R.id.appointment_item_tv_tips, false);
            holder.setVisible(R.id.appointment_item_pic_tag, true);
            holder.setTextColorRes(R.id.appointment_item_tv_time, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.appointment_item_tv_agents, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.appointment_item_tv_title, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.appointment_item_tv_address, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.appointment_item_tv_price, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.appointment_item_btn_call, com.nzme.uikit.R.color.colorGraySmall);
            holder.setImageResource(R.id.appointment_item_btn_navigation, com.nzme.uikit.R.mipmap.icon_navigation_gray);
            holder.setTextDrawableTopRes(R.id.appointment_item_btn_call, com.nzme.uikit.R.mipmap.icon_call_gray);
        } else {
            holder.setTextColorRes(R.id.appointment_item_tv_time, com.nzme.uikit.R.color.colorGrayMore);
            holder.setTextColorRes(R.id.appointment_item_tv_agents, com.nzme.uikit.R.color.colorGrayMore);
            holder.setTextColorRes(R.id.appointment_item_tv_title, com.nzme.uikit.R.color.colorGrayMore);
            holder.setTextColorRes(R.id.appointment_item_tv_address, com.nzme.uikit.R.color.colorGraySuitable);
            holder.setTextColorRes(R.id.appointment_item_tv_price, com.nzme.uikit.R.color.colorRed);
            holder.setTextColorRes(R.id.appointment_item_btn_call, com.nzme.uikit.R.color.colorBlue);
            holder.setImageResource(R.id.appointment_item_btn_navigation, com.nzme.uikit.R.mipmap.icon_navigation_blue);
            holder.setTextDrawableTopRes(R.id.appointment_item_btn_call, com.nzme.uikit.R.mipmap.icon_call_blue);
            holder.setVisible(R.id.appointment_item_pic_tag, false);
            // Among upcoming rows, the tips text appears only for appointment type id 1.
            if (bean.getType().getId() == 1) {
                holder.setVisible(R.id.appointment_item_tv_tips, true);
            } else {
                holder.setVisible(R.id.appointment_item_tv_tips, false);
            }
        }
        //拨打电话
        holder.setOnClickListener(R.id.appointment_item_btn_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getHouse_search() != null) {
                    // The number comes from house_search at tap time, not at bind time.
                    CallUtils.call(context, bean.getHouse_search().getAgent_number());
                }
            }
        });

        //房源详情
        holder.setOnClickListener(R.id.appointment_item_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house id is passed to HouseDetails.start as a string.
                HouseDetails.start(context, String.valueOf(bean.getHouse_search().getId()));
            }
        });

        //导航
        holder.setOnClickListener(R.id.appointment_item_layout_navigation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("loadData", "1");
                // The map screen receives loadData "1" plus lat and lng. Auction coordinates are
                // used only in auction mode when the auction address is non-null and non-empty.
                // Otherwise the house latitude and longitude are sent.
                if (isAuction.equals("1") && bean.getHouse_search().getAuction_address() != null && !bean.getHouse_search().getAuction_address().equals("")) {
                    bundle.putString("lat", bean.getHouse_search().getAuction_lat());
                    bundle.putString("lng", bean.getHouse_search().getAuction_lng());
                } else {
                    bundle.putString("lat", bean.getHouse_search().getLatitude());
                    bundle.putString("lng", bean.getHouse_search().getLongitude());
                }
                startActivity(MapDetails.class, bundle);
            }
        });
        // Navigation is shown in non-auction mode, and in auction mode only when an auction
        // address exists. An auction row without one hides the control instead of offering the
        // house location.
        if (isAuction.equals("1") && bean.getHouse_search().getAuction_address() != null && !bean.getHouse_search().getAuction_address().equals("")) {
            holder.setVisible(R.id.appointment_item_layout_navigation, true);
        } else if (!isAuction.equals("1")) {
            holder.setVisible(R.id.appointment_item_layout_navigation, true);
        } else {
            holder.setVisible(R.id.appointment_item_layout_navigation, false);
        }

        //region 图片属性
        final CircleImageView icon = holder.getView(R.id.appointment_item_icon);
        // The icon's layout params are taken from the first bound row and resized to a square of
        // width/7, and that same object is then set on every later row. On a 1080 px wide screen
        // this is 154 px after integer division. The cast requires the icon's parent to be a
        // RelativeLayout.
        if (params_icon == null) {
            params_icon = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params_icon.width = width / 7;
            params_icon.height = width / 7;
        }
        icon.setLayoutParams(params_icon);

        // Glide is given the application instance, and the agent icon path goes through
        // ImageUrlFormat with 320.
        Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(bean.getHouse_search().getAgent_icon(), 320))
                .into(icon);

        final ImageView pic = holder.getView(R.id.appointment_item_pic);
        // The house picture gets width/4 by width*3/14, also computed once, which is 270 by 231 px
        // for a 1080 px screen. Its parent must be a LinearLayout for the cast to succeed.
        if (params_pic == null) {
            params_pic = (LinearLayout.LayoutParams) pic.getLayoutParams();
            params_pic.width = width / 4;
            params_pic.height = width * 3 / 14;
        }
        pic.setLayoutParams(params_pic);
        // A null or empty picture path shows the local no-data image instead of loading anything.
        if (!TextUtils.isEmpty(bean.getHouse_search().getPic())) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getHouse_search().getPic(), 320))
                    .into(pic);
        } else {
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        }
        //endregion

        if (bean.isEdit()) {
            // The select button is visible only in edit mode, while its checked or unchecked icon
            // always follows isSelect.
            holder.setVisible(R.id.appointment_item_btn_select, true);
        } else {
            holder.setVisible(R.id.appointment_item_btn_select, false);
        }
        if (bean.isSelect()) {
            holder.setImageResource(R.id.appointment_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            holder.setImageResource(R.id.appointment_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
    }

    /**
     * These are null until the first convert call fills them and are shared by all rows
     * afterwards.
     */
    private RelativeLayout.LayoutParams params_icon;
    private LinearLayout.LayoutParams params_pic;
}
