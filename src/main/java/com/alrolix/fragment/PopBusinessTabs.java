/*
 * Shows a full-screen popup that arranges category entries in a grid and reports which one the
 * user picks. The constructor inflates and configures the window, then calls init to bind the list
 * to BusinessTabsAdapter and wire the clicks. showPopupWindow toggles the popup, and the dismiss
 * override resets the host window alpha, so the context must be an Activity.
 */
package com.alrolix.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.BusinessTabsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.dialog.BasePopupWindow;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.List;

public class PopBusinessTabs extends BasePopupWindow {
    /**
     * Kept because dismiss and showPopupWindow cast it to Activity to reach its window.
     */
    private Context context;
    private MyRecyclerView recyclerView;
    private List<CategoryListBean> list;
    private OnItemClickListener listener;

    public PopBusinessTabs(Context context, List<CategoryListBean> list, OnItemClickListener listener) {
        super(context);

        this.context = context;
        this.list = list;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_new_tabs, null);

        setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        this.setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);

        init();
    }

    private void init() {
        recyclerView = getContentView().findViewById(R.id.dialog_tabs_grid_recyclerView);
        // The grid is set up by setGridLayout with 4 before the adapter is attached.
        recyclerView.setGridLayout(4);

        BusinessTabsAdapter adapter = new BusinessTabsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the entry already marked selected is ignored: the popup stays open and
                // the listener is not called.
                if (list.get(position).isSelect()) {
                    return;
                }

                // Dismisses before notifying, so the listener runs after the popup has closed;
                // with a null listener the tap only closes it.
                PopBusinessTabs.this.dismiss();

                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        getContentView().findViewById(R.id.dialog_new_btn_tabs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopBusinessTabs.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs on every dismissal, whether from a tab, the close button or showPopupWindow; the
        // cast throws ClassCastException if context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View view) {
        // Acts as a toggle: calling again while the popup is showing closes it instead of showing
        // it twice.
        if (!this.isShowing()) {
            this.showAsDropDown(view);

            WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }
}
