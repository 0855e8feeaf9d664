/*
 * Plays one video path either as a live stream or as video on demand, using the player kit SDK,
 * with a timed control bar, a seek bar, play/pause, reload and a full-screen toggle, plus a chat
 * room fragment for live streams. The static start method packs the path, live flag and bean into
 * the intent. loadData reads them back and picks hardware or software decoding. When a bean with a
 * room id is present, initPlayer builds the player, registers an observer, starts playback and
 * attaches the texture view. A handler drives a once-per-second progress tick and a two-second
 * auto-hide of the controls. Exit, back and destroy all call releasePlayer, and a phone call
 * observer stops or starts the player.
 */
package com.alrolix.activity.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.LivePlayerBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.fragment.ChatRoomFragment;
import com.alrolix.receiver.PlayerService;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.VodPlayer;
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceSurfaceView;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.nzme.uikit.R;
import com.nzme.uikit.player.Observer;
import com.nzme.uikit.player.PhoneCallStateObserver;

import java.util.Locale;

/**
 * Handles the exit, play, reload and screen-change buttons itself; the seek bar and phone call
 * state use their own listeners.
 */
public class LivePlayerActivity extends BaseActivity implements View.OnClickListener {

    private TextView failText;
    private View progressBar;

    private ImageView playButton, exitButton;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    /**
     * Shown by showControls and by touch down, and hidden again by handler message 2.
     */
    private View functionLayout;

    private String videoPath;

    /**
     * start() does not put these extras, so when the activity is opened through it both are null
     * and decoding falls back to software.
     */
    private String mediaType;
    private String decodeType;

    private AdvanceSurfaceView surfaceView;
    private AdvanceTextureView textureView;
    private View failLayout;

    /**
     * Holds a VodPlayer for on-demand playback, which is why seeking and pausing check instanceof
     * VodPlayer; releasePlayer sets it to null.
     */
    private LivePlayer player;
    private LivePlayerObserver playerObserver;
    /**
     * Set by the observer's onPrepared; while it is null, updateProgress treats the duration as 0
     * and shows the placeholder total.
     */
    private MediaInfo mediaInfo;

    private boolean isLiveStream = false;
    private boolean hardwareDecode = true;
    /**
     * Not assigned in this class, so it stays false unless a subclass sets it; with software
     * decoding that means PlayerService is used.
     */
    protected boolean disableBackgroundPlay;
    /**
     * Flipped by the screen-change button; it picks the FULL or FIT scale mode and the landscape
     * or portrait orientation.
     */
    private boolean isFullScreen = false;
    private boolean isExiting;

    /**
     * Message 1 is the progress tick and message 2 hides the control bar; the handler is created
     * with the activity, so both run on its thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long position = updateProgress();
                    // The tick re-posts itself, aligned to the next whole second of play time: at
                    // 12345 ms, 12345 % 1000 = 345, so the next tick comes in 655 ms. It keeps
                    // running until message 1 is removed.
                    sendMessageDelayed(obtainMessage(1), 1000 - position % 1000);
                    break;
                case 2:
                    // INVISIBLE rather than GONE keeps the bar's space in the layout.
                    if (functionLayout != null)
                        functionLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    public static void start(Context context,
                             String path,
                             LivePlayerBean bean,
                             boolean isLiveStreaming) {
        // Does nothing for a null context or an empty path; without a bean the activity still
        // opens, but loadData returns before building a player.
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }

        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("isLiveStreaming", isLiveStreaming);
        if (bean != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("bean", bean);
            intent.putExtras(mBundle);
        }
        // Clears any activities stacked above an existing instance of this activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The caller may come from either base activity type, and each one has its own vertical
        // opening animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_live_player;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    private long updateProgress() {
        if (player == null) {
            return 0;
        }

        // Both time texts are formatted from whole milliseconds.
        int position = (int) player.getCurrentPosition();

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        // Duration is 0 before onPrepared or when the seek bar is missing, and then the seek bar
        // is left unchanged.
        long duration = mediaInfo != null && seekBar != null ? mediaInfo.getDuration() : 0;
        if (duration > 0) {
            // The 100L forces long arithmetic so that position * 100 cannot overflow an int; for
            // example, 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
            long pos = position * 100L / duration;
            seekBar.setProgress((int) pos);
        }

        if (totalTimeText != null) {
            if (duration > 0) {
                totalTimeText.setText(formatTime(duration));
            } else {
                totalTimeText.setText("--:--:--");
            }
        }

        // Returned so the handler can align its next tick.
        return position;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.backgroundDrawableResource = R.color.livePlayerBg;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        // Only looks views up; the surface view is not among them.
        failText = (TextView) findViewById(com.alrolix.house.R.id.live_player_tv_fail);
        exitButton = (ImageView) findViewById(com.alrolix.house.R.id.live_player_btn_exit);
        progressBar = findViewById(com.alrolix.house.R.id.live_player_progressBar);
        failLayout = findViewById(com.alrolix.house.R.id.live_player_layout_fail);
        playButton = (ImageView) findViewById(com.alrolix.house.R.id.live_player_btn_play);
        totalTimeText = (TextView) findViewById(com.alrolix.house.R.id.live_player_tv_time_total);
        currentTimeText = (TextView) findViewById(com.alrolix.house.R.id.live_player_tv_time_current);
        seekBar = (SeekBar) findViewById(com.alrolix.house.R.id.live_player_seekbar);
        functionLayout = findViewById(com.alrolix.house.R.id.live_player_layout_function);
        textureView = (AdvanceTextureView) findViewById(com.alrolix.house.R.id.live_texture);
    }

    @Override
    protected void viewLoaded() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered here and unregistered in releasePlayer, also when no player was ever built.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, true);
        totalTimeText.setText("--:--:--");
        currentTimeText.setText("--:--:--");
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.live_player_btn_reload).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.live_player_btn_screen_change).setOnClickListener(this);
        // Enabled only by the VOD observer's onPrepared; the live observer never enables it.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick from moving the thumb while the user drags it, and stops the bar
                // from hiding during the drag.
                handler.removeMessages(1);
                handler.removeMessages(2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only on-demand playback seeks: target ms = duration * progress / 100, for
                // example 200000 * 40 / 100 = 80000. onSeekCompleted restarts the tick.
                if (player instanceof VodPlayer) {
                    ((VodPlayer) player).seekTo((((VodPlayer) player).getDuration() * seekBar.getProgress() / 100L));
                }
                // Restarts the two-second hide that onStartTrackingTouch cancelled.
                showControls();
            }
        });
    }

    @Override
    protected void loadData() {
        mediaType = getIntent().getStringExtra("media_type");
        decodeType = getIntent().getStringExtra("decode_type");
        videoPath = getIntent().getStringExtra("videoPath");
        isLiveStream = getIntent().getBooleanExtra("isLiveStreaming", false);
        // An empty path shows an error toast and closes the activity before anything is built.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Local audio is always software decoded, whatever decode_type says.
        if (TextUtils.equals(mediaType, "localaudio")) {
            decodeType = "software";
        }

        // Any value other than the exact string "hardware", including null, selects software
        // decoding.
        if (TextUtils.equals(decodeType, "hardware")) {
            hardwareDecode = true;
        } else {
            hardwareDecode = false;
        }

        LivePlayerBean bean = (LivePlayerBean) getIntent().getSerializableExtra("bean");
        // With no bean or an empty room id the method ends here. player stays null, the controls
        // are never shown, and the play and screen-change buttons return early.
        if (bean == null || TextUtils.isEmpty(bean.getRoom_id())) {
            return;
        }

        // Live streams get the chat fragment and hide the on-demand bar with its seek bar and
        // times; on-demand playback keeps that bar visible.
        if (isLiveStream) {
            addChatFragment(bean, bean.getRoom_id());
            findViewById(com.alrolix.house.R.id.live_player_layout_vod).setVisibility(View.INVISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.live_player_layout_vod).setVisibility(View.VISIBLE);
        }

        initPlayer();

        showControls();
    }

    /**
     * 取播放器实例
     */
    private void initPlayer() {
        // Initialises the SDK with default options on every call, before building the player.
        SDKOptions options = new SDKOptions();
        PlayerManager.init(BaseApplication.getInstance(), options);
        VideoOptions videoOptions = new VideoOptions();
        videoOptions.hardwareDecode = hardwareDecode;
        videoOptions.isPlayLongTimeBackground = !disableBackgroundPlay;
        // Live streams buffer for low latency, while on-demand playback buffers to smooth out
        // jitter.
        if (isLiveStream) {
            videoOptions.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;
        } else {
            videoOptions.bufferStrategy = VideoBufferStrategy.ANTI_JITTER;
        }

        if (isLiveStream) {
            player = PlayerManager.buildLivePlayer(this, videoPath, videoOptions);
        } else {
            player = PlayerManager.buildVodPlayer(this, videoPath, videoOptions);
        }
        // The observer must exist before startPlayback, because startPlayback only registers it
        // when it is non-null. The render view is attached after playback has started.
        startPlayerService();
        createPlayerObserver();
        startPlayback();

        //设置渲染View
        attachRenderView(VideoScaleMode.FIT);
    }

    private void attachRenderView(VideoScaleMode mode) {
        // Uses the surface view when one is set, otherwise the texture view from initView.
        if (surfaceView == null) {
            player.setupRenderView(textureView, mode);
        } else {
            player.setupRenderView(surfaceView, mode);
        }
    }

    /**
     * 启动流程
     */
    private void startPlayback() {
        // Also used by reload, which unregisters the observer first so that this registration is
        // not added twice.
        if (player == null) {
            return;
        }

        //注册监听
        if (playerObserver != null) {
            player.registerPlayerObserver(playerObserver, true);
        }

        //开始播放
        handler.sendEmptyMessage(1);
        // The tick is queued before start so the time texts update from the first loop pass
        // onward.
        player.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Passes the live flag so the SDK can resume the stream type correctly.
            player.onActivityResume(isLiveStream);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hands the player to the background service before the SDK is told the activity stopped.
        onStopPlayerService();
        if (player != null) {
            player.onActivityStop(isLiveStream);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit steps as the exit button, and then the default back handling.
        isExiting = true;
        baseFinish();
        playCloseAnimation();
        // The player is released on back press and again in onDestroy; releasePlayer returns early
        // once player is null, so the second call only unregisters the phone observer again.
        releasePlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers closes that do not go through back or exit.
        releasePlayer();
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Runs before the null check, so every call unregisters the phone observer.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(phoneCallObserver, false);
        if (player == null) {
            return;
        }

        // Teardown order: stop callbacks reaching the views, detach the render view, free the
        // texture surface, stop the player, then clear both handler messages so no tick or hide
        // runs afterwards. Because player is set to null, a later call returns before touching
        // textureView, which is also null by then.
        if (playerObserver != null) {
            player.registerPlayerObserver(playerObserver, false);
        }
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;
        player.stop();
        player = null;
        stopPlayerService();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 格式化时间
     *
     *
     * @return 00:00:00
     */
    private static String formatTime(long time) {
        // Rounds milliseconds to the nearest second, so 59500 ms gives 60 s and shows 00:01:00,
        // and 3725000 ms shows 01:02:05. Hours do not wrap, so 100 hours shows as 100.
        int totalSeconds = (int) ((time / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }


    /**
     * 软解时开启后台服务
     */
    private void startPlayerService() {
        // The service is only used for software decoding with background play allowed.
        if (!hardwareDecode && !disableBackgroundPlay) {
            PlayerService.startPlayerService(this);
        }
    }

    /**
     * 停止服务
     */
    private void stopPlayerService() {
        // Uses the same condition as startPlayerService so that stopping always pairs with
        // starting.
        if (!hardwareDecode && !disableBackgroundPlay) {
            PlayerService.stopPlayerService(this);
            player = null;
        }
    }

    private void onStopPlayerService() {
        // Runs from onStop under the same condition; player may already be null here.
        if (!hardwareDecode && !disableBackgroundPlay) {
            PlayerService.attachPlayer(player);
        }
    }

    /**
     * 显示聊天室
     *
     */
    private void addChatFragment(LivePlayerBean bean, String chatroomId) {
        // Tagged "chatRoom" in the live_player_fragment container; commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(com.alrolix.house.R.id.live_player_fragment, ChatRoomFragment.newInstance(bean, chatroomId), "chatRoom")
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.live_player_btn_exit:
                // Same steps as onBackPressed, without the default back handling.
                isExiting = true;
                baseFinish();
                playCloseAnimation();
                releasePlayer();
                break;
            case com.alrolix.house.R.id.live_player_btn_play:
                if (player == null) {
                    return;
                }
                // Pausing an on-demand video keeps its position, while a live stream is stopped.
                // The icon switches to play and the tick stops.
                if (player.isPlaying()) {
                    playButton.setImageResource(R.mipmap.icon_live_player_play);

                    if (player instanceof VodPlayer) {
                        ((VodPlayer) player).pause();
                    } else {
                        player.stop();
                    }

                    handler.removeMessages(1);
                } else {
                    // Resuming switches the icon to pause, starts the player and restarts the
                    // tick.
                    playButton.setImageResource(R.mipmap.icon_live_player_pause);

                    player.start();

                    handler.sendEmptyMessage(1);
                }
                break;
            case com.alrolix.house.R.id.live_player_btn_reload:
                // Reuses the same player instance; if player is null, startPlayback returns and
                // only the fail layout is hidden.
                failLayout.setVisibility(View.GONE);
                if (player != null && playerObserver != null) {
                    player.registerPlayerObserver(playerObserver, false);
                }
                handler.removeMessages(1);
                startPlayback();
                break;
            case com.alrolix.house.R.id.live_player_btn_screen_change:
                if (player == null) {
                    return;
                }
                // Detaches the render view before changing the scale mode, then attaches it again.
                player.setupRenderView(null, VideoScaleMode.NONE);
                // Toggles between FIT and FULL, sets that mode on the player, re-attaches the
                // render view with it, and changes the orientation to match.
                if (isFullScreen) {
                    isFullScreen = false;
                    player.setVideoScaleMode(VideoScaleMode.FIT);
                } else {
                    isFullScreen = true;
                    player.setVideoScaleMode(VideoScaleMode.FULL);
                }
                attachRenderView(isFullScreen ? VideoScaleMode.FULL : VideoScaleMode.FIT);
                applyScreenMode();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 显示视频操作栏
     */
    private void showControls() {
        // Shows the bar and schedules message 2 to hide it after 2000 ms.
        if (functionLayout != null)
            functionLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(2, 2000);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down keeps the bar visible by cancelling the hide; lifting or cancelling the
        // touch schedules it again after 2000 ms. The event is still passed to the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (functionLayout != null)
                    functionLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(2);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(2, 2000);
                break;
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessageDelayed(2, 2000);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 获取点播或者直播播放监听
     */
    private void createPlayerObserver() {
        // The on-demand observer also enables the seek bar, restarts the tick after a seek and
        // stops the tick on error; the live observer does none of these.
        if (!isLiveStream) {
            playerObserver = new VodPlayerObserver() {
                @Override
                public void onPreparing() {
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPrepared(MediaInfo mediaInfo) {
                    // Stored so that updateProgress can read the duration.
                    LivePlayerActivity.this.mediaInfo = mediaInfo;
                    if (seekBar != null)
                        seekBar.setEnabled(true);
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onHttpResponseInfo(int code, String header) {

                }

                @Override
                public void onDecryption(int progress) {

                }

                @Override
                public void onSeekCompleted() {
                    // Restarts the tick, which onStartTrackingTouch had removed.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onBuffering(int value) {
                }

                @Override
                public void onCurrentPlayProgress(long currentPosition, long duration,
                                                  float percent, long speed) {

                }

                @Override
                public void onError(int error, int extra) {
                    // Shows the fail layout with the error code put into the string's {value}
                    // placeholder; stopping the tick freezes the time texts.
                    failLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    failText.setText(MyApplication.getResString(R.string.live_player_fial)
                            .replace("{value}", String.valueOf(error)));
                    handler.removeMessages(1);
                }

                @Override
                public void onCompletion() {
                }

                @Override
                public void onAudioVideoUnsync() {

                }

                @Override
                public void onFirstVideoRendered() {

                }

                @Override
                public void onFirstAudioRendered() {

                }

                @Override
                public void onVideoDecoderOpen(int value) {

                }

                @Override
                public void onBufferingStart() {

                }

                @Override
                public void onBufferingEnd() {

                }

                @Override
                public void onNetStateBad() {

                }

                @Override
                public void onStateChanged(StateInfo stateInfo) {
                    if (stateInfo == null) {
                        return;
                    }

                    // Cause code -10103 shows the tips_http_Error toast; -10104 shows
                    // live_player_finish and closes the activity. Any other cause code is ignored.
                    if (stateInfo.getCauseCode() == -10103) {
                        ToastUtil.show(R.string.tips_http_Error);
                    }

                    if (stateInfo.getCauseCode() == -10104) {
                        ToastUtil.show(R.string.live_player_finish);
                        baseFinish();
                        playCloseAnimation();
                    }
                }
            };
        } else {
            // Live streams have no seek bar to enable, and on error this observer leaves the tick
            // running.
            playerObserver = new LivePlayerObserver() {
                @Override
                public void onPreparing() {
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPrepared(MediaInfo mediaInfo) {
                    LivePlayerActivity.this.mediaInfo = mediaInfo;
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onHttpResponseInfo(int code, String header) {

                }

                @Override
                public void onBuffering(int value) {

                }

                @Override
                public void onError(int error, int extra) {
                    failLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    failText.setText(MyApplication.getResString(R.string.live_player_fial)
                            .replace("{value}", String.valueOf(error)));
                }

                @Override
                public void onFirstVideoRendered() {

                }

                @Override
                public void onFirstAudioRendered() {

                }

                @Override
                public void onVideoDecoderOpen(int value) {

                }

                @Override
                public void onBufferingStart() {

                }

                @Override
                public void onBufferingEnd() {

                }

                @Override
                public void onStateChanged(StateInfo stateInfo) {
                    if (stateInfo == null) {
                        return;
                    }

                    // Same cause code handling as the on-demand observer.
                    if (stateInfo.getCauseCode() == -10103) {
                        ToastUtil.show(R.string.tips_http_Error);
                    }

                    if (stateInfo.getCauseCode() == -10104) {
                        ToastUtil.show(R.string.live_player_finish);
                        baseFinish();
                        playCloseAnimation();
                    }
                }
            };
        }
    }

    private void applyScreenMode() {
        // Full screen requests landscape and sets FLAG_FULLSCREEN; otherwise it requests portrait,
        // and setFlags(0, mask) clears that flag.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // 0: call idle, resume playback; 1: incoming call, stop playback
    private Observer<Integer> phoneCallObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer phoneStatus) {
            // The Integer is unboxed for each comparison, so a null status throws; any status
            // other than 0 or 1 is ignored.
            if (phoneStatus == 0) {
                if (player != null) {
                    player.start();
                }
            } else if (phoneStatus == 1) {
                if (player != null) {
                    player.stop();
                }
            }
        }
    };

}
