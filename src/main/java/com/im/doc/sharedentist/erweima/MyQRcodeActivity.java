package com.im.doc.sharedentist.erweima;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码：登录用户的头像、昵称和其分享地址的二维码。
 */
public class MyQRcodeActivity extends BaseActivity {

    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.qrcode_ImageView)
    ImageView qrcode_ImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("我的二维码");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        User user = AppCache.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, user.photo);
        nickName_TextView.setText(FormatUtil.checkValue(user.nickName));
        final String url = user.shareActionUrl;
        if (!TextUtils.isEmpty(url)) {
            final int size = DisplayUtil.mm2px(this, 250.0F);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap qrBitmap = generateBitmap(url, size, size);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrcode_ImageView.setImageBitmap(qrBitmap);
                        }
                    });
                }
            }).start();
        }
    }

    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    pixels[i * width + j] = encode.get(j, i) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void attachPresenterView() {

    }
}
