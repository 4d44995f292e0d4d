package com.im.doc.sharedentist.recruit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 招聘管理：我发布的招聘，列表由 RecruitManagementFragment 提供
 */
public class RecruitManagementActivity extends BaseActivity {

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_management_container;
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
        title_TextView.setText("招聘管理");
        // The status bar is set up on the toolbar before it becomes the action bar.
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Only on a fresh start. After recreation the FragmentManager restores the fragment
        // already in the container, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_FrameLayout, new RecruitManagementFragment())
                    .commit();
        }
    }
}
