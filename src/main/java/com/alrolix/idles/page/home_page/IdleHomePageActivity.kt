/*
 * Shows a user's home page with three tabs (home, publish, about me), each a fragment, above a
 * header fragment and under a collapsing app bar whose scroll fades the toolbar from transparent
 * to white. start() puts the user id in the intent, viewLoaded reads it and opens tab 0, and
 * loadData adds the header and fetches that user's info. If the fetched user is not the logged-in
 * one, an info bar with name, avatar and a chat button appears. The fragment fields and userId are
 * shared state, and fragments are looked up by tag before new ones are created, so restored
 * instances are reused.
 */
package com.alrolix.idles.page.home_page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedHomePageApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.chat.session.SessionHelper
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.UserInfoLiteBean
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.StatusBar
import com.alrolix.viewpager.RecyclerViewTabStrip
import okhttp3.Headers

class IdleHomePageActivity : BaseActivity() {
    private var fr = supportFragmentManager
    private var hpHome: HPHomeFrag? = null
    private var hpPublish: HPPublishFrag? = null
    private var hpMe: HPMeFrag? = null
    private var header: HPHeaderFrag? = null
    /**
     * Starts as an empty string and is replaced in viewLoaded by the intent extra, which can be
     * null if the extra is absent.
     */
    private var userId: String? = ""
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.isHiddenStatusBar = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_home_page_idle
    }

    /**
     * The two fixed ends of the toolbar fade: fully transparent below 10% and fully white at 100%.
     */
    private val colorTransparent: Int = BaseApplication.getResColor(R.color.colorTransparent)
    private val colorWhite: Int = BaseApplication.getResColor(R.color.colorWhite)
    override fun initView() {
        val statusBar = findViewById<StatusBar>(R.id.ihpg_statusBar)
        if (statusBar != null) {
            statusBar.notifyHeight()
        }
        val back = findViewById<ImageView>(R.id.ihpg_back)
        back?.setOnClickListener { finish() }
        val findViewById = findViewById<ImageView>(R.id.ihpg_home)
        findViewById?.setOnClickListener { IdleMallActivity.start(this) }
        val appBarLayout = findViewById<AppBarLayout>(R.id.ihpg_app_bar_lay)
        // verticalOffset is zero when expanded and grows negative while collapsing, so dividing by
        // 100 gives full white after 100 px; for example, an offset of -50 gives 0.5.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            notifyToolBarBg(Math.abs(verticalOffset.toFloat() / 100))
        })
        // Kept hidden until loadUserInfo decides whether the viewed user differs from the current
        // one.
        val ihpgInfoLay = findViewById<ConstraintLayout>(R.id.ihpg_info_lay)
        ihpgInfoLay?.visibility = View.GONE
    }

    override fun viewLoaded() {
        val ihpgTab = findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text)
        // Titles read home, publish and about me; their positions are the pageType values 0, 1 and
        // 2 that setTabSelection handles.
        ihpgTab.setViewPager(listOf("首页", "发布", "关于我"), 0)
        ihpgTab?.setOnPageChangeListener { pageType: Int -> setTabSelection(pageType) }
        if (intent != null) {
            // Must be read before setTabSelection(0), because each tab fragment receives userId
            // only when it is created.
            userId = intent.getStringExtra("Key_User_Id_For_Home_Page")
        }
        setTabSelection(0)
    }

    /**
     * Caches the toolbar height; zero means not yet measured, so the layout adjustment below runs
     * on the first offset callback and again while the height still measures zero.
     */
    private var calculateY = 0
    private fun notifyToolBarBg(percent: Float) {
        if (calculateY == 0) {
            calculateY = findViewById<LinearLayout>(R.id.ihpg_tool_bar_lay).measuredHeight
            val headLay: ConstraintLayout = findViewById<ConstraintLayout>(R.id.ihpg_head_lay)
            // Pads the header area by the toolbar height and sets its minimum height to toolbar
            // plus tab strip.
            headLay.setPadding(0, calculateY, 0, 0)
            headLay.setMinimumHeight(calculateY + findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).measuredHeight)
        }
        val bg1: Int
        // Three bands: under 0.1 it uses white text and icons on transparent, at 1 or more grey
        // and blue on white. In between only the background alpha changes, and the icons keep
        // their last state.
        if (percent < 0.1) {
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setTextColorResource(R.color.colorWhite)
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setTextCheckedColorResource(R.color.colorWhite)
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setIndicatorColorResource(R.color.colorWhite)
            val ihpgBack = findViewById<ImageView>(R.id.ihpg_back)
            ihpgBack?.setImageResource(R.mipmap.icon_back_white)
            val ihpgHome = findViewById<ImageView>(R.id.ihpg_home)
            ihpgHome?.setImageResource(R.mipmap.icon_car_dealer_home)
            bg1 = colorTransparent
        } else if (percent >= 1) {
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setTextColorResource(R.color.colorGraySuitable)
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setTextCheckedColorResource(R.color.colorBlue)
            findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setIndicatorColorResource(R.color.colorBlue)
            val ihpgBack = findViewById<ImageView>(R.id.ihpg_back)
            ihpgBack?.setImageResource(R.mipmap.icon_back_gray)
            val ihpgHome = findViewById<ImageView>(R.id.ihpg_home)
            ihpgHome?.setImageResource(R.mipmap.icon_car_dealer_home_gray)
            bg1 = colorWhite
        } else {
            // For example, 0.5 gives "#7fFFFFFF", a half-transparent white.
            bg1 = Color.parseColor(getColor(percent))
        }
        findViewById<RecyclerViewTabStrip>(R.id.ihpg_tab_text).setBackgroundColor(bg1)
        findViewById<LinearLayout>(R.id.ihpg_tool_bar_lay).setBackgroundColor(bg1)
    }

    // Builds a white "#AARRGGBB" colour whose alpha follows the given fraction
    private fun getColor(alpha: Float): String {
        // For example, alpha 0.5 gives 127.5, truncated to 127, which is hex "7f"; alpha 0.05
        // gives 12, which is "c" and is padded to "0c".
        val unit = 255 * alpha
        val color: String
        // Values below 16 have one hex digit, so a zero is prepended to keep the alpha two digits
        // wide in the eight-digit colour.
        color = if (unit < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString(unit.toInt()))
        } else {
            String.format("#%sFFFFFF", Integer.toHexString(unit.toInt()))
        }
        return color
    }

    override fun loadData() {
        loadUserInfo()
    }

    private fun addHeader() {
        // Prefers the cached reference, then a fragment restored under the tag, and only creates a
        // new header when neither exists.
        if (header == null) {
            header =
                fr.findFragmentByTag("home_page_header") as HPHeaderFrag?
            if (header == null) {
                header = HPHeaderFrag.newInstance(userId, null)
                fr.beginTransaction().add(R.id.ihpg_header, header!!, "home_page_header")
                    .commitAllowingStateLoss()
            } else {
                fr.beginTransaction().show(header!!)
            }
        } else {
            fr.beginTransaction().show(header!!)
        }
    }

    private fun loadUserInfo() {
        addHeader()
        // With an empty id no request is made, so the info bar stays hidden as set in initView.
        if (UText.isNotEmpty(userId)) {
            UsedHomePageApi.getUserInfo(userId!!, object : HttpNewListener<UserInfoLiteBean?> {
                // On any failure the info bar is hidden rather than left showing stale data.
                override fun HttpFail(e: ApiException?) {
                    val iLay = findViewById<ConstraintLayout?>(R.id.ihpg_info_lay)
                    iLay?.visibility = View.GONE
                }

                override fun HttpSucceed(json: String, headers: Headers?, data: UserInfoLiteBean?) {
                    if (data != null) {
                        // Viewing one's own page hides the info bar, so there is no chat button to
                        // oneself.
                        if (data.user_id == UserDataHelper.getUserData().id) {
                            val iLay = findViewById<ConstraintLayout?>(R.id.ihpg_info_lay)
                            iLay?.visibility = View.GONE
                        } else {
                            val iLay = findViewById<ConstraintLayout?>(R.id.ihpg_info_lay)
                            iLay?.visibility = View.VISIBLE
                            val name = findViewById<TextView?>(R.id.ihpg_info_name)
                            name?.text = data.nickname
                            GlideLoadUtils.getInstance()
                                .load(context, ImageUrlUtils.ImageUrlFormat(data.avatar, 200),
                                    findViewById<CircleImageView>(R.id.ihpg_info_head))
                            val infoBtn = findViewById<TextView?>(R.id.ihpg_info_btn)
                            infoBtn?.setOnClickListener{
                                // The chat click does nothing more unless isLogin returns true for
                                // this activity.
                                if (!UserConfig.isLogin(this@IdleHomePageActivity,
                                        LoginActivity::class.java
                                    )
                                ) return@setOnClickListener
                                // Shadows the activity's userId; the chat partner is the user
                                // returned by the request.
                                val userId = data.user_id
                                if (UText.isNotEmpty(userId)) {
                                    // Only starts a session when the fetched id is non-empty.
                                    SessionHelper.startP2PSession(context, userId)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Uses one transaction that hides every known tab fragment and then shows or adds the chosen
     * one, so only one tab is visible; an unknown pageType leaves all of them hidden.
     */
    private fun setTabSelection(pageType: Int) {
        val transaction = fr.beginTransaction()
        // Tag lookup recovers fragments the manager restored, such as after recreation, so
        // duplicates are not added.
        if (hpHome == null) hpHome = fr.findFragmentByTag("home_page_home_frag") as? HPHomeFrag
        if (hpPublish == null) hpPublish = fr.findFragmentByTag("home_page_publish_frag") as? HPPublishFrag
        if (hpMe == null) hpMe = fr.findFragmentByTag("home_page_me_frag") as? HPMeFrag
        if (hpHome != null) transaction.hide(hpHome!!)
        if (hpPublish != null) transaction.hide(hpPublish!!)
        if (hpMe != null) transaction.hide(hpMe!!)
        when (pageType) {
            0 -> {
                if (hpHome == null) {
                    hpHome = HPHomeFrag.newInstance(userId)
                    transaction.add(R.id.ihpg_tab_lay, hpHome!!, "home_page_home_frag")
                } else {
                    transaction.show(hpHome!!)
                }
            }
            1 -> {
                if (hpPublish == null) {
                    hpPublish = HPPublishFrag.newInstance(userId)
                    transaction.add(R.id.ihpg_tab_lay, hpPublish!!, "home_page_publish_frag")
                } else {
                    transaction.show(hpPublish!!)
                }
            }
            2 -> {
                if (hpMe == null) {
                    hpMe = HPMeFrag.newInstance(userId)
                    transaction.add(R.id.ihpg_tab_lay, hpMe!!, "home_page_me_frag")
                } else {
                    transaction.show(hpMe!!)
                }
            }
        }
        // Commits even after state has been saved, without throwing, at the cost of the change
        // possibly being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, user_id: String?) {
            // Does nothing when the id is empty or there is no context.
            if (UText.isNotEmpty(user_id) && context != null) {
                val intent = Intent(context, IdleHomePageActivity::class.java)
                // If an instance is already in the task, the activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("Key_User_Id_For_Home_Page", user_id)
                context.startActivity(intent)
                // The transition animation runs only when the caller is a BaseActivity.
                if (context is BaseActivity) {
                    context.openActivityAnim()
                }
            }
        }
    }
}
