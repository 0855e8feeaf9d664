/*
 * Shows a single-choice sort list below an anchor view and reports the chosen sort value through
 * the listener. The entries come from one of two pairs of string-array resources, chosen by
 * isBargain. The earlier choice is matched against their content values. A tap ticks only the
 * tapped entry, calls back at once and closes the popup, so there is no OK step and no saved
 * snapshot.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alrolix.adapter.HouseListRankAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

public class PopHouseListRank extends BasePopupWindow {
    private View view;
    private Context context;
    private HouseListRankAdapter adapter;
    private List<HouseListConditionBean> list = new ArrayList<>();
    private OnStringBackListener listener;
    private ListView listView;

    public PopHouseListRank(Context context, OnStringBackListener listener) {
        this(context, null, listener);
    }

    public PopHouseListRank(Context context, String lastCheck, OnStringBackListener listener) {
        this(context, lastCheck, listener, false);
    }

    /**
     * lastCheck is the content value of the earlier pick. null ticks the first entry, while a
     * value that matches no content leaves nothing ticked.
     */
    public PopHouseListRank(Context context,String lastCheck, OnStringBackListener listener, boolean isBargain) {
        super(context);
        this.context = context;
        this.listener = listener;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_houselist_rank, null);
        this.setContentView(view);

        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.update();
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        initView(lastCheck, isBargain);
    }

    private void initView(String lastCheck, boolean isBargain) {
        listView = (ListView) view.findViewById(R.id.houseList_rank_list);

        // The name and content arrays are parallel, so each content array needs at least as many
        // items as its name array.
        if (isBargain) {
            // declare data
            for (int i = 0; i < BaseApplication.getResArrayString(com.nzme.uikit.R.array.bargainConditionRank).length; i++) {
                HouseListConditionBean bean = new HouseListConditionBean();
                bean.setName(BaseApplication.getResArrayString(com.nzme.uikit.R.array.bargainConditionRank)[i]);
                bean.setContent(BaseApplication.getResArrayString(com.nzme.uikit.R.array.bargainConditionRank_content)[i]);
                list.add(bean);
            }
        } else {
            // declare data
            for (int i = 0; i < BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionRank).length; i++) {
                HouseListConditionBean bean = new HouseListConditionBean();
                bean.setName(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionRank)[i]);
                bean.setContent(BaseApplication.getResArrayString(com.nzme.uikit.R.array.hosueConditionRank_content)[i]);
                list.add(bean);
            }
        }
        if(lastCheck != null){
            for (HouseListConditionBean bean : list) {
                if (bean.getContent() != null && bean.getContent().equals(lastCheck)) {
                    bean.setIsSelect(true);
                }
            }
        }else {
            list.get(0).setIsSelect(true);
        }


        // new adapter
        adapter = new HouseListRankAdapter(context, list, R.layout.item_changeregion);
        listView.setAdapter(adapter);

        // The listener is called without a null check, so callers are expected to pass one. Index
        // 0 reports null and any other index reports its content value. The flags are reset first,
        // so exactly one bean holds the tick afterwards.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                for (HouseListConditionBean bean : list
                        ) {
                    bean.setIsSelect(false);
                }
                list.get(position).setIsSelect(true);
                if (position == 0) {
                    listener.onStringBack(null);
                } else {
                    listener.onStringBack(list.get(position).getContent());
                }
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Requires an Activity context for the cast, and resets the window alpha to fully opaque.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View view) {
        // A call while the popup is showing closes it instead, which makes the method a toggle.
        if (!isShowing()) {
            showAsDropDown(view);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            dismiss();
        }
    }
}
