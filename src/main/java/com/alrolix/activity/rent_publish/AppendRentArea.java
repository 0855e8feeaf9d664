/*
 * Provides a three-level area picker that goes from region to city to suburb. The current level is
 * read from the toolbar title text instead of a separate field. Regions load on create as request
 * 0, and picking one sends request 1 for its districts. Each district bean already carries its
 * suburbs, so the last level needs no request. The chosen names build up in str_area, separated by
 * two tabs. Picking a suburb returns result code 667 with the three ids and the joined text.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.alrolix.adapter.AppendRentCityAdapter;
import com.alrolix.adapter.AppendRentRegionAdapter;
import com.alrolix.adapter.AppendRentSuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class AppendRentArea extends BaseAactivity implements HttpListener, AdapterView.OnItemClickListener {

    private List<RegionBean> list_RegionBeen = new ArrayList<>();
    private List<DistrictBean> list_DistrictBeen = new ArrayList<>();
    private List<SuburbBean> list_SuburbBeen = new ArrayList<>();
    private ListView listView;
    private String regionId;
    private String districtId;
    private String suburbId;
    /**
     * For example, picking region "A", city "B" and suburb "C" builds "A\t\tB\t\tC".
     */
    private StringBuffer str_area = new StringBuffer();
    private DialogLoading loading;
    private String regionName;

    private void back() {
        // The title is compared with the localized resource strings, so the levels depend on those
        // strings being distinct.
        if (getToolbarTitle().equals(BaseApplication.getResString(R.string.Region))) {
            finish();
            closeActivityAnim();
        } else if (getToolbarTitle().equals(BaseApplication.getResString(R.string.City))) {
            initTitle(R.string.Region);
            listView.setAdapter(new AppendRentRegionAdapter(this, list_RegionBeen, com.alrolix.house.R.layout.item_append_rent_area));
        } else if (getToolbarTitle().equals(BaseApplication.getResString(R.string.Suburb))) {
            initTitle(R.string.City);
            listView.setAdapter(new AppendRentCityAdapter(this, list_DistrictBeen, com.alrolix.house.R.layout.item_append_rent_area));
            // Going back from suburbs rebuilds the text from regionName alone, dropping the city
            // name added on the way in. Going back from cities needs no reset, because picking a
            // region rewrites the text.
            str_area.setLength(0);
            str_area.append(regionName).append("\t\t");
        } else {
            finish();
            closeActivityAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves up one level instead of closing the screen, except at the region
        // level.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        loading = new DialogLoading(this);
        listView = (ListView) findViewById(com.alrolix.house.R.id.appendRentArea_listView);
        listView.setOnItemClickListener(this);
        loading.showLoading();
        // The array class passed here becomes the object handed to HttpSucceed(), which casts it
        // back.
        HouseApi.getInstance().regionList(0, RegionBean[].class, this);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationIcon(R.mipmap.icon_back_white);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentarea);
        initView();
        initTitle(R.string.Region);
    }

    @Override
    public <T> void HttpSucceed(int requestId, String result, Headers headers, T object) {
        // Request 0 fills the regions and request 1 the districts.
        loading.dismiss();
        switch (requestId) {
            case 0:
                list_RegionBeen.clear();
                // The cast relies on the element class that was passed with the same request id.
                for (RegionBean bean : (RegionBean[]) object) {
                    list_RegionBeen.add(bean);
                }
                listView.setAdapter(new AppendRentRegionAdapter(this, list_RegionBeen, com.alrolix.house.R.layout.item_append_rent_area));
                break;
            case 1:
                list_DistrictBeen.clear();
                for (DistrictBean bean : (DistrictBean[]) object) {
                    list_DistrictBeen.add(bean);
                }
                listView.setAdapter(new AppendRentCityAdapter(this, list_DistrictBeen, com.alrolix.house.R.layout.item_append_rent_area));
                initTitle(R.string.City);
                break;
        }
    }

    @Override
    public void HttpFail(int requestId) {
        loading.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no title the level cannot be known, so taps are ignored.
        if (TextUtils.isEmpty(getToolbarTitle())) {
            return;
        }
        if (getToolbarTitle().equals(BaseApplication.getResString(R.string.Region))) {
            loading.showLoading();
            str_area.setLength(0);
            regionName = list_RegionBeen.get(position).getName();
            str_area.append(list_RegionBeen.get(position).getName()).append("\t\t");
            regionId = String.valueOf(list_RegionBeen.get(position).getRegion_id());
            HouseApi.getInstance().districtList(1, regionId, DistrictBean[].class, this);
            // The title switches to City once the districts of request 1 arrive.
        } else if (getToolbarTitle().equals(BaseApplication.getResString(R.string.City))) {
            // The district's own suburb list is used directly, and the district id and name are
            // recorded before showing it.
            list_SuburbBeen = list_DistrictBeen.get(position).getSuburbs();
            districtId = String.valueOf(list_DistrictBeen.get(position).getDistrict_id());
            str_area.append(list_DistrictBeen.get(position).getName()).append("\t\t");
            listView.setAdapter(new AppendRentSuburbAdapter(this, list_SuburbBeen, com.alrolix.house.R.layout.item_append_rent_area));
            initTitle(R.string.Suburb);
        } else {
            // Any title other than Region or City is treated as the suburb level and ends the
            // flow.
            suburbId = String.valueOf(list_SuburbBeen.get(position).getSuburb_id());
            str_area.append(list_SuburbBeen.get(position).getName());
            Intent intent = new Intent();
            intent.putExtra("areaId", regionId);
            intent.putExtra("districtId", districtId);
            intent.putExtra("suburbId", suburbId);
            intent.putExtra("area", str_area.toString());
            // The caller is expected to check for result code 667.
            setResult(667, intent);
            finish();
            closeActivityAnim();
        }

    }

}
