/*
 * Plays a playlist of knowledge items through the shared FMPlayer singleton and runs a download
 * queue that moves one item at a time. Clients reach both through the LocalBinder. A client loads
 * items with setPlayList and then calls start. When an item completes, playback moves on through
 * next, which wraps to the first item and may fetch another page of the topic and append it to the
 * same list. Registered KnowledgePlayerListener observers get start, pause, next, progress, end
 * and error events, and a per-topic title clip may play before an item, during which pause is
 * ignored. Downloads wait in list_download and advance through a broadcast receiver that reacts to
 * each finished or failed transfer.
 */
package com.alrolix.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alrolix.audiorecorder.player.OnPlayListener;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.KnowledgeApi;
import com.alrolix.baseutils.bean.KnowledgeDetailsBean;
import com.alrolix.baseutils.bean.KnowledgeListBean;
import com.alrolix.baseutils.cache.KnowLedgeCache;
import com.alrolix.baseutils.db.KnowledgeDownloadDb;
import com.alrolix.baseutils.db.KnowledgeDownloadHelper;
import com.alrolix.baseutils.db.KnowledgeTitlePlayerDb;
import com.alrolix.baseutils.db.KnowledgeTitlePlayerHelper;
import com.alrolix.baseutils.download.DownloadHelper;
import com.alrolix.baseutils.download.FileInfo;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.listener.KnowledgePlayerListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.FMPlayer;
import com.alrolix.view.FloatingServiceView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class KnowledgeService extends Service {

    /**
     * Observers are notified in registration order; registerPlayerListener keeps out nulls and
     * duplicates.
     */
    private List<KnowledgePlayerListener> observers = new ArrayList<>();
    private String topicsId;
    /**
     * Last page of the topic already loaded into list; a negative value stops any further page
     * fetches.
     */
    private int topicsPage = 0;
    /**
     * Not bounds-checked when assigned, so every reader compares it with list.size() first.
     */
    private int currentPlayIndex = 0;
    /**
     * Owned playlist: setPlayList replaces its contents and each loaded page is appended to it.
     */
    private List<KnowledgeListBean> list = new ArrayList<>();

    /**
     * True while a title clip plays instead of a list item; pause() returns early while it is set,
     * and start() clears it on each attempt.
     */
    private boolean isPlayingTitle = false;


    public static Intent start(Context context) {
        Intent intent = new Intent(context, KnowledgeService.class);
        context.startService(intent);
        return intent;
    }

    private LocalBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        setPlayListener();
        initDownload();
    }

    public class LocalBinder extends Binder {
        public KnowledgeService getService() {
            return KnowledgeService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        unregisterReceiver(receiver);
    }

    /**
     * Returns null rather than throwing when the index is past the end or the slot holds null, so
     * callers and observers must accept a null bean.
     */
    public KnowledgeListBean getCurrentPlayBean() {
        if (list != null && currentPlayIndex < list.size()) {
            if (list.get(currentPlayIndex) != null) {
                return list.get(currentPlayIndex);
            }
        }
        return null;
    }

    private void setPlayListener() {
        FMPlayer.getInstance().setOnPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompletion() {
                // A single-item list ends playback: the topic is dropped so no page is fetched,
                // and the index resets to 0. Longer lists advance and wrap through next().
                if (list.size() == 1) {
                    topicsId = null;
                    for (KnowledgePlayerListener listener : observers) {
                        listener.onPlayEnd();
                    }
                    currentPlayIndex = 0;
                } else {
                    next();
                }
            }

            @Override
            public void onInterrupt() {

            }

            @Override
            public void onError(String error) {
                for (KnowledgePlayerListener listener : observers) {
                    listener.onPlayError();
                }
            }

            @Override
            public void onPlaying(long currentPosition) {
                LogUtils.logFM("currentPosition:" + currentPosition);
                KnowledgeListBean bean = getCurrentPlayBean();
                long duration = 0;
                // A null bean or a non-numeric duration string throws here and leaves duration at
                // 0, so the player's own duration is used instead.
                try {
                    duration = Long.valueOf(bean.getDuration()) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (duration <= 0) {
                    duration = FMPlayer.getInstance().getDuration();
                }
                // Stays 100 when no duration is known; otherwise it is an integer percent, e.g. a
                // bean duration "120" becomes 120000 and position 30000 gives 100*30000/120000 =
                // 25.
                float progress = 100;
                if (duration > 0) {
                    progress = (100 * currentPosition / duration);
                }
                for (KnowledgePlayerListener listener : observers) {
                    listener.onCurrentPlayProgress(currentPosition, duration, progress);
                }
            }
        });

    }

    public void pause() {
        // A title clip cannot be paused; for a list item, observers are told before the player
        // pauses.
        if (isPlayingTitle) {
            return;
        }
        for (KnowledgePlayerListener listener : observers) {
            listener.onPausePlay(getCurrentPlayBean(), currentPlayIndex);
        }
        FMPlayer.getInstance().pause();
    }

    public void restart() {
        for (KnowledgePlayerListener listener : observers) {
            listener.onStartPlay(getCurrentPlayBean(), currentPlayIndex);
        }
        FMPlayer.getInstance().restart();
    }

    public boolean isPlaying() {
        return FMPlayer.getInstance().isPlaying();
    }

    /**
     * Copies the given items, so later changes to the caller's list do not reach the playlist; an
     * index past the end makes start() return without playing.
     */
    public void setPlayList(String topicsId,
                            List<KnowledgeListBean> list,
                            int index,
                            int page) {
        this.topicsId = topicsId;
        this.topicsPage = page;
        this.currentPlayIndex = index;
        this.list.clear();
        this.list.addAll(list);
    }
    /**
     * Builds a one-item playlist by writing the details bean to JSON with the app's Gson and
     * reading it back as a list bean; a missing topic leaves topicsId empty, which turns off page
     * loading.
     */
    public void setPlayList(KnowledgeDetailsBean bean) {
        this.topicsId = bean.getTopic() == null ? "" : bean.getTopic().getId();
        this.topicsPage = 0;
        this.currentPlayIndex = 0;
        this.list.clear();
        this.list.add(AlroLixNewHttpUtils.getBean(BaseApplication.getGson().toJson(bean), KnowledgeListBean.class));
    }

    public String getTopicsId() {
        return topicsId;
    }

    /**
     * Blanking the topic also stops loadNextPager; the index is kept, so start() returns early
     * until a new list is set.
     */
    public void clearPlayList() {
        this.list.clear();
        this.topicsId = "";
    }

    public void registerPlayerListener(KnowledgePlayerListener listener) {
        if (observers != null && listener != null && !observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void unregisterPlayerListener(KnowledgePlayerListener listener) {
        if (observers != null && listener != null && observers.contains(listener)) {
            observers.remove(listener);
        }
    }

    /**
     * Wraps around, e.g. index 4 of a 5-item list becomes 0. Because start() may call next() again
     * to skip unplayable items, observers can get several onNext calls in a row.
     */
    public void next() {
        this.currentPlayIndex++;
        if (currentPlayIndex >= list.size()) {
            currentPlayIndex = 0;
        }
        start();
        for (KnowledgePlayerListener listener : observers) {
            listener.onNext(getCurrentPlayBean(), currentPlayIndex);
        }
        loadNextPager();
    }

    private void loadNextPager() {
        if(TextUtils.isEmpty(topicsId) || topicsPage < 0){
            return;
        }
        // Fetch the next page when playback nears the end of the loaded pages
        if((topicsPage + 1) * 10 - 2 <= currentPlayIndex){
            // The page is raised before the request so later calls wait for the next threshold,
            // e.g. at page 0, index 8 meets 1*10-2 = 8 and fetches page 1, after which the
            // threshold is 18. A failed request steps the page back so a later call retries it.
            topicsPage++;
            KnowledgeApi.INSTANCE.topicsNewsList(topicsId, topicsPage, new HttpNewListener<List<KnowledgeListBean>>() {
                @Override
                public void HttpSucceed(String message, Headers headers, List<KnowledgeListBean> data) {
                    if(data == null){
                        return;
                    }
                    // Appended items extend the same list that next() wraps over.
                    list.addAll(data);
                }

                @Override
                public void HttpFail(ApiException ex) {
                    topicsPage--;
                }
            });
        }

    }

    /**
     * The index is not checked here; start() returns silently when it is past the end.
     */
    public void start(int index) {
        this.currentPlayIndex = index;
        start();
    }

    public void start() {
        if (currentPlayIndex >= list.size()) {
            return;
        }
        // The main listener is reinstalled on every attempt, undoing a title listener set by an
        // earlier call.
        isPlayingTitle = false;
        setPlayListener();
        // A non-null record means a title clip plays first. Its listener calls start() again on
        // completion or error, which runs this check again before the item can play.
        KnowledgeTitlePlayerDb title = KnowledgeTitlePlayerHelper.INSTANCE.isTodayPlay(topicsId);
        if(title != null){
            isPlayingTitle = true;
            FMPlayer.getInstance().setOnPlayListener(new OnPlayListener() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {
                    start();
                }

                @Override
                public void onInterrupt() {

                }

                @Override
                public void onError(String error) {
                    start();
                }

                @Override
                public void onPlaying(long currentPosition) {

                }
            });
            FMPlayer.getInstance().setDataSource(title.getAudioUrl());
            FMPlayer.getInstance().start();
            return;
        }

        // The floating view and the play report happen before the playability check, so they also
        // happen for items that are then skipped.
        FloatingServiceView.get().show(FloatingServiceView.SHOW_TAG.KNOW_LEDGE);
        KnowledgeListBean bean = list.get(currentPlayIndex);
        KnowledgeApi.INSTANCE.play(bean.getId());
        // A missing or "0" size counts as unplayable: a list with no playable item reports an
        // error; otherwise it skips ahead, which may recurse through next() if several items in a
        // row have no size.
        if (!isPlayable(bean)) {
            if (!hasPlayableItem()) {
                for (KnowledgePlayerListener listener : observers) {
                    listener.onPlayError();
                }
            } else {
                next();
            }
        } else {
            FMPlayer.getInstance().setDataSource(bean.getAudio());
            FMPlayer.getInstance().start();
            for (KnowledgePlayerListener listener : observers) {
                listener.onStartPlay(getCurrentPlayBean(), currentPlayIndex);
            }
        }
    }

    private static boolean isPlayable(KnowledgeListBean item) {
        return item != null && !TextUtils.isEmpty(item.getSize()) && !TextUtils.equals(item.getSize(), "0");
    }

    /**
     * Scans the whole list, so start() reports an error instead of skipping around forever when no
     * item is playable.
     */
    private boolean hasPlayableItem() {
        for (KnowledgeListBean item : list) {
            if (isPlayable(item)) {
                return true;
            }
        }
        return false;
    }

    public void seekTo(long positions) {
        // The position is narrowed to int for the player.
        FMPlayer.getInstance().seekTo((int) positions);
    }


    /**
     * 下载相关
     */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the queue's own action and a FileInfo extra are handled; other
            // statuses are ignored, so only a finish or a failure frees the slot.
            String action = intent.getAction();
            if (!"know_ledge_download".equals(action)) {
                return;
            }
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("sample_download_extra");
            if (fileInfo == null) {
                return;
            }
            switch (fileInfo.getDownloadStatus()) {
                // Marks the entry done in memory and in storage together with its file path, frees
                // the slot and starts the next waiting entry.
                case 46:
                    // 下载成功
                    updateDownloadStatus(fileInfo.getDownloadUrl(), "done");
                    KnowledgeDownloadHelper.INSTANCE.downloadDone(fileInfo.getDownloadUrl(), fileInfo.getFilePath());
                    runningDownloads.remove(fileInfo.getDownloadUrl());
                    currentDownloadNum--;
                    downloadStart();
                    break;
                // A failed entry is not retried, because downloadStart only picks up wait entries;
                // it just frees the slot for the next one.
                case 47:
                    // 下载失败
                    updateDownloadStatus(fileInfo.getDownloadUrl(), "fail");
                    runningDownloads.remove(fileInfo.getDownloadUrl());
                    currentDownloadNum--;
                    downloadStart();
                    break;
            }

        }
    };
    private void initDownload(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("know_ledge_download");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    /**
     * Queue kept in insertion order; entries stay after they finish and are told apart by status:
     * wait, done, fail or pause.
     */
    private List<KnowledgeDownloadDb> list_download = new ArrayList<>();
    /**
     * At most one transfer runs at a time; currentDownloadNum counts running transfers and
     * runningDownloads holds their URLs.
     */
    private final int maxDownloadNum = 1;
    private int currentDownloadNum = 0;
    private List<String> runningDownloads = new ArrayList<>();
    /**
     * Starts at most one waiting entry per call, scanning in order. It stops at the first null or
     * address-less entry or when the slot is taken. The started entry keeps its wait status, so
     * only the slot count keeps it from being submitted again until the receiver marks it.
     */
    private void downloadStart(){
        for(KnowledgeDownloadDb db: list_download){
            if(db == null || TextUtils.isEmpty(db.getHttpAddress())){
                return;
            }
            if(currentDownloadNum >= maxDownloadNum){
                return;
            }
            if(!TextUtils.equals(db.getStatus(), "wait")){
                continue;
            }
            DownloadHelper.getInstance()
                    .addTask(db.getHttpAddress(),
                            KnowLedgeCache.createFile(db.getHttpAddress()),
                            "know_ledge_download")
                    .submit(this);
            currentDownloadNum++;
            runningDownloads.add(db.getHttpAddress());
            return;
        }
    }
    /**
     * Duplicate URLs are appended as separate entries; afterwards one waiting entry starts if the
     * slot is free.
     */
    public void addDownloadTask(List<KnowledgeDownloadDb> list){
        if(list == null || list.isEmpty()){
            return;
        }
        list_download.addAll(list);
        downloadStart();
    }
    /**
     * The entry starts at once only if the slot is free; otherwise it starts when the running
     * transfer finishes or fails.
     */
    public void downloadRestart(String downloadUrl) {
        updateDownloadStatus(downloadUrl, "wait");
        KnowledgeDownloadHelper.INSTANCE.downloadRestart(downloadUrl);
        downloadStart();
    }
    /**
     * Returns every entry that is not done, failed ones included, to wait in memory and in
     * storage, then starts the first.
     */
    public void downloadRestart() {
        for(KnowledgeDownloadDb db : list_download){
            if(TextUtils.equals(db.getStatus(), "done")){
                continue;
            }
            db.setStatus("wait");
        }
        KnowledgeDownloadHelper.INSTANCE.updateAllStatus("wait");
        downloadStart();
    }
    public void downloadPause() {
        // Resetting the counters frees the slot for later starts. The pause requests go to every
        // wait entry, which includes the running one since it still shows wait.
        currentDownloadNum = 0;
        runningDownloads.clear();
        for(KnowledgeDownloadDb db: list_download){
            if(db == null || TextUtils.isEmpty(db.getHttpAddress())){
                continue;
            }
            if(!TextUtils.equals(db.getStatus(), "wait")){
                continue;
            }
            DownloadHelper.getInstance()
                    .pauseTask(db.getHttpAddress(),
                            KnowLedgeCache.createFile(db.getHttpAddress()),
                            "know_ledge_download")
                    .submit(this);
        }
        // Every unfinished entry, failed ones included, then becomes pause in memory and in
        // storage.
        for(KnowledgeDownloadDb db : list_download){
            if(TextUtils.equals(db.getStatus(), "done")){
                continue;
            }
            db.setStatus("pause");
        }
        KnowledgeDownloadHelper.INSTANCE.updateAllStatus("pause");
    }
    public void downloadPause(String downloadUrl) {
        updateDownloadStatus(downloadUrl, "pause");
        DownloadHelper.getInstance()
                .pauseTask(downloadUrl,
                        KnowLedgeCache.createFile(downloadUrl),
                        "know_ledge_download")
                .submit(this);
        KnowledgeDownloadHelper.INSTANCE.downloadPause(downloadUrl);
        // Frees a slot only if this URL held a running one; pausing a task that was only waiting
        // frees nothing.
        if (runningDownloads.remove(downloadUrl)) {
            currentDownloadNum--;
        }
        downloadStart();
    }

    /**
     * Updates every queued entry with that URL in memory only; storage is written separately by
     * the callers that need it.
     */
    private void updateDownloadStatus(String url, String status){
        for(KnowledgeDownloadDb db : list_download){
            if(TextUtils.equals(db.getHttpAddress(), url)){
                db.setStatus(status);
            }
        }
    }
}
