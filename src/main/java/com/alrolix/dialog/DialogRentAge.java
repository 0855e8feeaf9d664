/*
 * Bottom-anchored multi-select list of RoomieBusinessBean age options in which item 0 stands for
 * the whole set. The constructor copies the caller's list into its own, so the dialog has a
 * separate list but shares the bean objects and changes their select flags in place. Tapping items
 * toggles those flags under rules that keep at least one entry selected, and OK hands the list
 * back through OnRentDoorModelListener. Cancel dismisses without calling it, yet flags already
 * toggled stay changed on the shared beans.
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
import com.alrolix.adapter.RoomiePublishAgeAdapter;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class DialogRentAge extends BaseDialog implements View.OnClickListener {
    private MyRecyclerView recyclerView;
    private OnRentDoorModelListener listener;
    /**
     * The dialog's own list; it holds the same bean objects as the caller's list.
     */
    private List<RoomieBusinessBean> list = new ArrayList<>();

    public interface OnRentDoorModelListener {
        void onBack(List<RoomieBusinessBean> list);
    }

    public DialogRentAge(Context context, List<RoomieBusinessBean> list, OnRentDoorModelListener listener) {
        super(context);
        // addAll copies only the references, and a null argument throws.
        this.list.clear();
        this.list.addAll(list);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 设置窗口的隐藏的动画样式
        window.setWindowAnimations(R.style.popupAnimation);
        // 设置窗口的位置
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // 设置窗口的长宽
        window.setLayout(ScreenUtil.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.dialog_rent_age_recycler_view);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        RoomiePublishAgeAdapter adapter = new RoomiePublishAgeAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps past the end of the list.
                if (list == null || position >= list.size()) {
                    return;
                }
                // Tapping item 0 clears every other choice and selects it; tapping it again keeps
                // it selected.
                if (position == 0) {
                    for (RoomieBusinessBean info : list) {
                        info.setSelect(false);
                    }
                    list.get(0).setSelect(true);
                } else {
                    // Any other tap first drops item 0, then toggles the tapped item.
                    list.get(0).setSelect(false);
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                    } else {
                        list.get(position).setSelect(true);
                    }
                    // Counts selected items; item 0 is already cleared, so only the other options
                    // are counted.
                    int select = 0;
                    for (RoomieBusinessBean info : list) {
                        if (info.isSelect()) {
                            select++;
                        }
                    }
                    // With five items (0 plus four options): clearing the last chosen option gives
                    // 0 and reselects item 0; choosing the fourth option gives 4, equal to size -
                    // 1, so all options collapse back to item 0 alone.
                    if (select == 0) {
                        list.get(0).setSelect(true);
                    } else if (select == list.size() - 1) {
                        for (RoomieBusinessBean info : list) {
                            info.setSelect(false);
                        }
                        list.get(0).setSelect(true);
                    }
                }
                // Full refresh because one tap can change several rows.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_rent_age;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_wheel_btn_ok:
                if (listener != null) {
                    // Passes this dialog's list, whose beans are the caller's, with their updated
                    // flags.
                    listener.onBack(list);
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_wheel_btn_cancel:
                cancelAndDismiss();
                break;

            default:
                break;
        }
    }
}
