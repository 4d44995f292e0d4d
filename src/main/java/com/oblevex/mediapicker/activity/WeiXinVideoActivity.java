/*
 * Plays one video full screen in portrait. startAction packs the video URL, cover URL and cover
 * size into an Intent, and onCreate reads them back, points the WxPlayer at the URL and builds a
 * WxMediaController whose thumbnail is scaled to the screen width. A local file takes its aspect
 * ratio from its first decoded frame; a remote one takes it from the passed cover size, and only
 * if a cover is given. The lifecycle callbacks pause, resume and release the player.
 */
package com.oblevex.mediapicker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.oblevex.mediapicker.R;
import com.oblevex.mediapicker.util.FileUtil;
import com.im.doc.baselibrary.router.AppService;
import com.miaml.wxplayer.WxMediaController;
import com.miaml.wxplayer.WxPlayer;

import io.github.prototypez.appjoint.AppJoint;

public class WeiXinVideoActivity extends AppCompatActivity {
    /**
     * picHeight and picWidth are read only for remote videos with a cover; passing 0 for either
     * leaves the thumbnail height at 0.
     */
    public static void startAction(Context context, String url, String cover, int picHeight, int picWidth) {
        Intent intent = new Intent(context, WeiXinVideoActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(COVER, cover);
        intent.putExtra(PICHEIGHT, picHeight);
        intent.putExtra(PICWIDTH, picWidth);
        context.startActivity(intent);
    }


    private static final String URL = "url";
    private static final String COVER = "cover";
    private static final String PICHEIGHT = "picHeight";
    private static final String PICWIDTH = "picWidth";

    String url;
    String cover;
    WxPlayer mWxPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // ORs the translucent-status flag into the current window flags, so flags already set are
        // kept.
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

        getWindow().setAttributes(localLayoutParams);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_wei_xin_video);
        mWxPlayer = findViewById(R.id.wx_player);
        url = getIntent().getStringExtra(URL);
        cover = getIntent().getStringExtra(COVER);
        int picHeight = getIntent().getIntExtra(PICHEIGHT, 0);
        int picWidth = getIntent().getIntExtra(PICWIDTH, 0);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Stays 0 whenever no aspect ratio can be worked out, and 0 is then passed on to
        // setThumbHeight.
        int height = 0;
        mWxPlayer.setVideoPath(url);
        WxMediaController controller = new WxMediaController(this);
        controller.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hands the video URL, not the cover, to the app service; returning true consumes
                // the long press.
                AppJoint.service(AppService.class).showSavePicVideoView(WeiXinVideoActivity.this, url);
                return true;
            }
        });
        if (FileUtil.isLocalFile(url)) {
            // Scale the thumbnail to screen width using the first frame's aspect ratio
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(url);
            Bitmap frameAtTime = media.getFrameAtTime();
            int originWidth = frameAtTime.getWidth();
            int originHeight = frameAtTime.getHeight();
            if (originHeight > 0 && originWidth > 0) {
                // Multiplies before dividing so integer division loses less: a 1920x1080 frame on
                // a 1080-wide screen gives 1080*1080/1920 = 607.
                height = width * originHeight / originWidth;
            }
            controller.setThumbImage(url).setThumbHeight(height);
            // The frame is needed only for its size, so it is recycled once the height is known.
            frameAtTime.recycle();
        } else {
            // A remote video without a cover gets no thumbnail at all.
            if (!TextUtils.isEmpty(cover)) {
                if (picHeight > 0 && picWidth > 0) {
                    height = width * picHeight / picWidth;
                }
                controller.setThumbImage(cover).setThumbHeight(height);
            }
        }
        mWxPlayer.setMediaController(controller);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a player that reports paused, which onPause causes by pausing only while
        // playing.
        if (mWxPlayer != null && mWxPlayer.isPause()) {
            mWxPlayer.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWxPlayer != null && mWxPlayer.isPlaying()) {
            mWxPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWxPlayer != null) {
            mWxPlayer.release();
        }
    }
}
