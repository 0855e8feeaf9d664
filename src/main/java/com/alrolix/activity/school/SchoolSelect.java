/*
 * Shows a two-pane picker for the schools of one district: school types on the left and the
 * schools of the selected type on the right. loadData requires a district id and then calls
 * loadSchoolType, which selects the first type and calls searchSchool. Tapping another type reruns
 * searchSchool. setSchoolList tags each school with an initial letter, and sort() orders the list
 * by the option chosen in the sort wheel, either by pinyin (with the letter side bar shown) or by
 * deciles. Tapping a school returns a MainSearchBean to the caller with result code 27 and closes
 * the screen.
 */
package com.alrolix.activity.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.SchoolSearchAdapter;
import com.alrolix.adapter.SchoolTypeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SchoolSearchBean;
import com.alrolix.baseutils.bean.SchoolTypeBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CharacterParser;
import com.alrolix.utils.DecilesComparator;
import com.alrolix.utils.PinyinComparator;
import com.alrolix.view.WaveSideBar;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 选择学校搜索
 */

public class SchoolSelect extends BaseActivity {
    /**
     * Shows the current sort option text; tapping it opens a wheel of the options in str_sort.
     */
    private TextView btn_sort;
    private WaveSideBar sideBar;
    private MyRecyclerView recyclerView_left;
    private MyRecyclerView recyclerView_right;
    private SchoolTypeAdapter adapter_type;
    private SchoolSearchAdapter adapter_school;
    /**
     * School types for the left pane; after a load or a click exactly one entry has its select
     * flag set.
     */
    private List<SchoolTypeBean> list_type = new ArrayList<>();
    /**
     * Backing list of adapter_school; it is cleared and refilled in place and then sorted by
     * sort().
     */
    private List<SchoolSearchBean> list_school = new ArrayList<>();
    /**
     * Sort option labels loaded in initParams. By the checks in sort(), index 0 means pinyin order
     * and index 1 means deciles order.
     */
    private String[] str_sort;
    /**
     * District whose types and schools are requested; loadData closes the screen when it is empty.
     */
    private String districtId;
    private MainSearchBean searchBean;
    /**
     * Currently chosen sort label, matched against str_sort by text. initParams sets it to
     * str_sort[0], so pinyin order is the default.
     */
    private String sort = null;

    /**
     * Fetches the district's school types, marks the first one as selected and immediately loads
     * its schools. The loading indicator is dismissed before searchSchool shows it again for the
     * second request.
     */
    private void loadSchoolType() {
        showLoading();
        HouseApi.getInstance().schoolType(0, districtId, SchoolTypeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String resultCode, Headers headers, T t) {
                dismissLoading();
                SchoolTypeBean[] beans = (SchoolTypeBean[]) t;
                // A null response keeps the existing type list and adapter contents.
                if (beans == null) {
                    return;
                }
                list_type.clear();
                for (SchoolTypeBean item : beans) {
                    list_type.add(item);
                }
                // With no types returned, no school request is made and the right pane keeps its
                // previous contents.
                if (list_type != null
                        && !list_type.isEmpty()) {
                    list_type.get(0).setSelect(true);
                    searchSchool(list_type.get(0).getKey());
                }
                adapter_type.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the schools of one type in the current district. An empty key sends no request, so the
     * right pane keeps its old rows.
     */
    private void searchSchool(String keyType) {
        if (TextUtils.isEmpty(keyType)) {
            return;
        }
        showLoading();
        HouseApi.getInstance().schoolSearch(0, districtId, keyType, SchoolSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String resultCode, Headers headers, T t) {
                dismissLoading();
                SchoolSearchBean[] beans = (SchoolSearchBean[]) t;
                setSchoolList(beans);
            }
        });
    }

    /**
     * Tags each school with the first letter of its label's pinyin, used by the side bar and by
     * pinyin sorting, then sorts. For example, pinyin "beijing" gives "B", while a pinyin starting
     * with a digit fails the [A-Z] match and gets "#". If the response is null or the adapter does
     * not exist yet, the list is left untouched.
     */
    private void setSchoolList(SchoolSearchBean[] beans) {
        if (beans == null
                || adapter_school == null) {
            return;
        }
        list_school.clear();
        CharacterParser characterParser = CharacterParser.getInstance();
        for (SchoolSearchBean item : beans) {
            // An empty pinyin result gets "#".
            String selling = characterParser.getSelling(item.getLabel());
            String item_str = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
            if (item_str.matches("[A-Z]")) {
                item.setSortLetters(item_str.toUpperCase());
            } else {
                item.setSortLetters("#");
            }
            list_school.add(item);
        }
        sort();
    }

    /**
     * Sorts list_school in place by the current option; a label matching neither option leaves the
     * server order. The side bar is visible only for pinyin order, because its letter jumps assume
     * rows are grouped by initial.
     */
    private void sort() {
        // Deciles are compared as integers, in descending order. Items whose value is empty or not
        // a number go after the rest. Collections.sort is stable, so those items keep
        // their relative order.
        if (TextUtils.equals(sort, str_sort[1])) {
            Collections.sort(list_school, new DecilesComparator());
        }

        if (TextUtils.equals(sort, str_sort[0])) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(list_school, pinyinComparator);
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.INVISIBLE);
        }

        if (adapter_school != null) {
            adapter_school.notifyDataSetChanged();
        }
    }

    /**
     * Adds the district id, district label and bean extras only when they are present. From an
     * Activity it starts for a result (request code 0), so the caller receives the result with
     * code 27. From any other context no result comes back.
     */
    public static void start(Context context, String districtId, String districtName, MainSearchBean searchBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SchoolSelect.class);
        if (!TextUtils.isEmpty(districtId)) {
            intent.putExtra("districtId", districtId);
        }
        if (!TextUtils.isEmpty(districtName)) {
            intent.putExtra("districtLabel", districtName);
        }
        Bundle bundle = new Bundle();
        if (searchBean != null) {
            bundle.putSerializable("bean", searchBean);
        }
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.school_search_select;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        btn_sort = (TextView) findViewById(com.alrolix.house.R.id.school_select_btn_sort);
        sideBar = (WaveSideBar) findViewById(com.alrolix.house.R.id.school_select_sideBar);
        recyclerView_left = (MyRecyclerView) findViewById(com.alrolix.house.R.id.recyclerView_left);
        recyclerView_right = (MyRecyclerView) findViewById(com.alrolix.house.R.id.recyclerView_right);
    }

    @Override
    protected void initParams() {
        recyclerView_left.setVertical();
        recyclerView_right.setVertical();
        recyclerView_left.addVerticalItemDecoration();
        recyclerView_right.addVerticalItemDecoration();

        adapter_school = new SchoolSearchAdapter(list_school);
        recyclerView_right.setAdapter(adapter_school);
        adapter_type = new SchoolTypeAdapter(list_type);
        recyclerView_left.setAdapter(adapter_type);

        recyclerView_left.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the type that is already selected does nothing, so no duplicate request
                // is sent.
                if (list_type.get(position).isSelect()) {
                    return;
                }
                // Every flag is cleared before the tapped one is set, so only one type stays
                // highlighted.
                for (SchoolTypeBean item : list_type) {
                    item.setSelect(false);
                }
                list_type.get(position).setSelect(true);
                adapter_type.notifyDataSetChanged();
                searchSchool(list_type.get(position).getKey());
            }
        });
        recyclerView_right.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A missing bean is created lazily with type id "1", as in SchoolSearch.
                if (searchBean == null) {
                    searchBean = new MainSearchBean();
                    searchBean.setTypeId("1");
                }
                SchoolSearchBean bean = list_school.get(position);
                List<SearchAreaDb> searchAreaDbs = new ArrayList<>();
                SearchAreaDb item = new SearchAreaDb();
                item.setAreaId(bean.getId());
                item.setLabel(bean.getPureLabel());
                item.setLat(bean.getLat());
                item.setLng(bean.getLng());
                item.setLevel("school");
                // Unlike the entry built in SchoolSearch, this one also carries the school's type
                // id.
                item.setSchoolTypeId(bean.getSchool_type_id());

                searchAreaDbs.add(item);

                searchBean.setTitle(bean.getPureLabel());
                searchBean.setSearchType("school");
                searchBean.setList(searchAreaDbs);

                Intent intent = new Intent();
                intent.putExtra("searchBean", searchBean);
                // The caller reads the chosen school from the "searchBean" extra under result code
                // 27.
                setResult(27, intent);
                baseFinish();
            }
        });

        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort wheel is not offered while there are no schools to sort.
                if (list_school == null
                        || list_school.isEmpty()) {
                    return;
                }
                DialogWheel dialogWheel = new DialogWheel(SchoolSelect.this, btn_sort.getText().toString(), str_sort,
                        new OnStringBackListener() {
                            @Override
                            public void onStringBack(String string) {
                                btn_sort.setText(string);
                                btn_sort.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                                // The chosen label is kept so that lists loaded later through
                                // setSchoolList are sorted the same way.
                                sort = string;
                                sort();
                            }
                        });
                dialogWheel.show();
            }
        });
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (list_school == null
                        || list_school.isEmpty()) {
                    return;
                }
                // Finds the first school whose letter tag equals the tapped index and scrolls to
                // it. The adapter's header count is added because adapter positions include header
                // views. When no school has that letter, nothing scrolls.
                int len = list_school.size();
                for (int i = 0; i < len; i++) {
                    SchoolSearchBean item = list_school.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (TextUtils.equals(item.getSortLetters(), index)) {
                        recyclerView_right.scrollToPositionWithOffset(i + adapter_school.getHeaderLayoutCount());
                        break;
                    }
                }
            }
        });

        // Labels are loaded here, before any request can finish, because sort() indexes str_sort
        // when the first school list arrives.
        str_sort = BaseApplication.getResArrayString(R.array.schoolSelectSort);
        btn_sort.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        btn_sort.setText(sort = str_sort[0]);
    }

    @Override
    protected void loadData() {
        // District id, label and bean all come from the extras written by start().
        districtId = getIntent().getStringExtra("districtId");
        String districtName = getIntent().getStringExtra("districtLabel");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");

        // Without a district there is nothing to request, so an error toast is shown and the
        // screen closes.
        if (TextUtils.isEmpty(districtId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The district name, when given, replaces the default toolbar title.
        if (!TextUtils.isEmpty(districtName)) {
            setToolTitle(districtName);
        }
        loadSchoolType();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_school_select;
    }
}
