/*
 * Receives push callbacks from the Tencent XG push library (registration, unregistration, tag set
 * and delete, text messages, notification clicks and displays) and writes each one to the debug
 * log under a single tag. No state is kept and nothing is passed on to other code, so each
 * callback is independent and order does not matter. Only registration serializes its result
 * object; the other callbacks log a status code, a tag string, or just the event name.
 */
package com.im.doc.sharedentist.receiver;

import android.content.Context;
import android.util.Log;

import com.im.doc.baselibrary.utils.JsonUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGMessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        // The errorCode argument is not logged; only the result object, turned into JSON by
        // JsonUtils.toJson, is logged.
        Log.d("XGMessageReceiver", "onRegisterResult:" + JsonUtils.toJson(result));
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Log.d("XGMessageReceiver", "onUnregisterResult:" + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        Log.d("XGMessageReceiver", "onSetTagResult:" + s);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        Log.d("XGMessageReceiver", "onDeleteTagResult:" + s);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // The message payload is not read here; only the event name reaches the log.
        Log.d("XGMessageReceiver", "onTextMessage：");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        Log.d("XGMessageReceiver", "onNotifactionClickedResult:");
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        Log.d("XGMessageReceiver", "onNotifactionShowedResult:");
    }
}
