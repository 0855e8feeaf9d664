/*
 * Plays one audio source at a time through a MediaPlayer and reports progress and lifecycle events
 * to an OnPlayListener. A caller sets the source with setDataSource and calls start. start
 * releases any previous player, requests transient audio focus, then builds, prepares and starts a
 * new one. A main-looper handler then calls onPlaying once per interval until pause, completion,
 * error or stop ends it. endPlay does the teardown for completion, error and stop: it abandons
 * focus, releases the player and cancels the progress messages.
 */
package com.alrolix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alrolix.audiorecorder.player.OnPlayListener;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.cache.KnowLedgeCache;
import com.alrolix.baseutils.db.KnowledgeDownloadHelper;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.video_cache.HttpProxyCacheUtil;

import java.io.File;

public class FMPlayer {
    private static final int WHAT_COUNT_PLAY = 0;
    private static final int WHAT_DECODE_SUCCEED = 1;
    private static final int WHAT_DECODE_FAILED = 2;
    /**
     * Instance returned by getInstance, built on the application context; volatile so the
     * double-checked lock publishes it fully.
     */
    private static volatile FMPlayer player;
    private AudioManager audioManager;

    private String mAudioFile;
    /**
     * Period between onPlaying callbacks, in milliseconds.
     */
    private long mIntervalTime = 1000;
    private MediaPlayer mPlayer;
    private OnPlayListener mListener;
    private int audioStreamType = AudioManager.STREAM_MUSIC;

    public FMPlayer(Context context, String filePath, OnPlayListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mAudioFile = filePath;
        this.mListener = listener;
    }

    public FMPlayer(Context context) {
        this(context, null, null);
    }

    /**
     * Runs on the main looper, so listener callbacks from progress messages arrive on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_COUNT_PLAY:
                    // Each message reports the position and schedules the next one, so the chain
                    // ends only when WHAT_COUNT_PLAY is removed.
                    if (mListener != null)
                        mListener.onPlaying(mPlayer.getCurrentPosition());
                    sendEmptyMessageDelayed(WHAT_COUNT_PLAY, mIntervalTime);
                    break;
                case WHAT_DECODE_SUCCEED:
                    startInner();
                    break;
                case WHAT_DECODE_FAILED:
                    LogUtils.logFM("convert() error: " + mAudioFile);
                    break;
            }
        }
    };

    /**
     * Only marks the file for deletion when the JVM exits; mAudioFile must be non-null or the File
     * constructor throws.
     */
    private void deleteOnExit() {
        File file = new File(mAudioFile);
        if (file.exists())
            file.deleteOnExit();
    }

    private void endPlay() {
        // Focus is abandoned even when no player exists, so startPlay can call this before every
        // start.
        this.audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mPlayer != null) {
            // stop throws IllegalStateException in some player states, for example before prepare
            // has succeeded; catching it lets release still run.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
            mHandler.removeMessages(WHAT_COUNT_PLAY);
        }
    }

    public static FMPlayer getInstance() {
        if (player == null) {
            synchronized (FMPlayer.class) {
                if (player == null)
                    player = new FMPlayer(BaseApplication.getInstance());
            }
        }
        return player;
    }


    private void startInner() {
        // Builds a new player on each call; the previous one must already be released, as
        // startPlay does through endPlay.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);
        mPlayer.setAudioStreamType(audioStreamType);
        // Music plays through the loudspeaker; any other stream type turns the speakerphone off.
        if (audioStreamType == AudioManager.STREAM_MUSIC) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.logFM("player:onPrepared");
                mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
                if (mListener != null)
                    mListener.onPrepared();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.logFM("player:onCompletion");
                endPlay();
                if (mListener != null)
                    mListener.onCompletion();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.logFM(String.format("player:onOnError what:%d extra:%d", what, extra));
                endPlay();
                if (mListener != null)
                    mListener.onError(String.format("OnErrorListener what:%d extra:%d", what, extra));
                return true;
            }
        });

        try {
            // A missing source is reported through onError after the player just created is
            // released.
            if (mAudioFile == null) {
                endPlay();
                if (mListener != null)
                    mListener.onError("no datasource");
                return;
            }
            if (mAudioFile.startsWith("http://") || mAudioFile.startsWith("https://")) { // 是网络资源
                // A remote URL plays from its finished download if there is one, otherwise through
                // the local caching proxy's URL.
                if (KnowledgeDownloadHelper.INSTANCE.isDownloadDone(mAudioFile)) {
                    mPlayer.setDataSource(KnowLedgeCache.getFile(mAudioFile).toString());
                } else {
                    String tmpFilePath = HttpProxyCacheUtil.getCacheServer().getProxyUrl(mAudioFile);
                    mPlayer.setDataSource(tmpFilePath);
                }
            } else {
                mPlayer.setDataSource(mAudioFile);
            }
            // prepare blocks the calling thread until the source is ready, and for a proxied
            // stream that includes network time; any failure goes to the catch and is reported
            // through onError.
            mPlayer.prepare();
            mPlayer.start();
            LogUtils.logFM("player:start ok---->" + mAudioFile);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logFM("player:onOnError Exception\n" + e.toString());
            endPlay();
            if (mListener != null)
                mListener.onError("Exception\n" + e.toString());
        }
    }

    private void startPlay() {
        LogUtils.logFM("start() called");
        endPlay();
        startInner();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public OnPlayListener getOnPlayListener() {
        return mListener;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pause() {
        // Also cancels the progress messages, so no onPlaying callbacks arrive while paused.
        if (mPlayer == null || !isPlaying())
            return;
        mPlayer.pause();
        mHandler.removeMessages(WHAT_COUNT_PLAY);
    }

    /**
     * Only resumes a paused player. After completion, error or stop the player is null, so this
     * does nothing and start is needed.
     */
    public void restart() {
        if (mPlayer == null || isPlaying())
            return;
        mPlayer.start();
        mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
    }

    public void seekTo(int msec) {
        if (mPlayer == null)
            return;
        mPlayer.seekTo(msec);
    }

    /**
     * Only records the source; the change takes effect on the next start.
     */
    public void setDataSource(String dataSource) {
        if (!TextUtils.equals(dataSource, mAudioFile)) {
            LogUtils.logFM("start play audio file" + dataSource);
            mAudioFile = dataSource;
        }
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void start() {
        this.audioStreamType = AudioManager.STREAM_MUSIC;
        startPlay();
    }

    /**
     * onInterrupt fires only when a player existed, so stopping an idle player reports nothing.
     */
    public void stop() {
        if (mPlayer != null) {
            endPlay();
            if (mListener != null)
                mListener.onInterrupt();
        }
    }

    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Full and transient loss both stop and release playback, which is not resumed when
            // focus returns. Ducking lowers the volume to 10%, and regaining focus restores it.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN://获得音频焦点长期播放
                    if (isPlaying()) {
                        mPlayer.setVolume(1f, 1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: //失去音频焦点停止播放
                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //暂时失去音频焦点停止播放
                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //瞬间失去焦点,必须减低音量,不能停止播放
                    if (isPlaying()) {
                        mPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
            }
        }
    };

}
