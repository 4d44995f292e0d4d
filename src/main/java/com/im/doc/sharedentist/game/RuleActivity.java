/*
 * Shows contest rule text passed in by the caller, under a yellow toolbar and a semicircle header
 * sized to the screen. startAction puts the text in an intent extra, and initView reads it back
 * with the same key and shows it after FormatUtil.checkValue.
 */
package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 竞赛规则
 */
public class RuleActivity extends BaseActivity  {
    private static String RULETEXT = "ruleText";
    @BindView(R.id.semicircleDrawView)
    SemicircleDrawView semicircleDrawView;
    @BindView(R.id.ruleText_TextView)
    TextView ruleText_TextView;
    public static void startAction(Context context, String ruleText){
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra(RULETEXT, ruleText);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("竞赛规则");
        setStatusBarFull(toolbar);
        //将toolbar与ActionBar关联
        setSupportActionBar(toolbar);
        // Same geometry as the practice screen: on a 1080 px display the centre x is 540 and the
        // radius is 648.
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        semicircleDrawView.setFxPosition(windowWidth/2);
        semicircleDrawView.setRadius((int)(windowWidth*0.6));
        semicircleDrawView.invalidate();

        // getStringExtra returns null when the activity is started without this extra, and that
        // null goes through FormatUtil.checkValue before display.
        String ruleText = getIntent().getStringExtra(RULETEXT);
        ruleText_TextView.setText(FormatUtil.checkValue(ruleText));
    }

    @Override
    public void attachPresenterView() {

    }


}
