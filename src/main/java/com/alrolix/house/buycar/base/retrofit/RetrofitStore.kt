/*
 * Builds Retrofit instances from static configuration held in the companion object. The default
 * path uses one lazily built OkHttpClient, the RxJava2 call adapter and the Gson converter, and it
 * caches one Retrofit per base URL. Any other client or factory list builds a fresh, uncached
 * Retrofit. That Retrofit's client is rebuilt from baseOkhttpClient, and each of its factories is
 * resolved by class name through the stored maps, which keep the first instance seen per class.
 * getApi always takes the pooled default path.
 */
package com.alrolix.house.buycar.base.retrofit

import android.util.ArrayMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitStore {

    companion object {
        /**
         * Stays null until getDefaultOkhttpClient first runs. After that it holds the one client
         * that getRetrofit compares against to choose the pooled path.
         */
        private var defaultOkhttpClient: OkHttpClient? = null

        /**
         * Caches one Retrofit per base URL, built and read only for the all-default configuration.
         */
        private val retrofitPool: ArrayMap<String, Retrofit> = ArrayMap()

        /**
         * Template for every derived client; clients made with its newBuilder share its connection
         * pool and dispatcher.
         */
        private var baseOkhttpClient = OkHttpClient()

        /**
         * Keyed by canonical class name, so each map holds at most one factory per class.
         */
        private var defaultCallAdapterFactories = ArrayMap<String, CallAdapter.Factory>().apply {
            put(
                RxJava2CallAdapterFactory::class.java.canonicalName,
                RxJava2CallAdapterFactory.create()
            )
        }

        private var defaultConverterFactories = ArrayMap<String, Converter.Factory>().apply {
            put(
                GsonConverterFactory::class.java.canonicalName,
                GsonConverterFactory.create()
            )
        }

        /**
         * These start as copies of the defaults and only grow, and the first instance seen for
         * each class name is kept from then on.
         */
        private var storedCallAdapterFactories = ArrayMap<String, CallAdapter.Factory>().apply {
            putAll(defaultCallAdapterFactories)
        }

        private var storedConverterFactories = ArrayMap<String, Converter.Factory>().apply {
            putAll(defaultConverterFactories)
        }

        /**
         * Builds the client once, with 30-second read, connect and write timeouts, and every later
         * call returns that same instance.
         */
        private fun getDefaultOkhttpClient(): OkHttpClient? {
            if (defaultOkhttpClient == null) {
                defaultOkhttpClient = baseOkhttpClient.newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            }
            return defaultOkhttpClient
        }

        /**
         * Creates the service for the given base URL and returns it to the caller.
         */
        fun <T : Any> getApi(baseUrl: String, clazz: Class<T>): T {
            // Only the base URL is passed, so this always takes the pooled default path, and
            // repeated calls with the same URL reuse one Retrofit.
            return getRetrofit(baseUrl).create(clazz)
        }

        /**
         * A null okhttpClient differs from the default client, so it takes the custom path. There
         * no client is set, and Retrofit creates its own OkHttpClient.
         */
        fun getRetrofit(
            baseUrl: String,
            okhttpClient: OkHttpClient? = getDefaultOkhttpClient(),
            callAdapterFactories: List<CallAdapter.Factory>? = null,
            converterFactories: List<Converter.Factory>? = null
        ): Retrofit {
            val requireBuilder = Retrofit.Builder().baseUrl(baseUrl)

            // Only the all-default configuration reads and fills the pool; any custom client or
            // factory list always builds a new Retrofit that is not pooled.
            if (okhttpClient == getDefaultOkhttpClient()
                && callAdapterFactories == null
                && converterFactories == null
            ) {
                // Keys are the base URL strings exactly as passed, so a URL with a trailing slash
                // and the same URL without one get separate instances.
                retrofitPool[baseUrl]?.apply {
                    return this
                }
                requireBuilder.apply {
                    defaultCallAdapterFactories.forEach {
                        addCallAdapterFactory(it.value)
                    }
                    defaultConverterFactories.forEach {
                        addConverterFactory(it.value)
                    }
                }

                val retrofit = Retrofit.Builder().apply {
                    defaultCallAdapterFactories.forEach {
                        addCallAdapterFactory(it.value)
                    }
                    defaultConverterFactories.forEach {
                        addConverterFactory(it.value)
                    }
                    // The cast holds because getDefaultOkhttpClient has already run in this call
                    // and no longer returns null.
                    client(getDefaultOkhttpClient() as OkHttpClient)
                    baseUrl(baseUrl)
                }.build()
                retrofitPool[baseUrl] = retrofit
                return retrofit
            } else {
                okhttpClient?.apply {
                    val client = this
                    // Only interceptors, network interceptors and the three timeouts come from the
                    // given client, and every other setting comes from baseOkhttpClient. For
                    // example, a client with a 10-second read timeout yields a rebuilt client
                    // whose read timeout is 10000 ms.
                    baseOkhttpClient.newBuilder()
                        .apply {
                            client.interceptors.forEach {
                                addInterceptor(it)
                            }
                            client.networkInterceptors.forEach {
                                addNetworkInterceptor(it)
                            }
                        }.connectTimeout(connectTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
                        .writeTimeout(writeTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
                        .build()
                        .apply {
                            requireBuilder.client(this)
                        }
                }

                // A factory whose class name is already stored is swapped for the stored instance.
                // For example, passing a new GsonConverterFactory adds the one created at startup.
                // A null list takes the default factories.
                (callAdapterFactories ?: defaultCallAdapterFactories.values).forEach {
                    storedCallAdapterFactories[it::class.java.canonicalName]?.apply {
                        requireBuilder.addCallAdapterFactory(this)
                    } ?: kotlin.run {
                        // An unseen class is stored here, so this first instance is what later
                        // calls with the same class receive.
                        storedCallAdapterFactories[it::class.java.canonicalName] = it
                        requireBuilder.addCallAdapterFactory(it)
                    }
                }

                (converterFactories ?: defaultConverterFactories.values).forEach {
                    // Converters are added in list order, which is the order in which Retrofit
                    // tries them.
                    storedConverterFactories[it::class.java.canonicalName]?.apply {
                        requireBuilder.addConverterFactory(this)
                    } ?: kotlin.run {
                        storedConverterFactories[it::class.java.canonicalName] = it
                        requireBuilder.addConverterFactory(it)
                    }
                }

                // The custom-path result is not pooled, so each such call builds a new Retrofit.
                return requireBuilder.build()
            }
        }

    }
}
