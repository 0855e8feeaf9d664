/*
 * Lets the user search suburbs or universities by typed text, collect several of them as tags, and
 * return the picks to the caller. Typing in the tag editor's text field runs search, which refills
 * list from RoomieApi. The rows are suburbs (item type 2) or schools (item type 4), depending on
 * isSelectSuburb. Tapping a row toggles its label as a tag, and list_select tracks what was
 * picked. The search button sends list_select back with result code 22, and every tag change
 * refreshes button visibility and the height of the tag area.
 */
package com.alrolix.activity.roomie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.SearchSuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.HomePageSearchBean;
import com.alrolix.baseutils.bean.HomePageSearchSuburbBean;
import com.alrolix.baseutils.bean.RoomieSearchGroupBean;
import com.alrolix.baseutils.bean.RoomieSearchSchoolBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.alrolix.view.TagEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RoomieSearchSuburb extends BaseActivity implements TagEditText.OnTagChangeListener, View.OnClickListener {

    private SearchSuburbAdapter adapter;
    private TagEditText editTag;
    private MyRecyclerView recyclerView;
    private ObservableScrollView scrollView;
    /**
     * Chooses which result group search keeps: true keeps suburbs, false keeps universities. It is
     * set from the launch extra in loadData.
     */
    private boolean isSelectSuburb = true;

    /**
     * An Activity caller gets a result through request code 0, while any other Context only starts
     * the screen, so no result comes back to it. The two animation checks run independently, so a
     * caller of either base class animates.
     */
    public static void start(Context context, boolean isSelectSuburb) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomieSearchSuburb.class);
        intent.putExtra("isSelectSuburb", isSelectSuburb);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roomie_search_suburb;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        editTag.setOnTagChangeListener(this);
        editTag.getEditText().requestFocus();

        recyclerView.setVertical();
        editTag.getEditText().setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine),1);
        // The adapter shares this list instance, so search mutates it in place and then only needs
        // notifyDataSetChanged.
        adapter = new SearchSuburbAdapter(list);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.searchSuburb_btn_search).setOnClickListener(this);
        findViewById(R.id.searchSuburb_btn_clear).setOnClickListener(this);
        findViewById(R.id.searchSuburb_btn_close).setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps on a position that a cleared or shrunk result list no longer holds.
                if (list != null && !list.isEmpty() && position < list.size()) {
                    recyclerViewClickItem(position);
                }
            }
        });
    }

    @Override
    protected void initView() {
        editTag = findViewById(R.id.searchSuburb_tag);
        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.searchSuburb_scrollView);
    }

    @Override
    protected void loadData() {
        // Defaults to suburb mode when the extra is absent, then hides both buttons because no
        // tags exist yet.
        isSelectSuburb = getIntent().getBooleanExtra("isSelectSuburb",true);
        notifySearchButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchSuburb_btn_clear:
                editTag.removeAllTag();
                break;
            case R.id.searchSuburb_btn_close:
                baseFinish();
                playCloseAnimation();
                break;
            case R.id.searchSuburb_btn_search:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // list_select is an ArrayList, so the cast holds. Result code 22 with key list is
                // what RoomieSelectSuburbAndSchool reads in onActivityResult.
                bundle.putSerializable("list", (Serializable) list_select);
                intent.putExtras(bundle);
                setResult(22, intent);
                baseFinish();
                playCloseAnimation();
                break;
        }
    }

    @Override
    public void onTagAdd() {
        notifySearchButton();
        notifyEditTagHeight();
    }

    @Override
    public void onTagRemove(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // falls back to the first entry when no label matches
        int position = 0;
        int index = 0;
        // Finds the first stored selection with the removed label, so with duplicate labels only
        // the first matching entry is dropped.
        for (SearchAreaDb db : list_select) {
            if (!TextUtils.isEmpty(db.getLabel()) && db.getLabel().equals(label)) {
                position = index;
                break;
            }
            index++;
        }
        list_select.remove(position);
        if (adapter != null) {
            // Re-marks which result rows are selected from the current tag labels.
            adapter.notify(editTag.getTags());
        }
        notifySearchButton();
        notifyEditTagHeight();
    }

    @Override
    public void onTagRemoveList(List<String> list) {
    }

    private void notifyEditTagHeight() {
        // Posted so that the measured height reflects the tag change after layout. Example: if the
        // tags measure 200px and 120dp is 360px, the scroll area becomes 200px tall; at 500px it
        // is capped to 360px and scrolled down so the newest tags show.
        editTag.post(new Runnable() {
            @Override
            public void run() {
                // Clears the typed query after each tag change.
                editTag.getEditText().setText(null);
                int height = editTag.getMeasuredHeight();
                int height_max = ScreenUtil.getPxByDp(120);
                LinearLayout.LayoutParams lp;
                if (height <= height_max) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_max);
                }
                lp.weight = 1;
                scrollView.setLayoutParams(lp);
                scrollView.smoothScrollTo(0, height);
            }
        });
    }

    private void notifySearchButton() {
        // Search shows from one tag up, but clear-all shows only from four tags up; for example,
        // three tags keep clear-all hidden.
        if (editTag.getNowTagNum() != 0) {
            findViewById(R.id.searchSuburb_btn_search).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.searchSuburb_btn_search).setVisibility(View.GONE);
        }

        if (editTag.getNowTagNum() > 3) {
            findViewById(R.id.searchSuburb_btn_clear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.searchSuburb_btn_clear).setVisibility(View.GONE);
        }
    }

    /**
     * Current search rows shown by the adapter, rebuilt on each successful response.
     */
    private List<HomePageSearchBean> list = new ArrayList<>();
    /**
     * Selections in the order they were tagged; each entry added here gets a matching tag, and
     * entries leave only through onTagRemove.
     */
    private List<SearchAreaDb> list_select = new ArrayList<>();

    private void recyclerViewClickItem(int position) {
        SearchAreaDb searchAreaDb = null;
        // Type 2 rows carry a suburb bean and type 4 rows a school bean, matching how search
        // builds them; a null bean ends the click with no change.
        if (list.get(position).getItemType() == 2) {
            HomePageSearchSuburbBean suburbBean = (HomePageSearchSuburbBean) list.get(position).getData();
            if (suburbBean == null) {
                return;
            }
            searchAreaDb = new SearchAreaDb();
            searchAreaDb.setAreaId(suburbBean.getId());
            searchAreaDb.setLat(suburbBean.getLat());
            searchAreaDb.setLng(suburbBean.getLng());
            searchAreaDb.setLabel(suburbBean.getPureLabel());
            searchAreaDb.setLevel(suburbBean.getLevel());
        }

        if (list.get(position).getItemType() == 4) {
            RoomieSearchSchoolBean schoolBean = (RoomieSearchSchoolBean) list.get(position).getData();
            if (schoolBean == null) {
                return;
            }

            searchAreaDb = new SearchAreaDb();
            searchAreaDb.setAreaId(schoolBean.getId());
            searchAreaDb.setLat(schoolBean.getLat());
            searchAreaDb.setLng(schoolBean.getLng());
            // Schools never set a level, so getSuburbIds in the selector encodes them with the 2
            // prefix.
            searchAreaDb.setLabel(schoolBean.getPure_label());

        }
        if (searchAreaDb != null) {
            //判断当前区域是否选中
            if (editTag.getTags().contains(searchAreaDb.getLabel())) {
                editTag.removeTag(searchAreaDb.getLabel());
            } else {
                list_select.add(searchAreaDb);
                editTag.addTags(searchAreaDb.getLabel());
            }
        }

        if (adapter != null) {
            adapter.notify(editTag.getTags());
        }
    }

    private void search() {
        cancelHttpRequest();
        String str = editTag.getEditText().getText().toString();
        // Queries need at least two characters; shorter text clears the results, so typing one
        // letter and deleting it leaves an empty list.
        if (!TextUtils.isEmpty(str) && str.length() >= 2) {
            RoomieApi.searchSuburbAndSchool(0, str, RoomieSearchGroupBean.class, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String resultCode, Headers headers, Object bean) {
                    RoomieSearchGroupBean mData = (RoomieSearchGroupBean) bean;
                    if (mData == null) {
                        return;
                    }
                    // Old rows are cleared only once a non-null response arrives; a failed request
                    // leaves the previous results in place.
                    list.clear();
                    // Only one group is kept per mode, so the other group in the response is
                    // ignored.
                    if (isSelectSuburb && mData.getLocations() != null && !mData.getLocations().isEmpty()) {
                        for (HomePageSearchSuburbBean suburbBean : mData.getLocations()) {
                            HomePageSearchBean homePageSearchBean = new HomePageSearchBean();
                            homePageSearchBean.setItemType(2);
                            homePageSearchBean.setData(suburbBean);
                            list.add(homePageSearchBean);
                        }
                    }

                    if (!isSelectSuburb && mData.getUniversities() != null && !mData.getUniversities().isEmpty()) {
                        for (RoomieSearchSchoolBean schoolBean : mData.getUniversities()) {
                            HomePageSearchBean schoolSearchBean = new HomePageSearchBean();
                            schoolSearchBean.setItemType(4);
                            schoolSearchBean.setData(schoolBean);
                            list.add(schoolSearchBean);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void HttpFail(int requestCode) {
                }
            });
        } else {
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
