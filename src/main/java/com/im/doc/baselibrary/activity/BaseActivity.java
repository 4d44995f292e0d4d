package com.im.doc.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.im.doc.baselibrary.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Older activity base: sets the layout from getLayoutId, binds the views, then calls
 * attachPresenterView and initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AppCompatActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        attachPresenterView();
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void attachPresenterView();

    public abstract void initView(Bundle savedInstanceState);

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
