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
import com.im.doc.sharedentist.bean.ShareDentis;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 共享牙医详情（"ShareDentis"）
 */
public class ShareDentisDetailsActivity extends BaseActivity {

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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("共享牙医详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The listing arrives whole in the "ShareDentis" extra and no server request is made.
        // Without the extra the views keep their layout defaults, while the toolbar and back
        // button still work.
        final ShareDentis shareDentis = (ShareDentis) getIntent().getSerializableExtra("ShareDentis");
        if (shareDentis == null) {
            return;
        }
        // avatar is preferred; userPhoto is used when avatar is null or empty.
        ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, TextUtils.isEmpty(shareDentis.avatar) ? shareDentis.userPhoto : shareDentis.avatar);
        // Name and title level are joined by two spaces; checkValue is applied to each part
        // separately.
        name_TextView.setText(FormatUtil.checkValue(shareDentis.familyName) + "  " + FormatUtil.checkValue(shareDentis.titleLevel));
        info_TextView.setText("工作年限: " + FormatUtil.checkValue(shareDentis.workYear)
                + "\n擅长领域: " + FormatUtil.checkValue(shareDentis.good)
                + "\n薪资: " + FormatUtil.checkValue(shareDentis.salary)
                + "\n时间: " + FormatUtil.checkValue(shareDentis.dentalTime)
                + "\n城市: " + FormatUtil.checkValue(shareDentis.cityName)
                + "\n发布: " + FormatUtil.checkValue(shareDentis.createDt));
        intro_TextView.setText(FormatUtil.checkValue(shareDentis.intro));
        // The button is hidden when there is no contactPhone, so the dial handler is only
        // reachable with a number.
        call_Button.setVisibility(TextUtils.isEmpty(shareDentis.contactPhone) ? View.GONE : View.VISIBLE);
        call_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareDentis is final so the listener can capture it; ACTION_DIAL only fills in
                // the dialer.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shareDentis.contactPhone)));
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
