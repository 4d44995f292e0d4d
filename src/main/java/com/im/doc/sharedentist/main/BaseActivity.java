package com.im.doc.sharedentist.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity base of the app. onCreate runs doBeforeSetcontentView, sets getLayoutId as the content,
 * binds the views, then calls attachPresenterView, initView and initData. Every instance is kept
 * in AppManager's stack while it lives and leaves EventBus when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AppCompatActivity mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        doBeforeSetcontentView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        attachPresenterView();
        initView(savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void attachPresenterView();

    public abstract void initView(Bundle savedInstanceState);

    public void doBeforeSetcontentView() {
    }

    public void initData() {
    }

    /**
     * Lets the back button of the title bar (iv_back) close the screen.
     */
    public void setBack() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Fills the title bar (ll_title with tv_title and iv_back) and lays it below the status bar.
     */
    public void setTitle(String title, boolean showBack) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        setTitleSafePadding();
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
        if (showBack) {
            setBack();
        }
    }

    public void setTitleSafePadding() {
        setStatusBarFull(findViewById(R.id.ll_title));
    }

    /**
     * Draws the window under a transparent status bar and pads the given bar (may be null) by the
     * status bar height, which is kept as the app's safe-area height.
     */
    public void setStatusBarFull(View view) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        int safeAreaHeight = DisplayUtil.getStatusBarHeightWithNotchSize(this);
        AppCache.getInstance().setSafeAreaHeight(safeAreaHeight);
        DisplayUtil.setTopPaddingAndHeight(view, safeAreaHeight);
    }

    public void SetStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void SetTranslanteBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Dark status bar icons on a light background when true.
     */
    public void setStatuBarLight(boolean light) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Dims the window behind a popup: 1.0f is normal.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showDialog(Activity activity) {
        showDialog(activity, "加载中...");
    }

    /**
     * A modal progress dialog; udapteDialog changes its text, dismissDialog closes it.
     */
    public void showDialog(Activity activity, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void udapteDialog(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        AppManager.getAppManager().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
