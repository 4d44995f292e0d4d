package com.im.doc.sharedentist.shareDentist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 共享牙医列表；uid 不为空时只列此人发布的（可删除）
 */
public class ShareDentisActivity extends BaseActivity {

    public String uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_dentis;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // uid must be read before the title is set, because the title depends on it. Missing or
        // empty uid gives the full list, any other value gives "my" list.
        uid = getIntent().getStringExtra("uid");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText(TextUtils.isEmpty(uid) ? "共享牙医" : "我的共享牙医");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // After re-creation the fragment manager restores the list fragment itself; replacing it
        // again would drop that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_FrameLayout, new ShareDentisListFragment()).commit();
        }
    }

    @Override
    public void attachPresenterView() {

    }
}
