/*
 * Lets the user choose the app language from three rows: automatic, Simplified Chinese and
 * English. initView builds the rows, marks the one matching the stored "language" value (or the
 * automatic row when none is stored) and wires the Save button. onItemClick keeps a single row
 * selected. Save writes that row's param and label to ConfigManager, calls applyLanguage and
 * restarts MainActivity in a fresh task.
 */
package com.alrolix.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.adapter.ChangeLanguageAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguage extends BaseActivity implements AdapterView.OnItemClickListener {


    private List<LanguageBean> list = new ArrayList<>();
    private ListView listView;
    private ChangeLanguageAdapter adapter;
    private TextView btn_right;

    /**
     * A null context does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses an open instance of this screen
     * instead of stacking a new one. The opening animation runs for either of the two base
     * activity types.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChangeLanguage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.language;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
        listView = (ListView) findViewById(com.alrolix.house.R.id.changeLanguage_listView);

        btn_right.setText(getResources().getString(R.string.Save));

        // The automatic row's label comes from a string resource, while the Chinese and English
        // labels are fixed literals. The params "auto", "zh" and "en" are what gets stored.
        LanguageBean bean = new LanguageBean();
        bean.setLabel(getResources().getString(R.string.languageName));
        bean.setParam("auto");
        LanguageBean beanZh = new LanguageBean();
        beanZh.setLabel("中文简体");
        beanZh.setParam("zh");
        LanguageBean beanEn = new LanguageBean();
        beanEn.setLabel("English");
        beanEn.setParam("en");

        list.clear();
        list.add(bean);
        list.add(beanZh);
        list.add(beanEn);

        // If the stored value matches none of the three params, no row starts selected, and Save
        // then does nothing until a row is tapped.
        if (ConfigManager.getInstance().loadString("language") != null) {
            for (LanguageBean b : list) {
                if (b.getParam().equals(ConfigManager.getInstance().loadString("language"))) {
                    b.setSelect(true);
                }
            }
        } else {
            list.get(0).setSelect(true);
        }
        if (adapter == null) {
            adapter = new ChangeLanguageAdapter(ChangeLanguage.this, list, com.alrolix.house.R.layout.item_changeregion);
        }
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selected row is saved. If none is selected, nothing is saved and the
                // screen stays open.
                for (LanguageBean bean : list) {
                    if (bean.isSelect()) {
                        ConfigManager.getInstance().putString("language", bean.getParam());
                        ConfigManager.getInstance().putString("languageName", bean.getLabel());
                        BaseApplication.getInstance().applyLanguage();
                        Intent intent = new Intent(ChangeLanguage.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除之前activity: MainActivity (singleTask) opens anew in the language
                        startActivity(intent);
                        openActivityAnim();
                    }
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_changelanguage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (LanguageBean bean : list) {
            bean.setSelect(false);
        }
        list.get(position).setSelect(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
