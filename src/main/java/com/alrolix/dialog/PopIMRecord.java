/*
 * Shows a centred popup that records microphone audio to an AAC file while it is open and reports
 * the clip when it closes. showPopupWindow starts the MediaRecorder. updateMicStatus then polls
 * the input level every 200 ms to swap a level icon, and dismiss stops the recorder through
 * calcelRecord. The isSaveRecord flag, set by showRecord, decides at that point whether the
 * listener gets the duration and path or the file is deleted. The context must be an Activity,
 * because showing and dismissing cast it to reach its window.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alrolix.baseutils.cache.FileUtils;
import com.alrolix.baseutils.listener.OnIMRecordListener;
import com.alrolix.house.R;

import java.io.File;

public class PopIMRecord extends BasePopupWindow {
    /**
     * Passed to setMaxDuration in milliseconds: 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    public static final int MAX_LENGTH = 60 * 60 * 1000;//最大录音时长1000*60*60;
    private Context context;
    private View view;
    private OnIMRecordListener listener;
    /**
     * Holds the output path of the current recording; startRecord rebuilds it on every start, and
     * calcelRecord reads it to report or delete the file.
     */
    private StringBuffer recordFile = new StringBuffer();
    private boolean isSaveRecord = true;//是否保存录音
    private MediaRecorder mediaRecorder;
    private long startTime;//开始录音时间
    private long endTime;//结束录音时间
    private ImageView pic_range;
    private Handler handler = new Handler();
    /**
     * Each run may post this runnable again through updateMicStatus, forming the level polling
     * loop that calcelRecord stops with removeCallbacks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public PopIMRecord(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_im_record, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();

        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        initView();
    }

    /**
     * Ends the current recording and settles its file. The listener receives the whole-second
     * duration and the path only when saving is on and stop succeeded; otherwise the file at
     * recordFile is deleted, including a path left behind by a failed start. Example: 4,750 ms
     * between start and stop gives 4750 / 1000 = 4, reported as "4".
     */
    private void calcelRecord() {
        // Stop the level polling first so no tick reads the recorder after it is released below.
        handler.removeCallbacks(runnable);
        boolean recorded = null != mediaRecorder;
        if (null != mediaRecorder) {
            // Only set when a recorder exists; if starting failed, endTime keeps its previous
            // value and nothing is reported.
            endTime = System.currentTimeMillis();
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Too little audio was captured to produce a valid file.
                recorded = false;
            }
            // reset then release frees the native recorder; nulling it ends any updateMicStatus
            // tick early and lets the next startRecord create a fresh recorder.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (isSaveRecord && recorded) {
            if (null != listener) {
                listener.onIMRecordSucceed(String.valueOf((endTime - startTime) / 1000),
                        recordFile.toString());
            }
        } else {
            File f = new File(recordFile.toString());
            FileUtils.deleteFile(f);
        }
    }

    private void initView() {
        pic_range = view.findViewById(R.id.imRecord_pic_range);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Configures the recorder in the order MediaRecorder requires (source, format and encoder,
        // then path, limit, prepare and start); startTime is taken only after start succeeds.
        try {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }
            //(1)设置声音源：话筒（注意，必须在设置输出格式之前进行设置）。
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //(2)设置所要生成的音频文件格式：AAC_ADTS
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //(3)设置音频文件的编码：
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //新建文件
            recordFile.setLength(0);
            // Builds a fresh name from the current time in milliseconds under the record folder,
            // giving <record dir>/<millis>.aac; the setLength(0) above clears the previous path
            // first.
            recordFile.append(FileUtils.getAlrolixFile("record").getAbsolutePath())
                    .append("/").append(System.currentTimeMillis()).append(".aac");
            //(4)设置输出文件的路径：
            mediaRecorder.setOutputFile(recordFile.toString());
            //(*)设置录音最大录音时间  ms
            mediaRecorder.setMaxDuration(MAX_LENGTH);
            //以上是使用MediaRecord对象必须按照顺序调用的方法。
            mediaRecorder.prepare();
            //开始录音:
            mediaRecorder.start();
            //开始录音时间
            startTime = System.currentTimeMillis();
            //开启音量接收
            updateMicStatus();
        } catch (Exception e) {
            // Any setup failure is logged and the recorder released; the popup stays open and
            // the mic level is not polled, because updateMicStatus is never reached.
            e.printStackTrace();
            if (null != mediaRecorder) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Maps the peak amplitude since the previous call to one of five icons by integer division by
     * 6000: 0–5999 gives icon 1, 6000–11999 icon 2, 12000–17999 icon 3, 18000–23999 icon 4, and
     * 24000 or more icon 5. It reschedules itself in 200 ms only while a recorder exists.
     */
    private void updateMicStatus() {
        if (mediaRecorder != null) {
            int ratio = mediaRecorder.getMaxAmplitude() / 6000;
            switch (ratio) {
                case 0: {
                    pic_range.setImageResource(com.nzme.uikit.R.mipmap.icon_im_record_range_1);
                }
                break;
                case 1: {
                    pic_range.setImageResource(com.nzme.uikit.R.mipmap.icon_im_record_range_2);
                }
                break;
                case 2: {
                    pic_range.setImageResource(com.nzme.uikit.R.mipmap.icon_im_record_range_3);
                }
                break;
                case 3: {
                    pic_range.setImageResource(com.nzme.uikit.R.mipmap.icon_im_record_range_4);
                }
                break;
                default: {
                    pic_range.setImageResource(com.nzme.uikit.R.mipmap.icon_im_record_range_5);
                }
                break;
            }
            if (null != handler && null != runnable) {
                handler.postDelayed(runnable, 200);
            }
        }
    }

    /**
     * Settles the recording before the window closes, then sets the activity window alpha back to
     * fully opaque.
     */
    @Override
    public void dismiss() {
        calcelRecord();

        super.dismiss();

        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public OnIMRecordListener getOnIMRecordListener() {
        return listener;
    }

    public void setOnIMRecordListener(OnIMRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the popup is already showing, so a second call cannot start a second
     * recording over the first.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.CENTER, 0, 0);

            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1.0f;
            ((Activity) context).getWindow().setAttributes(params);
            startRecord();
        }
    }

    /**
     * Chooses before dismissal whether the clip is kept: true shows the record layout and keeps
     * the file, and false shows the cancel layout and makes calcelRecord delete it. INVISIBLE
     * keeps the space of both layouts, so the popup size does not change.
     */
    public void showRecord(boolean isRecord) {
        isSaveRecord = isRecord;
        if (isSaveRecord) {
            view.findViewById(R.id.imRecord_layout_record).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imRecord_layout_cancel).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.imRecord_layout_record).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.imRecord_layout_cancel).setVisibility(View.VISIBLE);
        }
    }
}
