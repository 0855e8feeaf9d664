/*
 * Base for fragments that inflate one layout and then set themselves up through a fixed series of
 * hooks. onViewCreated calls initView, viewLoaded, bindData, bindListeners and observeData in that
 * order. Views are therefore ready before data and listeners are bound, and observers are
 * registered last. It also offers helpers that need the view or host activity: content-bar padding
 * and colour, snackbars and toasts, shared-element starts, click throttling, and a loading dialog
 * that works only when the host is a BaseActivity.
 */
package com.alrolix.merchant.ui.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.BaseActivity
import com.alrolix.merchant.util.ToastUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class BaseFragment : Fragment() {
    protected abstract fun getLayoutResId(): Int

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewLoaded()
        bindData()
        bindListeners()
        observeData()
    }

    protected open fun viewLoaded() {}

    protected open fun bindData() {}

    protected open fun observeData() {

    }

    protected open fun bindListeners() {

    }

    protected abstract fun initView()

    /**
     * Searches the fragment's root view; requireView throws when the fragment has no view yet or
     * any more.
     */
    fun <T : View> findViewById(@IdRes resId: Int): T {
        return requireView().findViewById(resId)
    }

    // Pads the content bar's parent by the status bar inset
    fun placeholderStatus() {
        // Without a content_bar the lookup yields null and the is-check fails, so nothing happens;
        // the forced cast below runs only after this check passes.
        if (requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent is ViewGroup) {
            val parentGroup = (requireView().findViewById<ConstraintLayout>(R.id.content_bar).parent as ViewGroup)
            parentGroup.setOnApplyWindowInsetsListener { _, insets ->
                parentGroup.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                insets
            }
        }
    }

    fun setBackgroundColorResId(@ColorRes resId: Int) {
        // Same guard as placeholderStatus; the colour goes on the content bar's parent, not on the
        // bar itself.
        if (requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent is ViewGroup) {
            val parentGroup = (requireView().findViewById<ConstraintLayout>(R.id.content_bar).parent as ViewGroup)
            parentGroup.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                resId
            ))
        }
    }

    fun setTitle(title: CharSequence?) {
        activity?.title = title
    }

    fun showSnackbar(v: View?, snackbarText: String?) {
        // Returns without showing anything if either the anchor view or the text is null.
        if(v==null || snackbarText==null){
            return
        }
        Snackbar.make(v, snackbarText, Snackbar.LENGTH_SHORT).show();
    }

    fun showToast(message: String) {
        ToastUtil.show(message)
    }

    fun Fragment.startTransition(intent: Intent, source: View) {
        // A source with no transition name gets a fixed one, because the scene transition pairs
        // the shared element by that name.
        if (source.transitionName.isNullOrEmpty()) {
            source.transitionName = "shared_element_container"
        }
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                requireActivity(),
                source,
                source.transitionName).toBundle())
    }

    fun View.debounceClick(consumer: Consumer<Any>): Disposable {
        // throttleFirst passes the first click and drops the rest for 400 ms: clicks at 0, 150 and
        // 450 ms deliver only the ones at 0 and 450. The caller owns the returned Disposable.
        return RxView.clicks(this).throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(consumer)
    }

    /**
     * The JVM name differs because this method and the View extension above would otherwise
     * compile to the same signature, with the receiver as the first parameter.
     */
    @JvmName("debounceClickOf")
    fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)

    /**
     * Does nothing when the host activity is not a BaseActivity or the fragment is detached.
     */
    fun showLoading(resId: Int = R.string.dialog_loading) {
        (activity as? BaseActivity)?.showLoading(resId)
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }
}
