/*
 * Older screen base that leaves the layout to subclasses and offers toolbar and text helpers over
 * the toolbar_common_* ids. The base context is wrapped with the app's language context so the
 * chosen locale applies. Closing by the toolbar arrow or by back always hides the keyboard,
 * finishes, then plays the horizontal close transition. Title helpers need setContentView to have
 * run, since they look views up in the current layout.
 */
package com.alrolix.baseutils.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;

/**
 * Older screen base: subclasses set their own content view and call initTitle or initBckTitle to
 * bind the layout's toolbar_common_* views.
 */
public class BaseAactivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the app's selected language rather than
        // the system locale.
        super.attachBaseContext(BaseApplication.languageContext(newBase));
    }

    public Context getContext() {
        return this;
    }

    /**
     * Gives the toolbar a back arrow that closes the screen.
     */
    public void initBckTitle() {
        View view = findViewById(R.id.toolbar_common_layout);
        // Does nothing when the layout has no toolbar_common_layout or it is not a Toolbar.
        if (!(view instanceof Toolbar)) return;
        Toolbar toolbar = (Toolbar) view;
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        toolbar.setNavigationOnClickListener(v -> {
            // The keyboard is hidden before finish, then the transition is overridden right after
            // finish so it applies to this close.
            baseFinish();
            closeActivityAnim();
        });
    }

    public void initBckTitle(String title) {
        initBckTitle();
        initTitle(title);
    }

    public void initBckTitle(int titleRes) {
        initBckTitle(BaseApplication.getResString(titleRes));
    }

    public void initTitle(String title) {
        setText(R.id.toolbar_common_title, title);
    }

    public void initTitle(int titleRes) {
        initTitle(BaseApplication.getResString(titleRes));
    }

    public String getToolbarTitle() {
        String title = getTextStr(R.id.toolbar_common_title);
        // A missing title view gives "" instead of null.
        return title == null ? "" : title;
    }

    public void baseFinish() {
        hideSoftInput();
        finish();
    }

    @Override
    public void onBackPressed() {
        baseFinish();
        closeActivityAnim();
    }

    public void setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        // Null or empty text clears the view; ids that are missing or not TextViews are ignored.
        if (view instanceof TextView) ((TextView) view).setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setText(int viewId, int stringId) {
        setText(viewId, BaseApplication.getResString(stringId));
    }

    /**
     * The trimmed text of a TextView, or null when there is none.
     */
    public String getTextStr(int viewId) {
        View view = findViewById(viewId);
        if (!(view instanceof TextView)) return null;
        // Trimmed, so whitespace-only text comes back as "".
        return ((TextView) view).getText().toString().trim();
    }

    public void hideSoftInput() {
        // peekDecorView does not create the decor, so calling this before the window exists does
        // nothing.
        View v = getWindow().peekDecorView();
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void openActivityAnim() {
        // overridePendingTransition only takes effect right after startActivity or finish, so
        // callers invoke these helpers straight after those calls.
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
}
