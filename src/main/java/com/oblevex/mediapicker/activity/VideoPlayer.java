/*
 * Plays a video full-screen in a portrait activity, from a local path or from an http address. For
 * an http address it first looks for a saved copy at savePath/fileName; if there is none it
 * downloads the video with OkDownload while a circular progress view shows the percentage, then
 * plays the saved file. Playback runs through one MediaPlayer drawing onto a SurfaceView:
 * onPrepared sizes the surface, hides the cover image and starts play through isPlayOrPause, which
 * also drives the play/pause icon and a 50 ms timer that moves the seek bar. An incoming call,
 * loss of the surface and onPause each pause the video and store its position, and the next
 * isPlayOrPause resumes from that position.
 */
package com.oblevex.mediapicker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.oblevex.mediapicker.R;
import com.oblevex.mediapicker.entity.Photo;
import com.oblevex.mediapicker.util.FileUtil;
import com.oblevex.mediapicker.view.CircleProgressView;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the surface callback, so the player gets a display only once the surface
 * exists. It is also the click and completion listener of the circular progress view.
 */
public class VideoPlayer extends AppCompatActivity implements SurfaceHolder.Callback,CircleProgressView.OnCircleClickListener,CircleProgressView.OnProgressCompleteListener {

    /**
     * Created in onCreate, then released and set to null in onDestroy; the null checks elsewhere
     * guard calls that can arrive after that.
     */
    MediaPlayer mediaPlayer;

    /**
     * Kept so that onDestroy can unregister the same listener instance that onCreate registered.
     */
    private MyPhoneStateListener myPhoneStateListener;

    /**
     * Timer and task that push the playback position into the seek bar; startPlayTime replaces
     * both together and stopPlayTimer drops both together.
     */
    private Timer playTimer;
    private TimerTask playTask;
    /**
     * Set when a ringing call paused playback, and cleared when the call state returns to idle.
     */
    private boolean isCellPlay;
    private ImageView pic_ImageView;
    /**
     * Saved copy of a remote video at savePath/fileName; whether it exists decides between playing
     * it directly and downloading it.
     */
    private File file;
    private CircleProgressView circleProgressView;
    /**
     * True from the start of a download until firstStartVideo runs; while it is set, taps on the
     * root view and on the progress circle are ignored.
     */
    private boolean isDownloading;
    private View root_View;
    private ImageView status_ImageView;
    private SeekBar seekBar;
    private TextView durationTime_TextView, currentTime_TextView;
    /**
     * duration is the length in milliseconds used as the seek bar maximum; currentPosition is the
     * millisecond position stored on pause, used once by the next resume and then reset to 0.
     */
    private int duration, currentPosition;
    /**
     * True while the user drags the seek bar, so that the timer task does not move the thumb out
     * from under the finger.
     */
    private boolean isSeekBarChanging;
    private LinearLayout play_LinearLayout;
    private ImageView back_ImageView;

    /**
     * Either a remote address starting with "http" or a local file path; show branches on that
     * prefix.
     */
    private String onlineOrLocalUrl;

    /**
     * 保存视频的目录
     */
    private String savePath;


    /**
     * File name under savePath for the downloaded video, also used to find a copy saved earlier.
     */
    private String fileName;

    /**
     * 封面地址
     */
    private String cover;

    /**
     * 视频大小
     */
    long totalSize;

    /**
     * 当前视频大小
     */
    long currentSize;

    /**
     * 是否第一次初始化
     */
    private boolean isFitstInit = true;

    /**
     * Its layout margins are recomputed in onPrepared to fit the video's aspect ratio.
     */
    private SurfaceView surface_video;

    /**
     * 视频播放
     *
     * @param mContext
     * @param photo    视频播放的信息实体
     */
    public static void playVideo(Context mContext, Photo photo) {
        // Only the path and cover are passed, so the savePath, fileName and videoSize extras are
        // absent for this launcher.
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("onlineOrLocalUrl", photo.path);
        intent.putExtra("cover", photo.cover);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * @param mContext
     * @param onlineOrLocalUrl 录播地址或者本地地址
     * @param savePath         保存视频的目录
     * @param fileName         保存视频的文件名 xxx.mp4
     * @param cover            视频封面地址
     * @param videoSize        视频大小
     */
    public static void startActivity(Context mContext, String onlineOrLocalUrl, String savePath, String fileName, String cover, long videoSize) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("onlineOrLocalUrl", onlineOrLocalUrl);
        intent.putExtra("savePath", savePath);
        intent.putExtra("fileName", fileName);
        intent.putExtra("cover", cover);
        // A positive videoSize lets show start the download at once instead of first asking the
        // server for the size.
        intent.putExtra("videoSize", videoSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The translucent status and navigation flags are applied to the window before
        // super.onCreate and setContentView, so the layout extends under the system bars.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        getWindow().setAttributes(winParams);

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        // Keeps the screen on while this activity is shown, through both download and playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);

        onlineOrLocalUrl = getIntent().getStringExtra("onlineOrLocalUrl");
        savePath = getIntent().getStringExtra("savePath");
        fileName = getIntent().getStringExtra("fileName");
        cover = getIntent().getStringExtra("cover");
        // Defaults to 0 when the extra is absent, as with playVideo; show then looks up the size
        // over the network.
        totalSize = getIntent().getLongExtra("videoSize", 0);
        videoTime = getIntent().getLongExtra("videoTime", 0L);

        circleProgressView = (CircleProgressView) findViewById(R.id.circleProgress);
        root_View = findViewById(R.id.root_View);
        circleProgressView.setOnCircleClickListener(this);
        circleProgressView.setOnProgressListener(this);
        back_ImageView = (ImageView) findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        play_LinearLayout = (LinearLayout) findViewById(R.id.play_LinearLayout);

        surface_video = (SurfaceView) findViewById(R.id.surface_video);
        root_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs, taps do nothing and the controls stay hidden.
                if (isDownloading) {
                    return;
                }
                if (play_LinearLayout.isShown()) {
                    back_ImageView.setVisibility(View.GONE);
                    play_LinearLayout.setVisibility(View.GONE);
                } else {
                    back_ImageView.setVisibility(View.VISIBLE);
                    play_LinearLayout.setVisibility(View.VISIBLE);
                    // 4秒钟后隐藏
                    Timer timer = new Timer();
                    // Timer tasks run on the timer's own thread, so the views are hidden through
                    // runOnUiThread.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    back_ImageView.setVisibility(View.GONE);
                                    play_LinearLayout.setVisibility(View.GONE);
                                }
                            });

                        }
                    };
                    // Fires once, 4000 ms after the tap that showed the controls.
                    timer.schedule(timerTask, 4000);
                }

            }
        });

        SurfaceHolder surfaceHolder = surface_video.getHolder();
        pic_ImageView = (ImageView) findViewById(R.id.pic_ImageView);

        status_ImageView = (ImageView) findViewById(R.id.status_ImageView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        currentTime_TextView = (TextView) findViewById(R.id.currentTime_TextView);
        durationTime_TextView = (TextView) findViewById(R.id.durationTime_TextView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当进度条停止修改的时候触发
                //取得当前进度条的刻度
                isSeekBarChanging = false;
                // Seek bar units are milliseconds because isPlayOrPause sets the bar's max to
                // getDuration(), so the progress value goes straight to seekTo.
                mediaPlayer.seekTo(seekBar.getProgress());
                currentTime_TextView.setText(calculateTime(mediaPlayer.getCurrentPosition() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动进度条时触发
                isSeekBarChanging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for user drags and also for the timer's setProgress calls; d is the
                // duration in whole seconds, and c is the position in milliseconds, which is
                // divided by 1000 before formatting.
                int d = mediaPlayer.getDuration() / 1000;
                int c = mediaPlayer.getCurrentPosition();
                currentTime_TextView.setText(calculateTime(c / 1000));
                durationTime_TextView.setText(calculateTime(d));

            }
        });
        mediaPlayer = new MediaPlayer();
        surfaceHolder.addCallback(this);
        // Shows a toast on any playback error; returning false tells MediaPlayer the error was not
        // handled, so it goes on to call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoPlayer.this, getString(R.string.total_play_error), Toast.LENGTH_LONG).show();
                return false;
            }
        });
        // Runs once the prepareAsync call in firstStartVideo has finished.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                              @Override
                                              public void onPrepared(MediaPlayer mp) {
                                                  //视频准备好后获取视频的宽高
                                                  DisplayMetrics dm = new DisplayMetrics();
                                                  getWindowManager().getDefaultDisplay().getMetrics(dm);
                                                  double screenWidth = dm.widthPixels;
                                                  double screenHeight = dm.heightPixels;
                                                  double videoWidth = mp.getVideoWidth();
                                                  double videoHeight = mp.getVideoHeight();
                                                  // Landscape case, for example a 1920x1080 video on a
                                                  // 1080x2340 screen: height = 1080 / (1920/1080) =
                                                  // 607.5, and margin = (2340 - 607.5) / 2 = 866 after
                                                  // truncation, so the surface spans the full width
                                                  // and is centred vertically.
                                                  if (videoWidth > videoHeight) {
                                                      //当视频宽大于高的时候用此办法计算高度以填满屏幕
                                                      double height = screenWidth / (videoWidth / videoHeight);
                                                      int margin = (int) ((screenHeight - height) / 2);
                                                      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                              RelativeLayout.LayoutParams.MATCH_PARENT);
                                                      lp.setMargins(0, margin, 0, margin);
                                                      surface_video.setLayoutParams(lp);
                                                  } else {
                                                      //当视频宽小于高的时候用此办法填满屏幕
                                                      double width = screenWidth * (videoHeight / videoWidth);
                                                      // Portrait or square case: the variable named width
                                                      // holds the height that fills the screen width,
                                                      // screenWidth * videoHeight / videoWidth. For
                                                      // example, a 1080x1920 video on a 1080x2340 screen
                                                      // gives 1920 and a margin of 210.
                                                      int margin = (int) ((screenHeight - width) / 2);
                                                      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                              RelativeLayout.LayoutParams.MATCH_PARENT);
                                                      lp.setMargins(0, margin, 0, margin);
                                                      surface_video.setLayoutParams(lp);
                                                  }
                                                  int d = mediaPlayer.getDuration() / 1000;
                                                  int c = mediaPlayer.getCurrentPosition();
                                                  currentTime_TextView.setText(calculateTime(c / 1000));
                                                  durationTime_TextView.setText(calculateTime(d));
                                                  // The cover image stays visible until the player is
                                                  // ready to show frames.
                                                  pic_ImageView.setVisibility(View.GONE);
                                                  // Starts playback either way: on the first
                                                  // preparation through the isFitstInit branch, which
                                                  // also sets the seek bar range, and on later
                                                  // preparations through the resume branch.
                                                  isPlayOrPause();
                                              }
                                          }
        );

        status_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayOrPause();
            }
        });


        // Listens for call state so that a ringing phone pauses playback; onDestroy unregisters
        // the listener.
        myPhoneStateListener = new MyPhoneStateListener();
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Runs with the intent extras read above.
        show(onlineOrLocalUrl, savePath, fileName, cover);

    }

    // 监听电话
    private class MyPhoneStateListener extends PhoneStateListener {
        /**
         * When the phone rings, it stores the position and pauses, but only if the video is
         * playing. On idle it only clears isCellPlay and leaves the video paused, so play
         * continues from a tap or from onResume.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: //电话等待接听
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        isCellPlay = true;
                        status_ImageView.setImageResource(R.drawable.small_play);
                        playTimer.purge();
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:        //电话挂机
                    if (isCellPlay) {
                        isCellPlay = false;
                    }
                    break;
            }
        }
    }

    /**
     * Shows the cover first, then picks the source. An address starting with "http" is played from
     * the saved copy when savePath/fileName exists and downloaded otherwise, with the controls
     * hidden. Anything else is treated as a local path and prepared at once.
     */
    private void show(final String onlineOrLocalUrl, final String savePath, final String fileName, final String cover) {
        pic_ImageView.setVisibility(View.VISIBLE);
        displayPic(pic_ImageView, cover);
        if (onlineOrLocalUrl.startsWith("http")) {
            file = new File(savePath, fileName);
            if (file.exists()) {
                firstStartVideo(file.getAbsolutePath());
            } else {
                play_LinearLayout.setVisibility(View.GONE);
                // With a known size the download starts at once. Otherwise the size is fetched on
                // a background thread, since it is a network call, and downVideo is started back
                // on the UI thread because it touches views.
                if (totalSize > 0) {
                    downVideo(onlineOrLocalUrl, savePath, fileName);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            totalSize = FileUtil.getOnLineFileSize(onlineOrLocalUrl);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downVideo(onlineOrLocalUrl, savePath, fileName);
                                }
                            });
                        }
                    }).start();
                }
            }

        } else {//本地视频
            // A local file needs no download progress, so the circle is hidden.
            circleProgressView.setVisibility(View.GONE);
            firstStartVideo(onlineOrLocalUrl);
        }
    }

    /**
     * Enqueues an OkDownload task that writes to savePath/fileName and updates the circle from
     * fetchProgress; when the task ends, the saved file is prepared for playback.
     */
    private void downVideo(String onlineOrLocalUrl, String savePath, String fileName) {
        isDownloading = true;
        // Puts the circle back to 0 before the first progress callback arrives.
        circleProgressView.reset(true, 0);
        DownloadTask task = new DownloadTask.Builder(onlineOrLocalUrl, new File(savePath))
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .build();
        // enqueue runs the download asynchronously; of the callbacks, only fetchProgress and
        // taskEnd do any work.
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockCount, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockCount, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

                Log.d("fetchProgress", "blockIndex:" + blockIndex + ",increaseBytes" + increaseBytes);
                // increaseBytes counts only the bytes received since the previous callback for
                // that block, so the values are summed across all blocks into currentSize. The
                // percent is that sum over totalSize: for example, 5,000,000 of 20,000,000 bytes
                // gives 0.25, shown as 25.
                currentSize = increaseBytes + currentSize;
                float progress = (float) currentSize * 1.0f / totalSize;
                int nowProgress = (int) (progress * 100);

                circleProgressView.setVisibility(View.VISIBLE);
                circleProgressView.setPrecent(nowProgress);
            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            // Runs for every end cause and passes the task's file to firstStartVideo; any
            // exception on the way is only printed, and playback is then not started.
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                try {
                    pic_ImageView.setVisibility(View.GONE);
                    circleProgressView.setVisibility(View.GONE);
                    String localPath = task.getFile().getAbsolutePath();
                    firstStartVideo(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 播放本地视频或者在线播放
     */
    private void firstStartVideo(String videoPath) {
        // reset returns the player to the idle state that setDataSource requires, so this also
        // works on a player that was already prepared. prepareAsync returns at once and onPrepared
        // takes over; an IOException is only printed and leaves the cover showing. Clearing
        // isDownloading here re-enables taps.
        try {
            isDownloading = false;
            circleProgressView.setVisibility(View.GONE);
            mediaPlayer.reset();// 重置为初始状态 
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url into imageView with Glide, caching both the source and the transformed image on
     * disk, center-cropping it and cross-fading it in.
     */
    public void displayPic(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        if (imageView == null) {
            throw new IllegalArgumentException(
                    "argument error");
        }
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player renders nothing until it has this holder, so the display is attached when the
        // surface is created.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // The player is paused when the surface goes away and is released in onDestroy, so
            // it can be shown again when the surface is recreated.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                status_ImageView.setImageResource(R.drawable.small_play);
            }
            // The seek bar timer is stopped even when the player was already paused.
            stopPlayTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tap on the progress circle, ignored during a download. After completion the circle is shown
     * in its reset state, and this tap plays the video again from the rewound position.
     */
    @Override
    public void onStartClick(View view) {
        if (isDownloading) {
            return;
        }
        isPlayOrPause();

    }

    @Override
    public void onComplete(float progress) {

    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, so both references are dropped and
     * startPlayTime builds fresh ones. Does nothing when nothing is scheduled.
     */
    private void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer.purge();
            playTimer = null;
        }
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
    }

    /**
     * Three-way switch. The first call starts playback and sets the seek bar range in
     * milliseconds. Later, a playing video is paused and the timer stopped. A paused or stopped
     * video seeks to any stored currentPosition, clears it, then starts and restarts the timer.
     * The circle is hidden on every call.
     */
    public void isPlayOrPause() {
        circleProgressView.setVisibility(View.GONE);
        if (mediaPlayer != null && isFitstInit) {
            isFitstInit = false;
            mediaPlayer.start();
            status_ImageView.setImageResource(R.drawable.pause);
            duration = mediaPlayer.getDuration();
            seekBar.setMax(duration);
            startPlayTime();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            status_ImageView.setImageResource(R.drawable.small_play);
            stopPlayTimer();
        } else if (mediaPlayer != null && (!mediaPlayer.isPlaying())) {
            if (currentPosition > 0) {
                mediaPlayer.seekTo(currentPosition);
                currentPosition = 0;
            }
            mediaPlayer.start();
            status_ImageView.setImageResource(R.drawable.pause);
            startPlayTime();
        }

        // Set again on every call, replacing the previous listener. On completion the video
        // rewinds to 0, the timer stops and the circle is shown reset, so the next tap plays from
        // the start.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
                seekBar.setProgress(0);
                status_ImageView.setImageResource(R.drawable.small_play);
                stopPlayTimer();
                int c = player.getCurrentPosition();
                currentTime_TextView.setText(calculateTime(c / 1000));
                // 播放完成
                circleProgressView.setVisibility(View.VISIBLE);
                circleProgressView.reset(false, 0);
            }
        });
    }

    /**
     * Stops any running timer first so that only one task updates the seek bar. The new task
     * starts at once and repeats every 50 ms, writing the millisecond position into the seek bar
     * unless the user is dragging it.
     */
    private void startPlayTime() {
        stopPlayTimer();
        playTimer = new Timer();
        playTask = new TimerTask() {

            @Override
            public void run() {
                if (!isSeekBarChanging) {
                    if (mediaPlayer != null) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            }
        };
        playTimer.schedule(playTask, 0, 50);
    }


    /**
     * 将秒数格式化为 mm:ss
     */
    public String calculateTime(int mss) {
        String FormatTime = null;
        if (mss >= 60) {
            int minute = mss / 60;
            int second = mss % 60;
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    FormatTime = "0" + minute + ":" + "0" + second;
                } else {
                    FormatTime = "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0 && second < 10) {
                    FormatTime = minute + ":" + "0" + second;
                } else {
                    FormatTime = minute + ":" + second;
                }
            }

        } else if (mss < 60) {
            if (mss >= 0 && mss < 10) {
                FormatTime = "00" + ":" + "0" + mss;
            } else {
                FormatTime = "00" + ":" + mss;
            }

        }
        return FormatTime;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        onlineOrLocalUrl = savedInstanceState.getString("onlineOrLocalUrl");
        savePath = savedInstanceState.getString("savePath");
        fileName = savedInstanceState.getString("fileName");
        cover = savedInstanceState.getString("cover");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("onlineOrLocalUrl", onlineOrLocalUrl);
        outState.putString("savePath", savePath);
        outState.putString("fileName", fileName);
        outState.putString("cover", cover);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        stopPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            status_ImageView.setImageResource(R.drawable.small_play);

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFitstInit) {
            isPlayOrPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Read from the "videoTime" extra in onCreate and 0 when that extra is absent; neither
     * launcher method puts it.
     */
    private long videoTime;
}
