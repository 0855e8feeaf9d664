/*
 * Exposes estimate-list requests from a lazily created MainHomeRepository. It also fills
 * caller-supplied lists with search history through BeanTransformUtils.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.repository.MainHomeRepository;
import com.alrolix.baseutils.utils.BeanTransformUtils;

import java.util.List;

public class MainHomeViewModel extends BaseViewModel {
    private MainHomeRepository repository;

    @Override
    protected MainHomeRepository getRepository() {
        if (repository == null) {
            repository = new MainHomeRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getUserEstimateList() {
        return getRepository().getUserEstimateList();
    }

    /**
     * Overload that passes an address filter through to the repository.
     */
    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getUserEstimateList(String address) {
        return getRepository().getUserEstimateList(address);
    }

    /**
     * Fills the caller's list in place and returns nothing. The list is cleared first so no
     * earlier entries remain. It passes true as the third argument, which is the only difference
     * from getHistorySearchNew.
     */
    public void getSaveHistorySearchNew(List<MainSearchBean> data, String key) {
        data.clear();
        BeanTransformUtils.getHistorySearchNew(data, key, true);
    }

    /**
     * Same in-place clear and refill as getSaveHistorySearchNew, but passes false to
     * BeanTransformUtils.
     */
    public void getHistorySearchNew(List<MainSearchBean> data, String key) {
        data.clear();
        BeanTransformUtils.getHistorySearchNew(data, key, false);
    }
}
