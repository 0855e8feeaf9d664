/*
 * Shows a full-screen drop-down grid of category tabs, four per row, and passes the current tab to
 * the adapter to mark it. Tapping a tab closes the popup and then reports that tab's position to
 * the listener; the close button only closes it. showPopupWindow toggles, so calling it on an open
 * popup dismisses it.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.NewTabsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.List;

public class PopNewTabs extends BasePopupWindow {
    private Context context;
    private MyRecyclerView recyclerView;
    private List<NewCategoryBean> list;
    private int mCurItem;
    private OnItemClickListener listener;

    /**
     * list and mCurItem go straight to NewTabsAdapter; listener may be null, in which case a tap
     * only closes the popup.
     */
    public PopNewTabs(Context context, List<NewCategoryBean> list, int mCurItem, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.mCurItem = mCurItem;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_new_tabs, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is focusable and closes on outside touch, so touching outside the content also
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        init();
    }

    private void init() {
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setGridLayout(4);
        recyclerView.setAdapter(new NewTabsAdapter(list, mCurItem));
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismiss runs before the callback, so the listener sees the popup already closed
                // and the window alpha restored.
                dismiss();
                if (PopNewTabs.this.listener != null) {
                    PopNewTabs.this.listener.onItemClick(position);
                }
            }
        });
        getContentView().findViewById(R.id.dialog_new_btn_tabs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Sets the host activity window back to full opacity; context must be an Activity for this
        // cast.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void showPopupWindow(View v) {
        if (!isShowing()) {
            // Anchored below v; the alpha reset keeps the activity window fully opaque while the
            // popup shows.
            showAsDropDown(v);

            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1.0f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }
}
