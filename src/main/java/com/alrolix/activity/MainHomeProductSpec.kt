/*
 * Builds the product-spec home tab as a fragment: three lists, search, filter and list entry
 * buttons, a scroll-to-top button and a contact form. setListeners configures the lists'
 * orientation and spacing and attaches every click handler. loadData prefills the contact fields
 * for a logged-in user and fires three independent requests; each callback shows or hides its
 * section and installs a new adapter whose item clicks open a detail or web screen. The send
 * button validates the form, posts it through ProductSpecApi.contact and clears only the message
 * on success.
 */
package com.alrolix.activity

import android.text.TextUtils
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.product_spec.ProductSpecCompany
import com.alrolix.activity.product_spec.ProductSpecDetails
import com.alrolix.activity.product_spec.ProductSpecFilter
import com.alrolix.activity.product_spec.ProductSpecList
import com.alrolix.activity.product_spec.ProductSpecSearch
import com.alrolix.activity.product_spec.adapter.ProductSpecActivitiesAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecCompanyAdapter
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecActivitiesBean
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.VerticalDecoration
import kotlinx.android.synthetic.main.fragment_main_home_product_spec.*
import okhttp3.Headers

class MainHomeProductSpec : BaseFragment() {

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_home_product_spec
    }

    override fun initView() {
    }

    override fun setListeners() {
        // Lists get orientation and spacing here, but no adapter; the loadData callbacks attach
        // adapters later. Activities are spaced 25dp apart vertically, recommendations 10dp apart
        // horizontally.
        recyclerView_activities.setVertical()
        recyclerView_activities.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(25), false, false))
        recyclerView_company_recommend.setHorizontal()
        recyclerView_company_recommend.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView_product_recommend.setHorizontal()
        recyclerView_product_recommend.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))

        btn_search.debounceClick{
            ProductSpecSearch.start(context)
        }

        btn_filter.debounceClick{
            ProductSpecFilter.start(context)
        }

        btn_product_recommend.debounceClick{
            // A fresh ProductSpecParams is passed, so the list opens with default query values
            // rather than any current filter.
            ProductSpecList.start(context, ProductSpecParams())
        }

        // The contact fields are not typed into directly; a click opens DialogInput with the
        // field's hint and current text, and the callback writes the confirmed text back. The
        // third argument differs per field: 200 here and for email, 30 for phone, 200000 for the
        // message.
        et_contact_name.debounceClick{
            DialogInput(context, 0, 200, et_contact_name.hint.toString(),
                et_contact_name.text.toString()){
                et_contact_name.text = it
            }.show()
        }

        et_contact_phone.debounceClick{
            DialogInput(context, 1, 30, et_contact_phone.hint.toString(),
                et_contact_phone.text.toString()){
                et_contact_phone.text = it
            }.show()
        }

        et_contact_email.debounceClick{
            DialogInput(context, 0, 200, et_contact_email.hint.toString(),
                et_contact_email.text.toString()){
                et_contact_email.text = it
            }.show()
        }

        et_contact_content.debounceClick{
            DialogInput(context, 0, 200000, et_contact_content.hint.toString(),
                et_contact_content.text.toString()){
                et_contact_content.text = it
            }.show()
        }

        // The button's visibility is driven only by the app bar offset listener below; a click
        // scrolls the content to the top and re-expands the app bar so both parts reset together.
        btn_scroll_top.enabledAnim()
        btn_scroll_top.debounceClick{
            scrollView.smoothScrollTo(0, 0)
            appBarLayout.setExpanded(true, true)
        }
        // verticalOffset is zero when fully expanded and grows negative while collapsing, so its
        // absolute value is the collapsed distance in pixels. For example, -300 gives 300 > 250
        // and shows the button, while -100 hides it. The threshold is raw pixels, not converted
        // from dp.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            btn_scroll_top.change(Math.abs(verticalOffset) > 250)
        })

        // Checks run in field order and stop at the first failure, showing that field's hint as
        // the toast. Name, phone and message only need to be non-empty, while email must pass
        // RegexUtil.checkEmail.
        btn_contact_send.debounceClick{
            if (TextUtils.isEmpty(et_contact_name.text)){
                ToastUtil.show(et_contact_name.hint)
                return@debounceClick
            }
            if (TextUtils.isEmpty(et_contact_phone.text)){
                ToastUtil.show(et_contact_phone.hint)
                return@debounceClick
            }
            if (!RegexUtil.checkEmail(et_contact_email.text.toString())){
                ToastUtil.show(et_contact_email.hint)
                return@debounceClick
            }
            if (TextUtils.isEmpty(et_contact_content.text)){
                ToastUtil.show(et_contact_content.hint)
                return@debounceClick
            }
            val params = mutableMapOf<String, String>()
            params["name"] = et_contact_name.text.toString()
            params["phone"] = et_contact_phone.text.toString()
            params["email"] = et_contact_email.text.toString()
            params["content"] = et_contact_content.text.toString()
            // showLoading is matched by dismissLoading2 in both callbacks, so the indicator closes
            // whether the request succeeds or fails.
            showLoading()
            ProductSpecApi.contact(params, object : HttpNewListener<Any>{
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    // Only the message is cleared, leaving name, phone and email filled for a
                    // later message.
                    et_contact_content.text = ""
                    ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                    dismissLoading2()
                }
                override fun HttpFail(exception: ApiException?) {
                    dismissLoading2()
                }
            })
        }
    }

    override fun loadData() {
        // Prefill happens only when logged in; email and phone are copied only when the user's
        // data marks them verified, otherwise those fields keep their current text.
        if (UserConfig.isLogin()){
            et_contact_name.text = UserDataHelper.getUserData().nickname
            if (UserDataHelper.getUserData().is_email_verified){
                et_contact_email.text = UserDataHelper.getUserData().email
            }
            if (UserDataHelper.getUserData().is_mobile_verified){
                et_contact_phone.text = UserDataHelper.getUserData().mobile_number
            }
        }
        // The three requests below are independent, so their callbacks may arrive in any order and
        // each touches only its own section.
        ProductSpecApi.companyRecommend(object : HttpNewListener<List<ProductSpecCompanyBean>>{
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecCompanyBean>) {
                // An empty result hides both the section header and its list, so no empty strip is
                // left on screen.
                view_company_recommend.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                recyclerView_company_recommend.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                // Each bean is tagged with the RECOMMEND ordinal before the adapter is built, so
                // the adapter receives every item marked as a recommendation.
                beans.forEach {  it.item = ProductSpecCompanyAdapter.Item.RECOMMEND.ordinal }
                val adapter = ProductSpecCompanyAdapter(beans)
                // The clicked id is read from the adapter's own data at the given position, not
                // from the captured beans list.
                adapter.setOnItemClickListener { _, _, position ->
                    ProductSpecCompany.start(context, adapter.data[position].id)
                }
                recyclerView_company_recommend.adapter = adapter
            }
            // On failure the section is hidden and the request is not retried.
            override fun HttpFail(exception: ApiException?) {
                view_company_recommend.visibility = View.GONE
                recyclerView_company_recommend.visibility = View.GONE
            }
        })

        ProductSpecApi.productRecommend(object : HttpNewListener<List<ProductSpecBean>>{
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecBean>) {
                // The product section also hides btn_product_recommend, so the button to the full
                // list is shown only when recommendations exist.
                btn_product_recommend.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                view_product_recommend.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                recyclerView_product_recommend.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                beans.forEach {  it.item = ProductSpecAdapter.Item.RECOMMEND.ordinal }
                val adapter = ProductSpecAdapter(beans)
                adapter.setOnItemClickListener { _, _, position ->
                    ProductSpecDetails.start(context, adapter.data[position].id)
                }
                recyclerView_product_recommend.adapter = adapter
            }
            override fun HttpFail(exception: ApiException?) {
                btn_product_recommend.visibility = View.GONE
                view_product_recommend.visibility = View.GONE
                recyclerView_product_recommend.visibility = View.GONE
            }
        })

        // Activity beans are passed to their adapter untagged; a click opens WebActivity with the
        // item's url and title.
        ProductSpecApi.activities(object : HttpNewListener<List<ProductSpecActivitiesBean>>{
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecActivitiesBean>) {
                view_activities.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                recyclerView_activities.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                val adapter = ProductSpecActivitiesAdapter(beans)
                adapter.setOnItemClickListener { _, _, position ->
                    WebActivity.start(context, adapter.data[position].url, adapter.data[position].title)
                }
                recyclerView_activities.adapter = adapter
            }
            override fun HttpFail(exception: ApiException?) {
                view_activities.visibility = View.GONE
                recyclerView_activities.visibility = View.GONE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * TAG holds a fixed string that other code can use to identify this fragment.
         */
        const val TAG = "MAIN_HOME_PRODUCT_SPEC"

        /**
         * Returns a new instance with no arguments; all content is fetched later by loadData.
         */
        fun newInstance(): MainHomeProductSpec {
            return MainHomeProductSpec()
        }
    }
}
