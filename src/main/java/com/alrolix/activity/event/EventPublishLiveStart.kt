/*
 * Lets the user name a simple live event, set chat, anonymous and recording options with three
 * checkboxes, and publish it. A watcher on the title field dims and disables the publish button
 * while the title is empty. Publishing sends the collected fields to EventApi.publish. On success,
 * the returned id goes to the hosting EventPublishLive activity. The close button closes whatever
 * BaseActivity hosts the fragment.
 */
package com.alrolix.activity.event

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.StatusBar

import kotlinx.android.synthetic.main.fragment_event_publish_live_start.*

import okhttp3.Headers

class EventPublishLiveStart : BaseFragment() {

    override fun getContentViewId(): Int {
        return R.layout.fragment_event_publish_live_start
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    /**
     * Only the title watcher calls this, so the button's state before the first edit comes from
     * the layout. Whitespace-only text counts as non-empty here.
     */
    private fun notifyPoint() {
        if (TextUtils.isEmpty(et_title.text)) {
            btn_publish.alpha = .4f
            btn_publish.isEnabled = false
        } else {
            btn_publish.alpha = 1.0f
            btn_publish.isEnabled = true
        }
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()

        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                notifyPoint()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btn_publish.debounceClick {
            showLoading()

            // This map keeps insertion order, so the fields reach the request in the order written
            // below. The eventType value is fixed for this screen.
            val params: LinkedHashMap<String, Any> = LinkedHashMap()
            params["eventType"] = "simpleLive"
            params["name"] = et_title.text.toString()
            params["chatable"] = check_speak.isChecked
            params["anonymous"] = check_anonymous.isChecked
            params["recordable"] = check_playback.isChecked


            EventApi.publish(params, object : HttpNewListener<IdBean> {
                // A null bean yields an empty id. If the host is not an EventPublishLive, nothing
                // further happens after the loading indicator is dismissed.
                override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                    dismissLoading2()
                    (activity as? EventPublishLive)?.publishSucceed(bean?.id ?: "")
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading2()
                }
            })
        }

        btn_close.debounceClick {
            (activity as? BaseActivity)?.closeActivity()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "FRAGMENT_EVENT_PUBLISH_LIVE_START"

        fun newInstance() = EventPublishLiveStart()
    }
}
