package com.im.doc.sharedentist.transfer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

/**
 * 转让详情: one second-hand listing, passed as the "Shop" extra (productId, or only outid from a
 * shared link) and loaded from the server.
 */
public class TransferDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView userPhoto_ImageView;
    private TextView nickName_TextView;
    private TextView createDt_TextView;
    private TextView productTitle_TextView;
    private TextView price_TextView;
    private TextView cityName_TextView;
    private TextView contactPhone_TextView;
    private TextView detail_TextView;
    private ImageView share_ImageView;

    /**
     * shop starts as the intent's extra, which may hold only ids. After a successful load it is
     * replaced by the server's full listing, which the click handlers then read.
     */
    protected Shop shop;
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Full-width pictures of the listing; a tap opens the pager at that picture.
     */
    BaseQuickAdapter<String, BaseViewHolder> picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_pic_detail_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayBigPhoto(TransferDetailActivity.this, imageView, item);
            // The position is taken when the row is bound. replaceData rebinds the rows, so after
            // a new load it matches the new list.
            final int position = helper.getLayoutPosition();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getData() is the adapter's current list, so the pager shows the same
                    // pictures, in the same order, as the rows.
                    BigImagePagerActivity.startImagePagerActivity(TransferDetailActivity.this, getData(), position);
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    public void attachPresenterView() {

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
        TextView toolbarTitle_TextView = toolbar.findViewById(R.id.title_TextView);
        toolbarTitle_TextView.setText(getTitleText());
        share_ImageView = toolbar.findViewById(R.id.right_ImageView);
        share_ImageView.setOnClickListener(this);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        userPhoto_ImageView = findViewById(R.id.userPhoto_ImageView);
        nickName_TextView = findViewById(R.id.nickName_TextView);
        createDt_TextView = findViewById(R.id.createDt_TextView);
        productTitle_TextView = findViewById(R.id.productTitle_TextView);
        price_TextView = findViewById(R.id.price_TextView);
        cityName_TextView = findViewById(R.id.cityName_TextView);
        contactPhone_TextView = findViewById(R.id.contactPhone_TextView);
        detail_TextView = findViewById(R.id.detail_TextView);
        RecyclerView pic_RecyclerView = findViewById(R.id.pic_RecyclerView);
        pic_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not take part in nested scroll handling with
        // its parent.
        pic_RecyclerView.setNestedScrollingEnabled(false);
        picAdapter.bindToRecyclerView(pic_RecyclerView);
        userPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.chat_LinearLayout).setOnClickListener(this);
        findViewById(R.id.phone_LinearLayout).setOnClickListener(this);

        // The extra must be present: getDetail reads its productId or outid right away.
        shop = (Shop) getIntent().getSerializableExtra("Shop");
        getDetail();
    }

    /**
     * Overridden by ShopDetailActivity; the base version is the transfer screen.
     */
    protected String getTitleText() {
        return "转让详情";
    }

    /**
     * Overridden by ShopDetailActivity; the same parameters are sent to either address.
     */
    protected String getDetailUrl() {
        return "http://203.0.113.10:8083/transfer/detail";
    }

    /**
     * A listing opened from a shared link carries only its outid, which is sent in place of the
     * productId.
     */
    private void getDetail() {
        // The request is tagged with this activity so onDestroy can cancel it.
        GetRequest<LzyResponse<Shop>> request = OkGo.<LzyResponse<Shop>>get(getDetailUrl()).tag(this);
        // A productId of 0 or below counts as unknown, and outid is sent instead; the two are
        // never sent together.
        if (shop.productId > 0) {
            request.params("productId", shop.productId);
        } else {
            request.params("outid", shop.outid);
        }
        request.execute(new JsonCallback<LzyResponse<Shop>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Shop>> response) {
                LzyResponse<Shop> lzyResponse = response.body();
                // When the answer has no data, the server's msg is shown if it has one, and the
                // views keep whatever they showed before.
                if (lzyResponse.data != null) {
                    shop = lzyResponse.data;
                    setViewData(shop);
                } else if (!TextUtils.isEmpty(lzyResponse.msg)) {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Shop>> response) {
                // The callback's own error handling runs first; the toast is added after it.
                super.onError(response);
                ToastUitl.showShort("下载失败：" + response.message());
            }
        });
    }

    private void setViewData(Shop shop) {
        ImageLoaderUtils.displayRound(this, userPhoto_ImageView, shop.userPhoto);
        nickName_TextView.setText(FormatUtil.checkValue(shop.nickName));
        createDt_TextView.setText(FormatUtil.checkValue(TimeUtil.getTimeStr2(shop.createDt)));
        productTitle_TextView.setText(FormatUtil.checkValue(shop.title));
        price_TextView.setText("¥" + FormatUtil.reserveCapital(shop.price));
        cityName_TextView.setText(FormatUtil.checkValue(shop.cityName));
        contactPhone_TextView.setText(FormatUtil.checkValue(shop.contactPhone));
        detail_TextView.setText(FormatUtil.checkValue(shop.detail));
        // The share icon only shows when the listing has a shareUrl, so the share handler is
        // reachable only with an address to share.
        share_ImageView.setVisibility(TextUtils.isEmpty(shop.shareUrl) ? View.GONE : View.VISIBLE);

        // pictures is a comma-separated list; empty segments are skipped
        ArrayList<String> picList = new ArrayList<>();
        // Each kept segment goes through getNetPic. With no pictures, an empty list is passed,
        // which clears the pictures of an earlier load.
        if (!TextUtils.isEmpty(shop.pictures)) {
            for (String picture : shop.pictures.split(",")) {
                if (!TextUtils.isEmpty(picture)) {
                    picList.add(BaseUtil.getNetPic(picture));
                }
            }
        }
        picAdapter.replaceData(picList);
    }

    @Override
    public void onClick(View v) {
        // Every branch reads shop, so a click does nothing while shop is null.
        if (shop == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.right_ImageView) {
            // The share helper is made on the first tap and reused for later taps.
            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            weiXinShareUtil.showSharePopupWindow(this, "", true, shop.shareUrl, shop.shareTitle, shop.shareDesc, shop.shareLogo, -1);
        } else if (id == R.id.userPhoto_ImageView) {
            Intent intent = new Intent(this, FriendDetailActivity.class);
            User user = new User();
            // Appending "" turns shop.uid into the String that User.uid holds.
            user.uid = shop.uid + "";
            intent.putExtra("user", user);
            startActivity(intent);
        } else if (id == R.id.chat_LinearLayout) {
            ChattingActivity.startAction(this, shop.uid + "", shop.nickName, shop.userPhoto);
        } else if (id == R.id.phone_LinearLayout) {
            // Without a contact phone, a tap on the phone row does nothing.
            if (!TextUtils.isEmpty(shop.contactPhone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.contactPhone));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before teardown, so a late answer no
        // longer reaches these views.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
