/*
 * Hosts two tabs for knowledge downloads, one for finished items and one for items still
 * downloading, and keeps them in step with KnowledgeService. viewLoaded binds to the service and
 * registers a broadcast receiver. Once the service connects, the downloading rows saved in the
 * database are queued again. Each broadcast carries a FileInfo, which is routed to the tab
 * fragments as a progress update or a completion. The fragment fields stay null until a tab is
 * first shown or restored by tag, and every download call does nothing until the service has
 * connected.
 */
package com.alrolix.activity.knowledge

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.widget.RadioButton
import androidx.fragment.app.FragmentTransaction
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.knowledge.fragment.KnowledgeDownloaded
import com.alrolix.activity.knowledge.fragment.KnowledgeDownloading
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.db.KnowledgeDownloadDb
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.baseutils.download.FileInfo
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.receiver.KnowledgeService

class KnowledgeDownloadManage : BaseActivity() {

    private var fragment_downloaded: KnowledgeDownloaded? = null
    private var fragment_downloading: KnowledgeDownloading? = null

    private var mService: KnowledgeService? = null
    private var isBound = false

    /**
     * Both fields may be null, so only fragments that already exist are hidden before the chosen
     * one is shown.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        fragment_downloaded?.also { transaction.hide(it) }
        fragment_downloading?.also { transaction.hide(it) }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_knowledge_download_manage
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {
        // After the activity is recreated, the fragment manager still holds fragments added under
        // these tags. Restoring them here lets setTabSelection show them again instead of adding
        // duplicates into the container.
        fragment_downloaded = supportFragmentManager.findFragmentByTag("fragment_downloaded") as? KnowledgeDownloaded
        fragment_downloading = supportFragmentManager.findFragmentByTag("fragment_downloading") as? KnowledgeDownloading
    }

    private fun initDownload() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("know_ledge_download")
        registerReceiver(receiver, intentFilter)
    }

    /**
     * The label is refreshed one second later, posted on the button, and reads the database at
     * that moment. A null or empty list shows the plain label, and a list of three rows shows the
     * label with "(3)".
     */
    private fun notifyCount() {
        findViewById<RadioButton>(R.id.btn_downloading).postDelayed({
            KnowledgeDownloadHelper.getKnowLedgeDownloadingListFromDb().also {
                if (it == null || it.isEmpty()) {
                    findViewById<RadioButton>(R.id.btn_downloading).text = "下载中"
                } else {
                    findViewById<RadioButton>(R.id.btn_downloading).text = String.format("下载中(%s)", it.size)
                }
            }
        }, 1000)
    }

    override fun viewLoaded() {
        findViewById<RadioButton>(R.id.btn_downloaded).debounceClick {
            setTabSelection("fragment_downloaded")
            findViewById<RadioButton>(R.id.btn_downloaded).isChecked = true
        }
        findViewById<RadioButton>(R.id.btn_downloading).debounceClick {
            setTabSelection("fragment_downloading")
            findViewById<RadioButton>(R.id.btn_downloading).isChecked = true
        }
        // isBound is set so that onDestroy unbinds only after this call. The receiver registered
        // next is removed there as well.
        bindService(KnowledgeService.start(context), connection, Context.BIND_AUTO_CREATE)
        isBound = true
        initDownload()
    }

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // If the binder is not a LocalBinder, mService stays null and every download method
            // below does nothing.
            val binder = service as? KnowledgeService.LocalBinder ?: return
            mService = binder.getService()//获取service对象
            // Downloads that were still pending in the database are handed back to the service as
            // soon as it is reachable.
            addDownloadTask(KnowledgeDownloadHelper.getKnowLedgeDownloadingListFromDb())
            notifyCount()
        }

    }

    /**
     * These delegations do nothing while mService is null. That holds before the connection and
     * for any binder that fails the cast.
     */
    fun addDownloadTask(list: List<KnowledgeDownloadDb>) {
        mService?.also {
            it.addDownloadTask(list)
        }
    }

    fun downloadPause(url: String) {
        mService?.also {
            it.downloadPause(url)
        }

    }

    fun downloadRestart(url: String) {
        mService?.also {
            it.downloadRestart(url)
        }
    }

    fun downloadRestart() {
        mService?.also {
            it.downloadRestart()
        }
    }

    fun downloadPause() {
        mService?.also {
            it.downloadPause()
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "know_ledge_download" -> {
                    // A broadcast without a FileInfo under this key is ignored.
                    val fileInfo: FileInfo = intent.getSerializableExtra("sample_download_extra") as? FileInfo
                            ?: return
                    when (fileInfo.downloadStatus) {
                        // The percentage is location * 100 / size, rounded. For example, 512 of
                        // 1024 gives 50. Only the downloading tab receives progress updates.
                        44 -> {
                            fragment_downloading?.updateDownloadProgress(fileInfo.downloadUrl, Math.round((fileInfo.downloadLocation * 100 / fileInfo.size).toDouble()).toInt())
                        }
                        // On completion, both tabs are told about the URL, and the downloading
                        // count is read again after its one-second delay.
                        46 -> {
                            fragment_downloading?.downloadDone(fileInfo.downloadUrl)
                            fragment_downloaded?.downloadDone(fileInfo.downloadUrl)
                            notifyCount()
                        }
                    }
                    // Statuses other than the two handled above are only logged.
                    LogUtils.logChat("fileInfo:$fileInfo")
                }
            }
        }

    }

    override fun loadData() {
        // performClick runs the click handler attached in viewLoaded, which shows the tab and
        // checks its button. Any tag other than the downloading one opens the downloaded tab.
        if (TextUtils.equals(intent.getStringExtra("tag"), "fragment_downloading")) {
            findViewById<RadioButton>(R.id.btn_downloading).performClick()
        } else {
            findViewById<RadioButton>(R.id.btn_downloaded).performClick()
        }
    }


    private fun setTabSelection(tag: String) {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        hideFragments(ft)
        when (tag) {
            "fragment_downloaded" -> {
                // show returns the transaction, so this is null only when the field is null. In
                // that case a new fragment is created and added under the tag that initView looks
                // up.
                if (fragment_downloaded?.let { ft.show(it) } == null) {
                    KnowledgeDownloaded.newInstance().also {
                        ft.add(R.id.fl_container, it, tag)
                        fragment_downloaded = it
                    }
                }
            }
            "fragment_downloading" -> {
                if (fragment_downloading?.let { ft.show(it) } == null) {
                    KnowledgeDownloading.newInstance().also {
                        ft.add(R.id.fl_container, it, tag)
                        fragment_downloading = it
                    }
                }
            }
        }
        // Committing while allowing state loss lets a tab switch go through even if it happens
        // after the state has been saved.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver registered in initDownload is removed here, and the service unbound.
        unregisterReceiver(receiver)
        if (isBound) {
            isBound = false
            unbindService(connection)
        }
    }

    companion object {
        fun start(mContext: Context, tag: String) {
            // The activity opens only when UserConfig.isLogin returns true. The tag extra decides
            // in loadData which tab appears first.
            if (UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                val intent = Intent(mContext, KnowledgeDownloadManage::class.java)
                intent.putExtra("tag", tag)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }

        }
    }
}
