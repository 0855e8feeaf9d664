/*
 * Fetches the listings near a house and, for the buy and rent variants, reshapes them into
 * home-page cards. getNearbyData returns the repository's LiveData of HouseListBean arrays. The
 * two wrappers pass a fixed type code to it and route the result through toCards, which re-emits
 * every callback with its bean converted.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.repository.HouseInfoRepository;

import java.util.List;

public class HouseInfoViewModel extends BaseViewModel {

    private HouseInfoRepository repository;

    @Override
    protected HouseInfoRepository getRepository() {
        if (null == repository) {
            repository = new HouseInfoRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getNearbyData(String houseId, String type, int page) {
        return getRepository().getNearbyData(houseId, type, page);
    }

    /** Nearby listings for sale (type "1") as home-page cards. */
    public LiveData<AlrolixCallBack<List<MainHomeHouseBean>>> getNearbyBuyHouses(String houseId, int page) {
        return toCards(getNearbyData(houseId, "1", page));
    }

    /** Nearby listings for rent (type "5") as home-page cards. */
    public LiveData<AlrolixCallBack<List<MainHomeHouseBean>>> getNearbyRentHouses(String houseId, int page) {
        return toCards(getNearbyData(houseId, "5", page));
    }

    /** The same states and answer, with the listings turned into cards by HouseListBeansToBuyBeans. */
    private LiveData<AlrolixCallBack<List<MainHomeHouseBean>>> toCards(LiveData<AlrolixCallBack<HouseListBean[]>> source) {
        MediatorLiveData<AlrolixCallBack<List<MainHomeHouseBean>>> result = new MediatorLiveData<>();
        // The mediator observes source only while result has an active observer, so no conversion
        // runs until the screen observes it. Each call to a wrapper builds a fresh mediator.
        result.addSource(source, callBack -> {
            AlrolixCallBack<List<MainHomeHouseBean>> cards = new AlrolixCallBack<>();
            cards.setState(callBack.getState());
            cards.setMessage(callBack.getMessage());
            // Copying every field, not only the bean, keeps state and message intact, so observers
            // of the cards see the same states as observers of the raw list.
            cards.setData(callBack.getData());
            cards.setDataSize(callBack.getDataSize());
            cards.setBean(HouseInfoRepository.HouseListBeansToBuyBeans(callBack.getBean()));
            result.setValue(cards);
        });
        return result;
    }

}
