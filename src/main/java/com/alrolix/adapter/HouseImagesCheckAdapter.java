/*
 * Builds the chips for a flow-layout tag strip of image labels. Each chip is styled by the label's
 * check flag. The FlowLayout asks getView for one view per position, and the context stored at
 * construction is used to inflate them.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ImageLabelCheckBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

public class HouseImagesCheckAdapter extends TagAdapter<ImageLabelCheckBean> {

    /**
     * The context supplied by the caller is kept for LayoutInflater in getView.
     */
    private Context mContext;

    public HouseImagesCheckAdapter(Context context, List<ImageLabelCheckBean> headerAttributeList) {
        super(headerAttributeList);
        mContext = context;
    }


    @Override
    public View getView(FlowLayout parent, int position, ImageLabelCheckBean imageLabelListBean) {
        // A new chip view is inflated on every call and attached with attachToRoot false. No
        // earlier view is reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_images_table, parent, false);
        TextView textView = view.findViewById(R.id.item_roomie_register_student_major_tv);
        textView.setText(imageLabelListBean.getLabel());
        // A checked label gets white text on the check background. An unchecked label gets gray
        // text on the plain background, so exactly one style is applied either way.
        if (imageLabelListBean.isCheck()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_images_table_check);
        } else {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            textView.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_images_table);
        }
        return view;
    }
}
