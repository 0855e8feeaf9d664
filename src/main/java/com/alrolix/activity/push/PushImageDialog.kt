/*
 * Shows a full-screen dialog for an image push message. initListener restores the MessagePushBean
 * from the arguments and starts a Glide load. It then records the push with
 * SocketPushDbHelper.show and reports SHOW, or shows an error toast and dismisses when the bean is
 * missing or of another type. When the image arrives, it is sized to the screen width minus 95 dp,
 * keeping its aspect ratio. initEvent wires the image, which runs the message's primary action and
 * reports PRIMARY, and two close controls that report CLOSE. Each handler then dismisses.
 */
package com.alrolix.activity.push

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alrolix.MyApplication
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.chat_new.MessagePushBean
import com.alrolix.chat_new.SocketPushDbHelper
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.R
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils

class PushImageDialog : BaseDialogFragment() {
    private var bean: MessagePushBean? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_push_image
    }

    companion object {
        const val TAG = "push_image"
        fun newInstance(bean: MessagePushBean): PushImageDialog {
            val args = Bundle()
            args.putSerializable("bean", bean)
            val fragment = PushImageDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        val bean = this.arguments?.getSerializable("bean")
        if (bean is MessagePushBean) {
            this.bean = bean
            // Glide is bound to the application context, not to this fragment. The callback can
            // therefore arrive after the view is gone, which the view and activity guards below
            // handle.
            Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(bean.image, 720))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The view is resized only while the fragment still has a view and an
                        // activity; otherwise the loaded drawable is dropped.
                        view?.let {
                            activity?.let { _ ->
                                val target = ScreenUtil.getScreenWidth().toFloat() - ScreenUtil.getPxByDp(95)
                                val height = resource.intrinsicHeight.toFloat()
                                val width = resource.intrinsicWidth.toFloat()
                                // Height follows the image's aspect ratio at the target width. For
                                // example, a 1080 px screen at density 3 gives 1080 − 285 = 795.
                                // An 800×600 image then gets ceil(0.75 × 795) = 597 px.
                                val imgTargetHeight = Math.ceil((height / width).toDouble() * target).toInt()
                                val layoutParams =
                                    view?.findViewById<RoundImageView>(R.id.pic)?.layoutParams as ConstraintLayout.LayoutParams
                                layoutParams.height = imgTargetHeight
                                // Assigning layoutParams back requests a new layout with the
                                // computed height; only the height is changed here.
                                view?.findViewById<RoundImageView>(R.id.pic)?.layoutParams =
                                    layoutParams
                                view?.findViewById<RoundImageView>(R.id.pic)
                                    ?.setImageDrawable(resource)
                            }
                        }
                    }

                    // This override is required by CustomTarget. It is left empty, so the image
                    // view keeps its drawable when the request is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            // Runs right after the load is queued, so SHOW is recorded and reported even if the
            // image never arrives.
            SocketPushDbHelper.show(bean.pushId)
            AnalyzeApi.inAppMessage(bean.pushId, InAppMessageAction.SHOW.label)
        } else {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        val pic = view?.findViewById<RoundImageView>(R.id.pic)
        pic?.debounceClick {
            bean?.let {
                // The primary action runs only when the message has one. PRIMARY is still
                // reported, and the dialog closes even when bean is null.
                it.action?.primary?.let { primary ->
                    AdIntentUtils.adIntent(activity, primary.type, primary.value, primary.value, null, null)
                }
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.PRIMARY.label)
            }
            dismissAndCancel()
        }

        // Reports CLOSE directly instead of being forwarded from the outer layout as in the coupon
        // dialogs.
        findViewById<View>(R.id.dialog_btn_close)?.debounceClick {
            bean?.let { AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.CLOSE.label) }
            dismissAndCancel()
        }

        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            bean?.let { AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.CLOSE.label) }
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen, unlike the coupon dialogs, which wrap their content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
