/*
 * Text field that suggests addresses while the user types, and tracks the chosen one as a mutable
 * Address. Each edit sends the text to AddressViewModel.lastQueryAddress. The addressData observer
 * fills the dropdown adapter only when the reply's keyword still equals the field text. Picking a
 * row stores its text and place id, marks it ADDRESS and notifies the listener. When the
 * address_detail attribute is on, it also calls queryPlaceDetail, whose placeData reply fills lat
 * and lng and notifies again. The view's context must be a FragmentActivity, since the view model
 * and both observers are bound to it inside the constructor.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.viewmodel.AddressViewModel

/**
 * All three constructors wire the same listeners and observers; only the arguments passed to
 * initAttrs differ, so a change to one must be copied to the other two.
 */
class AddressAutoCompleteTextView : AppCompatAutoCompleteTextView {

    /**
     * Null until a row is picked or setAddress runs. The same instance goes to the listener and to
     * getAddressDetail and is later changed in place, so holders see its status and coordinates
     * change.
     */
    private var address: Address? = null
    /**
     * Called after a pick and again when a place detail arrives; not called when status becomes
     * LOADING.
     */
    private var onAddressChangeListener: ((Address) -> Unit)? = null
    private val adapter = LoadingAdapter<Address>()
    /**
     * Resolved on first use, which is the observe call in the constructor, so an unsupported
     * context fails while the view is being built.
     */
    private val viewModel: AddressViewModel by lazy {
        when (context) {
            is Fragment -> {
                ViewModelProviders.of(context as Fragment).get(AddressViewModel::class.java)
            }
            is FragmentActivity -> {
                ViewModelProviders.of(context as FragmentActivity).get(AddressViewModel::class.java)
            }
            else -> {
                throw  IllegalAccessException("context must Fragment or Activity")
            }
        }
    }

    constructor(context: Context) : super(context) {
        addTextChangedListener(object : TextWatcher {
            // Skips empty text and text equal to the hint, which holds the chosen address; so
            // clearing on focus gain or restoring on focus loss sends no query. LOADING is set
            // only on an existing address, and no listener is told.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (content != hint && content.isNotEmpty()) {
                    address?.status = LOADING
                    viewModel.lastQueryAddress(content)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Gaining focus clears the text so the hint shows the current choice and the user types
        // afresh; losing focus puts the chosen address back, or leaves the field empty if there is
        // none.
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setText("")
            } else {
                setText(address?.address ?: "")
            }
        }
        setAdapter(adapter)
        // The hint is set to the picked text so later text equal to it is not queried again. An
        // existing Address is updated rather than replaced, keeping outside references current;
        // its lat and lng keep their old values until a place detail arrives.
        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            item?.let {
                hint = item.address
                if (address == null) {
                    address = Address(address = item.address, placeId = item.placeId)
                } else {
                    address!!.address = item.address
                    address!!.placeId = item.placeId
                }
                address!!.status = ADDRESS
                onAddressChangeListener?.invoke(address!!)
                if (addressDetail) {
                    viewModel.queryPlaceDetail(item.placeId)
                }
            }
        }
        // Drops stale replies: after typing "ab" then "abc", a reply whose keyword is "ab" no
        // longer matches the text and leaves the list unchanged.
        viewModel.addressData.observe(context as LifecycleOwner, Observer { data ->
            if (text.toString() == data.keyword) {
                val addresses = mutableListOf<Address>()
                data.results.forEach {
                    addresses.add(Address(address = it.address, placeId = it.placeId))
                }
                adapter.setItems(addresses)
            }
        })
        // Applies a detail only if its id equals the current place id, so a late reply for an
        // earlier pick is ignored. A location sets the coordinates and ADDRESS_DETAIL, no location
        // gives NOT_FOUND, and the listener hears both.
        viewModel.placeData.observe(context as LifecycleOwner, Observer {
            address?.let { addr ->
                if (it.id == addr.placeId) {
                    if (it.location != null) {
                        val latLng = it.location!!
                        addr.lat = latLng.latitude
                        addr.lng = latLng.longitude
                        addr.status = ADDRESS_DETAIL
                    } else {
                        addr.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(addr)
                }
            }
        })
        // Without attrs, address_detail falls back to true, so place details are fetched after
        // each pick.
        initAttrs(context)
    }

    /**
     * Same wiring as the one-argument constructor; the XML attrs reach initAttrs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (content != hint && content.isNotEmpty()) {
                    address?.status = LOADING
                    viewModel.lastQueryAddress(content)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setText("")
            } else {
                setText(address?.address ?: "")
            }
        }
        setAdapter(adapter)
        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            item?.let {
                hint = item.address
                if (address == null) {
                    address = Address(address = item.address, placeId = item.placeId)
                } else {
                    address!!.address = item.address
                    address!!.placeId = item.placeId
                }
                address!!.status = ADDRESS
                onAddressChangeListener?.invoke(address!!)
                if (addressDetail) {
                    viewModel.queryPlaceDetail(item.placeId)
                }
            }
        }
        viewModel.addressData.observe(context as LifecycleOwner, Observer { data ->
            if (text.toString() == data.keyword) {
                val addresses = mutableListOf<Address>()
                data.results.forEach {
                    addresses.add(Address(address = it.address, placeId = it.placeId))
                }
                adapter.setItems(addresses)
            }
        })
        viewModel.placeData.observe(context as LifecycleOwner, Observer {
            address?.let { addr ->
                if (it.id == addr.placeId) {
                    if (it.location != null) {
                        val latLng = it.location!!
                        addr.lat = latLng.latitude
                        addr.lng = latLng.longitude
                        addr.status = ADDRESS_DETAIL
                    } else {
                        addr.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(addr)
                }
            }
        })
        initAttrs(context, attrs)
    }

    /**
     * Same wiring again, also passing the style attribute to initAttrs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (content != hint && content.isNotEmpty()) {
                    address?.status = LOADING
                    viewModel.lastQueryAddress(content)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setText("")
            } else {
                setText(address?.address ?: "")
            }
        }
        setAdapter(adapter)
        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            item?.let {
                hint = item.address
                if (address == null) {
                    address = Address(address = item.address, placeId = item.placeId)
                } else {
                    address!!.address = item.address
                    address!!.placeId = item.placeId
                }
                address!!.status = ADDRESS
                onAddressChangeListener?.invoke(address!!)
                if (addressDetail) {
                    viewModel.queryPlaceDetail(item.placeId)
                }
            }
        }
        viewModel.addressData.observe(context as LifecycleOwner, Observer { data ->
            if (text.toString() == data.keyword) {
                val addresses = mutableListOf<Address>()
                data.results.forEach {
                    addresses.add(Address(address = it.address, placeId = it.placeId))
                }
                adapter.setItems(addresses)
            }
        })
        viewModel.placeData.observe(context as LifecycleOwner, Observer {
            address?.let { addr ->
                if (it.id == addr.placeId) {
                    if (it.location != null) {
                        val latLng = it.location!!
                        addr.lat = latLng.latitude
                        addr.lng = latLng.longitude
                        addr.status = ADDRESS_DETAIL
                    } else {
                        addr.status = NOT_FOUND
                    }
                    onAddressChangeListener?.invoke(addr)
                }
            }
        })
        initAttrs(context, attrs, defStyleAttr)
    }

    /**
     * This initializer runs before each constructor body, so the value read by initAttrs replaces
     * it.
     */
    private var addressDetail = false
    private fun initAttrs(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        // No default style resource is given; the typed array is recycled right after the single
        // read, as TypedArray requires.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AddressAutoCompleteTextView, defStyleAttr, 0)
        addressDetail = a.getBoolean(R.styleable.AddressAutoCompleteTextView_address_detail, true)
        a.recycle()
    }

    /**
     * Returns an empty string rather than null when nothing is chosen.
     */
    fun getAddress(): String = this.address?.address ?: ""

    fun getAddressDetail(): Address? = address

    /**
     * Sets a known address with no place id: status ADDRESS, empty place id, coordinates 0.0. The
     * hint is set too, so showing this text sends no query; the listener is not called.
     */
    fun setAddress(value: String?) {
        hint = value
        this.address = Address(ADDRESS, value ?: "", "")
    }

    fun setOnAddressChangeListener(listener: ((Address) -> Unit)?) {
        this.onAddressChangeListener = listener
    }

    /**
     * Fields are mutable so the view can update the chosen instance in place; status holds one of
     * the companion constants.
     */
    class Address(
            var status: Int = NONE,
            var address: String,
            var placeId: String,
            var lat: Double = 0.0,
            var lng: Double = 0.0
    ) : LoadingAdapter.Display {

        /**
         * The adapter rows show only the address text.
         */
        override fun display(): String = address
    }

    /**
     * Status values: NONE by default, LOADING while typing, ADDRESS after a pick or setAddress,
     * then ADDRESS_DETAIL with coordinates or NOT_FOUND without.
     */
    companion object {
        const val NONE = 0
        const val LOADING = 1
        const val NOT_FOUND = 2
        const val ADDRESS = 3
        const val ADDRESS_DETAIL = 4
    }
}
