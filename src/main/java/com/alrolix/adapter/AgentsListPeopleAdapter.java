/*
 * Binds a mixed list of agent rows and ad rows, choosing one of two layouts per bean from is_ad()
 * and then filling the matching views in convert. Agent rows load a portrait and an office logo
 * through Glide. They build address, listing-count, language and job-title text in reusable
 * buffers, and color an office strip from a hex string. The screen width read at construction
 * sizes both the portrait and the logo. Ad rows show only the ad image and title.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

@Deprecated
public class AgentsListPeopleAdapter extends MultiItemCommonAdapter<AgentsListPeopleBean> {
    /**
     * Reused for every bind; each buffer is cleared with setLength(0) before it is filled, so no
     * text carries over from a previously bound row.
     */
    private StringBuffer address = new StringBuffer();
    private StringBuffer houseNum = new StringBuffer();
    private StringBuffer language = new StringBuffer();
    private StringBuffer position = new StringBuffer();

    /**
     * Portrait size, built once in the constructor: a quarter of the screen width wide and a third
     * of it tall, e.g. 270 by 360 pixels on a 1080-pixel screen.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Taken from the first bound logo view's own layout params and resized there, then set on
     * every later logo view.
     */
    private RelativeLayout.LayoutParams params_logo;
    private int width = ScreenUtil.getScreenWidth();

    public AgentsListPeopleAdapter(Context context, List<AgentsListPeopleBean> datas, int layoutId) {
        // Ad beans get the ad layout and view type 0, all other beans get the agent layout and
        // type 1; both type numbers stay below the declared count of 2.
        super(context, datas, new MultiItemTypeSupport<AgentsListPeopleBean>() {
            @Override
            public int getLayoutId(int position, AgentsListPeopleBean bean) {
                if (bean.is_ad()) {
                    return R.layout.item_main_home_ad;
                } else {
                    return R.layout.item_agentslist_people;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, AgentsListPeopleBean bean) {
                if (bean.is_ad()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        params = new LinearLayout.LayoutParams(width / 4, width / 3);
    }

    @Override
    public void convert(ViewHolder holder, AgentsListPeopleBean item) {
        // Dispatch keys off the layout id chosen by getLayoutId, so these cases must match those
        // two layouts; any other id binds nothing.
        switch (holder.getLayoutId()) {
            case R.layout.item_agentslist_people:
                agentLayout(holder, item);
                break;
            case R.layout.item_main_home_ad:
                adLayout(holder, item);
                break;
        }
    }

    private void agentLayout(ViewHolder holder, AgentsListPeopleBean item) {
        ImageView imageView = holder.getView(R.id.agentsListPeople_item_icon, params);
        Glide.with(MyApplication.getInstance()).
                load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320)).
                into(imageView);
        holder.setText(R.id.agentsListPeople_item_tv_name, item.getName());
        // Only the first non-null street line is shown, tried in the order 1, 2, 3; a missing
        // address, a missing street or three null lines all leave the text empty.
        address.setLength(0);
        if (item.getAddress() != null && item.getAddress().getStreet() != null) {
            if (item.getAddress().getStreet().getAddress_line_1() != null) {
                address.append(item.getAddress().getStreet().getAddress_line_1());
            } else if (item.getAddress().getStreet().getAddress_line_2() != null) {
                address.append(item.getAddress().getStreet().getAddress_line_2());
            } else if (item.getAddress().getStreet().getAddress_line_3() != null) {
                address.append(item.getAddress().getStreet().getAddress_line_3());
            }
        } else {
            address.append("");
        }
        holder.setText(R.id.agentsListPeople_item_tv_address, address.toString());
        houseNum.setLength(0);
        // The listing count sits between two string resources, giving prefix + count + suffix.
        houseNum.append(BaseApplication.getResString(com.nzme.uikit.R.string.agent_house_1))
                .append(item.getHouse_num())
                .append(BaseApplication.getResString(com.nzme.uikit.R.string.agent_house_2));
        holder.setText(R.id.agentsListPeople_item_tv_houseNum, houseNum.toString());
        language.setLength(0);
        // The label and the full-width colon are always shown, and only the value after them is
        // dropped when language is null; the job title below follows the same rule.
        if (item.getLanguage() != null) {
            language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language))
                    .append("：")
                    .append(item.getLanguage());
        } else {
            language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language))
                    .append("：");
        }
        holder.setText(R.id.agentsListPeople_item_tv_language, language.toString());
        position.setLength(0);
        if (item.getJob_title() != null) {
            position.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle))
                    .append("：")
                    .append(item.getJob_title());
        } else {
            position.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle)).append("：");
        }
        holder.setText(R.id.agentsListPeople_item_tv_position, position.toString());

        if (item.is_vip()) {
            holder.setVisible(R.id.agentsListPeople_item_isVip, true);
        } else {
            holder.setVisible(R.id.agentsListPeople_item_isVip, false);
        }

        // Color.parseColor throws on a malformed color string; the catch, like a null color, falls
        // back to the blue resource, so the strip is always colored.
        try {
            if (item.getUnderline_color() != null) {
                holder.setBackgroundColor(R.id.agentsListPeople_item_pic_office_color,
                        Color.parseColor(item.getUnderline_color()));
            } else {
                holder.setBackgroundColor(R.id.agentsListPeople_item_pic_office_color,
                        context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
            }
        } catch (Exception e) {
            holder.setBackgroundColor(R.id.agentsListPeople_item_pic_office_color,
                    context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }

        ImageView mImageView = holder.getView(R.id.agentsListPeople_item_pic_officeIcon);
        // Computed once as width/3 by width/10, e.g. 360 by 108 pixels on a 1080-pixel screen.
        if (params_logo == null) {
            params_logo = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            params_logo.width = width / 3;
            params_logo.height = width / 10;
        }
        mImageView.setLayoutParams(params_logo);
        // A null logo URL shows a bundled office placeholder instead of loading; a non-null URL is
        // passed through ImageUrlUtils.ImageUrlFormat with 200.
        if (item.getOffice_icon() != null) {
            Glide.with(MyApplication.getInstance()).
                    load(ImageUrlUtils.ImageUrlFormat(item.getOffice_icon(), 200)).
                    into(mImageView);
        } else {
            mImageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loading_office);
        }
    }

    /**
     * Ad rows need getAd() to be non-null; a null image falls back to the no-data placeholder,
     * while the title is set whatever its value.
     */
    private void adLayout(ViewHolder holder, AgentsListPeopleBean item) {
        ImageView imageView = holder.getView(R.id.ad_iv);
        if (item.getAd().getImg() != null) {
            GlideLoadUtils.getInstance().load(context, item.getAd().getImg(), imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }
        holder.setText(R.id.mainHome_item_ad_tv_title, item.getAd().getTitle());
    }
}
