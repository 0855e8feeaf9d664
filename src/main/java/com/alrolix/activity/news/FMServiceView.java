/*
 * Shows a floating audio player bar that mirrors a bound FMService and lets the user pause, resume
 * or close it, or open the full list. The constructor inflates the layout and leaves the bar
 * hidden. bindService stores the service along with the banner and category that are later handed
 * to FMList, registers a player listener, and expands the bar when it is not yet visible.
 * Expanding always schedules a collapse five seconds later. Play state reaches the views two ways:
 * updateContent reads the service directly, and the listener reacts to start and pause events by
 * swapping icons and the close button.
 */
package com.alrolix.activity.news;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.matomo.AnalyticsTracker;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.glide.GlideLoader;
import com.alrolix.baseutils.glide.transform.RoundCornerTransform;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.receiver.FMService;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class FMServiceView extends FrameLayout implements View.OnClickListener {
    private ImageView picView, playButton, closeButton, smallPlayButton, expandButton;
    private TextView titleView;
    private FMService fmService;
    /**
     * banner and category are only passed through to FMList when the user opens the list; null
     * values are passed on unchanged.
     */
    private NewsFMBannerBean banner;
    private NewsFMCategoryBean category;

    public FMServiceView(@NonNull Context context) {
        this(context, null);
    }

    public FMServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // The bar stays GONE after construction and appears only through show() or a caller's own
        // visibility change, because bindService expands the layout without making it visible.
        hide();
    }

    private void initView() {
        View view = inflate(getContext(), com.alrolix.house.R.layout.view_fm_window, this);
        picView = view.findViewById(com.alrolix.house.R.id.fm_window_pic);
        titleView = view.findViewById(com.alrolix.house.R.id.fm_window_tv);
        playButton = view.findViewById(com.alrolix.house.R.id.fm_window_btn_play);
        closeButton = view.findViewById(com.alrolix.house.R.id.fm_window_btn_close);
        expandButton = view.findViewById(com.alrolix.house.R.id.fm_window_btn_expand);
        smallPlayButton = view.findViewById(com.alrolix.house.R.id.fm_window_btn_play_small);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        smallPlayButton.setOnClickListener(this);
        view.findViewById(com.alrolix.house.R.id.fm_window_btn_expand).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.fm_window_btn_close://关闭按钮
                // Closing only hides the view; the service keeps its play state and the listener
                // stays registered.
                setVisibility(View.GONE);
                AnalyticsTracker.trackFmClose();
                break;
            case com.alrolix.house.R.id.fm_window_btn_play_small: //收起状态的时候，点击播放按钮
            case com.alrolix.house.R.id.fm_window_btn_play://点击播放按钮暂停/继续
                // Taps before bindService supplies a service are ignored. This branch changes no
                // icons itself; those come from playerListener or a later updateContent.
                if (fmService == null) {
                    return;
                }
                if (fmService.isPlaying()) {
                    fmService.pause();
                    AnalyticsTracker.trackFmPause();
                } else {
                    fmService.restart();
                    AnalyticsTracker.trackFmPlay();
                }
                break;
            case com.alrolix.house.R.id.fm_window_btn_expand: //点击箭头：收起状态时展开，否则打开列表页
                // The small play button is visible only in the collapsed state, so it serves as
                // the state flag: when collapsed, the tap expands; when expanded, it opens the
                // list screen with the stored category and banner and hides the bar.
                if (smallPlayButton.getVisibility() == VISIBLE) {
                    setExpanded(true);
                } else {
                    FMList.start(MyApplication.getInstance(), category, banner);
                    setVisibility(View.GONE);
                }

                break;
        }
    }

    public void bindService(FMService fmService, NewsFMBannerBean banner, NewsFMCategoryBean category) {
        this.fmService = fmService;
        this.banner = banner;
        this.category = category;
        // The fields are assigned before the null check, so passing null clears the stored service
        // without registering anything.
        if (fmService == null) return;
        // The service skips a listener it already holds, so binding the same service again adds
        // no second copy.
        fmService.registerFMPlayerListener(playerListener);
        // A bar that is already visible keeps its current expanded or collapsed state; only a
        // hidden bar is reset to expanded, which also starts the five-second collapse timer.
        if (getVisibility() == VISIBLE) return;
        setExpanded(true);
    }

    private void setExpanded(boolean isExpanded) {
        // Guards against calls made before initView has found the views.
        if (titleView == null) return;
        if (playButton == null) return;
        if (isExpanded) {
            titleView.setVisibility(VISIBLE);
            updateContent();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the expanded bar spans its parent.
            if (getLayoutParams() != null) getLayoutParams().width = -1;
            playButton.setVisibility(VISIBLE);
            smallPlayButton.setVisibility(INVISIBLE);
            expandButton.setImageResource(R.mipmap.icon_indicator_top_white);
            // Expanding always chains into the collapse branch, which posts the delayed collapse,
            // so the expanded look lasts about five seconds.
            setExpanded(false);
        } else {
            //5 秒后自动收起
            playButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread through playButton's handler after 5 * 1000 ms.
                    // Setting width to -2 (WRAP_CONTENT) shrinks the bar to the small play and
                    // expand buttons.
                    if (titleView == null) return;
                    titleView.setVisibility(GONE);
                    if (getLayoutParams() != null) getLayoutParams().width = -2;
                    playButton.setVisibility(GONE);
                    smallPlayButton.setVisibility(VISIBLE);
                    expandButton.setImageResource(R.mipmap.icon_news_fm_service_expand);
                }
            }, 5 * 1000);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        // Content is refreshed before the bar becomes visible, so it shows the current track when
        // first displayed.
        updateContent();
        setVisibility(View.VISIBLE);
    }

    /**
     * Only start and pause events change the bar; the buffering, progress, next-track and error
     * callbacks are empty, so a track change shows up at the next onStartPlay.
     */
    private FMPlayerListener playerListener = new FMPlayerListener() {
        @Override
        public void onBufferingStart(NewsFMBean bean, int isPlayErrorCache) {

        }

        @Override
        public void onBufferingEnd(NewsFMBean bean, int isPlayErrorCache) {

        }

        @Override
        public void onBufferingAllEnd() {

        }

        @Override
        public void onStartPlay(NewsFMBean bean, int isPlayErrorCache) {
            updateContent();
            if (playButton != null) {
                playButton.setImageResource(R.mipmap.icon_news_fm_service_pause);
            }
            if (smallPlayButton != null) {
                smallPlayButton.setBackgroundResource(R.mipmap.icon_news_fm_list_pause);
            }
            if (closeButton != null) {
                // The close button is offered only while playback is paused.
                closeButton.setVisibility(GONE);
            }
        }

        @Override
        public void onCurrentPlayProgress(long currProgress, long total, float currProgressPercent) {

        }

        @Override
        public void onPausePlay(NewsFMBean bean, int isPlayErrorCache) {
            if (playButton != null) {
                playButton.setImageResource(R.mipmap.icon_news_fm_service_play);
            }
            if (smallPlayButton != null) {
                smallPlayButton.setBackgroundResource(R.mipmap.icon_news_fm_list_play);
            }
            if (closeButton != null) {
                closeButton.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onNext(NewsFMBean nextP, int progress) {

        }

        @Override
        public void onPlayError() {

        }
    };

    /**
     * Returns without change until the views exist and a service is bound. A missing track, an
     * empty id or the id "-1" all blank the title and show the default picture, and in that case
     * the play icons keep whatever they showed before.
     */
    private void updateContent() {
        if (picView == null) return;
        if (titleView == null) return;
        if (fmService == null) return;
        NewsFMBean bean = fmService.getCurrentPlayBean();
        if (bean == null || TextUtils.isEmpty(bean.getId()) || TextUtils.equals(bean.getId(), "-1")) {
            titleView.setText("");
            picView.setImageResource(R.mipmap.icon_news_fm_details_pic_default);
        } else {
            titleView.setText(bean.getTitle());
            // Glide decodes in RGB_565 to use less memory than ARGB_8888, shows the default
            // picture both while loading and on failure, and skips the fade-in.
            GlideLoader.getInstance().load(BaseApplication.getInstance()
                    , ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320), picView
                    , new RequestOptions().format(DecodeFormat.PREFER_RGB_565).dontAnimate()
                            .placeholder(R.mipmap.icon_news_fm_details_pic_default)
                            .error(R.mipmap.icon_news_fm_details_pic_default)
                            .transform(new RoundCornerTransform(4))
                            .priority(Priority.HIGH)
            );
            // The icons follow isPlaying at the moment of the call, matching what the listener
            // sets on start and pause events.
            if (fmService.isPlaying()) {
                if (playButton != null) {
                    playButton.setImageResource(R.mipmap.icon_news_fm_service_pause);
                }
                if (smallPlayButton != null) {
                    smallPlayButton.setBackgroundResource(R.mipmap.icon_news_fm_list_pause);
                }
            } else {
                if (playButton != null) {
                    playButton.setImageResource(R.mipmap.icon_news_fm_service_play);
                }
                if (smallPlayButton != null) {
                    smallPlayButton.setBackgroundResource(R.mipmap.icon_news_fm_list_play);
                }
            }
        }
    }

    /** Takes the shared bar off the screen that holds it, so another screen can add it. */
    public void detachFromParent() {
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
    }

    public void refresh() {
        // A hidden bar is not refreshed; show() reloads the content anyway when it appears.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        updateContent();
    }
}
