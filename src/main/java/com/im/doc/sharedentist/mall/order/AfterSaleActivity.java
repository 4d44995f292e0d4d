/*
 * Screen where the user picks an after-sale service type for one purchased product. startAction
 * puts a MallProduct in the intent, and initView sets up the toolbar, reads the product back and
 * shows its photo, name and spec. Tapping one of the two rows stamps product.refundType and opens
 * ApplicationForRefundActivity with that product. The activity also listens on the default
 * EventBus and finishes itself when the string "refund_change" is posted.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterSaleActivity extends BaseActivity {
    //传参
    private static String MALLPRODUCT = "product";

    @BindView(R.id.ptitle_TextView)
    TextView titleTextView;
    @BindView(R.id.pic_ImageView)
    ImageView picImageView;
    @BindView(R.id.specName_TextView)
    TextView specNameTextView;

    private MallProduct product;


    public static void startAction(Context context, MallProduct product) {
        Intent intent = new Intent(context, AfterSaleActivity.class);
        // Read back with getParcelableExtra in initView, so MallProduct has to travel as a
        // Parcelable.
        intent.putExtra(MALLPRODUCT, product);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = findViewById(R.id.toolbar);
        View backImageView = toolbar.findViewById(R.id.back_ImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView=toolbar.findViewById(R.id.title_TextView);
        textView.setText("选择服务类型");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registering lets onEventMainThread receive String events posted to the default bus.
        EventBus.getDefault().register(this);

        // product must be non-null: setViewData and onViewClicked both dereference it without a
        // check.
        product= getIntent().getParcelableExtra(MALLPRODUCT);
        setViewData();
    }

    /**
     * 数据展示
     */
    private void setViewData(){
        ImageLoaderUtils.displayThumbnail(this, picImageView, product.productPhoto);
        titleTextView.setText(FormatUtil.checkValue(product.productName));
        specNameTextView.setText(FormatUtil.checkValue(product.specName));

    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale;
    }


    @OnClick({R.id.returnsAndRefunds_LinearLayout, R.id.Refund_LinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnsAndRefunds_LinearLayout:{
                // The return-and-refund row sets refundType to 2 and the refund-only row sets it
                // to 1; the value travels on the product into ApplicationForRefundActivity.
                product.refundType=2;
                ApplicationForRefundActivity.startAction(this,product);
                break;
            }
            case R.id.Refund_LinearLayout:{
                product.refundType=1;
                ApplicationForRefundActivity.startAction(this,product);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if ("refund_change".equals(msg)) {
            finish();
        }
    }

}
