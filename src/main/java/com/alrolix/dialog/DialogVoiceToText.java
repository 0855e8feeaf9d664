/*
 * Turns held-down speech into text through the NLS real-time transcriber and hands each finished
 * sentence to a listener supplied by the caller. The token from newInstance is read in
 * initListener and the views are found in initData. initEvent creates the NlsClient and binds a
 * press-and-hold button: pressing starts a new transcriber with the shared callback, and releasing
 * or cancelling stops it. The callback drives a four-level volume icon and parses sentence-end
 * JSON. onDestroy stops the last transcriber and releases the client.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.alibaba.idst.util.SpeechTranscriberWithRecorderCallback;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import org.json.JSONObject;

public class DialogVoiceToText extends BaseDialogFragment {
    private View btn;
    private String token;
    private TextView tv_tips;
    private ImageView pic_volume;
    private OnStringBackListener listener;
    private NlsClient client;
    private SpeechTranscriberWithRecorder speechTranscriber;

    /**
     * An empty or null token is left out of the arguments, which makes startTranscribe show an
     * error toast instead of recording.
     */
    public static DialogVoiceToText newInstance(String token) {
        DialogVoiceToText dialog = new DialogVoiceToText();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btn = getView().findViewById(com.alrolix.house.R.id.voice_to_text_btn);
        tv_tips = getView().findViewById(com.alrolix.house.R.id.voice_to_text_tv_tips);
        pic_volume = getView().findViewById(com.alrolix.house.R.id.voice_to_text_pic_volume);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (getArguments() != null) {
            token = getArguments().getString("token");
        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // The client is created once and reused for every press; each press builds a fresh
        // transcriber from it.
        client = new NlsClient();

        // Returning true on ACTION_DOWN consumes the gesture, so the matching up or cancel events
        // reach this listener. All other actions return false.
        btn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTranscribe();
                    tv_tips.setText(BaseApplication.getResString(
                            R.string.rent_publish_voice_to_text_up));
                    return true;
                // A cancel is handled like a release, so recording also stops when the system
                // takes the gesture away.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTranscribe();
                    tv_tips.setText(BaseApplication.getResString(
                            R.string.rent_publish_voice_to_text_down));
                    pic_volume.setImageResource(
                            R.mipmap.icon_rent_publish_voice_to_text_volume_0);
                    return true;
            }
            return false;
        });
        getView().findViewById(com.alrolix.house.R.id.voice_to_text_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndCancel();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.popup_voice_to_text;
    }

    @Override
    public void onDestroy() {
        // Stops any recording still running when the dialog is destroyed, before the client it
        // came from is released.
        if (speechTranscriber != null) {
            speechTranscriber.stop();
        }
        if (client != null) {
            client.release();
        }
        super.onDestroy();
    }

    /**
     * Results are only delivered if a listener is set before a sentence ends; with none, finished
     * sentences are dropped.
     */
    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }

    private SpeechTranscriberWithRecorderCallback callback = new SpeechTranscriberWithRecorderCallback() {
        @Override
        public void onTranscriptionStarted(String model, int code) {
        }

        @Override
        public void onSentenceBegin(String model, int code) {
        }

        // Expects a payload object holding a "result" string and a "time" integer. For example, a
        // payload with result "hello" and time 1200 delivers "hello", while time 0 delivers null.
        // Malformed JSON or missing keys are caught and only logged.
        @Override
        public void onSentenceEnd(String model, int code) {
            try {
                JSONObject response = new JSONObject(model);
                if (response.has("payload")) {
                    String result = response.getJSONObject("payload").getString("result");
                    int time = response.getJSONObject("payload").getInt("time");
                    if (time <= 0) {
                        result = null;
                    }
                    if (listener != null) {
                        listener.onStringBack(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTranscriptionResultChanged(String model, int code) {
        }

        @Override
        public void onTranscriptionCompleted(String model, int code) {
        }

        @Override
        public void onChannelClosed(String model, int code) {
        }

        @Override
        public void onTaskFailed(String model, int code) {
        }

        @Override
        public void onVoiceData(byte[] model, int code) {
        }

        // Maps volume to four icons: above 30 gives level 3, 16 to 30 gives level 2, 1 to 15 gives
        // level 1, and zero or below gives level 0. For example, 20 shows level 2. The null check
        // covers calls made before initData found the view.
        @Override
        public void onVoiceVolume(int volume) {
            if (pic_volume == null) {
                return;
            }

            if (volume > 30) {
                pic_volume.setImageResource(
                        R.mipmap.icon_rent_publish_voice_to_text_volume_3);
            } else if (volume > 15) {
                pic_volume.setImageResource(
                        R.mipmap.icon_rent_publish_voice_to_text_volume_2);
            } else if (volume > 0) {
                pic_volume.setImageResource(
                        R.mipmap.icon_rent_publish_voice_to_text_volume_1);
            } else {
                pic_volume.setImageResource(
                        R.mipmap.icon_rent_publish_voice_to_text_volume_0);
            }
        }
    };

    /**
     * Each call builds a new transcriber bound to the shared callback and stores it in the field.
     * stopTranscribe and onDestroy act on the most recent one.
     */
    public void startTranscribe() {
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        speechTranscriber = client.createTranscriberWithRecorder(callback);
        speechTranscriber.setToken(token);
        speechTranscriber.setAppkey("YOUR_NLS_APP_KEY");
        speechTranscriber.enableIntermediateResult(true);
        speechTranscriber.enablePunctuationPrediction(true);
        speechTranscriber.enableInverseTextNormalization(true);
        speechTranscriber.setMaxSentenceSilence(800);
        speechTranscriber.start();
    }

    /**
     * Also works when no transcriber was ever created; in that case it only resets the volume
     * icon.
     */
    public void stopTranscribe() {
        if (pic_volume != null) {
            pic_volume.setImageResource(
                    R.mipmap.icon_rent_publish_voice_to_text_volume_0);
        }
        if (speechTranscriber != null) {
            speechTranscriber.stop();
        }
    }

}
