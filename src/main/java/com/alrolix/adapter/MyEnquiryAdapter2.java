/*
 * Binds one EnquiryListBean to a row of an enquiry list, showing the agent avatar, an office logo
 * sized from the screen width, a colour strip, the name and body, a title picked by enquiry type,
 * an optional phone row, a flow of spec tags, the send time and status, and a selection marker for
 * edit mode. The avatar LayoutParams are built once in the constructor. The logo LayoutParams are
 * taken from the first bound row and reused for all later rows. Tapping the title opens an agent,
 * company or house detail screen chosen by the same type switch, and tapping the phone button
 * starts a call.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.bean.EnquiryListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;

import java.util.List;

/**
 * 我的咨询
 */
@Deprecated
public class MyEnquiryAdapter2 extends CommonAdapter<EnquiryListBean> {
    /**
     * Built once in the constructor as a square of one sixth of the screen width with 10dp
     * margins. For example, a width of 1080 gives 180px. The same object is handed to every row's
     * avatar.
     */
    private RelativeLayout.LayoutParams params_icon;
    /**
     * Stays null until the first convert. It then holds the first row's logo LayoutParams, resized
     * and applied to every later row.
     */
    private RelativeLayout.LayoutParams params_logo;
    /**
     * Read once when the adapter is created, so both size rules use that width.
     */
    private int width = ScreenUtil.getScreenWidth();
    private DialogLoading loading;


    public MyEnquiryAdapter2(Context _context, List<EnquiryListBean> _benefits, int _itemLayoutId) {
        super(_context, _benefits, _itemLayoutId);
        // Converts 10dp into pixels for the avatar margins on all four sides.
        int margins = ScreenUtil.getPxByDp(10);
        params_icon = new RelativeLayout.LayoutParams(width / 6, width / 6);
        params_icon.setMargins(margins, margins, margins, margins);
    }

    @Override
    public void convert(ViewHolder holder, final EnquiryListBean bean) {
        CircleImageView imageView = holder.getView(R.id.myEnquiry_item_icon, params_icon);
        // Only null falls back to the default avatar, and any non-null value, including an empty
        // one, goes to Glide.
        if (bean.getAgent_icon() != null) {
            Glide.with(MyApplication.getInstance()).load(bean.getAgent_icon()).into(imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        }

        ImageView imageViewLogo = holder.getView(R.id.myEnquiry_item_pic_office);
        // For example, a width of 1080 makes the logo 360 by 108 pixels.
        if (params_logo == null) {
            params_logo = (RelativeLayout.LayoutParams) imageViewLogo.getLayoutParams();
            params_logo.width = width / 3;
            params_logo.height = width / 10;
        }
        imageViewLogo.setLayoutParams(params_logo);

        Glide.with(MyApplication.getInstance()).load(bean.getIcon()).into(imageViewLogo);

        // Any exception from parsing the colour, such as malformed text, drops to the catch
        // branch, which uses colorBlue instead.
        try {
            holder.setBackgroundColor(R.id.myEnquiry_item_pic_office_color, Color.parseColor(bean.getUnderline_color()));
        } catch (Exception e) {
            holder.setBackgroundColor(R.id.myEnquiry_item_pic_office_color, context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }

        holder.setText(R.id.myEnquiry_item_tv_name, bean.getAgent_name());
        holder.setText(R.id.myEnquiry_item_tv_content, bean.getBody());

        // Only "agent" and "company" get their own titles, and every other value gets the house
        // title. The switch on a String needs a non-null type.
        switch (bean.getType()) {
            case "agent":
                holder.setText(R.id.myEnquiry_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.agentDetails_title));
                break;
            case "company":
                holder.setText(R.id.myEnquiry_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.companyDetails_title));
                break;
            default:
                holder.setText(R.id.myEnquiry_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_title));
                break;
        }

        // Both branches set visibility, so a recycled row never keeps the phone row from an
        // earlier bean.
        if (bean.getPhone_number() != null) {
            holder.setVisible(R.id.myEnquiry_item_layout_phone, true);
            holder.setText(R.id.myEnquiry_item_tv_phone, bean.getPhone_number());
        } else {
            holder.setVisible(R.id.myEnquiry_item_layout_phone, false);
        }

        FlowLayout flowLayout = holder.getView(R.id.myEnquiry_item_tv_flowLayout);
        // Clears tags left by an earlier bean before new ones are added to a reused row.
        flowLayout.removeAllViews();
        if (bean.getEnquiry_spec() == null || bean.getEnquiry_spec().size() == 0) {
            holder.setVisible(R.id.myEnquiry_item_tv_flowLayout_title, false);
        } else {
            holder.setVisible(R.id.myEnquiry_item_tv_flowLayout_title, true);
            for (EnquiryBean enquiry : bean.getEnquiry_spec()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_flowlayout_enquiry, flowLayout, false);
                // Prefers ch and uses field only when ch is null or empty.
                if (enquiry.getCh() != null && !enquiry.getCh().equals("")) {
                    textView.setText(enquiry.getCh());
                } else {
                    textView.setText(enquiry.getField());
                }
                flowLayout.addView(textView);
            }
        }

        // The formatted send time goes into the view's text.
        holder.setText(R.id.myEnquiry_item_tv_time, DateUtils.getRuleTime(bean.getSent_at(), "yyyy/MM/dd HH:mm"));

        //status
        if (bean.isSent_status()) {
            // Exactly one of the success and error marks is visible for each row.
            holder.setVisible(R.id.myEnquiry_item_tv_sendState_succ, true);
            holder.setVisible(R.id.myEnquiry_item_tv_sendState_error, false);
        } else {
            holder.setVisible(R.id.myEnquiry_item_tv_sendState_succ, false);
            holder.setVisible(R.id.myEnquiry_item_tv_sendState_error, true);
        }

        //status
        if (bean.isEdit()) {
            // The select button shows only in edit mode, but its image is still set from isSelect
            // in both cases.
            holder.setVisible(R.id.myEnquiry_item_btn_select, true);
        } else {
            holder.setVisible(R.id.myEnquiry_item_btn_select, false);
        }
        if (bean.isSelect()) {
            holder.setImageResource(R.id.myEnquiry_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            holder.setImageResource(R.id.myEnquiry_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }

        // The listener captures this bind's final bean and is set again on each bind, so a reused
        // view acts on the current item.
        holder.setOnClickListener(R.id.myEnquiry_item_tv_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                switch (bean.getType()) {
                    case "agent":
                        // Agent details take the object id directly, and company details get it
                        // under the bundle key "companyId". House details get it through
                        // String.valueOf.
                        FeedUserDetails.start(context, null, bean.getObject_id());
                        break;
                    case "company":
                        bundle.putString("companyId", bean.getObject_id());
                        startActivity(BusinessDetails.class, bundle);
                        break;
                    default:
                        HouseDetails.start(context, String.valueOf(bean.getObject_id()));
                        break;
                }
            }
        });

        holder.setOnClickListener(R.id.myEnquiry_item_btn_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the phone number again at tap time before calling.
                if (bean.getPhone_number() != null) {
                    CallUtils.call(context, bean.getPhone_number());
                }
            }
        });
    }
}
