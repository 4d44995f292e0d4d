/*
 * Shows the message passed as the "msg" extra in a dialog. On callback value 1 it logs the user
 * out: it calls JaxmppManager's disconnect, clears the cached user and cache, opens
 * NewLoginActivity and finishes the other activities.
 */
package com.im.doc.sharedentist.transparentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.DialogUtil;

public class LoginErrorActivity extends BaseActivity {

    private static final String MSG = "msg";

    public static void startAction(Context context, String msg) {
        Intent intent = new Intent(context, LoginErrorActivity.class);
        // The message may be null; it goes through FormatUtil.checkValue before display.
        intent.putExtra(MSG, msg);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        String msg = getIntent().getStringExtra(MSG);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setStatusBarFull(toolbar);//通沉浸
        // Posting to the toolbar defers the dialog until after the current layout pass, once the
        // activity's window is in place.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showSimpleSingleCallBackDialog(LoginErrorActivity.this, FormatUtil.checkValue(msg), false, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        // Only callback value 1 logs out. The login screen is started before
                        // finishOtherActivity so that it is the activity kept.
                        if (integer == 1) {
                            JaxmppManager.getInstance().disconnect(true);
                            AppCache.getInstance().setUser(null);
                            AppCache.getInstance().clearCache();
                            startActivity(NewLoginActivity.class);
                            AppManager.getAppManager().finishOtherActivity(NewLoginActivity.class);
                        }
                    }
                });
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_error;
    }


}
