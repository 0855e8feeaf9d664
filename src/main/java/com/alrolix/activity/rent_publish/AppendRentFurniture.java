/*
 * Shows a furniture checklist loaded from the server as request 0. Tapping a row flips that item's
 * selected flag, and the adapter redraws it. The Confirm button in the toolbar gathers the
 * selected items and returns them to the caller under "furniture" with result code 669.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.adapter.RentFurnitureListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class AppendRentFurniture extends BaseAactivity implements View.OnClickListener, HttpListener, AdapterView.OnItemClickListener {

    private List<FurnitureListBean> list = new ArrayList<>();
    /**
     * Rebuilt from scratch on each confirm, so it holds only the items selected at that moment.
     */
    private List<FurnitureListBean> backList = new ArrayList<>();
    private RentFurnitureListAdapter adapter;
    private TextView btn_right;
    private ListView listView;
    private DialogLoading loading;

    private void initView() {

        loading = new DialogLoading(this);
        btn_right = (TextView) findViewById(R.id.toolbar_common_right_tv);
        listView = (ListView) findViewById(com.alrolix.house.R.id.appendRentFurniture_listView);

        btn_right.setText(BaseApplication.getResString(R.string.Confirm));
        btn_right.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        loading.showLoading();
        HouseApi.getInstance().rentFurnitureList(0, FurnitureListBean[].class, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentfurniture);
        initView();
        initBckTitle(R.string.myRelease_singleRent_furniture);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_right_tv:
                backList.clear();
                for (FurnitureListBean bean : list) {
                    if (bean.isSelect()) {
                        backList.add(bean);
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result list is put in the Bundle as a Serializable list of the chosen beans.
                bundle.putSerializable("furniture", (Serializable) backList);
                intent.putExtras(bundle);
                setResult(669, intent);
                finish();
                closeActivityAnim();
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int requestId, String result, Headers headers, T object) {

        loading.dismiss();
        list.clear();
        for (FurnitureListBean bean : (FurnitureListBean[]) object) {
            list.add(bean);
        }

        // A new adapter is created for every reply, and onItemClick() depends on this field being
        // set before it is called.
        adapter = new RentFurnitureListAdapter(this, list, com.alrolix.house.R.layout.item_area_suburb);
        listView.setAdapter(adapter);

    }

    @Override
    public void HttpFail(int requestId) {
        loading.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection lives in the bean itself, so the list and the confirm step read the same flag.
        if (list.get(position).isSelect()) {
            list.get(position).setSelect(false);
        } else {
            list.get(position).setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }
}
