/*
 * Shows a screen from which the signed-in user opens their own published content and related
 * screens. initView sets up the toolbar, registers with EventBus and fetches the latest
 * certification record. That record is kept in attestation and decides both the status label and
 * where the authentication row leads. Row clicks reach OnClick through the view binder, and each
 * starts an activity; the customer-service row first gets a user from AppCache or the server and
 * then opens a chat. Any Attestation event posted on EventBus triggers a new fetch, and the
 * subscription is removed in onDestroy.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.DentistRingActivity;
import com.im.doc.sharedentist.doctor.ApplyDoctorActivity;
import com.im.doc.sharedentist.illness.HistoryPublishActivity;
import com.im.doc.sharedentist.illness.ReceivedOrderActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.recruit.MyJobAndResumeActivity;
import com.im.doc.sharedentist.shop.MyShopListActivity;
import com.im.doc.sharedentist.transfer.MyTranferListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.Bind;

public class MyPublishManagementActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mask_View)
    View mask_View;
    @Bind(R.id.status_TextView)
    TextView status_TextView;

    private PopupWindow mBottomSheetPop; // 底部弹框
    /**
     * Stays null until a fetch returns 200, and is also null when that fetch returned no record;
     * OnClick handles both cases in the same way.
     */
    private Attestation attestation;

    /**
     * No presenter is attached; the screen calls BaseInterfaceManager directly.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id the view binder looks up, or binding fails before
        // initView runs.
        return R.layout.activity_my_publish_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("我的发布管理");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initView from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getCertLast();
    }

    /**
     * Fetches the latest certification record. A non-200 status leaves both attestation and the
     * label as they were.
     */
    private void getCertLast(){
        BaseInterfaceManager.getCertLast(this, false,
                new Listener<Integer, Attestation>(){
                    @Override
                    public void onCallBack(Integer statusCode, Attestation attestationResult) {
                        if (statusCode == 200) {
                            attestation = attestationResult;
                            // The right arrow is always set on the label. The left icon starts as
                            // null on each call and is filled in only for a successful
                            // certification, so no icon from an earlier fetch remains.
                            Drawable rightArrow = getResources().getDrawable(R.drawable.right_arrow);
                            Drawable attestation_Drawable = null;
                            // Status mapping: no record gives the uncertified text, 0 the
                            // under-review text, 1 the success text plus an icon by type, and 2
                            // the failure text. Any other status keeps the previous text but still
                            // resets the icons. Example: status 1 with type 3 shows the success
                            // text and the type-3 icon.
                            if (attestation == null) {
                                status_TextView.setText("未认证");
                            } else if (attestation.status == 0) {
                                status_TextView.setText("审核中");
                            } else if (attestation.status == 1) {
                                status_TextView.setText("认证成功");
                                // Type 0 under status 1 replaces the success text with the same
                                // text used when there is no record, and gets no icon.
                                if (attestation.type == 0) {
                                    status_TextView.setText("未认证");
                                } else if (attestation.type == 1) {
                                    attestation_Drawable = getResources().getDrawable(R.drawable.icon_renmaituisong_guanfangrenzheng_shangjiarenzheng);
                                } else if (attestation.type == 2) {
                                    attestation_Drawable = getResources().getDrawable(R.drawable.icon_renmaituisong_yishengrenzheng);
                                } else if (attestation.type == 3) {
                                    attestation_Drawable = getResources().getDrawable(R.drawable.icon_renmaituisong_guanfangrenzheng_menzhenrenzheng);
                                } else if (attestation.type == 4) {
                                    attestation_Drawable = getResources().getDrawable(R.drawable.icon_renmaituisong_yishengrenzheng_menzhenrenzheng);
                                }
                            } else if (attestation.status == 2) {
                                status_TextView.setText("认证失败");
                            }
                            status_TextView.setCompoundDrawablesWithIntrinsicBounds(attestation_Drawable, null, rightArrow, null);
                        }
                    }
                });
    }

    /**
     * Public so the generated binder can call it. The ids here match the nine rows the binder
     * wires; any other id falls through and does nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.myPhoto_LinearLayout:
                Intent intent = new Intent(this, DentistRingActivity.class);
                // Passes the signed-in user's own uid as friendUid, so the ring screen opens for
                // that user.
                intent.putExtra("friendUid", AppCache.getInstance().getUser().uid);
                startActivity(intent);
                break;
            case R.id.authentication_LinearLayout:
                // A null record or type 0 leads to choosing a certification type; any other record
                // opens the results screen with it. Example: status 2 with type 1 opens the
                // results screen, while status 1 with type 0 opens the type chooser.
                if (attestation == null) {
                    startActivity(ChooseAttestationTypeActivity.class);
                }else{
                    if(attestation.type == 0){
                        startActivity(ChooseAttestationTypeActivity.class);
                    }else{
                        CertificationResultsActivity.startAction(this, attestation);
                    }
                }
                break;
            case R.id.myShop_LinearLayout:
                startActivity(new Intent(this, MyShopListActivity.class));
                break;
            case R.id.transfer_LinearLayout:
                startActivity(new Intent(this, MyTranferListActivity.class));
                break;
            case R.id.askForHelp_LinearLayout:
                startActivity(new Intent(this, HistoryPublishActivity.class));
                break;
            case R.id.receivedOrder_LinearLayout:
                startActivity(new Intent(this, ReceivedOrderActivity.class));
                break;
            case R.id.recruitAndReSunmeManagement_LinearLayout:
                startActivity(new Intent(this, MyJobAndResumeActivity.class));
                break;
            case R.id.kefu_LinearLayout:
                getKefu();
                break;
            case R.id.keyword_LinearLayout:
                startActivity(MyKeyWordActivity.class);
                break;
        }
    }

    /**
     * Uses the customer-service user cached in AppCache when present; otherwise it fetches one,
     * caches it, and then opens the chat.
     */
    private void getKefu() {
        User user = AppCache.getInstance().getKeFu();
        if (user == null) {
            BaseInterfaceManager.getKeFu(this,
                    new Listener<Integer, User>() {
                        @Override
                        public void onCallBack(Integer statusCode, User user) {
                            // Caching the fetched user lets later taps open the chat without
                            // another request.
                            AppCache.getInstance().setKeFu(user);
                            chatWithKeFu(user);
                        }
                    });
        } else {
            chatWithKeFu(user);
        }
    }

    /**
     * Builds the chat partner from the customer-service user. jid is the partner uid plus the chat
     * domain suffix, and myId joins the signed-in jid and the partner jid with "+". Example:
     * signed-in uid 7 and partner uid 9 give myId of "7", the suffix, "+", "9", the suffix.
     */
    private void chatWithKeFu(User user) {
        Contacts chatWithUser = new Contacts();
        chatWithUser.nickName = user.nickName;
        chatWithUser.photo = user.photo;
        chatWithUser.loginUserUid = AppCache.getInstance().getUser().uid;
        chatWithUser.jid = user.uid + "@chat.example";
        chatWithUser.myId = chatWithUser.loginUserUid + "@chat.example" + "+" + chatWithUser.jid;
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("CHAT_WITH_USER_KEY", chatWithUser);
        startActivity(intent);
    }

    /**
     * Creates the bottom popup on first use and reuses it afterwards; the mask is shown while it
     * is open and hidden by the dismiss listener.
     */
    private void showAuthenticationPopupWindow() {
        if (mBottomSheetPop == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.authentication_item, null);
            mBottomSheetPop = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable with a non-null background lets the popup take the back key and
            // close when touched outside, and each of these passes through the dismiss listener.
            mBottomSheetPop.setFocusable(true);
            // ARGB value: alpha 0xb0 over black gives a semi-transparent dark backdrop.
            ColorDrawable color = new ColorDrawable(0xb0000000);
            mBottomSheetPop.setBackgroundDrawable(color);
            mBottomSheetPop.setAnimationStyle(R.style.mypopwindow_anim_style);

            contentView.findViewById(R.id.diplomate_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetPop.dismiss();
                    Intent i = new Intent(MyPublishManagementActivity.this, ApplyDoctorActivity.class);
                    // Starts the doctor application screen with the "alter" extra set to true.
                    i.putExtra("alter", true);
                    startActivity(i);
                }
            });

            contentView.findViewById(R.id.agency_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            contentView.findViewById(R.id.shop_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetPop.dismiss();
                }
            });

            contentView.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetPop.dismiss();
                }
            });

            // Hiding the mask here rather than in each button keeps it in step however the popup
            // closes.
            mBottomSheetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask_View.setVisibility(View.GONE);
                }
            });

        }
        // Anchored to the decor view with bottom gravity, so the popup sits at the bottom of the
        // window at full width.
        mBottomSheetPop.showAtLocation(
                getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        mask_View.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread because getCertLast updates views. The event's payload is ignored:
     * it shadows the field and only triggers a new fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation attestation) {
        getCertLast();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initView, so EventBus does not keep a reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
