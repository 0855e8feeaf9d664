/*
 * Subclasses pick the item and call startPlay. startPlay stops what is playing, creates an
 * AudioPlayer for the new playable, lets prepareAudio attach listeners, and posts the start after
 * the delay. audioPlayer and currentPlayable are the shared state: stopAudio and releaseAudio
 * clear them. BasePlayerListener callbacks act only while their player is still audioPlayer, so
 * events from a replaced player are ignored.
 */
package com.alrolix.chat_new;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrolix.audiorecorder.player.AudioPlayer;
import com.alrolix.audiorecorder.player.OnPlayListener;
import com.alrolix.audiorecorder.player.Playable;

/**
 * Plays one voice message at a time for a chat list: tapping the playing message stops it, tapping
 * another stops the first and plays the new one after the given delay.
 */
public abstract class BaseAudioControl<T> {
    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);
    }

    protected Context mContext;
    protected boolean mIsNeedPlayNext;
    protected AudioPlayer audioPlayer;
    protected Playable currentPlayable;
    protected AudioControlListener listener;
    /**
     * Bound to the main looper, so the delayed start runs on the main thread whichever thread
     * called startPlay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last start posted, kept so releaseAudio can cancel it.
     */
    private Runnable pendingStart;

    protected BaseAudioControl(Context context, boolean isNeedPlayNext) {
        mContext = context;
        mIsNeedPlayNext = isNeedPlayNext;
    }

    public abstract T getPlayingAudio();

    public abstract void startPlayAudioDelay(long delay, T item, AudioControlListener audioListener, int position);

    public void startPlayAudioDelay(long delay, T item, AudioControlListener audioListener) {
        // Uses position 0.
        startPlayAudioDelay(delay, item, audioListener, 0);
    }

    protected abstract void prepareAudio(Playable audioFile, AudioControlListener audioListener);

    protected void startPlay(Playable playable, AudioControlListener audioListener, int position, boolean playNext, long delay) {
        // Computed before stopAudio, because stopAudio clears currentPlayable; tapping the playing
        // item therefore only stops it.
        boolean same = currentPlayable != null && currentPlayable.isAudioEqual(playable);
        stopAudio();
        if (same) return;
        currentPlayable = playable;
        audioPlayer = new AudioPlayer(playable.getPath(), null);
        prepareAudio(playable, audioListener);
        // Captured so the delayed start can tell whether this player was replaced or released
        // during the delay.
        final AudioPlayer player = audioPlayer;
        pendingStart = () -> {
            // If stopAudio or another startPlay ran in the meantime, audioPlayer is different or
            // null, and the stale player is not started.
            if (player == audioPlayer) player.start();
        };
        handler.postDelayed(pendingStart, delay);
    }

    /** Playback of this item ended: nothing more to do here than forget it as current. */
    protected void finishPlay(Playable playable) {
        if (currentPlayable == playable) currentPlayable = null;
    }

    protected void releaseAudio() {
        // Cancels a start that is still waiting out its delay.
        if (pendingStart != null) handler.removeCallbacks(pendingStart);
        audioPlayer = null;
        currentPlayable = null;
    }

    public void stopAudio() {
        AudioPlayer player = audioPlayer;
        Playable playable = currentPlayable;
        // The state is cleared before player.stop, so any BasePlayerListener callback that arrives
        // afterwards finds isCurrent false.
        releaseAudio();
        if (player != null) player.stop();
        // Reports to the listener field, which is separate from the audioControlListener that each
        // BasePlayerListener reports to.
        if (playable != null && listener != null) listener.onEndPlay(playable);
    }

    protected class BasePlayerListener implements OnPlayListener {
        protected AudioPlayer listenerPlayingAudioPlayer;
        protected Playable playingItem;
        protected AudioControlListener audioControlListener;

        public BasePlayerListener(AudioPlayer player, Playable playable) {
            listenerPlayingAudioPlayer = player;
            playingItem = playable;
        }

        public void setAudioControlListener(AudioControlListener audioControlListener) {
            this.audioControlListener = audioControlListener;
        }

        protected boolean isCurrent() {
            // An identity check: the listener of a player that was replaced or released no longer
            // matches.
            return listenerPlayingAudioPlayer != null && listenerPlayingAudioPlayer == audioPlayer;
        }

        @Override
        public void onPrepared() {
            if (isCurrent() && audioControlListener != null) audioControlListener.onAudioControllerReady(playingItem);
        }

        @Override
        public void onCompletion() {
            if (!isCurrent()) return;
            // finishPlay runs first; releaseAudio then clears currentPlayable too and cancels any
            // pending start.
            finishPlay(playingItem);
            if (audioControlListener != null) audioControlListener.onEndPlay(playingItem);
            releaseAudio();
        }

        @Override
        public void onInterrupt() {
            // An interrupt ends playback the same way as completion, as onError does.
            onCompletion();
        }

        @Override
        public void onError(String error) {
            onCompletion();
        }

        @Override
        public void onPlaying(long curPosition) {
            if (isCurrent() && audioControlListener != null) audioControlListener.updatePlayingProgress(playingItem, curPosition);
        }
    }
}
