/*
 * Loads business account lists from the server into ResourceLiveData through BaseTaskRepository's
 * typed helpers. getAccounts creates the live data and subscribes a LiveDataObserver itself, while
 * getRiders leaves that to fetchResourceByType.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.BusinessAccount

import java.lang.reflect.Type

class AccountRepository : BaseTaskRepository() {

    fun getAccounts(params: Map<String, Any>): ResourceLiveData<List<BusinessAccount>> {
        val data = ResourceLiveData<List<BusinessAccount>>()
        // The anonymous TypeToken keeps the List element type, which a class literal would erase.
        val type: Type = object : TypeToken<List<BusinessAccount>>() {}.type
        fetchByType<List<BusinessAccount>>(type, "business/accounts", params).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * Asks for enabled accounts with a limit of Integer.MAX_VALUE, both sent as strings, so one
     * call requests every match.
     */
    fun getEnableAccounts(): ResourceLiveData<List<BusinessAccount>> =
            getAccounts(mapOf("enabled" to "1", "limit" to Integer.MAX_VALUE.toString()))

    fun getRiders(params: Map<String, Any>): ResourceLiveData<List<BusinessAccount>> {
        val type: Type = object : TypeToken<List<BusinessAccount>>() {}.type
        return fetchResourceByType(type, "business/rider/accounts", params)
    }
}
