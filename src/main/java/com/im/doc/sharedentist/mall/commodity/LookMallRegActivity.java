/*
 * Shows a vertical list of certificate images passed in through the launching Intent, each scaled
 * to the screen width, and lets the user email them. startAction packs the picture URLs, a type
 * code and an id into the Intent, and initView reads them back, sets up the toolbar and
 * RecyclerView and feeds the URLs to the adapter. Tapping the send view opens a dialog prefilled
 * from AppCache. A non-empty address is sent with the stored id through one of two
 * BaseInterfaceManager calls chosen by the type, and a 200 code saves the address and shows the
 * returned message.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.ArrayList;

public class LookMallRegActivity extends BaseActivity {
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;

    /**
     * Intent extra keys shared by startAction and initView; each value must be written and read
     * under the same key.
     */
    private static String PICLIST = "picList";
    private static String TYPE = "type";
    private static String ID = "id";

    /**
     * Entry point for callers. Type "1" or "2" picks which email request runs later; with any
     * other value the send dialog closes without sending anything.
     */
    public static void startAction(Context context, ArrayList<String> picList, String type, String id) {
        Intent intent = new Intent(context, LookMallRegActivity.class);
        intent.putStringArrayListExtra(PICLIST, picList);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * Set in initView before the adapter gets any data; every image row is drawn at this width.
     */
    private int screenWidth;
    /**
     * Binds one image URL per row. It loads the URL as a bitmap and resizes the ImageView to keep
     * the picture's aspect ratio at full screen width, and tapping a row opens the full-screen
     * pager.
     */
    BaseQuickAdapter picDetailAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_pic_detail_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String url) {
            final ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) photo_ImageView.getLayoutParams();
            // Rows are recycled, so a Glide target left on this view by an earlier bind is cleared
            // first; otherwise a slower earlier load could finish later and paint another URL's
            // bitmap into this row.
            Object previous = photo_ImageView.getTag(R.id.photo_ImageView);
            if (previous instanceof SimpleTarget) {
                photo_ImageView.setImageDrawable(null);
                Glide.with(LookMallRegActivity.this).clear((SimpleTarget<?>) previous);
            }
            SimpleTarget<Bitmap> target = Glide.with(LookMallRegActivity.this).asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            int width = bitmap.getWidth();// 得到图片的宽度
                            int height = bitmap.getHeight();// 得到图片的高度
                            linearParams.width = screenWidth;
                            // Height follows the aspect ratio with integer arithmetic, e.g. screen
                            // width 1080 and an 800x1200 bitmap give 1080*1200/800 = 1620 pixels.
                            linearParams.height = screenWidth * height / width;
                            photo_ImageView.setLayoutParams(linearParams);

                            photo_ImageView.setImageBitmap(bitmap);
                        }
                    });
            // Stored under the view's own id so the next bind of this row can find and cancel this
            // request.
            photo_ImageView.setTag(R.id.photo_ImageView, target);
            photo_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager gets a one-item list, so index 0 is the tapped image and the other
                    // certificates cannot be swiped to from there.
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(url);
                    BigImagePagerActivity.startImagePagerActivity(LookMallRegActivity.this, pics, 0);
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.mall_activity_look_reg;
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) mToolbar.findViewById(R.id.title_TextView)).setText("查看证照");

        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);

        // Lets content draw under the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        screenWidth = DisplayUtil.getScreenWidth(this);

        pic_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pic_RecyclerView.setAdapter(picDetailAdapter);

        Intent intent = getIntent();
        ArrayList<String> picList = intent.getStringArrayListExtra(PICLIST);
        type = intent.getStringExtra(TYPE);//1是商品类型，2的订单类型
        id = intent.getStringExtra(ID);

        picDetailAdapter.replaceData(picList);
    }

    /**
     * Read from the Intent in initView and used only when the send button is confirmed.
     */
    String type;
    String id;

    @OnClick(R.id.send_TextView)
    public void OnClick(View view) {
        if (view.getId() == R.id.send_TextView) {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            mDialog.setTitle("发送至邮箱");
            // The layout's EditText serves as the email field; it is prefilled with the last
            // address and the cursor is moved to the end.
            View dialog_view = getLayoutInflater().inflate(R.layout.repair_project_add_edi, null);
            final EditText editText = dialog_view.findViewById(R.id.cname_EditText);
            final String lastMallEmail = AppCache.getInstance().getLastLastMallEmail();
            editText.setText(FormatUtil.checkValue(lastMallEmail));
            if (!TextUtils.isEmpty(lastMallEmail)) {
                editText.setSelection(lastMallEmail.length());
            }

            mDialog.setView(dialog_view);
            // The real positive listener is attached to the button after show(), because a
            // listener given here would always close the dialog; the button's own listener keeps
            // the dialog open when the field is empty.
            mDialog.setPositiveButton("发送", null);
            mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    KeyBoardUtils.closeKeybord(LookMallRegActivity.this, editText);
                    dialogInterface.cancel();
                }
            });
            AlertDialog dialog = mDialog.create();
            dialog.show();
            final AlertDialog finalDialog = dialog;
            KeyBoardUtils.openKeybord(editText, LookMallRegActivity.this);
            // getButton only returns the button once the dialog has been shown, which is why this
            // step comes after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String toEmail = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(toEmail)) {
                        return;
                    }
                    KeyBoardUtils.closeKeybord(LookMallRegActivity.this, editText);

                    finalDialog.dismiss();

                    // The dialog is already dismissed here, so a type other than "1" or "2" ends
                    // with no request and no message.
                    if ("1".equals(type)) {
                        mallProductEmailcert(id, toEmail);
                    } else if ("2".equals(type)) {
                        mallOrdereMailcert(id, toEmail);
                    }
                }
            });
        }
    }

    /**
     * 证照通过邮箱发送
     */
    private void mallProductEmailcert(String id, final String toEmail) {
        // Only code 200 leads anywhere; any other code is ignored by this callback.
        BaseInterfaceManager.mallProductEmailcert(this, id, toEmail, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {

                if (200 == code) {
                    goToNext(toEmail, message);
                }
            }
        });
    }

    /**
     * 订单证照通过邮箱发送
     */
    private void mallOrdereMailcert(String id, final String toEmail) {
        // Same handling as the product request: only a 200 code saves the address and shows the
        // message.
        BaseInterfaceManager.mallOrdereMailcert(this, id, toEmail, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {

                if (200 == code) {
                    goToNext(toEmail, message);
                }
            }
        });
    }

    /**
     * Saves the address to AppCache first, then shows the server's message as a short toast.
     */
    private void goToNext(String toEmail, String message) {
        AppCache.getInstance().setLastMallEmail(toEmail);

        ToastUitl.showShort(message);

    }
}
