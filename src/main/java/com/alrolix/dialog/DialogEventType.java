/*
 * Shows a bottom sheet where the user can tick several knowledge categories, then confirm or
 * cancel. The constructor copies the caller's beans into a private list, and the adapter is built
 * on that list. Each row tap flips the bean's select flag in place. OK hands the whole list back
 * through OnEventTypeListener, and both buttons close the dialog.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.EventTypeAdapter;
import com.alrolix.baseutils.bean.KnowledgeCategoryBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class DialogEventType extends BaseDialog implements View.OnClickListener {
    /**
     * The list copies only references, so toggling selection below changes the caller's
     * KnowledgeCategoryBean objects directly.
     */
    private List<KnowledgeCategoryBean> list = new ArrayList<>();
    private OnEventTypeListener listener;

    private MyRecyclerView recyclerView;

    public DialogEventType(Context context,
                           List<KnowledgeCategoryBean> list, OnEventTypeListener listener) {
        super(context);

        // Copying into a fresh list means later size changes to the caller's list do not shift
        // positions here; the beans themselves stay shared.
        this.list.clear();
        this.list.addAll(list);
        this.listener = listener;
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_rent_age;
    }


    @Override
    protected void initView() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // Full screen width with wrap-content height, anchored at the bottom by the gravity set
        // above.
        window.setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.dialog_wheel_rv);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        EventTypeAdapter adapter = new EventTypeAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null) {
                    return;
                }
                // Taps at or beyond the list size are ignored, so a position past the end never
                // reaches get().
                if (position >= list.size()) {
                    return;
                }
                // The row's selection flips and only that row is redrawn, so repeated taps toggle
                // it on and off.
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyItemChanged(position);
            }
        });

        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_wheel_btn_ok:
                if (listener != null) {
                    // OK returns every bean, selected or not, so the listener has to filter on
                    // isSelect. Cancel returns nothing, but toggles already made stay on the
                    // shared beans.
                    listener.onBack(list);
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_wheel_btn_cancel:
                cancelAndDismiss();
                break;
        }
    }

    public interface OnEventTypeListener {
        void onBack(List<KnowledgeCategoryBean> list);
    }
}
