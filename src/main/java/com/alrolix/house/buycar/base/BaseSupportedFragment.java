/*
 * Gives every car fragment the same setup order and the same cleanup. The subclass's layout id is
 * inflated first, and then the three init hooks run in a fixed order. If a view model is present
 * at that point, its view state is watched for as long as the view lives. The loading dialog is
 * made on the first loading state, then dismissed on any other state and again in onDestroy. The
 * findViewById, setVisibility and setText helpers return null or do nothing while there is no
 * view.
 */
package com.alrolix.house.buycar.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrolix.baseutils.activity.DialogLoading;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the car fragments: inflates getContentViewId(), then runs initView, initEvent and
 * initData once the view exists. Subscriptions given to registerReleaseOnDestroy are disposed in
 * onDestroy; once viewModel is set its viewStateLiveData drives the loading dialog.
 */
public abstract class BaseSupportedFragment<VM extends BaseViewModel> extends Fragment {

    /**
     * Must be assigned before onViewCreated; a view model set later never has its view state
     * observed.
     */
    protected VM viewModel;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private DialogLoading loading;

    public VM getViewModel() {
        return viewModel;
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    protected abstract int getContentViewId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    public void registerReleaseOnDestroy(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Searches the fragment's root view, so it returns null before onCreateView and after the view
     * is destroyed; T is unchecked, so a wrong type fails where the result is used.
     */
    public <T extends View> T findViewById(int viewId) {
        return getView() == null ? null : getView().findViewById(viewId);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) view.setVisibility(visibility);
    }

    public void setText(int viewId, CharSequence text) {
        android.widget.TextView view = findViewById(viewId);
        if (view != null) view.setText(text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners from initEvent are in place before initData starts loading.
        initView();
        initEvent();
        initData();
        if (viewModel != null) {
            viewModel.getViewStateLiveData().observe(getViewLifecycleOwner(), state -> {
                if (state == WorkStateEnum.SHOW_LOADING_DIALOG) {
                    if (loading == null) loading = new DialogLoading(requireContext());
                    loading.showLoading();
                } else if (loading != null) {
                    loading.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every registered subscription but leaves the composite able to take new
        // ones.
        disposables.clear();
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }
}
