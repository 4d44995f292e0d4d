/*
 * Decides at startup whether to show the splash advertisement. It takes the first ad in the
 * AppCache splash list and parses its comma-separated key=value config for a display time and an
 * end value. It launches SplashAdvActivity when the end check passes and the ad is not marked as
 * shown for today. In every other case, including any exception, it posts the string
 * "splashadv_finished" on the default EventBus after 800 ms, so the code that continues startup
 * must subscribe to that string.
 */
package com.im.doc.sharedentist.main.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.main.SplashAdvActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashAdvUtil {

    public static void setSplashAdv(Activity activity) {
        try {
            // Only the first entry of the cached list is used, and only when checkListEmpty
            // passes; otherwise control goes straight to the delayed finish event.
            List<HomeAdv> homeAdvList = AppCache.getInstance().getSplashStartAdvList();
            if (FormatUtil.checkListEmpty(homeAdvList)) {
                HomeAdv homeAdv = homeAdvList.get(0);
                String config = homeAdv.config;
                if (!TextUtils.isEmpty(config)) {
                    String[] configArr = config.split(",");
                    if (configArr != null && configArr.length > 0) {
                        String time, endTime, tChar, eChar;
                        tChar = "time";
                        eChar = "endt";
                        time = endTime = null;
                        // Each comma-separated pair is split on '='. Key "time" fills time and key
                        // "endt" fills endTime; other keys are ignored and a repeated key
                        // overwrites the earlier value. For "time=3,x=1" endTime stays null, so no
                        // ad is shown.
                        for (int i = 0; i < configArr.length; i++) {
                            String configSingle = configArr[i];
                            String[] configSingleArr = configSingle.split("=");
                            if (configSingleArr != null && configSingleArr.length > 0) {
                                String conKey = configSingleArr[0];
                                String conValue = configSingleArr[1];
                                if (tChar.equals(conKey)) {
                                    time = conValue;
                                } else if (eChar.equals(conKey)) {
                                    endTime = conValue;
                                }
                            }
                        }
                        // All three must hold: an end value, a positive result from
                        // TimeUtil.getdiffer for it, and a time value.
                        if (!TextUtils.isEmpty(endTime) && TimeUtil.getdiffer(endTime) > 0 && !TextUtils.isEmpty(time)) {
                            // The shown-today map is keyed by TimeUtil.getToday(), and a missing
                            // entry counts as not shown; this method only reads the map.
                            Boolean shownToday = AppCache.getInstance().getSplashAdvShowed().get(TimeUtil.getToday());
                            if (shownToday == null || !shownToday) {
                                // time must be a plain integer. A non-numeric value throws
                                // NumberFormatException, which the catch below absorbs, so the ad
                                // is skipped and the finish event is posted instead.
                                int advTime = Integer.parseInt(time);
                                SplashAdvActivity.startActivity(activity, homeAdv.picurl, advTime, homeAdv.link);
                                // Returning here means this method posts no finish event.
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                EventBus.getDefault().post("splashadv_finished");
            }
        }, 800);
    }
}
