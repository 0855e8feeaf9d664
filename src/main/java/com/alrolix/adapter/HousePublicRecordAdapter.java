/*
 * Binds public-record rows, each with an HTML-rendered value, a label in English or Chinese, and
 * an icon. The language is decided once, when the adapter is built.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseRecordsDataBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;
import java.util.Locale;

public class HousePublicRecordAdapter extends BaseQuickAdapter<HouseRecordsDataBean, BaseViewHolder> {

    private boolean isChinese = true;

    public HousePublicRecordAdapter(@Nullable List<HouseRecordsDataBean> data) {
        super(R.layout.item_house_public_record, data);
        // A stored "language" of "en" forces English labels; otherwise the device locale decides,
        // and any failure while reading it keeps Chinese labels.
        if (TextUtils.equals(ConfigManager.getInstance().loadString("language"), "en")) {
            isChinese = false;
        } else {
            try {
                // Comparing the language code matches every English locale, including regional
                // variants.
                if (TextUtils.equals(MyApplication.getInstance().getResources().getConfiguration().locale.getLanguage(), Locale.ENGLISH.getLanguage())) {
                    isChinese = false;
                } else {
                    isChinese = true;
                }
            } catch (Exception e) {
                isChinese = true;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseRecordsDataBean item) {
        // The value is parsed as HTML, so markup in it is rendered rather than shown as text.
        baseViewHolder.setText(R.id.house_publicRecord_item_tv_value, Html.fromHtml(item.getValue()));
        // label_c_n is used in Chinese mode and label otherwise.
        if (isChinese) {
            baseViewHolder.setText(R.id.house_publicRecord_item_tv_label, item.getLabel_c_n());
        } else {
            baseViewHolder.setText(R.id.house_publicRecord_item_tv_label, item.getLabel());
        }
        ImageView imageView = baseViewHolder.getView(R.id.house_publicRecord_item_iv_icon);
        // The icon comes from the 3x icon URL, formatted at size 320.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getIcon3x(), 320),
                imageView);
    }
}
