package com.im.doc.sharedentist.maiquan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

/**
 * 申请话题：话题名称和介绍作为意见反馈交给平台审核
 */
public class ApplyTopicActivity extends BaseActivity {

    @BindView(R.id.topicTitle_EditText)
    EditText topicTitle_EditText;
    @BindView(R.id.topicIntro_EditText)
    EditText topicIntro_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_topic;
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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("申请话题");
        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("提交");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
    }

    private void submit() {
        // Both fields are trimmed. Only the title is required; an empty intro is sent as is.
        String title = topicTitle_EditText.getText().toString().trim();
        String intro = topicIntro_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请输入话题名称");
            return;
        }
        // This dialog cannot be cancelled, so the dismissDialog in the callback is what closes it.
        showDialog(this);
        // Title and intro go as one feedback text. For example, title "种植" with an empty intro
        // sends "申请话题：种植\n".
        BaseInterfaceManager.feedback(this, "申请话题：" + title + "\n" + intro, null, null, null, null, null, 0, null, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {
                // The dialog closes on every answer. On failure the screen stays open with the
                // input kept, so it can be sent again.
                dismissDialog();
                if (code == 200) {
                    ToastUitl.showShort("提交成功，请等待审核");
                    finish();
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
