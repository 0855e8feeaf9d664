/*
 * Builds one chip view per school for a flow layout, and styles each chip by its SchoolBean's own
 * selection flag. The adapter keeps only a Context for inflating and hands the list to TagAdapter.
 * getView receives the bean for each position, so a selection change shows only after the beans
 * are updated and getView runs again.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class RoomieRegisterStudentSchoolAdapter extends TagAdapter<SchoolBean> {

    private Context mContext;

    public RoomieRegisterStudentSchoolAdapter(Context mContext, List<SchoolBean> lists) {
        super(lists);
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, SchoolBean schoolBean) {
        // A fresh view is inflated on every call. The parent is passed only for layout params,
        // with attachToRoot false, so the view is returned unattached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roomie_register_student_school, parent, false);
        TextView textView = view.findViewById(R.id.item_roomie_register_student_school_tv);
        View layout = view.findViewById(R.id.item_roomie_register_student_school_layout);
        CircleImageView imageView = view.findViewById(R.id.item_roomie_register_student_school_pic);
        textView.setText(schoolBean.getLabel());
        // Selected chips get white text on the checked background, and others get gray text on the
        // plain one. Both properties are set in each branch.
        if (schoolBean.isSelect()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            layout.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school_check);
        } else {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            layout.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school);
        }
        // The icon URL goes through ImageUrlFormat with 200 before Glide loads it into the round
        // image view.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils
                .ImageUrlFormat(schoolBean.getIcon(), 200), imageView);
        return view;
    }
}
