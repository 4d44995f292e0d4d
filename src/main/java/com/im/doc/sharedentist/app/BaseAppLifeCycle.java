/*
 * Tracks how many activities are started so it can recheck the login token when the app returns to
 * the foreground, and resets the launcher badge on every resume. No callback runs until init has
 * registered this object with the Application. When the started count goes from 0 to 1, the token
 * is checked unless that activity is SplashActivity. A result other than 200 posts
 * "MAIN_LOGIN_FIAL" on EventBus and shows a dialog. If that dialog reports code 1, the chat
 * connection is disconnected, the cached user is set to null, clearCache is called, and
 * NewLoginActivity is started while the other activities are finished.
 */
package com.im.doc.sharedentist.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.main.SplashActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.DialogUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class BaseAppLifeCycle implements Application.ActivityLifecycleCallbacks {
    public static int activityStartCount = 0;
    public static int badgeCount = 0;
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // 应用回到前台时校验登录状态
        if (activityStartCount++ == 0) {
            // This return comes after the increment, so the count stays balanced with the
            // decrement in onActivityStopped.
            if (activity.getClass().equals(SplashActivity.class)) {
                return;
            }
            BaseInterfaceManager.checkToken(activity, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    if (integer != 200) {
                        EventBus.getDefault().post("MAIN_LOGIN_FIAL");
                        System.out.println("登录错误");
                        DialogUtil.showSimpleSingleCallBackDialog(AppManager.getAppManager().currentActivity(), FormatUtil.checkValue(s), false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer returnCode, String s) {
                                if (returnCode == 1) {
                                    JaxmppManager.getInstance().disconnect(true);
                                    AppCache.getInstance().setUser(null);
                                    AppCache.getInstance().clearCache();
                                    activity.startActivity(new Intent(activity, NewLoginActivity.class));
                                    AppManager.getAppManager().finishOtherActivity(NewLoginActivity.class);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        badgeCount = 0;
        ShortcutBadger.applyCount(activity, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


}
