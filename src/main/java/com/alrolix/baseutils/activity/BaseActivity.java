/*
 * Template for screens: subclasses give a layout id and a ToolBarConfig, and onCreate sets the
 * content view, applies the config, then calls initView, initParams, viewLoaded and loadData in
 * that order. Closing by back, toolbar arrow, left button or error goes through closeActivity,
 * which hides the keyboard, finishes and plays a close transition that subclasses may override.
 * Shared state is the lazily created loading dialog, dismissed on destroy. Most view helpers
 * ignore a zero id, a missing view or one of the wrong type instead of throwing.
 */
package com.alrolix.baseutils.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.EasyHttp;

/**
 * Base for screens: subclasses supply the layout and the toolbar settings, and onCreate runs the
 * setup hooks in a fixed order (initView, initParams, viewLoaded, loadData). The toolbar is bound to
 * the layout's toolbar_common_* views when the layout has them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on first showLoading and reused afterwards.
     */
    private DialogLoading loading;

    protected abstract int getContentViewId();

    protected abstract ToolBarConfig getToolBarConfig();

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Optional hook with an empty default, run after initView.
     */
    protected void initParams() {
    }

    /**
     * Optional hook with an empty default, run after initParams and before loadData.
     */
    protected void viewLoaded() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseApplication.languageContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initBackToolBar, which looks up the toolbar views in this layout.
        setContentView(getContentViewId());
        initBackToolBar(getToolBarConfig());
        // Views are bound before parameters and listeners, and data is loaded last.
        initView();
        initParams();
        viewLoaded();
        loadData();
    }

    /**
     * Applies a toolbar config: window and status bar colours, the toolbar's background, its back
     * button (which closes the screen) and the title.
     */
    protected void initBackToolBar(ToolBarConfig config) {
        // A null config skips the window and toolbar setup entirely, so the status bar text flag
        // is left unchanged.
        if (config == null) return;
        Window window = getWindow();
        // A zero resource means "unset" throughout this config: each field is applied only when
        // non-zero.
        if (config.backgroundDrawableResource != 0)
            window.setBackgroundDrawableResource(config.backgroundDrawableResource);
        // The hidden status bar takes precedence; statusBarBackgroundColorRes is ignored when
        // isHiddenStatusBar is set.
        if (config.isHiddenStatusBar) {
            // The content is drawn under a transparent status bar.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(BaseApplication.getResColor(R.color.colorTransparent));
        } else if (config.statusBarBackgroundColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(BaseApplication.getResColor(config.statusBarBackgroundColorRes));
        }
        // Applied every time a config is given, so false actively clears the light status bar
        // flag.
        changeStatusBarTextColor(config.isChangeStatusBarTextColor);

        View toolbar = findViewById(R.id.toolbar_common_layout);
        if (toolbar != null) {
            // A background drawable wins over a background colour when both are set.
            if (config.toolBarBackgroundDrawable != 0) {
                toolbar.setBackgroundResource(config.toolBarBackgroundDrawable);
            } else if (config.toolBarBackgroundColor != 0) {
                toolbar.setBackgroundColor(BaseApplication.getResColor(config.toolBarBackgroundColor));
            }
            // With isOpenBack false, neither the Toolbar nor the left button gets a close action;
            // with navigateId 0 the close action is attached but no icon is set here.
            if (toolbar instanceof Toolbar && config.isOpenBack) {
                if (config.navigateId != 0) ((Toolbar) toolbar).setNavigationIcon(config.navigateId);
                ((Toolbar) toolbar).setNavigationOnClickListener(v -> closeActivity());
            }
        }
        View btnLeft = findViewById(R.id.toolbar_common_btn_left);
        if (btnLeft != null && config.isOpenBack) {
            if (btnLeft instanceof ImageView && config.navigateId != 0)
                ((ImageView) btnLeft).setImageResource(config.navigateId);
            btnLeft.setOnClickListener(v -> closeActivity());
        }
        TextView title = findViewById(R.id.toolbar_common_title);
        if (title != null) {
            // A non-empty title string wins over titleResId.
            if (!TextUtils.isEmpty(config.title)) title.setText(config.title);
            else if (config.titleResId != 0) title.setText(config.titleResId);
            if (config.titleColorResId != 0)
                title.setTextColor(BaseApplication.getResColor(config.titleColorResId));
        }
    }

    /**
     * true gives dark status bar text and icons (for light status bars), false light ones.
     */
    public void changeStatusBarTextColor(boolean isDark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Other system UI flags are kept; only the light status bar bit is set or cleared.
        if (isDark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public Context getContext() {
        return this;
    }

    public void showLoading() {
        // Skipped on a finishing or destroyed screen, where showing a dialog could fail.
        if (isFinishing() || isDestroyed()) return;
        if (loading == null) loading = new DialogLoading(this);
        loading.showLoading();
    }

    public void dismissLoading() {
        // Safe to call repeatedly; nothing happens when the dialog was never made or is already
        // hidden.
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    /**
     * Closes the screen without a transition; callers follow it with playCloseAnimation.
     */
    protected void baseFinish() {
        hideSoftInput();
        finish();
    }

    /**
     * The transition played when this screen closes; vertical screens override it.
     */
    protected void playCloseAnimation() {
        closeActivityAnim();
    }

    /**
     * Plays only the close transition, for callers that finish the screen themselves.
     */
    protected void afterBaseFinish() {
        playCloseAnimation();
    }

    /**
     * The transition is played after finish so the override applies to this close; a subclass
     * overriding playCloseAnimation changes all close paths at once.
     */
    public void closeActivity() {
        baseFinish();
        playCloseAnimation();
    }

    /**
     * For screens opened without what they need: tells the user and closes.
     */
    public void error() {
        // Shows the generic error message, then closes like back does.
        ToastUtil.show(R.string.tips_Error);
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so it does not outlive its window.
        dismissLoading();
        super.onDestroy();
    }

    public void cancelHttpRequest() {
        // The tag is derived from this screen's class name through
        // AlroLixNewHttpUtils.getClassName, so it matches requests tagged the same way.
        cancelHttpRequest(AlroLixNewHttpUtils.getClassName(getClass().getName()));
    }

    public void cancelHttpRequest(String tag) {
        // EasyHttp is asked only when it has been initialized; OkHttpUtils is always asked to
        // cancel the tag.
        if (EasyHttp.isInitialize()) EasyHttp.getInstance().cancelTag(tag);
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public void openActivityAnim() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical() {
        overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    public void closeActivityAnim() {
        overridePendingTransition(R.anim.anim_enter_left, R.anim.umeng_fb_slide_out_from_right);
    }

    public void closeActivityAnimVertical() {
        overridePendingTransition(R.anim.unchanged, R.anim.layout_bottom_out);
    }

    public void hideSoftInput() {
        View v = getWindow().peekDecorView();
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        if (view == null) return;
        // Focus is forced on before asking the input method to show, since the keyboard attaches
        // to the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public void setToolTitle(CharSequence title) {
        setText(R.id.toolbar_common_title, title);
    }

    public void setText(int viewId, CharSequence text) {
        // A zero id is never looked up; null or empty text clears the view.
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view instanceof TextView) ((TextView) view).setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setText(int viewId, int stringId) {
        // A zero string id leaves the view unchanged instead of clearing it.
        if (stringId != 0) setText(viewId, BaseApplication.getResString(stringId));
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view != null) view.setBackgroundColor(color);
    }

    public void setHint(int viewId, CharSequence hint) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view instanceof TextView) ((TextView) view).setHint(hint);
    }

    /**
     * null when the view is missing, "" when it is no TextView.
     */
    public String getViewText(int viewId) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view == null) return null;
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public void setVisibility(int viewId, int visibility) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view == null) return;
        // Values other than VISIBLE, INVISIBLE or GONE are ignored.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)
            view.setVisibility(visibility);
    }

    /**
     * A missing view counts as GONE.
     */
    public int getVisibility(int viewId) {
        View view = viewId == 0 ? null : findViewById(viewId);
        // Lets callers test visibility without a null check.
        return view == null ? View.GONE : view.getVisibility();
    }

    public void setTextColorRes(int viewId, int colorId) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view instanceof TextView) ((TextView) view).setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(int viewId, int left) {
        View view = viewId == 0 ? null : findViewById(viewId);
        // Replaces all four compound drawables, so any top, right or bottom drawable is removed.
        if (view instanceof TextView)
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    public void setTextDrawableRight(int viewId, int right) {
        View view = viewId == 0 ? null : findViewById(viewId);
        // Likewise clears the left, top and bottom drawables.
        if (view instanceof TextView)
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
    }

    public void setBackgroundRes(@IdRes int viewId, @DrawableRes int drawableRes) {
        View view = viewId == 0 ? null : findViewById(viewId);
        if (view != null) view.setBackgroundResource(drawableRes);
    }

    public void setImageResource(@IdRes int viewId, @DrawableRes int imageRes) {
        View view = viewId == 0 ? null : findViewById(viewId);
        // Ignored when the view is not an ImageView.
        if (view instanceof ImageView) ((ImageView) view).setImageResource(imageRes);
    }
}
