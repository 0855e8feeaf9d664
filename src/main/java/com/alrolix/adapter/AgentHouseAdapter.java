/*
 * Fills a house-listing row for a CommonAdapter list: a thumbnail, a price line, the street, and
 * then either area figures or room counts, chosen by the property type id. Type ids 2, 3 and 6
 * show land and floor area, and every other type shows bedroom, bathroom and car space counts.
 * Within each branch a field is hidden when it is null or the string "0". A no-data view appears
 * only when every field of that branch is hidden. The two area builders are reused across rows, so
 * each one is cleared before it is filled.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

@Deprecated
public class AgentHouseAdapter extends CommonAdapter<HouseListBean> {
    private StringBuffer str_address = new StringBuffer();
    private StringBuffer str_landarea = new StringBuffer();// 土地面积
    private StringBuffer str_floorarea = new StringBuffer();// 建筑面积
    private LinearLayout.LayoutParams params_pic;

    public AgentHouseAdapter(Context context, List<HouseListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        // The thumbnail size is fixed once from the screen width. On a 1080-pixel screen it
        // becomes 360 by 270, a 4:3 box that every row reuses.
        int width=ScreenUtil.getScreenWidth();
        params_pic=new LinearLayout.LayoutParams(width/3,width/4);
    }

    @Override
    public void convert(ViewHolder holder, HouseListBean item) {
        // The holder applies the shared layout params to the image view while fetching it, so all
        // thumbnails get the same size.
        ImageView imageView=(ImageView)holder.getView(R.id.agentHouse_item_pic,params_pic);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getPic(),320)).into(imageView);
        // The title line shows a formatted price rather than a name. PriceUtils receives the type
        // id, the pricing method, the raw price and the project flag.
        holder.setText(R.id.agentHouse_item_tv_title, PriceUtils.initPrice(item.getType().getId(), item.getPrice_method(), item.getPrice(), item.is_project()));
        holder.setText(R.id.agentHouse_item_tv_address, item.getStreet());
        // Both branches set all five detail views' visibility before the per-field checks. A
        // recycled row that last showed the other branch therefore does not keep its old
        // visibility.
        if (item.getType().getId() == 2 || item.getType().getId() == 3 || item.getType().getId() == 6) {// 显示面积
            holder.setVisible(R.id.agentHouse_item_tv_landarea, true);// 土地面积
            holder.setVisible(R.id.agentHouse_item_tv_floorarea, true);// 建筑面积
            holder.setVisible(R.id.agentHouse_item_tv_bedroom, false);// 卧室
            holder.setVisible(R.id.agentHouse_item_tv_bathroom, false);// 浴室
            holder.setVisible(R.id.agentHouse_item_tv_garage, false);// 车位
            // The area is a string, so zero is tested as the literal "0". An empty string or "0.0"
            // would still be shown with the fixed prefix and unit suffix.
            if(item.getLandarea()!=null&&!item.getLandarea().equals("0")) {
                str_landarea.setLength(0);
                str_landarea.append("\u571F\u5730").append(item.getLandarea()).append(" m\u00B2");
                holder.setVisible(R.id.agentHouse_item_tv_landarea, true);
                holder.setText(R.id.agentHouse_item_tv_landarea, str_landarea.toString());
            }else
            {
                holder.setVisible(R.id.agentHouse_item_tv_landarea, false);
            }

            if(item.getFloorarea()!=null&&!item.getFloorarea().equals("0")) {
                str_floorarea.setLength(0);
                str_floorarea.append("\u5EFA\u7B51").append(item.getFloorarea()).append(" m\u00B2");
                holder.setVisible(R.id.agentHouse_item_tv_floorarea, true);
                holder.setText(R.id.agentHouse_item_tv_floorarea, str_floorarea.toString());
            }else
            {
                holder.setVisible(R.id.agentHouse_item_tv_floorarea, false);
            }
            // This repeats the two field tests. The no-data view shows only when both areas were
            // hidden; for example, a null landarea together with a floorarea of "0" shows it.
            if ((item.getFloorarea() == null || item.getFloorarea().equals("0")) && (item.getLandarea() == null || item.getLandarea().equals("0"))) {
                holder.setVisible(R.id.agentHouse_item_tv_nodata, true);
            } else {
                holder.setVisible(R.id.agentHouse_item_tv_nodata, false);
            }
        } else {//其他
            holder.setVisible(R.id.agentHouse_item_tv_landarea, false);// 土地面积
            holder.setVisible(R.id.agentHouse_item_tv_floorarea, false);// 建筑面积
            holder.setVisible(R.id.agentHouse_item_tv_bedroom, true);// 卧室
            holder.setVisible(R.id.agentHouse_item_tv_bathroom, true);// 浴室
            holder.setVisible(R.id.agentHouse_item_tv_garage, true);// 车位

            // Counts are written as raw strings, with no label text added, unlike the area views.
            if (item.getBedrooms() != null && !item.getBedrooms().equals("0")) {// 卧室
                holder.setVisible(R.id.agentHouse_item_tv_bedroom, true);// 卧室
                holder.setText(R.id.agentHouse_item_tv_bedroom,  item.getBedrooms());
            }else {
                holder.setVisible(R.id.agentHouse_item_tv_bedroom,  false);// 卧室
            }

            if (item.getBathrooms() != null && !item.getBathrooms().equals("0")) {//浴室
                holder.setVisible(R.id.agentHouse_item_tv_bathroom, true);//浴室
                holder.setText(R.id.agentHouse_item_tv_bathroom,   item.getBathrooms());//浴室
            }else {
                holder.setVisible(R.id.agentHouse_item_tv_bathroom,  false);// 浴室
            }

            if (item.getCarspaces() != null && !item.getCarspaces().equals("0")) {//车位
                holder.setVisible(R.id.agentHouse_item_tv_garage, true);//车位
                holder.setText(R.id.agentHouse_item_tv_garage,  item.getCarspaces());//车位
            }else {
                holder.setVisible(R.id.agentHouse_item_tv_garage,  false);// 车位
            }
            // No-data appears only if all three counts are null or "0". A single bedroom count of
            // "3" is enough to hide it.
            if ((item.getBedrooms() == null || item.getBedrooms().equals("0")) && (item.getBathrooms() == null || item.getBathrooms().equals("0")) && (item.getCarspaces() == null || item.getCarspaces().equals("0"))) {
                holder.setVisible(R.id.agentHouse_item_tv_nodata, true);
            } else {
                holder.setVisible(R.id.agentHouse_item_tv_nodata, false);
            }
        }
    }
}
