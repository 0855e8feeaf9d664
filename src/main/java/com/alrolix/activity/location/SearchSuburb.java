/*
 * Lets the user build a set of places (suburbs, streets, listings, schools or the current
 * location) for a house search, then passes the edited MainSearchBean on. start() packs the bean
 * as JSON into the intent, and loadData() parses it back, seeds tags from its list and loads
 * stored history and server suggestions. Typing of two or more characters runs search(), which
 * flattens the grouped server reply into one typed row list. Tapping a row builds a SearchAreaDb
 * that goes into list_select while its label goes into the TagEditText; onTagRemove matches by
 * label to keep the two in step. The search button writes title, list, surrounding flag and search
 * type into the bean, then either returns it with result code 4 or opens the next screen.
 */
package com.alrolix.activity.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.internal.FlowLayout;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapNew;
import com.alrolix.activity.house.SearchByLocation;
import com.alrolix.adapter.SearchSuburbAdapter;
import com.alrolix.adapter.SearchSuburbHistoryAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HomePageSearchBean;
import com.alrolix.baseutils.bean.HomePageSearchGroupBean;
import com.alrolix.baseutils.bean.HomePageSearchHouseBean;
import com.alrolix.baseutils.bean.HomePageSearchSchoolBean;
import com.alrolix.baseutils.bean.HomePageSearchStreetBean;
import com.alrolix.baseutils.bean.HomePageSearchSuburbBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SearchSuggestionBean;
import com.alrolix.baseutils.db.AreaHistoryDb;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ShSwitchView;
import com.alrolix.view.SearchTextView;
import com.alrolix.view.TagEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own tag-change listener so removals in the tag editor reach list_select, and as the
 * click listener for the toolbar, header and action buttons routed through onClick.
 */
public class SearchSuburb extends BaseActivity implements TagEditText.OnTagChangeListener, View.OnClickListener {
    private TagEditText editTag;
    private MyRecyclerView recyclerView;
    private MyRecyclerView recyclerView_history;
    private ObservableScrollView layout_history;
    private ShSwitchView switch_surrounding;
    private FlowLayout flowLayout_suggestions;

    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Same as the five-argument form with no fragment, so a FragmentActivity caller receives the
     * result itself.
     */
    public static void start(Context context, MainSearchBean bean, String agentId,
                             boolean isCallBack) {
        start(context, bean, agentId, isCallBack, null);
    }

    /**
     * The bean goes in as Gson JSON under "beanJson"; with a null bean no extra is written and
     * loadData() calls error() and stops. A context that is not a FragmentActivity gets a plain
     * startActivity, so no result reaches it even when isCallBack is true.
     */
    public static void start(Context context, MainSearchBean bean, String agentId,
                             boolean isCallBack, BaseFragment baseFragment) {
        if (context == null) return;
        Intent intent = new Intent(context, SearchSuburb.class);
        // The extra is added only when non-empty; its presence later routes search() to the
        // agent-scoped API and hides the header layout.
        if (!TextUtils.isEmpty(agentId)) {
            intent.putExtra("agentId", agentId);
        }
        if (bean != null) {
            intent.putExtra("beanJson", BaseApplication.getGson().toJson(bean));
        }
        // Read in loadData(); at search time it decides between setResult(4) with the bean and
        // opening the next screen.
        intent.putExtra("isCallBack", isCallBack);
        if (context instanceof FragmentActivity) {
            if (baseFragment == null) {
                ((FragmentActivity) context).startActivityForResult(intent, 0);
            } else {
                ((FragmentActivity) context).startActivityFromFragment(baseFragment,
                        intent, 0);
            }
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * The bean being edited; onClick writes into it, and onActivityResult replaces it on result
     * codes 3 and 4.
     */
    private MainSearchBean searchBean;
    private String agentId;
    /**
     * Flattened result rows: type 1 headers, 2 suburbs, 3 listings, 4 schools, 5 streets. The
     * adapter holds this same instance, so it is cleared and refilled in place, never reassigned.
     */
    private List<HomePageSearchBean> list = new ArrayList<>();
    private SearchSuburbAdapter adapter;

    /**
     * Filled by notifyHistory() with the stored areas in reverse of the order getSearchAreaDbs()
     * returns.
     */
    private List<AreaHistoryDb> list_history = new ArrayList<>();
    private SearchSuburbHistoryAdapter historyAdapter;

    /**
     * Selected areas in the order they were picked; each label should also be a tag in editTag,
     * and onTagRemove drops entries by label. It becomes the bean's list when searching.
     */
    private List<SearchAreaDb> list_select = new ArrayList<>();
    /**
     * Default false; loadData() passes this value as the fallback when the extra is absent.
     */
    private boolean isCallBack = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_suburb;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = true;
        config.titleResId = com.nzme.uikit.R.string.search_suburb_title;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        editTag = findViewById(R.id.searchSuburb_tag);
        recyclerView = findViewById(R.id.searchSuburb_recyclerView);
        recyclerView_history = findViewById(R.id.searchSuburb_recyclerView_history);
        layout_history = findViewById(R.id.searchSuburb_layout_history);
        switch_surrounding = findViewById(R.id.search_suburb_switch_surrounding);
        flowLayout_suggestions = findViewById(R.id.search_suburb_flowLayout_suggestions);
    }

    @Override
    protected void initParams() {
        // Registered before loadData() adds tags, so each onTagAdd refreshes the search and clear
        // buttons.
        editTag.setOnTagChangeListener(this);
        editTag.getEditText().requestFocus();
        recyclerView.setVertical();
        recyclerView_history.setVertical();
        // Suggestions are fetched when the editor fires its search action, not on every keystroke.
        editTag.getEditText().setOnSearchListener(() -> search());
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1);
        recyclerView_history.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1);

        // The adapter shares the list field, so search() only has to refill it and call
        // notifyDataSetChanged().
        adapter = new SearchSuburbAdapter(list);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.search_suburb_header_layout).setOnClickListener(this);
        findViewById(R.id.searchSuburb_btn_search).setOnClickListener(this);
        findViewById(R.id.searchSuburb_btn_clear).setOnClickListener(this);
        findViewById(R.id.search_suburb_header_btn_selectSuburb).setOnClickListener(this);

        // Dispatch by row type; header rows (type 1) match no branch, yet the analytics event and
        // clearing of the typed text still happen for them.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list.get(position).getItemType() == 3) {
                    houseClickItem(position);
                } else if (list.get(position).getItemType() == 5) {
                    streetClickItem(position);
                } else if (list.get(position).getItemType() == 2) {
                    recyclerViewClickItem(false, position);
                } else if (list.get(position).getItemType() == 4) {
                    schoolClickItem(position);
                }
                GoogleAnalyticsUtils.logSearch("house_search_select");
                editTag.getEditText().setText(null);
            }
        });
        // History rows always take the multi-select suburb path, whatever level they were saved
        // with.
        recyclerView_history.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                recyclerViewClickItem(true, position);
            }
        });
    }

    /**
     * A listing is exclusive: all tags and list_select are cleared, one entry is added, and
     * performClick runs onClick at once, so the screen submits without the user pressing search.
     * With no tags left, onClick takes the "list" branch and the title comes from
     * SuburbUtils.getTitle(list_select).
     */
    private void houseClickItem(int position) {
        HomePageSearchHouseBean houseBean = (HomePageSearchHouseBean) list.get(position).getData();
        if (houseBean == null) return;
        editTag.removeAllTag();

        SearchAreaDb areaBean = new SearchAreaDb();
        areaBean.setAreaId(houseBean.getId());
        areaBean.setLat(houseBean.getLat());
        areaBean.setLng(houseBean.getLng());
        areaBean.setLevel(houseBean.getLevel());
        areaBean.setLabel(houseBean.getPure_label());

        // The explicit clear empties list_select whatever removeAllTag reported back through
        // onTagRemove.
        list_select.clear();
        list_select.add(areaBean);

        findViewById(R.id.searchSuburb_btn_search).performClick();
    }

    /**
     * Same exclusive flow as houseClickItem, filled from a street row; the street's label is not
     * added as a tag either.
     */
    private void streetClickItem(int position) {
        HomePageSearchStreetBean streetBean = (HomePageSearchStreetBean) list.get(position).getData();
        if (streetBean == null) return;
        editTag.removeAllTag();

        SearchAreaDb areaBean = new SearchAreaDb();
        areaBean.setAreaId(streetBean.getId());
        areaBean.setLat(streetBean.getLat());
        areaBean.setLng(streetBean.getLng());
        areaBean.setLevel(streetBean.getLevel());
        areaBean.setLabel(streetBean.getPureLabel());

        list_select.clear();
        list_select.add(areaBean);

        findViewById(R.id.searchSuburb_btn_search).performClick();
    }

    /**
     * The adapter is created and bound on the first call; later calls only notify it.
     */
    private void notifyHistory() {
        list_history = SearchHistoryDbUtils.getSearchAreaDbs();
        Collections.reverse(list_history);
        if (historyAdapter == null) {
            historyAdapter = new SearchSuburbHistoryAdapter(list_history);
            recyclerView_history.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both buttons show only while at least one tag exists, e.g. 0 tags hides both and 1 tag shows
     * both.
     */
    private void notifySearchButton() {
        findViewById(R.id.searchSuburb_btn_search).setVisibility(
                editTag.getNowTagNum() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.searchSuburb_btn_clear).setVisibility(
                editTag.getNowTagNum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing before searchBean is loaded; the hint is set only for the "list_roomie" search
     * type and cleared for every other type.
     */
    private void notifyEditHint() {
        if (searchBean != null && editTag != null) {
            if (TextUtils.equals(searchBean.getSearchType(), "list_roomie")) {
                editTag.setHint("\u6309\u7167\u4f4d\u7f6e\u6216\u5b66\u6821\u641c\u7d22\u5ba4\u53cb");
            } else {
                editTag.setHint(null);
            }
        }
    }

    /**
     * Suburb and location picks are multi-select toggles. removeTags("school") runs first because
     * schools and locations are not mixed, and it also drops the current-location tag. History
     * rows are copied into a fresh SearchAreaDb; result rows must be type 2 or the method returns
     * after that removal.
     */
    private void recyclerViewClickItem(boolean isHistory, int position) {
        removeTags("school");

        SearchAreaDb areaBean;
        if (isHistory) {
            areaBean = new SearchAreaDb();
            areaBean.setAreaId(list_history.get(position).getAreaId());
            areaBean.setLat(list_history.get(position).getLat());
            areaBean.setLng(list_history.get(position).getLng());
            areaBean.setLabel(list_history.get(position).getLabel());
            areaBean.setLevel(list_history.get(position).getLevel());
        } else {
            if (list.get(position).getItemType() != 2) {
                return;
            }
            HomePageSearchSuburbBean bean = (HomePageSearchSuburbBean) list.get(position).getData();
            if (bean == null) return;

            areaBean = new SearchAreaDb();
            areaBean.setAreaId(bean.getId());
            areaBean.setLat(bean.getLat());
            areaBean.setLng(bean.getLng());
            areaBean.setLabel(bean.getPureLabel());
            areaBean.setLevel(bean.getLevel());
        }
        // Matching is by label, so two areas with the same label count as one. Example: tapping
        // suburb X once appends it to list_select, adds tag X and saves it to history; tapping X
        // again removes tag X, and the entry then leaves list_select in onTagRemove.
        if (editTag.getTags().contains(areaBean.getLabel())) {
            editTag.removeTag(areaBean.getLabel());
        } else {
            list_select.add(areaBean);
            editTag.addTags(areaBean.getLabel());
            SearchHistoryDbUtils.addSearchArea(areaBean);
        }
        // Both adapters get the current tag labels after every toggle so their rows reflect the
        // selection.
        if (adapter != null) {
            adapter.notify(editTag.getTags());
        }
        if (historyAdapter != null) {
            historyAdapter.notify(editTag.getTags());
        }
    }

    /**
     * Mirror of the suburb toggle, clearing location tags instead. The type check runs before
     * removeTags, so a wrong row changes nothing, but a null payload returns after the location
     * tags are already gone. School picks are not written to search history.
     */
    private void schoolClickItem(int position) {
        if (list.get(position).getItemType() != 4) {
            return;
        }
        removeTags("location");

        HomePageSearchSchoolBean bean = (HomePageSearchSchoolBean) list.get(position).getData();
        if (bean == null) return;

        SearchAreaDb areaBean = new SearchAreaDb();
        areaBean.setAreaId(bean.getId());
        areaBean.setLat(bean.getLat());
        areaBean.setLng(bean.getLng());
        areaBean.setLabel(bean.getPureLabel());
        // The level is forced to "school", the value onActivityResult compares against to decide
        // which kind to keep.
        areaBean.setLevel("school");
        areaBean.setSchoolTypeId(bean.getSchoolTypeId());

        if (editTag.getTags().contains(areaBean.getLabel())) {
            editTag.removeTag(areaBean.getLabel());
        } else {
            list_select.add(areaBean);
            editTag.addTags(areaBean.getLabel());
        }
        if (adapter != null) {
            adapter.notify(editTag.getTags());
        }
        if (historyAdapter != null) {
            historyAdapter.notify(editTag.getTags());
        }
    }

    /**
     * History loads first so it shows even when the bean is missing. On a parse failure error() is
     * called and the hint, tags, header and suggestions are left unset.
     */
    @Override
    protected void loadData() {
        notifyHistory();
        agentId = getIntent().getStringExtra("agentId");
        isCallBack = getIntent().getBooleanExtra("isCallBack", isCallBack);
        String beanJson = getIntent().getStringExtra("beanJson");
        searchBean = (MainSearchBean) AlroLixNewHttpUtils.getBean(beanJson, MainSearchBean.class, false);
        if (searchBean == null) {
            error();
            return;
        }
        notifyEditHint();
        notifyData();
        // The header layout, which starts the current-location permission flow, shows only when no
        // agent id was passed.
        setVisibility(R.id.search_suburb_header_layout, TextUtils.isEmpty(agentId) ? View.VISIBLE : View.GONE);
        // The switch is on only for the exact string "1"; null or any other value leaves it off.
        switch_surrounding.setOn(TextUtils.equals(searchBean.getSurrounding(), "1"));
        getSearchSuggestions();
    }

    /**
     * Suggestions are fetched only for the four listed type ids; for any other type the suggestion
     * views keep their layout state. On success the flow layout is rebuilt from scratch, and an
     * empty suburb list or a failure hides both the chips and their tip.
     */
    private void getSearchSuggestions() {
        if (!TextUtils.equals(searchBean.getTypeId(), "1")
                && !TextUtils.equals(searchBean.getTypeId(), "-100")
                && !TextUtils.equals(searchBean.getTypeId(), "-99994")
                && !TextUtils.equals(searchBean.getTypeId(), "-99996")) {
            return;
        }
        HouseApi.getInstance().searchSuggestions(new HttpNewListener<SearchSuggestionBean>() {
            @Override
            public void HttpSucceed(String data, Headers headers, SearchSuggestionBean bean) {
                if (bean.getSuburbs() == null || bean.getSuburbs().isEmpty()) {
                    flowLayout_suggestions.setVisibility(View.GONE);
                    setVisibility(R.id.search_suburb_header_tips_suggestions, View.GONE);
                } else {
                    flowLayout_suggestions.setVisibility(View.VISIBLE);
                    setVisibility(R.id.search_suburb_header_tips_suggestions, View.VISIBLE);
                    flowLayout_suggestions.removeAllViews();
                    for (SearchSuggestionBean.Suburb suburb : bean.getSuburbs()) {
                        SearchTextView textView = new SearchTextView(getContext());
                        textView.setText(suburb.getName());
                        // Clearing all tags first makes the toggle in searchSuggestionClickItem
                        // take the add branch, since the label cannot already be a tag;
                        // performClick then submits immediately.
                        textView.setOnClickListener(v -> {
                            editTag.removeAllTag();
                            searchSuggestionClickItem(suburb);
                            findViewById(R.id.searchSuburb_btn_search).performClick();
                        });
                        flowLayout_suggestions.addView(textView);
                    }
                }
            }

            @Override
            public void HttpFail(ApiException e) {
                flowLayout_suggestions.setVisibility(View.GONE);
                setVisibility(R.id.search_suburb_header_tips_suggestions, View.GONE);
            }
        });
    }

    /**
     * Appends the bean's areas to list_select, emptying the bean's own list first when isAround()
     * is true, so an around search starts with no areas. addTags is then called for every entry of
     * list_select, earlier entries included.
     */
    private void notifyData() {
        if (searchBean == null) return;
        if (searchBean.getList() != null) {
            if (searchBean.isAround()) {
                searchBean.getList().clear();
            }
            list_select.addAll(searchBean.getList());

            for (SearchAreaDb bean : list_select) {
                editTag.addTags(bean.getLabel());
            }
        }
        if (historyAdapter != null) {
            historyAdapter.notify(editTag.getTags());
        }
        // The header icon turns into the delete icon while the current-location tag is present;
        // removeTags switches it back.
        if (editTag.getTags().contains(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_location))) {
            ((ImageView) findViewById(R.id.search_suburb_header_pic_isAdd)).setImageResource(com.nzme.uikit.R.mipmap.icon_suburb_del);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_btn_left:
                closeActivity();
                break;
            // The type comes from special tags: the current-location tag gives "location", the
            // map-area tag gives "map", anything else gives "list" with a title built from
            // list_select. "location" is sent as search type "map" with currentLocation "1".
            // Example: tags holding only the map-area label give title map-area, currentLocation
            // "0", searchType "map".
            case R.id.searchSuburb_btn_search:
                String typeId;
                String title;
                if (editTag.getTags().contains(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_current_location))) {
                    title = BaseApplication.getResString(com.nzme.uikit.R.string.houseList_current_location);
                    typeId = "location";
                } else if (editTag.getTags().contains(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_map_area))) {
                    title = BaseApplication.getResString(com.nzme.uikit.R.string.houseList_map_area);
                    typeId = "map";
                } else {
                    title = SuburbUtils.getTitle(list_select);
                    typeId = "list";
                }
                searchBean.setTitle(title);
                searchBean.setList(list_select);
                // Surrounding is "1" when the switch is on and null, not "0", when it is off.
                searchBean.setSurrounding(switch_surrounding.isOn() ? "1" : null);
                if (TextUtils.equals(typeId, "location")) {
                    searchBean.setCurrentLocation("1");
                } else {
                    searchBean.setCurrentLocation("0");
                }
                searchBean.setSearchType(TextUtils.equals(typeId, "location")
                        ? "map" : typeId);

                // In callback mode the bean goes back as a Serializable extra with result code 4.
                // Otherwise around searches open HouseListActivity and the rest open
                // SearchByLocation.
                if (isCallBack) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", searchBean);
                    setResult(4, intent);
                    baseFinish();
                    playCloseAnimation();
                } else {
                    if (searchBean.isAround()) {
                        HouseListActivity.start(getContext(), searchBean);
                    } else {
                        SearchByLocation.Companion.start(getContext(), searchBean);
                    }
                    baseFinish();
                }
                break;
            case R.id.searchSuburb_btn_clear:
                editTag.removeAllTag();
                break;
            case R.id.searchSuburb_btn_close:
                baseFinish();
                playCloseAnimation();
                break;
            // The Gson round trip gives the child screen its own copy of the bean, and list_select
            // is copied into a new list, so the child's edits do not touch this screen's state.
            // Results come back through onActivityResult.
            case R.id.search_suburb_header_btn_selectSuburb:
                MainSearchBean bean = (MainSearchBean) AlroLixNewHttpUtils.getBean(BaseApplication.getGson().toJson(searchBean), MainSearchBean.class);
                if (bean == null) return;
                bean.setList(new ArrayList<>(list_select));
                SelectSuburbAndSchool.start(getContext(), bean, true);
                break;
            // Both location permissions are requested; a grant continues in
            // onBasicPermissionSuccess and a denial is handled in onRequestPermissionsResult.
            case R.id.search_suburb_header_layout:
                MPermission.with(this)
                        .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .request();
                break;
            default:
                break;
        }
    }

    private void search() {
        cancelHttpRequest();
        String key = editTag.getEditText().getText().toString();
        // Fewer than two characters clears the results and shows history instead; e.g. "a" shows
        // history, while "ab" queries the server.
        if (TextUtils.isEmpty(key) || key.length() < 2) {
            list.clear();
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.INVISIBLE);
            layout_history.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        layout_history.setVisibility(View.INVISIBLE);

        // Each non-empty group is added as a type 1 header followed by its rows, in the order
        // locations (2), listings (3), schools (4), streets (5); this order is the on-screen
        // order. A failed request leaves the previous rows on screen.
        HttpNewListener<HomePageSearchGroupBean> httpListener = new HttpNewListener<HomePageSearchGroupBean>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, HomePageSearchGroupBean bean) {
                if (bean == null) return;
                list.clear();
                if (bean.getLocations() != null && !bean.getLocations().isEmpty()) {
                    HomePageSearchBean holderBean = new HomePageSearchBean();
                    holderBean.setItemType(1);
                    holderBean.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_title_location));
                    list.add(holderBean);
                    for (HomePageSearchSuburbBean item : bean.getLocations()) {
                        HomePageSearchBean itemBean = new HomePageSearchBean();
                        itemBean.setItemType(2);
                        itemBean.setData(item);
                        list.add(itemBean);
                    }
                }
                if (bean.getListings() != null && !bean.getListings().isEmpty()) {
                    HomePageSearchBean holderBean = new HomePageSearchBean();
                    holderBean.setItemType(1);
                    holderBean.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_title_address));
                    list.add(holderBean);
                    for (HomePageSearchHouseBean item : bean.getListings()) {
                        HomePageSearchBean itemBean = new HomePageSearchBean();
                        itemBean.setItemType(3);
                        itemBean.setData(item);
                        list.add(itemBean);
                    }
                }
                if (bean.getSchools() != null && !bean.getSchools().isEmpty()) {
                    HomePageSearchBean holderBean = new HomePageSearchBean();
                    holderBean.setItemType(1);
                    holderBean.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_title_school));
                    list.add(holderBean);
                    for (HomePageSearchSchoolBean item : bean.getSchools()) {
                        HomePageSearchBean itemBean = new HomePageSearchBean();
                        itemBean.setItemType(4);
                        itemBean.setData(item);
                        list.add(itemBean);
                    }
                }
                if (bean.getStreets() != null && !bean.getStreets().isEmpty()) {
                    HomePageSearchBean holderBean = new HomePageSearchBean();
                    holderBean.setItemType(1);
                    // Unlike the other groups, this header's title is a literal string rather than
                    // a string resource.
                    holderBean.setTitle("街道地址");
                    list.add(holderBean);
                    for (HomePageSearchStreetBean item : bean.getStreets()) {
                        HomePageSearchBean itemBean = new HomePageSearchBean();
                        itemBean.setItemType(5);
                        itemBean.setData(item);
                        list.add(itemBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        };
        // With an agent id the search is scoped to that agent; otherwise it is filtered by the
        // bean's type id.
        if (!TextUtils.isEmpty(agentId)) {
            HouseApi.getInstance().searchSuburbAndHouseFromAgent(key, agentId, httpListener);
        } else {
            HouseApi.getInstance().searchSuburbAndHouse(key, searchBean.getTypeId(), httpListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Codes 3 and 4 carry a whole bean that replaces searchBean; school and location tags are
        // removed before notifyData() seeds tags from the new bean's list.
        if (resultCode == 3 || resultCode == 4) {
            MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
            if (bean == null) return;
            searchBean = bean;
            removeTags("school");
            removeTags("location");
            notifyData();
        } else if (resultCode == 14) {
            @SuppressWarnings("unchecked")
            List<SearchAreaDb> list = (List<SearchAreaDb>) data.getSerializableExtra("list");
            if (list == null || list.isEmpty() || editTag == null) return;
            if (TextUtils.equals(list.get(0).getLevel(), "school")) {
                removeTags("location");
            } else {
                removeTags("school");
            }

            // Areas whose id is already selected are skipped and the rest are copied in. Example:
            // selected ids [A] and returned [A, B] add only B, and only B's label is passed to
            // addTags in one call.
            List<String> ids = new ArrayList<>();
            List<String> tags = new ArrayList<>();
            for (SearchAreaDb item : list_select) {
                ids.add(item.getAreaId());
            }
            for (SearchAreaDb item : list) {
                if (ids.contains(item.getAreaId())) {
                    continue;
                }
                SearchAreaDb areaBean = new SearchAreaDb();
                areaBean.setAreaId(item.getAreaId());
                areaBean.setLat(item.getLat());
                areaBean.setLng(item.getLng());
                areaBean.setLabel(item.getLabel());
                areaBean.setLevel(item.getLevel());
                list_select.add(areaBean);
                tags.add(item.getLabel());
            }
            editTag.addTags(tags);
        }
    }

    /**
     * Runs when request code 100 is granted: switches the bean to a map search at the current
     * location, opens the map screen and closes this one.
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        searchBean.setSearchType("map");
        searchBean.setCurrentLocation("1");
        HouseMapNew.Companion.start(getContext(), searchBean);
        baseFinish();
        playCloseAnimation();
    }

    @OnMPermissionDenied(100)
    public void onBasicPermissionFailed() {
    }

    /**
     * Only the buttons are refreshed; whoever added the tag has already updated list_select.
     */
    @Override
    public void onTagAdd() {
        notifySearchButton();
    }

    /**
     * Removes only the first list_select entry whose label equals the removed tag. Example: labels
     * [A, B, A] with "A" removed become [B, A]. Adapters and buttons are refreshed even when no
     * entry matched.
     */
    @Override
    public void onTagRemove(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // nothing is removed when no label matches
        int index = -1;
        int position = 0;
        for (SearchAreaDb item : list_select) {
            if (!TextUtils.isEmpty(item.getLabel()) && item.getLabel().equals(tag)) {
                index = position;
                break;
            }
            position++;
        }
        if (index >= 0) {
            list_select.remove(index);
        }
        if (adapter != null) {
            adapter.notify(editTag.getTags());
        }
        if (historyAdapter != null) {
            historyAdapter.notify(editTag.getTags());
        }
        notifySearchButton();
    }

    @Override
    public void onTagRemoveList(List<String> tags) {

    }

    /**
     * The keyboard is shown 200 ms after resume, and the editor is checked again inside the
     * delayed task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (editTag != null && editTag.getEditText() != null) {
            editTag.getEditText().postDelayed(() -> {
                if (editTag != null && editTag.getEditText() != null) {
                    showSoftInput(editTag.getEditText());
                }
            }, 200);
        }
    }

    /**
     * MPermission dispatches to the annotated grant or deny methods. Separately, if the first
     * result is denied, a dialog offers to open this app's details page in system settings. Only
     * the first entry of grantResults is checked.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                new AlertDialog.Builder(getContext())
                        .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_location_permissions))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.location_permissions_setting_go), (dialog, which) -> {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        })
                        .setNegativeButton(BaseApplication.getResString(com.lxj.xpopup.R.string.cancel), null)
                        .show();
            }
        }
    }

    /**
     * The current-location tag is always removed and its icon reset, whichever kind is requested.
     * Labels of entries of the requested kind, plus every single-selection entry, are gathered
     * first and removed afterwards, so list_select is not being iterated if tag removal reaches
     * onTagRemove and edits it.
     */
    private void removeTags(String from) {
        if (editTag.getTags().contains(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_location))) {
            editTag.removeTag(BaseApplication.getResString(com.nzme.uikit.R.string.search_suburb_location));
            ((ImageView) findViewById(R.id.search_suburb_header_pic_isAdd)).setImageResource(com.nzme.uikit.R.mipmap.icon_suburb_add);
        }
        if (list_select != null && !list_select.isEmpty()) {
            List<String> tags = new ArrayList<>();
            for (SearchAreaDb bean : list_select) {
                if (bean == null || TextUtils.isEmpty(bean.getLabel())) continue;
                if (bean.isSchool() && TextUtils.equals(from, "school")) tags.add(bean.getLabel());
                if (bean.isLocation() && TextUtils.equals(from, "location")) tags.add(bean.getLabel());
                if (bean.isSingleSelection()) tags.add(bean.getLabel());
            }
            for (String tag : tags) {
                editTag.removeTag(tag);
            }
            tags.clear();
        }
    }

    /**
     * Same toggle as a suburb result row, after logging the suggestion event; a missing level
     * defaults to "suburb", and the area is saved to history only when it is added.
     */
    private void searchSuggestionClickItem(SearchSuggestionBean.Suburb item) {
        GoogleAnalyticsUtils.logSearch("house_search_suggest");
        removeTags("school");

        SearchAreaDb areaBean = new SearchAreaDb();
        areaBean.setAreaId(item.getId());
        areaBean.setLabel(item.getLabel());
        areaBean.setLevel(TextUtils.isEmpty(item.getLevel()) ? "suburb" : item.getLevel());
        areaBean.setLat(item.getLat());
        areaBean.setLng(item.getLng());
        if (editTag.getTags().contains(areaBean.getLabel())) {
            editTag.removeTag(areaBean.getLabel());
        } else {
            list_select.add(areaBean);
            editTag.addTags(areaBean.getLabel());
            SearchHistoryDbUtils.addSearchArea(areaBean);
        }
        if (adapter != null) {
            adapter.notify(editTag.getTags());
        }
        if (historyAdapter != null) {
            historyAdapter.notify(editTag.getTags());
        }
    }
}
