/*
 * Runs one app-wide floating mini player that shows and controls audio from either the FM news
 * service or the knowledge service. Construction inflates the layout, keeps the window hidden,
 * starts and binds FMService and binds KnowledgeService. Once each service connects, its player
 * listener updates the title, cover and play-button states, and starting one source clears the
 * other's play list. show(tag) chooses which service the play and expand buttons act on, makes the
 * window visible and expands it. An expanded window collapses to its compact form 5 seconds after
 * the last expand, through the posted collapseRunnable.
 */
package com.alrolix.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.MyApplication;
import com.alrolix.activity.knowledge.KnowledgeList;
import com.alrolix.activity.news.FMList;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.KnowledgeListBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.glide.transform.GlideRoundTransform;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.listener.KnowledgePlayerListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CheckImageView;
import com.alrolix.receiver.FMService;
import com.alrolix.receiver.KnowledgeService;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class FloatingServiceView extends FrameLayout implements View.OnClickListener {

    /**
     * Created lazily by get() with the application context, so one window outlives any single
     * activity; volatile so the double-checked read in get() sees a fully built instance.
     */
    private static volatile FloatingServiceView mInstance;
    private ImageView btn_close;
    private ImageView btn_expand;

    private CheckImageView btn_play;
    private CheckImageView btn_play_small;

    private ImageView pic;
    private TextView tv_title;

    /** Collapses the window back to its compact form; it reads the views when it runs. */
    private final Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire after a delay, so it bails out if the views were never found.
            if (tv_title == null) return;
            tv_title.setVisibility(GONE);
            if(getLayoutParams() != null) {
                getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Compact form shows only the small play button; onClick reads btn_play_small's
            // visibility to tell whether the window is expanded.
            btn_play.setVisibility(GONE);
            btn_play_small.setVisibility(VISIBLE);
            btn_expand.setImageResource(R.mipmap.icon_news_fm_service_expand);
        }
    };

    /**
     * Selects which service the play and expand buttons drive; while it is null those buttons do
     * nothing, except the expand button in compact form, which still expands the window.
     */
    private SHOW_TAG show_tag = null;

    public enum SHOW_TAG {FM, KNOW_LEDGE}

    public FloatingServiceView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both stay null until their binding connects, which is why the listeners and onClick check
     * them before use.
     */
    private FMService service_fm;
    private KnowledgeService service_knowLedge;

    private ServiceConnection connection_fm = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because the service is bound in the same process and returns its
            // LocalBinder.
            FMService.LocalBinder binder = (FMService.LocalBinder) service;
            service_fm = binder.getService();
            service_fm.registerFMPlayerListener(new FMPlayerListener() {
                @Override
                public void onStartPlay(NewsFMBean bean, int position) {
                    setFMData(bean);
                    if (btn_close != null) {
                        // The close button is hidden while audio plays and shown again on pause,
                        // so the window can only be closed from a paused state.
                        btn_close.setVisibility(GONE);
                    }
                    if (btn_play != null) {
                        btn_play.setChecked(true);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(true);
                    }
                    // Starting FM empties the knowledge play list, so only one source stays
                    // queued; the knowledge listener does the reverse.
                    if (null != service_knowLedge) {
                        service_knowLedge.clearPlayList();
                    }
                }

                @Override
                public void onNext(NewsFMBean bean, int position) {
                    setFMData(bean);
                }

                @Override
                public void onPausePlay(NewsFMBean bean, int position) {
                    if (btn_play != null) {
                        btn_play.setChecked(false);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(false);
                    }
                    if (btn_close != null) {
                        btn_close.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onBufferingStart(NewsFMBean bean, int position) {
                }

                @Override
                public void onBufferingEnd(NewsFMBean bean, int position) {

                }

                @Override
                public void onBufferingAllEnd() {

                }

                @Override
                public void onCurrentPlayProgress(long position, long duration, float progress) {

                }

                @Override
                public void onPlayError() {
                    // A play error unchecks both play buttons but leaves the close button's
                    // visibility as it was.
                    if (btn_play != null) {
                        btn_play.setChecked(false);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(false);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Mirrors connection_fm for the knowledge player: same button handling, with setKnowLedgeData
     * for the content.
     */
    private ServiceConnection connection_knowLedge = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            KnowledgeService.LocalBinder binder = (KnowledgeService.LocalBinder) service;
            service_knowLedge = binder.getService();
            service_knowLedge.registerPlayerListener(new KnowledgePlayerListener() {
                @Override
                public void onStartPlay(KnowledgeListBean bean, int position) {
                    setKnowLedgeData(bean);
                    if (btn_close != null) {
                        btn_close.setVisibility(GONE);
                    }
                    if (btn_play != null) {
                        btn_play.setChecked(true);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(true);
                    }
                    if (null != service_fm) {
                        service_fm.clearPlayList();
                    }
                }

                @Override
                public void onNext(KnowledgeListBean bean, int position) {
                    setKnowLedgeData(bean);
                }

                @Override
                public void onPausePlay(KnowledgeListBean bean, int position) {
                    if (btn_play != null) {
                        btn_play.setChecked(false);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(false);
                    }
                    if (btn_close != null) {
                        btn_close.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onCurrentPlayProgress(long position, long duration, float progress) {

                }

                @Override
                public void onPlayError() {
                    if (btn_play != null) {
                        btn_play.setChecked(false);
                    }
                    if (btn_play_small != null) {
                        btn_play_small.setChecked(false);
                    }
                }

                @Override
                public void onPlayEnd() {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void init() {
        // Hidden from the start; the window only appears when show() is called.
        dismiss();
        View mView = View.inflate(getContext(), com.alrolix.house.R.layout.view_fm_window, this);
        // Consume clicks on the window background
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pic = mView.findViewById(com.alrolix.house.R.id.fm_window_pic);
        tv_title = mView.findViewById(com.alrolix.house.R.id.fm_window_tv);
        btn_play = mView.findViewById(com.alrolix.house.R.id.fm_window_btn_play);
        btn_close = mView.findViewById(com.alrolix.house.R.id.fm_window_btn_close);
        btn_expand = mView.findViewById(com.alrolix.house.R.id.fm_window_btn_expand);
        btn_play_small = mView.findViewById(com.alrolix.house.R.id.fm_window_btn_play_small);
        btn_play.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_expand.setOnClickListener(this);
        btn_play_small.setOnClickListener(this);
        // The FM service is started as well as bound, so it keeps running on its own terms rather
        // than only while this binding exists.
        Intent intent = FMService.newIntent(getContext());
        BaseApplication.getInstance().startService(intent);
        BaseApplication.getInstance().bindService(intent, connection_fm, Context.BIND_AUTO_CREATE);
        // The knowledge service is only bound, with BIND_AUTO_CREATE creating it if needed; both
        // bindings use the application instance.
        BaseApplication.getInstance().bindService(KnowledgeService.start(BaseApplication.getInstance()),
                connection_knowLedge,
                Context.BIND_AUTO_CREATE);

        ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the window 150dp above the bottom edge; for example a 2000px-tall screen at
        // density 3 gives 2000 - 450 = 1550px top margin.
        layoutParams.topMargin = ScreenUtil.getScreenHeight() - ScreenUtil.getPxByDp(150);
        setLayoutParams(layoutParams);
    }

    /**
     * Fills title and cover from an FM item; an item that is null, has an empty id or has id "-1"
     * counts as nothing playing and gets a blank title and the default picture.
     */
    private void setFMData(NewsFMBean bean) {
        if (pic == null || tv_title == null || btn_play == null || btn_play_small == null) {
            return;
        }
        if(bean == null || TextUtils.isEmpty(bean.getId()) || TextUtils.equals(bean.getId(), "-1")){
            tv_title.setText("");
            pic.setImageResource(R.mipmap.icon_news_fm_details_pic_default);
            return;
        }
        tv_title.setText(bean.getTitle());
        // RGB_565 halves bitmap memory compared with ARGB_8888; the default picture is used both
        // while loading and on failure, with corners rounded by GlideRoundTransform(4).
        GlideLoadUtils.getInstance().load(BaseApplication.getInstance(),
                ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320),
                pic,
                new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .dontAnimate()
                        .placeholder(R.mipmap.icon_news_fm_details_pic_default)
                        .error(R.mipmap.icon_news_fm_details_pic_default)
                        .transform(new GlideRoundTransform(4))
                        .priority(Priority.HIGH));
        // Data only arrives on start or next, so both play buttons are shown as playing.
        btn_play.setChecked(true);
        btn_play_small.setChecked(true);
    }

    private void setKnowLedgeData(KnowledgeListBean bean) {
        if (pic == null || tv_title == null || btn_play == null || btn_play_small == null) {
            return;
        }
        if(bean == null || TextUtils.isEmpty(bean.getId()) || TextUtils.equals(bean.getId(), "-1")){
            tv_title.setText("");
            pic.setImageResource(R.mipmap.icon_news_fm_details_pic_default);
            return;
        }
        tv_title.setText(bean.getTitle());
        // A missing topic passes an empty string as the cover, so the error image is what ends up
        // shown.
        GlideLoadUtils.getInstance().load(BaseApplication.getInstance(),
                ImageUrlUtils.ImageUrlFormat(bean.getTopic() != null ? bean.getTopic().getCover() : "", 320),
                pic,
                new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .dontAnimate()
                        .placeholder(R.mipmap.icon_news_fm_details_pic_default)
                        .error(R.mipmap.icon_news_fm_details_pic_default)
                        .transform(new GlideRoundTransform(4))
                        .priority(Priority.HIGH));
        btn_play.setChecked(true);
        btn_play_small.setChecked(true);
    }

    /**
     * Passing true shows the title and the large play button, stretches the window to full width,
     * then calls itself with false to schedule the collapse. Passing false only resets the
     * 5-second collapse timer.
     */
    private void expandWindow(boolean isExpanded) {
        if (tv_title == null || btn_play == null) return;
        if (isExpanded) {
            tv_title.setVisibility(VISIBLE);
            if(getLayoutParams() != null) {
                getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            btn_play.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the small button's space in the layout while
            // expanded.
            btn_play_small.setVisibility(INVISIBLE);
            btn_expand.setImageResource(R.mipmap.icon_indicator_top_white);
            expandWindow(false);
        } else {
            // Each call replaces any pending collapse, so the window collapses 5 seconds after the
            // last expand.
            btn_play.removeCallbacks(collapseRunnable);
            btn_play.postDelayed(collapseRunnable, 5000);
        }
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists yet.
     */
    public static FloatingServiceView get() {
        if (mInstance == null) {
            synchronized (FloatingServiceView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingServiceView(BaseApplication.getInstance());
                }
            }
        }
        return mInstance;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Close hides the window and pauses both players whichever one is shown.
        switch (v.getId()) {
            case com.alrolix.house.R.id.fm_window_btn_close:
                setVisibility(GONE);
                service_fm.pause();
                service_knowLedge.pause();
                break;
            case com.alrolix.house.R.id.fm_window_btn_play:
            case com.alrolix.house.R.id.fm_window_btn_play_small:
                // The play buttons toggle the service chosen by show_tag: pause if it is playing,
                // otherwise restart.
                if (show_tag == SHOW_TAG.FM) {
                    if (null != service_fm) {
                        if (service_fm.isPlaying()) {
                            service_fm.pause();
                        } else {
                            service_fm.restart();
                        }
                    }
                }
                if (show_tag == SHOW_TAG.KNOW_LEDGE) {
                    if (null != service_knowLedge) {
                        if (service_knowLedge.isPlaying()) {
                            service_knowLedge.pause();
                        } else {
                            service_knowLedge.restart();
                        }
                    }
                }
                break;
            case com.alrolix.house.R.id.fm_window_btn_expand:
                // In compact form the first tap on the expand button only expands; a tap while
                // expanded opens the content screen instead.
                if (btn_play_small.getVisibility() == VISIBLE) {
                    expandWindow(true);
                    return;
                }
                if (show_tag == SHOW_TAG.FM) {
                    if (null != service_fm) {
                        // An FM banner with a news id opens that news article; otherwise the FM
                        // list opens with the service's current category and banner.
                        if (service_fm.getBannerBean() != null
                                && !TextUtils.isEmpty(service_fm.getBannerBean().getNewsId())) {
                            NewsDetails.start(MyApplication.getInstance(), service_fm.getBannerBean().getNewsId());
                        } else {
                            FMList.start(MyApplication.getInstance(),
                                    service_fm.getCategoryBean(),
                                    service_fm.getBannerBean());
                        }
                    }
                }

                if (show_tag == SHOW_TAG.KNOW_LEDGE) {
                    if (null != service_knowLedge) {
                        // Knowledge playback opens the knowledge list for the topic the service is
                        // playing.
                        KnowledgeList.Companion.start(MyApplication.getInstance(),
                                service_knowLedge.getTopicsId());
                    }
                }
                break;
        }
    }

    /**
     * Calling show again with the window already visible switches the source and restarts the
     * 5-second collapse timer.
     */
    public void show(SHOW_TAG tag) {
        show_tag = tag;
        setVisibility(VISIBLE);
        expandWindow(true);
    }

    /**
     * Every constructor ends in the three-argument one, so init() and the service bindings run
     * however the view is created.
     */
    public FloatingServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingServiceView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
