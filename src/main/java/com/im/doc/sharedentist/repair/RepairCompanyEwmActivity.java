/*
 * Shows a QR code for a URL passed in the launching intent, together with a title in the toolbar
 * and a notice text below the code. startAction packs the title, URL and notice as intent extras,
 * and initView reads them back under the same keys. The QR bitmap is built on a background thread
 * by generateBitmap and then handed to the UI thread for display. If the URL is empty, no code is
 * drawn.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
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
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RepairCompanyEwmActivity extends BaseActivity {
    /**
     * Extra keys shared by startAction, which writes them, and initView, which reads them back.
     */
    private static String TITLE = "title",
            URL = "url",
            NOTICE = "notice";

    @BindView(R.id.qrcode_ImageView)
    ImageView qrcode_ImageView;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;

    /**
     * Callers must use this launcher so that the extras are stored under the keys initView
     * expects.
     */
    public static void startAction(Activity activity,
                                   String title,
                                   String url,
                                   String notice){
        Intent intent = new Intent(activity,RepairCompanyEwmActivity.class);
        intent.putExtra(TITLE,title);
        intent.putExtra(URL,url);
        intent.putExtra(NOTICE,notice);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_company_ewm;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        String url = intent.getStringExtra(URL);
        String notice = intent.getStringExtra(NOTICE);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView)toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(FormatUtil.checkValue(title));
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        notice_TextView.setText(FormatUtil.checkValue(notice));
        // With a null or empty URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            // The same 250 mm, converted to pixels, is used for width and height, so the code is
            // square.
            final int size = DisplayUtil.mm2px(RepairCompanyEwmActivity.this, 250.0F);
            // Generate the QR code off the UI thread, then show it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                      // generateBitmap returns null when encoding fails, so the image is then set
                      // to null. Any runtime exception is caught below and only printed.
                      final Bitmap qrBitmap = generateBitmap(url,size,size);
                        // View changes must run on the UI thread, so the finished bitmap is posted
                        // back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrcode_ImageView.setImageBitmap(qrBitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Encodes the content as UTF-8 text into a width by height bit matrix. It then copies the
     * matrix into a row-major pixel array, where pixel (j, i) sits at index i*width+j; for
     * example, with width 500, column 3 of row 2 is index 1003. Returns null when ZXing throws
     * WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // RGB_565 has no alpha channel, so this fully transparent value is drawn
                        // as black; unset modules become white.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // The stride equals width because each row in the pixel array holds exactly width
            // entries.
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
