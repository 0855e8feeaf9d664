/*
 * Binds each agent entry into one recommendation row: an avatar and an office logo loaded through
 * Glide, each with a built-in fallback image, an office strip coloured from the entry's colour
 * string, and the name, job title and language text. Taps on the call button are not handled here
 * but passed to the adapter's child-click listener.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class MainSearchAgentRecommendAdapter extends BaseQuickAdapter<AgentsListPeopleBean, BaseViewHolder> {
    public MainSearchAgentRecommendAdapter(@Nullable List<AgentsListPeopleBean> data) {
        // Each row inflates item_main_search_agent_recommend, so every view id used in convert
        // must exist in that layout.
        super(R.layout.item_main_search_agent_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentsListPeopleBean item) {
        CircleImageView picPeople = helper.getView(R.id.main_search_agent_recommend_item_pic_user);
        // TextUtils.isEmpty is true for both null and "", so either case shows the default avatar
        // and skips the Glide request.
        if (TextUtils.isEmpty(item.getIcon()))
            picPeople.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        else
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 200)).into(picPeople);

        ImageView picOffice = helper.getView(R.id.main_search_agent_recommend_item_pic_office);
        if (TextUtils.isEmpty(item.getOffice_icon()))
            picOffice.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loading_office);
        else
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getOffice_icon(), 200)).into(picOffice);

        // Color.parseColor throws IllegalArgumentException on text it cannot read, such as "abc"
        // or "#12"; the catch then applies the same colorBlue fallback used for a null string, so
        // the strip always gets a colour.
        try {
            if (item.getUnderline_color() != null)
                helper.setBackgroundColor(R.id.main_search_agent_recommend_item_layout_office, Color.parseColor(item.getUnderline_color()));
            else
                helper.setBackgroundColor(R.id.main_search_agent_recommend_item_layout_office, mContext.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        } catch (Exception e) {
            helper.setBackgroundColor(R.id.main_search_agent_recommend_item_layout_office, mContext.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }

        helper.setText(R.id.main_search_agent_recommend_item_tv_name, item.getName());
        helper.setText(R.id.main_search_agent_recommend_item_tv_jobTitle, item.getJob_title());
        helper.setText(R.id.main_search_agent_recommend_item_tv_language, item.getLanguage());

        // Registering the id sends call-button taps to the adapter's item-child click listener,
        // where the host screen handles them.
        helper.addOnClickListener(R.id.main_search_agent_recommend_item_btn_call);
    }
}
