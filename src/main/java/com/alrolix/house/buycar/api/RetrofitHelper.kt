/*
 * Builds one Retrofit instance on first use and turns it into a service proxy for each API
 * interface, which are held as companion properties. The companion's init block runs once, when
 * the class is first used, and calls getRetrofit for every interface. The first call creates the
 * client, and later calls reuse the cached instance. As a result, all services share the same base
 * host, interceptor chain, RxJava2 call adapter and Gson converter.
 */
package com.alrolix.house.buycar.api

import com.alrolix.activity.GlobalApi
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.house.buycar.base.retrofit.RetrofitStore
import com.alrolix.house.buycar.buycarhome.BuyCarHomeApi
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailApi
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarMakeSeriesModelApi
import com.alrolix.house.buycar.collect.BuyCarCollectApi
import com.alrolix.house.buycar.compare.BuyCarCompareApi
import com.alrolix.house.buycar.dealer.BuyCarDealerApi
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarApi
import com.alrolix.house.buycar.releasecar.city_region.BuyCarCityRegionApi
import com.alrolix.house.buycar.search.BuyCarSearchApi
import com.alrolix.house.user.UserApi
import com.alrolix.receiver.CampaignInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {
    companion object {
        /**
         * Null until the first getRetrofit call; only getRetrofit writes it and nothing resets it,
         * so the base host read at that moment stays fixed for the life of the process.
         */
        private var retrofit: Retrofit? = null
        var buyCarOtherApi: BuyCarApi
        var buyCarHomeApi: BuyCarHomeApi
        var buyCarCarListApi: BuyCarCarListApi
        var buyCarCarDetailApi: BuyCarCarDetailApi
        var buyCarMakeSeriesModelApi: BuyCarMakeSeriesModelApi
        var buyCarDealerApi: BuyCarDealerApi
        var buyCarCollectApi: BuyCarCollectApi
        var buyCarCompareApi: BuyCarCompareApi
        var userApi: UserApi
        var buycarSearchApi: BuyCarSearchApi
        var buycarReleaseCarApi: BuyCarReleaseCarApi
        var buyCarCityRegionApi: BuyCarCityRegionApi
        var globalApi: GlobalApi

        /**
         * Runs once during companion initialisation; if getRetrofit yields null, the !! throws and
         * the class fails to initialise, so none of these properties become usable.
         */
        init {
            buyCarOtherApi = getRetrofit()!!.create(BuyCarApi::class.java)
            buyCarHomeApi = getRetrofit()!!.create(BuyCarHomeApi::class.java)
            buyCarCarListApi = getRetrofit()!!.create(BuyCarCarListApi::class.java)
            buyCarCarDetailApi = getRetrofit()!!.create(BuyCarCarDetailApi::class.java)
            buyCarMakeSeriesModelApi = getRetrofit()!!.create(BuyCarMakeSeriesModelApi::class.java)
            buyCarDealerApi = getRetrofit()!!.create(BuyCarDealerApi::class.java)
            buyCarCollectApi = getRetrofit()!!.create(BuyCarCollectApi::class.java)
            buyCarCompareApi = getRetrofit()!!.create(BuyCarCompareApi::class.java)
            userApi = getRetrofit()!!.create(UserApi::class.java)
            buycarSearchApi = getRetrofit()!!.create(BuyCarSearchApi::class.java)
            buycarReleaseCarApi = getRetrofit()!!.create(BuyCarReleaseCarApi::class.java)
            buyCarCityRegionApi = getRetrofit()!!.create(BuyCarCityRegionApi::class.java)
            globalApi = getRetrofit()!!.create(GlobalApi::class.java)

        }

        // Java-style accessors used by the view models and repositories (JvmName avoids the
        // clash with the property getters).
        @JvmName("buyCarOtherApiFun") fun getBuyCarOtherApi() = buyCarOtherApi
        @JvmName("buyCarHomeApiFun") fun getBuyCarHomeApi() = buyCarHomeApi
        @JvmName("buyCarCarListApiFun") fun getBuyCarCarListApi() = buyCarCarListApi
        @JvmName("buyCarCarDetailApiFun") fun getBuyCarCarDetailApi() = buyCarCarDetailApi
        @JvmName("buyCarDealerApiFun") fun getBuyCarDealerApi() = buyCarDealerApi
        @JvmName("buyCarCollectApiFun") fun getBuyCarCollectApi() = buyCarCollectApi
        @JvmName("buyCarCompareApiFun") fun getBuyCarCompareApi() = buyCarCompareApi
        @JvmName("buyCarCityRegionApiFun") fun getBuyCarCityRegionApi() = buyCarCityRegionApi
        @JvmName("globalApiFun") fun getGlobalApi() = globalApi

        // Lazily builds the shared Retrofit instance used by all APIs
        private fun getRetrofit(): Retrofit? {
            // Only the first call builds; for example, the second of the thirteen calls in init
            // finds retrofit already set and returns it unchanged.
            if (retrofit == null) {
                // OkHttp runs application interceptors in the order added, so
                // AlroLixApiInterceptor sees each request first, then CampaignInterceptor, then
                // the logger, which writes nothing at Level.NONE.
                retrofit = RetrofitStore.getRetrofit(UrlsConfig.getBaseServer().baseHost, OkHttpClient.Builder()
                    .addInterceptor(AlroLixApiInterceptor())
                    .addInterceptor(CampaignInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).build(),
                    mutableListOf(RxJava2CallAdapterFactory.create()),
                    mutableListOf(GsonConverterFactory.create()))
            }
            return retrofit
        }
    }

}

