package com.im.doc.sharedentist.recorder;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.utils.FileUtils;

import java.io.File;

/**
 * Hold to record a voice message, release to send it, slide up to cancel. A recording under one
 * second is dropped; at 60 seconds it ends by itself. The listener gets the length in seconds and
 * the AMR file.
 */
public class AudioRecordButton extends Button {

    public interface AudioRecordFinishListener {
        void onFinish(float seconds, String filePath);
    }

    private static final int MAX_SECONDS = 60;
    private static final float MIN_SECONDS = 1f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_CANCEL = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is 50 dp converted to pixels. At density 3 the finger must go 150 px above the button's
     * top edge.
     */
    private final int cancelDistance;
    private int state = STATE_NORMAL;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private Dialog dialog;
    private TextView dialogText;
    private AudioRecordFinishListener audioRecordFinishListener;

    /**
     * The state check skips the timer if the recording already ended. false means a timed-out
     * recording is sent, not discarded.
     */
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_NORMAL) {
                finishRecording(false);
            }
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelDistance = (int) (50 * getResources().getDisplayMetrics().density);
        setText("按住 说话");
    }

    public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
        this.audioRecordFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!hasRecordPermission()) {
                    // The gesture is still consumed, but no recording starts. Later MOVE and UP
                    // events see STATE_NORMAL and do nothing.
                    return true;
                }
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NORMAL) {
                    // getY is relative to the button's top, so a negative value is above it.
                    // Sliding back down switches from cancel to recording again.
                    changeState(event.getY() < -cancelDistance ? STATE_WANT_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state != STATE_NORMAL) {
                    finishRecording(state == STATE_WANT_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_NORMAL) {
                    // When a parent takes over the gesture, the recording is always discarded.
                    finishRecording(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean hasRecordPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (getContext() instanceof FragmentActivity) {
            PermissionsHelper.init((FragmentActivity) getContext()).requestEachPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    new IPermissionListenerWrap.IEachPermissionListener() {
                        @Override
                        public void onAccepted(Permission permission) {
                            if (!permission.granted) {
                                ToastUitl.showShort("请开启录音权限");
                            }
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            ToastUitl.showShort(throwable.getMessage());
                        }
                    });
        }
        // This returns false even when the request is shown, so a grant only takes effect on the
        // next press.
        return false;
    }

    private void startRecording() {
        // Naming the file by the current milliseconds gives each press its own AMR file in the
        // user folder.
        filePath = new File(FileUtils.createUserFolderPath(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start. A
            // different order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the state stays NORMAL and no dialog appears, so the rest of this touch
            // is ignored.
            releaseRecorder();
            ToastUitl.showShort("录音失败，请检查录音权限");
            return;
        }
        // The clock starts only after start() succeeds, so setup time is not counted.
        startTime = System.currentTimeMillis();
        showDialog();
        changeState(STATE_RECORDING);
        handler.postDelayed(maxTimeReached, MAX_SECONDS * 1000L);
    }

    private void finishRecording(boolean cancel) {
        // Removing the timer first stops it from triggering a second finish.
        handler.removeCallbacks(maxTimeReached);
        // Measured before stopping. For example, 1450 ms gives 1.45 s.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        boolean stopped = stopRecorder();
        dismissDialog();
        // The state resets before the outcome is handled, so a later UP, CANCEL or timer call
        // finds NORMAL and does nothing.
        changeState(STATE_NORMAL);
        if (cancel || !stopped) {
            new File(filePath).delete();
        } else if (seconds < MIN_SECONDS) {
            new File(filePath).delete();
            ToastUitl.showShort("录音时间过短");
        } else if (audioRecordFinishListener != null) {
            // The timer can fire slightly late, so the length is capped. For example, 60.02 s is
            // reported as 60.
            audioRecordFinishListener.onFinish(Math.min(seconds, MAX_SECONDS), filePath);
        }
    }

    /** false when the recorder had no data to finish the file with. */
    private boolean stopRecorder() {
        boolean stopped = true;
        try {
            // stop() throws RuntimeException when no valid audio was captured, for example right
            // after start. The recorder is released either way.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void changeState(int newState) {
        // Repeated MOVE events in the same zone do not reset the texts.
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == STATE_NORMAL) {
            setText("按住 说话");
        } else if (newState == STATE_RECORDING) {
            setText("松开 结束");
            // dialogText can be null here because the dialog is dismissed just before the state
            // returns to NORMAL.
            if (dialogText != null) {
                dialogText.setText("手指上滑，取消发送");
            }
        } else {
            setText("松开手指，取消发送");
            if (dialogText != null) {
                dialogText.setText("松开手指，取消发送");
            }
        }
    }

    private void showDialog() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialogText = new TextView(getContext());
        dialogText.setTextColor(Color.WHITE);
        dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialogText.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        dialogText.setPadding(padding, padding, padding, padding);
        dialog.setContentView(dialogText);
        if (dialog.getWindow() != null) {
            // This is ARGB black with alpha 0xAA (170 of 255), so the dialog is about two-thirds
            // opaque.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xAA000000));
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The references are cleared so each press builds a fresh dialog.
        dialog = null;
        dialogText = null;
    }
}
