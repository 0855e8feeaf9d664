/*
 * Inflates one project-plan row and binds a ProjectHouseChildBean to it: the first image, the
 * title, and a bedroom/bathroom/carspace summary. setData returns whether binding succeeded, which
 * lets the caller add only the rows that were filled.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class HousePlanItemView extends FrameLayout {

    /**
     * Set only after inflation returns a view; setData refuses to bind while it is false.
     */
    private boolean isLoadSucceed=false;

    public HousePlanItemView(@NonNull Context context) {
        this(context,null);
    }

    public HousePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HousePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(LayoutInflater.from(getContext()).inflate(R.layout.item_house_project_plan, this, true));

    }

    private void init(View view){
        if (null == view)
        {
            return;
        }
        isLoadSucceed=true;
    }

    public boolean setData(ProjectHouseChildBean data){
        // Returns false for null data or a layout that never inflated, leaving the row empty.
        if(null==data||!isLoadSucceed){
            return false;
        }
        ImageView picImageView = null;
        TextView titleView = null;
        TextView contentView = null;
        try {
            picImageView = findViewById(R.id.house_project_plan_item_pic);
            titleView = findViewById(R.id.house_project_plan_item_tv_title);
            contentView = findViewById(R.id.house_project_plan_item_tv_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any of the three child views is missing, nothing is bound and the caller is told so
        // through false.
        if(picImageView==null||titleView==null||contentView==null){
            return false;
        }

        if (data.getImages() != null && data.getImages().size() > 0)
        {
            // Glide.with(this) ties the request to the lifecycle of this view's host; a null or
            // empty image list loads the no-data placeholder instead.
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(data.getImages().get(0), 200)).into(picImageView);
        } else {
            Glide.with(this).load(com.nzme.uikit.R.mipmap.ic_picture_nodata).into(picImageView);

        }
        titleView.setText(data.getTitle());

        // HouseSpannable builds the summary text from the bedroom, bathroom and carspace counts.
        contentView.setText(HouseSpannable.getHouseListTitle(data.getBedrooms(),data.getBathrooms(),data.getCarspaces()));

        return true;
    }
}
