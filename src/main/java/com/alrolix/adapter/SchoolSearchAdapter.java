/*
 * Binds school search results into two row layouts, chosen by each item's type value 0 or 1 as
 * registered in the constructor. convert first fills the shared fields (title, level, deciles and
 * authority tag), hiding each one whose value is empty. Then, for type 1 rows only, it overrides
 * some of those views, so that block must stay last.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolSearchBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;

import java.util.List;

public class SchoolSearchAdapter extends BaseMultiItemQuickAdapter<SchoolSearchBean, BaseViewHolder> {

    public SchoolSearchAdapter(@Nullable List<SchoolSearchBean> data) {
        super(data);
        addItemType(0, R.layout.item_school_search);
        addItemType(1, R.layout.item_school_search_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolSearchBean item) {
        // With no highlighted label the plain label is shown. Otherwise each <mark> span becomes a
        // font tag from UserConfig.FONT_GREEN and is rendered with Html.fromHtml, so
        // "<mark>Ki</mark>ng" shows Ki in that font.
        if (TextUtils.isEmpty(item.getLabel())) {
            helper.setText(R.id.school_search_item_tv_title, item.getPureLabel());
        } else {
            helper.setText(R.id.school_search_item_tv_title, Html.fromHtml(item
                    .getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN)
                    .replaceAll("</mark>", "</font>")));
        }
        // setGone with false makes the view GONE, and the text is set only when the view is shown.
        // The level string resource is a template whose {value} placeholder receives the grade.
        if (TextUtils.isEmpty(item.getGrade())) {
            helper.setGone(R.id.school_search_item_tv_level, false);
        } else {
            helper.setGone(R.id.school_search_item_tv_level, true);
            helper.setText(R.id.school_search_item_tv_level, BaseApplication
                    .getResString(com.nzme.uikit.R.string.school_search_level)
                    .replace("{value}", item.getGrade()));
        }

        if (TextUtils.isEmpty(item.getDeciles())) {
            helper.setGone(R.id.school_search_item_tv_deciles, false);
        } else {
            helper.setGone(R.id.school_search_item_tv_deciles, true);
            helper.setText(R.id.school_search_item_tv_deciles, BaseApplication
                    .getResString(com.nzme.uikit.R.string.school_search_deciles)
                    .replace("{value}", item.getDeciles()));
        }
        if (TextUtils.isEmpty(item.getAuthority())) {
            helper.setGone(R.id.school_search_item_tv_tag, false);
        } else {
            helper.setGone(R.id.school_search_item_tv_tag, true);
            helper.setText(R.id.school_search_item_tv_tag, item.getAuthority());
            // Only an authority_type of exactly "State" gets the default tag background; any other
            // value, including null, gets the blue one.
            if (TextUtils.equals(item.getAuthority_type(), "State")) {
                helper.setBackgroundRes(R.id.school_search_item_tv_tag,
                        com.nzme.uikit.R.drawable.drawable_school_search_tag);
            } else {
                helper.setBackgroundRes(R.id.school_search_item_tv_tag,
                        com.nzme.uikit.R.drawable.drawable_school_search_tag_blue);
            }
        }
        // In type 1 rows, a school_type_id of "6" hides deciles and tag even if they were shown
        // above. It reuses the level view for the sub-label instead of the grade and shows the
        // pure label in the content view. Other type 1 rows hide the content view.
        if (helper.getItemViewType() == 1) {
            if (TextUtils.equals(item.getSchool_type_id(), "6")) {
                helper.setGone(R.id.school_search_item_tv_deciles, false);
                helper.setGone(R.id.school_search_item_tv_tag, false);
                helper.setGone(R.id.school_search_item_tv_level, true);
                helper.setGone(R.id.region_school_item_tv_content, true);
                helper.setText(R.id.school_search_item_tv_level, item.getSubLabel());
                helper.setText(R.id.region_school_item_tv_content, item.getPureLabel());
            } else {
                helper.setGone(R.id.region_school_item_tv_content, false);
            }
        }
    }

}
