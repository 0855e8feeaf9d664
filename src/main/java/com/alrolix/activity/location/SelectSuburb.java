/*
 * Lets the user pick districts and suburbs of one region and returns the choice to the calling
 * screen as a list of SearchAreaDb entries under the extra "suburbs" with result code 20. start
 * packs the region id, title, typeId, mode and any earlier selection into the intent. loadData
 * reads them, keeps the earlier area ids in select_ids and requests the district list for that id.
 * When the list arrives, the district list shows districts, the suburb list shows the children of
 * the tapped district, and updateChoose marks the earlier picks. The selection lives in the
 * isSelect flags of each district's SuburbBean children, and every count, button state and result
 * is computed from those flags.
 */
package com.alrolix.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.DistrictAdapter;
import com.alrolix.adapter.SuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;

public class SelectSuburb extends BaseActivity implements View.OnClickListener {

    private TextView btn_reset, btn_search;
    private MyRecyclerView recyclerView_suburb, recyclerView_district;
    private SuburbAdapter suburbAdapter;
    private DistrictAdapter districtAdapter;
    private List<SuburbBean> list_suburb = new ArrayList<>();
    private List<DistrictBean> list_district = new ArrayList<>();
    /**
     * Earlier selection passed in by the caller; only its area ids are used, and they are copied
     * into select_ids.
     */
    private List<SearchAreaDb> list_select;
    /**
     * Reused builders for the search button text and the result labels; each use resets the length
     * to 0 first, so no text carries over between calls.
     */
    private StringBuilder str_allNum = new StringBuilder();
    private StringBuilder str_districtName = new StringBuilder();
    private String name, typeId;
    /**
     * true means multi-select with reset and search buttons, and false means one tap returns at
     * once; the value comes from the intent, which also defaults to true.
     */
    private boolean isMore = true;
    /**
     * Holds district ids or suburb ids alike; updateChoose checks both kinds against this list.
     */
    private List<String> select_ids = new ArrayList<>();

    /**
     * Extras are only added when non-empty, so loadData sees a null id and closes with an error
     * toast if id was empty. The list is put as Serializable, so the caller's list object must be
     * Serializable for the cast to succeed.
     */
    public static void start(Context context, String id, String name, String typeId, boolean isMore, List<SearchAreaDb> list) {
        if (context == null) return;
        Intent intent = new Intent(context, SelectSuburb.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("typeId", typeId);
        }
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
        }
        intent.putExtra("isMore", isMore);
        // Only an Activity caller gets a result back, through request code 0; any other context
        // starts the screen without one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        // Plays the opening animation for whichever of the two base activity types the caller
        // extends.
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
        toolBarConfig.titleResId = R.string.changeRegion_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_select_suburb;
    }

    @Override
    protected void initParams() {
        // Both lists scroll vertically and use the same 1 and 5 divider settings.
        recyclerView_suburb.setVertical();
        recyclerView_district.setVertical();
        recyclerView_suburb.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorListDivider), 1, 5);
        recyclerView_district.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorListDivider), 1, 5);
        btn_reset.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        recyclerView_suburb.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-select mode: every flag is cleared, the tapped row is marked, and the
                // result is returned at once. The inserted "all suburbs" row has no suburb id and
                // is not among any district's children, so it is caught here and returns its whole
                // district through getSelectDistrict.
                if (!isMore) {
                    SuburbBean bean = list_suburb.get(position);
                    clearSelection();
                    bean.setSelect(true);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (TextUtils.isEmpty(bean.getSuburb_id())
                            && TextUtils.equals(bean.getLabel(), BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                        bundle.putSerializable("suburbs", (Serializable) getSelectDistrict(bean.getParentId()));
                    } else {
                        bundle.putSerializable("suburbs", (Serializable) getSelectSuburb());
                    }
                    intent.putExtras(bundle);
                    setResult(20, intent);
                    baseFinish();
                    playCloseAnimation();
                } else if (position < SelectSuburb.this.list_suburb.size()) {
                    SuburbUtils.selectSuburb(position, SelectSuburb.this.list_suburb);
                    notifySuburb();
                    upDateNum();
                    notifySearchButton();
                }
            }
        });
        recyclerView_district.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickDistrict(position);
            }
        });
    }

    @Override
    protected void initView() {
        btn_reset = findViewById(com.alrolix.house.R.id.selectSuburbs_btn_reset);
        btn_search = findViewById(com.alrolix.house.R.id.selectSuburbs_btn_search);
        recyclerView_suburb = findViewById(com.alrolix.house.R.id.selectSuburbs_recyclerView_suburb);
        recyclerView_district = findViewById(com.alrolix.house.R.id.selectSuburbs_recyclerView_district);
    }

    @Override
    protected void loadData() {
        // The id selects the region whose districts are fetched, and name is used as the title and
        // as a label suffix in getSelectSuburb.
        String id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        typeId = getIntent().getStringExtra("typeId");
        isMore = getIntent().getBooleanExtra("isMore", true);
        if (!TextUtils.isEmpty(name)) {
            setToolTitle(name);
        }
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        } else if (isMore) {
            findViewById(com.alrolix.house.R.id.selectSuburbs_layout_bottom).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.selectSuburbs_layout_bottom).setVisibility(View.GONE);
        }
        // When typeId is "-667" the buttons get the red and orange styling; notifySearchButton and
        // the adapters check the same value.
        if (TextUtils.equals(typeId, "-667")) {
            btn_reset.setBackgroundResource(R.drawable.oval_tr_roomie_4);
            btn_reset.setTextColor(BaseApplication.getResColor(R.color.colorRed));
            btn_search.setBackgroundResource(R.drawable.btn_orange);
        }
        // Must run before getDistrictList, because updateChoose in the success callback reads
        // select_ids.
        setSelectSuburb();
        getDistrictList(id);
    }

    /**
     * Clears only the districts' children; the inserted "all suburbs" row keeps its flag until
     * setSuburbData rebuilds it.
     */
    private void clearSelection() {
        for (DistrictBean bean : list_district) {
            for (SuburbBean suburbBean : bean.getChildren()) {
                suburbBean.setSelect(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset clears every flag, then clickDistrict(0) rebuilds the suburb list so the "all
            // suburbs" row shows the cleared state and the first district is highlighted.
            case com.alrolix.house.R.id.selectSuburbs_btn_reset:
                clearSelection();
                upDateNum();
                notifySearchButton();
                clickDistrict(0);
                break;
            case com.alrolix.house.R.id.selectSuburbs_btn_search:
                // The result holds the current selection from getSelectSuburb, with typeId echoed
                // back when it was given.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("suburbs", (Serializable) getSelectSuburb());
                intent.putExtras(bundle);
                if (!TextUtils.isEmpty(typeId)) {
                    intent.putExtra("typeId", typeId);
                }
                setResult(20, intent);
                baseFinish();
                playCloseAnimation();
                break;
        }
    }

    private void setSelectSuburb() {
        // A missing "list" extra leaves list_select null and select_ids empty, so nothing is
        // preselected.
        list_select = (List<SearchAreaDb>) getIntent().getSerializableExtra("list");
        select_ids.clear();
        if (list_select != null) {
            for (SearchAreaDb areaDb : list_select) {
                select_ids.add(areaDb.getAreaId());
            }
        }
    }

    private void getDistrictList(String id) {
        showLoading();
        HouseApi.getInstance().districtList(0, id, DistrictBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // On failure the screen closes without setting a result.
                dismissLoading();
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object bean) {
                list_district.clear();
                // Null entries in the response are dropped, so indexes in list_district match the
                // adapter rows.
                for (DistrictBean districtBean : (DistrictBean[]) bean) {
                    if (districtBean != null) {
                        list_district.add(districtBean);
                    }
                }
                if (TextUtils.equals(typeId, "-667")) {
                    districtAdapter = new DistrictAdapter(list_district, true);
                } else {
                    districtAdapter = new DistrictAdapter(list_district);
                }
                recyclerView_district.setAdapter(districtAdapter);
                // clickDistrict(0) has to fill list_suburb before updateChoose, whose all-selected
                // check reads list_suburb.
                clickDistrict(0);
                updateChoose();
                notifySearchButton();
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing for an out-of-range index, which includes an empty district list. Otherwise it
     * shows that district's suburbs and leaves exactly one district highlighted.
     */
    private void clickDistrict(int adapterPosition) {
        if (adapterPosition < list_district.size()) {
            setSuburbData(adapterPosition);
            for (DistrictBean districtBean : list_district) {
                districtBean.setSelect(false);
            }
            list_district.get(adapterPosition).setSelect(true);
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * list_suburb holds the same SuburbBean objects as the district's children, so toggling a row
     * changes the flags that getSelectSuburb and upDateNum read. The list is cleared and refilled
     * in place because the adapter keeps a reference to it.
     */
    private void setSuburbData(int adapterPosition) {
        if (adapterPosition < list_district.size()
                && list_district.get(adapterPosition).getChildren() != null) {
            list_suburb.clear();
            // The "all suburbs" row is shown selected only if every child is selected. For
            // example, 2 of 3 selected leaves it unselected. A district with no children leaves
            // isSelected true, so the row then shows as selected.
            boolean isSelected = true;
            for (SuburbBean suburbBean : list_district.get(adapterPosition).getChildren()) {
                if (!suburbBean.isSelect()) {
                    isSelected = false;
                }
                list_suburb.add(suburbBean);
            }
            // When typeId is "-99999" no "all suburbs" row is inserted, so position 0 is the first
            // real suburb.
            if (!TextUtils.equals(typeId, "-99999")) {
                SuburbBean districtBean = new SuburbBean();
                districtBean.setSelect(isSelected);
                districtBean.setParentId(list_district.get(adapterPosition).getDistrict_id());
                districtBean.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
                list_suburb.add(0, districtBean);
            }
            notifySuburb();
        }
    }

    /**
     * The adapter is created once, on the first call, bound to list_suburb; later calls only
     * redraw, which relies on list_suburb never being replaced.
     */
    private void notifySuburb() {
        if (suburbAdapter == null) {
            suburbAdapter = new SuburbAdapter(list_suburb, TextUtils.equals(typeId, "-667"), isMore);
            recyclerView_suburb.setAdapter(suburbAdapter);
            return;
        }
        suburbAdapter.notifyDataSetChanged();
    }

    /**
     * Returns one district-level entry for each district whose district_id equals id, labelled
     * with the district's own label without the region name. The list is empty when nothing
     * matches.
     */
    private List<SearchAreaDb> getSelectDistrict(String id) {
        List<SearchAreaDb> list = new ArrayList<>();
        for (DistrictBean bean : list_district) {
            if (TextUtils.equals(bean.getDistrict_id(), id)) {
                SearchAreaDb db = new SearchAreaDb();
                db.setAreaId(bean.getDistrict_id());
                db.setLat(bean.getLatitude());
                db.setLng(bean.getLongitude());
                db.setLabel(bean.getLabel());
                db.setLevel("district");
                list.add(db);
            }
        }
        return list;
    }

    /**
     * Turns the flags into result entries, one district at a time. For a district with 3 children:
     * 0 selected gives nothing, 3 selected gives one "district" entry labelled "DistrictName,
     * name" (or just the district name when name is empty), and 2 selected gives two "suburb"
     * entries labelled "SuburbLabel, DistrictName".
     */
    private List<SearchAreaDb> getSelectSuburb() {
        List<SearchAreaDb> list = new ArrayList<>();
        for (DistrictBean districtBean : list_district) {
            int districtNum = 0;
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                if (suburbBean.isSelect()) {
                    districtNum++;
                }
            }

            if (districtNum == 0) {
                continue;
            }
            if (districtNum == districtBean.getChildren().size()) {
                // every suburb of the district is selected: return the district itself
                SearchAreaDb areaDb = new SearchAreaDb();
                // The district entry uses getId(), while getSelectDistrict uses getDistrict_id().
                areaDb.setAreaId(districtBean.getId());
                areaDb.setLat(districtBean.getLatitude());
                areaDb.setLng(districtBean.getLongitude());
                if (!TextUtils.isEmpty(name)) {
                    str_districtName.setLength(0);
                    str_districtName.append(districtBean.getName())
                            .append(", ").append(name);
                    areaDb.setLabel(str_districtName.toString());
                } else {
                    areaDb.setLabel(districtBean.getName());
                }
                areaDb.setLevel("district");
                list.add(areaDb);
            } else {
                for (SuburbBean suburbBean : districtBean.getChildren()) {
                    if (!suburbBean.isSelect()) {
                        continue;
                    }
                    SearchAreaDb db = new SearchAreaDb();
                    db.setAreaId(suburbBean.getSuburb_id());
                    db.setLat(suburbBean.getLatitude());
                    db.setLng(suburbBean.getLongitude());
                    str_districtName.setLength(0);
                    str_districtName.append(suburbBean.getLabel())
                            .append(", ").append(districtBean.getName());
                    db.setLabel(str_districtName.toString());
                    db.setLevel("suburb");
                    list.add(db);
                }
            }
        }
        return list;
    }

    /**
     * Joins the ids of all selected suburbs in district order with commas, for example "12,15",
     * and returns an empty string when none are selected.
     */
    private String getSelectSuburbIds() {
        StringBuilder sb = new StringBuilder();
        for (DistrictBean districtBean : list_district) {
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                if (suburbBean.isSelect()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(suburbBean.getSuburb_id());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stores each district's selected-child count as text for the district adapter and adds the
     * counts to a running total.
     */
    private void upDateNum() {
        int num = 0, districtNum;
        for (DistrictBean districtBean : list_district) {
            districtNum = 0;
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                if (suburbBean.isSelect()) {
                    districtNum++;
                }
            }
            // Only the first child of each district is checked, and a district with no children
            // is skipped. The check looks for an "all suburbs" entry, which
            // setSuburbData inserts into list_suburb and not into the district's children.
            if (!districtBean.getChildren().isEmpty()
                    && TextUtils.equals(districtBean.getChildren().get(0).getLabel(),
                    BaseApplication.getResString(R.string.select_suburbs_all_suburbs))
                    && districtBean.getChildren().get(0).isSelect()) {
                districtNum--;
            }
            // The button text is rewritten on each pass, so after the loop it shows the grand
            // total. For example, districts with 3 and 2 selected give the search label followed
            // by "(5)", and a total of 0 shows the plain label.
            num += districtNum;
            districtBean.setClickSuburbNum(String.valueOf(districtNum));
            if (num == 0) {
                btn_search.setText(BaseApplication.getResString(R.string.search));
            } else {
                str_allNum.setLength(0);
                str_allNum.append(BaseApplication.getResString(R.string.search))
                        .append("(").append(num).append(")");
                btn_search.setText(str_allNum.toString());
            }
        }
        // The null check covers calls made before the district list has loaded.
        if (districtAdapter != null) {
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True as soon as any child of any district is selected. The loop still visits every child.
     */
    private boolean isExistSearchSuburb() {
        boolean ohYeah = false;

        for (DistrictBean districtBean : list_district) {
            for (SuburbBean suburbBean : districtBean.getChildren()) {
                if (suburbBean.isSelect()) {
                    ohYeah = true;
                }
            }
        }
        return ohYeah;
    }

    /**
     * With no selection the button is grey and not clickable, so an empty search cannot be
     * returned from multi-select mode.
     */
    private void notifySearchButton() {
        if (isExistSearchSuburb()) {
            btn_search.setClickable(true);
            if (TextUtils.equals(typeId, "-667")) {
                btn_search.setBackgroundResource(R.drawable.btn_orange);
            } else {
                btn_search.setBackgroundResource(R.drawable.oval_blue_4);
            }
        } else {
            btn_search.setClickable(false);
            btn_search.setBackgroundResource(R.drawable.oval_gray_4);
        }
    }

    /**
     * Marks every child of a district whose id is in select_ids, and otherwise marks each suburb
     * whose own id is listed.
     */
    private void updateChoose() {
        for (DistrictBean bean : list_district) {
            for (SuburbBean suburbBean : bean.getChildren()) {
                if (select_ids.contains(bean.getId())) {
                    suburbBean.setSelect(true);
                } else if (select_ids.contains(suburbBean.getSuburb_id())) {
                    suburbBean.setSelect(true);
                }
            }
        }
        // Rows with an empty suburb id are skipped, so the "all suburbs" row is marked when every
        // real suburb of the shown district is selected. An empty list_suburb leaves isAll true,
        // and the loop below then does nothing.
        boolean isAll = true;
        for (SuburbBean bean : list_suburb) {
            if (!TextUtils.isEmpty(bean.getSuburb_id()) && !bean.isSelect()) {
                isAll = false;
            }
        }
        if (isAll) {
            for (SuburbBean bean : list_suburb) {
                bean.setSelect(true);
            }
            if (suburbAdapter != null) {
                suburbAdapter.notifyDataSetChanged();
            }
        }
        // Counts and the button state are refreshed last so they reflect the restored flags.
        upDateNum();
        notifySearchButton();
    }
}
