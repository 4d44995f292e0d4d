package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.util.Log;

import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the phone with the XG push service. Its token is posted as
 * PublicEventBusEvent{tag "push_token_change", title vendor, otherData token}.
 */
public class PuShUtil {

    public static void registerPush(Activity activity) {
        XGPushManager.registerPush(activity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                PublicEventBusEvent event = new PublicEventBusEvent();
                event.tag = "push_token_change";
                event.title = "XG";
                // A null token becomes the string "null", not an empty value.
                event.otherData = String.valueOf(data);
                // Subscribers can only tell this event apart by its tag string, so it has to match
                // theirs exactly.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // Failure is only logged, and no event is posted.
                Log.d("PuShUtil", "XG register failed: " + errCode + " " + msg);
            }
        });
    }
}
