/*
 * Supplies views for a tag flow layout, one chip per StudentMajorBean showing its label. Chips use
 * the same selected and unselected styling as RoomieRegisterAgeAdapter.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.StudentMajorBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

public class RoomieRegisterStudentMajorAdapter extends TagAdapter<StudentMajorBean> {
    /**
     * Kept for inflating chips, since the TagAdapter constructor takes only the data list.
     */
    private Context mContext;

    public RoomieRegisterStudentMajorAdapter(Context mContext, List<StudentMajorBean> datas) {
        super(datas);
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, StudentMajorBean bean) {
        // A new view is inflated on every call, so each chip matches the bean's current select
        // flag. Passing the parent with attachToRoot false applies the layout's params without
        // adding the view; it is returned for the caller to place.
        View convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_roomie_register_student_major, parent, false);
        TextView textView = convertView.findViewById(R.id.item_roomie_register_student_major_tv);
        textView.setText(bean.getLabel());
        if (bean.isSelect()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school_check);
        } else {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school);
        }
        return convertView;
    }
}
