/*
 * Bound Android service that holds an FM play list and drives the shared FMPlayer singleton
 * through it. Clients bind through LocalBinder, install a list with setPlayList, then call start,
 * next, up, pause or restart, and each of these is reported to the registered FMPlayerListener
 * observers. Playback only starts from a file already in FMCache. When the current item is
 * missing, preloadCache downloads the first uncached item of a three-item window. The download
 * callback then continues the window and starts playback if the downloaded item is still current.
 * When a track completes, the player callback moves to the next item after a short handler delay.
 */
package com.alrolix.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alrolix.audiorecorder.player.OnPlayListener;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FMApi;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.bean.NewsFMIntroBean;
import com.alrolix.baseutils.cache.FMCache;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.okhttp.callback.FileCallBack;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.utils.FMPlayer;
import com.alrolix.view.FloatingServiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

public class FMService extends Service {

    /**
     * Set by bindingFMService and only read back through the getters; playback does not use them.
     */
    private NewsFMBannerBean bannerBean;
    private NewsFMCategoryBean categoryBean;
    /**
     * Notified in registration order; registerFMPlayerListener keeps out nulls and duplicates.
     */
    private List<FMPlayerListener> observers = new ArrayList<>();

    /**
     * Service-owned copy: setPlayList clears and refills it rather than keeping the caller's list.
     * Index 0 may be a synthetic intro item with id "-1".
     */
    private List<NewsFMBean> list = new ArrayList<>();
    private int currentPlayIndex = 0;
    /**
     * Width of the cache window counted from the current index, e.g. current index 4 checks
     * indices 4, 5 and 6.
     */
    private int preloadCacheMax = 3;
    private int preloadNetworkMax = 5;
    /**
     * True from the moment a FMDownloadListener is built until its onError or onResponse runs;
     * start reads it so it does not begin a second preload while one is in flight.
     */
    private boolean isDownloadCacheing = false;

    private LocalBinder binder = new LocalBinder();
    private static final int WHAT_COMPLETION_NEXT = 6;
    // The listener set on the shared player; KnowledgeService sets its own on the same player.
    private OnPlayListener playListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, so
     * next() runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_COMPLETION_NEXT) {
                next();
            }
        }
    };

    /**
     * On API 26 and later, registers a low-importance channel and promotes the service to the
     * foreground with a bare notification; on older versions it does nothing.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "alrolix_fm_id";// 渠道id
            String channelName = "alrolix_fm";// 渠道名称
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);// 创建渠道
            notificationManager.createNotificationChannel(channel);// 注册渠道
            Notification notification = new Notification.Builder(this, channelId).build();// 构建通知
            startForeground(0x1234, notification);// 设置前台服务
        }
    }

    @Nullable
    private String getVoiceFilePath() {
        // The cache key is the last path segment of the audio URL, so ".../a/clip.mp3" looks up
        // "clip.mp3". A null result means the file must be downloaded first.
        if (list != null
                && currentPlayIndex >= 0 && currentPlayIndex < list.size()
                && list.get(currentPlayIndex) != null
                && !TextUtils.isEmpty(list.get(currentPlayIndex).getAudio())) {
            String[] strings = list.get(currentPlayIndex).getAudio().split("/");
            if (strings.length == 0) {
                return null;
            }
            String fileName = strings[strings.length - 1];
            if (FMCache.isExist(fileName)) {
                return FMCache.getFMFile(fileName).toString();
            }
        }
        return null;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FMService.class);
    }

    /**
     * 预加载后三位的音频
     */
    private void preloadCache() {
        if (list == null) {
            return;
        }
        // Cancels any OkHttp requests tagged "downloadFM" before scanning the new window.
        OkHttpUtils.getInstance().cancelTag("downloadFM");
        for (int i = currentPlayIndex; i < (currentPlayIndex + preloadCacheMax); i++) {
            // Out-of-range indices are skipped, so near the end of the list the window shrinks,
            // e.g. only one index when the current item is the last.
            if (i < list.size() && i >= 0) {
                NewsFMBean bean = list.get(i);
                if (bean == null || TextUtils.isEmpty(bean.getAudio())) {
                    continue;
                }
                String[] strings = bean.getAudio().split("/");
                if (strings.length == 0) {
                    return;
                }
                String fileName = strings[strings.length - 1];
                // At most one download is issued per call; the method returns after it, and
                // onResponse calls preloadCache again to move on to the next missing item.
                if (!FMCache.isExist(fileName)) {
                    for (FMPlayerListener observer : observers) {
                        observer.onBufferingStart(bean, i);
                    }
                    LogUtils.logFM("缓存开始了！");
                    FMApi.download(bean.getAudio(), new FMDownloadListener(FMCache.getCachePath(), fileName, bean, i));
                    return;
                } else {
                    // Fires at the last index of the window, i = currentPlayIndex + 2.
                    if (i + 1 == currentPlayIndex + preloadCacheMax) {
                        for (FMPlayerListener observer : observers) {
                            observer.onBufferingAllEnd();
                        }
                    }
                }
            }
        }
        // Reached only when no download was issued, i.e. every in-range item of the window was
        // cached or had no audio.
        FMCache.refreshFMCacheSize();
    }

    /**
     * Keeps a reference to the new listener so onDestroy can detach only its own. start calls this
     * again so the service takes the player back if another listener was installed.
     */
    private void setPlayListener() {
        FMPlayer.getInstance().setOnPlayListener(playListener = new OnPlayListener() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                // With a single item, next wraps to index 0 and reloads the same track, and pause
                // then stops it instead of looping.
                if (list.size() == 1) {
                    next();
                    pause();
                } else {
                    // With several items, the next track starts 1500 ms after completion;
                    // onDestroy drops a pending message.
                    mHandler.sendEmptyMessageDelayed(WHAT_COMPLETION_NEXT, 1500L);
                }
            }

            @Override
            public void onInterrupt() {

            }

            @Override
            public void onError(String msg) {
                for (FMPlayerListener observer : observers) {
                    observer.onPlayError();
                }
            }

            @Override
            public void onPlaying(long currentPosition) {
                LogUtils.logFM("currentPosition:" + currentPosition);
                long duration = 0L;
                NewsFMBean bean = getCurrentPlayBean();
                try {
                    // The bean's duration is in seconds, so it is scaled to milliseconds. A null
                    // bean or unparseable text throws here, which is caught so the player's own
                    // duration can be used instead.
                    duration = Long.valueOf(bean.getDuration()) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (duration <= 0) {
                    duration = FMPlayer.getInstance().getDuration();
                }
                // Uses long division, so progress is a whole percent: position 30000 of duration
                // 120000 gives 25. An unknown duration reports 100.
                float progress = duration > 0 ? (100 * currentPosition / duration) : 100;
                for (FMPlayerListener observer : observers) {
                    observer.onCurrentPlayProgress(currentPosition, duration, progress);
                }
            }
        });
    }

    public void bindingFMService(NewsFMBannerBean bannerBean, NewsFMCategoryBean categoryBean) {
        this.bannerBean = bannerBean;
        this.categoryBean = categoryBean;
    }

    /**
     * Leaves currentPlayIndex and the player untouched.
     */
    public void clearPlayList() {
        list.clear();
    }

    public NewsFMBannerBean getBannerBean() {
        return bannerBean;
    }

    public NewsFMCategoryBean getCategoryBean() {
        return categoryBean;
    }

    public NewsFMBean getCurrentPlayBean() {
        if (list != null
                && currentPlayIndex < list.size()
                && currentPlayIndex >= 0
                && list.get(currentPlayIndex) != null) {
            return list.get(currentPlayIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the live internal list, so changes by the caller alter the play list.
     */
    public List<NewsFMBean> getPlayList() {
        return list;
    }

    public boolean isPlaying() {
        return FMPlayer.getInstance().isPlaying();
    }

    public void next() {
        // Wraps past the end to 0. An empty list ends at index 0, start does nothing, and
        // observers still get onNext with a null bean.
        currentPlayIndex++;
        if (currentPlayIndex >= list.size()) {
            currentPlayIndex = 0;
        }
        start();
        preloadCache();
        for (FMPlayerListener observer : observers) {
            observer.onNext(getCurrentPlayBean(), currentPlayIndex);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logFM("新建了Service");
        setPlayListener();
        LogUtils.logFM("initPlayer");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending auto-advance so next() does not fire after the service is gone.
        mHandler.removeMessages(WHAT_COMPLETION_NEXT);
        // Clears the player's listener only if it is still this service's, leaving any other
        // service's listener in place.
        if (FMPlayer.getInstance().getOnPlayListener() == playListener) {
            FMPlayer.getInstance().setOnPlayListener(null);
        }
        stopForeground(true);
        LogUtils.logFM("FM 服务销毁了");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void pause() {
        // Observers hear about the pause before the player is paused. The analytics event is
        // logged only when a current item exists.
        for (FMPlayerListener observer : observers) {
            observer.onPausePlay(getCurrentPlayBean(), currentPlayIndex);
        }
        FMPlayer.getInstance().pause();
        if (getCurrentPlayBean() != null) {
            GoogleAnalyticsUtils.logFmEvent("stop_audio", getCurrentPlayBean().getId());
        }
    }

    public void registerFMPlayerListener(FMPlayerListener listener) {
        if (observers != null && listener != null) {
            if (!observers.contains(listener)) {
                observers.add(listener);
            }
        }
    }

    /**
     * Resumes through FMPlayer.restart without setting a new data source, unlike start.
     */
    public void restart() {
        for (FMPlayerListener observer : observers) {
            observer.onStartPlay(getCurrentPlayBean(), currentPlayIndex);
        }
        FMPlayer.getInstance().restart();
        if (getCurrentPlayBean() != null) {
            GoogleAnalyticsUtils.logFmEvent("play_audio", getCurrentPlayBean().getId());
        }
    }

    public void seekTo(long time) {
        // Narrows the millisecond position to int before seeking.
        FMPlayer.getInstance().seekTo((int) time);
    }

    public void setPlayList(List<NewsFMBean> list, int currentPlayIndex) {
        setPlayList(list, currentPlayIndex, null);
    }

    public void start() {
        start(currentPlayIndex);
    }

    public void unregisterFMPlayerListener(FMPlayerListener listener) {
        if (observers != null && listener != null) {
            if (observers.contains(listener)) {
                observers.remove(listener);
            }
        }
    }

    /**
     * Unlike next, this does not wrap around at the start of the list.
     */
    public void up() {
        currentPlayIndex--;
        start();
    }

    /**
     * Its currentPlayIndex field hides the outer one and holds the index of the item being
     * downloaded, not the index being played.
     */
    private class FMDownloadListener extends FileCallBack {
        private NewsFMBean bean;
        private int currentPlayIndex;

        public FMDownloadListener(String destFileDir, String destFileName, NewsFMBean bean, int currentPlayIndex) {
            super(destFileDir, destFileName);
            this.bean = bean;
            this.currentPlayIndex = currentPlayIndex;
            isDownloadCacheing = true;
        }

        @Override
        public void onError(Call call, Exception e, int id) {

            LogUtils.logFM("缓存失败了！" + e.getMessage());
            isDownloadCacheing = false;
            NewsFMBean newsFMBean = getCurrentPlayBean();
            // Reports an error only when the request was not cancelled and the failed item is the
            // one now selected, compared by id. Failures while prefetching later items stay
            // silent.
            if ((call == null || !call.isCanceled()) && newsFMBean != null && bean != null
                    && TextUtils.equals(bean.getId(), newsFMBean.getId())) {
                for (FMPlayerListener observer : observers) {
                    observer.onPlayError();
                }
            }
        }

        @Override
        public void onResponse(File response, Headers headers, int id) {
            LogUtils.logFM("缓存成功了！" + response.getAbsolutePath());

            isDownloadCacheing = false;
            // Continues the window before notifying, so the next missing item starts downloading
            // right away.
            preloadCache();
            for (FMPlayerListener observer : observers) {
                observer.onBufferingEnd(bean, currentPlayIndex);
            }

            NewsFMBean newsFMBean = getCurrentPlayBean();
            // Starts playback only if the downloaded item is still the selected one; a prefetch of
            // a later item just sits in the cache.
            if (newsFMBean != null && bean != null
                    && !TextUtils.isEmpty(newsFMBean.getAudio())
                    && TextUtils.equals(bean.getId(), newsFMBean.getId())) {
                start();
            }
        }
    }

    public void setPlayList(List<NewsFMBean> list, int currentPlayIndex, NewsFMIntroBean introBean) {
        // A null list leaves the current list and index unchanged and only reports an error.
        if (list == null) {
            for (FMPlayerListener observer : observers) {
                observer.onPlayError();
            }
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        // The index is stored before the intro is prepended, so afterwards index 0 selects the
        // intro and index 2 selects the caller's item 1.
        this.currentPlayIndex = currentPlayIndex;
        if (introBean != null && !TextUtils.isEmpty(introBean.getAudio())) {
            NewsFMBean bean = new NewsFMBean();
            bean.setId("-1");
            bean.setAudio(introBean.getAudio());
            this.list.add(0, bean);
        }
        // Only prefetches; playback waits for a start call.
        preloadCache();
    }

    public void start(int index) {
        // Indices at or past the end are ignored.
        if (index >= list.size()) {
            return;
        }

        FloatingServiceView.get().show(FloatingServiceView.SHOW_TAG.FM);
        setPlayListener();

        currentPlayIndex = index;
        String filePath = getVoiceFilePath();
        // When the file is not cached yet, this returns without playing. Playback then begins from
        // FMDownloadListener.onResponse once the download finishes.
        if (TextUtils.isEmpty(filePath)) {
            if (!isDownloadCacheing) {
                preloadCache();
            }
            return;
        }
        FMPlayer.getInstance().setDataSource(filePath);
        FMPlayer.getInstance().start();
        for (FMPlayerListener observer : observers) {
            observer.onStartPlay(getCurrentPlayBean(), currentPlayIndex);
        }
        if (getCurrentPlayBean() != null) {
            GoogleAnalyticsUtils.logFmEvent("play_audio", getCurrentPlayBean().getId());
        }
    }

    /**
     * Hands in-process clients a direct reference to the running service.
     */
    public class LocalBinder extends Binder {
        public FMService getService() {
            return FMService.this;
        }
    }

}
