// Plain stand-in for the XG push SDK: a result the receiver is handed; the app reads none of it.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
