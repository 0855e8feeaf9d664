/*
 * Turns listing arrays into home-screen card beans, and fetches nearby listings for a house as an
 * observable paging result. The static converter needs no network and builds tags and two text
 * columns for each listing. getNearbyData posts a start state at once, then updates and reposts
 * the same callback object from the HTTP listener. Page 0 maps to the plain load states and any
 * other page to the load-more states, so an observer can tell a refresh from an append. The first
 * state is set with setValue, so getNearbyData must be called on the main thread.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseTagBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.listener.HttpListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseInfoRepository extends BaseRepository {
    /**
     * A null array gives an empty list, never null. Null entries and entries with an empty id are
     * skipped, so the output can be shorter than the input.
     */
    public static List<MainHomeHouseBean> HouseListBeansToBuyBeans(HouseListBean[] buyBeans) {
        List<MainHomeHouseBean> temp = new ArrayList<>();
        if (buyBeans == null) return temp;
        // One builder serves the whole loop and is cleared for each listing at the address step.
        StringBuilder stringBuilder = new StringBuilder();
        for (HouseListBean buyBean : buyBeans) {
            if (buyBean == null || TextUtils.isEmpty(buyBean.getId()))
                continue;
            MainHomeHouseBean bean = new MainHomeHouseBean();
            bean.setImages(buyBean.getImages());
            List<HouseTagBean> tags = new ArrayList<>();
            // Tags come in a fixed order: new-listing first, then open-home. A listing with both
            // flags gets two tags; one with neither gets an empty list.
            if (buyBean.isNew_listing()) {
                HouseTagBean tag = new HouseTagBean();
                tag.setName(BaseApplication.getResString(R.string.houseList_brandNew));
                tag.setBg_color("#FF3838");
                tags.add(tag);
            }
            if (buyBean.is_open_homes()) {
                HouseTagBean tag = new HouseTagBean();
                tag.setName(BaseApplication.getResString(R.string.houseList_openHome));
                tag.setBg_color("#08BA3C");
                tags.add(tag);
            }
            bean.setTags(tags);
            bean.setId(String.valueOf(buyBean.getId()));
            bean.setBathrooms(buyBean.getBathrooms());
            bean.setBedrooms(buyBean.getBedrooms());
            bean.setCarspaces(buyBean.getCarspaces());
            // price_bold goes to column1, and column2 gets the address built below.
            bean.setColumn1(buyBean.getPrice_bold());
            stringBuilder.setLength(0);
            // The address is the street, then suburb and district only when both are present.
            // Street "12 Main St", suburb "A" and district "B" give "12 Main St, A, B". With no
            // street the result is "A, B". A suburb without a district gives just "12 Main St".
            if (!TextUtils.isEmpty(buyBean.getStreet())) {
                stringBuilder.append(buyBean.getStreet());
            }
            if (!TextUtils.isEmpty(buyBean.getSuburb_name()) && !TextUtils.isEmpty(buyBean.getDistrict_name())) {
                // The separator is added only after a street, so the text never starts with a
                // comma.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(buyBean.getSuburb_name());
                stringBuilder.append(", ");
                stringBuilder.append(buyBean.getDistrict_name());
            }
            bean.setColumn2(stringBuilder.toString());
            temp.add(bean);
        }
        return temp;
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getNearbyData(String id, String type, int page) {
        MutableLiveData<AlrolixCallBack<HouseListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseListBean[]> callBack = new AlrolixCallBack<>();
        // The start state is chosen by page number before the request is sent, so observers can
        // show a full-screen or a footer loading indicator.
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        // The listener callbacks change and repost this one callback instance. postValue works
        // from any thread, and if several posts land before the main thread runs, only the latest
        // is delivered.
        HouseApi.getInstance().houseInfoDetailsNearbyData(0, id, type, page, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int method) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                HouseListBean[] beans = (HouseListBean[]) resultBean;
                // A null parsed body counts as a failure, the same as a transport failure. An
                // empty array is still a success.
                if (beans == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                    return;
                }
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                }
                callBack.setBean(beans);
                callBack.setData(resultJson);
                liveData.postValue(callBack);

            }
        });
        return liveData;
    }
}
