/*
 * Holds the state of the release/edit form and runs its network calls: loading the dictionary,
 * looking up a plate, and creating or editing a listing. Before create or edit, processImgData
 * uploads every local image path as base64, and the collected upload results become the
 * comma-joined image names set on the bean. Each request is handed with its own BaseLiveData to
 * processBaseNetData or processBaseNetData2.
 */
package com.alrolix.house.buycar.releasecar

import android.util.Base64
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.releasecar.carplate.BuyCarCarPlateBean
import com.alrolix.utils.ImageUtil
import io.reactivex.Observable

/**
 * description： 发布／编辑
 */
class BuyCarReleaseCarViewModel : BaseViewModel() {
    /**
     * Starts with all thirty-seven fields null.
     */
    var carLocalBean = BuyCarReleaseCarLocalBean(
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null
    )
    val createData = BaseLiveData<BuyCarReleaseCarBean>()
    val editData = BaseLiveData<BuyCarReleaseCarBean>()
    val dictData = BaseLiveData<BuyCarDictBean>()
    val plateData = BaseLiveData<BuyCarCarPlateBean>()

    /**
     * 拿到全部待上传的图片
     */
    private fun processImgData(imgList: List<String>): Observable<*>? {
        //把已上传的的图片过滤掉
        val imgSet = imgList.filter {
            // A path starting with "http" counts as already uploaded, so for a remote path plus
            // /sd/b.jpg only the second is sent.
            !it.startsWith("http")
        }.toMutableList()
        // Null means nothing to upload, which lets create and edit go straight to the API call.
        // Otherwise the first image is uploaded and the remaining ones are concatenated after it,
        // so the first result always comes out first.
        return if (imgSet.isEmpty()) null else
            RetrofitHelper.buycarReleaseCarApi.uploadImage(
                Base64.encodeToString(
                    ImageUtil.BitmapToByte(imgSet[0], 750F),
                    Base64.DEFAULT
                )
            )
                .compose(RxSchedulers.observableIoSchedulers())
                .let { firstUpload ->
                    if (imgSet.size > 1) firstUpload.concatWith(
                        Observable.fromIterable(imgSet.takeLast(imgSet.size - 1))
                            .flatMap {
                                // Every path after the first (takeLast(size - 1)) is converted
                                // through ImageUtil.BitmapToByte with 750F, then base64 encoded.
                                RetrofitHelper.buycarReleaseCarApi.uploadImage(
                                    Base64.encodeToString(
                                        ImageUtil.BitmapToByte(it, 750F),
                                        Base64.DEFAULT
                                    )
                                )
                            }
                            .compose(
                                RxSchedulers.observableIoSchedulers()
                            )
                    ) else firstUpload
                }
    }

    /**
     * 创建
     */
    fun create(imgList: List<String>, bean: BuyCarReleaseCarBean) {
        val uploadImageData = processImgData(imgList)
        processBaseNetData2(
            uploadImageData?.toList()?.toObservable()?.flatMap {
                // The cast expects each upload to emit a BuyCarUploadImageResultBean; names a and
                // b give images "a,b".
                bean.images = (it as MutableList<BuyCarUploadImageResultBean>).joinToString(",") { it.name }
                RetrofitHelper.buycarReleaseCarApi.create(bean)
                    .compose(RxSchedulers.observableIoSchedulers())
            } ?: RetrofitHelper.buycarReleaseCarApi.create(bean)
                .compose(RxSchedulers.observableIoSchedulers()), createData
        )
    }

    /**
     * 加载字典
     */
    fun dict() {
        processBaseNetData(
            RetrofitHelper.buycarReleaseCarApi.dict()
                .compose(RxSchedulers.observableIoSchedulers()), dictData
        )
    }

    /**
     * 编辑
     */
    fun edit(imgList: List<String>, bean: BuyCarReleaseCarBean) {
        val uploadImageData = processImgData(imgList)
        processBaseNetData2(
            uploadImageData?.toList()?.toObservable()?.flatMap {
                // New uploads come first, then the names already on the listing, so uploads c and
                // imageNames "a,b" give images "c,a,b".
                val pagerImages = it as MutableList<BuyCarUploadImageResultBean>
                pagerImages.addAll(
                    bean.imageNames?.split(",")?.map { BuyCarUploadImageResultBean("", it) }
                        ?: mutableListOf())
                bean.images = pagerImages.joinToString(",") { it.name }
                // imageNames is cleared after being merged into images.
                bean.imageNames = null
                RetrofitHelper.buycarReleaseCarApi.edit(bean)
                    .compose(RxSchedulers.observableIoSchedulers())
            } ?: run {
                // With no new uploads the existing names are sent unchanged as images.
                bean.images = bean.imageNames
                bean.imageNames = null
                RetrofitHelper.buycarReleaseCarApi.edit(bean)
                    .compose(RxSchedulers.observableIoSchedulers())
            }, editData
        )
    }

    /**
     * 查询车牌号
     */
    fun queryPlate(plate: String) {
        processBaseNetData(
            RetrofitHelper.buycarReleaseCarApi.plate(
                plate
            ).compose(RxSchedulers.observableIoSchedulers()), plateData
        )
    }
}
