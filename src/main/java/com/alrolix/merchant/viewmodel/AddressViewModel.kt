/*
 * Looks up New Zealand address suggestions and place coordinates through the Places SDK, and
 * publishes the results as LiveData. Keywords pushed through lastQueryAddress go into an RxJava
 * stream, and throttleLast forwards only the latest keyword in each 500 ms window to queryAddress.
 * Suggestions reach addressData together with the query that produced them. A chosen placeId can
 * then go to queryPlaceDetail, which posts the place to placeData. Every autocomplete request
 * reuses one session token created with the view model, and failures are only printed.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.alrolix.basecore.BaseApplication
import com.alrolix.basecore.viewmodel.BaseViewModel
import com.alrolix.merchant.app.data.QueryAddress
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 地址补全
 */
class AddressViewModel : BaseViewModel() {
    /**
     * Assigned when delayQuery subscribes during construction, because Observable.create runs its
     * block on subscribe; lastQueryAddress depends on this having happened.
     */
    private lateinit var emitter: ObservableEmitter<String>
    /**
     * Created once per view model, so every autocomplete request made by this instance shares the
     * same session.
     */
    private val token = AutocompleteSessionToken.newInstance()
    private val placesClient = Places.createClient(BaseApplication.instance)
    val addressData = MutableLiveData<QueryAddress>()
    val placeData = MutableLiveData<Place>()

    /**
     * Subscribed as soon as the view model is built. For example, "a", "ab" and "abc" typed within
     * one 500 ms window produce a single query for "abc".
     */
    private val delayQuery = Observable.create<String> {
        emitter = it
    }.throttleLast(500, TimeUnit.MILLISECONDS)
        .subscribe {
            queryAddress(it)
        }

    fun lastQueryAddress(keyword: String?) {
        // Null becomes an empty string because RxJava streams do not accept null items.
        emitter.onNext(keyword ?: "")
    }


    override fun onCleared() {
        super.onCleared()
        // Ends the throttle subscription so that no delayed query fires after the view model is
        // gone.
        delayQuery.dispose()
    }

    /**
     * 根据关键字搜索地址
     */
    fun queryAddress(query: String?) {
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountries("NZ")
            .setSessionToken(token)
            .setQuery(query)
            .build()
        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                val list = ArrayList<QueryAddress.Place>()
                for (i in response.autocompletePredictions) {
                    list.add(QueryAddress.Place(i.placeId, i.getFullText(null).toString()))
                }
                // Storing the query with its results lets observers tell which keyword a list
                // answers; a null query is stored as an empty string.
                addressData.value = QueryAddress(query ?: "", list)
            }.addOnFailureListener { exception: Exception? ->
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
            }

    }

    /**
     * 根据placeId查询坐标详情
     */
    fun queryPlaceDetail(placeId: String) {
        // Only the ID and location are requested, so other Place fields are not filled in on what
        // placeData receives.
        val request = FetchPlaceRequest.newInstance(
            placeId,
            listOf(Place.Field.ID, Place.Field.LOCATION)
        )
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response: FetchPlaceResponse ->
                placeData.value = response.place
            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
            }
    }
}
