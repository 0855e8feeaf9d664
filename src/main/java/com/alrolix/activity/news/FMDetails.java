/*
 * Shows a playlist of audio news items one at a time and drives their playback through a bound
 * FMService. start() puts the list and a starting index into the intent. loadData reads them back,
 * starts and binds the service, and fills the views for the current item. When the connection
 * arrives, the activity hands the playlist to the service and registers a listener whose callbacks
 * keep position, the play button, the rotating cover and the seek bar in step with the service.
 * Scrolling fades the toolbar from transparent to white and swaps the icon colours, and the
 * favourite and comment controls appear only after the item's linked news details load.
 */
package com.alrolix.activity.news;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.NewsDetailsBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.glide.transform.GlideRoundTransform;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.ScrollViewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogFMList;
import com.alrolix.dialog.DialogShare;
import com.alrolix.receiver.FMService;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.view.FMSeekBar;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.List;

import okhttp3.Headers;

public class FMDetails extends BaseActivity implements View.OnClickListener {

    private ImageView img_statusBar;
    private ImageView pic;
    private ImageView btn_up;
    private ImageView btn_play;
    private ImageView btn_next;
    private TextView btn_collect_bottom;
    private ImageView btn_collect;
    private ImageView btn_share;
    private ImageView btn_close;
    private TextView tv_title;
    private View layout_toolBar;
    private ValueAnimator animator;
    private ObservableScrollView scrollView;
    private FMSeekBar seekBar;
    private DialogFMList dialogFMList;

    /**
     * Playlist read from the intent; every index check in this class compares position against its
     * size.
     */
    private List<NewsFMBean> list;
    /**
     * Index of the item on screen. setData reads it to enable or disable the previous and next
     * buttons, and onStartPlay overwrites it when the service moves to another item.
     */
    private int position;
    private NewsFMBean currentBean;
    /**
     * Scroll distance, 240dp converted to pixels, over which the toolbar goes from transparent to
     * opaque; the scroll offset divided by this value is the fraction passed to notifyToolBarBg.
     */
    private int picHeight = ScreenUtil.getPxByDp(240);
    /**
     * Buffer reused by getColor, which clears it on each call instead of allocating a new builder
     * per scroll event.
     */
    private StringBuilder str = new StringBuilder();
    /**
     * Stays null until onServiceConnected runs, so the playback buttons and the seek listener do
     * nothing before the connection exists.
     */
    private FMService mService;
    /**
     * Set once bindService has been called, so onDestroy unbinds only when a bind was attempted.
     */
    private boolean isBound = false;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_fm_details;
    }

    public static void start(Context context, List<NewsFMBean> list) {
        start(context, list, 0);
    }

    /**
     * The list travels as a Serializable extra, so the List passed in must itself be serializable.
     * A null list adds no extra, and loadData then shows an error and closes the screen. The
     * transition animation is played by whichever of the two base activity types the caller is.
     */
    public static void start(Context context, List<NewsFMBean> list, int position) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FMDetails.class);
        if (list != null) {
            intent.putExtra("list", (Serializable) list);
        }
        intent.putExtra("position", position);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected void loadData() {
        // Defaults to index 0 when no position extra was supplied, as with the two-argument
        // start().
        position = getIntent().getIntExtra("position", 0);
        list = (List<NewsFMBean>) getIntent().getSerializableExtra("list");
        // With nothing to play, the screen shows an error toast and closes before any service is
        // started.
        if (list == null || list.isEmpty()) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (position >= list.size()) {
            return;
        }
        // The service is started before the first item is drawn. Playback itself begins only
        // later, in synchronizationService, once the connection arrives.
        createService();
        setData(list.get(position));
    }

    private void createService() {
        try {
            // Calling startService before bindService makes the service a started service, so
            // under standard Android rules it keeps running after this activity unbinds in
            // onDestroy.
            Intent intent = FMService.newIntent(getContext());
            startService(intent);
            bindService(intent, connection, BIND_AUTO_CREATE);
            isBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder is cast to FMService.LocalBinder, so the connection only works with a service in
     * the same process that returns that binder type.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FMService.LocalBinder binder = (FMService.LocalBinder) service;
            mService = binder.getService();
            // The listener is registered before synchronizationService so that the start callback
            // it triggers already reaches this activity.
            mService.registerFMPlayerListener(listener);
            synchronizationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logFM("onServiceDisconnected:" + name);
        }
    };

    /**
     * Gives the service the whole list and the current index. If the service's current item has
     * the same id as the item on screen, restart is called instead of start. Either way the play
     * button is then shown in its playing state, with the tag "pause".
     */
    private void synchronizationService() {
        if (mService != null && position < list.size()) {
            NewsFMBean itemBean = list.get(position);
            NewsFMBean bean = mService.getCurrentPlayBean();
            if (bean != null && itemBean != null && TextUtils.equals(itemBean.getId(), bean.getId())) {
                mService.setPlayList(list, position);
                mService.restart();
            } else {
                mService.setPlayList(list, position);
                mService.start();
            }
            btn_play.setTag("pause");
            btn_play.setImageResource(R.mipmap.icon_news_fm_pause);
        }
    }

    /**
     * Receives callbacks from the service and mirrors them in the views. Each position it reports
     * indexes the same list that synchronizationService handed to the service.
     */
    private FMPlayerListener listener = new FMPlayerListener() {
        @Override
        public void onStartPlay(NewsFMBean bean, int position) {
            if (position >= list.size()) {
                return;
            }
            // The service reports a different index after up, next or an automatic advance.
            // Redrawing through setData also recomputes which of the previous and next buttons are
            // enabled.
            if (position != FMDetails.this.position) {
                FMDetails.this.position = position;
                setData(list.get(FMDetails.this.position));
            }
            btn_play.setTag("pause");
            btn_play.setImageResource(R.mipmap.icon_news_fm_pause);

            if (animator != null) {
                // Animator pause and resume exist only from API 19 onward, so older devices keep
                // the cover spinning regardless of the play state.
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    animator.resume();
                }
            }
        }

        @Override
        public void onPausePlay(NewsFMBean bean, int position) {
            btn_play.setTag("start");
            btn_play.setImageResource(R.mipmap.icon_news_fm_play);

            if (animator != null) {
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    animator.pause();
                }
            }
        }

        @Override
        public void onCurrentPlayProgress(long currentTotalDuration, long duration, float percentageProgress) {
            if (seekBar != null) {
                seekBar.setDuration(currentTotalDuration, duration, percentageProgress);
            }
        }

        @Override
        public void onPlayError() {
            ToastUtil.show(R.string.tips_Error);
            btn_play.setTag("start");
            btn_play.setImageResource(R.mipmap.icon_news_fm_play);
        }

        @Override
        public void onBufferingStart(NewsFMBean bean, int position) {
            // Loading is shown only when the buffering item is the one on screen, matched by id.
            // onBufferingEnd dismisses it for any item.
            if (mService != null && FMDetails.this.position < list.size() && bean != null && list.get(FMDetails.this.position) != null) {
                if (TextUtils.equals(list.get(FMDetails.this.position).getId(), bean.getId())) {
                    showLoading();
                }
            }
        }

        @Override
        public void onBufferingEnd(NewsFMBean bean, int position) {
            dismissLoading();
        }

        @Override
        public void onBufferingAllEnd() {
        }

        @Override
        public void onNext(NewsFMBean bean, int position) {
        }
    };

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.toolBarBackgroundDrawable = R.color.colorTransparent;
        config.statusBarBackgroundColorRes = R.color.colorTransparent;
        return config;
    }

    /**
     * The fraction is the scroll offset divided by picHeight. At 0 or below the bars are fully
     * transparent with white icons. Up to 0.7 the icons stay white while the background whitens.
     * Above 0.7 the icons turn gray, and at 1 or more the background becomes solid white with a
     * bottom line. For example, a 720px picHeight scrolled 540px gives 0.75: gray icons on a
     * partly white bar.
     */
    private void notifyToolBarBg(float transparencyY) {
        if (img_statusBar == null || layout_toolBar == null) {
            return;
        }
        if (transparencyY <= 0) {
            notifyCollect(true);
            changeStatusBarTextColor(false);
            btn_close.setImageResource(R.mipmap.icon_back_white);
            btn_share.setImageResource(R.mipmap.icon_share_white_small);
            tv_title.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent));
            return;
        }

        if (transparencyY <= 0.7f) {
            notifyCollect(true);
            changeStatusBarTextColor(false);
            btn_close.setImageResource(R.mipmap.icon_back_white);
            btn_share.setImageResource(R.mipmap.icon_share_white_small);
            tv_title.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
        } else {
            notifyCollect(false);
            changeStatusBarTextColor(true);
            btn_close.setImageResource(R.mipmap.icon_back_gray);
            btn_share.setImageResource(R.mipmap.icon_share_gray_small);
            tv_title.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        }

        // The gray icons set above are set again here; this branch also swaps the partial colour
        // for solid white plus the bottom-line drawable.
        if (transparencyY >= 1) {
            notifyCollect(false);
            changeStatusBarTextColor(true);
            btn_close.setImageResource(R.mipmap.icon_back_gray);
            tv_title.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));
            layout_toolBar.setBackgroundResource(R.drawable.line_bottom_white);
        } else {
            // Reached only for fractions strictly between 0 and 1, so the alpha that getColor
            // computes stays within 0 to 255.
            int colorStr = Color.parseColor(getColor(transparencyY));
            img_statusBar.setBackgroundColor(colorStr);
            layout_toolBar.setBackgroundColor(colorStr);
        }
    }

    // Builds "#AARRGGBB" for white with the given alpha fraction
    private String getColor(float transparency) {
        str.setLength(0);
        str.append("#");
        // Fractions under 16/255 give a single hex digit, so a leading 0 keeps the alpha two
        // characters wide. For example, 0.05 gives 12.75, truncated to 12, written as "0c", for
        // "#0cFFFFFF"; 0.5 gives 127.5, truncated to "7f".
        final float temp = transparency * 255;
        if (temp < 16) {
            str.append("0").append(Integer.toHexString((int) temp));
        } else {
            str.append(Integer.toHexString((int) temp));
        }
        str.append("FFFFFF");
        return str.toString();
    }

    private void initStatusBar() {
        // From KitKat onward, the placeholder view is sized to the status bar height so the
        // content starts below the hidden status bar. Before KitKat it is removed from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            img_statusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) img_statusBar.getLayoutParams();
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            layoutParams.height = config.getStatusBarHeight();
            img_statusBar.setLayoutParams(layoutParams);
        } else {
            img_statusBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        pic = findViewById(com.alrolix.house.R.id.fm_details_pic);
        seekBar = findViewById(com.alrolix.house.R.id.fm_details_seekBar);
        img_statusBar = findViewById(com.alrolix.house.R.id.fm_details_statusBar);
        layout_toolBar = findViewById(R.id.toolbar_common_layout);
        tv_title = findViewById(R.id.toolbar_common_title);
        btn_close = findViewById(R.id.toolbar_common_btn_left);
        btn_collect = findViewById(R.id.toolbar_common_img_right_two);
        btn_share = findViewById(R.id.toolbar_common_img_right);
        btn_up = findViewById(com.alrolix.house.R.id.fm_details_btn_up);
        btn_play = findViewById(com.alrolix.house.R.id.fm_details_btn_play);
        btn_next = findViewById(com.alrolix.house.R.id.fm_details_btn_next);
        btn_collect_bottom = findViewById(com.alrolix.house.R.id.fm_details_btn_collect);
        scrollView = findViewById(com.alrolix.house.R.id.fm_details_scrollView);
    }

    @Override
    protected void initParams() {
        initStatusBar();
        btn_share.setImageResource(R.mipmap.icon_share_white_small);
        btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no_white);
        btn_up.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_collect_bottom.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.fm_details_btn_list).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.fm_details_btn_share).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.fm_details_btn_comment).setOnClickListener(this);

        // The target passed to seekTo is the item's duration string parsed as an int, times
        // progress, times 10. For example, a duration of "120" at progress 50 gives 120 × 50 × 10
        // = 60000. A duration that fails to parse, or is zero or less, skips the seek.
        seekBar.seOnSeekBarScrollListener(new FMSeekBar.OnSeekBarScrollListener() {
            @Override
            public void onProgressChanged(float progress, boolean fromUser) {
                if (fromUser || mService == null || position >= list.size()) {
                    return;
                }
                NewsFMBean bean = list.get(position);
                int time = 0;
                try {
                    time = Integer.parseInt(bean.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (time <= 0) {
                    return;
                }
                mService.seekTo((long) (time * progress * 10f));
            }
        });

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int scro, int y, int oldx, int oldy) {
                float trans = Float.valueOf(y);
                // A zero offset resets the bars directly. The picHeight check keeps a zero height
                // from producing an infinite fraction in the float division below.
                if (trans == 0 || picHeight == 0) {
                    notifyToolBarBg(0);
                    return;
                }
                notifyToolBarBg(trans / picHeight);
            }
        });
    }

    /**
     * Redraws every view for one item. It is called on first load and again whenever the service
     * starts a different index, so it must work on repeated calls.
     */
    private void setData(final NewsFMBean bean) {
        if (bean == null) {
            return;
        }
        currentBean = bean;
        tv_title.setText("主播：" + bean.getAnchor());
        setText(com.alrolix.house.R.id.fm_details_tv_author, "主播：" + bean.getAnchor());
        setText(com.alrolix.house.R.id.fm_details_tv_title, bean.getTitle());
        setText(com.alrolix.house.R.id.fm_details_tv_FMTitle, bean.getTitle());
        setText(com.alrolix.house.R.id.fm_details_tv_FMContent, bean.getText());

        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .placeholder(R.mipmap.icon_news_fm_details_pic_default)
                .error(R.mipmap.icon_news_fm_details_pic_default)
                .transform(new GlideRoundTransform(4))
                .priority(Priority.HIGH);
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320), pic, options);

        // The animator is built once and reused. Calling start again on each new item restarts the
        // 30-second linear full turn of the cover from 0 degrees.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(pic, "rotation", 0, 360);
            animator.setDuration(30 * 1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();

        // Favourite and comment controls stay hidden until getNewsDetails succeeds. An item whose
        // news id is empty or "0" never requests details, so these controls never appear for it.
        btn_collect.setVisibility(View.INVISIBLE);
        btn_collect_bottom.setVisibility(View.INVISIBLE);
        setVisibility(com.alrolix.house.R.id.fm_details_tv_comment, View.INVISIBLE);
        setVisibility(com.alrolix.house.R.id.fm_details_btn_comment, View.INVISIBLE);
        if (!TextUtils.isEmpty(bean.getNews_id()) && !TextUtils.equals(bean.getNews_id(), "0")) {
            getNewsDetails(bean.getNews_id());
        }
        // Posting defers setDuration to the UI thread's message queue, so it runs after setData
        // returns.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                if (bean == null) {
                    return;
                }
                seekBar.setDuration(bean.getDuration());
            }
        });

        // The previous button is disabled at index 0, and the next button at the last index. For
        // example, with three items at position 2, 2 + 1 >= 3, so next is disabled.
        if (position <= 0) {
            btn_up.setEnabled(false);
            btn_up.setImageResource(R.mipmap.icon_news_fm_up_gray);
        } else {
            btn_up.setEnabled(true);
            btn_up.setImageResource(R.mipmap.icon_news_fm_up);
        }
        if (position + 1 >= list.size()) {
            btn_next.setEnabled(false);
            btn_next.setImageResource(R.mipmap.icon_news_fm_next_gray);
        } else {
            btn_next.setEnabled(true);
            btn_next.setImageResource(R.mipmap.icon_news_fm_next);
        }
    }

    /**
     * On success, the favourite state is stored in btn_collect's tag as "collectYes" or null.
     * collectNews and notifyCollect both read that tag. A comment count that is empty or "0" keeps
     * the count label hidden.
     */
    private void getNewsDetails(String id) {
        NewApi.getInstance().newDetails(0, id, NewsDetailsBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String message, Headers headers, T t) {
                NewsDetailsBean bean = (NewsDetailsBean) t;
                if (btn_collect == null || btn_collect_bottom == null || bean == null) {
                    return;
                }

                btn_collect.setVisibility(View.VISIBLE);
                btn_collect_bottom.setVisibility(View.VISIBLE);
                setVisibility(com.alrolix.house.R.id.fm_details_btn_comment, View.VISIBLE);
                if (TextUtils.isEmpty(bean.getComment_no()) || TextUtils.equals(bean.getComment_no(), "0")) {
                    setVisibility(com.alrolix.house.R.id.fm_details_tv_comment, View.INVISIBLE);
                } else {
                    setText(com.alrolix.house.R.id.fm_details_tv_comment, bean.getComment_no());
                    setVisibility(com.alrolix.house.R.id.fm_details_tv_comment, View.VISIBLE);
                }
                if (bean.isIs_favourite()) {
                    btn_collect.setTag("collectYes");
                    btn_collect.setImageResource(R.mipmap.icon_house_details_collect_yes);
                    btn_collect_bottom.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_house_details_collect_yes, 0, 0);
                } else {
                    btn_collect.setTag(null);
                    btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no_white);
                    btn_collect_bottom.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_house_details_collect_no, 0, 0);
                }
            }

            // On failure the controls hidden by setData are hidden again, so the screen shows no
            // favourite or comment actions for this item.
            @Override
            public void HttpFail(int tag) {
                if (btn_collect == null || btn_collect_bottom == null) {
                    return;
                }
                btn_collect.setVisibility(View.INVISIBLE);
                btn_collect_bottom.setVisibility(View.INVISIBLE);
                setVisibility(com.alrolix.house.R.id.fm_details_tv_comment, View.INVISIBLE);
                setVisibility(com.alrolix.house.R.id.fm_details_btn_comment, View.INVISIBLE);
            }
        });
    }

    /**
     * The previous, play and next buttons are ignored until the service is connected. The play
     * button's tag tells which action it performs: "pause" means playback is running and a click
     * pauses it. Any other tag resumes playback through restart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.fm_details_btn_up:
                if (mService == null) {
                    return;
                }
                mService.up();
                break;

            case com.alrolix.house.R.id.fm_details_btn_play:
                if (mService == null) {
                    return;
                }
                if (TextUtils.equals((CharSequence) btn_play.getTag(), "pause")) {
                    mService.pause();
                    btn_play.setTag("start");
                    btn_play.setImageResource(R.mipmap.icon_news_fm_play);
                } else {
                    mService.restart();
                    btn_play.setTag("pause");
                    btn_play.setImageResource(R.mipmap.icon_news_fm_pause);
                }
                break;

            case com.alrolix.house.R.id.fm_details_btn_next:
                if (mService == null) {
                    return;
                }
                mService.next();
                break;

            case R.id.toolbar_common_img_right_two:
            case com.alrolix.house.R.id.fm_details_btn_collect:
                // A user who is not logged in gets a toast, and no favourite request is sent.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    ToastUtil.show(R.string.noLogin);
                    return;
                }
                collectNews();
                break;

            case R.id.toolbar_common_img_right:
            case com.alrolix.house.R.id.fm_details_btn_share:
                // Sharing needs an item with a usable id; an empty id or "-1" does nothing. The
                // page path is built from that id, and the dialog also receives the cover, the
                // share link and two fixed text strings.
                if (currentBean == null || TextUtils.isEmpty(currentBean.getId()) || TextUtils.equals(currentBean.getId(), "-1")) {
                    return;
                }
                String path = "/pages/audioNews/detail/main?id=" + currentBean.getId();
                String pic = currentBean.getCover();
                String webUrl = currentBean.getShare_link();
                DialogShare dialogShare = new DialogShare(getContext(),
                        "乐居fm播报 每天为您语音播报新西兰最受关注的头条资讯",
                        "乐居fm播报，为您精选出最新最热的新闻资讯，是您上班路上和下班途中最好的陪伴，乐居 让生活遇见精致。",
                        pic,
                        webUrl,
                        null, path);
                dialogShare.show();
                break;

            case com.alrolix.house.R.id.fm_details_btn_comment:
                NewsCommentList.start(getContext(), currentBean.getNews_id(), null, "0");
                break;

            // The list dialog is created on the first click and reused afterwards. An exception
            // thrown while showing it is printed and otherwise ignored, so the click cannot crash
            // the screen.
            case com.alrolix.house.R.id.fm_details_btn_list:
                if (dialogFMList == null) {
                    dialogFMList = DialogFMList.newInstance();
                }
                try {
                    dialogFMList.show(getSupportFragmentManager(), "dialogFMList");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener is removed if the connection was made, and the service unbound whenever it
        // was bound. Playback itself is not stopped here.
        if (mService != null) {
            mService.unregisterFMPlayerListener(listener);
        }
        if (isBound) {
            isBound = false;
            unbindService(connection);
        }
        if (dialogFMList != null) {
            dialogFMList.dismissAllowingStateLoss();
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The current tag decides the request. With "collectYes", the favourite is cancelled and the
     * tag cleared; otherwise it is added and the tag set. The icons change only on success. On
     * failure, just the loading indicator is dismissed and the tag is left as it was.
     */
    private void collectNews() {
        if (currentBean == null || TextUtils.isEmpty(currentBean.getNews_id())) {
            return;
        }
        showLoading();
        if (btn_collect.getTag() instanceof CharSequence
                && TextUtils.equals((CharSequence) btn_collect.getTag(), "collectYes")) {
            NewApi.getInstance().collectNewCancel(0, currentBean.getNews_id(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int tag, String message, Headers headers, T t) {
                    btn_collect.setTag(null);
                    dismissLoading();
                    // Uses the same 0.7 scroll threshold as notifyToolBarBg, so the un-favourited
                    // icon matches the toolbar's current white or gray tint.
                    if ((float) scrollView.getScrollY() / picHeight <= 0.7f) {
                        btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no_white);
                    } else {
                        btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no);
                    }
                    btn_collect_bottom.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_house_details_collect_no, 0, 0);
                    ToastUtil.show(R.string.houseDetails_collect_no);
                }

                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }
            });
        } else {
            NewApi.getInstance().collectNew(0, currentBean.getNews_id(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int tag, String message, Headers headers, T t) {
                    btn_collect.setTag("collectYes");
                    dismissLoading();
                    btn_collect.setImageResource(R.mipmap.icon_house_details_collect_yes);
                    btn_collect_bottom.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_house_details_collect_yes, 0, 0);
                    ToastUtil.show(R.string.houseDetails_collect_yes);
                }

                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * A favourited item always shows the filled icon. Otherwise the outline icon is white over a
     * transparent bar and gray over a whitened one, as notifyToolBarBg asks.
     */
    private void notifyCollect(boolean white) {
        if (btn_collect == null) {
            return;
        }
        if (btn_collect.getTag() instanceof CharSequence
                && TextUtils.equals((CharSequence) btn_collect.getTag(), "collectYes")) {
            btn_collect.setImageResource(R.mipmap.icon_house_details_collect_yes);
        } else if (white) {
            btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no_white);
        } else {
            btn_collect.setImageResource(R.mipmap.icon_house_details_collect_no);
        }
    }
}
