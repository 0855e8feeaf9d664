/*
 * Shows each testimonial's body text and registers its delete button as a child click, so the
 * hosting screen's child-click listener receives the press and the row's position.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.UserInfoTestimonialsBean;
import com.alrolix.house.R;

import java.util.List;

/**
 * Client testimonials on an agent's profile edit page; the delete button is a child click.
 */
public class UserProfileTestimonialsAdapter extends BaseQuickAdapter<UserInfoTestimonialsBean, BaseViewHolder> {

    public UserProfileTestimonialsAdapter(List<UserInfoTestimonialsBean> data) {
        super(R.layout.item_user_profile_testimonials, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoTestimonialsBean item) {
        helper.setText(R.id.testimonials_item_tv_body, item.getBody());
        // Registered on every bind, so recycled rows keep reporting the delete press.
        helper.addOnClickListener(R.id.testimonials_item_btn_delete);
    }
}
