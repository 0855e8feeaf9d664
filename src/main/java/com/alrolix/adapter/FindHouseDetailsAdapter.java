/*
 * Turns raw filter values, given as strings, into the short labels shown in a house-search
 * condition list. The type passed at construction picks the mapping. "1" maps codes to entries of
 * the hosueConditionTime string array, and "2" maps price or range query values to shortened
 * labels. Any other type, including null, shows the value unchanged. Every row first gets the
 * default grey text and the unselected background, then its label.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.house.R;

import java.util.List;

public class FindHouseDetailsAdapter extends CommonAdapter<String> {
    private String type;
    private Context context;

    public FindHouseDetailsAdapter(Context context, String type, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        this.type = type;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, String data) {
        TextView tv_name = holder.getView(R.id.houseList_more_item_tv);
        tv_name.setTextColor(context.getResources().getColor(com.nzme.uikit.R.color.colorGraySuitable));// 默认字体颜色
        tv_name.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.drawable.drawable_houselist_more_select_no));// 默认背景
        // For type "1", "0" shows array entry 1, "1" shows entry 2 and every other value shows
        // entry 3, so entry 0 is never used here. The data value must be non-null for types "1"
        // and "2", since equals and the string switch are called on it.
        if (type != null && type.equals("1")) {
            if (data.equals("0")) {
                tv_name.setText(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionTime)[1]);
            } else if (data.equals("1")) {
                tv_name.setText(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionTime)[2]);
            } else {
                tv_name.setText(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionTime)[3]);
            }
        } else if(type != null && type.equals("2")){
            // Large ranges are shown divided by 10000, so "600000-800000" becomes "60-80" and
            // "0-50000" becomes "5以下". The small ranges from "100-200" to "800-1000" are shown
            // unchanged. Open-ended values are matched both with a literal plus and with its
            // URL-encoded form %2B, so both forms get one label.
            switch (data){
                case "200000-400000":
                    tv_name.setText("20-40");
                    break;
                case "400000-600000":
                    tv_name.setText("40-60");
                    break;
                case "600000-800000":
                    tv_name.setText("60-80");
                    break;

                case "800000-1000000":
                    tv_name.setText("80-100");
                    break;

                case "1000000-1500000":
                    tv_name.setText("100-150");
                    break;
                case "1500000-2000000":
                    tv_name.setText("150-200");
                    break;

                case "2000000-5000000":
                    tv_name.setText("200-500");
                    break;

                case "5000000+":
                case "5000000%2B":
                    tv_name.setText("500以上");
                    break;

                case "0-50000":
                    tv_name.setText("5以下");
                    break;

                case "50000-100000":
                    tv_name.setText("5-10");
                    break;

                case "100000-150000":
                    tv_name.setText("10-15");
                    break;

                case "150000-200000":
                    tv_name.setText("15-20");
                    break;

                case "200000+":
                case "200000%2B":
                    tv_name.setText("20以上");
                    break;
                case "0-100":
                    tv_name.setText("100以下");
                    break;
                case "100-200":
                    tv_name.setText("100-200");
                    break;
                case "200-400":
                    tv_name.setText("200-400");
                    break;
                case "400-800":
                    tv_name.setText("400-800");
                    break;
                case "800-1000":
                    tv_name.setText("800-1000");
                    break;
                case "1000%2B":
                case "1000+":
                    tv_name.setText("1000以上");
                    break;
                case "0-200000":
                    tv_name.setText("20以下");
                    break;
                    // Any value without a case, such as "300000-500000", is shown as the literal
                    // text BUG.
                    default: tv_name.setText("BUG");
            }
        } else {
            tv_name.setText(data);
        }
    }
}
