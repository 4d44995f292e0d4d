package com.im.doc.sharedentist.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.DialogUtil;

/**
 * 设置：消息免打扰、意见反馈、关于、退出登录
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("设置");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        SwitchCompat messageDisturb_Switch = findViewById(R.id.messageDisturb_Switch);
        // The saved value is set before the listener is attached, so showing the screen does not
        // reset the chat resource.
        messageDisturb_Switch.setChecked(AppCache.getInstance().getMessageDisturb());
        messageDisturb_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved first, because the resource is rebuilt from this setting.
                AppCache.getInstance().setMessageDisturb(isChecked);
                // The chat resource carries the push token only while do-not-disturb is off.
                JaxmppManager.getInstance().resetResource();
            }
        });

        findViewById(R.id.feedback_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.startAction(SettingActivity.this, false);
            }
        });
        findViewById(R.id.about_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutActivity.class);
            }
        });
        findViewById(R.id.logout_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDoubleDialog(SettingActivity.this, "", "确定退出登录吗？", "取消", "退出登录", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer state, String text) {
                        // Only state 1 logs out. Any other state leaves the session as it is.
                        if (state == 1) {
                            logout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the chat connection and clears the cached user and data, then leaves only the login
     * screen.
     */
    private void logout() {
        JaxmppManager.getInstance().disconnect(true);
        AppCache.getInstance().setUser(null);
        AppCache.getInstance().clearCache();
        // The login screen is started before the others are finished, so the app always has an
        // activity open and Back cannot return to a signed-in screen.
        startActivity(NewLoginActivity.class);
        AppManager.getAppManager().finishOtherActivity(NewLoginActivity.class);
    }
}
