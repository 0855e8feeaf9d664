/*
 * Shows how many houses match the current search and forwards the next button to the hosting
 * SearchByLocation activity. refreshData sends the given query map to HouseApi.allHouseConfig. On
 * success it writes a sentence into tv_count with the returned count in blue and place wording
 * taken from the search bean's list. A failed request only hides the loading indicator, so
 * tv_count keeps whatever text it had.
 */
package com.alrolix.activity.house

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.AllHouseConfigBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_search_by_location_all.*
import okhttp3.Headers

class SearchByLocationAll : BaseFragment() {

    companion object {
        const val TAG = "search_by_location_all"
        fun newInstance(): SearchByLocationAll {
            return SearchByLocationAll()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_search_by_location_all
    }

    override fun viewLoaded() {
        btn_next.debounceClick {
            (activity as? SearchByLocation)?.next()
        }
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    fun refreshData(searchBean: MainSearchBean, map: Map<String, String>) {
        showLoading()
        HouseApi.getInstance().allHouseConfig(map, object :
            HttpNewListener<AllHouseConfigBean> {
            override fun HttpSucceed(
                sign: String,
                headers: Headers?,
                data: AllHouseConfigBean
            ) {
                // labelSize counts list entries that show labels; firstLabel is the first such
                // entry's label, or empty when there are none.
                val labelSize = searchBean.list.count { it.showLabels() }
                val firstLabel = searchBean.list.firstOrNull { it.showLabels() }?.label ?: ""
                // True when at least one entry is a single selection; this adds the
                // surrounding-area suffix.
                val isSureAround = searchBean.list.count { it.isSingleSelection } > 0
                dismissLoading2()
                tv_count.run {
                    text = SpannableStringBuilder().apply {
                        append("共有")
                        append(SpannableString(data.count).apply {
                            // The colour span covers the whole count string, from 0 to its length.
                            setSpan(
                                ForegroundColorSpan(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue)),
                                0,
                                data.count.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        })
                        // Example: with labelSize 0, the fixed whole-country wording is used. With
                        // labelSize 1, it is the first label in quotes. With labelSize 3, it is
                        // the first label plus the "and more" suffix. The surrounding-area suffix
                        // follows when isSureAround is true.
                        append("套${if (labelSize == 0) "“全新西兰”" else "“$firstLabel”"}${if (labelSize > 1) "等" else ""}${if (isSureAround) "周边" else ""}的房屋信息。")
                    }
                }

            }

            override fun HttpFail(error: ApiException?) {
                // Only the loading indicator is dismissed; the count text is not changed.
                dismissLoading2()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
