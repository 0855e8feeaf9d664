/*
 * Provides an address search screen that chains three asynchronous requests through one
 * HttpSucceed() callback, told apart by request id. Every text change sends request 0 to
 * GooglePlacesApi autocomplete, and its predictions fill the list. Tapping a prediction stores its
 * description and sends request 1 for place details. That reply yields the latitude and longitude,
 * which feed request 2 to HouseApi.locationToAddress for the suburb. The fields lat, lng and
 * address carry values between these steps, and the final reply returns them as result code 670.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrolix.adapter.AppendRentAddressAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.baseutils.bean.GooglePlaceAddressBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class AppendRentAddress extends BaseAactivity implements TextWatcher, HttpListener, AdapterView.OnItemClickListener {

    private AppendRentAddressAdapter adapter;
    /**
     * This list is shared with the adapter and is edited in place, so notifyDataSetChanged() can
     * redraw it.
     */
    private List<AppendRentAddressBean> list = new ArrayList<>();
    private ListView listView;
    private EditText et;
    private DialogLoading loading;
    /**
     * Set from the place-details reply and read later when building the result intent.
     */
    private String lat;
    private String lng;
    private String address;

    /**
     * function:初始化布局
     */
    private void initView() {

        et = (EditText) findViewById(R.id.search_et_content);

        listView = (ListView) findViewById(com.alrolix.house.R.id.appendRentAddress_listView);
        et.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        findViewById(R.id.toolbar_common_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppendRentAddress.this.finish();
                hideSoftInput();
                closeActivityAnimVertical();
            }
        });

    }


    /**
     * The adapter is created lazily on the first result; after that, only the list contents
     * change.
     */
    private void notifyData() {
        if (adapter == null) {
            adapter = new AppendRentAddressAdapter(this, list, com.alrolix.house.R.layout.item_append_rent_address);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentaddress);
        initView();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing the text detaches the adapter instead of emptying the list, so the old
        // predictions vanish at once.
        if (et.getText().length() == 0) {
            listView.setAdapter(null);
        } else {
            GooglePlacesApi.getInstance().autoComplete(0, s.toString(), this);
        }

    }

    @Override
    public <T> void HttpSucceed(int requestId, String result, Headers headers, T object) {
        switch (requestId) {
            case 0:
                //自动补全地址完成后，解析内容
                if (et.getText().length() == 0) {
                    break;
                }
                // The list is cleared before parsing, so a non-"OK" status or a parse error leaves
                // it empty.
                list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("OK")) {

                        AppendRentAddressBean[] appendRentAddressBeans = AlroLixHttpUtils.getBean(jsonObject.getString("predictions"), AppendRentAddressBean[].class);
                        for (AppendRentAddressBean bean : appendRentAddressBeans) {
                            list.add(bean);
                        }

                        // Reattaches the adapter that onTextChanged() removed when the text was
                        // cleared.
                        if (listView.getAdapter() == null) {
                            if (adapter != null) {
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                notifyData();

                break;
            case 1:

                //获取经纬度
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("OK")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("geometry"));
                        JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("location"));
                        lat = jsonObject3.getString("lat");
                        lng = jsonObject3.getString("lng");
                        HouseApi.getInstance().locationToAddress(2, lat, lng, "suburb", null, this);
                    } else {
                        ToastUtil.show(R.string.tips_Error);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_Error);
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
                break;
            case 2:

                //经纬度转换地址后，跳转返回
                Intent intent = new Intent();
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("address", address);

                try {
                    if (!TextUtils.isEmpty(result)) {
                        GooglePlaceAddressBean addressBean = (GooglePlaceAddressBean) AlroLixHttpUtils.getBean(result, GooglePlaceAddressBean.class);
                        // Area and suburbId are added only when both are non-empty, so the caller
                        // never gets one without the other.
                        if (!TextUtils.isEmpty(addressBean.getName()) && !TextUtils.isEmpty(addressBean.getSuburb_id())) {
                            intent.putExtra("area", addressBean.getName());
                            intent.putExtra("suburbId", addressBean.getSuburb_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setResult(670, intent);
                finish();
                hideSoftInput();
                closeActivityAnimVertical();
                if (loading != null) {
                    loading.dismiss();
                }
                break;
        }
    }

    @Override
    public void HttpFail(int requestId) {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The dialog is created on first use and reused for later taps.
        if (loading == null) {
            loading = new DialogLoading(this);
        }
        loading.showLoading();
        address = list.get(position).getDescription();
        GooglePlacesApi.getInstance().placeDetails(1, list.get(position).getPlace_id(), this);
    }

}
