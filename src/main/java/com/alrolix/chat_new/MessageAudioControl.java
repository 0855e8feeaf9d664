/*
 * Plays voice messages through one shared controller. Each message is wrapped in an
 * AudioMessagePlayable and passed to the inherited startPlay. prepareAudio attaches a player
 * listener that does nothing when isCurrent() is false. Otherwise, on completion the listener
 * finishes play, sends onEndPlay to the control listener and releases the player. On error or
 * interruption it runs the base handling and then clears the stored item. getPlayingAudio returns
 * whatever item setPlayNext last stored, not necessarily the audio being played.
 */
package com.alrolix.chat_new;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.audiorecorder.player.Playable;
import com.alrolix.baseutils.BaseApplication;

public class MessageAudioControl extends BaseAudioControl<ChatBean> {

    /**
     * Written only by setPlayNext and read by getPlayingAudio. cancelPlayNext sets it back to
     * null.
     */
    private ChatBean mItem = null;

    private static MessageAudioControl mMessageAudioControl;
    private MessageAudioControl(Context context) {
        super(context, true);
    }

    /**
     * Uses double-checked creation inside a class lock. The instance is built on BaseApplication's
     * instance, so the context argument is never used.
     */
    public static MessageAudioControl getInstance(Context context) {
        if (mMessageAudioControl == null) {
            synchronized (MessageAudioControl.class) {
                if (mMessageAudioControl == null) {
                    mMessageAudioControl = new MessageAudioControl(BaseApplication.getInstance());
                }
            }
        }
        return mMessageAudioControl;
    }

    private void startPlayAudio(ChatBean item, AudioControlListener audioListener, int position, boolean playNextAudio, long delay) {
        AudioMessagePlayable playable = new AudioMessagePlayable(item);
        startPlay(playable, audioListener, position, playNextAudio, delay);
    }

    private boolean playNextAudio() {
        return false;
    }

    final void cancelPlayNext() {
        setPlayNext(false, null);
    }

    @Override
    protected void prepareAudio(Playable audioFile, AudioControlListener audioListener) {
        // Stores the control listener in the inherited field before the player listener is
        // created.
        listener = audioListener;
        BasePlayerListener playerListener = new BasePlayerListener(audioPlayer, audioFile) {
            @Override
            public void onCompletion() {
                if (!isCurrent()) {
                    return;
                }
                finishPlay(audioFile);
                if (audioControlListener != null) {
                    audioControlListener.onEndPlay(playingItem);
                }
                releaseAudio();
            }

            @Override
            public void onError(String message) {
                if (!isCurrent()) {
                    return;
                }
                super.onError(message);
                // Runs after the base error handling, so getPlayingAudio returns null afterwards.
                cancelPlayNext();
            }

            @Override
            public void onInterrupt() {
                if (!isCurrent()) {
                    return;
                }
                super.onInterrupt();
                cancelPlayNext();
            }
        };
        playerListener.setAudioControlListener(audioListener);
        audioPlayer.setOnPlayListener(playerListener);
    }

    public boolean isUnreadAudioMessage(ChatBean chatBean){
        if (TextUtils.equals(chatBean.getType(), "audio")) {
            // TODO 判断是否未读
            return true;
        }else{
            return false;
        }
    }

    public void setPlayNext(boolean playNext, ChatBean item){
        // Only the item is kept; the playNext argument has no effect here.
        this.mItem = item;
    }

    @Override
    public void stopAudio(){
        super.stopAudio();
    }

    @Override
    public ChatBean getPlayingAudio() {
        return mItem;
    }

    @Override
    public void startPlayAudioDelay(long delay, ChatBean item, AudioControlListener audioListener, int position) {
        // Always passes true as the playNextAudio flag, along with the caller's delay and
        // position.
        startPlayAudio(item, audioListener, position, true, delay);
    }
}
