/*
 * Shows a full-screen drop-down list whose first row is an "Unlimited" choice, followed by one row
 * per supplied language. Tapping a row reports a value through the string callback and then closes
 * the popup. Row 0 reports null, and any other row reports that language's param value. Selection
 * is single-choice: each tap clears every row's flag and marks only the tapped one.
 * showPopupWindow toggles the popup, and both it and dismiss reset the host window's alpha to 1,
 * which requires the context to be an Activity.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.alrolix.adapter.HouseListRankAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

public class PopAgentListLanguage extends BasePopupWindow {

    private OnStringBackListener listener;
    private Context context;
    private View view;
    private ListView listView;
    private HouseListRankAdapter adapter;
    /**
     * Backs the adapter: position 0 is the Unlimited row, and position i above 0 holds
     * languageBeans element i - 1.
     */
    private List<HouseListConditionBean> list = new ArrayList<>();

    public PopAgentListLanguage(final Context context, List<LanguageBean> languageBeans, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_houselist_rank, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(
                com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(INPUT_METHOD_NEEDED);

        listView = view.findViewById(R.id.houseList_rank_list);
        // The Unlimited row gets no content, so it is told apart by its position rather than by
        // its value.
        HouseListConditionBean bean = new HouseListConditionBean();
        bean.setName(BaseApplication.getResString(com.nzme.uikit.R.string.Unlimited));
        list.add(bean);
        for (LanguageBean languageBean : languageBeans) {
            bean = new HouseListConditionBean();
            bean.setName(languageBean.getLabel());
            bean.setContent(languageBean.getParam());
            list.add(bean);
        }
        // Unlimited starts selected each time the popup is built, since no previous choice is
        // passed in.
        list.get(0).setIsSelect(true);

        adapter = new HouseListRankAdapter(context, list, R.layout.item_changeregion);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (HouseListConditionBean bean : list) {
                    bean.setIsSelect(false);
                }
                list.get(position).setIsSelect(true);
                // With languages [A, B], tapping position 2 reports B's param, and tapping
                // position 0 reports null.
                if (position == 0) {
                    PopAgentListLanguage.this.listener.onStringBack(null);
                } else {
                    PopAgentListLanguage.this.listener.onStringBack(list.get(position).getContent());
                }
                PopAgentListLanguage.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cast throws ClassCastException if the popup was built with a context that is not an
        // Activity.
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }
}
