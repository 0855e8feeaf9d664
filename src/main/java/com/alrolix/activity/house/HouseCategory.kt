/*
 * Shows a menu of category buttons, each of which opens another screen. Most open
 * HouseListActivity with a fresh MainSearchBean whose typeId, and sometimes searchType or
 * isProject, selects what is listed. The map button opens HouseMapNew the same way, while the
 * estimate and agent buttons open PropertyHome and AgentMain with no search data. Nothing is
 * loaded, so all behaviour is set up in initParams.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent

import com.alrolix.activity.agent.AgentMain
import com.alrolix.activity.property.PropertyHome
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_house_category.*

class HouseCategory : BaseActivity() {

    companion object {
        fun start(mContext: Context?) {
            mContext?.let {
                val starter = Intent(it, HouseCategory::class.java)
                starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(starter)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_house_category
    }

    // No title resource is set, so the toolbar is only styled: a white background, a white status
    // bar with changed text colour, and a gray back icon.
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().also {
            it.isChangeStatusBarTextColor = true
            it.backgroundDrawableResource = R.color.colorWhite
            it.navigateId = R.mipmap.icon_back_gray
            it.toolBarBackgroundColor = R.color.colorWhite
            it.statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun initParams() {
        btn_buy.debounceClick {
            // Each click builds a new MainSearchBean, so no filter set for one listing carries
            // over to the next tap.
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "1"
            })
        }
        btn_estimate.debounceClick {
            PropertyHome.start(context)
        }
        btn_rent_whole.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "5"
            })
        }
        btn_rent_single.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "-1"
            })
        }
        btn_roomie.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                // This uses the same typeId as btn_rent_whole; the extra searchType is the only
                // difference between the two requests.
                it.typeId = "5"
                it.searchType = "list_roomie"
            })
        }
        btn_farm.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "3"
            })
        }
        btn_commercial_buy.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "2"
            })
        }
        btn_commercial_rent.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "6"
            })
        }
        btn_project.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                // This shares typeId "1" with btn_buy and differs from it only by isProject.
                it.typeId = "1"
                it.isProject = true
            })
        }
        btn_business.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "4"
            })
        }
        btn_sold.debounceClick {
            HouseListActivity.start(context, MainSearchBean().also {
                it.typeId = "-99"
            })
        }
        btn_map.debounceClick {
            // The map screen gets the same kind of bean, with currentLocation set as well as
            // typeId.
            HouseMapNew.start(context, MainSearchBean().also {
                it.typeId = "1"
                it.currentLocation = "1"
            })
        }
        btn_agent.debounceClick {
            AgentMain.start(context)
        }
    }

}
