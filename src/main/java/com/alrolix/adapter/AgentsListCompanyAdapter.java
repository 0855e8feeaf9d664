/*
 * Binds office rows for a CommonAdapter: the name, a logo, the first available street line, the
 * agent and house counts, and a colored strip. The logo falls back to a bundled placeholder when
 * there is no icon URL. The strip falls back to the blue theme color when the office color is
 * missing or cannot be parsed. The shared StringBuffers are cleared before each row is built.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.OfficeListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

@Deprecated
public class AgentsListCompanyAdapter extends CommonAdapter<OfficeListBean> {
    private StringBuffer content = new StringBuffer();// 经纪人数与房源数
    private StringBuffer address = new StringBuffer();// 地址
    private LinearLayout.LayoutParams params_logo;

    public AgentsListCompanyAdapter(Context context, List<OfficeListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        int width = ScreenUtil.getScreenWidth();
        // The logo box is a sixth by a fourteenth of the screen width; with integer division a
        // 1080-pixel screen gives 180 by 77. It is inset 10 dp from the left.
        params_logo = new LinearLayout.LayoutParams(width / 6, width / 14);
        params_logo.leftMargin = ScreenUtil.getPxByDp(10);
    }

    @Override
    public void convert(ViewHolder holder, OfficeListBean item) {
        holder.setText(R.id.agentsListCompany_item_tv_name, item.getName());
        ImageView imageView = (ImageView) holder.getView(R.id.agentsListCompany_item_pic_officeIcon, params_logo);
        if (item.getIcon() != null) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320)).into(imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loading_office);
        }

        address.setLength(0);
        // Only the first non-null of the three address lines is used. If all three are null, or
        // the address or street record is missing, the address view gets empty text.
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
        holder.setText(R.id.agentsListCompany_item_tv_address, address.toString());

        content.setLength(0);
        // The count text is built from fixed literals around the two counts, with a tab-padded bar
        // between them, rather than from string resources.
        content.append("经纪人").append(item.getAgent_num()).append("人\t|\t房源")
                .append(item.getHouse_num())
                .append("个");
        holder.setText(R.id.agentsListCompany_item_tv_houseNum, content.toString());

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "blue-ish". The catch then paints the strip with the theme blue, so the row still
        // renders.
        try {
            if (item.getUnderline_color() != null) {
                holder.setBackgroundColor(R.id.agentsListCompany_item_pic_office_color, Color.parseColor(item.getUnderline_color()));
            } else {
                holder.setBackgroundColor(R.id.agentsListCompany_item_pic_office_color, context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
            }
        } catch (Exception e) {
            holder.setBackgroundColor(R.id.agentsListCompany_item_pic_office_color, context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }
    }
}
