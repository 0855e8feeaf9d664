/*
 * Exposes the notice list and user info as LiveData, forwarding each call to one UserRepository
 * that is created lazily.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.repository.UserRepository;

public class UserViewModel extends BaseViewModel {
    private UserRepository repository;

    @Override
    protected UserRepository getRepository() {
        if (repository == null) {
            repository = new UserRepository();
        }
        return repository;
    }

    /**
     * Takes no arguments, and any loading state comes from the repository.
     */
    public LiveData<AlrolixCallBack<MsgCenterBean[]>> getNoticeList() {
        return getRepository().getNoticeList();
    }

    /**
     * Returns a single UserInfoBean rather than an array.
     */
    public LiveData<AlrolixCallBack<UserInfoBean>> getUserInfo() {
        return getRepository().getUserInfo();
    }
}
