/*
 * Hosts the information section as a tab group over a single fragment container, with seven tabs
 * each bound to a button by TAB_TAG. start() passes the wanted tab as a serializable extra, and
 * loadData checks its button. The change listener set in initParams maps the button back to a
 * TAB_TAG. showTab then hides every tab fragment and shows or creates the chosen one, using the
 * enum name as its tag.
 */
package com.alrolix.activity.news

import android.content.Context
import android.content.Intent
import android.widget.RadioGroup
import com.alrolix.activity.event.EventListHome
import com.alrolix.activity.feed.FeedVideoList
import com.alrolix.activity.knowledge.KnowledgeHome
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.fragment.MainNews
import com.alrolix.house.R

/**
 * 资讯: 新闻, 直播, 知道, FM, 专题, 动态, 投票; one tab is shown at a time, each created on first
 * selection and then toggled with hide/show.
 */
class Information : BaseActivity() {

    /**
     * Each value carries its radio button id, and its name is the fragment tag showTab looks up.
     */
    enum class TAB_TAG(val buttonId: Int) {
        NEWS(R.id.information_tab_news), LIVE(R.id.information_tab_live), KNOWLEDGE(R.id.information_tab_knowledge),
        FM(R.id.information_tab_fm), TOPIC(R.id.information_tab_topic), FEED(R.id.information_tab_feed),
        VOTE(R.id.information_tab_vote)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, tag: TAB_TAG = TAB_TAG.NEWS) {
            // A null context opens nothing; without an explicit tab the news tab opens.
            if (context == null) return
            val intent = Intent(context, Information::class.java).putExtra("tabTag", tag)
            // Starting from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_information
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleResId = R.string.information_title
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {}

    override fun initParams() {
        // Ids matching no TAB_TAG, such as -1 after a cleared check, are ignored.
        findViewById<RadioGroup>(R.id.information_tabs).setOnCheckedChangeListener { _, id ->
            TAB_TAG.values().firstOrNull { it.buttonId == id }?.let { showTab(it) }
        }
    }

    override fun loadData() {
        // A missing extra, or one that is not a TAB_TAG, falls back to NEWS.
        val tag = intent.getSerializableExtra("tabTag") as? TAB_TAG ?: TAB_TAG.NEWS
        findViewById<RadioGroup>(R.id.information_tabs).check(tag.buttonId)
    }

    private fun showTab(tag: TAB_TAG) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // All existing tab fragments are hidden first, so after the commit only the chosen one is
        // visible.
        TAB_TAG.values().forEach { t -> manager.findFragmentByTag(t.name)?.let { transaction.hide(it) } }
        val fragment = manager.findFragmentByTag(tag.name)
        // A tab's fragment is created on its first selection only; later selections show it again
        // with its state kept.
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            transaction.add(
                R.id.information_container, when (tag) {
                    TAB_TAG.NEWS -> MainNews.newInstance()
                    TAB_TAG.LIVE -> EventListHome.newInstance()
                    TAB_TAG.KNOWLEDGE -> KnowledgeHome.newInstance()
                    TAB_TAG.FM -> FMHome.newInstance()
                    TAB_TAG.TOPIC -> TopicsHome.newInstance()
                    // The feed tab opens on its RECOMMEND index.
                    TAB_TAG.FEED -> FeedVideoList.newInstance(FeedVideoList.Index.RECOMMEND)
                    TAB_TAG.VOTE -> VoteList.newInstance()
                }, tag.name
            )
        }
        // Now, not later: RadioGroup.check() reports the checked tab twice, and the second call must find this fragment
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Called once the local news list has been read; this screen shows no unread count, so
     * nothing changes here.
     */
    fun updateNewsNum() {
    }
}
