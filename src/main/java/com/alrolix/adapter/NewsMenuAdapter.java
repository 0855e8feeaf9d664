/*
 * Binds one flat list of news-menu entries, in which header rows, chosen entries, draggable chosen
 * entries and addable entries each render according to the item type carried on their bean. The
 * constructor wires a type delegate to five layouts. convert then dispatches on the view type,
 * either to the header branch or to one of three helpers. Each bean's edit flag switches a row
 * between two looks: a plain look, where a checked entry turns blue, and an edit look, with a gray
 * label and a remove or add icon.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewsMenuBean;
import com.alrolix.house.R;

import java.util.List;

public class NewsMenuAdapter extends BaseItemDraggableAdapter<NewsMenuBean, BaseViewHolder> {

    public NewsMenuAdapter(@Nullable List<NewsMenuBean> data) {
        super(data);

        // Each row's layout comes from the bean's own getItemType, so every type the data can
        // carry must be registered below. Types 1, 3 and 4 share one layout and differ only in how
        // convert fills it.
        setMultiTypeDelegate(new MultiTypeDelegate<NewsMenuBean>() {
            @Override
            protected int getItemType(NewsMenuBean newsMenuBean) {
                return newsMenuBean.getItemType();
            }
        });

        // 0: header, 1: selected, 2: draggable, 3/4: addable
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_news_menu_header)
                .registerItemType(1, R.layout.item_news_menu)
                .registerItemType(2, R.layout.item_news_menu_drag)
                .registerItemType(3, R.layout.item_news_menu)
                .registerItemType(4, R.layout.item_news_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMenuBean item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                // The edit button appears only on the header whose name matches the localized "my"
                // string, so the label set next only has a visible effect on that header.
                if (TextUtils.equals(BaseApplication.getResString(com.nzme.uikit.R.string.news_menu_my), item.getName())) {
                    helper.setVisible(R.id.item_news_menu_btn_edit, true);
                } else {
                    helper.setVisible(R.id.item_news_menu_btn_edit, false);
                }

                if (item.isEdit()) {
                    helper.setText(R.id.item_news_menu_btn_edit, BaseApplication.getResString(com.nzme.uikit.R.string.Done));
                } else {
                    helper.setText(R.id.item_news_menu_btn_edit, BaseApplication.getResString(R.string.edit));
                }

                // The hint line shows only while editing, and only under the "my" or "more"
                // headers, each with its own fixed text. Every other case hides it, so a recycled
                // header does not keep an old hint.
                if (TextUtils.equals(BaseApplication.getResString(com.nzme.uikit.R.string.news_menu_my), item.getName())
                        && item.isEdit()) {
                    helper.setVisible(R.id.item_news_menu_tv_edit_tips, true);
                    helper.setText(R.id.item_news_menu_tv_edit_tips, "拖动可排序");
                } else if (TextUtils.equals(BaseApplication.getResString(com.nzme.uikit.R.string.news_menu_more), item.getName())
                        && item.isEdit()) {
                    helper.setVisible(R.id.item_news_menu_tv_edit_tips, true);
                    helper.setText(R.id.item_news_menu_tv_edit_tips, "点击添加栏目");
                } else {
                    helper.setVisible(R.id.item_news_menu_tv_edit_tips, false);
                }

                helper.setText(R.id.item_news_menu_tv_title, item.getName());

                // Registers the edit button as a child click target, so taps reach the adapter's
                // item-child click listener rather than the row click.
                helper.addOnClickListener(R.id.item_news_menu_btn_edit);
                break;
            case 1:
                convert_select(helper, item);
                break;
            case 2:
                convert_select_drag(helper, item);
                break;
            case 3:
            case 4:
                convert_add(helper, item);

                break;
        }
    }

    private void convert_select_drag(BaseViewHolder helper, NewsMenuBean item) {
        TextView textView = helper.getView(R.id.news_menu_item_drag_tv);
        helper.setText(R.id.news_menu_item_drag_tv, item.getName());

        // In edit mode the check state is ignored: the label is gray and carries a left remove
        // icon.
        if (item.isEdit()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            textView.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_menu_remove, 0, 0, 0);
        } else {
            if (item.isCheck()) {
                textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            } else {
                textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            }

            // Clearing the compound drawables is needed because view holders are recycled and may
            // still hold the icon from an edit-mode binding.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Type 1 entries never show an icon and ignore the edit flag. Only the check state changes the
     * color: blue when checked, gray otherwise.
     */
    private void convert_select(BaseViewHolder helper, NewsMenuBean item) {
        TextView textView = helper.getView(R.id.news_menu_item_tv);
        helper.setText(R.id.news_menu_item_tv, item.getName());

        if (item.isCheck()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        } else {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Shared by types 3 and 4. It mirrors the drag helper but shows an add icon instead of a
     * remove icon while editing.
     */
    private void convert_add(BaseViewHolder helper, NewsMenuBean item) {
        TextView textView = helper.getView(R.id.news_menu_item_tv);
        helper.setText(R.id.news_menu_item_tv, item.getName());
        if (item.isEdit()) {
            textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            textView.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_menu_add, 0, 0, 0);
        } else {
            if (item.isCheck()) {
                textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            } else {
                textView.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            }

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
