/*
 * Lists the houses of a project, received as a serialized list in the launching intent, and opens
 * a house's detail screen when one is tapped. Callers launch it through start. loadData reads the
 * list back under the same "list" key and fills the recycler view; a missing list closes the
 * screen with an error toast.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.ProjectHouseAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.List;

public class ProjectChildHouse extends BaseActivity {

    private MyRecyclerView recyclerView;

    /**
     * A null context does nothing.
     */
    public static void start(Context context, List<HouseListBean> list) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ProjectChildHouse.class);
        Bundle bundle = new Bundle();
        if (list != null) {
            // The list must be a Serializable implementation such as ArrayList, or this cast
            // throws. A null list is left out of the bundle, which makes loadData close the
            // screen.
            bundle.putSerializable("list", (Serializable) list);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        // There are two checks because the caller may extend either base activity; each supplies
        // its own openActivityAnim.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.houseDetails_project_house;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_project_child_list;
    }

    @Override
    protected void initParams() {
        // Uses recyclerView, so initView must already have assigned it.
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps when there is no adapter or item and when the item is not a
                // HouseListBean. The numeric id is converted to a String and passed with the
                // item's own type id.
                if (adapter == null) {
                    return;
                }
                if (adapter.getItem(position) == null) {
                    return;
                }
                if (adapter.getItem(position) instanceof HouseListBean) {
                    HouseListBean houseListBean = (HouseListBean) adapter.getItem(position);
                    HouseDetails.start(getContext(), String.valueOf(houseListBean.getId())
                            , houseListBean.getType_id());
                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        // Unchecked cast; the list is expected to hold HouseListBean items as written by start.
        List<HouseListBean> list = (List<HouseListBean>) getIntent().getSerializableExtra("list");
        if (list == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        recyclerView.setAdapter(new ProjectHouseAdapter(list));
    }
}
