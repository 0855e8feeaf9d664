/*
 * Lets the user arrange news categories in a four-column grid. Full-width header rows split the
 * grid into the user's own categories, an optional recently removed group and further categories.
 * loadData builds the first section from the categories passed in the intent, then
 * loadNewsCategory appends server categories that are not already listed. The edit button toggles
 * an edit flag on every row and enables dragging; in edit mode a tap moves a row between sections,
 * and outside it a tap selects a category. Each way of leaving except a failed category request
 * calls saveData first, which stores the order and returns the checked id.
 */
package com.alrolix.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.alrolix.adapter.NewsMenuAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.bean.NewsMenuBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ArrayUtils;
import com.alrolix.baseutils.utils.NewsMenuUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.NewsViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.NewsMenuDragCallback;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表菜单
 *
 */
public class NewsMenuActivity extends BaseActivity {

    /**
     * Found in initView; initParams configures it and needs it to be set by then.
     */
    private MyRecyclerView recyclerView;

    private NewsMenuAdapter adapter;
    /**
     * Grid rows in display order. itemType 0 is a header, 1 the category whose slug is local, 2 a
     * kept category, 3 a recently removed one and 4 one offered from the server list. The section
     * helpers and saveData depend on these codes and on the row order.
     */
    private List<NewsMenuBean> list;

    private int offset;

    public NewsMenuActivity() {
        list = new ArrayList<>();
        offset = 0;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.news_menu_title;
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.isOpenBack = false;
        return config;
    }

    @Override
    protected void playCloseAnimation(){
        closeActivityAnimVertical();
    }
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_news_menu;
    }

    @Override
    protected void initParams() {
        // Four columns match getSpanSize, which gives each header all 4 spans so every section
        // starts on a new row.
        recyclerView.setGridLayout(4);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));

        adapter = new NewsMenuAdapter(list);
        recyclerView.setAdapter(adapter);

        // The touch helper is passed to the edit button handler, so the adapter can turn dragging
        // on and off together with edit mode.
        final NewsMenuDragCallback callback = new NewsMenuDragCallback(adapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebinds every row after a drag ends so all rows reflect the reordered list.
                if (adapter == null) return;
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onEditButtonClick(itemTouchHelper, adapter, view, position);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setSpanSizeLookup(((gridLayoutManager, position) -> {
            return getSpanSize(gridLayoutManager, position);
        }));
        // The left toolbar button saves before closing, the same as the back key in onKeyDown.
        this.findViewById(R.id.toolbar_common_btn_left).setOnClickListener(view -> {
            onBackClick(view);
        });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.alrolix.house.R.id.news_menu_list_recyclerView);
    }

    @Override
    protected void loadData() {
        // Both extras are written by start. currentId may be missing, in which case no row starts
        // checked.
        String currentId = getIntent().getStringExtra("currentId");
        List<NewCategoryBean> taglist = (List<NewCategoryBean>) getIntent().getSerializableExtra("list");

        // The my header goes first; getSortModelLastIndex falls back to it when the kept section
        // has no categories.
        NewsMenuBean menuBean = new NewsMenuBean();
        menuBean.setItemType(0);
        menuBean.setName(BaseApplication.getResString(R.string.news_menu_my));
        list.add(menuBean);
        addBean(taglist, currentId, 2);
        adapter.notifyDataSetChanged();

        // The more header is added after the intent categories, so server categories appended
        // later by loadNewsCategory land below it.
        menuBean = new NewsMenuBean();
        menuBean.setItemType(0);
        menuBean.setName(BaseApplication.getResString(R.string.news_menu_more));
        list.add(menuBean);

        loadNewsCategory();
    }

    /**
     * Appends one row per category to the end of list, skipping null entries and empty ids. A
     * category equal to currentId is checked, and a slug of local forces type 1 instead of
     * itemType. Example: ids a and b with currentId b and itemType 2 give two type 2 rows with b
     * checked.
     */
    private void addBean(List<NewCategoryBean> taglist, String currentId, int itemType) {
        if (taglist == null || this.list == null) return;
        for (NewCategoryBean bean : taglist) {
            if (bean == null || TextUtils.isEmpty(bean.getId()))
                continue;
            NewsMenuBean menuBean = new NewsMenuBean();
            if (TextUtils.equals(currentId, bean.getId()))
                menuBean.setCheck(true);
            menuBean.setId(bean.getId());
            menuBean.setName(bean.getLabel());
            if (TextUtils.equals(bean.getSlug(),"local")){
                menuBean.setItemType(1);
            }else {
                menuBean.setItemType(itemType);
            }
            list.add(menuBean);
        }
    }

    public void loadNewsCategory() {
        ViewModelProviders.of(this)
                .get(NewsViewModel.class)
                .getNewsCategory()
                .observe(this, new AlrolixObserver<NewCategoryBean[]>() {
                    @Override
                    protected void onFail(String errorMsg) {
                        // A failed category request closes the screen without calling saveData, so
                        // nothing is stored and no result is set here.
                        baseFinish();
                        playCloseAnimation();
                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String stateCode, NewCategoryBean[] beans) {
                        dismissLoading();
                        if (beans == null) return;
                        // Keeps only server categories whose id is not already a row, so a
                        // category passed in the intent is never listed twice. The rest become
                        // type 4 rows, or type 1 if local, with none checked.
                        List<NewCategoryBean> addList = new ArrayList<>();
                        List<String> isAdd = getAddNewIds();
                        for (NewCategoryBean bean : beans) {
                            if (bean == null || TextUtils.isEmpty(bean.getId()))
                                continue;
                            if (isAdd.contains(bean.getId()))
                                continue;
                            addList.add(bean);
                        }
                        addBean(addList, null, 4);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Collects the ids of all current rows for the duplicate check in loadSucceed; headers have no
     * id and are skipped.
     */
    private List<String> getAddNewIds() {
        List<String> list = new ArrayList<>();
        if (this.list == null) return list;
        for (NewsMenuBean bean : this.list) {
            if (bean == null || TextUtils.isEmpty(bean.getId()))
                continue;
            list.add(bean.getId());
        }
        return list;
    }

    /**
     * Dispatches a tap by row type and edit state. Type 1 always selects. Types 3 and 4 join the
     * kept section in edit mode, or are selected and joined outside it. Type 2 moves to recently
     * removed in edit mode, or is selected. Headers do nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.list == null || position >= this.list.size())
            return;
        if (this.list.get(position) == null) return;
        NewsMenuBean bean = this.list.get(position);
        if (bean.getItemType() == 1) {
            selectData(position, false);
        } else if (bean.getItemType() == 3 || bean.getItemType() == 4) {
            if (bean.isEdit())
                addSortModel(position);
            else
                selectData(position, true);
        } else if (bean.getItemType() == 2) {
            if (bean.isEdit())
                addRecentlyRemove(position);
            else
                selectData(position, false);
        }

    }

    /**
     * Headers take the whole four-column row; any other position, including one past the end of
     * list, gets one span.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        if (this.list == null || position >= this.list.size()) return 1;
        if (this.list.get(position).getItemType() == 0)
            return 4;
        return 1;
    }

    /**
     * Only taps on the edit button child view toggle edit mode. The tapped row's own flag decides
     * the direction, and because changeEditState sets the flag on every row, all rows agree.
     */
    private void onEditButtonClick(ItemTouchHelper itemTouchHelper, BaseQuickAdapter
            adapter, View view, int position) {
        if (this.list == null || position >= this.list.size())
            return;
        if (this.list.get(position) == null) return;
        final NewsMenuBean bean = this.list.get(position);
        if (view.getId() != com.alrolix.house.R.id.item_news_menu_btn_edit) return;
        changeEditState(bean, itemTouchHelper);
    }
    private void onBackClick(View view) {
        saveData();
        baseFinish();
        playCloseAnimation();
    }
    /**
     * Turning edit on sets every row's flag and lets rows be dragged by the news_menu_item_drag_tv
     * view. Turning it off clears the flags and disables dragging. The full rebind then shows the
     * new state on all rows.
     */
    private void changeEditState(NewsMenuBean menuBean, ItemTouchHelper itemTouchHelper) {
        if (menuBean == null || itemTouchHelper == null || adapter == null)
            return;
        if (menuBean.isEdit()) {
            for (NewsMenuBean bean : list) {
                bean.setEdit(false);
            }
            adapter.disableDragItem();
        } else {
            for (NewsMenuBean bean : list) {
                bean.setEdit(true);
            }
            adapter.enableDragItem(itemTouchHelper, com.alrolix.house.R.id.news_menu_item_drag_tv, true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves a row to just after the last kept or local row. Example: with rows my header, A(2),
     * B(2), more header, C(4), tapping C at 4 finds B at 2. C becomes type 2 and is moved from 4
     * to 3, ahead of the more header. The adapter is notified only when ArrayUtils.itemMoved
     * returns true.
     */
    private void addSortModel(int position) {
        if (this.list == null || position >= this.list.size())
            return;
        // Computed before the row becomes type 2; otherwise the backwards scan could stop at the
        // tapped row itself.
        int index = getSortModelLastIndex() + 1;
        this.list.get(position).setItemType(2);
        if (ArrayUtils.itemMoved(this.list, position, index))
            adapter.notifyItemMoved(position, index);
    }

    /**
     * Turns a kept row into a recently removed one, unchecks it and moves it into that group,
     * creating the group header on first use.
     */
    private void addRecentlyRemove(int position) {
        if (this.list == null || position >= this.list.size())
            return;
        // The header is detected by comparing row names with the recently removed string.
        boolean isAddTitle = true;
        for (NewsMenuBean bean : this.list) {
            if (bean == null)
                continue;
            if (bean.getItemType() == 0 &&
                    TextUtils.equals(bean.getName(), BaseApplication.getResString(R.string.news_menu_recently_remove))) {
                isAddTitle = false;
            }
        }
        // The target is the slot after whichever comes last among removed rows, the removed
        // header, and kept or local rows. It is computed while the tapped row is still type 2.
        // Example: with my header, A(2), B(2), more header and A tapped at 1, the scan stops at B,
        // so index becomes 3. A new header is then inserted at 3 and index becomes 4 for the move.
        int index = getRecentlyRemoveModelAddIndex();
        index++;
        this.list.get(position).setCheck(false);
        this.list.get(position).setItemType(3);

        if (isAddTitle) {
            NewsMenuBean menuBean = new NewsMenuBean();
            menuBean.setItemType(0);
            menuBean.setName(BaseApplication.getResString(R.string.news_menu_recently_remove));
            this.list.add(index, menuBean);
            index++;
        }
        if (ArrayUtils.itemMoved(this.list, position, index))
            adapter.notifyItemMoved(position, index);
        // An inserted header shifts every following position, which one move notification does not
        // cover, so the whole grid is rebound.
        if (isAddTitle)
            adapter.notifyDataSetChanged();
    }

    /**
     * Scans from the end for the last type 2 or type 1 row, or else the my header, and returns its
     * index. It returns 0 for an empty list and list.size() when nothing matches.
     */
    private int getSortModelLastIndex() {
        if (this.list == null || this.list.isEmpty()) return 0;
        for (int i = this.list.size() - 1; i >= 0; i--) {
            NewsMenuBean bean = this.list.get(i);
            if (bean == null) continue;
            if (bean.getItemType() == 2)
                return i;
            else if (bean.getItemType() == 1)
                return i;
            else if (bean.getItemType() == 0)
                if (TextUtils.equals(bean.getName(), BaseApplication.getResString(R.string.news_menu_my)))
                    return i;
        }
        return this.list.size();
    }

    /**
     * Same backwards scan as getSortModelLastIndex, but it also stops at a type 3 row or the
     * recently removed header, so each newly removed row goes after whichever of these comes last.
     */
    private int getRecentlyRemoveModelAddIndex() {
        if (this.list == null || this.list.isEmpty()) return 0;
        for (int i = this.list.size() - 1; i >= 0; i--) {
            NewsMenuBean bean = this.list.get(i);
            if (bean == null) continue;
            if (bean.getItemType() == 3)
                return i;
            else if (bean.getItemType() == 0
                    && TextUtils.equals(bean.getName(), BaseApplication.getResString(R.string.news_menu_recently_remove)))
                return i;
            else if (bean.getItemType() == 2)
                return i;
            else if (bean.getItemType() == 1)
                return i;
        }
        return this.list.size();
    }

    /**
     * Persists the menu in row order. Ids of type 1 and type 2 rows, joined by commas, go to
     * NewsMenuUtils.updateMenus; type 3 ids go to updateRemoveMenus; type 4 rows are left out.
     * Example: a local row l, a kept row a and a removed row r give "l,a" and "r".
     */
    private void saveData() {
        if (list == null) return;
        StringBuilder treeId = new StringBuilder();
        StringBuilder deleteId = new StringBuilder();
        String currentId = null;
        for (NewsMenuBean bean : list) {
            if (bean == null || TextUtils.isEmpty(bean.getId()))
                continue;
            if (bean.getItemType() == 1) {
                if (TextUtils.isEmpty(bean.getId()))
                    continue;
                // A comma goes before every id except the first in each string.
                if (treeId.length() != 0)
                    treeId.append(",");
                treeId.append(bean.getId());
            } else if (bean.getItemType() == 2) {
                if (treeId.length() != 0)
                    treeId.append(",");
                treeId.append(bean.getId());
            } else if (bean.getItemType() == 3) {
                if (deleteId.length() != 0)
                    deleteId.append(",");
                deleteId.append(bean.getId());
            }
            // If several rows are checked, the last one wins. Rows with no id, such as headers,
            // were already skipped.
            if (bean.isCheck())
                currentId = bean.getId();
        }
        NewsMenuUtils.updateMenus(treeId.toString());
        NewsMenuUtils.updateRemoveMenus(deleteId.toString());
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(currentId))
            intent.putExtra("currentId", currentId);
        // Result code 26 carries currentId only when a row is checked, so the caller has to handle
        // the extra being absent.
        setResult(26, intent);
    }

    /**
     * Checks only the tapped row, optionally moves it into the kept section, then saves and
     * closes. The check must be set before saveData reads it.
     */
    private void selectData(int position, boolean isAddSort) {
        if (this.list == null || position >= this.list.size()) return;
        if (this.list.get(position) == null) return;
        NewsMenuBean data = list.get(position);
        for (NewsMenuBean bean : list) {
            bean.setCheck(false);
        }
        data.setCheck(true);
        if (isAddSort)
            addSortModel(position);

        saveData();
        baseFinish();
        playCloseAnimation();
    }

    /**
     * Opens the menu for a result with request code 0, through the fragment when one is given so
     * the result goes to it, and plays the vertical open animation. A plain Context uses
     * startActivity, so no result comes back. The cast requires the list to implement
     * Serializable.
     */
    public static void start(BaseFragment fragment, final Context context, List<NewCategoryBean> taglist, String currentId) {
        if (context == null) return;
        Intent intent = new Intent(context, NewsMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) taglist);
        intent.putExtras(bundle);
        if (!TextUtils.isEmpty(currentId)) {
            intent.putExtra("currentId", currentId);
        }
        if (context instanceof BaseActivity) {
            if (fragment != null)
                ((BaseActivity) context).startActivityFromFragment(fragment, intent, 0);
            else
                ((BaseActivity) context).startActivityForResult(intent, 0);
            ((BaseActivity) context).openActivityAnimVertical();
        } else if (context instanceof BaseAactivity) {
            if (fragment != null)
                ((BaseAactivity) context).startActivityFromFragment(fragment, intent, 0);
            else
                ((BaseAactivity) context).startActivityForResult(intent, 0);
            ((BaseAactivity) context).openActivityAnimVertical();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Back on key down saves and closes with the vertical animation and consumes the event; other
     * keys and actions go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveData();
                    baseFinish();
                    playCloseAnimation();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

}
