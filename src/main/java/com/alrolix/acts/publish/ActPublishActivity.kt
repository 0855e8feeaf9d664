/*
 * Runs the activity-publishing screen on top of the form setup in ActPublishBaseActivity. initView
 * attaches a four-column grid of required fields and a vertical speech list with an empty view,
 * and loadData fills the grid with six fixed entries. After the first addition, the speech list
 * ends with the base class's shared add-row bean. Tapping that row, or the empty view's button,
 * calls addSpeech; delete buttons on regular rows remove single entries. The switches, the logo
 * and the edit actions show toasts.
 */
package com.alrolix.acts.publish

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alrolix.acts.CodeActs
import com.alrolix.acts.MustBean
import com.alrolix.acts.SpeechBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ShSwitchView

class ActPublishActivity : ActPublishBaseActivity() {

    companion object {
        /**
         * A null context shows a toast and returns. Otherwise the activity is launched with
         * CLEAR_TOP, which clears any activities above an existing instance. The transition plays
         * only when the caller is a BaseActivity.
         */
        @JvmStatic
        fun start(context: Context?, actsId: String? = null) {
            if (context == null) {
                ToastUtil.show("数据异常")
                return
            }
            context.startActivity(
                Intent(context, ActPublishActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        putExtra("Key_Acts_ID_To_Get_More_Info", actsId)
                    })
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Each adapter is built over the list beside it, so these lists are changed in place and the
     * adapter is then notified.
     */
    private val mustList = arrayListOf<MustBean>()
    private val mustAdapter = ActMustAdapter(mustList)
    private val speechList = arrayListOf<SpeechBean>()
    private val speechAdapter = ActSpeechAdapter(speechList)

    /**
     * Keeps the add row last. The shared bean is first removed by equals, which compares only its
     * null id and name, and then re-added after the new entry. For example, [A, add] becomes [A,
     * 职位, add], and an empty list becomes [职位, add].
     */
    private fun addSpeech() {

        speechList.remove(getSpeechBean())

        speechList.add(SpeechBean("", "职位"))


        speechList.add(getSpeechBean())
        speechAdapter.notifyDataSetChanged()

    }

    override fun initParams() {


        findViewById<LinearLayout>(R.id.ats_logo).setOnClickListener {
            Toast.makeText(
                this,
                "选择图片",
                Toast.LENGTH_SHORT
            ).show()
        }

        findViewById<ShSwitchView>(R.id.sts_sh).setOnSwitchStateChangeListener {
            if (it) {
                Toast.makeText(
                    this,
                    "选择审核",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    "取消审核",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        findViewById<ShSwitchView>(R.id.ats_disname).setOnSwitchStateChangeListener {
            if (it) {
                Toast.makeText(
                    this,
                    "选择报名",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    "取消报名",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        findViewById<TextView>(R.id.ats_do_publish).setOnClickListener { doPublish() }


        // The add row appends an entry through addSpeech, and any regular row shows a toast.
        // Positions outside speechList are ignored.
        speechAdapter.setOnItemClickListener { adapter, view, position ->

            if (position in speechList.indices) {

                if (speechList[position].type == CodeActs.SpeechTypeAdded) {

                    addSpeech()

                } else {
                    Toast.makeText(
                        this,
                        "搞",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

        }

        // Child clicks come only from ias_edit and ias_del, which ActSpeechAdapter registers on
        // regular rows alone, so the add row cannot be deleted here. notifyItemRemoved updates
        // just that one row.
        speechAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (position in speechList.indices) {

                when (view.id) {
                    R.id.ias_del -> {
                        speechList.removeAt(position)
                        speechAdapter.notifyItemRemoved(position)
                    }

                    R.id.ias_edit -> {

                        Toast.makeText(
                            this,
                            "搞",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }

        }

    }

    override fun initView() {


        // diff5 is 5dp in pixels, and the grid spacing passed is twice that, 10dp.
        val diff5 = ScreenUtil.getPxByDp(5)

        findViewById<MyRecyclerView>(R.id.ats_must_rv).apply {
            setGridLayout(4)
            addItemDecoration(
                GridDecoration(diff5 + diff5)
            )
            isNestedScrollingEnabled = false
            adapter = mustAdapter
        }

        findViewById<MyRecyclerView>(R.id.ats_speaker_rv).apply {
            setVertical()
            isNestedScrollingEnabled = false
            // This view shows while speechList is empty. Its button clears the list and calls
            // addSpeech, which leaves one regular entry followed by the add row.
            speechAdapter.emptyView = LayoutInflater.from(this@ActPublishActivity)
                .inflate(R.layout.item_act_speck_empty, null)?.apply {
                    findViewById<View>(R.id.ats_do_add).setOnClickListener {
                        speechList.clear()
                        addSpeech()
                    }
                }
            adapter = speechAdapter
        }

        initFormFields()
    }

    /**
     * Six required-field options with empty ids. A single notifyDataSetChanged after all the adds
     * refreshes the grid once.
     */
    override fun loadData() {
        mustList.add(MustBean("", "性别"))
        mustList.add(MustBean("", "邮箱"))
        mustList.add(MustBean("", "年龄"))
        mustList.add(MustBean("", "学校"))
        mustList.add(MustBean("", "工作单位"))
        mustList.add(MustBean("", "职位"))
        mustAdapter.notifyDataSetChanged()
    }

    private fun doPublish() {}
}
