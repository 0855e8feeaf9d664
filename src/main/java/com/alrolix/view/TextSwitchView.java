/*
 * Cycles single-line texts through a TextSwitcher on a timer driven by a Handler, with slide
 * animations between entries. setText with style values must be called before setAnimTime, which
 * registers makeView as the factory and sets the animations. setTextStillTime must be called
 * before startAutoScroll, because it creates the handler. Each start message shows the next entry
 * and queues another after the delay, while a stop message or detaching from the window removes
 * the queued one. currentId counts the entries shown, and taps report it modulo the list size.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 文本轮播
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * 自动轮播标识
     */
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;
    /**
     * A pixel value, converted to sp in makeView.
     */
    private float mTextSize = 16;
    private Context mContext;
    private Handler handler;
    private boolean mAutoScroll;
    private int mPadding = 5;
    private int textColor = Color.BLACK;

    /**
     * -1 means nothing has been shown yet; each tick adds one, and the entry shown is currentId
     * modulo the list size.
     */
    private int currentId = -1;
    private ArrayList<String> textList;

    public TextSwitchView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        textList = new ArrayList<>();
    }

    /**
     * 得到自己定义的textview
     */
    @Override
    public View makeView() {
        // Uses the style fields as they are when called, so a later setText(size, padding, color)
        // does not restyle views already made.
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(ScreenUtil.pxToSp(mTextSize));
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && textList.size() > 0){
                    if (currentId != -1){
                        // E.g. with three entries and currentId 7 this reports position 1, the
                        // entry on screen; taps before the first tick are ignored.
                        itemClickListener.onItemClick(currentId % textList.size());
                    }
                }
            }
        });
        return t;
    }

    public void setAnimTime(long animDuration) {
        // setFactory builds the switcher's views right away through makeView, so style values must
        // be set before this call.
        setFactory(this);
        // The same number is both the slide distance in pixels and the duration in milliseconds:
        // 300 slides the new text up from 300px below over 300ms while the old text leaves 300px
        // upward.
        Animation in = new TranslateAnimation(0, 0, animDuration, 0);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -animDuration);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 监听点击事件，回调用
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置文本控件的文字样式
     *
     * @param textSize    文字大小
     * @param textPadding 文字padding值
     * @param textColor   文字颜色
     */
    public void setText(
            float textSize,
            int textPadding,
            int textColor) {
        this.mTextSize = textSize;
        this.mPadding = textPadding;
        this.textColor = textColor;
    }

    /**
     * 使用集合更新显示内容
     */
    public void setTextList(ArrayList<String> textList) {
        // Copies the entries, so later changes to the caller's list have no effect. Resetting
        // currentId makes the next tick show the first entry, and a null list throws from addAll.
        this.textList.clear();
        this.textList.addAll(textList);
        this.currentId = -1;
    }

    /**
     * 设置文本停留时间以及每停留结束时设置一个值给handler，用于数据变化的通知
     *
     * @param delayTime 文字显示时间
     */
    public void setTextStillTime(final long delayTime) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one; the delay is captured here and changing it needs another call.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_START_AUTO_SCROLL:
                        // An empty list shows nothing but keeps the timer running, so entries set
                        // later appear on the next tick.
                        if (textList.size() > 0) {
                            currentId++;
                            setText(textList.get(currentId % textList.size()));
                        }
                        // Each tick queues the next one, forming a loop that runs until pending
                        // start messages are removed.
                        handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, delayTime);
                        break;
                    case FLAG_STOP_AUTO_SCROLL:
                        // Removes only pending ticks; stopAutoScroll has already cleared
                        // mAutoScroll.
                        handler.removeMessages(FLAG_START_AUTO_SCROLL);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        // The first entry appears at once rather than after the delay.
        mAutoScroll = true;
        handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        mAutoScroll = false;
        handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation after reattaching unless a tick is still queued, so two loops never run
        // at once.
        if (mAutoScroll && handler != null && !handler.hasMessages(FLAG_START_AUTO_SCROLL)) {
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Drops queued ticks so the loop stops while detached; mAutoScroll stays set so
            // onAttachedToWindow can restart it.
            handler.removeMessages(FLAG_START_AUTO_SCROLL);
        }
        super.onDetachedFromWindow();
    }
}
