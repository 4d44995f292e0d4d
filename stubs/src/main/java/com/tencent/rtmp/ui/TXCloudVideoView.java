// Plain stand-in for the LiteAV SDK (a renderer): the view a pusher previews into or a player
// shows on; it stays plain, there is no video here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The SDK pauses, resumes and frees its rendering here; a plain view has none.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
