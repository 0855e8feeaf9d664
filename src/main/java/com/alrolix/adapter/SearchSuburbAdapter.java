/*
 * Shows grouped home search results: a section title row plus suburb, house, school and street
 * rows, chosen by each item's view type. Suburb and school rows share one layout with an add or
 * remove icon, while house and street rows share another with plain text. The adapter keeps a list
 * of already chosen labels, set through notify, which decides the icon. A single-select flag hides
 * the icon entirely.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HomePageSearchBean;
import com.alrolix.baseutils.bean.HomePageSearchHouseBean;
import com.alrolix.baseutils.bean.HomePageSearchSchoolBean;
import com.alrolix.baseutils.bean.HomePageSearchStreetBean;
import com.alrolix.baseutils.bean.HomePageSearchSuburbBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;

import java.util.List;

public class SearchSuburbAdapter extends BaseMultiItemQuickAdapter<HomePageSearchBean, BaseViewHolder> {
    private List<String> tags;
    private boolean isSingleSelect = false;


    public SearchSuburbAdapter(List<HomePageSearchBean> data) {
        super(data);
        // 1: title, 2: suburb, 3: house, 4: school, 5: street
        addItemType(1, R.layout.item_agent_search_title);
        addItemType(2, R.layout.item_search_suburb);
        addItemType(3, R.layout.item_house_info_search);
        addItemType(4, R.layout.item_search_suburb);
        addItemType(5, R.layout.item_house_info_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageSearchBean item) {
        // Each case casts item.getData() to the bean class for its type, so the data must match
        // the type or the cast throws ClassCastException. Any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.agent_search_group_tv, item.getTitle());
                break;

            case 2:
                HomePageSearchSuburbBean subData = (HomePageSearchSuburbBean) item.getData();
                convertSuburb(helper, subData);
                break;

            case 5:
                HomePageSearchStreetBean street = (HomePageSearchStreetBean) item.getData();
                convertStreet(helper, street);
                break;
            case 4:
                HomePageSearchSchoolBean school = (HomePageSearchSchoolBean) item.getData();
                convertSchool(helper, school);
                break;


            case 3:
                HomePageSearchHouseBean house = (HomePageSearchHouseBean) item.getData();
                convertHouse(helper, house);
                break;
        }
    }

    public void convertHouse(BaseViewHolder helper, HomePageSearchHouseBean item) {
        // A null item or empty label returns before touching the views, leaving whatever the row
        // already showed.
        if (item == null || TextUtils.isEmpty(item.getLabel())) {

            return;
        }

        // Search hits wrapped in <mark> tags become font tags built from UserConfig.FONT_GREEN and
        // are rendered with Html.fromHtml. replaceAll treats the tags as regular expressions,
        // which here match literally.
        helper.setText(R.id.houseInfo_search_item_tv, Html.fromHtml(item
                .getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>")));

        helper.setBackgroundRes(R.id.houseInfo_search_item_tv,
                com.nzme.uikit.R.color.colorWhite);
    }

    public void convertSchool(BaseViewHolder helper, HomePageSearchSchoolBean item) {
        if (item == null || TextUtils.isEmpty(item.getLabel())) {
            return;
        }

        helper.setText(R.id.search_suburb_item_tv_name, Html.fromHtml(item
                .getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>")));
        // Selection is matched on the pure label, not the marked-up one, so
        // "<mark>Hill</mark>side" counts as chosen when tags holds "Hillside".
        if (tags != null && tags.contains(item.getPureLabel())) {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_del);

        } else {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_add);
        }
        // The icon is gone in single-select mode and visible otherwise, whichever image was set
        // above.
        helper.setGone(R.id.search_suburb_item_pic_isAdd, !isSingleSelect);
    }


    public void convertStreet(BaseViewHolder helper, HomePageSearchStreetBean item) {
        if (item == null || TextUtils.isEmpty(item.getLabel())) {

            return;
        }

        helper.setText(R.id.houseInfo_search_item_tv, Html.fromHtml(item
                .getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>")));

        helper.setBackgroundRes(R.id.houseInfo_search_item_tv,
                com.nzme.uikit.R.color.colorWhite);
    }

    public void convertSuburb(BaseViewHolder helper, HomePageSearchSuburbBean item) {
        if (item == null || TextUtils.isEmpty(item.getLabel())) {

            return;
        }

        helper.setText(R.id.search_suburb_item_tv_name, Html.fromHtml(item
                .getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>")));

        // Same rule as for schools: the remove icon when the pure label is already in tags, the
        // add icon otherwise.
        if (tags != null && tags.contains(item.getPureLabel())) {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_del);

        } else {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_add);
        }
        helper.setGone(R.id.search_suburb_item_pic_isAdd, !isSingleSelect);

    }


    /**
     * Replaces the chosen-label list and rebinds every row so the icons match it. The list is held
     * by reference, not copied.
     */
    public void notify(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already bound change at their next bind, such as after notify.
     */
    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }
}
