/*
 * Gives car screens a fixed onCreate sequence: initBeforeSetContentView, setContentView with
 * getContentViewId, toolbar setup from getToolBarConfig, then initView, initData and initEvent.
 * The view-state observer is attached after those hooks, so a subclass must set viewModel inside
 * one of them for the loading dialog to follow it. Rx subscriptions handed to
 * registerReleaseOnDestroy are disposed together in onDestroy.
 */
package com.alrolix.house.buycar.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.house.R;

/**
 * Base of the car screens: lays out getContentViewId(), applies getToolBarConfig() to the layout's
 * toolbar (R.id.toolbar, title in R.id.header_tv when present; a toolbar_common_btn_left goes back),
 * then runs initView, initData and initEvent. Once a subclass has set viewModel, its
 * viewStateLiveData drives the loading dialog.
 */
public abstract class BaseAppCompatActivity<VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Set by subclasses; when it stays null, no view state is observed.
     */
    protected VM viewModel;

    /**
     * Created on first show and reused after that.
     */
    private DialogLoading loading;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public android.content.Context getContext() {
        return this;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    protected abstract int getContentViewId();

    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    protected void initBeforeSetContentView() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, for work that must come before setContentView.
        initBeforeSetContentView();
        setContentView(getContentViewId());
        applyToolBarConfig(getToolBarConfig());
        initView();
        initData();
        initEvent();
        // A view model set later than initEvent is not observed.
        if (viewModel != null) {
            viewModel.getViewStateLiveData().observe(this, state -> {
                // Every state other than SHOW_LOADING_DIALOG dismisses the dialog.
                if (state == WorkStateEnum.SHOW_LOADING_DIALOG) {
                    showLoadingDialog();
                } else {
                    dismissLoading();
                }
            });
        }
    }

    private void applyToolBarConfig(ToolBarConfig config) {
        // A null config leaves the layout's toolbar untouched.
        if (config == null) return;
        // In the config's color and drawable fields, 0 means not set.
        if (config.statusBarBackgroundColorRes != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, config.statusBarBackgroundColorRes));
        }
        if (config.isChangeStatusBarTextColor) {
            // This replaces all system UI flags with the light status bar flag alone.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        View btnLeft = findViewById(R.id.toolbar_common_btn_left);
        // When isOpenBack is set, both back controls call onBackPressed: the left button and the
        // toolbar's navigation icon.
        if (btnLeft != null && config.isOpenBack) btnLeft.setOnClickListener(v -> onBackPressed());
        View bar = findViewById(R.id.toolbar);
        // Layouts without a Toolbar at R.id.toolbar get only the status bar and left button
        // settings.
        if (!(bar instanceof Toolbar)) return;
        Toolbar toolbar = (Toolbar) bar;
        // An explicit title wins over titleResId; with neither, the title is empty.
        String title = config.title != null ? config.title : config.titleResId != 0 ? getString(config.titleResId) : "";
        TextView header = toolbar.findViewById(R.id.header_tv);
        if (header != null) {
            header.setText(title);
            if (config.titleColorResId != 0) header.setTextColor(ContextCompat.getColor(this, config.titleColorResId));
            // The toolbar's own title is blanked so the text isn't drawn twice.
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(title);
        }
        // A background drawable takes precedence over a background color.
        if (config.toolBarBackgroundDrawable != 0) {
            toolbar.setBackgroundResource(config.toolBarBackgroundDrawable);
        } else if (config.toolBarBackgroundColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, config.toolBarBackgroundColor));
        }
        if (config.isOpenBack) {
            toolbar.setNavigationIcon(config.navigateId);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void changeStatusBarTextColor(boolean isDark) {
        View decor = getWindow().getDecorView();
        // Only the light status bar bit changes and other flags are kept; isDark true sets it,
        // giving dark icons on a light bar.
        int flags = decor.getSystemUiVisibility();
        if (isDark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public void setToolTitle(CharSequence title) {
        View view = findViewById(R.id.toolbar_common_title);
        if (view instanceof TextView) ((TextView) view).setText(title);
    }

    public void showLoadingDialog() {
        if (loading == null) loading = new DialogLoading(this);
        loading.showLoading();
    }

    public void dismissLoading() {
        if (loading != null) loading.dismiss();
    }

    /** Disposed when the activity is destroyed. */
    public void registerReleaseOnDestroy(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every registered subscription and leaves the container usable.
        disposables.clear();
        dismissLoading();
        super.onDestroy();
    }
}
