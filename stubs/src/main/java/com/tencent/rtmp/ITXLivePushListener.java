// Plain stand-in for the LiteAV SDK (a renderer): the pusher's event listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
