/*
 * Shows a horizontal tab row and swaps the matching child fragment into one container. viewLoaded
 * builds the tab adapter, whose click handler marks one tab selected and calls showFragment with
 * that tab's id. loadData fires the same handler for position 0 to open the first tab. initView
 * puts child fragments that the child fragment manager still holds back into the cache, so they
 * are reused after recreation. showFragment hides every cached child, then shows the cached
 * fragment or creates, caches and adds a new one, all in one transaction.
 */
package com.alrolix.activity

import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.event.EventListHome
import com.alrolix.activity.knowledge.KnowledgeHome
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryTabsAdapter
import com.alrolix.activity.news.FMHome
import com.alrolix.activity.news.NewsListTag
import com.alrolix.activity.news.TopicsHome
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration

import java.util.WeakHashMap

/**
 * 首页->资讯
 */
class MainHomeNews : BaseFragment() {
    companion object {
        // 当前界面  tag
        const val TAG = "MAIN_HOME_NEWS"

        fun newInstance(): MainHomeNews {
            return MainHomeNews()
        }
    }


    /**
     * Cache of child fragments keyed by tag, filled by restoredFragment and showFragment;
     * showFragment hides every value in it before showing one.
     */
    private val fragments = WeakHashMap<String, Fragment>()

    /**
     * Each entry's id is used as the fragment tag and must match a branch of the when in
     * showFragment, or clicking that tab commits nothing.
     */
    private val tags: MutableList<KnowledgeCategoryBean> = mutableListOf(
            KnowledgeCategoryBean(null, NewsListTag.TAG, "头条", "头条"),
            KnowledgeCategoryBean(null, "fragment_event_list_home", "直播", "直播"),
            KnowledgeCategoryBean(null, "fragment_know_ledge_home", "知道", "知道"),
            KnowledgeCategoryBean(null, "fragment_topics_home", "专题", "专题"),
            KnowledgeCategoryBean(null, FMHome.TAG, "FM播报", "FM播报")
    )

    /**
     * Empty or null tags are skipped, and a tag the manager does not hold leaves the cache
     * unchanged.
     */
    private fun restoredFragment(tag: String?) {
        if (TextUtils.isEmpty(tag))
            return
        childFragmentManager.findFragmentByTag(tag).let {
            if (it != null) fragments[tag!!] = it
        }
    }

    private fun showFragment(tag: String?) {

        childFragmentManager.beginTransaction().run {
            fragments.forEach {//如果同时隐藏了多个则需要统一commit()，防止遗漏导致的多个fragment叠加显示问题
                if (it.value != null) {
                    hide(it.value!!)
                }
            }

            // 如果是新的fragment，暂时不会显示, 等待add()后才会显示
            var fragment = fragments[tag]
            // For an unknown tag the method returns before any commit, so the queued hide() calls
            // are dropped as well.
            if (fragment == null) {
                when (tag) {
                    NewsListTag.TAG -> fragment = NewsListTag.newInstance("151", "local")
                    "fragment_event_list_home" -> fragment = EventListHome.newInstance()
                    "fragment_know_ledge_home" -> fragment = KnowledgeHome.newInstance()
                    "fragment_topics_home" -> fragment = TopicsHome.newInstance()
                    FMHome.TAG -> fragment = FMHome.newInstance()
                }
                if (fragment == null) return
                fragments[tag!!] = fragment
                // commitAllowingStateLoss lets the switch run even after state is saved, at the
                // risk that it is not restored.
                add(R.id.fl_main_knowledge_container, fragment, tag).commitAllowingStateLoss()
            } else {
                show(fragment).commitAllowingStateLoss()
            }
        }
    }

    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorWhite)
        // Filling the cache first lets showFragment show restored fragments instead of adding a
        // second copy under the same tag.
        tags.forEach { restoredFragment(it.id) }
    }

    override fun loadData() {
        view!!.findViewById<MyRecyclerView>(R.id.recyclerView_tabs)
                .adapter.run {
                    // The handler set in viewLoaded reads only the position, so passing null
                    // adapter and view still selects tab 0.
                    if (this is BaseQuickAdapter<*, *>) this.onItemClickListener?.onItemClick(null, null, 0)
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun viewLoaded() {
        view!!.findViewById<MyRecyclerView>(R.id.recyclerView_tabs).run {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            adapter = KnowledgeCategoryTabsAdapter(tags).apply {
                setOnItemClickListener { _, _, position ->
                    if (data[position].isSelect) {
                        return@setOnItemClickListener
                    }
                    data.forEach { it.isSelect = false }
                    data[position].isSelect = true
                    notifyDataSetChanged()
                    showFragment(data[position].id)
                }
            }
        }
    }

    /**
     * This layout must contain recyclerView_tabs and fl_main_knowledge_container.
     */
    override fun getContentViewId(): Int {
        return R.layout.fragment_main_home_news
    }
}
