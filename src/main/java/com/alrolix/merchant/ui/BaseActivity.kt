/*
 * Builds each merchant screen: onCreate fills a BarConfig through four hooks, puts the bar above
 * the content layout in a vertical root, then calls the set-up hooks in a fixed order. Subclasses
 * override only the hooks they need; all default to doing nothing. The bar title follows the
 * activity title through onTitleChanged. The class also offers a shared non-cancelable loading
 * dialog, toast, snackbar, keyboard hiding and throttled clicks.
 */
package com.alrolix.merchant.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Base screen of the merchant module: a title bar built from BarConfig above the layout of
 * getLayoutId (or getLayoutResId), then the set-up hooks in order: views, data, listeners,
 * observers. Bar clicks go to onBarItemClick; the left image closes the screen by default.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * One dialog per screen, created on first use and reused for later calls.
     */
    private var loadingDialog: ProgressDialog? = null
    private var titleView: TextView? = null

    /**
     * A layout id of 0 from both getters means the screen gets the bar and no content layout.
     */
    protected open fun getLayoutId(): Int = getLayoutResId()

    protected open fun getLayoutResId(): Int = 0

    /**
     * All four bar hooks get the same config in this order, so a later hook overrides an earlier
     * one's values.
     */
    protected open fun configBar(barConfig: BarConfig) {}
    protected open fun configureBar(barConfig: BarConfig) {}
    protected open fun initBarConfig(barConfig: BarConfig) {}
    protected open fun configStatusBar(barConfig: BarConfig) {}

    /**
     * Called in declaration order at the end of onCreate, after setContentView, so each can find
     * views; observers come after listeners and views.
     */
    protected open fun onPrepare() {}
    protected open fun initView() {}
    protected open fun bindViews() {}
    protected open fun initAdapter() {}
    protected open fun setupViews() {}
    protected open fun setupRecyclerView() {}
    protected open fun initRecyclerView() {}
    protected open fun initData() {}
    protected open fun fillFromParcel() {}
    protected open fun loadOrder() {}
    protected open fun viewLoaded() {}
    protected open fun bindData() {}
    protected open fun initListener() {}
    protected open fun initListeners() {}
    protected open fun bindListeners() {}
    protected open fun initObserver() {}
    protected open fun observeData() {}
    protected open fun bindObservers() {}
    protected open fun observeViewModel() {}

    /** Returns true when the click was handled. */
    protected open fun onBarItemClick(view: View, type: Int): Boolean {
        // Only the left image has a default action; other types return false for subclasses to
        // handle.
        if (type == BarConfig.LEFT_IMAGE) {
            finish()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults put a back arrow on the left; a config hook can hide or change it.
        val barConfig = BarConfig().apply {
            leftImageShow = true
            leftImageResId = R.drawable.ic_back_black
        }
        configBar(barConfig)
        configureBar(barConfig)
        initBarConfig(barConfig)
        configStatusBar(barConfig)
        // The activity's title is the bar's: the system hands it to onTitleChanged once created.
        title = if (barConfig.titleResId != 0) getString(barConfig.titleResId) else barConfig.title
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // An immersive config has no bar, so titleView stays null and title changes are not shown.
        if (!barConfig.immersive) root.addView(createBar(barConfig))
        if (getLayoutId() != 0) {
            // The content gets height 0 with weight 1, so it fills what the bar leaves.
            root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContentView(root)
        // The status bar color is only set when the config names a color resource.
        if (barConfig.statusBarColorResId != 0) {
            window.statusBarColor = ContextCompat.getColor(this, barConfig.statusBarColorResId)
        }
        onPrepare()
        initView()
        bindViews()
        initAdapter()
        setupViews()
        setupRecyclerView()
        initRecyclerView()
        initData()
        fillFromParcel()
        loadOrder()
        viewLoaded()
        bindData()
        initListener()
        initListeners()
        bindListeners()
        initObserver()
        observeData()
        bindObservers()
        observeViewModel()
    }

    private fun createBar(config: BarConfig): View {
        val bar = LinearLayout(this)
        bar.gravity = Gravity.CENTER_VERTICAL
        // Padding of 12 dp in pixels: density 2.0 gives 24 px on each side.
        val pad = (12 * resources.displayMetrics.density).toInt()
        bar.setPadding(pad, pad, pad, pad)
        // Drawable first, then color resource, then raw color; with none set, the bar has no
        // background of its own.
        when {
            config.backgroundDrawableId != 0 -> bar.setBackgroundResource(config.backgroundDrawableId)
            config.backgroundColorResId != 0 -> bar.setBackgroundColor(ContextCompat.getColor(this, config.backgroundColorResId))
            config.backgroundColor != 0 -> bar.setBackgroundColor(config.backgroundColor)
        }
        // Items are added only when shown; a resource id of 0 leaves the item empty but still
        // clickable.
        fun image(show: Boolean, resId: Int, type: Int) {
            if (!show) return
            bar.addView(ImageView(this).apply {
                if (resId != 0) setImageResource(resId)
                setOnClickListener { onBarItemClick(it, type) }
            })
        }
        fun text(show: Boolean, resId: Int, type: Int) {
            if (!show) return
            bar.addView(TextView(this).apply {
                if (resId != 0) setText(resId)
                setOnClickListener { onBarItemClick(it, type) }
            })
        }
        // Left image, left text, title, right text, right image; the title's weight 1 takes the
        // remaining width and keeps the right items at the edge.
        image(config.leftImageShow, config.leftImageResId, BarConfig.LEFT_IMAGE)
        text(config.leftTextShow, config.leftTxtResId, BarConfig.LEFT_TEXT)
        titleView = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 17f
            text = if (config.titleResId != 0) getString(config.titleResId) else config.title
            if (config.titleColorResId != 0) setTextColor(ContextCompat.getColor(context, config.titleColorResId))
        }
        bar.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        text(config.rightTextShow, config.rightTextResId, BarConfig.RIGHT_TEXT)
        image(config.rightImageShow, config.rightImageResId, BarConfig.RIGHT_IMAGE)
        return bar
    }

    /**
     * Keeps the bar title in step with later setTitle calls.
     */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleView?.text = title
    }

    fun showLoading(message: String?) {
        // Not cancelable, so it stays until dismissLoading.
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        // The message is updated even while the dialog is showing; a finishing screen does not
        // show it.
        dialog.setMessage(message)
        if (!isFinishing && !dialog.isShowing) dialog.show()
    }

    /**
     * Uses the string resource dialog_loading unless another id is given.
     */
    fun showLoading(resId: Int = R.string.dialog_loading) = showLoading(getString(resId))

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun hideSoftInput() {
        // Needs a focused view for its window token; without focus it does nothing.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showToast(message: String) {
        ToastUtil.show(message)
    }

    fun showSnackbar(v: View?, snackbarText: String?) {
        // Does nothing when the anchor view or the text is null.
        if (v == null || snackbarText == null) return
        Snackbar.make(v, snackbarText, Snackbar.LENGTH_SHORT).show()
    }

    /** Clicks within 400 ms of the last one passed on are dropped. */
    fun View.debounceClick(consumer: Consumer<Any>): Disposable =
        RxView.clicks(this).throttleFirst(400L, TimeUnit.MILLISECONDS).subscribe(consumer)

    /**
     * A distinct JVM name keeps this from clashing with the extension, which compiles to the same
     * parameters; it uses throttleFirst, so clicks at 0, 150 and 450 ms pass at 0 and 450.
     */
    @JvmName("debounceClickOf")
    fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)

    override fun onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        dismissLoading()
        super.onDestroy()
    }
}
