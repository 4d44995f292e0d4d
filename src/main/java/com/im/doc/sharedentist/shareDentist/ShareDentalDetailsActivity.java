package com.im.doc.sharedentist.shareDentist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.ShareDental;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 共享诊所详情（"ShareDental"）
 */
public class ShareDentalDetailsActivity extends BaseActivity {

    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.name_TextView)
    TextView name_TextView;
    @BindView(R.id.info_TextView)
    TextView info_TextView;
    @BindView(R.id.intro_TextView)
    TextView intro_TextView;
    @BindView(R.id.call_Button)
    Button call_Button;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("共享诊所详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The listing arrives whole in the "ShareDental" extra and no server request is made.
        // Without the extra the views stay as the layout has them, while the toolbar and back
        // button still work.
        final ShareDental shareDental = (ShareDental) getIntent().getSerializableExtra("ShareDental");
        if (shareDental == null) {
            return;
        }
        ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, shareDental.userPhoto);
        // The company name is shown when present; when it is null or empty the poster's nickName
        // is used instead.
        name_TextView.setText(FormatUtil.checkValue(TextUtils.isEmpty(shareDental.company) ? shareDental.nickName : shareDental.company));
        info_TextView.setText("职位: " + FormatUtil.checkValue(shareDental.title)
                + "\n薪资: " + FormatUtil.checkValue(shareDental.salary)
                + "\n职位要求: " + FormatUtil.checkValue(shareDental.zyRequire)
                + "\n地址: " + FormatUtil.checkValue(shareDental.cityName) + FormatUtil.checkValue(shareDental.address)
                + "\n发布: " + FormatUtil.checkValue(shareDental.createDt));
        intro_TextView.setText(FormatUtil.checkValue(shareDental.intro));
        // The button is hidden when there is no contactPhone, so the dial handler below is only
        // reachable with a number to fill in.
        call_Button.setVisibility(TextUtils.isEmpty(shareDental.contactPhone) ? View.GONE : View.VISIBLE);
        call_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shareDental.contactPhone)));
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
