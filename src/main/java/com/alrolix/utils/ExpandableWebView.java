/*
 * Shows an HTML fragment in a WebView that starts collapsed and expands or collapses with an
 * animation when a caller-supplied button is clicked. When a page finishes loading, injected
 * JavaScript reports the body height and viewport width through the HTMLOUT bridge. The bridge
 * scales these to screen pixels and posts a message, so loadSucceed runs on the handler's thread
 * and sets either the collapsed or the full height. Nothing is resized unless setTextView has been
 * called; setShadow is optional. onDestroy tears down the bridge, pending messages, animator
 * listeners and the WebView.
 */
package com.alrolix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.nzme.uikit.R;

public class ExpandableWebView extends LollipopFixedWebView implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    //区别 - 最小高度
    private final int minHeight = ScreenUtil.getPxByDp(200);
    /**
     * Full content height in pixels, written by the bridge and read by loadSucceed and both
     * animations; it stays 0 until the page reports a non-zero height and width.
     */
    private int maxHeight = 0;//区别 - webview的最大高度
    /**
     * The button's text also holds the expanded or collapsed state, which onClick reads.
     */
    private TextView btn; //区别 - 按钮

    /**
     * Fetched once by getWebViewParams and changed in place for every height change.
     */
    private ViewGroup.LayoutParams params;
    private ValueAnimator animExpan;
    private ValueAnimator animLess;
    private ImageView shadow;
    /**
     * Loaded once per view; onClick compares the button text with str_less by value, so the button
     * should only ever show these two strings.
     */
    private String str_less = BaseApplication.getResString(R.string.houseDetails_less);
    private String str_viewAll = BaseApplication.getResString(R.string.houseDetails_viewAll);

    public ExpandableWebView(Context context) {
        super(context);
        init();
    }

    public ExpandableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExpandableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ExpandableWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Returns null while the view has no layout params; every caller except onAnimationUpdate uses
     * the result without a check.
     */
    private ViewGroup.LayoutParams getWebViewParams() {
        if (params == null)
            params = getLayoutParams();
        return params;
    }

    //区别 - 初始化 设置webview加载完成监听
    private void init() {
        // JavaScript has to be on for both the onPageFinished injection and the HTMLOUT callback
        // to work.
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        //打开DOM存储
        settings.setDomStorageEnabled(true);
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 滚动条浮于内容外侧
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //Android WebView解析javascript
        this.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The injected javascript: URL calls back into the bridge with
                // document.body.offsetHeight and window.innerWidth, which arrive as strings.
                super.onPageFinished(view, url);
                //直接通过js获取rootView的高度
                ExpandableWebView.this.loadUrl("javascript:window.HTMLOUT.getContentHeight(document.body.offsetHeight,window.innerWidth)");
            }
        });
    }

    public void loadHtmlCode(String code) {
        // Capping image width at the viewport stops wide images from widening the page, which
        // would distort the height-to-width ratio the bridge scales by.
        String styleCode = "<style type=\"text/css\">img{max-width: 100%;}</style>";
        loadDataWithBaseURL(null, styleCode + code, "text/html", "utf-8", null);
    }

    private void loadSucceed() {
        // Without a button nothing is resized, so setTextView has to be called before the page
        // finishes loading.
        if (btn == null)
            return;
        //区别 - 初始化WEbview的高度
        int webViewHeight = maxHeight;
        //区别 - maxHeight 大于最小高度 显示挑出按钮，webview显示最小高度则为最小高度，否则为maxHeight正常高度
        if (maxHeight > minHeight) {
            // Content taller than minHeight is collapsed to minHeight and the button is shown;
            // shorter content is shown at its full maxHeight.
            btn.setVisibility(View.VISIBLE);
            if (shadow != null)
                shadow.setVisibility(View.VISIBLE);
            webViewHeight = minHeight;
        } else {
            btn.setVisibility(View.GONE);
            if (shadow != null)
                shadow.setVisibility(View.GONE);
        }
        getWebViewParams().height = webViewHeight;
        setLayoutParams(getWebViewParams());
    }

    /**
     * Registered as HTMLOUT. WebView runs its annotated methods on a background thread, so the
     * result is handed to the handler instead of touching views here.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void getContentHeight(String height, String width) {
            // Empty values and a literal "0" are dropped, which keeps a zero width out of the
            // divisor; the view then keeps its current height.
            if (TextUtils.isEmpty(height) || TextUtils.isEmpty(width) || TextUtils.equals(height, "0") || TextUtils.equals(width, "0"))
                return;
            try {
                // Scales the CSS height to pixels at full screen width, plus a 10 dp margin.
                // Example: height 1500, width 375, a 1080 px screen and 3 px per dp give
                // 1500/375*1080 + 30 = 4350.
                int Height = (int) (Double.valueOf(height) / Double.valueOf(width) * ScreenUtil.getScreenWidth()) + ScreenUtil.getPxByDp(10);
                maxHeight = Height;
                // arg1 carries the tag that the handler's dispatchMessage matches before it calls
                // loadSucceed.
                Message message = handler.obtainMessage();
                message.arg1 = 666;
                message.sendToTarget();
            } catch (Exception e) {
                // Non-numeric strings end up here through NumberFormatException, and maxHeight is
                // left unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the view, normally the UI thread, so
     * loadSucceed runs where views may be changed.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.arg1) {
                case 666:
                    loadSucceed();
                    break;
            }
        }
    };

    /**
     * 给webview设置HTML
     *
     * @param body
     */
    private void setBody(String body) {
        // Replacing single quotes lets the body sit inside the single-quoted JavaScript literal;
        // the loaded page has to define setContent.
        String escapedString = body.replaceAll("'", "&apos;");
        loadUrl("javascript:setContent('" + escapedString + "')");
    }

    //区别 - 展开，收起按钮回调事件
    @Override
    public void onClick(View v) {
        if (btn == null)
            return;
        // While the button shows str_less the view is expanded, so this branch collapses it.
        if (v.getId() == btn.getId()) {
            if (btn.getText().toString().equals(str_less)) {
                btn.setText(str_viewAll);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_indicator_bottom_blue);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                //区别 - 执行收起动画
                startLessExpandAnim(maxHeight, minHeight);
                // The shadow covers the collapsed content and is hidden while the view is fully
                // expanded.
                if (shadow != null)
                    shadow.setVisibility(View.VISIBLE);
            } else {
                btn.setText(str_less);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_indicator_top_blue);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                //区别 - 执行展开动画
                startExpandAnim(minHeight, maxHeight);
                if (shadow != null)
                    shadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 区别 - 展开动画
     *
     * @param startHeight
     * @param endHeight
     */
    private void startExpandAnim(float startHeight, float endHeight) {
        // The animator is built once and its heights are set again on every call, so a changed
        // maxHeight is picked up.
        if (animExpan == null) {
            animExpan = new ValueAnimator();
            animExpan.addUpdateListener(this);
            animExpan.setDuration(500);
        }
        animExpan.setFloatValues(startHeight, endHeight);
        animExpan.start();
    }

    /**
     * 区别 - 收起动画
     *
     * @param endHeight
     * @param startHeight
     */
    private void startLessExpandAnim(float endHeight, float startHeight) {
        // Cached like animExpan, with the start and end heights set again on every call.
        if (animLess == null) {
            animLess = new ValueAnimator();
            animLess.addUpdateListener(this);
            animLess.setDuration(500);
        }
        // Called as (maxHeight, minHeight), so this animation runs from the full height down to
        // the collapsed one.
        animLess.setFloatValues(endHeight, startHeight);
        animLess.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is a Float because both animators use setFloatValues; rounding gives the
        // nearest whole pixel.
        if (getWebViewParams() != null) {
            Float value = (Float) animation.getAnimatedValue();
            getWebViewParams().height = Math.round(value);
            setLayoutParams(getWebViewParams());
            requestLayout();
        }
    }

    public void onDestroy() {
        stopLoading();
        // Removing the bridge keeps late page callbacks from reaching getContentHeight.
        this.removeJavascriptInterface("HTMLOUT");
        if (btn != null) {
            btn = null;
        }
        if (shadow != null) {
            shadow = null;
        }
        if (params != null) {
            params = null;
        }
        // Dropping queued height messages stops loadSucceed from running on a destroyed view.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (animExpan != null)
            animExpan.removeAllUpdateListeners();
        if (animLess != null)
            animLess.removeAllUpdateListeners();
        removeAllViews();
        // destroy comes last, and the view must not be used after it.
        destroy();
    }

    public void setNoScroll() {
        // From Lollipop on, nested scrolling is disabled so a scrolling parent handles scrolls;
        // older versions lose over-scroll and focus instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        } else {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
    }

    /**
     * Starts the view at a 10 dp placeholder height with the button hidden until the page reports
     * its size; the view needs layout params already.
     */
    public void setTextView(TextView textView) {
        this.btn = textView;
        if (btn != null) {
            btn.setText(str_viewAll);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_indicator_bottom_blue);
            btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            btn.setOnClickListener(this);
            btn.setVisibility(View.GONE);
            getWebViewParams().height = ScreenUtil.getPxByDp(10);
            setLayoutParams(getWebViewParams());
        }
    }

    public void setShadow(ImageView img) {
        this.shadow = img;
        if (shadow == null)
            return;
        shadow.setVisibility(View.GONE);
    }
}
