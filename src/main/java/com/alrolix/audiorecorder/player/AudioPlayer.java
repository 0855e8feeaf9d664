/*
 * Plays one path or URL with MediaPlayer, preparing it asynchronously and reporting prepared,
 * progress, completion, interruption and error through an OnPlayListener. A main-looper Handler
 * reposts a progress task every 500 ms from preparation until release. Each start first stops any
 * current player, so only one MediaPlayer exists per instance, and release clears both the player
 * and the progress task.
 */
package com.alrolix.audiorecorder.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio file or URL with MediaPlayer and reports to an OnPlayListener, with the
 * position every half second while playing.
 */
public class AudioPlayer {
    /**
     * Progress is reported every 500 ms.
     */
    private static final long PROGRESS_INTERVAL = 500;
    private final String path;
    private MediaPlayer player;
    private OnPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task keeps reposting itself for as long as a player exists; release removes it from the
     * handler, which ends the loop.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && listener != null) {
                try {
                    // The player may already be in a state where isPlaying is not allowed; such
                    // ticks are skipped.
                    if (player.isPlaying()) listener.onPlaying(player.getCurrentPosition());
                } catch (IllegalStateException ignored) {
                }
            }
            if (player != null) handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayer(String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Starting again tears down the previous player first, so the listener hears onInterrupt
        // before the new playback.
        stop();
        player = new MediaPlayer();
        // Playback begins only after asynchronous preparation; progress ticks start then as well.
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) listener.onPrepared();
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> {
            // Released before the listener is called, so isPlaying is false inside onCompletion
            // and onError.
            release();
            if (listener != null) listener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onError("what:" + what + " extra:" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onError(e.toString());
        }
    }

    /** Stops playing; the listener hears onInterrupt if something was playing. */
    public void stop() {
        if (player != null) {
            // Also counts a player that is still preparing, so onInterrupt can come before any
            // sound plays.
            release();
            if (listener != null) listener.onInterrupt();
        }
    }

    public boolean isPlaying() {
        try {
            // An IllegalStateException from a released or broken player is treated as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            // Nulling the player is what stops the progress task from reposting and marks the
            // instance as idle.
            player = null;
        }
    }
}
