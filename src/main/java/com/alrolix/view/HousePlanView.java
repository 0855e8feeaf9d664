/*
 * A vertical list showing at most three project-plan rows built from a list of
 * ProjectHouseChildBean. Each row opens house details for its own bean when tapped.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;

import java.util.List;

public class HousePlanView extends LinearLayout {


    public HousePlanView(Context context) {
        this(context, null);
    }

    public HousePlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HousePlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<ProjectHouseChildBean> list){
        // Old rows are cleared first, so each call replaces the list, and a null or empty list
        // leaves the view empty.
        removeAllViews();
        if(list==null||list.isEmpty()){
            return;
        }

        for(ProjectHouseChildBean child:list){
            // Null entries and rows that fail to bind do not count toward the limit. Example: for
            // five beans with the second null, rows come from the first, third and fourth, and the
            // fifth is skipped.
            if(child==null||getChildCount()>=3){
                continue;
            }
            HousePlanItemView view  = new HousePlanItemView(getContext());
            if(view.setData(child)){
                addView(view);
                view.setOnClickListener(new HousePlanItemViewClick(child));
            }
        }
    }

    private void startHouseActivity(View view ,ProjectHouseChildBean data){
        if(data==null){
            return;
        }
        // Opens the details screen with the bean's id and "-666" as the third argument.
        HouseDetails.start(getContext(),data.getId(),"-666");
    }

    /**
     * Each listener holds its own bean, so every row opens the plan it displays.
     */
    private class HousePlanItemViewClick implements View.OnClickListener{

        private ProjectHouseChildBean bean;

        public HousePlanItemViewClick(ProjectHouseChildBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            startHouseActivity(view,bean);
        }
    }
}
