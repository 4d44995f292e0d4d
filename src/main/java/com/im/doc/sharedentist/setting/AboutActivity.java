/*
 * Shows the About screen: a toolbar with a back button and title, the launcher icon drawn with
 * rounded corners, and the installed version name. Three tappable entries each open a fixed web
 * page through UrlUtil.skipByLink. Their taps reach onClick through the @OnClick annotation and
 * the matching binder class.
 */
package com.im.doc.sharedentist.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.UrlUtil;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.verson_TextView)
    TextView verson_TextView;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;

    /**
     * No presenter is used on this screen, so there is nothing to attach.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backView = toolbar.findViewById(R.id.back_ImageView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = toolbar.findViewById(R.id.title_TextView);
        titleView.setText("关于");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        ImageLoaderUtils.displayCornerAvatarLocal(this,photo_ImageView,R.mipmap.launcher);

        String versionName = DeviceUtils.getVersionName(this);
        // Prefixes the version name with "V ", so a version name of 2.1.0 is shown as "V 2.1.0".
        verson_TextView.setText("V " + versionName);

    }

    @OnClick({R.id.xieyi1_TextView, R.id.xieyi2_TextView, R.id.credentials_LinearLayout})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Only the three ids listed in @OnClick reach here,
        // so no other id needs a case.
        switch (view.getId()) {
            //服务协议
            case R.id.xieyi1_TextView:
                UrlUtil.skipByLink(this,"http://m.sample-app.example/contract/user.html");
                break;
            //隐私权限
            case R.id.xieyi2_TextView:
                UrlUtil.skipByLink(this,"http://m.sample-app.example/contract/secret.html");
                break;
            // The credentials row opens its own fixed page in the same way as the two entries
            // above.
            case R.id.credentials_LinearLayout:
                UrlUtil.skipByLink(this,"http://m.sample-app.example/share/about/aboutmt.html");
                break;
        }
    }

}
