/*
 * Runs login, saved-token auto login, and on-demand balance and user-info loads. balance and info
 * each follow a Boolean trigger through switchMap. Both login paths report into the shared login
 * LiveData.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.PreferHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.app.data.Authentication
import com.alrolix.merchant.repository.UserRepository

class UserViewModel : BaseTaskViewModel() {

    private val repository = UserRepository().also {
        addAutoClear(it)
    }

    val login = ResourceLiveData<Authentication>()

    private val balanceParam = MutableLiveData<Boolean>()
    val balance = Transformations.switchMap(balanceParam) { repository.userBalance() }

    fun getBalance() {
        balanceParam.value = true
    }

    private val infoParam = MutableLiveData<Boolean>()
    val info = Transformations.switchMap(infoParam) { repository.userInfo() }

    fun getInfo() {
        infoParam.value = true
    }

    fun autoLogin() {
        // The saved token is treated as valid for 30 days
        if (System.currentTimeMillis() - PreferHelper.getLong("KEY_TOKEN_TIME") < 30 * 24 * 60 * 60 * 1000L) {
            // When the saved time is too old, nothing is posted, so observers of login see no
            // result from this call.
            login.value = Resource.Success(Authentication(true, "", ""))
        }
    }

    fun login(username: String, password: String) {
        val map = mutableMapOf<String, String>()
        map["email"] = username
        map["password"] = password
        var auth: Authentication? = null
        // Log in first, then load the user info, and report the authentication result
        DataConvertStream
                .create(repository.login(map))
                .switchLiveResource {
                    // auth is captured here so the later convertData step can emit the login
                    // result in place of the user-info result. The info request starts only after
                    // login succeeds in this chain.
                    auth = it
                    repository.userInfo()
                }
                .convertData {
                    auth
                }
                .mapLiveResource(login)
    }

}
