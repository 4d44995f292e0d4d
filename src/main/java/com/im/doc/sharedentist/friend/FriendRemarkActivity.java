/*
 * Lets the user set or change the remark for one friend and returns it to the calling screen.
 * startAction passes the friend's id and the current remark and starts the screen for a result.
 * initView builds the toolbar with back and save actions and fills the edit box with the current
 * remark. Saving sends the trimmed text through BaseInterfaceManager. On state 200 it updates the
 * AppCache remark map, posts a change event, sets the new remark as the result and closes the
 * screen.
 */
package com.im.doc.sharedentist.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FriendRemarkActivity extends BaseActivity {


    /**
     * Set by the view-binding class before initView uses it.
     */
    @BindView(R.id.remark_EditText)
    EditText remark_EditText;

    /**
     * Intent extra keys shared by startAction and initView.
     */
    private static String FRIENDUID = "friendUid";
    private static String REMARK = "remark";
    private String remark;
    private String friendUid;

    /**
     * context must be an Activity because of the cast. The result goes to that activity's
     * onActivityResult with request code 1.
     */
    public static void startAction(Context context, String friendUid, String remark) {
        Intent intent = new Intent(context, FriendRemarkActivity.class);
        intent.putExtra(FRIENDUID, friendUid);
        intent.putExtra(REMARK, remark);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * This screen uses no presenter, so there is nothing to attach.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_remark;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("设置备注");

        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("保存");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving happens only from this toolbar action and uses the text in the box at the
                // moment of the tap.
                setFriendRemark();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        friendUid = getIntent().getStringExtra(FRIENDUID);
        remark = getIntent().getStringExtra(REMARK);
        // Fills the box only when a remark was passed. The cursor goes to the end, so a remark
        // "Amy" puts it after index 3.
        if(!TextUtils.isEmpty(remark)){
            remark_EditText.setText(remark);
            remark_EditText.setSelection(remark.length());
        }

        // Opens the soft keyboard at once on the remark box.
        KeyBoardUtils.openKeybord(remark_EditText,FriendRemarkActivity.this);
    }

    private void setFriendRemark() {
        // Trimmed before sending, so "  Amy " is saved as "Amy". A blank box is still sent, as an
        // empty string.
        String remark = remark_EditText.getText().toString().trim();
        BaseInterfaceManager.setFriendRemark(FriendRemarkActivity.this, friendUid, remark, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String data) {
                // Only state 200 is handled here; for any other state this callback leaves the
                // screen open and changes nothing.
                if (state == 200) {
                    ToastUitl.showShort("设置成功");

                    //设置缓存
                    Map<String, String> myFriendRemark = AppCache.getInstance().getMyFriendRemark();
                    // The cache map may not exist yet, so the first saved remark creates it with
                    // this friend's entry.
                    if (myFriendRemark == null) {
                        Map<String, String> friendRemark = new HashMap<>();
                        friendRemark.put(friendUid, remark);
                        AppCache.getInstance().setMyFriendRemark(friendRemark);
                    } else {
                        // put replaces any earlier remark for the same friendUid.
                        myFriendRemark.put(friendUid, remark);
                    }

                    // Event subscribers that listen for this string can refresh the remarks they
                    // show.
                    EventBus.getDefault().post("friend_remarks_change");
                    Intent intent = new Intent();
                    // Returned under the "remark" key so the caller can show the new text without
                    // reloading.
                    intent.putExtra("remark",remark);
                    setResult(RESULT_OK, intent);
                    // setResult runs first so the result is in place when the screen closes.
                    onBackPressed();
                }
            }
        });
    }
}
