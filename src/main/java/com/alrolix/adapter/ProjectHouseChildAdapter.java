/*
 * Fills each row of a project's child-house list through CommonAdapter's convert callback and its
 * ViewHolder helpers. A row shows its non-zero room counts, a no-data label when none remain, the
 * first image or a placeholder, and the title.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.List;

public class ProjectHouseChildAdapter extends CommonAdapter<ProjectHouseChildBean> {
    /**
     * Built once in the constructor and passed for every row's picture, so all rows share one
     * params object.
     */
    private RelativeLayout.LayoutParams params_pic;

    public ProjectHouseChildAdapter(Context context, List<ProjectHouseChildBean> list, int layoutId) {
        super(context, list, layoutId);

        int width = ScreenUtil.getScreenWidth();
        // The picture is a third of the screen wide and a fifth high, for example 360 by 216 px on
        // a 1080 px screen, and is pinned to the parent's right edge.
        params_pic = new RelativeLayout.LayoutParams(width/3, width/5);
        params_pic.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    }

    @Override
    public void convert(ViewHolder holder, ProjectHouseChildBean data) {

        // Null or the exact string "0" hides the bedroom count; both branches set visibility, so a
        // reused row is always reset.
        if((data.getBedrooms() == null) || (data.getBedrooms().equals("0"))){
            holder.setVisible(R.id.mainHome_item_tv_bedroom, false);
        }else{
            holder.setVisible(R.id.mainHome_item_tv_bedroom, true);
            holder.setText(R.id.mainHome_item_tv_bedroom, data.getBedrooms());
        }

        if((data.getBathrooms() == null) || (data.getBathrooms().equals("0"))){
            holder.setVisible(R.id.mainHome_item_tv_bathroom, false);
        }else{
            holder.setVisible(R.id.mainHome_item_tv_bathroom, true);
            holder.setText(R.id.mainHome_item_tv_bathroom, data.getBathrooms());
        }
        if((data.getCarspaces() == null) || (data.getCarspaces().equals("0"))){
            holder.setVisible(R.id.mainHome_item_tv_garage, false);
        }else{
            holder.setVisible(R.id.mainHome_item_tv_garage, true);
            holder.setText(R.id.mainHome_item_tv_garage, data.getCarspaces());
        }
        // The no-data label is shown only when all three counts were hidden above.
        if( ((data.getBedrooms() == null) || (data.getBedrooms().equals("0"))) &&
                ((data.getBathrooms() == null) || (data.getBathrooms().equals("0"))) &&
                ((data.getCarspaces() == null) || (data.getCarspaces().equals("0"))) ){
            holder.setVisible(R.id.mainHome_item_tv_nodata, true);
        }else{
            holder.setVisible(R.id.mainHome_item_tv_nodata, false);
        }


        // The shared right-aligned params object is passed along with the view id when the picture
        // view is fetched.
        ImageView pic=(ImageView)holder.getView(R.id.projectHouse_child_item_pic, params_pic);
        // Only the first image is loaded. An empty or null list falls
        // back to the placeholder, so a recycled row never keeps an old picture.
        if(data.getImages() != null && data.getImages().size() != 0){
            Glide.with(MyApplication.getInstance())
                    .load(data.getImages().get(0))
                    .into(pic);
        }else{
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        }

        holder.setText(R.id.projectHouse_child_item_tv_title, data.getTitle());


    }
}
