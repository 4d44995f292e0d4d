/*
 * Confirmation screen shown after an order evaluation is published. Each time initView runs, it
 * posts the strings "order_change" and "order_detail_close" on the default EventBus for any
 * subscribers to those strings. The home button posts "goto_mall_home" and then asks AppManager to
 * return to MallHomeActivity. The check-order button opens OrderDetailActivity for the same order
 * and finishes this screen.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;

import org.greenrobot.eventbus.EventBus;

public class EvaluationPublishSuccedActivity extends BaseActivity {
    /**
     * Intent key for the MallOrder, which is passed as a Parcelable extra.
     */
    private static String MALLORDER = "mallOrder";

    public static void startAction(Context context, MallOrder mallOrder) {
        Intent intent = new Intent(context, EvaluationPublishSuccedActivity.class);
        intent.putExtra(MALLORDER, mallOrder);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("评价成功");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        // Read once here and reused by the check-order button below; it is null if the screen was
        // started without the extra.
        MallOrder mallOrder = getIntent().getParcelableExtra(MALLORDER);

        // Both posts run on screen creation, before the user taps either button.
        EventBus.getDefault().post("order_change");
        EventBus.getDefault().post("order_detail_close");

        findViewById(R.id.gotoHome_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before navigating, so its subscribers receive it ahead of
                // the return to the home screen.
                EventBus.getDefault().post("goto_mall_home");
                AppManager.getAppManager().returnToActivity(MallHomeActivity.class);
            }
        });

        findViewById(R.id.checkOrder_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.startAction(EvaluationPublishSuccedActivity.this, mallOrder);
                // Finishing removes this screen, so going back from the opened detail does not
                // land here again.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_publish_succed;
    }

    @Override
    public void attachPresenterView() {

    }
}
