/*
 * Holds the publish form logic shared with subclasses: the toolbar look, the content layout, the
 * shared add-row SpeechBean and the behaviour of the fields. initFormFields looks up every field
 * with findViewById, so it must run after the content view is set. It sets the must-fill text,
 * links the title's selected state to whether the title has text, keeps a live description counter
 * that turns the text red past 100, and opens a picker for the start time.
 */
package com.alrolix.acts.publish

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alrolix.acts.CodeActs
import com.alrolix.acts.SpeechBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogDefiniteTime
import com.alrolix.house.R
import com.alrolix.idles.tools.UText

abstract class ActPublishBaseActivity : BaseActivity() {
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            title = "发布活动"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_acts_publish

    /**
     * One instance per activity, marked as the add row by its type. Subclasses find and remove it
     * by equals, which compares only the null id and name.
     */
    private val speechBean: SpeechBean = SpeechBean(null, null).apply {
        type = CodeActs.SpeechTypeAdded
    }

    protected fun getSpeechBean(): SpeechBean {
        return speechBean
    }


    /**
     * Both colours are parsed once per activity. Red marks an over-limit description, and black is
     * the normal text colour.
     */
    private val colorRed = Color.parseColor("#D70909")
    private val colorBlack = Color.parseColor("#18202C")

    /**
     * Selected is true exactly when UText.isNotEmpty finds text in the view.
     */
    protected fun refreshSelected(tev: TextView) {
        tev.isSelected = UText.isNotEmpty(tev)
    }

    protected fun getColorBlack(): Int {
        return colorBlack
    }

    protected fun getColorRed(): Int {
        return colorRed
    }

    protected fun initFormFields() {

        findViewById<TextView>(R.id.ats_must_do).text = "姓名,电话,微信号"

        findViewById<EditText>(R.id.ats_title).apply {
            // The title starts unselected. afterTextChanged sets it to true once any text exists
            // and back to false when the text is cleared.
            isSelected = false
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    this@ActPublishBaseActivity.findViewById<EditText>(R.id.ats_title).isSelected =
                        UText.isNotEmpty(editable)
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

        findViewById<EditText>(R.id.ats_desc).apply {

            // The colour and the counter are set once up front, so they match any existing text
            // before the first edit fires the watcher. An empty field gives "0" followed by
            // "/100".
            setTextColor(colorBlack)

            this@ActPublishBaseActivity.findViewById<TextView>(R.id.ats_desc_count).text =
                UText.textColor(this@ActPublishBaseActivity.findViewById<EditText>(R.id.ats_desc).length().toString(),
                    "",
                    "/100", "#20A4F8")

            this@ActPublishBaseActivity.findViewById<EditText>(R.id.ats_desc).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                    val length = editable.length

                    // Text past 100 characters is kept and only turns red. For example, 120
                    // characters shows red text and a "120/100" counter, while exactly 100 stays
                    // black.
                    if (length > 100) {
                        this@ActPublishBaseActivity.findViewById<EditText>(R.id.ats_desc).setTextColor(getColorRed())
                    } else {
                        this@ActPublishBaseActivity.findViewById<EditText>(R.id.ats_desc).setTextColor(getColorBlack())
                    }

                    this@ActPublishBaseActivity.findViewById<TextView>(R.id.ats_desc_count).text =
                        UText.textColor(length.toString(),
                            "",
                            "/100", "#20A4F8")

                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

        findViewById<TextView>(R.id.ats_start_name).apply {
            refreshSelected(this)
            setOnClickListener {
                // The picked time is accepted only if DateUtils.isFutureTime(it, 60 * 60) holds,
                // and it is then formatted with CDayMinute. Otherwise the label keeps its old
                // value and the timeInterval toast is shown.
                DialogDefiniteTime(this@ActPublishBaseActivity.context) {
                    if (DateUtils.isFutureTime(it, 60 * 60)) {
                        this@ActPublishBaseActivity.findViewById<TextView>(R.id.ats_start_name).text =
                            DateUtils.getRuleTime(it, DateUtils.CDayMinute)
                    } else {
                        ToastUtil.show(com.nzme.uikit.R.string.houseDetails_appointment_timeInterval)
                    }
                    // Here this is the start-time TextView from apply, so its selected state is
                    // recomputed after either outcome.
                    refreshSelected(this)
                }.show()
            }
        }

    }
}
