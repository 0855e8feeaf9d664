/*
 * Binds StudentMajorBean items by label as selectable chips. A selected chip gets white text on
 * the checked background; otherwise it gets gray text on the plain background.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.StudentMajorBean;
import com.alrolix.house.R;

import java.util.List;

public class RoomieRegisterAgeAdapter extends BaseQuickAdapter<StudentMajorBean, BaseViewHolder> {
    public RoomieRegisterAgeAdapter(@Nullable List<StudentMajorBean> data) {
        super(R.layout.item_roomie_register_age, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentMajorBean item) {
        helper.setText(R.id.roomie_register_age_item_tv, item.getLabel());
        TextView textView = helper.getView(R.id.roomie_register_age_item_tv);
        // The styling matches RoomieRegisterStudentMajorAdapter, so a chip looks the same in this
        // list as in a tag flow layout. Both branches set color and background, so recycled views
        // don't carry the last state.
        if (item.isSelect()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school_check);
        } else {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_student_school);
        }
    }
}
