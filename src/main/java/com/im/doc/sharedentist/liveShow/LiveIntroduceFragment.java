/*
 * Shows a live session's lecturer, introductions, price and notice, and runs a pair of action
 * buttons. A viewer who does not own the session can buy a ticket with coin balance; the owner
 * gets actions chosen by the session's status. setData stores the Live and sets visibility and
 * labels. OnClick reads that same stored Live and the cancel button's current label, so setData
 * must run before any click. Server calls go through BaseInterfaceManager with a Listener
 * callback, and only code 200 counts as success. After a replay toggle, the fragment calls setData
 * again to refresh the buttons.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.Ticket;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MyAccountActivity;

public class LiveIntroduceFragment extends BaseFragment {

    @BindView(R.id.teacher_TextView)
    TextView teacher_TextView;

    @BindView(R.id.teaIntro_TextView)
    TextView teaIntro_TextView;

    @BindView(R.id.intro_TextView)
    TextView intro_TextView;

    @BindView(R.id.clientfee_TextView)
    TextView clientfee_TextView;

    @BindView(R.id.notice_TextView)
    TextView notice_TextView;

    @BindView(R.id.ticket_Button)
    Button ticket_Button;

    @BindView(R.id.cancle_Button)
    Button cancle_Button;

    @BindView(R.id.myPay_LinearLayout)
    LinearLayout myPay_LinearLayout;

    @BindView(R.id.servicePrice_TextView)
    TextView servicePrice_TextView;

    @BindView(R.id.servicefeeNotice_TextView)
    TextView servicefeeNotice_TextView;

    /**
     * The session on screen, assigned by setData. uploadBackLive changes its isreplay and
     * buyticket changes its ticket, so each later setData reflects those local updates.
     */
    private Live live;

    /**
     * Writes straight to the ButterKnife-bound views, so it must be called after the fragment's
     * view is bound. It is also re-entered after a successful replay toggle.
     */
    public void setData(Live live) {
        this.live = live;
        teacher_TextView.setText("讲师介绍-" + FormatUtil.checkValue(live.teacher));
        teaIntro_TextView.setText(FormatUtil.checkValue(live.teaIntro));
        intro_TextView.setText(FormatUtil.checkValue(live.intro));
        // The price is truncated to an int for display: a serialPrice of 12.9 shows 12 coins. Zero
        // or a negative price shows the free label instead.
        clientfee_TextView.setText(live.serialPrice > 0 ? ((int) live.serialPrice) + "个脉推币" : "免费");
        notice_TextView.setText(FormatUtil.checkValue(live.notice));

        // For a non-owner, the ticket button is hidden only once a ticket exists; otherwise it
        // keeps its current visibility. The owner's payment row is always hidden here.
        if (!live.isMy) {
            if (live.ticket != null) {
                ticket_Button.setVisibility(View.GONE);
            }
            myPay_LinearLayout.setVisibility(View.GONE);
        } else {
            // For the owner, the ticket button is first hidden, then shown again by a status
            // branch. A status outside 1 to 7 leaves it hidden and leaves the cancel button as it
            // was.
            ticket_Button.setVisibility(View.GONE);

            // The service-fee row is shown only for a positive fee, but its texts are filled in
            // either way.
            if (live.servicefee > 0) {
                myPay_LinearLayout.setVisibility(View.VISIBLE);
            } else {
                myPay_LinearLayout.setVisibility(View.GONE);
            }
            servicePrice_TextView.setText("¥  " + live.servicefee);
            servicefeeNotice_TextView.setText("" + live.servicefeeNotice);

            // Status maps to labels as follows: 1 is cancel application; 2 or 7 is reapply; 3 is
            // pay, plus cancel live; 4 is start live, plus cancel live; 5 is continue live, plus
            // end live; 6 is the replay toggle. OnClick repeats this mapping, so both places must
            // change together.
            if (live.status == 1) {
                ticket_Button.setVisibility(View.VISIBLE);
                ticket_Button.setText("取消申请");
                cancle_Button.setVisibility(View.GONE);
            } else if (live.status == 2 || live.status == 7) {
                ticket_Button.setVisibility(View.VISIBLE);
                ticket_Button.setText("重新申请");
                cancle_Button.setVisibility(View.GONE);
            } else if (live.status == 3) {
                ticket_Button.setVisibility(View.VISIBLE);
                ticket_Button.setText("支付");

                cancle_Button.setVisibility(View.VISIBLE);
                cancle_Button.setText("取消直播");
            } else if (live.status == 4) {
                ticket_Button.setVisibility(View.VISIBLE);
                ticket_Button.setText("开始直播");

                cancle_Button.setVisibility(View.VISIBLE);
                cancle_Button.setText("取消直播");
            } else if (live.status == 5) {
                ticket_Button.setVisibility(View.VISIBLE);
                ticket_Button.setText("继续直播");

                cancle_Button.setVisibility(View.VISIBLE);
                cancle_Button.setText("结束直播");
            } else if (live.status == 6) {
                ticket_Button.setVisibility(View.VISIBLE);
                cancle_Button.setVisibility(View.GONE);
                // isreplay 0 offers publishing the replay and 1 offers taking it down. Any other
                // value keeps the previous label text.
                if (live.isreplay == 0) {
                    ticket_Button.setText("发布回播");
                } else if (live.isreplay == 1) {
                    ticket_Button.setText("下架回播");
                }
            }
        }
    }


    @OnClick({R.id.ticket_Button, R.id.cancle_Button})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_Button:
                // The buyer path compares the wallet balance with the truncated price. For
                // example, a price of 30.5 becomes 30, so a balance of 30 opens the buy dialog and
                // 29 opens the top-up prompt.
                if (!live.isMy) {
                    Wallet wallet = AppCache.getInstance().getUser().wallet;
                    int seriesPrice = (int) live.serialPrice;
                    if (wallet.mbi < seriesPrice) {
                        showLessMtbDialog(seriesPrice);
                    } else {
                        showBuyDialog(seriesPrice);
                    }
                } else {
                    // These branches must match the labels setData gave the ticket button.
                    // Statuses 4 and 5 both just show the push address; neither one calls the
                    // server.
                    if (live.status == 1) {
                        cancleLive();
                    } else if (live.status == 2 || live.status == 7) {
                        ApplyLiveActivity.startAction(getActivity(), live);
                    } else if (live.status == 3) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("支付开发中")
                                .setPositiveButton("我知道了", null)
                                .show();
                    } else if (live.status == 4) {
                        startLiveRemind();
                    } else if (live.status == 5) {
                        startLiveRemind();
                    } else if (live.status == 6) {
                        // Passes the opposite of the current isreplay value, so the request flips
                        // the replay state.
                        if (live.isreplay == 0) {
                            uploadBackLive(1);
                        } else if (live.isreplay == 1) {
                            uploadBackLive(0);
                        }
                    }
                }
                break;
            case R.id.cancle_Button:
                // The action is picked from the button's visible label, not from status, so these
                // strings must match setData's labels exactly.
                if (live.isMy) {
                    if ("结束直播".equals(cancle_Button.getText().toString().trim())) {
                        stopLive();
                    } else if ("取消直播".equals(cancle_Button.getText().toString().trim())) {
                        cancleLive();
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_intro;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Shows a custom price-and-balance layout inside an AlertDialog. Confirming dismisses the
     * dialog and then buys. The transparent background lets the layout's own shape show. The width
     * is set after show(), because show() lays out the window; it is 72% of display width, so 1080
     * px becomes 777.
     */
    private void showBuyDialog(int seriesPrice) {
        Wallet wallet = AppCache.getInstance().getUser().wallet;

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = getLayoutInflater().inflate(R.layout.bug_resume_remind, null);
        TextView price_TextView = (TextView) view.findViewById(R.id.price_TextView);
        TextView myMbi_TextView = (TextView) view.findViewById(R.id.myMbi_TextView);

        price_TextView.setText("" + seriesPrice);

        if (wallet != null) {
            myMbi_TextView.setText("账户剩余：" + wallet.mbi + "个脉推币");
        }

        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buyticket();
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.72f);
        window.setAttributes(attributes);
    }

    /**
     * Shown when the balance is below the price. Confirming opens MyAccountActivity. The
     * required-coins message is set only when the wallet is not null.
     */
    private void showLessMtbDialog(int seriesPrice) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = getLayoutInflater().inflate(R.layout.less_mtb_remind, null);
        TextView mbi_TextView = (TextView) view.findViewById(R.id.mbi_TextView);
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        if (wallet != null) {
            mbi_TextView.setText("使用此功能需要" + seriesPrice + "个脉推币");
        }

        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.72f);
        window.setAttributes(attributes);
    }

    /**
     * isupload 1 publishes the replay and 0 takes it down. It asks for confirmation first. On code
     * 200, it stores the new isreplay locally and reruns setData so the label flips. Other result
     * codes change nothing.
     */
    private void uploadBackLive(int isupload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage(isupload == 1 ? "发布回播后，此次回播将会对所有用户可见，确定要发布吗" : "确定要下架回播视频吗");
        builder.setPositiveButton(isupload == 1 ? "发布" : "下架", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseInterfaceManager.uploadBackLive(getActivity(), "" + live.id, isupload, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String string) {
                        if (integer == 200) {
                            ToastUitl.showShort("操作成功");
                            live.isreplay = isupload;
                            setData(live);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * After the user confirms and the server returns 200, the host activity is finished, closing
     * the whole session screen.
     */
    private void cancleLive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要取消此次直播吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseInterfaceManager.cancleLive(getActivity(), live.id, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String string) {
                        if (integer == 200) {
                            ToastUitl.showShort("取消成功");
                            getActivity().finish();
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Asks the server to start the session. On code 200, it shows the push-address dialog.
     */
    private void startLive() {
        BaseInterfaceManager.startLive(getActivity(), live.id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String string) {
                if (integer == 200) {
                    startLiveRemind();
                }
            }
        });
    }

    /**
     * Shows the session's push address and copies it to the clipboard when the user confirms. It
     * makes no server call.
     */
    private void startLiveRemind() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("请复制一下推流地址到电脑端进行直播:\n" + live.pushUrl);
        builder.setPositiveButton("复制地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(live.pushUrl);
                ToastUitl.showShort("推流地址已复制到剪贴板");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * After the user confirms and the server returns 200, both buttons are hidden directly.
     * live.status is not updated locally.
     */
    private void stopLive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("直播结束后不能再开启，确定要结束此次直播吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseInterfaceManager.stopLive(getActivity(), live.id, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String string) {
                        if (integer == 200) {
                            ToastUitl.showShort("直播已结束");
                            ticket_Button.setVisibility(View.GONE);
                            cancle_Button.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * On code 200, hides the ticket button, shows a success dialog and stores the returned ticket.
     * With the ticket stored, a later setData keeps the button hidden for this non-owner.
     */
    private void buyticket() {
        BaseInterfaceManager.buyticket(getActivity(), live.id, new Listener<Integer, Ticket>() {
            @Override
            public void onCallBack(Integer integer, Ticket ticket) {
                if (integer == 200) {
                    ticket_Button.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("购票成功")
                            .setPositiveButton("我知道了", null)
                            .show();
                    live.ticket = ticket.ticket;
                }
            }
        });
    }
}
