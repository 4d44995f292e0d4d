/*
 * Shows a message passed in by the caller in a modal dialog over a transparent status bar, then
 * ends the session when the user acknowledges it. startAction stores the message under the "title"
 * extra, and initView reads it back under the same key. Because the dialog cannot be cancelled,
 * its single button is the only way out. That button clears the cached user, opens the login
 * screen, and finishes both the main screen and this one.
 */
package com.im.doc.sharedentist.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.WindowManager;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

public class ForbidLoginActivity extends BaseActivity
{

    private String title;

    private static final String TITLE="title";

    public static void startAction(Context context, String title)
    {
        Intent intent=new Intent(context,ForbidLoginActivity.class);
        intent.putExtra(TITLE,title);

        context.startActivity(intent);
    }

    @Override public int getLayoutId()
    {
        return R.layout.activity_forbid_login;
    }

    @Override public void initView(Bundle savedInstanceState)
    {
        SetStatusBarColor(getResources().getColor(R.color.transparent));

        // If the activity was started without the extra, this is null and the dialog shows only
        // its title and button.
        title=getIntent().getStringExtra(TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage(title)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The cached user is cleared before the login screen starts, so the login
                        // flow does not find the old user still in the cache.
                        AppCache.getInstance().setUser(null);
                        startActivity(NewLoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        ForbidLoginActivity.this.finish();
                    }
                });
        // The back key and taps outside the dialog cannot dismiss it, so the positive button's
        // logout path always runs before the screen goes away.
        builder.setCancelable(false);
        builder.create().getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        builder.show();
    }

    @Override public void attachPresenterView()
    {

    }



    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

}
