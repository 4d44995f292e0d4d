/*
 * A test screen that sets up a toolbar and title and, when its one text view is tapped, asks
 * GetLocalPicUtil for local pictures. It overrides the BaseActivity hooks for layout, view setup
 * and presenter attachment. The companion binding class fills test_TextView and routes its clicks
 * into OnClick.
 */
package com.im.doc.sharedentist.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.pictureselector.GetLocalPicUtil;
import com.im.doc.sharedentist.pictureselector.MyLocalMedia;

import java.util.List;

public class TestActivity extends BaseActivity {

    @BindView(R.id.test_TextView)
    TextView test_TextView;

    Toolbar toolbar;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The toolbar is looked up by id here rather than bound, so the binding class neither sets
        // nor clears it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setStatusBarFull(toolbar);
        setTitle("测试");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test2;
    }

    @OnClick({R.id.test_TextView})
    public void OnClick(View view){
        // Only test_TextView is handled; clicks from any other id fall through the switch with no
        // effect.
        switch (view.getId()){
            case R.id.test_TextView:
                // Passes the inherited mContext and a count of 1. The Integer and MyLocalMedia
                // list arrive later through Listener.onCallBack.
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>(){
                    @Override
                    public void onCallBack(Integer num, List<MyLocalMedia> list) {

                    }
                });

                break;
        }
    }
}
