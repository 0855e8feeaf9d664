/*
 * Hosts the collect flow in a dialog anchored to the bottom of the screen, showing one child
 * fragment at a time in fl_frame. newInstance stores an isCreate flag in the arguments, and
 * initListener reads that flag to open either the create screen or the main screen for a house.
 * The public methods swap child screens on the dialog's own back stack and pass results to
 * callbacks that the host sets. Those callbacks live only in fields.
 */
package com.alrolix.activity.collect

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentTransaction
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BaseDialogFragment
import com.nzme.uikit.R

class DialogCollect : BaseDialogFragment() {
    companion object {
        fun newInstance(
            isCreate: Boolean = true,
            mBundle: Bundle? = null
        ) = DialogCollect().apply {
            // The caller's bundle is reused and isCreate is written into it; with no bundle, a new
            // one is created.
            arguments = (mBundle ?: Bundle()).apply {
                putBoolean("isCreate", isCreate)
            }
        }

        const val TAG = "dialog_collect"
    }

    /**
     * These callbacks are not saved in the arguments, so after the dialog is recreated they are
     * null and the post methods do nothing.
     */
    private var collectListener: ((isCollect: Boolean) -> Unit)? = null
    private var createFolderListener: ((folderName: String?) -> Unit)? = null

    fun setCollectListener(collectListener: ((isCollect: Boolean) -> Unit)?) {
        this.collectListener = collectListener
    }

    fun setCreateFolderListener(createFolderListener: ((folderName: String?) -> Unit)?) {
        this.createFolderListener = createFolderListener
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.dialog_collect
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Missing keys fall back to empty strings, which is always the case when the dialog is
        // opened through the create path.
        val houseId = arguments?.getString("houseId") ?: ""
        val houseType = arguments?.getString("houseType") ?: ""
        // The create path replaces the frame content and adds it to the back stack; the main path
        // replaces it without adding a back-stack entry.
        if (arguments?.getBoolean("isCreate") == true) {
            addCreateFragment()
        } else {
            childFragmentManager
                .beginTransaction()
                .replace(
                    com.alrolix.house.R.id.fl_frame,
                    CollectChildMain.newInstance(houseId, houseType),
                    "collect_child_main"
                )
                .commitAllowingStateLoss()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
    }

    /**
     * Pops only this dialog's child stack, which returns to the child screen that was shown before
     * the last added one.
     */
    fun popBackStack(){
        childFragmentManager.popBackStack()
    }

    fun addCreateFragment(){
        // The dialog's whole arguments bundle is passed on, including isCreate and any folderId or
        // folderName supplied by the caller.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(
                com.alrolix.house.R.id.fl_frame, CollectChildCreate.newInstance(this.arguments),
                "collect_child_create"
            )
            .addToBackStack("collect_child_main")
            .commitAllowingStateLoss()
    }

    fun addConfirmFragment(houseId:String) {
        // Same back-stack pattern as addCreateFragment, so popBackStack returns to the previous
        // child screen.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(
                com.alrolix.house.R.id.fl_frame,
                CollectChildConfirm.newInstance(houseId),
                "collect_child_confirm"
            )
            .addToBackStack("collect_child_main")
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Applied on each start at full screen width and half screen height; for example, a
            // 1080x2340 screen gives a 1080x1170 window.
            setLayout(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight() / 2)
        }
    }

    fun close() {
        dismissAndCancel()
    }

    fun postCollectListener(isCollect: Boolean) {
        collectListener?.invoke(isCollect)
    }

    fun postCreateFolderListener(folderName: String?) {
        createFolderListener?.invoke(folderName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
