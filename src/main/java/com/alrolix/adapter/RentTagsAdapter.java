/*
 * Binds each tag group row: a title, plus a tag flow layout whose tags are the group's nodes,
 * drawn by RentTagAdapter. Each bind installs a fresh tag adapter and a click listener that holds
 * that row's group. The listener flips the nodes' select flags in place and asks the flow layout's
 * adapter to redraw, so the selection lives in the beans themselves.
 */
package com.alrolix.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.house.R;

import java.util.List;

public class RentTagsAdapter extends BaseQuickAdapter<RentTagsBean, BaseViewHolder> {
    public RentTagsAdapter(@Nullable List<RentTagsBean> data) {
        super(R.layout.item_rent_tags, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentTagsBean item) {
        helper.setText(R.id.rent_tags_item_tv_title, item.getLabel());
        TagFlowLayout tagFlowLayout = helper.getView(R.id.rent_tags_item_tagFlowLayout);
        tagFlowLayout.setAdapter(new RentTagAdapter(mContext, item.getNodes()));
        // A new listener on each bind ties taps to this row's bean, so a recycled view never edits
        // an earlier row's group.
        tagFlowLayout.setOnTagClickListener(new TagClickListener(tagFlowLayout, item));
    }

    private class TagClickListener implements TagFlowLayout.OnTagClickListener {
        private TagFlowLayout flowLayout;
        private RentTagsBean bean;

        public TagClickListener(TagFlowLayout flowLayout, RentTagsBean bean) {
            this.flowLayout = flowLayout;
            this.bean = bean;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            if (flowLayout == null
                    || bean == null
                    || bean.getNodes() == null
                    || position >= bean.getNodes().size()) {
                return false;
            }

            RentTagBean tagBean = bean.getNodes().get(position);
            if (tagBean == null) {
                return false;
            }

            // Multi-select groups, or a tap on a tag that is already selected, just toggle that
            // tag. A single-select tap on an unselected tag clears every node and then selects it.
            // Example: with A selected and B not, tapping B leaves A off and B on; tapping B again
            // turns it off, leaving none.
            if (bean.isIs_multiple() || bean.getNodes().get(position).isSelect()) {
                tagBean = bean.getNodes().get(position);
                tagBean.setSelect(!tagBean.isSelect());
            } else {
                for (int i = 0, size = bean.getNodes().size(); i < size; i++) {
                    tagBean = bean.getNodes().get(i);
                    if (tagBean == null) {
                        continue;
                    }
                    tagBean.setSelect(false);
                }
                bean.getNodes().get(position).setSelect(true);
            }

            if (flowLayout.getAdapter() != null) {
                flowLayout.getAdapter().notifyDataChanged();
            }
            return false;
        }
    }
}
