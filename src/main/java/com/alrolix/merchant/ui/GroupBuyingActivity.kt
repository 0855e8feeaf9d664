/*
 * Shows a group-buying management screen where a radio group switches between four status pages,
 * each a GroupBuyingStatusFragment built with its own numeric argument. All four are added to one
 * container once, tagged by list position, and switching only hides and shows them, so each page
 * keeps its state.
 */
package com.alrolix.merchant.ui

import android.widget.RadioGroup
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.group.GroupBuyingStatusFragment
import com.alrolix.merchant.ui.weight.BarConfig

class GroupBuyingActivity : BaseActivity() {
    /**
     * The radio-button mapping and the "page$index" tags both depend on this order.
     */
    private val fragments: MutableList<GroupBuyingStatusFragment> = ArrayList()

    init {
        fragments.add(GroupBuyingStatusFragment.newInstance(0))
        fragments.add(GroupBuyingStatusFragment.newInstance(4))
        fragments.add(GroupBuyingStatusFragment.newInstance(2))
        fragments.add(GroupBuyingStatusFragment.newInstance(5))
    }

    override fun getLayoutId(): Int = R.layout.activity_group_buying

    override fun configureBar(barConfig: BarConfig) {
        super.configureBar(barConfig)
        barConfig.setTitle("活动管理")
    }

    override fun initView() {
        val btnStatus = findViewById<RadioGroup>(R.id.group_status)
        btnStatus.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btn_all -> switchPage(fragments[0])
                R.id.btn_group_done -> switchPage(fragments[1])
                R.id.btn_group_doing -> switchPage(fragments[2])
                R.id.btn_group_fail -> switchPage(fragments[3])
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        for (index in fragments.indices) {
            // After recreation the fragment manager already holds the tagged fragments, so the
            // restored instances replace the fresh ones from init; adding again would stack
            // duplicates in the container.
            val restored = supportFragmentManager.findFragmentByTag("page$index") as? GroupBuyingStatusFragment
            if (restored != null) {
                fragments[index] = restored
            } else {
                transaction.add(R.id.container_fragment, fragments[index], "page$index")
            }
        }
        transaction.commit()
        // The listener is already set, so this check runs switchPage for the first page and hides
        // the three other fragments just added.
        btnStatus.check(R.id.btn_all)
    }

    private fun switchPage(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        for (item in fragments) {
            transaction.hide(item)
        }
        // Every fragment is hidden, target included, and the target is then shown in the same
        // transaction, which leaves only the target visible.
        transaction.show(fragment).commit()
    }
}
