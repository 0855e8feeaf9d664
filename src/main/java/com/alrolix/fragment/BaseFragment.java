/*
 * Base fragment that inflates the layout named by getContentViewId and, once the view exists, runs
 * initView, setListeners, viewLoaded and loadData in that order. Most helpers look a view up by id
 * under getView() and do nothing when the id is 0, the view is absent, or it is not a TextView
 * where text is needed, so they can be called outside the view's lifetime without throwing. Glide
 * requests are paused and resumed with the fragment, and onDestroy cancels HTTP requests tagged
 * with a class-derived name. Loading dialogs go to a BaseActivity host.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.listener.LongClickCopyListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.http.EasyHttp;
import com.nzme.uikit.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Hook run right after initView, so views found there are available; the default does nothing.
     */
    protected void setListeners() {
    }

    /**
     * Hook run between setListeners and loadData; the default does nothing.
     */
    protected void viewLoaded() {
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the true flag has no effect and the layout's root view is
        // returned unattached; the fragment machinery adds it to container.
        View view = inflater.inflate(getContentViewId(), null, true);
        return view;
    }

    public void hideSoftInput(){
        if (getActivity() == null || getActivity().getWindow() == null)return;
        // peekDecorView returns null rather than creating the decor, so a window that is not yet
        // set up is skipped.
        View v = getActivity().getWindow().peekDecorView();
        if (v == null)return;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        if (imm == null)return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        if (getActivity() == null || getActivity().getWindow() == null || view == null)return;
        // A view that is not focusable ignores requestFocus, so focusability is set first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (getActivity().getWindow().peekDecorView() == null)return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        if (imm == null)return;
        imm.showSoftInput(view, 0);
    }

     public int getVisibility(int viewId){
        // A missing view reports GONE, so callers cannot tell it apart from a hidden one.
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return View.GONE;
        return getView().findViewById(viewId).getVisibility();
    }

    public void setVisibility(int viewId, int visibility){
        setVisibility(getView(),viewId,visibility);
    }

    public String getViewText(int viewId){
        // Returns null when the view is missing and "" when it exists but is not a TextView.
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return null;
        if (getView().findViewById(viewId) instanceof TextView) {
            return ((TextView) getView().findViewById(viewId)).getText().toString();
        }
        return "";
    }

    public void setHintText(int viewId,CharSequence hint){
        if (viewId == 0 ||
                getView() == null ||
                getView().findViewById(viewId) == null)return;
        if (!(getView().findViewById(viewId) instanceof TextView)) {
            return;
        }
        ((TextView) getView().findViewById(viewId)).setHint(hint);
    }

    public void setText(int viewId, int stringId){
        if (viewId == 0 ||
                getView() == null ||
                getView().findViewById(viewId) == null ||
                stringId == 0)return;
        String text = BaseApplication.getResString(stringId);
        // A null or empty string clears the text instead of being skipped.
        if (TextUtils.isEmpty(text)) text = "";
        if (getView().findViewById(viewId) instanceof TextView) {
            ((TextView) getView().findViewById(viewId)).setText(text);
        }
    }

    public void setTextDrawableLeft(int viewId, int left){
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return;
        // Passing 0 for the other three sides clears any drawables set there.
        if (getView().findViewById(viewId) instanceof TextView) {
            ((TextView) getView().findViewById(viewId)).setCompoundDrawablesWithIntrinsicBounds(left,0,0,0);
        }
    }

    public void setTextDrawableRight(int viewId, int right){
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return;
        if (getView().findViewById(viewId) instanceof TextView) {
            ((TextView) getView().findViewById(viewId)).setCompoundDrawablesWithIntrinsicBounds(0,0,right,0);
        }
    }

    public void setTextDrawable(int viewId, int left, int top, int right, int bottom){
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return;
        if (getView().findViewById(viewId) instanceof TextView) {
            ((TextView) getView().findViewById(viewId)).setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
        }
    }

    public void setTextColorRes(int viewId, int colorId){
        // The view is cast without a type check, so it must be a TextView; colorId is resolved
        // through BaseApplication.
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return;
        ((TextView) getView().findViewById(viewId)).setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener){
        // A null listener is ignored, so this cannot clear an existing click listener.
        if (viewId == 0 ||
                getView() == null ||
                getView().findViewById(viewId) == null ||
                getActivity() == null ||
                listener == null)return;
        getView().findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * Requires a created view whose layout contains the toolbar_common_title TextView.
     */
    public void setToolTitle(CharSequence title){
        ((TextView) getView().findViewById(R.id.toolbar_common_title)).setText(title);
    }

    public void openActivityAnim(){
        // Activity跳转动画
        if (getActivity() == null)return;
        // Applies to the activity start or finish just made, so call it right after startActivity.
        getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical(){
        if (getActivity() == null)return;
        getActivity().overridePendingTransition(R.anim.layout_top_in,R.anim.unchanged);
    }

    public void initTitle(String title) {
        ((TextView) getView().findViewById(R.id.toolbar_common_title)).setText(title);
    }

    public void dismissLoading() {
        dismissLoading2();
    }

    // 隐藏loading
    public void dismissLoading2 (){
        if (getView() == null || getActivity() == null)return;
        // Only a BaseActivity host has the loading UI; other hosts are left alone.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so image loads tied to this fragment stop while it is not resumed.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        // Requests tagged for this fragment are cancelled before the superclass tears it down.
        cancelHttpRequest();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default reports the key as not handled; subclasses return true to consume it.
        return false;
    }

    public void cancelHttpRequest(){
        // The tag comes from the runtime class name, so a subclass cancels requests tagged with
        // its own name, not BaseFragment's.
        String tag = AlroLixNewHttpUtils.getClassName(getClass().getName());
        cancelHttpRequest(tag);
    }

    public void cancelHttpRequest(String tag){
        // 取消当前Fragment请求事件
        EasyHttp.getInstance().cancelTag(tag);
        // Both HTTP clients are cancelled with the same tag, covering requests sent through either
        // one.
        OkHttpUtils.getInstance().cancelTag(tag);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards the hooks below, which may then use getView() without a null check.
        if (getView() == null)return;
        initView();
        setListeners();
        viewLoaded();
        loadData();
    }

    protected <T extends View> T findViewById(@IdRes int viewId){
        // Null before the view is created and after it is destroyed.
        if (getView() == null)return null;
        return getView().findViewById(viewId);
    }

    protected void showLoading(){
        if (getView() == null || getActivity() == null)return;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void setText(View parent,int viewId,CharSequence text){
        if (viewId == 0 || parent == null || parent.findViewById(viewId) == null)return;
        // Null or empty text becomes "", clearing the view.
        if (TextUtils.isEmpty(text)) text = "";
        if (parent.findViewById(viewId) instanceof TextView) {
            ((TextView) parent.findViewById(viewId)).setText(text);
        }
    }

    public void setText(int viewId, CharSequence text){
        setText(getView(), viewId, text);
    }

    public void setVisibility(View parent, int viewId, int visibility){
        if (viewId == 0 || parent == null || parent.findViewById(viewId) == null)return;
        // Values other than VISIBLE, INVISIBLE and GONE are ignored.
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE){
            return;
        }
        parent.findViewById(viewId).setVisibility(visibility);
    }

    public void setOnClickListener(View parent,int viewId, View.OnClickListener listener){
        if (viewId == 0 ||
                parent == null ||
                parent.findViewById(viewId) == null ||
                getActivity() == null ||
                listener == null)return;
        parent.findViewById(viewId).setOnClickListener(listener);
    }

    public void setBackgroundRes(@IdRes int viewId, @DrawableRes int drawableRes) {
        if (viewId == 0 || getView() == null || getView().findViewById(viewId) == null)return;
        View view = getView().findViewById(viewId);
        if (view == null)return;
        view.setBackgroundResource(drawableRes);
    }

    public void setOnLongClickListener(int viewId){
        if (viewId == 0 ||
                getView() == null ||
                getView().findViewById(viewId) == null ||
                getActivity() == null ||
                !(getView().findViewById(viewId) instanceof TextView)
                )return;
        // Only TextViews get the copy-on-long-press listener; other views are filtered out above.
        getView().findViewById(viewId).setOnLongClickListener(new LongClickCopyListener(getActivity()));
    }

}
