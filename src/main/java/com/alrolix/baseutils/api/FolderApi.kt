/*
 * Wraps the folder endpoints: reading, creating, renaming and deleting folders, and adding,
 * removing, batch-posting and listing the houses in them. Each call fills a String map and picks a
 * verb on AlroLixNewHttpUtils, with the folder id either in the path or in the map. The object
 * holds no state, and only folderList, folderCreate and folderEdit give back a Disposable for
 * cancelling.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

object FolderApi {

    fun folderDetails(folderId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("folder", folderId), listener)
    }

    /**
     * houseId defaults to null and comes before listener, so a caller leaving it out must name
     * listener; with null, no houseId is sent.
     */
    fun folderList(houseId: String? = null, listener: HttpNewListener<*>): Disposable? {
        val map = mutableMapOf<String, String>()
        if (houseId != null) map["houseId"] = houseId
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("folders", map), listener)
    }

    /**
     * 文件夹创建
     * */
    fun folderCreate(name: String, listener: HttpNewListener<*>): Disposable? {
        val map = mutableMapOf<String, String>()
        map["name"] = name
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("folder"), map, listener)
    }

    /**
     * 文件夹编辑
     * */
    fun folderEdit(name: String, folderId: String, listener: HttpNewListener<*>): Disposable? {
        val map = mutableMapOf<String, String>()
        map["name"] = name
        return AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("folder", folderId), map, listener)
    }

    /**
     * 文件夹删除
     * */
    fun folderDelete(folderId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("folder", folderId), listener)
    }

    fun folderHouseRemove(houseId:String,folderId:String,listener: HttpNewListener<*>){
        val map = mutableMapOf<String,String>()
        // Both ids are non-null types, so these checks only drop empty strings, and an empty id
        // leaves its key out of the DELETE.
        if (!houseId.isNullOrEmpty()){
            map["houseId"] = houseId
        }
        if (!folderId.isNullOrEmpty()){
            map["folderId"] = folderId
        }
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("folder/item"),map,listener)
    }

    fun folderHouseAdd(houseId:String,folderId: String,listener: HttpNewListener<*>){
        val map = mutableMapOf<String,String>()
        if (!houseId.isNullOrEmpty()){
            map["houseId"] = houseId
        }
        if (!folderId.isNullOrEmpty()){
            // The add call uses the key folderIds where the remove call uses folderId.
            map["folderIds"] = folderId
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("folder/item"),map,listener)
    }

    fun folderHouseRefresh(houseId: String, folderId: String, listener: HttpNewListener<*>) {
        val map = mutableMapOf<String, String>()
        // Unlike add and remove, both keys are always set here, even when empty.
        map["houseId"] = houseId
        map["folderIds"] = folderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("folder/item-batch"), map, listener)
    }

    fun folderHouseList(folderId: String,status:String, page: Int, listener: HttpNewListener<*>) {
        val map = mutableMapOf<String, String>()
        // An empty status is left out; paging matches the other lists, e.g. page 1 gives offset 10
        // and limit 10.
        if (!status.isNullOrEmpty()) map["status"] = status
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("folder", folderId, "items", map), listener)
    }
}
