/*
 * Holds a house detail screen's state. It fetches details through a lazily created
 * HouseDetailsRepository, choosing the endpoint from a type code. It also keeps the bus info list
 * and a HouseDetailsBean in MutableLiveData that the screen sets and observes.
 */
package com.alrolix.baseutils.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.repository.HouseDetailsRepository;

import java.util.List;

public class HouseDetailsViewModel extends BaseViewModel {

    private HouseDetailsRepository repository;

    @Override
    protected HouseDetailsRepository getRepository() {
        if (null == repository) {
            repository = new HouseDetailsRepository();
        }
        return repository;
    }

    private MutableLiveData<List<BusInfoBean>> listBusBean = new MutableLiveData<>();
    private MutableLiveData<HouseDetailsBean> houseDetailsBean = new MutableLiveData<>();

    public LiveData<List<BusInfoBean>> getBusInfo() {
        return listBusBean;
    }

    /**
     * postValue may be called from any thread; the list reaches observers later on the main
     * thread, and if several posts arrive before then, only the last is delivered.
     */
    public void setBusInfoBean(List<BusInfoBean> list) {
        listBusBean.postValue(list);
    }

    /**
     * TextUtils.equals handles null, so a null type or any other code, such as "1", falls through
     * to getHouseDetails. For example, "-99" goes to the sold lookup and "-666" to the project
     * child lookup.
     */
    public LiveData<AlrolixCallBack<HouseDetailsBean>> getHouseDetails(String houseId, String type) {
        if (TextUtils.equals(type, "-99")) {
            return getRepository().getSoldHouseDetails(houseId);
        } else if (TextUtils.equals(type, "-666")) {
            return getRepository().getProjectChildDetails(houseId);
        }
        return getRepository().getHouseDetails(houseId);
    }

    /**
     * Unlike setBusInfoBean, this uses setValue, which must run on the main thread and notifies
     * active observers at once.
     */
    public void setHouseDetailsBean(HouseDetailsBean bean) {
        houseDetailsBean.setValue(bean);
    }

    public LiveData<HouseDetailsBean> getHouseDetails() {
        return houseDetailsBean;
    }

}
