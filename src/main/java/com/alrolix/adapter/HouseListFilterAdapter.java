/*
 * Binds each filter category row: the title shows the category label, the content field gets a
 * hint made of a shared prompt string, a space and that label, and the content text lists only the
 * selected child options with their counts. Two StringBuilders are reused across binds. Each is
 * cleared before it is filled, so no text carries over from the row bound before.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseListFilterAdapter extends BaseQuickAdapter<HouseListFilterBean, BaseViewHolder> {

    /**
     * Scratch buffers shared by every convert call; their contents only mean something during a
     * single bind.
     */
    private StringBuilder str_content = new StringBuilder(), str_hint_content = new StringBuilder();

    public HouseListFilterAdapter(List<HouseListFilterBean> data) {
        super(R.layout.item_house_list_filter,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseListFilterBean item) {
        helper.setText(R.id.houseList_filter_item_tv_title,item.getLabel());

        str_hint_content.setLength(0);
        str_hint_content.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_filter_select_hint));
        str_hint_content.append(" ");
        str_hint_content.append(item.getLabel());
        ((TextView) helper.getView(R.id.houseList_filter_item_tv_content)).setHint(str_hint_content);

        str_content.setLength(0);
        if(null != item.getChildren()){
            for (HouseFilterDetailsBean bean : item.getChildren()) {
                if(!bean.isSelected()){
                    continue;
                }
                // A comma goes before every selected entry except the first. For example, selected
                // children "A" with num 3 and "B" with num 5 give "A(3),B(5)". With null children
                // or none selected, the text stays empty and the hint shows instead.
                if(str_content.length() != 0){
                    str_content.append(",");
                }
                str_content.append(bean.getLabel());
                str_content.append("(");
                str_content.append(bean.getNum());
                str_content.append(")");
            }
        }

        helper.setText(R.id.houseList_filter_item_tv_content,str_content);
    }
}
